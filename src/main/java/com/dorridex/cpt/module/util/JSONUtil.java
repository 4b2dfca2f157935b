/*
 * Parses JSON text into plain Java collections by walking the parsed tree recursively.
 */
package com.dorridex.cpt.module.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 把JSON文本转成Java对象：数组为ArrayList，对象为HashMap&lt;String,Object&gt;，逐层转换
 */
public class JSONUtil {

	public static Object parseJsonResponse(String text) throws JSONException {
		if (text == null) {
			// A null text is reported as JSONException, so callers handle a single exception type.
			throw new JSONException("no JSON text");
		}
		// nextValue reads only the first value, so text after it is ignored. For example,
		// [1,{"a":2}] becomes the list [1, {a=2}].
		return convert(new JSONTokener(text).nextValue());
	}

	private static Object convert(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		// Strings, numbers, booleans and JSONObject.NULL pass through unchanged, so a JSON null
		// comes back as JSONObject.NULL rather than Java null.
		return value;
	}
}
