/*
 * Runs one HTTP request with Apache HttpClient on the request's background thread. Subclasses
 * build the URL and the request object and handle the response. runInBackgroundThread sets the URI
 * from buildHttpUrl and configures a client from provideHttpClient with an optional WAP proxy and
 * the retry and redirect handlers. It then executes the request and passes the response to
 * processHttpResponse. Response headers go out as a message that handleMyMessage turns into the
 * header callback, and doCancel drops all three callbacks.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;
import android.os.Message;

import com.valbevan.lib.net.NetInfo;
import com.valbevan.lib.toolsystem.request.BaseReqService;
import com.valbevan.lib.toolsystem.request.http.callback.HttpHeaderReceivedCallback;
import com.valbevan.lib.toolsystem.request.http.callback.RedirectCallback;
import com.valbevan.lib.toolsystem.request.http.callback.RetryCallback;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 使用{@link org.apache.http.client.HttpClient }发出HTTP请求的服务
 */
public abstract class BaseHttpReqService extends BaseReqService {
	
	public BaseHttpReqService(Context context) {
		super(context);
	}

	private HttpRequestBase httpRequestBase;
	/**
	 * Message what-code under which execution posts the response headers to handleMyMessage.
	 */
	protected static final byte MSG_HTTP_HEADER_RECEIVED = 0x24;

	@Override
	protected void handleMyMessage(Message msg) {
		// The base handler runs first, then the header case. Other codes pass through untouched,
		// so subclasses can handle them after calling super.
		super.handleMyMessage(msg);

		switch (msg.what) {
		case MSG_HTTP_HEADER_RECEIVED:
			if (this.httpHeaderReceivedCallback != null
					&& msg.obj instanceof Header[]) {
				this.httpHeaderReceivedCallback
						.onMFReqHeadersReceived((Header[]) msg.obj);
			}
			break;
		}
	}

	/**
	 * 查閱 {@link BaseReqService#doCancel()}.
	 */
	@Override
	protected void doCancel() {
		super.doCancel();
		// After the cancel, a header message handled later finds no callback. A client configured
		// later gets no retry or redirect handler.
		this.setHttpHeaderReceivedCallback(null);
		this.setRetryCallback(null);
		this.setRedirectCallback(null);
	}

	/**
	 * 构建 {@link org.apache.http.client.methods.HttpGet}，
	 * {@link org.apache.http.client.methods.HttpDelete}或者
	 * {@link org.apache.http.client.methods.HttpPost}请求的URL
	 */
	protected abstract String buildHttpUrl();

	/**
	 * 构建 {@link org.apache.http.client.methods.HttpGet}，
	 * {@link org.apache.http.client.methods.HttpDelete}或者
	 * {@link org.apache.http.client.methods.HttpPost}请求的实例
	 */
	protected abstract HttpRequestBase buildHttpRequest();

	/**
	 * 处理 执行{@link org.apache.http.client.methods.HttpGet},
	 * {@link org.apache.http.client.methods.HttpDelete}或者
	 * {@link org.apache.http.client.methods.HttpPost}请求后的
	 * {@link org.apache.http.HttpResponse}执行结果
	 * 
	 * @see {@link org.apache.http.HttpResponse}
	 */
	protected abstract boolean processHttpResponse(HttpResponse httpResponse);

	protected HttpHeaderReceivedCallback httpHeaderReceivedCallback = null;
	protected RetryCallback retryCallback = null;
	protected RedirectCallback redirectCallback = null;

	private int responseCode;

	/**
	 * 查閱 {@link BaseReqService#runInBackgroundThread()}
	 */
	@Override
	protected final boolean runInBackgroundThread() {
		// Stays false on every early exit: a null URL, a null request, or an exception from
		// execute.
		boolean requestFinished = false;

		String url = buildHttpUrl();
		if (url == null) {
			return requestFinished;
		}

		httpRequestBase = buildHttpRequest();
		if (httpRequestBase == null) {
			return requestFinished;
		}

		// URI.create throws IllegalArgumentException for a malformed URL, and nothing here catches
		// it.
		httpRequestBase.setURI(URI.create(url));// 設置請求的url

		final DefaultHttpClient httpClient = provideHttpClient();// 创建http请求客户端

		// 如果设备访问wap网关,那么需要设置代理
		if (NetInfo.isWap(this.context)) {
			// The proxy host comes from NetInfo, and the port is fixed at 80.
			HttpHost proxy = new HttpHost(NetInfo.getWapProxy(this.context), 80);
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// Handlers are installed only when set, so otherwise the client keeps its own retry and
		// redirect behaviour.
		if (this.retryCallback != null) {
			httpClient.setHttpRequestRetryHandler(this.retryCallback);
		}

		if (this.redirectCallback != null) {
			httpClient.setRedirectHandler(this.redirectCallback);
		}

		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpRequestBase);// 請求
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// errorMessage, inherited from BaseReqService, keeps the exception text while the
			// method returns false.
			errorMessage = e.toString();
			return requestFinished;
		} catch (IOException e) {
			e.printStackTrace();
			errorMessage = e.toString();
			return requestFinished;
		}

		if (httpResponse != null) {
			StatusLine statusLine = httpResponse.getStatusLine();
			// The status code is stored before the body is processed, so getResponseCode already
			// works inside processHttpResponse.
			responseCode = statusLine.getStatusCode();

			Message headerReceivedMsg = Message.obtain();
			headerReceivedMsg.what = MSG_HTTP_HEADER_RECEIVED;
			headerReceivedMsg.obj = httpResponse.getAllHeaders();
			// Headers leave this method as a message, and handleMyMessage then calls the header
			// callback.
			sendMyMessage(headerReceivedMsg);

			boolean downloadSuccess = processHttpResponse(httpResponse);
			if (downloadSuccess) {
				// abort runs only after a successful processHttpResponse. When processing fails,
				// the method returns false without aborting.
				httpRequestBase.abort();
				requestFinished = true;
			}
		} else {
			// A null response from execute is treated as finished rather than failed.
			httpRequestBase.abort();
			requestFinished = true;
		}

		return requestFinished;
	}

	/**
	 * 提供 {@link DefaultHttpClient}实例
	 */
	protected DefaultHttpClient provideHttpClient() {
		return new DefaultHttpClient();
	}

	public HttpHeaderReceivedCallback getHttpHeaderReceivedCallback() {
		return httpHeaderReceivedCallback;
	}

	public void setHttpHeaderReceivedCallback(
			HttpHeaderReceivedCallback httpHeaderReceivedCallback) {
		this.httpHeaderReceivedCallback = httpHeaderReceivedCallback;
	}

	public RetryCallback getRetryCallback() {
		return retryCallback;
	}

	public void setRetryCallback(RetryCallback retryCallback) {
		this.retryCallback = retryCallback;
	}

	public RedirectCallback getRedirectCallback() {
		return redirectCallback;
	}

	public void setRedirectCallback(RedirectCallback redirectCallback) {
		this.redirectCallback = redirectCallback;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
