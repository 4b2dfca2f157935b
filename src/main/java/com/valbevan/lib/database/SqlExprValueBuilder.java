package com.valbevan.lib.database;

/**
 * fuction or fuction collection
 * coumn value
 * 
 */
 public class SqlExprValueBuilder extends SqlExprBuilder{
	/***
	 * common fuction
	 * @param fuction
	 */
    public SqlExprBuilder fuction(String fuction){
		// Each method returns the builder itself so that calls can be chained.
		return this;
	}
    
    public SqlExprBuilder fuctionCollection(String fuction){
		return this;
	}
	
	/**
	 * column value
	 * @param columnName
	 * @return
	 */
	public SqlExprBuilder columnName(String columnName){
		return this;
	}
	
	public SqlExprBuilder tableColumnName(String tableName, String columnName){
		return this;
	}
	
	public SqlExprBuilder dbTableColumnName(String dbName,String tableName, String columnName){
		return this;
	}
	
	public SqlExprBuilder value(String value){
		return this;
	}
}
