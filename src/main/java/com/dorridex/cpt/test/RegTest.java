/*
 * Exercises RegUtil in three ways: the username input check on a string of symbols, the email
 * check, and registering a user whose id comes from the current time. Each result is logged.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.DateTimeUtil;
import com.dorridex.cpt.module.util.RegUtil;

import java.util.Date;
import java.util.Map;

public class RegTest extends AndroidTestCase {

	private static final String TAG = "RegTest";

	public void userNametest() {
		String username = "^%$&*(";
		boolean b = RegUtil.checkUsernameInput(username);
		Log.i(TAG, b + "");
	}

	public void checkEmailTest() throws Exception {

		int code = RegUtil.checkEmail("user3@mail.example");
		Log.i(TAG, "返回的code为：" + code);
	}

	public void regUserTest() throws Exception {
		TbUser user = new TbUser();
		new Date();
		// The id is whatever date2Time returns parsed as a long, so that string must contain only
		// digits or parseLong throws.
		user.setUserId(Long.parseLong(DateTimeUtil.date2Time()));
		user.setUserName("X");
		user.setUserEmail("user2@mail.example");
		user.setUserPassword("123");
		Map regMap = RegUtil.regUser(user);

		Log.i(TAG, "返回的code为：" + regMap.get("code"));
	}

}
