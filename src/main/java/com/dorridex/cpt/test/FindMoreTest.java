/*
 * Fetches the newest exam paper list for one fixed user id through FindMoreUtil and logs its size.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.module.util.FindMoreUtil;

import java.util.List;
import java.util.Map;

public class FindMoreTest extends AndroidTestCase {

	private static final String TAG = "FindMoreTest";

	public void getNewExamPapersForList() throws Exception {
		// The id is larger than the int range, so it is parsed into a long.
		long loginUserId = Long.parseLong("121121212800");
		List<Map> list = FindMoreUtil.getNewExamPapersForList(loginUserId);
		Log.i(TAG, list.size() + "");
	}
}
