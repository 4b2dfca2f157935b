/*
 * Runs a GET and hands the whole response body to the subclass as a byte array.
 * processHttpResponse reads the entity into memory with EntityUtils and returns
 * processResponseData's answer. A missing response, a missing entity or a failed read returns
 * false without calling processResponseData.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 使用HttpGet請求伺服器, 並獲得一個動態數據
 */
public abstract class HttpGetRequestService extends BaseHttpGetRequestService {

	public HttpGetRequestService(Context context) {
		super(context);
	}

	/**
	 * 处理http请求的返回数据
	 * 
	 * @param datas 请求返回的數據内容
	 * @return 是否处理成功
	 */
	protected abstract boolean processResponseData(byte[] datas);

	@Override
	protected boolean processHttpResponse(HttpResponse httpResponse) {
		boolean success = false;
		if (httpResponse != null) {
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				byte[] datas = null;
				try {
					datas = EntityUtils.toByteArray(entity);
				} catch (Exception e) {
					// A read failure is folded into the null case, which skips
					// processResponseData.
					datas = null;
				}

				if (datas != null) {
					success = processResponseData(datas);
				}
			}
		}

		return success;
	}
}
