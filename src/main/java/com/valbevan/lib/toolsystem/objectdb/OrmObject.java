/*
 * Base class for stored objects: _id holds the SQLite rowid and identity holds a key chosen by the
 * caller. OrmManager reads the static hooks below by name through reflection, and subclasses hide
 * them rather than override them. Each static helper and instance method goes through the shared
 * OrmManager, which checks the table before the access.
 */
package com.valbevan.lib.toolsystem.objectdb;

import android.content.Context;

import com.valbevan.lib.toolsystem.objectjson.OrmJsonObject;

import java.util.List;

public class OrmObject extends OrmJsonObject {

	/**
	 * Rowid of the stored row: 0 until the object is saved or matched and -1 after a failed
	 * insert; save chooses between insert and update from it.
	 */
	private long _id;

	/**
	 * @normal 本地业务中要求唯一的字段，比如设备关联与用户关联在一起的数据，用户id就是这个业务数据对应的一个唯一的identity
	 */
	private long identity;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	/**
	 * @normal identity唯一性由具体的业务决定
	 */
	public long getIdentity() {
		return identity;
	}

	/**
	 * @normal 设置一个唯一id，比如用户id，数据字典id等
	 */
	public void setIdentity(long identity) {
		this.identity = identity;
	}

	public static Class<?> getclass() {
		return OrmObject.class;
	}

	/**
	 * @normal 表名称，用于子类覆盖
	 */
	public static String tableName() {
		return null;
	}

	/**
	 * @normal 用于子类覆盖
	 */
	public static String dbName() {
		return null;
	}

	/**
	 * @normal 当前表版本，大于已记录的版本时升级表
	 */
	public static int currentVersion() {
		return 0;
	}

	/**
	 * @normal 升级sqls<br>
	 *         1、每次升级为一个数组，下标为升级前的版本<br>
	 *         2、通过 currentVersion来控制版本变化<br>
	 *         3、如果没有对应的sql，则按字段变化为表增加新的字段<br>
	 */
	public static String[][] updateSqls() {
		// The empty default makes each version upgrade add columns for new fields.
		return new String[][] {};
	}

	/**
	 * @normal 唯一键，null或者为空则默认所有字段为唯一键，用于子类覆盖
	 */
	public static String[] uniqueColumns() {
		// The empty default makes hadSaved compare every field.
		return new String[] {};
	}

	public final static List<OrmObject> list(Context context, Class<?> cls) {
		OrmManager om = OrmManager.sharedManager(context);
		return om.execQuery(cls, "select * from " + OrmHelper.tableName(cls));
	}

	public final static List<OrmObject> list(Context context, Class<?> cls, int page, int pageSize) {
		OrmManager om = OrmManager.sharedManager(context);
		// Pages count from 0: page 2 with pageSize 10 gives 'limit 20,10', which are rows 21 to
		// 30.
		return om.execQuery(cls, "select * from " + OrmHelper.tableName(cls) + " limit " + (page * pageSize) + "," + pageSize);
	}

	public final static long count(Context context, Class<?> cls) {
		OrmManager om = OrmManager.sharedManager(context);
		return om.count(cls);
	}

	public final static OrmObject fetchWithIdentity(Context context, Class<?> cls, long identity) {
		OrmManager om = OrmManager.sharedManager(context);
		// Returns the first row with this identity, or null when there is none.
		List<OrmObject> objs = om.execQuery(cls, "select * from " + OrmHelper.tableName(cls) + " where identity = " + identity);
		return objs != null && objs.size() > 0 ? objs.get(0) : null;
	}

	public final static void drop(Context context, Class<?> cls) {
		OrmManager om = OrmManager.sharedManager(context);
		om.drop(cls);
	}

	public final OrmObject fetchWithIdentity(Context context) {
		return OrmObject.fetchWithIdentity(context, getClass(), identity);
	}

	public final boolean hadSaved(Context context) {
		OrmManager om = OrmManager.sharedManager(context);
		return om.hadSaved(this);
	}

	/**
	 * A positive _id means update. Otherwise hadSaved looks for an equal stored row and, on a
	 * match, copies its _id so that the update reaches that row; with no match, insert sets _id.
	 * Returns _id, which is -1 if the insert failed.
	 */
	public final long save(Context context) {
		OrmManager om = OrmManager.sharedManager(context);
		if (_id > 0) {
			om.update(this);
		} else if (!hadSaved(context)) {
			om.insert(this);
		} else {
			om.update(this);
		}
		return _id;
	}

	/**
	 * Returns the object's _id, not the number of deleted rows.
	 */
	public final long delete(Context context) {
		OrmManager om = OrmManager.sharedManager(context);
		om.delete(this);
		return _id;
	}
}
