/*
 * Listener for a request's progress: a start with the maximum length, changes with the current
 * length and total, and then either finished or failed.
 */
package com.valbevan.lib.toolsystem.request.callback;

import com.valbevan.lib.toolsystem.request.BaseReqService;

public interface ProgressChangeCallback {
    public void onMFReqProgressStart(BaseReqService req, long maxLength);

    public void onMFReqProgressChanged(BaseReqService req, long length,
                                       long total);

    public void onMFReqProgressFinished(BaseReqService req);

    public void onMFReqProgressFailed(BaseReqService req);
}
