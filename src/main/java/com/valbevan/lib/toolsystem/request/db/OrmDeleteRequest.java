/*
 * Deletes a batch of objects from the database in the background and reports success or failure to
 * an OrmDaoAsyncCallback on the main thread. The request registers itself as its own complete and
 * error callback and turns each into one call carrying a boolean and a null result.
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
public class OrmDeleteRequest extends BaseReqService implements CompleteCallback, ErrorCallback {

    private List<OrmObject> list;
    private OrmDaoAsyncCallback callback;

    public OrmDeleteRequest(Context context, List<OrmObject> list, OrmDaoAsyncCallback callback) {
        super(context);
        this.callback = callback;
        // Copies the list so later changes by the caller don't affect the delete; a null list
        // throws here.
        this.list = new ArrayList<OrmObject>(list);
        setNormalCallback(null, this, this, null, null);
    }

    @Override
    protected boolean runInBackgroundThread() {

        if (list.size() > 0) {
            // Uses the first element's class for the whole batch; an empty list succeeds without
            // touching the database.
            return OrmObject.delete(context, list.get(0).getClass(), list);
        }
        return true;
    }

    @Override
    public void onMFReqError(BaseReqService req, int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onOrmDaoCallback(false, null);
        }
    }

    @Override
    public void onMFReqComplete(BaseReqService req) {
        if (callback != null) {
            callback.onOrmDaoCallback(true, null);
        }
    }
}
