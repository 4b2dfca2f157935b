/*
 * Builder for SQL boolean predicates, extending SqlExprBuilder and listed in the header comment.
 * Each method returns this, so calls can be chained.
 */
package com.valbevan.lib.database;

import com.valbevan.lib.toolsystem.log.MfLog;

/***
 * is null
 * not null
 * between and
 * not between and
 * in
 * not in
 * like
 * not like
 * glob
 * not glob
 */
public class SqlExprBooleanBuilder extends SqlExprBuilder{
	
	/***---------------------------单个属性-begin---------------------------------*/
	
	public SqlExprBuilder exprIsnull(SqlExprValueBuilder sqlExpr){
		return this;
	}

	public SqlExprBuilder exprNotnull(SqlExprValueBuilder sqlExpr){
		return this;
	}
	
	public SqlExprBuilder exprBetween(SqlExprValueBuilder start,SqlExprValueBuilder end){
		return this;
	}
	
	public SqlExprBuilder exprNotbetween(SqlExprValueBuilder start,SqlExprValueBuilder end){
		return this;
	}
	
	public SqlExprBuilder exprIn(Object... values){
		return this;
	}
	
	public SqlExprBuilder exprNotin(Object... values){
		return this;
	}
	
	/**
	 * The query is rendered with toSql, which throws when no table was set.
	 */
	public SqlExprBuilder exprIn(SqlQueryBuilder sqlQuery){
// Both that exception and a NullPointerException from a null sqlQuery are caught and logged at
// debug level under the tag inherited from SqlExprBuilder. The builder is returned either way.
try{
	String values_ = sqlQuery.toSql();
	if(values_ != null){
		if(values_.indexOf(",") != -1){
		}else{
			if(values_.indexOf(" * ") != -1){
				//查询了所有的列
			}else{
				
			}
		}
	}
}catch(Exception e){
	MfLog.d(tag, e);
}
return this;
	}
	
	public SqlExprBuilder exprNotin(SqlQueryBuilder sqlQuery){
		// Same handling as exprIn(SqlQueryBuilder): any exception from rendering is logged and
		// this is returned.
		try{
			String values_ = sqlQuery.toSql();
			if(values_ != null){
				if(values_.indexOf(",") != -1){
				}else{
					if(values_.indexOf(" * ") != -1){
						//查询了所有的列
					}else{
						
					}
				}
			}
		}catch(Exception e){
			MfLog.d(tag, e);
		}
		return this;
	}
	
    public SqlExprBuilder exprIn(String dbName,String tableName){
		return this;
	}
	
	public SqlExprBuilder exprNotin(String dbName,String tableName){
		return this;
	}
	
	public SqlExprBuilder exprLike(SqlExprValueBuilder like,SqlExprValueBuilder escape){
		return this;
	}
	
	public SqlExprBuilder exprNotlike(SqlExprValueBuilder like,SqlExprValueBuilder escape){
		return this;
	}
	
	public SqlExprBuilder exprGlob(SqlExprValueBuilder like,SqlExprValueBuilder escape){
		return this;
	}
	
	public SqlExprBuilder exprNotglob(SqlExprValueBuilder like,SqlExprValueBuilder escape){
		return this;
	}

	/**---------------------------单个属性-end**/

}
