/*
 * Wraps package-manager tasks: opening the system uninstall and install screens, checking whether
 * a package is installed, launching an app by package name, and listing installed package names.
 * Null or empty inputs are rejected first. Failures either become a false result, are logged as
 * warnings through MfLog, or are swallowed.
 */
package com.valbevan.lib.content;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 与包相关的工具类
 */
public class PkgUtil
{
	
	// ==============================Constants=============
	private static final String tag = PkgUtil.class.getSimpleName();
	
	// ==============================Methods===============
	/**
	 * 卸载应用
	 * @param context 上下文
	 * @param pkgname 包名
	 */
	public static final void uninstallPkg(final Context context, final String pkgname) {
	    
		if (context == null || TextUtils.isEmpty(pkgname)) {
			return;
		}
		
        // The package: URI names the app for ACTION_DELETE, which opens the system uninstall
        // prompt rather than removing the app silently.
        Uri packageURI = Uri.parse(StringUtil.string("package:", pkgname));
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // NEW_TASK is always added, so a non-Activity context such as an application context can
        // start the screen.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
        	context.startActivity(uninstallIntent);
        } catch (Exception e) {
        	MfLog.w(tag, e);
        }
	}
	
	/**
	 * 安装应用
	 * @param context 上下文
	 * @param pkgfile 安装包文件
	 */
	public static final void installPkg(final Context context, final File pkgfile) {
		if (context == null || pkgfile == null) {
			return;
		}
		
		Uri mPackageURI = Uri.fromFile(pkgfile);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type routes this ACTION_VIEW intent to the system package installer.
        installIntent.setDataAndType(mPackageURI, "application/vnd.android.package-archive");
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
        	context.startActivity(installIntent);
        } catch (Exception e) {
        	MfLog.w(tag, e);
        }
	}
	
	/**
	 * 安装应用
	 * @param context 上下文
	 * @param filepath 安装包文件路径
	 */
	public static final void installPkg(final Context context, final String filepath) {
		if (context == null || TextUtils.isEmpty(filepath)) {
			return;
		}
		
		// The empty-path check above matters because the File overload only tests for null.
		File pkgfile = new File(filepath);
		
		installPkg(context, pkgfile);
	}
	
	/**
	 * 判断APP是否安装
	 * @param pkgname 包名
	 * @return
	 */
	public static boolean isAppInstalled(final Context context, final String pkgname) {
		
		if (context == null || TextUtils.isEmpty(pkgname)) {
			return false;
		}
		
        boolean isinstalled;
        
        try {
            // A flag value of 0 requests no extra package details. An unknown package name throws
            // NameNotFoundException, which maps to false.
            context.getPackageManager().getPackageInfo(pkgname, 0);
            isinstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isinstalled = false;
        }
        
        return isinstalled;
	}
	
	/**
	 * 打开App
	 * @param pkgname 包名
	 * @return
	 */
	public static final boolean openApp(final Context context, final String pkgname) {
		
		if (context == null || TextUtils.isEmpty(pkgname)) {
			return false;
		}
		
		boolean isok = false;
		
		try {
			PackageManager pkgManager = context.getPackageManager();
			// Returns null for a package with no launchable activity, which leaves the result
			// false. Any exception from starting the activity is also caught and reported as
			// false.
			Intent intent = pkgManager.getLaunchIntentForPackage(pkgname);
			
			if (intent != null) {
				context.startActivity(intent);
				isok = true;
			}
		} catch (Exception e) {
		}
		
		return isok;
	}
	
	/**
	 * 获取所有应用的包名
	 * 
	 * @param context 上下文
	 * @return 
	 */
	public static final List<String> getAllAppPkgName(final Context context) {
		
		// The 200 is only an initial capacity. The same empty list is returned unchanged for a
		// null context.
		List<String> allapp = new ArrayList<String>(200);
		
		if (context == null) {
			return allapp;
		}
		
		PackageManager pm = context.getPackageManager();
		
		List<PackageInfo> pkgs = pm.getInstalledPackages(0);
		
		for (PackageInfo packageInfo : pkgs) {
			// Entries that are null or have an empty package name are skipped, so the list may be
			// shorter than the installed-package list.
			if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
				allapp.add(packageInfo.packageName);
			}
		}
		
		return allapp;
	}
	
	
}
