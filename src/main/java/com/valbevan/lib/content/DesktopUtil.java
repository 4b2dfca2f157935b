/*
 * Checks for, adds and removes home-screen shortcuts. Checks query the launcher settings
 * providers; adds and removes send the launcher's install or uninstall broadcast. Every operation
 * first asks Util.isPermissonGranted for the matching launcher permission and gives up with false
 * if it is not granted. A true result from create or delete only means the broadcast was sent.
 * Whether the launcher acted on it is not reported back.
 */
package com.valbevan.lib.content;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

import com.valbevan.lib.util.Util;

/**
 * 桌面工具
 */
public class DesktopUtil {
	
	// ==============================Constants=============
	private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	
	private static final String ACTION_DELETE_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	
	// ==============================Methods===============
	/**
	 * 判断是否存在对应的快捷方式
	 * @param context 上下文
	 * @param name 快捷方式名字
	 * @return
	 */
	public static final boolean hasShortcut(final Context context, final String name) {
		// Tries the first launcher provider and queries the second only if the first finds no
		// match, because || short-circuits.
		return hasShrotcutBy(context, "com.android.launcher.settings", name)
				|| hasShrotcutBy(context, "com.android.launcher2.settings", name);
	}
	
	/**
	 * Returns true only when the permission is granted, the query returns a cursor, and that
	 * cursor holds at least one row. It returns false for a missing permission, a null cursor or
	 * an empty result.
	 */
	private static final boolean hasShrotcutBy(final Context context, final String provider, final String name) {
		boolean isInstallShortcut = false;
		
		if (Util.isPermissonGranted(context, "com.android.launcher.permission.READ_SETTINGS")) {
			ContentResolver cr = context.getContentResolver();
			// The title=? selection, with the name as its argument, matches shortcut titles
			// exactly rather than by pattern.
			Cursor c = cr.query(Uri.parse("content://" + provider + "/favorites?notify=true"), null, "title=?",
					new String[] { name }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					// The cursor is closed on both branches before returning, so none is left
					// open.
					c.close(); // 及时关闭Cursor
					isInstallShortcut = true;
				} else {
					c.close(); // 及时关闭Cursor
				}
			}
		}
		
		return isInstallShortcut;
	}
	
	/**
	 * 创建桌面快捷方式
	 * @param context 上下文
	 * @param name 快捷方式名字
	 * @param intent 快捷方式跳转的意图
	 * @param resId 快捷方式的图标
	 * @return
	 */
	public static final boolean createShortcut(final Context context, final String name, final Intent intent,
			final int resId) {
		
		// Returns false without broadcasting when the install permission is not granted.
		if (!Util.isPermissonGranted(context, "com.android.launcher.permission.INSTALL_SHORTCUT") || context == null) {
			return false;
		}
		
		Intent appShortcut = new Intent(ACTION_ADD_SHORTCUT);
		// Sets the duplicate extra to false, asking the launcher not to add a second shortcut with
		// the same name.
		appShortcut.putExtra("duplicate", false); // 不允许重建
		
		// The icon is passed as a resource reference tied to the caller's package, for the
		// launcher to resolve, rather than as pixels.
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, resId);
		appShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		appShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		appShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		context.sendBroadcast(appShortcut);
		
		return true;
	}
	
	/**
	 * 创建桌面快捷方式
	 * @param context 上下文
	 * @param name 快捷方式名字
	 * @param intent 快捷方式跳转的意图
	 * @param bmp 快捷方式的图标
	 * @return
	 */
	public static final boolean createShortcut(final Context context, final String name, final Intent intent,
			final Bitmap bmp) {
		
		if (!Util.isPermissonGranted(context, "com.android.launcher.permission.INSTALL_SHORTCUT") || context == null) {
			return false;
		}
		
		Intent appShortcut = new Intent(ACTION_ADD_SHORTCUT);
		appShortcut.putExtra("duplicate", false); // 不允许重建
		
		appShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		appShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// Unlike the resource-id overload, this one carries the bitmap itself inside the
		// broadcast's extras.
		appShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
		context.sendBroadcast(appShortcut);
		
		return true;
	}
	
	/**
	 * 删除桌面快捷方式
	 * @param context 上下文
	 * @param name 快捷方式名字
	 * @param intent 快捷方式跳转的意图
	 */
	public static final boolean deleteShortcut(final Context context, final String name, final Intent intent) {
		
		// A null context is rejected here before the permission lookup runs.
		if (context == null
				|| !Util.isPermissonGranted(context, "com.android.launcher.permission.UNINSTALL_SHORTCUT")) {
			return false;
		}
		
		Intent deleteintent = new Intent(ACTION_DELETE_SHORTCUT);
		
		// The name and target intent identify which shortcut to remove, so they need to match what
		// was used when it was created.
		deleteintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		deleteintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(deleteintent);
		
		return true;
	}
}
