-- 三级 数据库技术 题库样例：两套题(taoXiBianHao 1、2)，题目中的 @##q1.png$$@ 指向 img/q1.png
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 1, 1, 'SQL中用于查询的语句是？@##q1.png$$@', 'INSERT', 'UPDATE', 'SELECT', 'DELETE', 'c', 'SELECT用于查询。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 1, 1, '关系模型中实体完整性要求？', '主键不为空', '外键不为空', '属性可为空', '无要求', 'a', '主键不能取空值。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 2, 2, '数据库的三级模式不包括？', '外模式', '模式', '内模式', '子模式之外的网络模式', 'd', '三级模式为外模式、模式、内模式。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 2, 2, '事务的ACID中A指的是？', '原子性', '一致性', '隔离性', '持久性', 'a', 'A为Atomicity原子性。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 1, 1, '下列属于DML语句的有？', 'SELECT', 'INSERT', 'UPDATE', 'CREATE', 'DELETE', 'abce', 'CREATE属于DDL。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 2, 2, '下列属于DML语句的有？', 'SELECT', 'INSERT', 'UPDATE', 'CREATE', 'DELETE', 'abce', 'CREATE属于DDL。');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (1, '创建学生表', 'CREATE TABLE student(id INT PRIMARY KEY, name VARCHAR(20));', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '创建学生表：____', 'CREATE TABLE student(id INT PRIMARY KEY, name VARCHAR(20));', 'v301', 'http://video.example/v301.f20.mp4');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '创建学生表的步骤是什么？', 'CREATE TABLE student(id INT PRIMARY KEY, name VARCHAR(20));', 'v301', 'http://video.example/v301.f20.mp4');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (2, '为学生表建立索引', 'CREATE INDEX idx_name ON student(name);', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '为学生表建立索引：____', 'CREATE INDEX idx_name ON student(name);', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '为学生表建立索引的步骤是什么？', 'CREATE INDEX idx_name ON student(name);', '', '');
INSERT INTO KnowledgeList (number, name) VALUES (1, '三级 数据库技术 基础知识');
INSERT INTO KnowledgeList (number, name) VALUES (2, '三级 数据库技术 操作技能');
