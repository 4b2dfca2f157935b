/*
 * Base class for stored models: each instance carries a numeric _id and identity, and the class
 * offers static and instance entry points for persistence. Every entry point builds a DAO through
 * OrmFactory.newOrmDaoInstance for the model class and hands the call to it. Any exception is
 * caught, its stack trace printed and a fallback value returned instead of throwing. Static
 * methods take the model class explicitly, while instance methods pass getClass(), so the runtime
 * subclass picks the DAO. Subclasses give table settings by declaring static methods with the same
 * names as the defaults here, as OrmTabelVersion does.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;

import com.valbevan.lib.database.SqlQueryBuilder;
import com.valbevan.lib.toolsystem.objectjson.OrmJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrmObject extends OrmJsonObject {
	private long _id;
	/**
	 * Key the instance fetchWithIdentity sends to the DAO; like _id it stays 0 until set.
	 */
	private long identity;

	public long getId() {
		return _id;
	}

	public void setId(long _id) {
		this._id = _id;
	}

	public long getIdentity() {
		return identity;
	}

	public void setIdentity(long identity) {
		this.identity = identity;
	}

	/**
	 * These statics are hidden, not overridden, by same-named statics in subclasses, so a call
	 * naming OrmObject always gets these defaults, for example a null table name and database name
	 * and version 0.
	 */
	public static Class<?> getclass() {
		return OrmObject.class;
	}

	public static String tableName() {
		return null;
	}

	public static String[] uniqueColumns() {
		return new String[] {};
	}

	public static String dbName() {
		return null;
	}

	public static int currentVersion() {
		return 0;
	}

	public static String[][] updateSqls() {
		String[][] sql = {};
		return sql;
	}


	/**
	 * Returns true only when the DAO was built and listAsync returned without throwing; rows
	 * arrive later through callback, so true says nothing about the query's own outcome.
	 */
	public final static boolean listAsync(final Context context, Class<?> clazz, OrmDaoAsyncCallback callback) {
		boolean isSuccess = true;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.listAsync(context, clazz, callback);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	public final static boolean listAsync(final Context context, Class<?> clazz, SqlQueryBuilder builder,
			OrmDaoAsyncCallback callback) {
		boolean isSuccess = true;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.listAsync(context, clazz, builder, callback);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * page and limit go to the DAO unchanged, so their numbering and bounds are the DAO's.
	 */
	public final static boolean listAsync(final Context context, Class<?> clazz, int page, int limit, OrmDaoAsyncCallback callback) {
		boolean isSuccess = true;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.listAsync(context, clazz, page, limit, callback);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * On any exception the caller gets a new empty ArrayList, so a failure looks the same as a
	 * table with no rows; otherwise the DAO's list is returned as is.
	 */
	public final static List<OrmObject> list(final Context context, Class<?> clazz) {
		List<OrmObject> result = null;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.list(context, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<OrmObject>();
		}
		return result;
	}

	public final static List<OrmObject> list(final Context context, Class<?> clazz, SqlQueryBuilder builder) throws Exception {
		List<OrmObject> result = null;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.list(context, clazz, builder);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<OrmObject>();
		}
		return result;
	}

	public final static List<OrmObject> list(final Context context, Class<?> clazz, int page, int limit) {
		List<OrmObject> result = null;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.list(context, clazz, page, limit);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<OrmObject>();
		}
		return result;
	}

	/**
	 * -1 marks failure, which keeps it apart from a real count of 0.
	 */
	public final static long count(final Context context, Class<?> clazz) {
		long result = -1;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.count(context, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * sql is passed to the DAO as written; null comes back on failure.
	 */
	public static final String queryForString(Context context, Class<?> clazz, String sql) {
		String result = null;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.queryForString(context, clazz, sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static final List<Map<String, Object>> queryForCursor(Context context, Class<?> clazz, String sql) {
		List<Map<String, Object>> result = null;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.queryForCursor(context, clazz, sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final static OrmObject fetchWithIdentity(final Context context, Class<?> clazz, long identity) {
		OrmObject result = null;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.fetchWithIdentity(context, clazz, identity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Failures are only printed, so the caller gets no signal that the drop did not happen.
	 */
	public final static void drop(final Context context, Class<?> clazz) {
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.drop(context, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the class and identity are sent, not this object; the match comes back as a separate
	 * object, or null on failure.
	 */
	public final OrmObject fetchWithIdentity(final Context context) {
		return fetchWithIdentity(context, getClass(), this.identity);
	}

	/**
	 * false covers both an object the DAO reports as unsaved and a check that threw.
	 */
	public final boolean hadSaved(final Context context) {
		boolean result = false;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, getClass());
			result = dao.hadSaved(context, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * true means the DAO accepted the asynchronous save, not that rows were written; clazz alone
	 * picks the DAO for every element in list.
	 */
	public final static boolean save(final Context context, Class<?> clazz, List<OrmObject> list, OrmDaoAsyncCallback callback) {
		boolean isSuccess = true;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.saveAsync(context, list, callback);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * -1 on failure; otherwise the DAO's value is returned unchanged.
	 */
	public final long save(final Context context) {
		long result = -1;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, getClass());
			result = dao.save(context, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike the other list methods, the list comes before the class in this signature.
	 */
	public final static long saveList(final Context context, List<OrmObject> list, Class<?> clazz) {
		long result = -1;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			result = dao.saveList(context, list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final static boolean delete(final Context context, Class<?> clazz, List<OrmObject> list, OrmDaoAsyncCallback callback) {
		boolean isSuccess = true;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.deleteAsync(context, list, callback);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * The DAO's return value is dropped, so true only means no exception was thrown.
	 */
	public final static boolean delete(final Context context, Class<?> clazz, List<OrmObject> list) {
		boolean isSuccess = true;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, clazz);
			dao.delete(context, list);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * -1 on failure; otherwise whatever the DAO's delete returns.
	 */
	public final long delete(final Context context) {
		long result = -1;
		try {
			OrmDao dao = OrmFactory.newOrmDaoInstance(context, getClass());
			result = dao.delete(context, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
