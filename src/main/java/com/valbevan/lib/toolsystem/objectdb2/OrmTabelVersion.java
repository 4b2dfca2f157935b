/*
 * Model pairing a table name with an integer version, starting at 0; it redeclares the static
 * hooks with version 0, no update statements and no unique columns.
 */
package com.valbevan.lib.toolsystem.objectdb2;

public final class OrmTabelVersion extends OrmObject {
	private String tableName;
	private int tableVersion = 0;

	public int getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(int tableVersion) {
		this.tableVersion = tableVersion;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public static int currentVersion() {
		return 0;
	}

	public static String[][] updateSqls() {
		return new String[][] {};
	}

	public static String[] uniqueColumns() {
		return new String[] {};
	}
}
