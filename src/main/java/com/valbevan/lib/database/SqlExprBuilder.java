package com.valbevan.lib.database;

/*                                expr                                              */
/***
 *    unary-operator expr        一元运算 !   sql function 
 *    expr binary-operator expr  二元运算 && ||  
 *    value                      行的字段值、字面值
 *    ( expr )                   
 *  operator
    =
    ==
    <
    <=
    >
    >=
    <>
    !=
    is
    is not 
    not between and
    between and
    not in
    in
    not like
    like
    not glob
    glob
    不支持正则表达式
    is null 
    not null 
    >>
    <<
	&
	|
	~
	+
	- 
    *
    /
    %
    ||
 */
public abstract class SqlExprBuilder {
	/**
	 * Shared by all subclasses, so their log lines all carry "SqlExprBuilder".
	 */
	protected static final String tag = SqlExprBuilder.class.getSimpleName();
	/**----------sql**/
	protected final StringBuilder sb = new StringBuilder();
	
	public SqlExprBuilder(){
		super();
	}
	
	 public SqlExprBuilder binaryOperation(SqlExprBuilder sqlExprBuilder1,SqlExprBuilder sqlExprBuilder){
		 return this;
	 }
	 
	 public SqlExprBuilder unaryOperation(SqlExprBuilder sqlExprBuilder1,SqlExprBuilder sqlExprBuilder){
		 return this;
	 }
}
