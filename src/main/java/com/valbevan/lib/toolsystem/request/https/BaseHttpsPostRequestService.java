/*
 * Builds an HttpPost for BaseHttpsReqService whose body comes from the subclass's
 * buildPostHttpEntity.
 */
package com.valbevan.lib.toolsystem.request.https;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class BaseHttpsPostRequestService extends BaseHttpsReqService{

	public BaseHttpsPostRequestService(Context context) {
		super(context);
	}

	@Override
	protected HttpRequestBase buildHttpRequest() {
		HttpEntity he=buildPostHttpEntity();
		HttpPost hp=new HttpPost();
		// A null entity leaves the POST without a body rather than failing the build.
		if(he!=null){
			hp.setEntity(he);
		}
		return hp;
	}

	protected abstract HttpEntity buildPostHttpEntity();
}
