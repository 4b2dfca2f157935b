package com.valbevan.lib.toolsystem.request.http.callback;

import org.apache.http.Header;

/**
 * Receives the response headers of a request.
 */
public interface HttpHeaderReceivedCallback {

	/**
	 * Each entry is an Apache HttpClient Header with a name and value.
	 */
	void onMFReqHeadersReceived(Header[] headers);
	
}
