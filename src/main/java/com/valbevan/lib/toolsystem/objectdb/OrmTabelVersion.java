/*
 * Stores one row per table with that table's name and last applied version, which
 * OrmManager.checkUpdate reads and writes. Its hooks give version 0, no upgrade statements and no
 * unique columns, and the manager never runs the version check on this class itself, so its own
 * table is created but never version-checked.
 */
package com.valbevan.lib.toolsystem.objectdb;

public final class OrmTabelVersion extends OrmObject {

	private int tableVersion;
	private String tableName;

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
