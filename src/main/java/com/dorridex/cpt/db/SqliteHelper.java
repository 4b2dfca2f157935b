/*
 * Creates the four tables of the local database the first time it is opened: file versions, paper
 * titles, exam scores and user habits.
 */
package com.dorridex.cpt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建ideacode.db的表；DataHelper按列序号读取，列的顺序不能改
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate run against a database that already has some of these tables
		// without failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS fileversion (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, flag TEXT)");
		// The column is named descrition, as in PaperTitleEntity. Every column but _id is TEXT, so
		// fileid and excamType come back as strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS papertitle (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileid TEXT, title TEXT, "
				+ "excamType TEXT, descrition TEXT, creator TEXT, url TEXT, filename TEXT, userid TEXT)");
		// score and time are INTEGER columns, while rwmatrix is stored as TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS examscore (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileid TEXT, userid TEXT, "
				+ "score INTEGER, time INTEGER, rwmatrix TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS userhabit (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileid TEXT, userid TEXT, type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
