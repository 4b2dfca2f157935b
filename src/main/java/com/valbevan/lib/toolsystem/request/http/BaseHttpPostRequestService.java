/*
 * Builds POST requests. buildHttpRequest asks the subclass for a body through buildPostHttpEntity
 * and attaches it to a new HttpPost. BaseHttpReqService sets the URI afterwards.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 定义构造基本的HttpPost请求方法
 */
public abstract class BaseHttpPostRequestService extends BaseHttpReqService{

	public BaseHttpPostRequestService(Context context) {
		super(context);
	}

	protected abstract HttpEntity buildPostHttpEntity();
	
	@Override
	protected HttpRequestBase buildHttpRequest() {
		HttpEntity postHttpEntity = buildPostHttpEntity();
		
		HttpPost httpPost = new HttpPost();
		// A null entity still yields a POST, just one without a body.
		if(postHttpEntity != null){
			httpPost.setEntity(postHttpEntity);
		}
		return httpPost;
	}

}
