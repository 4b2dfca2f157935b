package com.valbevan.lib.toolsystem.request.http.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

import org.apache.http.client.RedirectHandler;

/**
 * Redirect handler that is also notified when a request is redirected.
 */
public interface RedirectCallback extends RedirectHandler {
	/**
	 * @param reqService
	 */
	void onMFReqRedirect(BaseReqService reqService);
}
