/*
 * Stores login details in the CommonSetting.SHARED_PREF_FILE_NAME preferences file. Login state
 * means the given key holds a non-empty value. Points are read from a second file,
 * KEY_FILE_POINTS, keyed by the stored user id.
 */
package com.dorridex.cpt.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorridex.cpt.common.util.CommonSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息的存取（SharedPreferences文件CommonSetting.SHARED_PREF_FILE_NAME）
 */
public class DBAccess {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 该键有值即视为已登录 */
	public static boolean isLogin(Context context, String key) {
		String value = getProfileRecord(context, key);
		// An empty string counts as logged out, just like a missing key.
		return value != null && value.length() > 0;
	}

	/** 取记录，不存在时返回null */
	public static String getProfileRecord(Context context, String key) {
		return getPrefs(context).getString(key, null);
	}

	public static void deleteProfile(Context context, String key) {
		getPrefs(context).edit().remove(key).commit();
	}

	/** 保存登录用户名和用户ID */
	public static void genLoginUserInfo(Context context, String nameKey, String name, String idKey, String id) {
		// Both pairs go through one editor and one commit, so name and id are saved together.
		getPrefs(context).edit().putString(nameKey, name).putString(idKey, id).commit();
	}

	/** 登录用户的学习积分：用户ID -> 积分（存于CommonSetting.KEY_FILE_POINTS，未记录为0），未登录时为空 */
	public static Map<String, String> getUserPoints(Context context) {
		Map<String, String> points = new HashMap<String, String>();
		// Reads the login id from the main file and then looks up that id in the points file. For
		// example, id "42" with no stored entry gives {"42": "0"}.
		String userId = getProfileRecord(context, CommonSetting.loginUserId);
		if (userId != null && userId.length() > 0) {
			SharedPreferences prefs = context.getSharedPreferences(CommonSetting.KEY_FILE_POINTS, Context.MODE_PRIVATE);
			points.put(userId, prefs.getString(userId, "0"));
		}
		return points;
	}
}
