/*
 * Sends a multipart POST. buildPostHttpEntity creates an empty MultipartEntity, lets the subclass
 * add its parts in completeBuildMultipartEntity, and returns it. A form request therefore always
 * carries a body, even when no parts were added.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 提供一个{@link org.apache.http.entity.mime.MultipartEntity},在这个entity上面可以附加数据
 * 发送一个post的http请求
 *  
 */
public abstract class HttpFormRequestService extends
		BaseHttpPostRequestService{

	public HttpFormRequestService(Context context) {
		super(context);
	}

	@Override
	protected HttpEntity buildPostHttpEntity() {
		MultipartEntity multipartEntity = new MultipartEntity();
		completeBuildMultipartEntity(multipartEntity);
		return multipartEntity;
	}

	protected abstract void completeBuildMultipartEntity(
			MultipartEntity multipartEntity);

}
