/*
 * Brings an existing SQLite table in line with a model class by adding a column for each model
 * field the table lacks. Current column names come from SqliteUtil.getTableColumnInfo and field
 * names from OrmHelper.fields. One ALTER TABLE add column statement is run per missing field; this
 * code never drops or retypes a column.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valbevan.lib.database.SqliteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrmTableAutoUpdate {
	public final static boolean updateTableByColumnChange(SQLiteDatabase defDb, Class<?> clazzClass) {
		boolean isUpdated = false;
		List<String> columnList = SqliteUtil.getTableColumnInfo(defDb, OrmHelper.tableName(clazzClass));
		Map<String, OrmHelper.OrmType> modelFiledListMap = OrmHelper.fields(clazzClass);
		if (modelFiledListMap != null && modelFiledListMap.size() != 0) {
			List<String> needAddFields = new ArrayList<String>(modelFiledListMap.size());
			// A null or empty column list makes every model field count as missing.
			if (columnList == null || columnList.size() == 0) {
				needAddFields.addAll(modelFiledListMap.keySet());
			} else {
				for (String fildTemp : modelFiledListMap.keySet()) {
					if (!TextUtils.isEmpty(fildTemp)) {
						if (!columnList.contains(fildTemp)) {
							needAddFields.add(fildTemp);
						}
					}
				}
			}
			if (needAddFields.size() > 0) {
				String tableName = OrmHelper.tableName(clazzClass);
				for (String fildTemp : needAddFields) {
					if (!TextUtils.isEmpty(fildTemp)) {
						String typeStr = OrmHelper.getSqliteTypeByPropertyNameForClass(fildTemp, clazzClass);
						// A field for which OrmHelper returns no SQLite type gets no column and
						// leaves isUpdated untouched.
						if (!TextUtils.isEmpty(typeStr)) {
							String updateSql = "ALTER TABLE " + tableName + " add column " + fildTemp + " " + typeStr;
							// Every missing column is added; the result is the last statement's outcome.
							isUpdated = SqliteUtil.execSQL(defDb, updateSql);
						}
					}
				}
			}
		}
		return isUpdated;
	}
}
