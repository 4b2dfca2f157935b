/*
 * Holds only a log tag constant and has no behavior.
 */
package com.dorridex.cpt.module.util;

public class SettingUtil {
	private static final String TAG = "SettingUtil";
}
