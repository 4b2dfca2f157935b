/*
 * Maps OrmObject subclasses onto tables of one SQLite database, "defdb", through a single shared
 * instance. Each entry point first calls checkTable, which creates a missing table from
 * OrmHelper.createTableSql. For classes other than OrmTabelVersion it also calls checkUpdate,
 * which compares the version stored in the OrmTabelVersion table with the class's static
 * currentVersion() and then runs updateSqls() or adds missing columns. Two in-memory lists
 * remember the tables already checked, so each check runs once per process until drop clears it.
 * Most SQL failures are printed and turned into false, -1 or null rather than thrown.
 */
package com.valbevan.lib.toolsystem.objectdb;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;

import com.valbevan.lib.database.SqliteUtil;
import com.valbevan.lib.reflect.ClassHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrmManager {

	private static OrmManager instance = null;

	/**
	 * Builds the single instance lazily; only the first caller's Context is used, and synchronized
	 * keeps two threads from each building one.
	 */
	public final static synchronized OrmManager sharedManager(Context context) {
		if (instance == null) {
			instance = new OrmManager(context);
		}
		return instance;
	}

	/**
	 * Names of tables known to exist, filled by checkTable and cleared per table by drop.
	 */
	private final List<String> tablelList;
	/**
	 * Names of tables whose version row checkUpdate has already checked or written.
	 */
	private final List<String> checkedUpdateList;
	private final SQLiteDatabase defDb;
	private final Context context;

	private OrmManager(Context context) {

		// Holds the application context rather than the caller's, because the instance lives as
		// long as the process.
		this.context = context.getApplicationContext();
		this.tablelList = new ArrayList<String>(100);
		this.checkedUpdateList = new ArrayList<String>(100);
		
		// Creates an empty file at the database path when none exists; a failure here is only
		// printed before the database is opened.
		final File f = context.getDatabasePath("defdb");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		defDb = context.openOrCreateDatabase("defdb", SQLiteDatabase.OPEN_READWRITE, null);
	}

	/**
	 * Runs one statement that returns no rows; the result is true only if SQLite raised no
	 * SQLException.
	 */
	public boolean execSQL(String sqlString) {
		boolean okay = false;
		if (defDb != null) {
			try {
				defDb.execSQL(sqlString);
				okay = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return okay;
	}

	/**
	 * Opens a transaction on defDb; each call must be matched by commitTransaction or
	 * rollbackTransaction on the same thread.
	 */
	public boolean startTransaction() {
		if (defDb == null) {
			return false;
		}
		defDb.beginTransaction();
		return true;
	}

	public boolean commitTransaction() {
		if (defDb == null) {
			return false;
		}
		// Marks the transaction successful before ending it, so its changes are kept; if marking
		// throws, ending it rolls back, yet true is still returned.
		try {
			defDb.setTransactionSuccessful();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		defDb.endTransaction();
		return true;
	}

	public boolean rollbackTransaction() {
		if (defDb == null) {
			return false;
		}
		// Ends without marking success, so SQLite rolls back everything done since
		// startTransaction.
		defDb.endTransaction();
		return true;
	}

	public void checkTable(Class<?> ormClass) {
		String tableName = OrmHelper.tableName(ormClass);
		if (tablelList.contains(tableName)) {
			return;
		}
		String sqlString = "pragma table_info(" + tableName + ");";
		SQLiteStatement stmt = defDb.compileStatement(sqlString);
		String result = null;
		try {
			result = stmt.simpleQueryForString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stmt.close();
		if (!TextUtils.isEmpty(result)) {
			tablelList.add(tableName);
		} else {
			// A missing table is created, and its name is cached only if creation succeeded, so a
			// failed create is tried again on the next call.
			String createSqlString = OrmHelper.createTableSql(ormClass);
			stmt = defDb.compileStatement(createSqlString);
			try {
				stmt.execute();
				tablelList.add(tableName);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				stmt.close();
			}
		}
	}

	/**
	 * Reads every OrmTabelVersion row, finds the one for this table and, if the class's
	 * currentVersion() is higher, stores the new version and then upgrades the table. Calling
	 * OrmObject.list on OrmTabelVersion does not recurse, because the query methods skip
	 * checkUpdate for that class.
	 */
	public void checkUpdate(Context context, Class<?> ormClass) {
		String tableName = OrmHelper.tableName(ormClass);
		if (checkedUpdateList.contains(tableName)) {
			return;
		}

		checkTable(ormClass);

		boolean find = false;
		List<OrmObject> list = OrmObject.list(context, OrmTabelVersion.class);
		if (list != null) {
			for (OrmObject obj : list) {
				if (obj instanceof OrmTabelVersion) {
					OrmTabelVersion tableVersion = (OrmTabelVersion) obj;
					if (!TextUtils.isEmpty(tableVersion.getTableName()) && tableVersion.getTableName().equals(tableName)) {
						find = true;
						checkedUpdateList.add(tableName);
						int oldVersion = tableVersion.getTableVersion();
						// currentVersion is looked up by name through reflection on the concrete
						// class, because static methods cannot be overridden.
						int newVersion = (Integer) ClassHelper.invokeMethodNoParam("currentVersion", ormClass, ormClass);
						tableVersion.setTableVersion(newVersion);
						// The new version is saved before the upgrade runs, so a failing upgrade
						// statement is not run again on the next start.
						tableVersion.save(context);

						if (oldVersion < newVersion) {
							Object object = ClassHelper.invokeMethodNoParam("updateSqls", ormClass, ormClass);
							if (object != null && object instanceof String[][]) {
								String[][] updateSqls = (String[][]) object;
								if (updateSqls.length > 0) {
									// Entry i holds the statements that take version i to i+1.
									// Example: with stored version 1, current version 3 and two
									// entries, updateSqls[1] runs for step 1→2, and step 2→3 has
									// no entry and is skipped. A null or empty entry adds missing
									// columns instead.
									for (int i = oldVersion; i < newVersion; i++) {
										if (i < updateSqls.length) {
											String[] currentUpdate = updateSqls[i];
											if (currentUpdate != null && currentUpdate.length > 0) {
												for (String sqlString : currentUpdate) {
													if (!TextUtils.isEmpty(sqlString)) {
														execQuery(sqlString);
													}
												}
											} else {
												updateTableByColumnChange(ormClass);
											}
										}
									}
								} else {
									// With no upgrade statements at all, the upgrade consists of
									// adding columns for new fields.
									updateTableByColumnChange(ormClass);
								}
							} else {
								updateTableByColumnChange(ormClass);
							}
						}
					}
				}
			}
		}
		// First sight of this table records its current version without running any upgrade; the
		// name is cached only when the row was saved with a rowid above 0.
		if (!find) {
			OrmTabelVersion tableVersion = new OrmTabelVersion();
			tableVersion.setTableVersion((Integer) ClassHelper.invokeMethodNoParam("currentVersion", ormClass, ormClass));
			tableVersion.setTableName(tableName);
			long identity = tableVersion.save(context);
			if (identity > 0) {
				checkedUpdateList.add(tableName);
			}
		}
	}

	/**
	 * Adds a column for each field key that the table lacks, using the key itself as the column
	 * name; nothing is dropped or retyped. Keys whose SQLite type lookup comes back empty are
	 * skipped, and an ALTER failure is printed while the remaining keys are still added.
	 */
	public void updateTableByColumnChange(Class<?> clazz) {
		List<String> columns = getAllColumnInfo(clazz);
		Map<String, ? extends Object> fields = OrmHelper.fields(clazz);
		if (fields == null || fields.size() == 0) {
			return;
		}
		List<String> needAddFields = new ArrayList<String>(fields.size());
		if (columns == null || columns.size() == 0) {
			needAddFields.addAll(fields.keySet());
		} else {
			Set<String> kSet = fields.keySet();
			for (String k : kSet) {
				if (!TextUtils.isEmpty(k) && !columns.contains(k)) {
					needAddFields.add(k);
				}
			}
		}
		if (needAddFields.size() > 0) {
			String tableName = OrmHelper.tableName(clazz);
			for (String k : needAddFields) {
				if (!TextUtils.isEmpty(k)) {
					String name = OrmHelper.getSqliteTypeByPropertyNameForClass(k, clazz);
					if (!TextUtils.isEmpty(name)) {
						String sqlString = "ALTER TABLE " + tableName + " add column " + k + " " + name;
						try {
							defDb.execSQL(sqlString);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public List<String> getAllColumnInfo(Class<?> clazz) {
		List<String> ret = null;

		String tableName = OrmHelper.tableName(clazz);
		String sqlString = "pragma table_info(" + tableName + ");";

		Cursor cur = null;
		try {
			cur = defDb.rawQuery(sqlString, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			try {
				ret = new ArrayList<String>(cur.getCount());
				while (cur.moveToNext()) {
					String clomnName = cur.getString(1);
					ret.add(clomnName);
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return ret;
	}

	/**
	 * Looks for a stored row equal to the object on its unique columns. On a match it copies that
	 * row's _id and identity into the object, which lets save turn an insert into an update.
	 */
	public boolean hadSaved(OrmObject object) {
		checkTable(object.getClass());
		if (!(object instanceof OrmTabelVersion)) {
			checkUpdate(context, object.getClass());
		}
		boolean ret = false;
		String tableName = OrmHelper.tableName(object.getClass());
		Map<String, ? extends Object> fields = OrmHelper.fields(object.getClass());
		String[] uniqueColumns = null;
		Object uniqueObj = ClassHelper.invokeMethodNoParam("uniqueColumns", object.getClass(), object.getClass());
		if (uniqueObj != null) {
			if (uniqueObj instanceof String[]) {
				uniqueColumns = (String[]) uniqueObj;
			}
		}

		// A class with no unique columns of its own is matched on every field.
		if (uniqueColumns == null || uniqueColumns.length == 0) {
			uniqueColumns = new String[fields.size()];
			int ii = 0;
			Set<String> kSet = fields.keySet();
			for (String k : kSet) {
				if (ii < uniqueColumns.length) {
					uniqueColumns[ii] = k;
				}
				ii++;
			}
		}

		StringBuilder sql = new StringBuilder();
		sql.append("select * from ");
		sql.append(tableName);
		sql.append(" where ");
		int len = uniqueColumns.length;
		List<String> argList = new ArrayList<String>(len);
		for (int i = 0; i < len; i++) {
			String k = uniqueColumns[i];
			// _id never takes part in the match, since an unsaved object has none yet.
			if (k.equals("_id")) {
				continue;
			}
			Object v = ClassHelper.getValueForField(object, k);
			// Only values of these simple types become conditions; a null or any other type is
			// left out of the WHERE clause.
			if (v instanceof Byte || v instanceof Boolean || v instanceof String || v instanceof Short || v instanceof Integer
					|| v instanceof Long || v instanceof Float || v instanceof Double || v instanceof char[] || v instanceof Character) {
				sql.append(k);
				sql.append(" = ");
				sql.append("?");
				sql.append(" and ");
				argList.add(String.valueOf(v));
			}
		}
		// With no condition no stored row is the same object, as a null value never matches.
		if (argList.isEmpty()) {
			return ret;
		}
		// Removes the final ' and' but keeps the space after it, e.g. 'where a = ? and b = ? and '
		// becomes 'where a = ? and b = ? '.
		sql.delete(sql.length() - 5, sql.length() - 1);

		String execSql = sql.toString();
		String[] args = new String[argList.size()];
		Cursor cursor = null;
		try {
			cursor = defDb.rawQuery(execSql, argList.toArray(args));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return ret;
		}
		// Any matching row makes the result true; the ids are copied from the first row, and only
		// when the class can be built with its no-argument constructor.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				OrmObject oo = null;
				try {
					oo = (OrmObject) object.getClass().newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (oo != null) {
					OrmHelper.cursorToObject(cursor, oo);
					object.setId(oo.getId());
					object.setIdentity(oo.getIdentity());
				}
			}
			ret = true;
		}
		cursor.close();

		return ret;
	}

	/**
	 * Inserts every field except _id and writes the new rowid into the object's _id, so a later
	 * save updates instead of inserting again.
	 */
	public long insert(OrmObject object) {
		checkTable(object.getClass());
		if (!(object instanceof OrmTabelVersion)) {
			checkUpdate(context, object.getClass());
		}

		String tableName = OrmHelper.tableName(object.getClass());
		Map<String, ? extends Object> fields = OrmHelper.fields(object.getClass());
		StringBuilder sql = new StringBuilder();
		StringBuilder paramSql = new StringBuilder();
		sql.append("insert into ");
		sql.append(tableName);
		sql.append(" (");
		boolean add = false;
		for (String k : fields.keySet()) {
			// _id is left out so that SQLite assigns the rowid.
			if (TextUtils.isEmpty(k) || k.equals("_id")) {
				continue;
			}
			String columnName = OrmHelper.getColumnNameByPropertyName(k);
			sql.append(columnName);
			sql.append(", ");
			paramSql.append("?, ");
			add = true;
		}
		if (add) {
			// Drops the trailing comma but keeps its space: 'a, b, ' becomes 'a, b '.
			sql.delete(sql.length() - 2, sql.length() - 1);
			paramSql.delete(paramSql.length() - 2, paramSql.length() - 1);
		}
		sql.append(") values (");
		sql.append(paramSql);
		sql.append(")");
		String sqlString = sql.toString();

		SQLiteStatement stmt = defDb.compileStatement(sqlString);
		// Placeholders follow the key order of fields, so the binding must use that same order.
		OrmHelper.bindObjectToStmt(object, stmt);
		long id = -1;
		try {
			id = stmt.executeInsert();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stmt.close();

		// _id takes the new rowid, or -1 if the insert failed; identity is the caller's key.
		object.setId(id);
		return id;
	}

	/**
	 * Writes every field except _id into the row whose _id equals the object's; the id is written
	 * into the SQL text, not bound.
	 */
	public long update(OrmObject object) {
		checkTable(object.getClass());
		if (!(object instanceof OrmTabelVersion)) {
			checkUpdate(context, object.getClass());
		}

		String tableName = OrmHelper.tableName(object.getClass());
		Map<String, ? extends Object> fields = OrmHelper.fields(object.getClass());
		StringBuilder sql = new StringBuilder();
		sql.append("update ");
		sql.append(tableName);
		sql.append(" set ");
		boolean add = false;
		for (String k : fields.keySet()) {
			if (TextUtils.isEmpty(k) || k.equals("_id")) {
				continue;
			}
			String columnName = OrmHelper.getColumnNameByPropertyName(k);
			sql.append(columnName);
			sql.append("=?, ");
			add = true;
		}
		if (add) {
			sql.delete(sql.length() - 2, sql.length() - 1);
		}
		sql.append(" where _id=");
		sql.append(object.getId());
		String sqlString = sql.toString();

		SQLiteStatement stmt = defDb.compileStatement(sqlString);
		OrmHelper.bindObjectToStmt(object, stmt);
		long id = -1;
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				// executeUpdateDelete returns the number of changed rows; the object keeps its ids.
				id = stmt.executeUpdateDelete();
			} else {
				id = stmt.executeInsert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		stmt.close();
		return id;
	}

	/**
	 * Deletes the row with the object's _id and returns the number of rows removed, or -1 on
	 * failure; the object keeps its _id.
	 */
	public long delete(OrmObject object) {
		checkTable(object.getClass());
		if (!(object instanceof OrmTabelVersion)) {
			checkUpdate(context, object.getClass());
		}

		String tableName = OrmHelper.tableName(object.getClass());
		String sql = "delete from " + tableName + " where _id=" + object.getId();
		SQLiteStatement stmt = defDb.compileStatement(sql);

		long rows = -1;
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				rows = stmt.executeUpdateDelete();
			} else {
				rows = stmt.executeInsert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stmt.close();
		return rows;
	}

	public boolean drop(Class<?> clazz) {
		// The version table is never dropped, so the versions of other tables stay recorded.
		if (clazz == OrmTabelVersion.class) {
			return false;
		}
		String tableName = OrmHelper.tableName(clazz);
		String sqlString = "drop table if exists " + tableName;
		try {
			defDb.execSQL(sqlString);
			// Clearing both caches makes the next access create the table afresh; its version row
			// survives unchanged, so no upgrade runs on the new table.
			tablelList.remove(tableName);
			checkedUpdateList.remove(tableName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public long count(Class<?> clazz) {
		checkTable(clazz);
		String tableName = OrmHelper.tableName(clazz);
		String sql = "select count(*) as count from " + tableName;
		SQLiteStatement stmt = defDb.compileStatement(sql);

		// Stays -1 when the count query fails.
		long count = -1;
		try {
			count = stmt.simpleQueryForLong();
		} catch (Exception e) {
			e.printStackTrace();
		}

		stmt.close();
		return count;
	}

	/**
	 * Runs raw SQL through SqliteUtil and returns the rows as maps, without creating or upgrading
	 * any table; checkUpdate runs its upgrade statements through here.
	 */
	public List<Map<String, Object>> execQuery(String execSql) {
		return SqliteUtil.execQuery(defDb, execSql);
	}

	/**
	 * Turns each row of a full SELECT into a new instance of clazz and skips rows for which
	 * OrmFactory gives no instance. A query error here reaches the caller, because rawQuery is not
	 * wrapped.
	 */
	public List<OrmObject> execQuery(Class<?> clazz, String execSql) {
		checkTable(clazz);
		if (clazz != OrmTabelVersion.class) {
			checkUpdate(context, clazz);
		}
		List<OrmObject> list = null;
		Cursor cursor = defDb.rawQuery(execSql, null);
		if (cursor != null) {
			list = new ArrayList<OrmObject>(cursor.getCount() + 2);
			while (cursor.moveToNext()) {
				OrmObject oo = OrmFactory.newOrmObjectInstance(clazz);
				if (oo != null) {
					OrmHelper.cursorToObject(cursor, oo);
					list.add(oo);
				}
			}
			cursor.close();
		}
		return list;
	}

	public List<OrmObject> execQuery(Class<?> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		checkTable(clazz);
		if (clazz != OrmTabelVersion.class) {
			checkUpdate(context, clazz);
		}
		String tableName = OrmHelper.tableName(clazz);
		List<OrmObject> list = null;
		// The first argument requests DISTINCT rows, so identical rows come back once.
		Cursor cursor = defDb.query(true, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit, null);
		if (cursor != null) {
			list = new ArrayList<OrmObject>(cursor.getCount() + 2);
			while (cursor.moveToNext()) {
				OrmObject oo = OrmFactory.newOrmObjectInstance(clazz);
				if (oo != null) {
					OrmHelper.cursorToObject(cursor, oo);
					list.add(oo);
				}
			}
			cursor.close();
		}
		return list;
	}

}
