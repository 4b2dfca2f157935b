/*
 * Member-account helpers: two confirmation dialogs that clear local login state, and thin wrappers
 * over the "Member" SOAP service. Each service wrapper puts its arguments in a map, builds a
 * SoapWebServiceUtil from a service and method name, reads the response SoapObject and pulls out a
 * "code" property or user fields. The two update calls first turn a TbUser into JSON text through
 * Jackson and org.json. Both dialogs read or delete the "loginUserId" and "loginUserName" profile
 * records through DBAccess, so they rely on those keys being written at login.
 */
package com.dorridex.cpt.module.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.DateTimeUtil;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.net.SoapWebServiceUtil;
import com.dorridex.cpt.ui.LoadingActivity;
import com.dorridex.cpt.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class MemberUtil {
	private static final String TAG = "MemberUtil";
	
	/**
	 * Only the positive button acts: it deletes both login profile records, opens MainActivity,
	 * finishes the current activity and applies the right-slide transition; the negative button
	 * just dismisses the dialog.
	 */
	public static void cleanLoginInfo(final Activity activity){
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle("清除数据提示");
		ab.setMessage("您真的要清空登录信息吗?");
		ab.setPositiveButton("确定", 
				new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				DBAccess.deleteProfile(activity, "loginUserName");
				DBAccess.deleteProfile(activity, "loginUserId");
				Intent it = new Intent(activity, MainActivity.class);
				activity.startActivity(it);
				activity.finish();
				// overridePendingTransition must follow startActivity and finish so the animation
				// applies to this switch.
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		ab.setNegativeButton("取消",null);
		ab.create().show();
	}
	
	/**
	 * On confirm, removes the user in a fixed order: log out locally, delete local database rows,
	 * delete the user's files, then hand the server-side removal to LoadingActivity.
	 */
	public static void deleteUserTips(final DataHelper dataHelper, final Activity activity){
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle("删除用户提示");
		ab.setMessage("您真的要将个人信息从远程服务器中清除吗?");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {
				//1.退出删除登录信息
				String userId = DBAccess.getProfileRecord(activity, "loginUserId");
				DBAccess.deleteProfile(activity, "loginUserId");
				DBAccess.deleteProfile(activity, "loginUserName");
				//2.清除所有本地数据库记录
				dataHelper.DeletePaperTitleByUserId(userId);
				dataHelper.DeleteUserHabitByUserid(userId);
				dataHelper.DeleteExamScoreByUserId(userId);
				// The DataHelper passed in is closed here, so the caller must not use it after
				// confirming.
				dataHelper.Close();
				//3.清除所有本地数据(文件,电子试卷)
				String userDir = CommonSetting.SDCardDiretory + userId;
				File userFileDir = new File(userDir);
				// listFiles returns null when the directory is missing or unreadable, which the
				// check skips; only direct children are deleted, and File.delete leaves any
				// non-empty subdirectory in place.
				File []files = userFileDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
				//4.执行从服务器清除用户的所有痕迹
				TbUser tbUser = new TbUser();
				// If no login id was stored, userId is null and Long.parseLong throws
				// NumberFormatException.
				tbUser.setUserId(Long.parseLong(userId));
				tbUser.setTaskType(9);
				Intent intent = new Intent();  
		        Bundle mBundle = new Bundle();  
		        // LoadingActivity receives the TbUser as a Serializable extra under the key
		        // "fileNameTag".
		        mBundle.putSerializable("fileNameTag", tbUser);
		        intent.putExtras(mBundle);  
		        intent.setClass(activity, LoadingActivity.class);  
		        activity.startActivity(intent);//开始执行进程跳转
			}
		});
		ab.setNegativeButton("取消",null);
		ab.create().show();
	}

	/**
	 * 根据用户Id删除用户信息
	 */
	public static int deleteUser(long id) throws Exception {
		HashMap paramsMap = new HashMap();
		paramsMap.put("id", id);
		SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "deleteUser", paramsMap);
		SoapObject object = memberSoap.getRespondData();
		// The "code" property is parsed as an int; a non-numeric value throws
		// NumberFormatException to the caller.
		int code = Integer.parseInt(object.getProperty("code").toString());
		return code;
	}
	/**
	 * 用户信息修改
	 */
	public static int updateUserInfo(TbUser tbUser) throws Exception {
		// The whole user is sent as one JSON string parameter named "tbUser".
		JSONObject json = convertUser2JSONObject(tbUser);
		HashMap paramsMap = new HashMap();
		paramsMap.put("tbUser", json.toString());
		SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "updateUserInfo", paramsMap);
		SoapObject object = memberSoap.getRespondData();
		int code = Integer.parseInt(object.getProperty("code").toString());
		return code;
	}
	/**
	 * 根据登录用户得到用户信息
	 */
	public static TbUser getUserInfo(long loginUserId) throws Exception {
		HashMap paramsMap = new HashMap();
		paramsMap.put("loginUserId", loginUserId);
		SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "getUserInfo", paramsMap);
		SoapObject soapObject = memberSoap.getRespondData();
		String userName = soapObject.getPropertyAsString("userName");
		String userEmail = soapObject.getPropertyAsString("userEmail");
		String userSex = soapObject.getPropertyAsString("userSex");
		// Province and city ids are parsed to int, so a non-numeric value aborts the call with
		// NumberFormatException.
		int userProvinceId = Integer.parseInt(soapObject.getPropertyAsString("userProvinceId"));
		int userCityId = Integer.parseInt(soapObject.getPropertyAsString("userCityId"));
		String userSummary;
		// A value whose text contains "anyType" becomes an empty string; the same rule is applied
		// to userQQ below.
		if (soapObject.getPropertyAsString("userSummary").contains("anyType")) {
			userSummary = "";
		}else{
			userSummary = soapObject.getPropertyAsString("userSummary");
		}
		String userQQ;
		if (soapObject.getPropertyAsString("userQQ").contains("anyType")) {
			userQQ = "";
		} else {
			userQQ = soapObject.getPropertyAsString("userQQ");
		}
		TbUser tbUser = new TbUser();
		tbUser.setUserName(userName);
		tbUser.setUserEmail(userEmail);
		tbUser.setUserSex(userSex);
		tbUser.setUserProvinceId(userProvinceId);
		tbUser.setUserCityId(userCityId);
		// The birthday property's string form is converted by DateTimeUtil.string2Date.
		tbUser.setUserBirthday(DateTimeUtil.string2Date(soapObject.getProperty("userBirthday").toString()));
		tbUser.setUserSummary(userSummary);
		tbUser.setUserQQ(userQQ);
		return tbUser;
	}

	/**
	 * 用户信息修改——大改
	 */
	public static int updateUserInfoBig(TbUser tbUser) throws Exception {
		JSONObject json = convertUser2JSONObject(tbUser);
		HashMap paramsMap = new HashMap();
		paramsMap.put("tbUser", json.toString());
		// Same request shape as updateUserInfo; only the server method name differs.
		SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "updteUserInfoBig", paramsMap);
		SoapObject object = memberSoap.getRespondData();
		int code = Integer.parseInt(object.getProperty("code").toString());
		return code;
	}
	
	/**
	 * 向用户提供的email发送找回密码邮件
	 */
	public static Map sendForgetpasswordEmail(String email) throws Exception {
		HashMap paramsMap = new HashMap();
		paramsMap.put("email", email);
		SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "sendForgetpasswordEmail", paramsMap);
		SoapObject object = memberSoap.getRespondData();
		// Unlike the other calls, the code stays a String and is returned in a map under "code".
		String code = object.getProperty("code").toString();
		Map returnMap = new HashMap();
		returnMap.put("code", code);
		return returnMap;
	}
	
	/**
	 * Jackson writes the bean as JSON text, which is re-parsed into an org.json JSONObject; on
	 * IOException or JSONException the trace is printed and null is returned.
	 */
	private static JSONObject convertUser2JSONObject(TbUser tbUser){
		JSONObject json = null;
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			String result = objectMapper.writeValueAsString(tbUser);
			json = new JSONObject(result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
