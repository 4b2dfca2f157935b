/*
 * Abstract subclass of BaseHttpReqService that only passes the context up and changes no behavior.
 */
package com.valbevan.lib.toolsystem.request.https;

import android.content.Context;

import com.valbevan.lib.toolsystem.request.http.BaseHttpReqService;

/**
 * https请求的基类：与http请求相同的流程和回调（https由HttpClient按网址的协议处理）
 */
public abstract class BaseHttpsReqService extends BaseHttpReqService {

	public BaseHttpsReqService(Context context) {
		super(context);
	}
}
