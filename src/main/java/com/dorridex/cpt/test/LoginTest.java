/*
 * Logs in a sample user through LoginUtil with task type 8, then logs the "code" and "userId"
 * entries of the returned map.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.MD5;
import com.dorridex.cpt.module.util.LoginUtil;

import java.util.Map;

public class LoginTest extends AndroidTestCase {

	private static final String TAG = "LoginTest";

	public void loginUserTest() throws Exception {
		TbUser tbUser = new TbUser();
		tbUser.setUserName("测试用户");
		// The password is MD5-encoded before it is set, so the bean carries the encoded form of
		// "123".
		tbUser.setUserPassword(MD5.MD5Encode("123"));
		tbUser.setTaskType(8);

		Map<String, String> map = LoginUtil.userLogin(tbUser);
		Log.i(TAG, map.get("code") + " " + map.get("userId"));
	}
}
