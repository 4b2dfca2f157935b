/*
 * Groups app-wide actions: a confirmed exit, and two calls to the SOAP "Member" service for user
 * points. exitSys asks for confirmation and only then stops MainService and ends the app.
 * uploadUserPoints sends a batch of point totals as JSON, and getUserPoint reads one user's point
 * and grade.
 */
package com.dorridex.cpt.module.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.logic.ExitApplication;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.ksoap2.serialization.SoapObject;

public class MainUtil {
	private static String TAG = "MainUtil";

	/**
	 * 退出系统
	 * 
	 * @param activity
	 */
	public static void exitSys(final Activity activity) {
		AlertDialog.Builder ab = new AlertDialog.Builder(activity); 
		ab.setTitle("退出提示"); 
		ab.setMessage("您真的要退出吗?"); 
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{ 
		     @Override 
		     public void onClick(DialogInterface dialog, int which) 
		     { 
					// The service is stopped from the activity, while it is still usable as a
					// Context, before exit() runs.
					Intent it = new Intent(activity,
							MainService.class);
					activity.stopService(it);
					ExitApplication.getInstance().exit();
		     } 
		}); 
		// With a null listener, pressing Cancel still closes the dialog and leaves the app
		// running.
		ab.setNegativeButton("取消", null); 
		ab.create().show();	
	}
	
    /**
     * Keys must be user ids whose toString parses as a long, and values point counts whose toString
     * parses as an int. Otherwise NumberFormatException is thrown before anything is sent.
     */
    public static void uploadUserPoints(Map userMaps) throws Exception {
    	List<TbUser> users = new ArrayList<TbUser>();
    	
        // Each key-value pair becomes one TbUser; for example, {"7": 120} gives a user with id 7
        // and point 120. The list is then sent as one JSON array string under userList.
        Object[] keySets = userMaps.keySet().toArray();
        for (int i = 0; i< keySets.length; i++) {
        	TbUser user = new TbUser();
        	user.setUserId(Long.parseLong(keySets[i].toString()));
        	user.setUserPoint(Integer.valueOf(userMaps.get(keySets[i]).toString()));
        	users.add(user);
        }
        
    	ObjectMapper objectMapper = new ObjectMapper();
		String usersJson = objectMapper.writeValueAsString(users);
        
        HashMap paramsMap = new HashMap();
        paramsMap.put("userList", usersJson);
        SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "uploadUserPoints", paramsMap);
        SoapObject soapObject = (SoapObject)memberSoap.getRespondData();
        // The reply is only logged and nothing is returned, so a caller learns of failure only
        // through a thrown exception.
        Log.i(TAG, soapObject.toString());
    }
    
    public static Map getUserPoint(long userid) throws Exception {
        HashMap paramsMap = new HashMap();
        paramsMap.put("userid", userid);
        SoapWebServiceUtil memberSoap = new SoapWebServiceUtil("Member", "getUserPoint", paramsMap);
        SoapObject soapObject = (SoapObject)memberSoap.getRespondData();
        Log.i(TAG, soapObject.toString());
        
        HashMap map = new HashMap();
        // Both values stay strings, read from userPoint and gradeName in the reply.
        map.put("point", soapObject.getPropertyAsString("userPoint"));
        map.put("grade", soapObject.getPropertyAsString("gradeName"));
		return map;
    }
}
