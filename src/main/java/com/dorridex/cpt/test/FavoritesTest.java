/*
 * Calls FavoritesUtil.getFavoritesList with the test context and an empty string, then logs how
 * many entries it returns.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.module.util.FavoritesUtil;

import java.util.HashMap;
import java.util.List;

public class FavoritesTest extends AndroidTestCase {

	private static final String TAG = "FavoritesTest";

	public void getFavoritesListTest() {
		List<HashMap<String, Object>> dataList = FavoritesUtil.getFavoritesList(this.getContext(), "");

		Log.i(TAG, dataList.size() + "");
	}
}
