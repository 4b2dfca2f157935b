/*
 * Manual checks that ask AnnounceUtil for the top focus entries and for one page of announcements.
 * Each check only logs how many items came back.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.bean.TbAnnounce;
import com.dorridex.cpt.bean.TbFocus;
import com.dorridex.cpt.entity.Paging;
import com.dorridex.cpt.module.util.AnnounceUtil;

import java.util.List;

public class AnnounceTest extends AndroidTestCase {

	private static final String TAG = "AnnounceTest";

	public void getTop5Focus() throws Exception {
		List<TbFocus> list = AnnounceUtil.getTop5Focus();
		Log.i(TAG, list.size() + "");
	}

	public void getAnnounceList() throws Exception {
		int nowpage = 1;
		int pagesize = 10;
		// Page 1 with 10 rows per page, passed to Paging as current page first and then page size.
		Paging p = new Paging(nowpage, pagesize);
		List<TbAnnounce> list = AnnounceUtil.getAnnounceForList(p);
		Log.i(TAG, list.size() + "");
	}
}
