/*
 * Builds a SOAP 1.1 envelope by hand, POSTs it with HttpURLConnection, and parses the reply with a
 * namespace-aware pull parser into a tree of ksoap2 SoapObjects. getRespondData runs the whole
 * exchange in one blocking call. readElement turns each XML element into a SoapObject, a String or
 * an empty anyType object, and a Fault body becomes a thrown SoapFault. The service URL also
 * serves as the request namespace.
 */
package com.dorridex.cpt.net;

import android.util.Xml;

import com.dorridex.cpt.common.util.CommonSetting;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * 调用Web服务：把方法和参数包成SOAP请求POST到CommonSetting.WebServiceUrl + 服务名，
 * 返回响应中的结果元素（列表结果是一个元素，其属性为各项）
 */
public class SoapWebServiceUtil {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final int TIMEOUT = 15000;

	private final String service;
	private final String method;
	private final Map params;

	public SoapWebServiceUtil(String service, String method, Map params) {
		this.service = service;
		this.method = method;
		this.params = params;
	}

	public SoapObject getRespondData() throws Exception {
		// A base URL ending in "/" plus "Member" is both the POST target and the namespace of the
		// method element.
		String namespace = CommonSetting.WebServiceUrl + service;
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>")
				.append("<ns:").append(method).append(" xmlns:ns=\"").append(namespace).append("\">");
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Each parameter becomes a child element named after its key, holding its value's
				// escaped string form. A null value is sent as the text "null".
				body.append('<').append(entry.getKey()).append('>')
						.append(escape(String.valueOf(entry.getValue())))
						.append("</").append(entry.getKey()).append('>');
			}
		}
		body.append("</ns:").append(method).append("></soap:Body></soap:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(namespace).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// The action header is the bare method name in quotes, the same name as the method
		// element.
		conn.setRequestProperty("SOAPAction", "\"" + method + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For a status of 400 or above the error stream is read, so a Fault body sent with an
		// error status is still parsed below, where getInputStream would throw.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces processed, getName returns local names, so "Body" and "Fault" match
			// whatever prefix the server uses.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "utf-8");
			// 找到Body下的第一个元素：方法的响应或Fault
			while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
				// Reaching the end without a Body start tag ends the scan with an exception
				// instead of looping forever.
				if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
					throw new Exception("no SOAP body in response of " + service + "." + method);
				}
			}
			// Moves to the first element inside Body, which is either the method response or the
			// Fault.
			parser.nextTag();
			Object response = readElement(parser);
			// After readElement the parser sits on that element's end tag, whose local name tells
			// whether it was a Fault.
			if ("Fault".equals(parser.getName())) {
				SoapObject fault = (SoapObject) response;
				throw new SoapFault(fault.getPropertyAsString("faultcode"), fault.getPropertyAsString("faultstring"));
			}
			if (!(response instanceof SoapObject) || ((SoapObject) response).getPropertyCount() == 0) {
				throw new Exception("empty response of " + service + "." + method);
			}
			// The result is the first child of the response element, and its properties are what
			// callers read with getProperty.
			return (SoapObject) ((SoapObject) response).getProperty(0);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	/** 读取当前元素：有子元素为SoapObject，只有文字为String，空元素为anyType */
	private static Object readElement(XmlPullParser parser) throws Exception {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		int event;
		// Nested end tags are consumed by the recursive calls, so the first END_TAG seen here
		// closes the current element.
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.addProperty(name, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		// Whitespace text between child elements is collected too, but it is dropped whenever any
		// child exists.
		if (object.getPropertyCount() > 0) {
			return object;
		}
		// For example <code>1</code> yields "1" and <userId/> yields an anyType SoapObject.
		return text.length() > 0 ? text.toString() : new SoapObject(object.getNamespace(), "anyType");
	}

	private static String escape(String text) {
		// The ampersand is replaced first, so the ampersands of the entities added next are not
		// escaped twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
