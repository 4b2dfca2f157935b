package com.valbevan.lib.toolsystem.request.http.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

import org.apache.http.client.HttpRequestRetryHandler;

/**
 * Retry handler that is also notified when a request is retried.
 */
public interface RetryCallback extends HttpRequestRetryHandler {
	/**
	 * @param reqService
	 * 			corresponding request
	 * @param retryNumber
	 * 			already retry times
	 */
	public void onMFReqRetry(BaseReqService reqService,int retryNumber);
}
