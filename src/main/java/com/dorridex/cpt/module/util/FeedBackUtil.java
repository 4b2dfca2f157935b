/*
 * Sends user feedback to the "FeedBack" SOAP service as one JSON parameter, and builds a GSM
 * base-station string for it.
 */
package com.dorridex.cpt.module.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.dorridex.cpt.bean.TbFeedBack;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.HashMap;

/**
 * 用户反馈：发送反馈和取基站位置
 */
public class FeedBackUtil {

	/**
	 * 把反馈以JSON串(参数tbFeedback)发给"FeedBack"服务
	 */
	public static void sendFeedBackInfo(TbFeedBack tbFeedBack) throws Exception {
		HashMap paramsMap = new HashMap();
		// Jackson serializes the bean through its getters into a single JSON string.
		paramsMap.put("tbFeedback", new ObjectMapper().writeValueAsString(tbFeedBack));
		// The returned data is not used, so only a thrown exception tells the caller that sending
		// failed.
		new SoapWebServiceUtil("FeedBack", "sendFeedBackInfo", paramsMap).getRespondData();
	}

	/**
	 * 当前基站："运营商代码,位置区码,基站号"；取不到时为"error"
	 */
	public static StringBuilder getBaseStationLoc(IdeaCodeActivity activity) {
		StringBuilder sb = new StringBuilder();
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// On a non-GSM network the cast throws ClassCastException, and with no location known
			// a null leads to NullPointerException; the catch turns both into "error".
			GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
			sb.append(tm.getNetworkOperator()).append(',').append(location.getLac()).append(',').append(location.getCid());
		} catch (Exception e) {
			// Clears any partial text already appended, such as the operator code, so the result
			// is exactly "error".
			sb.setLength(0);
			sb.append("error");
		}
		return sb;
	}
}
