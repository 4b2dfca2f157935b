/*
 * Keeps one process-wide Volley RequestQueue in a static field. init creates it eagerly, and
 * getQueueInstance creates it on first use if init was never called. getInstance hands out a
 * lazily made RequestManager object that holds no state of its own.
 */
package com.rentarex;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 管理所有网络请求
 * 
 *
 */
public class RequestManager {
    private static RequestQueue mRequestQueue;

    private static RequestManager mRequestManager;

    public static RequestManager getInstance() {
        if (mRequestManager == null)
            mRequestManager = new RequestManager();
        return mRequestManager;
    }

    /**
     * Replaces any existing queue each time it is called, and later getQueueInstance calls return
     * the new one.
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The context is used only when the queue is first created and is ignored on later calls.
     */
    public static RequestQueue getQueueInstance(Context context){
        if(mRequestQueue==null){
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }
}
