/*
 * Chainable builder that collects the clauses of a single SQLite select and assembles them in
 * toSql in a fixed order: select, from, where, group by, having, order by, limit. Most setters
 * ignore null and keep the earlier value. The column list can come from SqlSelectBuilder.
 */
package com.valbevan.lib.database;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.valbevan.lib.util.string.StringUtil;

/**
 * "select select from from_table where column = value" .
 *
 * 
 */


public class SqlQueryBuilder{

	private StringBuilder where = new StringBuilder();

	private String from;
	private String select;
	private String group;
	private String having;
	private String order;
	private String limit;

	/**
	 * Appends each clause only when it is set. A having value without a groupBy is never emitted,
	 * and an empty select becomes "*".
	 */
	public String toSql() throws Exception{

		if(TextUtils.isEmpty(from)){
			// The table is the only required part; this is checked before anything is built.
			throw new Exception("table name can not be null");
		}

		final StringBuilder sb = new StringBuilder();

		sb.append("select ");
		if(TextUtils.isEmpty(select)){
			sb.append("*");
		}else{
			sb.append(select.toString());
		}

		sb.append(" from ");
		sb.append(from);

		if(!TextUtils.isEmpty(where.toString())){
			sb.append(" where ");
			sb.append(where);
		}

		if(!TextUtils.isEmpty(group)){
			sb.append(" group by ");
			sb.append(group);
			if(!TextUtils.isEmpty(having)){
				sb.append(" having ");
				sb.append(having);
			}
		}

		if(!TextUtils.isEmpty(order)){
			sb.append(" order by ");
			sb.append(order);
		}

		if(!TextUtils.isEmpty(limit)){
			sb.append(" limit ");
			sb.append(limit);
		}

		return sb.toString();
	}

	/****-----------select----------------*/

	public SqlQueryBuilder select(String select){
		// Unlike the other setters, this accepts null, which makes toSql fall back to "*".
		this.select = select;
		return this;
	}

	public SqlQueryBuilder select(final SqlSelectBuilder sql){
		if(sql != null){
			// A SqlSelectBuilder with no columns renders as "*".
			this.select = sql.toSql();
		}
		return this;
	}
	/**
	 *--------------------------**/
	/******
	 * from sql
	 * @param from
	 */
	public SqlQueryBuilder from(String from){
		if(from != null){
			this.from = from;
		}
		return this;
	}

	/**
	 *--------------------------***/
	/*****
	 * where sql
	 */
	public SqlQueryBuilder where(String columnName,Object value){
		// Each call adds a condition to the ones before it; where(SqlWhereBuilder) instead
		// replaces them all. String values are quoted.
		if(!TextUtils.isEmpty(where.toString())){
			where.append(" and ");
		}
		where.append(StringUtil.string(columnName, " = ",
				value instanceof String ? DatabaseUtils.sqlEscapeString((String) value) : value));
		return this;
	}

	public SqlQueryBuilder where(SqlWhereBuilder sql){
		if(sql != null){
			StringUtil.clearStringBuilder(this.where);
			where.append(sql.toString());
		}
		return this;
	}
	/**
	 *---------------------**/
	/**
	 *	group by sql.
	 */
	public SqlQueryBuilder groupBy(String col){
		if(col != null){
			this.group = col;
		}
		return this;
	}
	/**
	 *---------------------**/
	/**
	 * group having sql
	 */
	public SqlQueryBuilder having(String having_sql){
		if(having_sql != null){
			this.having = having_sql;
		}
		return this;
	}
	/**
	 *--------------------**/


	/*****
	 * order by sql
	 * @param columnName
	 * @param isDesc
	 */
	public SqlQueryBuilder orderBy(String columnName,boolean isDesc){
		if(columnName != null){
			this.order = StringUtil.string(columnName, " ", (isDesc ? "desc":"asc"));
		}
		return this;
	}
	/**
	 *---------------------**/
	/****
	 * limit sql
	 * @param p
	 * @param size
	 * @return
	 */
	public SqlQueryBuilder limit(int p,int size){
		// The first argument is a zero-based page number. For example, p=2 with size=10 gives
		// limit 20,10, which in SQLite skips 20 rows and returns 10.
		this.limit = StringUtil.string((p * size),",",size);
		return this;
	}
	/***
	 * limit sql
	 * @param p
	 * @param size
	 * @return
	 */
	public SqlQueryBuilder limitOffset(int p,int size){
		// Here p is a raw row offset, not a page. For example, limitOffset(20,10) gives limit 10
		// offset 20.
		this.limit = StringUtil.string(size," offset ",p);
		return this;
	}


}
