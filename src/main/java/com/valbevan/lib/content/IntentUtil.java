/*
 * Builds and starts intents to dial a number, open a URL or send an SMS. Where a permission is
 * missing it picks an alternative: dialing instead of calling, or opening the messaging app
 * instead of sending. Every built intent gets FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. Activities are started through the private startActivity helper, which turns any
 * exception into a false result.
 */
package com.valbevan.lib.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;

import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.string.StringUtil;

/**
 * 意图工具
 */
public class IntentUtil {
	
	// ==============================Methods===============
	/**
	 * 获取意图:拨打电话
	 * @param context 上下文
	 * @param num 电话号码
	 * @return
	 */
	public static final Intent getCallPhoneIntent(final Context context, final String num) {
		
		if (num == null || context == null) {
			return null;
		}
		
		// ACTION_DIAL only opens the dialer with the number filled in. ACTION_CALL, used when
		// CALL_PHONE is granted, places the call directly.
		String action = Intent.ACTION_DIAL;
		
		if (Util.isPermissonGranted(context, "android.permission.CALL_PHONE")) {
			action = Intent.ACTION_CALL;
		}
		
		String uri = num;
		
		if (!uri.startsWith("tel://") && !num.startsWith("tel:")) {
			uri = StringUtil.string("tel://", num);
		}
		
		Uri data = Uri.parse(uri);
		Intent intent = new Intent(action, data);
		// A non-Activity context has no task to start the activity in, so the platform requires
		// NEW_TASK to start one from it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		return intent;
	}
	
	/**
	 * 拨打电话
	 * @param context 上下文
	 * @param num 电话号码
	 * @return
	 */
	public static final boolean callPhone(final Context context, final String num) {
		Intent intent = getCallPhoneIntent(context, num);
		return startActivity(context, intent);
	}
	
	/**
	 * 获取意图:打开浏览器
	 * @param context 上下文
	 * @param url URL
	 * @return
	 */
	public static final Intent getCallBrowserIntent(final Context context, final String url) {
		if (context == null || url == null) {
			return null;
		}
		
		String uri = url;
		
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			uri = StringUtil.string("http://", url);
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		return intent;
	}
	
	/**
	 * 打开浏览器
	 * @param context 上下文
	 * @param url URL
	 * @return
	 */
	public static final boolean callBrowser(final Context context, final String url) {
		Intent intent = getCallBrowserIntent(context, url);
		return startActivity(context, intent);
	}
	
	/**
	 * 发送短信
	 * @param context 上下文
	 * @param num 电话号码
	 * @param text 短信内容
	 * @return
	 */
	public static final boolean sendSms(final Context context, final String num, final String text) {
		if (num == null || context == null || text == null) {
			return false;
		}
		
		// With SEND_SMS granted, divideMessage splits text longer than one SMS into parts and they
		// are sent at once. No sent or delivery intents are passed, so true means only that
		// sending was requested.
		if (Util.isPermissonGranted(context, "android.permission.SEND_SMS")) {
			SmsManager sms = SmsManager.getDefault();
			
			if (sms != null) {
				ArrayList<String> parts = sms.divideMessage(text);
				sms.sendMultipartTextMessage(num, null, parts, null, null);
				return true;
			}
		} else {
			Uri uri = Uri.parse("smsto:" + num);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", text);
			
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			return startActivity(context, intent);
		}
		
		// Reached only when the permission is granted but SmsManager.getDefault() returned null.
		return false;
	}
	
	/**
	 * Returns false for a null context or intent, or when startActivity throws, for instance when
	 * no installed app can handle the intent. The exception is discarded.
	 */
	private static final boolean startActivity(final Context context, final Intent intent) {
		boolean isok = false;
		
		if (context != null && intent != null) {
			try {
				context.startActivity(intent);
				isok = true;
			} catch (Exception e) {
			}
		}
		return isok;
	}
}
