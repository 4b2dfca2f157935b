/*
 * Helpers that turn JSON text into plain Java values using org.json. getJSON reads named string
 * fields from one object. The two-argument getJSONArray turns every array element into a map of
 * the requested keys. The three-argument form finds the first element whose key[0] value matches a
 * given string and returns its key[1] value. Parse errors and missing keys are caught and reported
 * as a null result rather than thrown.
 */
package com.dorridex.cpt.json;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {

	public Json() {

	}

	public String[] getJSON(String content, String[] key) {
		int keyNum = key.length;
		String[] string = new String[keyNum];
		try {
			// A leading [ is removed so that text like [{"a":"1"}] is parsed as its inner object.
			if (content.indexOf("[") == 0) {
				content = content.substring(1, content.length());
			}

			if (content.lastIndexOf("]") == content.length()) {
				content = content.substring(0, content.length() - 1);
			}

			JSONObject localJSONObject = new JSONObject(content);
			for (int i = 0; i < keyNum; i++) {
				// getString throws for a missing key, so one absent key discards every value and
				// the method returns null. Non-string values come back in their string form.
				string[i] = localJSONObject.getString(key[i]);
				System.out.println(key[i] + "===string===" + localJSONObject.getString(key[i]));
			}

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();

			return null;
		}
		return string;

	}

	// 通过JSONArray获取
	public ArrayList<HashMap<String, Object>> getJSONArray(String content, String[] key) {
		try {
			JSONArray ary = new JSONArray(content);
			ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.optJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < key.length; j++) {
					// Every requested key must exist in every element; one missing key makes the
					// whole call return null instead of a partial list. Example: keys {id,name}
					// over [{id:1,name:a}] give one map {id=1,name=a}.
					map.put(key[j], obj.getString(key[j]));
					System.out.println(key[j] + "===" + obj.getString(key[j]));
				}
				resultList.add(map);
			}
			return resultList;
		} catch (JSONException e) {
			Log.e("xxxxxx", "" + e);
			e.printStackTrace();
			return null;
		}
	}

	public String getJSONArray(String content, String[] key, String stringtype) {

		try {

			String result = "";

			JSONArray jsonArray = toJSONArray(content);
			ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				// key must have at least two entries: key[0] names the field compared with
				// stringtype, and key[1] names the field returned.
				String type = obj.getString(key[0]);

				// The first match wins. For example, key {type,url} with stringtype "b" over
				// [{type:a,url:x},{type:b,url:y}] returns "y".
				if (type.equals(stringtype)) {
					result = obj.getString(key[1]);
					return result;
				}

			}

		} catch (JSONException e) {
			Log.e("xxxxxx", "" + e);
			e.printStackTrace();
			return null;
		}
		// Reached when no element matches, giving the same null as a parse error.
		return null;

	}

	/**
	 * Parses array text and throws JSONException to the caller instead of catching it.
	 */
	public static JSONArray toJSONArray(String content) throws JSONException {
		JSONArray localJSONArray = new JSONArray(content);
		return localJSONArray;
	}

}
