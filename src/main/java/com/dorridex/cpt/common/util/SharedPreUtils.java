/*
 * Reads and writes string values in the private "settings" preferences file, fetching the file on
 * each call.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存取（当前科目"mydx"、各题库的状态等）；
 * 用到时才取SharedPreferences，界面构造时即可创建
 */
public class SharedPreUtils {

	private static final String PREF_NAME = "settings";
	private final Context context;

	public SharedPreUtils(Context context) {
		this.context = context;
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public void addOrModify(String key, String value) {
		// commit writes synchronously, blocking the calling thread until the file is saved; its
		// boolean result is ignored.
		getPrefs().edit().putString(key, value).commit();
	}
}
