/*
 * Validates registration input locally with two precompiled regular expressions, and calls the
 * "Member" SOAP service through SoapWebServiceUtil to check an email and to register a user. The
 * service calls block on network I/O and pass every failure up as an exception, so they belong off
 * the UI thread, while the input checks are pure.
 */
package com.dorridex.cpt.module.util;

import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 用户注册：输入检查和"Member"服务的注册调用
 */
public class RegUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Here \w covers ASCII letters, digits and underscore, and the second range is the common CJK
	 * ideograph block.
	 */
	private static final Pattern USERNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5]{2,20}$");

	/**
	 * 注册用户，返回的map中"code"为结果码，"userId"为新用户的ID
	 */
	public static Map regUser(TbUser tbUser) throws Exception {
		HashMap paramsMap = new HashMap();
		// The whole bean goes as one parameter holding its Jackson JSON form.
		paramsMap.put("tbUser", new ObjectMapper().writeValueAsString(tbUser));
		SoapObject object = new SoapWebServiceUtil("Member", "regUser", paramsMap).getRespondData();
		Map returnMap = new HashMap();
		// Both values are copied out as strings, so callers parse them themselves.
		returnMap.put("code", object.getProperty("code").toString());
		returnMap.put("userId", object.getProperty("userId").toString());
		return returnMap;
	}

	/**
	 * 邮箱是否可用：0为已被注册，其他为可用
	 */
	public static int checkEmail(String email) throws Exception {
		HashMap paramsMap = new HashMap();
		paramsMap.put("email", email);
		SoapObject object = new SoapWebServiceUtil("Member", "checkEmail", paramsMap).getRespondData();
		// A non-numeric code makes parseInt throw NumberFormatException.
		return Integer.parseInt(object.getProperty("code").toString());
	}

	public static boolean checkEmailInput(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 用户名为2到20个汉字、字母、数字或下划线 */
	public static boolean checkUsernameInput(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}
}
