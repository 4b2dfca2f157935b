/*
 * Builds a where condition from a given string; toString returns the accumulated text, which
 * starts with that string.
 */
package com.valbevan.lib.database;

/**
 * where子句的条件部分（不含where关键字），如 "name = 'a' and age > 3"
 */
public class SqlWhereBuilder extends SqlExprBooleanBuilder {

	public SqlWhereBuilder(String condition) {
		sb.append(condition);
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
