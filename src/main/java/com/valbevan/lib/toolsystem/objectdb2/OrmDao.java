/*
 * Declares the persistence operations for OrmObject records, addressed by their Java class:
 * listing (all rows, by query, or by page), counting, fetching by identity, dropping, saving,
 * deleting, and raw SQL queries. The synchronous methods return results directly and declare
 * Exception. The Async variants report through an OrmDaoAsyncCallback instead. OrmDaoImp runs the
 * operations against a single SQLiteDatabase, and OrmDaoProxy wraps it with per-class locking.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;

import com.valbevan.lib.database.SqlQueryBuilder;

import java.util.List;
import java.util.Map;

public interface OrmDao {

    public List<OrmObject> list(Context context,Class<?> clazz)throws Exception;

    public List<OrmObject> list(Context context,Class<?> clazz,SqlQueryBuilder sql)throws Exception;

    public List<OrmObject> list(Context context,Class<?> clazz,int page,int pageSize)throws Exception;

    public long count(Context context,Class<?> clazz)throws Exception;

    public OrmObject fetchWithIdentity(Context context,Class<?> clazz,long identity)throws Exception;

    public void drop(Context context,Class<?> clazz)throws Exception;

    /**
     * The class and identity come from the object itself; OrmDaoImp forwards this to the
     * class-and-identity overload.
     */
    public OrmObject fetchWithIdentity(Context context,OrmObject object)throws Exception;

    public boolean hadSaved(Context context,OrmObject object)throws Exception;

    public long save(Context context,OrmObject object)throws Exception;

    public long saveList(Context context,List<OrmObject> list)throws Exception;

    public long delete(Context context,OrmObject object)throws Exception;

    public long delete(Context context,List<OrmObject> list)throws Exception;

    public void deleteAsync(Context context,List<OrmObject> list,OrmDaoAsyncCallback callback)throws Exception;

    public void saveAsync(Context context,List<OrmObject> list,OrmDaoAsyncCallback callback)throws Exception;

    public void listAsync(Context context,Class<?> clazz,OrmDaoAsyncCallback callback)throws Exception;

    public void listAsync(Context context,Class<?> clazz,SqlQueryBuilder sql,OrmDaoAsyncCallback callback)throws Exception;

    public void listAsync(Context context,Class<?> clazz,int page,int pageSize,OrmDaoAsyncCallback callback)throws Exception;

    /**
     * In OrmDaoImp the raw SQL variants ignore context and clazz, while OrmDaoProxy uses clazz
     * only to choose which lock to hold.
     */
    public String queryForString(Context context,Class<?> clazz,String sql)throws Exception;

    public List<Map<String,Object>> queryForCursor(Context context,Class<?> clazz,String sql)throws Exception;
}
