/*
 * Accumulates the column list for a select clause, with per-column distinct and aliases, and toSql
 * falls back to "*" when nothing was added.
 */
package com.valbevan.lib.database;

import android.text.TextUtils;

import com.valbevan.lib.util.string.StringUtil;

/**
 * different sql has different sql lang for sqlite
 * for db
 *
 */
public class SqlSelectBuilder{

	private final StringBuilder select = new StringBuilder(); 
	
	public String toSql(){
		return TextUtils.isEmpty(select) ? "*" : select.toString();
	}
	/****---------------count-**/
	public SqlSelectBuilder count(boolean distinct){
		// Discards earlier columns, so count(false) always yields count(*) as count.
		StringUtil.clearStringBuilder(select);
		return columnAsName(distinct,SqlFunctionCollection.countRow(),"count");
	}
	/***--------------colum as name-***/
	public SqlSelectBuilder columnName(boolean distinct,String columnName){
		if(select.length() > 0){
			// The separator is added only from the second column on. For example,
			// columnName(false,"a") then columnName(true,"b") gives "a ,  distinct b".
			select.append(" , ");
		}
		if(distinct){
			select.append(" distinct ");
		}
		select.append(columnName);
		return this;
	}
	
	public SqlSelectBuilder columnAsName(boolean distinct,String columnName,String asName){
		columnName(distinct,columnName);
		select.append(StringUtil.string(" as ", asName));
		return this;
	}
	/***------------*/
}
