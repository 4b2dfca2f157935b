package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.valbevan.lib.database.SqlQueryBuilder;

import java.util.List;
import java.util.Map;

/**
 * Wraps OrmDaoImp and holds the static per-class lock around each synchronous call. Because the
 * lock pool is static, calls for one class run one at a time across all proxies.
 */
public class OrmDaoProxy implements OrmDao {

	private OrmDaoImp dao;
	
	public OrmDaoProxy(Context context,Class<?> clazz)throws SQLiteException,Exception {
		String dbName = OrmHelper.dbName(clazz);
		// Databases come from OrmDbPool, so proxies whose classes map to the same dbName share one
		// connection.
		dao = new OrmDaoImp(OrmDbPool.getSqLiteDatabaseByName(context, dbName));
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		List<OrmObject> list = dao.list(context,clazz);
		OrmDaoLockPool.unlockClass(clazz);
		return list;
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz, SqlQueryBuilder sql)
			throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		List<OrmObject> list = dao.list(context,clazz, sql);
		OrmDaoLockPool.unlockClass(clazz);
		return list;
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz, int page, int pageSize)
			throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		List<OrmObject> list = dao.list(context,clazz,page, pageSize);
		OrmDaoLockPool.unlockClass(clazz);
		return list;
	}

	@Override
	public long count(Context context,Class<?> clazz) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		long ret = dao.count(context,clazz);
		OrmDaoLockPool.unlockClass(clazz);
		return ret;
	}

	@Override
	public OrmObject fetchWithIdentity(Context context,Class<?> clazz, long identity)
			throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		OrmObject object = dao.fetchWithIdentity(context,clazz, identity);
		OrmDaoLockPool.unlockClass(clazz);
		return object;
	}

	@Override
	public void drop(Context context,Class<?> clazz) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		dao.drop(context,clazz);
		OrmDaoLockPool.unlockClass(clazz);
	}

	@Override
	public OrmObject fetchWithIdentity(Context context,OrmObject object) throws Exception {
		// The lock is taken on the object's runtime class, which may differ from a Class passed to
		// other calls.
		OrmDaoLockPool.lockClass(object.getClass());
		OrmObject result = dao.fetchWithIdentity(context,object);
		OrmDaoLockPool.unlockClass(object.getClass());
		return result;
	}

	@Override
	public boolean hadSaved(Context context,OrmObject object) throws Exception {
		OrmDaoLockPool.lockClass(object.getClass());
		boolean ret = dao.hadSaved(context,object);
		OrmDaoLockPool.unlockClass(object.getClass());
		return ret;
	}

	@Override
	public long save(Context context,OrmObject object) throws Exception {
		OrmDaoLockPool.lockClass(object.getClass());
		long ret = dao.save(context,object);
		OrmDaoLockPool.unlockClass(object.getClass());
		return ret;
	}

	@Override
	public long saveList(Context context,List<OrmObject> list) throws Exception {
		// Only the first element's class is locked. An empty list throws IndexOutOfBoundsException
		// here, before any lock is taken.
		OrmDaoLockPool.lockClass(list.get(0).getClass());
		long ret = dao.saveList(context,list);
		OrmDaoLockPool.unlockClass(list.get(0).getClass());
		return ret;
	}

	@Override
	public long delete(Context context,OrmObject object) throws Exception {
		OrmDaoLockPool.lockClass(object.getClass());
		long ret = dao.delete(context,object);
		OrmDaoLockPool.unlockClass(object.getClass());
		return ret;
	}

	@Override
	public long delete(Context context,List<OrmObject> list) throws Exception {
		OrmDaoLockPool.lockClass(list.get(0).getClass());
		long ret = dao.delete(context,list);
		OrmDaoLockPool.unlockClass(list.get(0).getClass());
		return ret;
	}

	@Override
	public void deleteAsync(Context context,List<OrmObject> list,
			OrmDaoAsyncCallback callback) throws Exception {
		// Async calls take no lock here; the work runs in request objects outside this proxy.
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
		// The lock is chosen by clazz alone; the SQL text is not inspected.
		OrmDaoLockPool.lockClass(clazz);
		String result = dao.queryForString(context, clazz, sql);
		OrmDaoLockPool.unlockClass(clazz);
		return result;
	}

	@Override
	public List<Map<String, Object>> queryForCursor(Context context,
			Class<?> clazz, String sql) throws Exception {
		OrmDaoLockPool.lockClass(clazz);
		List<Map<String, Object>> list = dao.queryForCursor(context, clazz, sql);
		OrmDaoLockPool.unlockClass(clazz);
		return list;
	}

}
