/*
 * Listener told when a request's timeout elapses, receiving that timeout in seconds.
 */
package com.valbevan.lib.toolsystem.request.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

public interface TimeoutCallback {
    public void onMFReqTimeout(BaseReqService req, long timeout);
}
