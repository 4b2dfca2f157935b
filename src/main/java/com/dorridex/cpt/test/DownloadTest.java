/*
 * Calls DownloadUtil.getDownloadList with the test context and an empty string, then logs how many
 * entries it returns.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.module.util.DownloadUtil;

import java.util.HashMap;
import java.util.List;

public class DownloadTest extends AndroidTestCase {

	private static final String TAG = "DownloadTest";

	public void getDownloadListTest() {
		List<HashMap<String, Object>> dataList = DownloadUtil.getDownloadList(
				this.getContext(), "");

		Log.i(TAG, dataList.size() + "");
	}

}
