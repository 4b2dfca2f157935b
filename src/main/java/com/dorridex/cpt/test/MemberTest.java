/*
 * Manual calls against MemberUtil and MainUtil with fixed ids. They cover deleting a user, a
 * partial profile update, a profile fetch with birthday formatting, and uploading and reading user
 * points. Results are only logged or ignored.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.DateTimeUtil;
import com.dorridex.cpt.module.util.MainUtil;
import com.dorridex.cpt.module.util.MemberUtil;

import java.util.HashMap;
import java.util.Map;

public class MemberTest extends AndroidTestCase {

	private static final String TAG = "MemberTest";

	public void deleteUser() throws Exception {
		// A negative id literal; the returned code is only logged.
		long id = -10024046;
		int code = MemberUtil.deleteUser(id);
		Log.i(TAG, code + "");
	}

	public void updateUserInfo() throws Exception {
		TbUser tbUser = new TbUser();
		tbUser.setUserId(20);
		tbUser.setUserEmail("user1@mail.example");
		int code = MemberUtil.updateUserInfo(tbUser);
		Log.i(TAG, code + "");
	}

	public void getUserInfo() throws Exception {
		long loginUserId = Long.parseLong("121216210058");
		TbUser tbUser = MemberUtil.getUserInfo(loginUserId);
		// getUserInfo must return a non-null user here, or reading the birthday throws
		// NullPointerException.
		String birthday = DateTimeUtil.date2String(tbUser.getUserBirthday());
		Log.i(TAG, birthday);
	}

	public void uploadUserPoints() throws Exception {
		// A raw map keyed by user id strings, each mapped to a points value that is also a string.
		Map map = new HashMap();
		map.put("121121212800", "90");
		map.put("121216210058", "110");

		MainUtil.uploadUserPoints(map);
	}

	public void getUserPoint() throws Exception {

		long loginUserId = Long.parseLong("121121212800");
		MainUtil.getUserPoint(loginUserId);
	}

}
