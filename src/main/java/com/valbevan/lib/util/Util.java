/*
 * Static helpers for resource lookup, current-date strings, permission checks and closing streams.
 * The lookup and permission helpers answer 0 or false for null or empty input. Errors from
 * formatting or closing are logged through MfLog and not thrown.
 */
package com.valbevan.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.valbevan.lib.toolsystem.log.MfLog;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
	private static final String tag=Util.class.getSimpleName();
	
	/**
	 * Returns 0 for a null context or an empty type or name; otherwise Resources.getIdentifier
	 * searches the app's own package and also returns 0 when nothing matches.
	 */
	public static final int getResourcesId(Context context,String type,String name){
		if(context==null||TextUtils.isEmpty(type)||TextUtils.isEmpty(name)){
			return 0;
		}

		Resources resources=context.getResources();

		return resources.getIdentifier(name, type, context.getPackageName());
	}
	
	/**
	 * Builds a new year-month-day formatter in the default locale on each call and returns null
	 * only if creating it throws.
	 */
	public static final String getNowDateStringDay(){
		String res=null;
		
		Date date=new Date();
		SimpleDateFormat format=null;

		try{
			format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		}
		catch(Exception e){
			MfLog.d(tag, e);
		}

		if (format!=null){
			res=format.format(date);
		}

		return res;
	}

	/**
	 * Works the same way, with a pattern that adds the 24-hour hour, minute and second, each
	 * separated by a hyphen.
	 */
	public static final String getNowDateStringSecond(){
		String res=null;

		Date date=new Date();
		SimpleDateFormat format=null;

		try{
			format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.getDefault());
		}
		catch(Exception e){
			MfLog.d(tag, e);
		}

		if (format!=null){
			res=format.format(date);
		}

		return res;
	}

	/**
	 * Checks against the app's own package; a null input, package name or PackageManager yields
	 * false, and only PERMISSION_GRANTED yields true.
	 */
	public static boolean isPermissonGranted(Context context,String permission){
		boolean res=false;

		if(context == null || permission==null ){
			return res;
		}

		String packageName=context.getPackageName();

		if(packageName==null){
			return res;
		}

		PackageManager pm=context.getPackageManager();

		if(pm!=null){
			int granted=pm.checkPermission(permission, packageName);

			if (granted==PackageManager.PERMISSION_GRANTED){
				res=true;
			}
		}

		return res;
	}
	
	/**
	 * Ignores null, and logs an IOException at warn level and swallows it, so callers can use it
	 * inside finally blocks.
	 */
	public static final void close(Closeable closeable){
		if(closeable!=null){
			try {
				closeable.close();
			} catch (IOException e) {
				MfLog.w(tag, e);
			}
		}
	}
}
