CREATE TABLE ms (tiHao INTEGER, taoXiBianHao INTEGER, kaodianbianhao INTEGER, tiMu TEXT, xuanA TEXT, xuanB TEXT, xuanC TEXT, xuanD TEXT, daAn TEXT, pingXi TEXT, isWrong INTEGER DEFAULT 0);
CREATE TABLE more_select (tiHao INTEGER, taoXiBianHao INTEGER, kaodianbianhao INTEGER, tiMu TEXT, xuanA TEXT, xuanB TEXT, xuanC TEXT, xuanD TEXT, xuanE TEXT, daAn TEXT, pingXi TEXT, isWrong INTEGER DEFAULT 0);
CREATE TABLE oprator (taoXiBianHao INTEGER, tiMu TEXT, caozuobuzhou TEXT, vID TEXT, vLink TEXT);
CREATE TABLE tiankong (taoXiBianHao INTEGER, tiMuBianHao INTEGER, tiMu TEXT, daAn TEXT, vID TEXT, vLink TEXT);
CREATE TABLE wenda (taoXiBianHao INTEGER, tiMuBianHao INTEGER, tiMu TEXT, daAn TEXT, vID TEXT, vLink TEXT);
CREATE TABLE KnowledgeList (number INTEGER, name TEXT);
