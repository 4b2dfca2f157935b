/*
 * Builds a feedback bean with only a title and content set and sends it through FeedBackUtil. The
 * second method has an empty body.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;

import com.dorridex.cpt.bean.TbFeedBack;
import com.dorridex.cpt.module.util.FeedBackUtil;

public class FeedBackTest extends AndroidTestCase {

	private static final String TAG = "FeedBackTest";

	public void sendFeedBackTest() throws Exception {
		TbFeedBack tbFeedBack = new TbFeedBack();
		tbFeedBack.setFeedbackTitle("我是标题啊");
		tbFeedBack.setFeedbackContent("我是content");
		FeedBackUtil.sendFeedBackInfo(tbFeedBack);
	}

	public void getFeedBackTest() {

	}
}
