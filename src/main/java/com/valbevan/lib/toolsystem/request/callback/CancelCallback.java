/*
 * Listener told on the main thread when a request is cancelled.
 */
package com.valbevan.lib.toolsystem.request.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

public interface CancelCallback {
    public void onMFReqCancel(BaseReqService req);
}
