/*
 * Keeps one writable SQLite database, opened at construction, and stores a quiz app's local data
 * in four tables: file versions, per-user paper titles, per-user exam progress in examscore, and
 * favourite or like records in userhabit. Each method runs its own query, insert, update or delete
 * on the shared db and closes every cursor it opens. Exam progress has a call order: InitProfile
 * creates or resets the row, UpdateProfile then changes one answer through getRwMatrix, and
 * GetScore, GetExamTime and IsHaveScore read it back. When no user is logged in, paper lists use
 * userid "-1".
 */
package com.dorridex.cpt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.entity.UserHabit;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

	/**
	 * Opened once in the constructor, shared by every method, and released only by Close.
	 */
	private final SQLiteDatabase db;
	private final SqliteHelper dbHelper;
	private static String DB_NAME = "ideacode.db";
	private static int DB_VERSION = 1;

	public DataHelper(Context context) {
		this.dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		// The database is opened here so every method can use db directly; if it cannot be opened,
		// the constructor fails.
		this.db = dbHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void Close() {
		// Closes the handle and then the helper; this instance cannot be used afterwards.
		db.close();
		dbHelper.close();
	}

	/**
	 * 应用是否需要更新数据库 
	 * @param filename 文件名称
	 * @param flag 最新版本号
	 * @param isSave 是否保存版本信息
	 * @return
	 */
	public boolean SaveFileVersion(String filename, String flag, boolean isSave) {
		// The result is true when filename has no row or flag is numerically greater than the
		// stored one. Example: stored "3" and flag "5" give true, and with isSave the row becomes
		// "5"; stored "5" and flag "5" give false and nothing is written.
		boolean is_update = true;

		Cursor cursor = db.query("fileversion", null,
				"filename = ?", new String[] { filename }, null, null, null);
		boolean hasResult = cursor.moveToFirst();
		if (hasResult) {
			// The stored flag is read by position, from the third column of fileversion.
			String mFlag = cursor.getString(2);
			// Both values are compared as integers, so a non-numeric string throws
			// NumberFormatException.
			if (Integer.parseInt(flag) <= Integer.parseInt(mFlag)) {
				is_update = false;
				cursor.close();
				return is_update;
			} else if (isSave == false) {
				cursor.close();
				return is_update;
			}
		}

		if (isSave) {
			// 保存数据库版本信息
			if (!hasResult) {
				ContentValues values = new ContentValues();
				values.put("filename", filename);
				values.put("flag", flag);
				Long paperTitleid = db.insert("fileversion",
						null, values);
				Log.e("SavePaperTitleInfo", paperTitleid + "");
			} else {
				ContentValues values = new ContentValues();
				values.put("flag", flag);
				String[] arrs = new String[] { filename };
				db.update("fileversion", values, "filename=?",
						arrs);
			}
		}

		cursor.close();
		return is_update;
	}
	
	
	/**
	 * 添加试卷数据
	 * 
	 * @param paperTitleEntity 试卷实体
	 * @param userid 用户编号
	 */
	public void SavePaperTitleInfo(PaperTitleEntity paperTitleEntity,String userid) {

		Cursor cursor = db.query("papertitle", null,
				"fileid = ? and userid = ? ", new String[] {
						paperTitleEntity.getFileid(), userid }, null, null,
				null);

		boolean hasResult = cursor.moveToFirst();
		// 根据ID判断存储的数据是否有重复数据
		if (!hasResult) {
			ContentValues values = new ContentValues();
			values.put("fileid",
					paperTitleEntity.getFileid());
			values.put("title",
					paperTitleEntity.getTitle());
			values.put("excamType",
					paperTitleEntity.getExcamType());
			values.put("descrition",
					paperTitleEntity.getDescrition());
			values.put("creator",
					paperTitleEntity.getCreator());
			values.put("url", paperTitleEntity.getUrl());
			values.put("filename",
					paperTitleEntity.getFilename());
			values.put("userid", userid);

			Long paperTitleid = db.insert("papertitle",
					"fileid", values);
			Log.e("SavePaperTitleInfo", paperTitleid + "");
		}

		cursor.close();
	}
	
	/**
	 * 删除用户自己本地试卷
	 * 
	 * @param papertitleid 试卷编号
	 * @param userid 用户编号
	 * @return 受影响行数
	 */
	public int DeletePaperTitleInfo(String papertitleid, String userid) {

		// Only this user's copy is removed; the same fileid saved under other users stays.
		int id = db.delete("papertitle", "fileid = ? and userid = ? ", 
				new String[]{papertitleid, userid});
		Log.e("DeletePaperTitleInfo", "受影响行数：" + id + "  删除的试卷的id：" + papertitleid);
		
		return id;
	}

	/**
	 * 获取全部试卷列表
	 * @param searchCondition 搜索关键字
	 * @param isLogin 是否登录
	 * @param loginUserId 登录用户编号
	 *  
	 * @return
	 */
	public List<PaperTitleEntity> GetLocalPaperTitleList(String searchCondition, boolean isLogin, String loginUserId) {
		
		Cursor cursor =null;
		List<PaperTitleEntity> paperTitleList = new ArrayList<PaperTitleEntity>();
		
		// A null or empty keyword lists all of the user's papers; otherwise titles are matched
		// with LIKE %keyword%. When not logged in, rows saved under userid "-1" are listed.
		// Results are ordered by fileid, descending.
		if(null == searchCondition || "".equals(searchCondition)){
			if (isLogin) {
				cursor = db.query("papertitle", null, "userid = ? ", 
						new String[] { loginUserId }, null, null, "fileid DESC");
			}else {
				cursor = db.query("papertitle", null, "userid = ? ", 
						new String[] {"-1"}, null, null, "fileid DESC");
			}
		}else {
			if (isLogin) {
				cursor = db.query("papertitle", null, "title like ? and userid = ? ", 
						new String[] { "%" +searchCondition + "%",loginUserId}, null, null, "fileid DESC");
			}else {
				cursor = db.query("papertitle", null, "title like ? and userid = ? ", 
						new String[] { "%" +searchCondition + "%","-1"}, null, null, "fileid DESC");
			}
		}
		cursor.moveToFirst();
		// Columns are read by position, so this depends on papertitle's order: 1 fileid, 2 title,
		// 3 excamType, 4 descrition, 5 creator, 6 url, 7 filename. The loop also stops at the
		// first row whose fileid is null.
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			PaperTitleEntity paperTitleEntity = new PaperTitleEntity();
			paperTitleEntity.setFileid(cursor.getString(1));
			paperTitleEntity.setTitle(cursor.getString(2));
			paperTitleEntity.setExcamType(cursor.getString(3));
			paperTitleEntity.setDescrition(cursor.getString(4));
			paperTitleEntity.setCreator(cursor.getString(5));
			paperTitleEntity.setUrl(cursor.getString(6));
			paperTitleEntity.setFilename(cursor.getString(7));
			paperTitleList.add(paperTitleEntity);
			cursor.moveToNext();
		}
		cursor.close();
		return paperTitleList;
	}
	
	/**
	 * 获取做过的试卷的数据
	 * @param isLogin 是否登录
	 * @param loginUserId 登录用户编号
	 * 
	 * @return
	 */
	public List<PaperTitleEntity> GetLocalHaveScorePaperTitleList(boolean isLogin, String loginUserId) {

		List<PaperTitleEntity> paperTitleList = new ArrayList<PaperTitleEntity>();
		Cursor cursor = null;

		if(isLogin){
			// Only papers that also have an examscore row for this user are returned, that is,
			// papers started through InitProfile.
			String sql = "select * from papertitle where userid=? and fileid in"
					+ " (select fileid from examscore where userid=?) order by fileid DESC";
			cursor = db.rawQuery(sql, new String[] { loginUserId,loginUserId });
		}
		
		// 未登录时没有做过的试卷
		if (cursor == null) {
			return paperTitleList;
		}
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			PaperTitleEntity paperTitleEntity = new PaperTitleEntity();
			paperTitleEntity.setFileid(cursor.getString(1));
			paperTitleEntity.setTitle(cursor.getString(2));
			paperTitleEntity.setExcamType(cursor.getString(3));
			paperTitleEntity.setDescrition(cursor.getString(4));
			paperTitleEntity.setCreator(cursor.getString(5));
			paperTitleEntity.setUrl(cursor.getString(6));
			paperTitleEntity.setFilename(cursor.getString(7));
			// Position 8 holds the userid; only this list method reads it.
			paperTitleEntity.setUserid(cursor.getString(8));
			paperTitleList.add(paperTitleEntity);
			cursor.moveToNext();
		}
		cursor.close();
		
		return paperTitleList;
	}

	/**
	 * 获取用户试卷的fileid，以逗号分隔，没有时返回"-1"
	 * 
	 * @param userid 登录用户编号
	 */
	public String getExamFileIds(long userid) {
		// Example: fileids 12 and 15 build "12,15,", and the trailing comma is then removed to
		// give "12,15"; with no rows the result is "-1".
		StringBuffer examFileIds = new StringBuffer();
		Cursor mCursor = db.query("papertitle",
				new String[] { "fileid" }, "userid = ? ",
				new String[] { String.valueOf(userid) }, null, null, null);
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast() && mCursor.getString(0) != null) {
			String examFileId = mCursor.getString(0) +",";
			examFileIds.append(examFileId);
			mCursor.moveToNext();
		}
		mCursor.close();
		// No comma means no row was appended.
		if(examFileIds.lastIndexOf(",") == -1){
			examFileIds.append("-1");
		}else{
			examFileIds.deleteCharAt(examFileIds.lastIndexOf(","));
		}
		
		return examFileIds.toString();
	}
	
	/**
	 * 初始化用户的信息
	 * 
	 * @param fileid 试卷fileid
	 * @param userid 用户编号
	 * @param totalSubjectCount 试卷总题目数
	 */
	public void InitProfile(String fileid, String userid, int totalSubjectCount) {
		// Example: totalSubjectCount 3 gives "WWW"; 0 gives an empty string; a negative count
		// throws NegativeArraySizeException.
		boolean[] matrix= new boolean[totalSubjectCount];
		//将所有题目标记为未答对
		for (int i=0; i<matrix.length; i++) {
			matrix[i] =false;
		}
		
		//获得原数组大小的StringBuffer对象
		StringBuffer buffer = new StringBuffer(matrix.length);
		//从头到尾遍历一次数组
		for (boolean item : matrix) {
			buffer.append(item?'R':'W');
		}
		
		ContentValues values = new ContentValues();
		values.put("fileid", fileid);
		values.put("userid", userid);
		// Score and time are reset to 0, so calling this for a paper already attempted restarts
		// its progress.
		values.put("score", "0");
		values.put("time", "0");
		values.put("rwmatrix", buffer.toString());

		// Updating an existing row keeps one row per fileid and userid; a row is inserted only the
		// first time.
		if (IsHaveScore(fileid, userid)){
			db.update("examscore", values, 
					"fileid = ? and userid = ? ", 
					new String[] { fileid, userid });
		}else{
			db.insert("examscore", null, values);
		}
	}
	
	/**
	 * 更新用户做题的进度等信息
	 * 
	 * @param fileid  试卷编号
	 * @param userid 用户编号
	 * @param score 分数等级
	 * @param usedTime  当前试卷用时
	 * @param currentSubjectLocation  当前题目位置
	 * @param answerFlag  正确标志位
	 */
	public void UpdateProfile(String fileid, String userid, int score, long usedTime, int currentSubjectLocation, boolean answerFlag) {
		
		// This needs a row from InitProfile: without one, getRwMatrix returns null and the next
		// line throws. currentSubjectLocation must lie in 0 to length-1.
		boolean[] matrix = getRwMatrix(fileid,userid);
		// Only this one answer changes, and the rest of the stored matrix is written back as it
		// was. Example: "WWW" with location 1 and true becomes "WRW".
		matrix[currentSubjectLocation] = answerFlag;
		
		StringBuffer buffer = new StringBuffer(matrix.length);
		for (boolean item : matrix) {
			buffer.append(item?'R':'W');
		}
		ContentValues values = new ContentValues();
		values.put("score", score);
		values.put("time", usedTime);
		values.put("score", score);
		values.put("rwmatrix", buffer.toString());

		// If no row matches, nothing is written.
		db.update("examscore", values, "fileid = ? and userid = ? ", new String[] { fileid, userid });
	}
	
	/**
	 * 获取试卷的分数
	 * @param fileid 试卷id
	 * @param userId 用户id
	 * 
	 * @return score 分数
	 */
	public int GetScore(String fileid,String userId) {
		int score = 0;
		Cursor cursor = db.query("examscore",new String[] { "score" }, 
				"fileid = ? and userid = ? ", 
				new String[] {fileid,userId}, null, null, null);
		cursor.moveToFirst();
		// If several rows match, the last one's score wins; with none, 0 is returned.
		while (!cursor.isAfterLast() && cursor.getString(0) != null) {
			score = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return score;
	}
	
	/**
	 * 获取当前试卷用时
	 * @param fileid 试卷id
	 * @param userId 用户id
	 * 
	 * @return
	 */
	public int GetExamTime(String fileid,String userId) {
		int time = 0;
		Cursor cursor = db.query("examscore",new String[] { "time" }, 
						"fileid = ? and userid = ? ", 
						new String[] {fileid,userId}, null, null, null);
		cursor.moveToFirst();
		// As in GetScore, the last matching row wins, and 0 is returned when none match.
		while (!cursor.isAfterLast() && cursor.getString(0) != null) {
			time = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return time;
	}

	/**
	 * 判断试卷是否已做过
	 * 
	 * @param fileid 试卷fileid
	 * @param userid 用户id
	 */
	public boolean IsHaveScore(String fileid, String userid) {
		
		Cursor cursor = db.query("examscore", null, "fileid = ? and userid = ? ",
				new String[] { fileid,userid}, null, null, null);
		// moveToFirst is true only when at least one row matches.
		boolean hasResult = cursor.moveToFirst();
		cursor.close();

		return hasResult;
	}
	
	/**
	 * 查询试卷对应的题目正确与错误的矩阵
	 * 
	 * @param fileid 试卷fileid
	 * @param userid 用户id
	 */
	public boolean[] getRwMatrix(String fileid, String userid) {
		boolean[] rwMatrix = null; 
		char[] cMatrix = null;
		Cursor cursor = db.query("examscore", 
				new String[] { "rwmatrix" }, 
				"fileid = ? and userid = ? ", 
				new String[] { fileid,userid}, null, null, null);
		
		cursor.moveToFirst();
		// The last matching row wins; a null column leaves cMatrix null.
		while (!cursor.isAfterLast() && cursor.getString(0) != null) {
			String matrixText = cursor.getString(0);
			cMatrix = matrixText.toCharArray();
			cursor.moveToNext();
		}
		cursor.close();
		
		// The result is null when there is no row or the text is null; an empty string gives an
		// empty array, not null.
		if(cMatrix != null){
			rwMatrix = new  boolean[cMatrix.length];
			if(rwMatrix.length > 0){
				// Only 'R' maps to true; every other character, 'W' included, maps to false.
				for(int i=0;i < cMatrix.length;i++)
					rwMatrix[i]= cMatrix[i] =='R'? true:false;
			}
		}
		
		return rwMatrix;
	}

	/**
	 * 按试卷fileid删除试卷做题记录
	 * 
	 * @param fileid 试卷id
	 * @param userid 用户id
	 */
	public void DeleteExamScoreRecord(String fileid, String userid) {
		// After this, UpdateProfile needs a new InitProfile call for the same fileid and userid.
		db.delete("examscore", "fileid = ? and userid = ? ",new String[] { fileid, userid });
	}
	
	/**
	 * 按用户id删除试卷做题记录
	 * 
	 * @param userid 用户id
	 */
	public void DeleteExamScoreByUserId(String userid){
		db.delete("examscore", "userid = ? ",new String[] { userid });
	}

	/**
	 * 清除用户试卷数据
	 * @param userid  用户编号
	 */
	public void DeletePaperTitleByUserId(String userid){
		db.delete("papertitle", "userid = ? ",new String[] { userid });
	}
	

	/**
	 * 把试卷信息保存到我的收藏
	 * 
	 * @param userhabit 我的偏好类
	 *
	 * @return 插入行号
	 */
	public Long SaveToFavorties(UserHabit userhabit) {

		Long num = new Long(0);
		// A record is saved only if none exists with the same fileid, userid and type. A duplicate
		// returns 0; otherwise the insert's row id is returned, which is -1 when the insert fails.
		UserHabit db_favorites = GetFavorites(userhabit);
		if (db_favorites == null) {
			ContentValues values = new ContentValues();
			values.put("fileid", userhabit.getFileid());
			values.put("userid", userhabit.getUserid());
			values.put("type", userhabit.getType());
			num = db.insert("userhabit",
					"fileid", values);
			Log.e("SaveToFavorties", "the row ID of the newly inserted row："
					+ num);
		}
		return num;
	}
	
	/**
	 * 获取我的收藏的试卷信息
	 * 
	 * @param userhabit 我的偏好类
	 */
	public UserHabit GetFavorites(UserHabit userhabit) {

		UserHabit new_userhabit = null;
		Cursor cursor = db.query("userhabit", null, 
				"fileid = ? and userid = ? and type = ? ", 
				new String[] {userhabit.getFileid(),userhabit.getUserid(),userhabit.getType()}, 
				null, null, null);
		
		cursor.moveToFirst();
		// Returns null when nothing matches; otherwise only id (position 0) and fileid (position
		// 1) are filled, taken from the last matching row.
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			new_userhabit = new UserHabit();
			new_userhabit.setId(cursor.getString(0));
			new_userhabit.setFileid(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();
		
		return new_userhabit;
	}
	
	/**
	 * 我的收藏列表数据
	 * 
	 * @param searchCondition 搜索关键字
	 * @param userid 用户编号
	 */
	public List<PaperTitleEntity> GetFavoritesList(String searchCondition, String userid){
		
		List<PaperTitleEntity> paperTitleList = new ArrayList<PaperTitleEntity>();
		// An empty keyword drops the LIKE clause and its bind argument, so placeholders and
		// arguments always match. Each favourite joins only its own user's paper row.
		String sql = "select p.* from papertitle p ,userhabit u where u.fileid = p.fileid and u.userid = p.userid and u.userid = ? and u.type = 'collect'"
				+ ("".equals(searchCondition) ? "" : " and p.title like ? ");
		Cursor cursor = db.rawQuery(sql,"".equals(searchCondition) ? new String[] { userid } : new String[] { userid, "%" +searchCondition + "%" });
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			PaperTitleEntity paperTitleEntity = new PaperTitleEntity();
			// Unlike the other list methods, position 0, the row's own id, is kept through set_id.
			paperTitleEntity.set_id(cursor.getString(0));
			paperTitleEntity.setFileid(cursor.getString(1));
			paperTitleEntity.setTitle(cursor.getString(2));
			paperTitleEntity.setExcamType(cursor.getString(3));
			paperTitleEntity.setDescrition(cursor.getString(4));
			paperTitleEntity.setCreator(cursor.getString(5));
			paperTitleEntity.setUrl(cursor.getString(6));
			paperTitleEntity.setFilename(cursor.getString(7));
			paperTitleList.add(paperTitleEntity);
			cursor.moveToNext();
		}
		cursor.close();
		
		return paperTitleList;
	}

	/**
	 * 把试卷id和用户id保存到表中
	 * 
	 * @param userhabit 用户偏好类
	 * @return 插入行号
	 */
	public Long SaveToLove(UserHabit userhabit) {
		Long num = new Long(0);
		// Works like SaveToFavorties; only the caller's type value tells the two kinds of record
		// apart.
		UserHabit db_love = GetLove(userhabit);

		if (db_love == null) {
			ContentValues values = new ContentValues();
			values.put("fileid", userhabit.getFileid());
			values.put("userid", userhabit.getUserid());
			values.put("type", userhabit.getType());
			num = db.insert("userhabit","fileid", values);
			Log.e("SaveToLove", "the row ID of the newly inserted row："+ num);
		}
		return num;
	}
	
	/**
	 * 获取喜欢的试卷信息
	 * 
	 *  @param userhabit  用户偏好类
	 */
	public UserHabit GetLove(UserHabit userhabit) {

		UserHabit new_userhabit = null;
		Cursor cursor = db.query("userhabit", null, 
				"fileid = ? and userid = ? and type = ? ", 
				new String[] {userhabit.getFileid(),userhabit.getUserid(),userhabit.getType()}, 
				null, null, null);
		cursor.moveToFirst();
		// Works like GetFavorites: null when nothing matches, and otherwise the id and fileid of
		// the last match.
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			new_userhabit = new UserHabit();
			new_userhabit.setId(cursor.getString(0));
			new_userhabit.setFileid(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();
		
		return new_userhabit;
	}

	/**
	 * 按用户删除用户收藏信息
	 * 
	 * @param userid 用户编号
	 */
	public void DeleteUserHabitByUserid(String userid) {
		
		// Removes this user's userhabit records of every type.
		db.delete("userhabit", 
				"userid = ? ",
				new String[] { userid });
	}
	
	/**
	 * 删除 试卷收藏的数据
	 * 
	 * @param fileid 试卷编号
	 * @param userid  用户编号
	 * @param type 用户偏好类型
	 */
	public int DeleteUserHabitInfo(String fileid, String userid,String type) {

		// Returns the number of rows deleted, which is 0 when nothing matched.
		int num = db.delete("userhabit", 
				"fileid = ? and userid = ? and type = ? ", 
				new String[] {fileid,userid,type});
		Log.e("DeleteUserHabitInfo", "受影响行数：" + num + "  删除的试卷的id：" + fileid);
		
		return num;
	}
}
