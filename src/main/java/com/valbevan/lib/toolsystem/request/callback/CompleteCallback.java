/*
 * Listener told on the main thread when runInBackgroundThread returned true.
 */
package com.valbevan.lib.toolsystem.request.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

public interface CompleteCallback {
    public void onMFReqComplete(BaseReqService req);
}
