/*
 * Saves a batch of objects in the background and reports to an OrmDaoAsyncCallback on the main
 * thread. The request acts as its own complete and error callback and passes the saved list back
 * on success and on failure.
 */
package com.valbevan.lib.toolsystem.request.db;

import android.content.Context;

import com.valbevan.lib.toolsystem.objectdb2.OrmDaoAsyncCallback;
import com.valbevan.lib.toolsystem.objectdb2.OrmObject;
import com.valbevan.lib.toolsystem.request.BaseReqService;
import com.valbevan.lib.toolsystem.request.callback.CompleteCallback;
import com.valbevan.lib.toolsystem.request.callback.ErrorCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库增删改查
 */
public class OrmSaveRequest extends BaseReqService implements CompleteCallback, ErrorCallback {

    private List<OrmObject> list;
    private OrmDaoAsyncCallback callback;

    public OrmSaveRequest(Context context, List<OrmObject> list, OrmDaoAsyncCallback callback) {
        super(context);
        this.callback = callback;
        // A copy is taken at construction, so the caller may change its own list after starting
        // the request.
        this.list = new ArrayList<OrmObject>(list);
        setNormalCallback(null, this, this, null, null);
    }

    @Override
    protected boolean runInBackgroundThread() {

        if (list.size() > 0) {
            // A value of zero or more from saveList counts as success, and a negative value routes
            // to the error callback; the first element's class applies to the whole batch.
            return OrmObject.saveList(context, list, list.get(0).getClass()) >= 0;
        }
        return true;
    }

    @Override
    public void onMFReqError(BaseReqService req, int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onOrmDaoCallback(false, list);
        }
    }

    @Override
    public void onMFReqComplete(BaseReqService req) {
        if (callback != null) {
            callback.onOrmDaoCallback(true, list);
        }
    }
}
