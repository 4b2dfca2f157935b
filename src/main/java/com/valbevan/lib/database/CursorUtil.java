/*
 * Wraps ContentResolver.query so that a thrown exception is printed and a null Cursor returned,
 * and offers a null-tolerant close for the result.
 */
package com.valbevan.lib.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * 系统提供了内容提供者，但是对error 没有做异常处理
 *
 */

public class CursorUtil {

	public static final Cursor runQuerySafe(ContentResolver cr, Uri uri,String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		try{
			c = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null when query threw or itself returned null, so callers must check before reading.
		return c;
	}

	/**
	 * Closes only a non-null cursor, so the output of runQuerySafe can be passed in directly.
	 */
	public static final void cursor(Cursor c){
		if(c != null){
			c.close();
		}
	}

}
