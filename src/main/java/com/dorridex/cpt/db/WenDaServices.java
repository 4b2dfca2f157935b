/*
 * Reads rows of the "wenda" table from the SQLite file on external storage located by
 * CommonSetting.currentPash_yyt and an itemnum subfolder, selected by set number or by keyword.
 * Each public method opens the file through createDbFileOnSDCard, runs one query, and closes
 * cursor and database in a finally block. Rows become Subject objects with tiMu as content and
 * daAn stored through setDaAn1. A missing file leads to a null list or a false result.
 */
package com.dorridex.cpt.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.Subject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WenDaServices {

	public WenDaServices() {

	}

	/**
	 * Returns the wenda rows of set position ordered by tiMuBianHao, with vID and vLink copied;
	 * null when none match or the file is missing.
	 */
	public List<Subject> findAllQuestionsByPosition(String position, String itemnum) {
		int i = 0;
		SQLiteDatabase db = null;
		
		if(itemnum==null){
			itemnum="";
		}
		db = createDbFileOnSDCard(
				  CommonSetting.SDCardDiretory + "cpt/" +
				  CommonSetting.currentPash_yyt + "/"+ itemnum,
				  CommonSetting.currentPash_yyt + ".db");

		String sql = "select * from wenda where taoXiBianHao=? order by tiMuBianHao";

		
			List<Subject> subs = null;
			if (db == null) {
				return subs;
			}
			// The query runs before the try, so only failures while reading rows are caught below.
			Cursor cursor = db.rawQuery(sql, new String[] { position });

			try {

				if (cursor != null) {
					if (cursor.getCount() > 0) {
						subs = new ArrayList<Subject>();

						while (cursor.moveToNext()) {
							Subject sub = new Subject();
							i = cursor.getColumnIndex("daAn");
							// daan1 holds daAn until setDaAn1 below stores it and is only then
							// overwritten with tiMu, so setDaAn1 must stay before that
							// reassignment.
							String daan1 = cursor.getString(i);
							
							
							 i = cursor.getColumnIndex("vID");
							String vID = cursor.getString(i);
							sub.setvID(vID);
							
							i = cursor.getColumnIndex("vLink");
							String vLINK = cursor.getString(i);
							sub.setvLINK(vLINK);

							sub.setDaAn1(daan1);
							i = cursor.getColumnIndex("tiMu");
							daan1 = cursor.getString(i);
							sub.setSubjectContent(daan1);

							subs.add(sub);
						}
					}
				}

			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return subs;
		
		}

	/**
	 * True when at least one wenda row has taoXiBianHao equal to contentnum; synchronized per
	 * instance. A missing file makes the query throw inside the try, which is swallowed, giving
	 * false.
	 */
	public synchronized boolean findAllQuestionsByNum(String contentnum,
			String itemnum) {
		
		if(itemnum==null){
			itemnum="";
		}
		
		SQLiteDatabase db = createDbFileOnSDCard(
				  CommonSetting.SDCardDiretory + "cpt/" +
				  CommonSetting.currentPash_yyt + "/"+ itemnum,
				  CommonSetting.currentPash_yyt + ".db");
		Cursor cursor = null;
		try {
			cursor = db.query("wenda", new String[] { "taoXiBianHao" },
					"taoXiBianHao=?", new String[] { contentnum }, null, null,
					null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * 打开SDCard上的数据库文件。文件不存在时先创建文件，创建成功则删除该空文件，
	 * 只有 createNewFile 返回 false 时才打开数据库，否则返回 null
	 * 
	 * @param sdcardPath
	 *            文件路径
	 * @param dbfilename
	 *            文件名
	 */

	private SQLiteDatabase createDbFileOnSDCard(String sdcardPath,
			String dbfilename) {
		// For currentPash_yyt "B" and itemnum "" the file is "B.db" in SDCardDiretory + "cpt/B/".
		File dbFile = new File(sdcardPath, dbfilename);
		SQLiteDatabase database = null;
		if (!dbFile.exists()) {
			try {
				boolean bool = dbFile.createNewFile(); // 创建文件
				if (!bool) {
					database = SQLiteDatabase.openOrCreateDatabase(dbFile, null); // 打开或创建数据库

				} else {
					dbFile.delete(); // 不保留空文件
				}

			} catch (IOException e) {
			}
		} else {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null); // 打开或创建数据库

		}

		return database;
	}

	/**
	 * Keyword search over wenda tiMu with the pattern "%keyword%"; vID and vLink are not selected,
	 * so they stay unset on each Subject.
	 */
	public List<Subject> findAllQuestionsByKey(String keyword, String itemnum) {
		SQLiteDatabase db = createDbFileOnSDCard(
				  CommonSetting.SDCardDiretory + "cpt/" +
						  CommonSetting.currentPash_yyt + "/"+ itemnum,
		CommonSetting.currentPash_yyt + ".db");

		List<Subject> subs = null;
		Cursor cursor = null;
		try {

			cursor = db.query("wenda", new String[] { "taoXiBianHao",
					"tiMu", "daAn" }, "tiMu like ?", new String[] { "%"
					+ keyword + "%" }, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					subs = new ArrayList<Subject>();

					while (cursor.moveToNext()) {
						Subject sub = new Subject();

						String daan1 = cursor.getString(cursor
								.getColumnIndex("daAn"));
						
						sub.setDaAn1(daan1);
						
						daan1 = cursor.getString(cursor
								.getColumnIndex("tiMu"));
						sub.setSubjectContent(daan1);
						subs.add(sub);
					}
				}
			}

		} catch (Exception e) {
			// Exceptions are printed and the method returns subs as collected so far, or null.
			e.printStackTrace();
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return subs;
	}

}
