-- 计算机二级 MS Office 题库样例：两套题(taoXiBianHao 1、2)，题目中的 @##q1.png$$@ 指向 img/q1.png
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 1, 1, 'Excel中绝对引用的写法是？@##q1.png$$@', 'A1', '$A$1', 'A$1', '#A1', 'b', '在行号和列标前都加$为绝对引用。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 1, 1, 'PowerPoint中播放幻灯片的快捷键是？', 'F1', 'F5', 'F7', 'F12', 'b', 'F5从头开始放映。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 2, 2, '下列数据结构中属于线性结构的是？', '二叉树', '图', '队列', '树', 'c', '队列是线性结构。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 2, 2, '算法的时间复杂度指的是？', '执行时间', '基本运算次数', '程序长度', '指令条数', 'b', '时间复杂度是基本运算执行的次数。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 1, 1, '下列属于面向对象特征的有？', '封装', '继承', '多态', '顺序', '抽象', 'abce', '顺序不是面向对象的特征。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 2, 2, '下列属于面向对象特征的有？', '封装', '继承', '多态', '顺序', '抽象', 'abce', '顺序不是面向对象的特征。');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (1, '用邮件合并批量生成邀请函', '在“邮件”选项卡中选择收件人，插入合并域后完成合并。', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '用邮件合并批量生成邀请函：____', '在“邮件”选项卡中选择收件人，插入合并域后完成合并。', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '用邮件合并批量生成邀请函的步骤是什么？', '在“邮件”选项卡中选择收件人，插入合并域后完成合并。', '', '');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (2, '为Excel表格设置条件格式', '选中区域，单击“条件格式”并设置规则。', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '为Excel表格设置条件格式：____', '选中区域，单击“条件格式”并设置规则。', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '为Excel表格设置条件格式的步骤是什么？', '选中区域，单击“条件格式”并设置规则。', '', '');
INSERT INTO KnowledgeList (number, name) VALUES (1, '计算机二级 MS Office 基础知识');
INSERT INTO KnowledgeList (number, name) VALUES (2, '计算机二级 MS Office 操作技能');
