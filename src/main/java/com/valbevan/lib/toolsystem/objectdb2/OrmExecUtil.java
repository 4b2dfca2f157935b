/*
 * Maps OrmObject subclasses onto SQLite tables. Before each write or query it makes sure the
 * class's table exists (checkTable) and, except for OrmTabelVersion itself, that its schema has
 * been brought up to the class's declared version (checkUpdate); then it builds SQL from the
 * class's field map and binds or reads values through OrmHelper. Two caches, keyed by database
 * path and held by the single shared instance from sharedManager, limit each of those checks to
 * one pass per table per process. Version records are OrmTabelVersion objects whose table is
 * created in the default database, and drop clears both caches so a dropped table is recreated and
 * rechecked on next use. Transactions are left to the caller through the begin, commit and
 * rollback wrappers.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;

import com.valbevan.lib.database.SqliteUtil;
import com.valbevan.lib.reflect.ClassHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orm执行框架的核心工具
 */
public class OrmExecUtil {
	/*
	 * 共享的实例
	 */
	private static OrmExecUtil instance = null;
	/**
	 * Held as the application context, so the long-lived shared instance keeps no shorter-lived
	 * context; checkUpdate uses it to list and save version records.
	 */
	private final Context context;
	/*
	 * 默认的数据库连接
	 */
	private final SQLiteDatabase defDb;
	/*
	 * 数据库表的缓存，key=数据库路径，value=已存在的表名
	 */
	private final HashMap<String, List<String>> tableMap;

	/*
	 * 已经进行过自动更新检测的表名
	 */
	private final HashMap<String, List<String>> checkedUpdateMap;

	/**
	 * @param context
	 *            上下文
	 * @return 单例模式
	 */
	public static final synchronized OrmExecUtil sharedManager(Context context) {
		// Only the first caller's context is used; it fixes the default database for the whole
		// process, and contexts passed in later calls are ignored.
		if (instance == null)
			instance = new OrmExecUtil(context);
		return instance;
	}

	private OrmExecUtil(Context context) {
		super();
		this.context = context.getApplicationContext();
		this.tableMap = new HashMap<String, List<String>>(1000);
		this.checkedUpdateMap = new HashMap<String, List<String>>(1000);
		// Opened once here; checkUpdate creates the version table in this database whichever
		// database the checked class lives in.
		this.defDb = OrmDbPool.getDefaultSqLiteDatabase(context);
	}

	/**
	 * 启动数据库的事务
	 * 
	 * @return true/false
	 */
	public boolean startTransaction(SQLiteDatabase db) {
		if (db == null)
			return false;
		// Each begin has to be paired with commitTransaction or rollbackTransaction on the same
		// thread, since Android transactions are bound to the thread that began them.
		db.beginTransaction();
		return true;
	}

	/**
	 * 提交数据库的事务
	 * 
	 * @return true/false
	 */
	public boolean commitTransaction(SQLiteDatabase db) {
		if (db == null)
			return false;
		else {
			// If marking success throws, the exception is printed and endTransaction still runs,
			// which then rolls the work back.
			try {
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.endTransaction();
			return true;
		}
	}

	/**
	 * 回滚数据库的事务
	 * 
	 * @return true/false
	 */
	public boolean rollbackTransaction(SQLiteDatabase db) {
		if (db == null)
			return false;
		else {
			// Ending without setTransactionSuccessful makes Android discard every change made
			// since beginTransaction.
			db.endTransaction();
			return true;
		}
	}

	/**
	 * 检测表是否存在，当表不存在时，执行创建表的sql
	 * 
	 * @param db
	 *            目标数据库
	 * @param clazz
	 *            {class}
	 */
	public void checkTable(SQLiteDatabase db, Class<?> clazz) {
		final String tableName = OrmHelper.tableName(clazz);
		// Fast path: a table already recorded for this database path needs no query; only drop
		// ever removes an entry.
		if (tableMap.containsKey(db.getPath())
				&& tableMap.get(db.getPath()).contains(tableName))
			return;

		// The table is on disk but not yet cached, for example after a process restart, so it is
		// only recorded.
		boolean isTableExist = SqliteUtil.isTableExist(db, tableName);
		if (isTableExist) {
			if (tableMap.containsKey(db.getPath()))
				tableMap.get(db.getPath()).add(tableName);
			else {
				List<String> tabs = new ArrayList<String>(100);
				tabs.add(tableName);
				tableMap.put(db.getPath(), tabs);
			}
			return;
		}

		final String createSqlString = OrmHelper.createTableSql(clazz);
		final SQLiteStatement stmt = db.compileStatement(createSqlString);

		// A failed CREATE is printed and the name is not cached, so the next call tries again; the
		// statement is closed either way.
		try {
			stmt.execute();
			if (tableMap.containsKey(db.getPath()))
				tableMap.get(db.getPath()).add(tableName);
			else {
				List<String> tabs = new ArrayList<String>(100);
				tabs.add(tableName);
				tableMap.put(db.getPath(), tabs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stmt.close();
		}
	}

	/**
	 * 根据类信息，结合表的版本号，判断是否更新表的结构
	 * 
	 * @param context
	 *            上下文
	 * @param db
	 *            目标数据库
	 * @param clazz
	 *            class
	 */
	public void checkUpdate(Context context, SQLiteDatabase db, Class<?> clazz) {
		String tableName = OrmHelper.tableName(clazz);
		// Runs once per table and database path per process; later calls return here at once.
		if (checkedUpdateMap.containsKey(db.getPath())
				&& checkedUpdateMap.get(db.getPath()).contains(tableName))
			return;

		// init first
		checkTable(db, clazz);
		// The version table must exist in the default database before any version record is listed
		// or saved below.
		checkTable(defDb, OrmTabelVersion.class);
		boolean hadResetTable = false;
		List<OrmObject> versions = OrmObject.list(context,
				OrmTabelVersion.class);
		// Scans the stored version records for the one naming this table; finding it sets
		// hadResetTable so no second record is created below.
		if (versions != null && versions.size() > 0) { // look for the version
														// record of the table

			for (OrmObject orm : versions) {
				if (!(orm instanceof OrmTabelVersion))
					continue;
				OrmTabelVersion otv = (OrmTabelVersion) orm;
				if (!TextUtils.isEmpty(otv.getTableName())
						&& otv.getTableName().equals(tableName)) {
					hadResetTable = true; // already reset table version
					if (checkedUpdateMap.containsKey(db.getPath()))
						checkedUpdateMap.get(db.getPath()).add(tableName);
					else {
						List<String> tabs = new ArrayList<String>(100);
						tabs.add(tableName);
						checkedUpdateMap.put(db.getPath(), tabs);
					}
					int oldTableVersion = otv.getTableVersion();
					// currentVersion is called by reflection on the class itself and its result is
					// unboxed, so it must return a non-null integer.
					int currentVersion = (Integer) ClassHelper
							.invokeMethodNoParam("currentVersion", clazz,
									clazz);
					// The new version is saved before any upgrade statement runs, so a later run
					// sees the table as current even if a statement below fails.
					otv.setTableVersion(currentVersion);
					otv.save(context);
					// Only an upgrade does work; an equal or lower stored version is simply
					// overwritten by the current one.
					if (oldTableVersion < currentVersion) {// update table
						Object sqlObject = ClassHelper.invokeMethodNoParam(
								"updateSqls", clazz, clazz);
						if (sqlObject != null && sqlObject instanceof String[][]) {
							String[][] sqls = (String[][]) sqlObject;
							if (sqls.length > 0) {
								// Step i moves the table from version i to i+1 using
								// updateSqls[i]. Example: stored 1, current 3 runs sqls[1] then
								// sqls[2], and sqls[0] is skipped. A missing or empty row falls
								// back to OrmTableAutoUpdate.updateTableByColumnChange for that
								// step.
								for (int i = oldTableVersion; i < currentVersion; i++) {
									if (i < sqls.length) {
										String[] sql = sqls[i];
										if (sql != null && sql.length > 0) {
											for (int j = 0; j < sql.length; j++) {
												// Blank entries in a row are skipped; the others run
												// in array order.
												if (!TextUtils
														.isEmpty(sql[j])) {
													SqliteUtil.execSQL(db,
															sql[j]);
												}
											}
										} else
											OrmTableAutoUpdate
													.updateTableByColumnChange(
															db, clazz);
									} else
										OrmTableAutoUpdate
												.updateTableByColumnChange(db,
														clazz);
								}
							} else
								OrmTableAutoUpdate.updateTableByColumnChange(
										db, clazz);

						} else {
							// Without an updateSqls array, updateTableByColumnChange runs once,
							// however many versions were skipped.
							OrmTableAutoUpdate.updateTableByColumnChange(db,
									clazz);
						}
					}
				}
			}
		}

		// First sight of this table: its current version is recorded and no upgrade runs.
		if (!hadResetTable) {
			OrmTabelVersion otv = new OrmTabelVersion();
			otv.setTableVersion((Integer) ClassHelper.invokeMethodNoParam(
					"currentVersion", clazz, clazz));
			otv.setTableName(tableName);
			long reault = otv.save(context);
			// The table is marked checked only when the record was saved with a positive row id;
			// otherwise the next call repeats the whole check.
			if (reault > 0) {
				if (checkedUpdateMap.containsKey(db.getPath()))
					checkedUpdateMap.get(db.getPath()).add(tableName);
				else {
					List<String> tabs = new ArrayList<String>(100);
					tabs.add(tableName);
					checkedUpdateMap.put(db.getPath(), tabs);
				}
			}
		}
	}

	/**
	 * 判断对象是否已经保存,并且给对象重新赋id和identity
	 * 
	 * @param orm
	 *            指定的抽象对象
	 * @return true/false
	 */
	public boolean hadSaved(SQLiteDatabase db, OrmObject orm) {
		checkTable(db, orm.getClass());
		// Version objects are never sent through checkUpdate, which itself lists and saves them.
		if (!(orm instanceof OrmTabelVersion))
			checkUpdate(context, db, orm.getClass());
		boolean result = false;
		final String tableName = OrmHelper.tableName(orm.getClass());
		Map<String, OrmHelper.OrmType> fields = OrmHelper
				.fields(orm.getClass());
		StringBuilder sb = new StringBuilder();
		String[] uniqueColumns = null;
		Object uck = ClassHelper.invokeMethodNoParam("uniqueColumns",
				orm.getClass(), orm.getClass());
		if (uck instanceof String[]) {
			uniqueColumns = (String[]) uck;
		}
		// Without declared uniqueColumns every mapped field takes part, so a row matches only when
		// all comparable fields are equal.
		if (uniqueColumns == null || uniqueColumns.length == 0) {
			uniqueColumns = new String[fields.size()];
			int index = 0;
			for (String fieldName : fields.keySet()) {
				if (index < uniqueColumns.length)
					uniqueColumns[index] = fieldName;
				index++;
			}
		}
		sb.append("select * from ").append(tableName).append(" where ");
		List<String> args = new ArrayList<String>(uniqueColumns.length);
		for (int i = 0; i < uniqueColumns.length; i++) {
			String fieldName = uniqueColumns[i];
			// _id is skipped, so the match is by content, not by the object's current id.
			if (fieldName.equals("_id"))
				continue;
			Object value = ClassHelper.getValueForField(orm, fieldName);
			// Only these types become conditions; null values and any other type are left out of
			// the WHERE clause. Example: name="a", count=2, date=null gives "where name = ? and
			// count = ? and " with args ["a", "2"].
			if (value instanceof Byte || value instanceof Boolean
					|| value instanceof String || value instanceof Short
					|| value instanceof Integer || value instanceof Long
					|| value instanceof Float || value instanceof Double
					|| value instanceof char[] || value instanceof Character) {
				sb.append(OrmHelper.getColumnNameByPropertyName(fieldName))
						.append(" = ").append("?").append(" and ");
				args.add(String.valueOf(value));
			}
		}
		// With no condition no stored row is the same object, as a null value never matches.
		if (args.isEmpty())
			return result;
		// Removes " and" from the trailing " and ", leaving one space: "count = ? and " becomes
		// "count = ? ".
		sb.delete(sb.length() - 5, sb.length() - 1);
		String sql = sb.toString();
		Cursor cursor = null;
		String[] array = new String[args.size()];
		try {
			// A query error is printed and then treated as no match.
			cursor = db.rawQuery(sql, args.toArray(array));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null)
			return result;

		// Any match counts as saved; the first row's id and identity are copied onto orm so a
		// later update targets that row.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				OrmObject exist = OrmFactory.newOrmObjectInstance(orm
						.getClass());
				if (exist != null) {
					OrmHelper.cursorToObject(cursor, exist);
					orm.setId(exist.getId());
					orm.setIdentity(exist.getIdentity());
				}
			}
			result = true;
		}
		cursor.close();
		return result;
	}

	/**
	 * 插入对象
	 * 
	 * @param orm
	 *            对象
	 */
	public long insert(SQLiteDatabase db, OrmObject orm) {
		checkTable(db, orm.getClass());
		if (!(orm instanceof OrmTabelVersion))
			checkUpdate(context, db, orm.getClass());
		final String tableName = OrmHelper.tableName(orm.getClass());
		Map<String, OrmHelper.OrmType> fields = OrmHelper
				.fields(orm.getClass());
		StringBuilder sb = new StringBuilder();
		StringBuilder bindBuilder = new StringBuilder();
		sb.append("insert into ").append(tableName).append(" (");
		boolean hadValue = false;
		// Columns and placeholders follow the field map's iteration order, with _id left out so
		// SQLite assigns it; OrmHelper.bindObjectToStmt has to bind values in that same order.
		for (String fieldName : fields.keySet()) {
			if (TextUtils.isEmpty(fieldName)
					|| fieldName.equals("_id"))
				continue;
			String columnName = OrmHelper.getColumnNameByPropertyName(fieldName);
			sb.append(columnName).append(", "); // add column name
			bindBuilder.append("?, ");
			hadValue = true;
		}
		if (hadValue) {
			// Drops the last comma and keeps its trailing space: "a, b, " becomes "a, b ".
			sb.delete(sb.length() - 2, sb.length() - 1);
			bindBuilder.delete(bindBuilder.length() - 2,
					bindBuilder.length() - 1);
		}
		sb.append(") values (").append(bindBuilder).append(")");
		String sql = sb.toString();

		SQLiteStatement stmt = db.compileStatement(sql);
		OrmHelper.bindObjectToStmt(orm, stmt);
		long autoIdentity = -1;
		try {
			// executeInsert returns the new rowid; an exception is printed and leaves -1.
			autoIdentity = stmt.executeInsert();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stmt.close();
		// On a failed insert id is set to -1; identity is the caller's key.
		orm.setId(autoIdentity);
		return autoIdentity;
	}

	/**
	 * 插入列表对象
	 * 
	 * @param db
	 *            目标数据库
	 * 
	 * @param list
	 *            列表
	 * @return 执行插入返回0，列表为空或首个对象为空返回-1
	 */
	public long insertList(SQLiteDatabase db, List<OrmObject> list) {
		// Every element is written with the table and column list of the first element's class, so
		// the list must hold objects of one class.
		if (list == null || list.size() == 0)
			return -1;
		OrmObject orm = list.get(0);
		if (orm == null) {
			return -1;
		}

		checkTable(db, orm.getClass());
		if (!(orm instanceof OrmTabelVersion))
			checkUpdate(context, db, orm.getClass());
		final String tableName = OrmHelper.tableName(orm.getClass());
		Map<String, OrmHelper.OrmType> fields = OrmHelper
				.fields(orm.getClass());
		StringBuilder sb = new StringBuilder();
		StringBuilder bindBuilder = new StringBuilder();
		sb.append("insert into ").append(tableName).append(" (");
		boolean hadValue = false;
		for (String fieldName : fields.keySet()) {
			if (TextUtils.isEmpty(fieldName)
					|| fieldName.equals("_id"))
				continue;
			String columnName = OrmHelper.getColumnNameByPropertyName(fieldName);
			sb.append(columnName).append(", "); // add column name
			bindBuilder.append("?, ");
			hadValue = true;
		}
		if (hadValue) {
			sb.delete(sb.length() - 2, sb.length() - 1);
			bindBuilder.delete(bindBuilder.length() - 2,
					bindBuilder.length() - 1);
		}

		sb.append(") values (").append(bindBuilder).append(")");
		String sql = sb.toString();
		// One compiled statement is rebound for each object; a failed insert is printed, that
		// object's id is left unchanged, and the loop goes on.
		SQLiteStatement stmt = db.compileStatement(sql);
		for (OrmObject ormObject : list) {
			OrmHelper.bindObjectToStmt(ormObject, stmt);
			try {
				long autoIdentity = stmt.executeInsert();
				ormObject.setId(autoIdentity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stmt.close();
		// 0 does not report how many rows were actually written.
		return 0;
	}

	/**
	 * 类对象更新数据库
	 * 
	 * @param orm
	 *            更新orm指向的数据库记录
	 */
	public long update(SQLiteDatabase db, OrmObject orm) {
		checkTable(db, orm.getClass());
		if (!(orm instanceof OrmTabelVersion))
			checkUpdate(context, db, orm.getClass());
		final String tableName = OrmHelper.tableName(orm.getClass());
		Map<String, OrmHelper.OrmType> fields = OrmHelper
				.fields(orm.getClass());
		StringBuilder sb = new StringBuilder();
		sb.append("update ").append(tableName).append(" set ");
		boolean hadValue = false;
		for (String fieldName : fields.keySet()) {
			if (TextUtils.isEmpty(fieldName)
					|| fieldName.equals("_id"))
				continue;
			String columnName = OrmHelper.getColumnNameByPropertyName(fieldName);
			sb.append(columnName).append("=?, "); // add column name
			hadValue = true;
		}

		if (hadValue) {
			// Same trimming as in insert: "a=?, b=?, " becomes "a=?, b=? " before the where
			// clause.
			sb.delete(sb.length() - 2, sb.length() - 1);
		}

		// The row is chosen by orm.getId(), so the object must carry the id of an existing row, as
		// set by insert or hadSaved.
		sb.append(" where _id=").append(orm.getId());
		String sql = sb.toString();

		SQLiteStatement stmt = db.compileStatement(sql);
		OrmHelper.bindObjectToStmt(orm, stmt);
		long autoIdentity = -1;
		try {
			// executeUpdateDelete exists only from API 11 (HONEYCOMB). It returns the number of
			// rows changed; the object keeps its ids.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				autoIdentity = stmt.executeUpdateDelete();
			} else {
				autoIdentity = stmt.executeInsert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stmt.close();
		return autoIdentity;
	}

	/**
	 * 按编号批量删除列表中的对象
	 * 
	 * @param db
	 *            目标数据库
	 * @param list
	 *            要删除的对象列表
	 * @return 删除行数
	 */
	public long delete(SQLiteDatabase db, List<OrmObject> list) {
		if (list == null || list.size() == 0)
			return -1;
		OrmObject orm = list.get(0);
		if (orm == null) {
			return -1;
		}

		checkTable(db, orm.getClass());
		if (!(orm instanceof OrmTabelVersion))
			checkUpdate(context, db, orm.getClass());
		final String tableName = OrmHelper.tableName(orm.getClass());
		StringBuilder sb = new StringBuilder();
		sb.append("delete from ").append(tableName).append(" where _id in (");
		// Ids are written into the SQL text, not bound: ids 3 and 7 give "where _id in (3,7)".
		// Every element is dereferenced, so none may be null.
		for (OrmObject oo : list) {
			sb.append(oo.getId()).append(",");
		}
		// Removes the comma after the last id; the list is non-empty here, so there is always one.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		long rows = -1;

		String sql = sb.toString();

		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

	/**
	 * orm object delete from database
	 * 
	 * @param db
	 *            the target database
	 * @param orm
	 *            delete orm which mapping a database table record
	 * @return deleted rows
	 */
	public long delete(SQLiteDatabase db, OrmObject orm) {
		checkTable(db, orm.getClass());
		if (!(orm instanceof OrmTabelVersion))
			checkUpdate(context, db, orm.getClass());
		final String tableName = OrmHelper.tableName(orm.getClass());
		StringBuilder sb = new StringBuilder();
		// The row is matched by id alone; no other field of orm is compared.
		sb.append("delete from ").append(tableName).append(" where _id=")
				.append(orm.getId());
		long rows = -1;
		String sql = sb.toString();

		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

	/**
	 * 删除表，此处需要慎重
	 * 
	 * @param clazz
	 */
	public boolean drop(SQLiteDatabase db, Class<?> clazz) {
		// The version table can never be dropped here, since checkUpdate keeps every table's
		// upgrade state in it.
		if (clazz == OrmTabelVersion.class)
			return false;
		String tableName = OrmHelper.tableName(clazz);
		StringBuilder sql = new StringBuilder();
		sql.append("drop table if exists ").append(tableName);
		try {
			db.execSQL(sql.toString());
			// Removing the name from both caches makes the next use recreate the table; its
			// version record is kept, so checkUpdate finds it and, with an unchanged version, runs
			// no upgrade.
			if (tableMap.containsKey(db.getPath()))
				tableMap.get(db.getPath()).remove(tableName);
			if (checkedUpdateMap.containsKey(db.getPath()))
				checkedUpdateMap.get(db.getPath()).remove(tableName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 统计类所在的表的数据行数
	 * 
	 * @param db
	 *            目标数据库
	 * @param clazz
	 *            clazz
	 * @return 行数
	 */
	public long count(SQLiteDatabase db, Class<?> clazz) {
		// Only ensures the table exists; unlike the other operations it does not run checkUpdate.
		checkTable(db, clazz);
		String tableName = OrmHelper.tableName(clazz);
		return SqliteUtil.getTableRowCount(db, tableName);
	}

	/**
	 * 
	 * @param db
	 *            目标数据库
	 * @param clazz
	 *            对象类别
	 * @param sql
	 *            执行的sql
	 * @return 返回查询的结果
	 */
	public List<OrmObject> execQuery(SQLiteDatabase db, Class<?> clazz,
			String sql) {
		checkTable(db, clazz);
		if (clazz != OrmTabelVersion.class)
			checkUpdate(context, db, clazz);

		List<OrmObject> resultList = null;
		// The SQL runs as given, with no arguments, so the caller must write a complete statement
		// for this class's table. Each row fills a new instance through cursorToObject, and rows
		// whose instance cannot be created are skipped.
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			// The result is null only when no cursor came back; a query with no rows gives an
			// empty list.
			resultList = new ArrayList<OrmObject>(cursor.getCount() + 2);
			while (cursor.moveToNext()) {
				OrmObject object = OrmFactory.newOrmObjectInstance(clazz);
				if (object != null) {
					OrmHelper.cursorToObject(cursor, object);
					resultList.add(object);
				}
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * 复杂查询
	 * 
	 * @param db
	 * @param clazz
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public List<OrmObject> execQuery(SQLiteDatabase db, Class<?> clazz,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		checkTable(db, clazz);
		if (clazz != OrmTabelVersion.class)
			checkUpdate(context, db, clazz);
		String table = OrmHelper.tableName(clazz);
		List<OrmObject> resultList = null;
		// The first argument asks for DISTINCT rows; the other parts are passed through, and any
		// null part is left out of the query.
		Cursor cursor = db.query(true, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit, null);
		if (cursor != null) {
			resultList = new ArrayList<OrmObject>(cursor.getCount() + 2);
			while (cursor.moveToNext()) {
				OrmObject object = OrmFactory.newOrmObjectInstance(clazz);
				if (object != null) {
					OrmHelper.cursorToObject(cursor, object);
					resultList.add(object);
				}
			}
			cursor.close();
		}
		return resultList;
	}
}
