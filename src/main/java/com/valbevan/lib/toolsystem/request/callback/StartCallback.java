/*
 * Listener told on the main thread when a request is started.
 */
package com.valbevan.lib.toolsystem.request.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

public interface StartCallback {
    public void onMFReqStart(BaseReqService req);
}
