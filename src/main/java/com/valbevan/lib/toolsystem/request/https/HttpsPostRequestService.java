/*
 * Reads a POST response body fully into memory and hands the bytes to processResponseData, whose
 * boolean becomes the result; subclasses still supply buildPostHttpEntity.
 */
package com.valbevan.lib.toolsystem.request.https;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public abstract class HttpsPostRequestService extends
		BaseHttpsPostRequestService {

	public HttpsPostRequestService(Context context) {
		super(context);
	}

	@Override
	protected boolean processHttpResponse(HttpResponse httpResponse) {
		if (httpResponse == null) {
			return false;
		}
		HttpEntity he = httpResponse.getEntity();
		if (he == null) {
			return false;
		}
		byte[] respData = null;
		try {
			// If toByteArray throws, respData stays null and false is returned without calling
			// processResponseData.
			respData = EntityUtils.toByteArray(he);
		} catch (Exception ex) {
		}
		if (respData != null) {
			return processResponseData(respData);
		}
		return false;
	}

	/**
	 * 
	 * @param respData
	 * @return response is OK(true or false)
	 */
	protected abstract boolean processResponseData(byte[] respData);

}
