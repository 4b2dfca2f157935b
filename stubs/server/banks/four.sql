-- 四级 网络工程师 题库样例：两套题(taoXiBianHao 1、2)，题目中的 @##q1.png$$@ 指向 img/q1.png
-- 四级的单选和多选表按应用读取时的写法把套题列写作 taoXibianHao
ALTER TABLE ms RENAME COLUMN taoXiBianHao TO taoXibianHao;
ALTER TABLE more_select RENAME COLUMN taoXiBianHao TO taoXibianHao;
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 1, 1, 'OSI参考模型共有几层？@##q1.png$$@', '4', '5', '6', '7', 'd', 'OSI模型共七层。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 1, 1, 'IP地址192.168.1.1属于哪类地址？', 'A类', 'B类', 'C类', 'D类', 'c', '192开头为C类地址。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 2, 2, 'TCP协议工作在哪一层？', '网络层', '传输层', '会话层', '应用层', 'b', 'TCP属于传输层。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 2, 2, 'HTTP默认端口是？', '21', '25', '80', '110', 'c', 'HTTP默认使用80端口。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 1, 1, '下列属于路由协议的有？', 'RIP', 'OSPF', 'BGP', 'HTTP', 'IS-IS', 'abce', 'HTTP是应用层协议。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 2, 2, '下列属于路由协议的有？', 'RIP', 'OSPF', 'BGP', 'HTTP', 'IS-IS', 'abce', 'HTTP是应用层协议。');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (1, '配置交换机VLAN', '进入配置模式，vlan 10，并把端口划入该VLAN。', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '配置交换机VLAN：____', '进入配置模式，vlan 10，并把端口划入该VLAN。', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '配置交换机VLAN的步骤是什么？', '进入配置模式，vlan 10，并把端口划入该VLAN。', '', '');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (2, '配置静态路由', 'ip route 10.0.0.0 255.0.0.0 192.168.1.254', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '配置静态路由：____', 'ip route 10.0.0.0 255.0.0.0 192.168.1.254', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '配置静态路由的步骤是什么？', 'ip route 10.0.0.0 255.0.0.0 192.168.1.254', '', '');
INSERT INTO KnowledgeList (number, name) VALUES (1, '四级 网络工程师 基础知识');
INSERT INTO KnowledgeList (number, name) VALUES (2, '四级 网络工程师 操作技能');
