/*
 * Reads rows of the "oprator" table from a SQLite file on external storage, located by
 * CommonSetting.currentPash_czt plus an optional itemnum subfolder. Each public method opens the
 * file through createDbFileOnSDCard, runs one query, and closes the cursor and database before
 * returning, so no connection outlives a call. A missing file makes the opener return null, which
 * the list methods turn into a null result and the existence check turns into false.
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

public class OperationQuestionDB {

	public OperationQuestionDB() {

	}

	// 读取数据库中的数据
	public List<Subject> findAllQuestionsByPosition(String contentnum,String itemnum) {
		int i = 0;
		// A null itemnum becomes "", so the path ends at the currentPash_czt folder itself; e.g.
		// currentPash_czt "A" gives directory SDCardDiretory + "cpt/A/" and file "A.db".
		if(itemnum == null){
			itemnum = "";
		}
		SQLiteDatabase db = createDbFileOnSDCard(
				CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_czt +"/" +itemnum,
				CommonSetting.currentPash_czt + ".db");
		if(db==null){
			return null;
		}
		Cursor cursor = db.query("oprator", new String[] {
				"taoXiBianHao", "tiMu", "caozuobuzhou", "vID", "vLink" },
				"taoXiBianHao=?", new String[] { contentnum }, null, null, null);
		List<Subject> questions = null;
		if (cursor != null && cursor.getCount() > 0) {
			questions = new ArrayList<Subject>();
			while (cursor.moveToNext()) {
				Subject question = new Subject();
				// Column indexes are looked up by name on each row, so the order of the projection
				// above does not matter.
				i = cursor.getColumnIndex("caozuobuzhou");
				String str= cursor.getString(i);
				question.setCaozuobuzhou(str);
				
				i = cursor.getColumnIndex("vID");
				String vID = cursor.getString(i);
				question.setvID(vID);
				
				i = cursor.getColumnIndex("vLink");
				String vLINK = cursor.getString(i);
				question.setvLINK(vLINK);
				
				
				 i = cursor.getColumnIndex("tiMu");

				String name = cursor.getString(i);
				question.setSubjectContent(name);
				questions.add(question);
			}
		}
		cursor.close();
		db.close();
		return questions;
	}

	/**
	 * Synchronized on this instance, so two calls on the same object do not open the file at once.
	 * If the file is missing, db is null and the query throws inside the try; the empty catch
	 * swallows it and the method returns false.
	 */
	public synchronized boolean findAllQuestionsByNum(String contentnum,String itemnum) {
		if(itemnum == null){
			itemnum = "";
		}
		SQLiteDatabase db = createDbFileOnSDCard(
				CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_czt +"/" +itemnum,
				CommonSetting.currentPash_czt + ".db");
		Cursor cursor = null;
		try {
			cursor = db.query("oprator", new String[] { "taoXiBianHao" },
					"taoXiBianHao=?", new String[] { contentnum }, null, null,
					null);

			// Returning from inside the try still runs the finally, so the cursor and database are
			// closed on the true path too.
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

	private SQLiteDatabase createDbFileOnSDCard(String sdcardPath,String dbfilename) {
		File dbFile = new File(sdcardPath, dbfilename);
		SQLiteDatabase database = null;
		if (!dbFile.exists()) {
			try {
				boolean bool =  dbFile.createNewFile(); // 创建文件
				if (!bool) {
					// createNewFile returns false when a file of that name already exists, so this
					// branch opens a file that appeared after the exists check.
					database = SQLiteDatabase.openOrCreateDatabase(dbFile,null); // 打开或创建数据库
					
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
	 * Matches rows whose tiMu contains querybykeyword, e.g. "abc" becomes "%abc%"; a % or _ inside
	 * the keyword also acts as a LIKE wildcard. Only tiMu and caozuobuzhou are copied, and any
	 * exception returns null while the finally still closes both handles.
	 */
	public List<Subject> findAllQuestionsByKey(String querybykeyword,String itemnum) {
		List<Subject> SubjectEntitys = null;
		if(itemnum == null){
			itemnum = "";
		}
		SQLiteDatabase db = createDbFileOnSDCard(
				CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_czt +"/" +itemnum,
				CommonSetting.currentPash_czt + ".db");
		if(db==null){
			return null;
		}
		Cursor cursor = null;
		try {
		cursor = db.query("oprator", new String[] {
				"taoXiBianHao", "tiMu", "caozuobuzhou" }, "tiMu like ?",
				new String[] { "%" + querybykeyword + "%" }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			
			SubjectEntitys = new ArrayList<Subject>();
			while (cursor.moveToNext()) {
				int i = 0;
				Subject SubjectEntity = new Subject();

				i = cursor.getColumnIndex("tiMu");

				String name = cursor.getString(i);
				SubjectEntity.setSubjectContent(name);
				
				 i = cursor.getColumnIndex("caozuobuzhou");
					
				String op = cursor.getString(i);
				SubjectEntity.setCaozuobuzhou(op);

				SubjectEntitys.add(SubjectEntity);
			}
		}
	} catch (Exception e) {
		return null;
	} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
				
		return SubjectEntitys;
	}

}
