/*
 * Builds a bare HttpGet for BaseHttpsReqService; subclasses still supply response handling, and
 * nothing here sets the request's address or headers.
 */
package com.valbevan.lib.toolsystem.request.https;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class BaseHttpsGetRequestService extends BaseHttpsReqService {

	public BaseHttpsGetRequestService(Context context) {
		super(context);
	}

	@Override
	protected HttpRequestBase buildHttpRequest() {
		HttpGet hg=new HttpGet();
		return hg;
	}

}
