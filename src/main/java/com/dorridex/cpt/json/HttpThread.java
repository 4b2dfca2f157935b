/*
 * Background thread that downloads the update list from url and asks Json.getJSONArray for the
 * version paired with jsonName. It then posts the outcome to the main thread, which dismisses the
 * progress dialog and shows a toast or the download prompt. All setters must be called before
 * start(), because run reads the fields only once.
 */
package com.dorridex.cpt.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorridex.cpt.common.util.CommonSetting;
import com.valbevan.lib.util.stream.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：取更新列表(JSON数组)，找出jsonKey[0]等于jsonName的一项，
 * 其jsonKey[1]为最新版本号；比当前版本新时提示下载新版本
 */
public class HttpThread extends Thread {

	private final Context context;
	private final ProgressDialog progressDialog;
	/**
	 * Bound to the main looper so the posted result can touch the dialog and toasts while run
	 * executes on this worker thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private String jsonName;
	private String[] jsonKey;
	private int version;

	public HttpThread(Context context, ProgressDialog progressDialog) {
		this.context = context;
		this.progressDialog = progressDialog;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setJsonName(String jsonName) {
		this.jsonName = jsonName;
	}

	public void setJsonKey(String[] jsonKey) {
		this.jsonKey = jsonKey;
	}

	public void setversion(int version) {
		this.version = version;
	}

	@Override
	public void run() {
		String latest = null;
		try {
			latest = new Json().getJSONArray(get(url), jsonKey, jsonName);
		} catch (Exception e) {
			// Any failure, whether network or parsing, leaves latest null and ends in the failure
			// toast.
			e.printStackTrace();
		}
		final String result = latest;
		handler.post(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (result == null) {
					Toast.makeText(context, "检查更新失败", Toast.LENGTH_LONG).show();
				} else if (Integer.parseInt(result.trim()) > version) {
					new Update(context, CommonSetting.VERSION_URL).dialog("发现新版本，是否下载更新？");
				} else {
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The 15-second limits on connecting and on reading keep the thread from waiting forever
		// on an unresponsive server.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		InputStream in = conn.getInputStream();
		byte[] data = StreamUtil.getContentsFromInputStream(in);
		in.close();
		conn.disconnect();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return new String(data, "UTF-8");
	}
}
