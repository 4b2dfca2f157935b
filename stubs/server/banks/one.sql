-- 计算机一级 MS Office 题库样例：两套题(taoXiBianHao 1、2)，题目中的 @##q1.png$$@ 指向 img/q1.png；第1套操作题带视频
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 1, 1, '计算机中数据的最小单位是？@##q1.png$$@', '位', '字节', '字', '字长', 'a', '位(bit)是数据的最小单位。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 1, 1, '1GB等于多少MB？', '100', '512', '1000', '1024', 'd', '1GB=1024MB。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (1, 2, 2, '下列属于输入设备的是？', '显示器', '键盘', '打印机', '音箱', 'b', '键盘用于输入。');
INSERT INTO ms (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES (2, 2, 2, 'Word文档的默认扩展名是？', '.txt', '.docx', '.xls', '.ppt', 'b', 'Word 2007起默认为.docx。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 1, 1, '下列属于Office组件的有？', 'Word', 'Excel', 'PowerPoint', 'Photoshop', 'Access', 'abce', 'Photoshop不是Office组件。');
INSERT INTO more_select (tiHao, taoXiBianHao, kaodianbianhao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, pingXi) VALUES (1, 2, 2, '下列属于Office组件的有？', 'Word', 'Excel', 'PowerPoint', 'Photoshop', 'Access', 'abce', 'Photoshop不是Office组件。');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (1, '在Word中插入一张2行3列的表格，如图：@##q1.png$$@', '单击“插入”→“表格”，选择2行3列。', 'v101', 'http://video.example/v101.f20.mp4');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '在Word中插入一张2行3列的表格：____', '单击“插入”→“表格”，选择2行3列。', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (1, 1, '在Word中插入一张2行3列的表格的步骤是什么？', '单击“插入”→“表格”，选择2行3列。', '', '');
INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, vID, vLink) VALUES (2, '在Excel中对A1:A10求和', '在A11中输入=SUM(A1:A10)后回车。', '', '');
INSERT INTO tiankong (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '在Excel中对A1:A10求和：____', '在A11中输入=SUM(A1:A10)后回车。', '', '');
INSERT INTO wenda (taoXiBianHao, tiMuBianHao, tiMu, daAn, vID, vLink) VALUES (2, 1, '在Excel中对A1:A10求和的步骤是什么？', '在A11中输入=SUM(A1:A10)后回车。', '', '');
INSERT INTO KnowledgeList (number, name) VALUES (1, '计算机一级 MS Office 基础知识');
INSERT INTO KnowledgeList (number, name) VALUES (2, '计算机一级 MS Office 操作技能');
