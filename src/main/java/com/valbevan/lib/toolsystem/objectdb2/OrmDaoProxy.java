/*
 * Routes every OrmDao call to an OrmDaoImp bound to the database that OrmHelper names for the
 * class given to the constructor. The synchronous calls go through OrmDaoLockPool, keyed on a
 * class taken from the arguments. The Async calls pass straight through without taking a lock
 * here.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.valbevan.lib.database.SqlQueryBuilder;

import java.util.List;
import java.util.Map;

/**
 * Wraps OrmDaoImp and holds the static per-class lock around each synchronous call, releasing it
 * however the call ends. Because the lock pool is static, calls for one class run one at a time
 * across all proxies.
 */
public class OrmDaoProxy implements OrmDao {

	private OrmDaoImp dao;
	
	/**
	 * The database is chosen once, from the constructor's class. Later calls that pass a different
	 * class still run against that database, though they lock on their own class.
	 */
	public OrmDaoProxy(Context context,Class<?> clazz)throws SQLiteException,Exception {
		String dbName = OrmHelper.dbName(clazz);
		dao = new OrmDaoImp(OrmDbPool.getSqLiteDatabaseByName(context, dbName));
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.list(context,clazz);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz, SqlQueryBuilder sql)
			throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.list(context,clazz, sql);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz, int page, int pageSize)
			throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.list(context,clazz,page, pageSize);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public long count(Context context,Class<?> clazz) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.count(context,clazz);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public OrmObject fetchWithIdentity(Context context,Class<?> clazz, long identity)
			throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.fetchWithIdentity(context,clazz, identity);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public void drop(Context context,Class<?> clazz) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			dao.drop(context,clazz);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public OrmObject fetchWithIdentity(Context context,OrmObject object) throws Exception {
		// Locks on the object's runtime class, so a subclass instance uses a different lock from
		// its base class.
		OrmDaoLockPool.lockClass(object.getClass());
		try {
			return dao.fetchWithIdentity(context,object);
		} finally {
			OrmDaoLockPool.unlockClass(object.getClass());
		}
	}

	@Override
	public boolean hadSaved(Context context,OrmObject object) throws Exception {
		OrmDaoLockPool.lockClass(object.getClass());
		try {
			return dao.hadSaved(context,object);
		} finally {
			OrmDaoLockPool.unlockClass(object.getClass());
		}
	}

	@Override
	public long save(Context context,OrmObject object) throws Exception {
		OrmDaoLockPool.lockClass(object.getClass());
		try {
			return dao.save(context,object);
		} finally {
			OrmDaoLockPool.unlockClass(object.getClass());
		}
	}

	@Override
	public long saveList(Context context,List<OrmObject> list) throws Exception {
		// The list must not be empty, because an empty list throws from get(0) before any lock is
		// taken. Only the first element's class is locked: a list that starts with an A object
		// locks A even if later elements belong to other classes.
		OrmDaoLockPool.lockClass(list.get(0).getClass());
		try {
			return dao.saveList(context,list);
		} finally {
			// get(0) is evaluated again to find the key, so the list must not change during the
			// call, or a different lock could be released.
			OrmDaoLockPool.unlockClass(list.get(0).getClass());
		}
	}

	@Override
	public long delete(Context context,OrmObject object) throws Exception {
		OrmDaoLockPool.lockClass(object.getClass());
		try {
			return dao.delete(context,object);
		} finally {
			OrmDaoLockPool.unlockClass(object.getClass());
		}
	}

	@Override
	public long delete(Context context,List<OrmObject> list) throws Exception {
		// Same rules as saveList: the list must not be empty, and the lock is keyed on the first
		// element's class.
		OrmDaoLockPool.lockClass(list.get(0).getClass());
		try {
			return dao.delete(context,list);
		} finally {
			OrmDaoLockPool.unlockClass(list.get(0).getClass());
		}
	}

	@Override
	public void deleteAsync(Context context,List<OrmObject> list,
			OrmDaoAsyncCallback callback) throws Exception {
		// The async calls take no class lock here; OrmDaoImp creates and starts the request
		// object.
		dao.deleteAsync(context,list, callback);
	}

	@Override
	public void saveAsync(Context context,List<OrmObject> list, OrmDaoAsyncCallback callback)
			throws Exception {
		dao.saveAsync(context,list, callback);
	}

	@Override
	public void listAsync(Context context,Class<?> clazz, OrmDaoAsyncCallback callback)
			throws Exception {
		dao.listAsync(context,clazz, callback);
	}

	@Override
	public void listAsync(Context context,Class<?> clazz, SqlQueryBuilder sql,
			OrmDaoAsyncCallback callback) throws Exception {
		dao.listAsync(context,clazz, sql, callback);
	}

	@Override
	public void listAsync(Context context,Class<?> clazz, int page, int pageSize,
			OrmDaoAsyncCallback callback) throws Exception {
		dao.listAsync(context,clazz, page, pageSize, callback);
	}

	@Override
	public String queryForString(Context context, Class<?> clazz, String sql)
			throws Exception {
		// The raw SQL can name any table, but only clazz's lock is held while it runs.
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.queryForString(context, clazz, sql);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

	@Override
	public List<Map<String, Object>> queryForCursor(Context context,
			Class<?> clazz, String sql) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		try {
			return dao.queryForCursor(context, clazz, sql);
		} finally {
			OrmDaoLockPool.unlockClass(clazz);
		}
	}

}
