/*
 * Query builder for model classes whose chaining methods call the SqlQueryBuilder version and then
 * return this, most of them typed as OrmSqlQuery so further chained calls keep the subtype. A
 * chain such as from(Model.class).where(...).limit(...) builds the query on one shared instance.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import com.valbevan.lib.database.SqlQueryBuilder;
import com.valbevan.lib.database.SqlSelectBuilder;
import com.valbevan.lib.database.SqlWhereBuilder;

public class OrmSqlQuery extends SqlQueryBuilder {
	/**
	 * Resolves the table through OrmHelper.tableName, the same lookup OrmTableAutoUpdate uses when
	 * altering a model's table.
	 */
	public OrmSqlQuery from(Class<?> clazz) {
		String tableName = OrmHelper.tableName(clazz);
		super.from(tableName);
		return this;
	}

	@Override
	public OrmSqlQuery select(String selectColumns) {
		super.select(selectColumns);
		return this;
	}

	@Override
	public OrmSqlQuery select(SqlSelectBuilder selectSql) {
		super.select(selectSql);
		return this;
	}

	@Override
	public OrmSqlQuery from(String fromTableName) {
		super.from(fromTableName);
		return this;
	}

	@Override
	public OrmSqlQuery where(String whereBody, Object value) {
		super.where(whereBody, value);
		return this;
	}

	@Override
	public SqlQueryBuilder where(SqlWhereBuilder whereBuilder) {
		super.where(whereBuilder);
		return this;
	}

	@Override
	public OrmSqlQuery groupBy(String groupByBody) {
		super.groupBy(groupByBody);
		return this;
	}

	@Override
	public OrmSqlQuery having(String having) {
		super.having(having);
		return this;
	}

	@Override
	public OrmSqlQuery orderBy(String columnName, boolean desc) {
		super.orderBy(columnName, desc);
		return this;
	}

	@Override
	public OrmSqlQuery limit(int startLocation, int recordCount) {
		super.limit(startLocation, recordCount);
		return this;
	}
}
