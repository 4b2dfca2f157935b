/*
 * Supplies a bare HttpGet as the request object for GET-based services. BaseHttpReqService sets
 * its URI from buildHttpUrl afterwards.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 定义构造基本的HttpGet请求方法
 */
public abstract  class BaseHttpGetRequestService extends BaseHttpReqService{

	public BaseHttpGetRequestService(Context context) {
		super(context);
	}

	@Override
	protected HttpRequestBase buildHttpRequest() {
		return new HttpGet();
	}
}
