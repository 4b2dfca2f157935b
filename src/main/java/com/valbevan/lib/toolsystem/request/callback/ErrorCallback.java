/*
 * Listener given the failed request with its error code and message, such as 1000 for a false
 * result.
 */
package com.valbevan.lib.toolsystem.request.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

public interface ErrorCallback {
    public void onMFReqError(BaseReqService req, int errorCode,
                             String errorMessage);
}
