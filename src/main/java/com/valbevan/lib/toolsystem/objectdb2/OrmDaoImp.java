/*
 * Runs OrmDao operations against one SQLiteDatabase fixed at construction, and passes the SQL work
 * to the OrmExecUtil obtained from the context on each call. List and fetch calls build an
 * OrmSqlQuery for the class and pass its SQL text to execQuery. The save paths choose between
 * insert and update, and saveList groups all its writes into one transaction. Async methods hand
 * the list or query to request objects and start them, and the raw query methods pass SQL straight
 * to SqliteUtil.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.lib.database.SqlQueryBuilder;
import com.valbevan.lib.database.SqliteUtil;
import com.valbevan.lib.toolsystem.request.db.OrmDeleteRequest;
import com.valbevan.lib.toolsystem.request.db.OrmListRequest;
import com.valbevan.lib.toolsystem.request.db.OrmSaveRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrmDaoImp implements OrmDao {

	private SQLiteDatabase db;
	
	/**
	 * The field is assigned before the null check, but a null database still makes the constructor
	 * throw, so no instance reaches the caller.
	 */
	public OrmDaoImp(SQLiteDatabase db)throws Exception{
		this.db = db;
		if(db==null){
			throw new Exception("database can not be null");
		}
	}
	
	@Override
	public List<OrmObject> list(Context context,Class<?> clazz) throws Exception {
		return list(context,clazz, new OrmSqlQuery().from(clazz));
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz, SqlQueryBuilder sql) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		return om.execQuery(db,clazz, sql.toSql());
	}

	@Override
	public List<OrmObject> list(Context context,Class<?> clazz, int page, int pageSize) throws Exception {
		return list(context,clazz,new OrmSqlQuery().from(clazz).limit(page, pageSize));
	}

	@Override
	public long count(Context context,Class<?> clazz) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		return om.count(db,clazz);
	}

	@Override
	public OrmObject fetchWithIdentity(Context context,Class<?> clazz, long identity) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		// Matches the identity column and keeps only the first row. A null or empty result gives
		// null, so a lookup for identity 7 with no such row returns null.
		List<OrmObject> objs = om.execQuery(db,clazz, new OrmSqlQuery().from(clazz).where("identity",identity).toSql());
		return objs!=null&&objs.size()>0?objs.get(0):null;
	}

	@Override
	public void drop(Context context,Class<?> clazz) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		om.drop(db,clazz);
	}

	@Override
	public OrmObject fetchWithIdentity(Context context,OrmObject object) throws Exception {
		return fetchWithIdentity(context,object.getClass(),object.getIdentity());
	}

	@Override
	public boolean hadSaved(Context context,OrmObject object) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		return om.hadSaved(db,object);
	}

	@Override
	public long save(Context context,OrmObject object) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		// A positive id sends the object straight to update. For an id of 0 or below, hadSaved
		// decides between insert and update.
		if(object.getId()>0){
			om.update(db,object);
		}else{
			if(!hadSaved(context,object)){
				om.insert(db,object);
			}else{
				om.update(db,object);
			}
		}
		// The id is read after the write, so the return value is whatever the object holds once
		// insert or update has run.
		return object.getId();
	}

	@Override
	public long saveList(Context context,List<OrmObject> list) throws Exception {
		// Partitioning happens before the transaction starts. Objects with a positive id, or whose
		// own hadSaved returns true, go to updateList; the rest go to insertList. Both lists are
		// sized to the input because either one may end up holding every element.
		ArrayList<OrmObject> insertList = new ArrayList<OrmObject>(list.size());
		ArrayList<OrmObject> updateList = new ArrayList<OrmObject>(list.size());
		for(OrmObject ormObject:list){
			if(ormObject.getId()>0){
				updateList.add(ormObject);
				continue;
			}
			if(ormObject.hadSaved(context)){
				updateList.add(ormObject);
				continue;
			}
			insertList.add(ormObject);
		}
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		om.startTransaction(db);
		try{
			// Inserts go first in one batch call, then updates run one by one. A failure in any of
			// them reaches the catch before commit.
			om.insertList(db,insertList);
			for(OrmObject ormObject:updateList){
				om.update(db,ormObject);
			}
			om.commitTransaction(db);
		}catch(Exception e){
			// Ends a transaction still open on this connection before rethrowing the original
			// exception.
			if(db.inTransaction()){
				db.endTransaction();
			}
			throw e;
		}
		// Always returns 0, whatever the number of objects written.
		return 0;
	}

	@Override
	public long delete(Context context,OrmObject object) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		om.delete(db,object);
		return object.getId();
	}

	@Override
	public long delete(Context context,List<OrmObject> list) throws Exception {
		OrmExecUtil om = OrmExecUtil.sharedManager(context);
		om.delete(db,list);
		return 0;
	}

	@Override
	public void deleteAsync(Context context,List<OrmObject> list, OrmDaoAsyncCallback callback) throws Exception {
		OrmDeleteRequest request = new OrmDeleteRequest(context,list,callback);
		request.startAsync();
	}

	@Override
	public void saveAsync(Context context,List<OrmObject> list, OrmDaoAsyncCallback callback) throws Exception {
		OrmSaveRequest request = new OrmSaveRequest(context,list,callback);
		request.startAsync();
	}

	@Override
	public void listAsync(Context context,Class<?> clazz, OrmDaoAsyncCallback callback) throws Exception {
		listAsync(context,clazz, new OrmSqlQuery().from(clazz), callback);
	}

	@Override
	public void listAsync(Context context,Class<?> clazz, SqlQueryBuilder sql,
			OrmDaoAsyncCallback callback) throws Exception {
		OrmListRequest request = new OrmListRequest(context,clazz,sql,callback);
		request.startAsync();
	}

	@Override
	public void listAsync(Context context,Class<?> clazz, int page, int pageSize,
			OrmDaoAsyncCallback callback) throws Exception {
		listAsync(context,clazz,new OrmSqlQuery().from(clazz).limit(page, pageSize), callback);
	}

	@Override
	public String queryForString(Context context, Class<?> clazz, String sql)
			throws Exception {
		// Context and clazz are unused here; the SQL runs exactly as given on this instance's
		// database.
		return SqliteUtil.simpleQueryForString(db, sql);
	}

	@Override
	public List<Map<String, Object>> queryForCursor(Context context,
			Class<?> clazz, String sql) throws Exception {
		return SqliteUtil.execQuery(db, sql);
	}

}
