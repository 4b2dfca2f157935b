/*
 * Loads the objects of one class that match a query, in the background, and hands them to an
 * OrmDaoAsyncCallback on the main thread. The request serves as its own complete and error
 * callback, so both outcomes reach the callback through one method with a success flag.
 */
package com.valbevan.lib.toolsystem.request.db;

import android.content.Context;

import com.valbevan.lib.database.SqlQueryBuilder;
import com.valbevan.lib.toolsystem.objectdb2.OrmDaoAsyncCallback;
import com.valbevan.lib.toolsystem.objectdb2.OrmObject;
import com.valbevan.lib.toolsystem.request.BaseReqService;
import com.valbevan.lib.toolsystem.request.callback.CompleteCallback;
import com.valbevan.lib.toolsystem.request.callback.ErrorCallback;

import java.util.List;

public class OrmListRequest extends BaseReqService implements CompleteCallback, ErrorCallback {

    /**
     * Null until runInBackgroundThread stores the query result; the callbacks read it on the main
     * thread.
     */
    private List<OrmObject> list;
    private Class<?> clazz;
    private OrmDaoAsyncCallback callback;
    private SqlQueryBuilder sql;

    public OrmListRequest(Context context, Class<?> clazz, SqlQueryBuilder sql, OrmDaoAsyncCallback callback) {
        super(context);
        this.clazz = clazz;
        this.sql = sql;
        this.callback = callback;
        setNormalCallback(null, this, this, null, null);
    }

    @Override
    protected boolean runInBackgroundThread() {
        try {
            list = OrmObject.list(context, clazz, sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onMFReqError(BaseReqService req, int errorCode, String errorMessage) {
        if (callback != null) {
            // On failure the list is passed as it stands, which is null if the query threw on the
            // first run.
            callback.onOrmDaoCallback(false, list);
        }
    }

    @Override
    public void onMFReqComplete(BaseReqService req) {
        if (callback != null) {
            // Passes the loaded list.
            callback.onOrmDaoCallback(true, list);
        }
    }
}
