/*
 * Caches one open SQLiteDatabase per name in a static map. The first request for a name opens the
 * database, and later requests return the same instance. Closing removes the entry, so the next
 * request opens it again.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OrmDbPool {

	private final static HashMap<String,SQLiteDatabase> dbPool = new HashMap<String,SQLiteDatabase>();
	
	public final static SQLiteDatabase getDefaultSqLiteDatabase(Context context){
		return getSqLiteDatabaseByName(context,"defdb");
	}
	
	public final synchronized static SQLiteDatabase getSqLiteDatabaseByName(Context context,String dbName){
		SQLiteDatabase db;
		if(dbPool.containsKey(dbName)){
			db = dbPool.get(dbName);
			if(db!=null){
				return db;
			}
		}
		// Creates an empty file first if none exists. An IOException is only printed, and
		// openOrCreateDatabase still runs.
		File file = context.getDatabasePath(dbName);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		dbPool.put(dbName, db);
		return db;
	}
	
	/**
	 * close all db in pool
	 * @param context
	 */
	public final synchronized static void closeAll(Context context){
		// copy the keys, closeInner removes entries from the pool
		Set<String> keySet = new HashSet<String>(dbPool.keySet());
		for(String key:keySet){
			closeInner(context, key);
		}
	}
	
	public final synchronized static void close(Context context,String dbName){
		closeInner(context, dbName);
	}
	
	private final static void closeInner(Context context,String dbName){
		if(TextUtils.isEmpty(dbName)){
			return;
		}
		// Goes through the getter, so a name missing from the pool is opened just to be closed.
		// This private method relies on its synchronized callers to keep other threads out.
		SQLiteDatabase db = getSqLiteDatabaseByName(context, dbName);
		db.close();
		dbPool.remove(dbName);
	}
	
}
