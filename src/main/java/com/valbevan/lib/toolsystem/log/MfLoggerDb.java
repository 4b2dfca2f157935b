/*
 * Stores each formatted log line as one row of a table named log in the SQLite database it is
 * given. close closes that database.
 */
package com.valbevan.lib.toolsystem.log;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.lib.database.SqliteUtil;

public class MfLoggerDb extends MfLoggerUserdefine
{
	private SQLiteDatabase db;
	/**
	 * The table is created only if it is absent, with an autoincrement key and a text column. If
	 * SqliteUtil.isTableExist then reports no table, db stays null and every later line is dropped
	 * without error.
	 */
	public MfLoggerDb(SQLiteDatabase db)
	{
			 String sql = "CREATE TABLE IF NOT EXISTS log (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
	                 + "content TEXT)";
			 SqliteUtil.execSQL(db, sql);
			 if (SqliteUtil.isTableExist(db, "log"))
			 { 
				 this.db = db; 
			 }
	}
	
	@Override
	protected void processLineStr(String lineStr)
	{
		if (db!=null)
		{
			ContentValues values = new ContentValues();  
			values.put("content", lineStr);
			// content is passed as the null-column hack, so a row could still be inserted if the
			// values were empty.
			db.insert("log", "content", values);
		}
		
	}

	@Override
	public void close()
	{
		// After close the field is null, so later log calls are ignored instead of writing to a
		// closed database.
		super.close();
		if (db!=null)
		{
			db.close();
			db=null;
		}
	}

}
