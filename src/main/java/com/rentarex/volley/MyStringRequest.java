/*
 * Volley StringRequest that supplies a fixed parameter map through getParams. Volley's default
 * body encoding turns that map into a form-encoded request body.
 */
package com.rentarex.volley;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 带表单参数的字符串请求（POST时参数放在请求体中）
 */
public class MyStringRequest extends StringRequest {

	private final Map<String, String> params;

	public MyStringRequest(int method, String url, Map<String, String> params,
			Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// A null map leaves the request without a body.
		return params;
	}
}
