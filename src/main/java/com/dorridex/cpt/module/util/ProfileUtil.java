/*
 * Sends a TbScore to the "Score" SOAP service's submitScore method as JSON text, converted through
 * Jackson and org.json the same way MemberUtil converts users.
 */
package com.dorridex.cpt.module.util;

import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUtil {
	private static final String TAG = "ProfileUtil";
	
	/**
	 * 服务器端的成绩录入
	 */
	public static void submitScore(TbScore tbScore) throws Exception{
		JSONObject json = convertScore2JSONObject(tbScore);
		HashMap paramsMap = new HashMap();
		paramsMap.put("tbScore", json.toString());
		SoapWebServiceUtil regSoap = new SoapWebServiceUtil("Score", "submitScore", paramsMap);
		// The response is requested but ignored, so a failure only shows up as a thrown exception.
		regSoap.getRespondData();
	}
	
	/**
	 * Returns null when Jackson or org.json throws; the exception is only printed.
	 */
	private static JSONObject convertScore2JSONObject(TbScore tbScore){
		JSONObject json = null;
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			String result = objectMapper.writeValueAsString(tbScore);
			json = new JSONObject(result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
