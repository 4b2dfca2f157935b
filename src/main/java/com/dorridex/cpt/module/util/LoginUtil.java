/*
 * Logs a user in through the SOAP "Member" service. The TbUser is serialized with Jackson, read
 * back as an org.json object and sent as a JSON string; the reply's code, userId and userName come
 * back as strings in a map. parseDate stands apart and gives the current time cut to whole
 * seconds.
 */
package com.dorridex.cpt.module.util;

import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class LoginUtil {
	private static final String TAG = "LoginUtil";
	private static HashMap paramsMap = null;
	
	public static Date parseDate() {
        Date result = null;
        try {
            Date date = new Date();
            // Formatting and then parsing with the same pattern drops the milliseconds, so
            // 10:15:30.750 becomes 10:15:30.000. Null is returned only if parsing fails.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = formatter.format(date);
            result = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
	
	public static Map userLogin(TbUser tbUser) throws Exception {
		Map returnMap = new HashMap();
    	JSONObject json = convertUser2JSONObject(tbUser);
    	
        // paramsMap is a static field that is replaced on every call, so it keeps the last call's
        // parameters between calls.
        paramsMap = new HashMap();
        paramsMap.put("tbUser", json.toString());
        
        SoapWebServiceUtil stockSoap = new SoapWebServiceUtil("Member", "loginUser", paramsMap);
        SoapObject soapObject = (SoapObject)stockSoap.getRespondData();
        String code = soapObject.getProperty("code").toString();
        String userId = soapObject.getProperty("userId").toString();
        String userName = soapObject.getProperty("userName").toString();
        returnMap.put("code", code);
        returnMap.put("userId", userId);
        returnMap.put("userName", userName);
		return returnMap;
	}
	
    private static JSONObject convertUser2JSONObject(TbUser tbUser){
    	JSONObject json = null;
        try {
	    	ObjectMapper objectMapper = new ObjectMapper();
	    	// Dates in the user are written in this pattern instead of Jackson's default. Any
	    	// serialization or JSON error makes the method return null.
	    	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	objectMapper.getSerializationConfig().setDateFormat(dateFormat);
			String result = objectMapper.writeValueAsString(tbUser);
			json = new JSONObject(result);
    	}catch (IOException e) {
			e.printStackTrace();
    	}catch (JSONException e) {
            e.printStackTrace();
    	}
    	return json;
    }
}
