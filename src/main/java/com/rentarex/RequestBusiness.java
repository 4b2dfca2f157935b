/*
 * Builds an XML registration record from the caller's fields and sends it as a form POST to the
 * fixed interfaceURL. getRegisterXML escapes each text field and adds a Password value from
 * EncryptUtils.getRegisterCode. userRegister then passes the XML through Utils.charToUTF8, stores
 * it under the key "xml" and queues a MyStringRequest on the shared Volley queue from
 * RequestManager. The outcome reaches only the two listeners.
 */
package com.rentarex;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.rentarex.volley.MyStringRequest;
import com.utils.Utils;
import com.utils.checkutils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装请求
 * 
 */
public class RequestBusiness {

	private static Gson gson = new Gson();

	/**
	 * Static and replaced with a new map on every userRegister call, so a request built earlier
	 * keeps the map object it was given.
	 */
	private static Map<String, String> params;// 参数Map

	// 公用的url
	public static final String interfaceURL = "http://www.registration-service.example/CheckRegisterService.asmx/CheckString";

	/**
	 * 获取注册结构的xml格式字符串，例如：<?xml version="1.0" ?><root><ID>LP-L22
	 * T-A02</ID><Status>On</Status><MachineCode>L</MachineCode
	 * ><CombineCode>L22T-A0
	 * 2L</CombineCode><Course>6666</Course><username></username
	 * ><Password>67616</Password></root>
	 */
	private static String getRegisterXML(String ID, String MachineCode,
			String CombineCode, String Course, String username) {
		// A null argument becomes the text "null", because escapeXml returns null and string
		// concatenation prints it that way. Password is not escaped, and getRegisterCode receives
		// the raw MachineCode and Course, not the escaped ones.
		String XML = "<?xml version=\"1.0\" ?><root>" + "<ID>" + escapeXml(ID) + "</ID>"
				+ "<Status>On</Status>" + "<MachineCode>" + escapeXml(MachineCode)
				+ "</MachineCode>" + "<CombineCode>" + escapeXml(CombineCode)
				+ "</CombineCode>" + "<Course>" + escapeXml(Course) + "</Course>"
				+ "<username>" + escapeXml(username) + "</username>" + "<Password>"
				+ EncryptUtils.getRegisterCode(MachineCode, Course)
				+ "</Password>" + "</root>";
		return XML;
	}

	// 转义XML特殊字符，null原样返回
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		// The ampersand must be replaced first so the entities added later are not escaped again:
		// "a<b&c" gives "a&lt;b&amp;c", while the reverse order would turn "&lt;" into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * 
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param succesListener
	 *            注册响应监听
	 * @param erroListener
	 *            错误响应监听
	 */
	public static void userRegister(Context context, String ID,
			String MachineCode, String CombineCode, String Course,
			String username, Listener<String> succesListener,
			ErrorListener erroListener) {
		params = new HashMap<String, String>();
		String xml = Utils
				.charToUTF8(getRegisterXML(ID, MachineCode, CombineCode,
						Course, username));
		params.put("xml", xml);
		// If RequestManager.init has not run, the queue is created here from this context.
		RequestQueue queue = RequestManager.getQueueInstance(context);
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,
				interfaceURL, params, succesListener, erroListener);
		// Adding to the queue only schedules the POST, so this method returns at once and the
		// response or error arrives later through the listeners.
		queue.add(stringRequest);
	}

	public static void makePostTYRequest() {
	}

}
