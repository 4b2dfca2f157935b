/*
 * Reads a list of knowledge-point entries, each a name and a number, from a per-title SQLite file
 * on external storage. findAllKaodian builds the folder and file name from CommonSetting, opens
 * the file through createDbFileOnSDCard, copies each KnowledgeList row into a map and closes the
 * cursor and the database before returning. Each call opens and closes its own database, so no
 * state is kept between calls.
 */
package com.dorridex.cpt.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorridex.cpt.common.util.CommonSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: KaodianServices
 * @Description: 考点图谱服务接口封装
 *       
 */
public class KaodianServices { 
	
	/**
	 * 获取考点图谱查询列表
	 * @param titleid 考点图谱标识
	 * @return
	 */
	public ArrayList<HashMap<String, String>> findAllKaodian(String titleid) {  
		
		// A null id becomes "", so the folder path then ends in "/".
		if(titleid==null)
			titleid="";
		
		SQLiteDatabase db =null;
		Cursor cursor =null;
		ArrayList<HashMap<String, String>> ls =null;
		// Example: titleid "7" reads the file <currentPash_kaodian>.db from the folder
		// <SDCardDiretory>cpt/<currentPash_kaodian>/7.
		db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+ 
				CommonSetting.currentPash_kaodian+"/" +titleid,CommonSetting.currentPash_kaodian+".db");
		// The result is null when no database could be opened, and also when the table has no
		// rows.
		if (db == null) {
			return ls;
		}
		cursor = db.query("KnowledgeList", new String[]{"name","number"}, null, null, null, null, null);
	
		try{  
			if(cursor!=null&&cursor.getCount()>0) { 
				ls = new ArrayList<HashMap<String, String>>();
				while(cursor.moveToNext()) { 
					HashMap<String, String> map = new HashMap<String, String>();
					// Columns are looked up by name, so their order in the table does not matter.
					map.put("number", cursor.getString(cursor.getColumnIndex("number")));
					map.put("name", cursor.getString(cursor.getColumnIndex("name"))); 
					ls.add(map); 
				} 
			}
		} catch (Exception e) {  
			// 出错时返回已读取的部分
		} finally { 
			if(cursor != null){ 
				cursor.close(); 
			}
			if(db != null){ 
				db.close();
			}
		}
		return ls;
	}
	
	/**
	 * 在SD卡上创建数据库文件
	 * @param sdcardPath  SD卡目录
	 * @param dbfilename  数据库文件
	 * @return
	 */
	private SQLiteDatabase createDbFileOnSDCard(String sdcardPath, String dbfilename)
	{
		SQLiteDatabase database = null;
		File dbf = new File(sdcardPath, dbfilename);
		if (dbf.exists() == false) {
			try {
				if (dbf.createNewFile() == false) {
					database = SQLiteDatabase.openOrCreateDatabase(dbf, null);
				} else {
					dbf.delete(); // 不保留空文件
				}
			} catch (IOException e) {
			}
		} else{
			// An existing file is opened directly.
			database = SQLiteDatabase.openOrCreateDatabase(dbf, null);
		}
		return database;
	}
}
