/*
 * Builds the machine and registration codes and manages the marker file that records a successful
 * registration. The marker directory is on external storage when it is mounted and in the cache
 * dir otherwise; isRegistered and saveRegester choose it the same way. saveRegester redirects this
 * Context's SharedPreferences directory by reflection, so the commit writes
 * "<fileSharePreName>.xml" into that directory. That is the file isRegistered looks for when
 * callers append ".xml".
 */
package com.utils.checkutils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;

public class EncryptUtils {
	/**
	 * Read once when the class loads and not refreshed afterwards.
	 */
	public static final String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String SDCARDDIR = SDCARDPATH + File.separator;
	public String PHONEDIR;// 手机目录
	public String PHONEPATH;// 手机目录+路径

	public static String getHashCode(String url) {
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		return String.valueOf(Math.abs(sb.toString().hashCode()));
	}

	/**
	 * 获取的序列号
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getMachieCode(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String machieCode;
		if (imei != null && imei.length() > 6) {
			// Six leading digits of the hash of the device id; short or null ids fall back to the
			// fixed code below.
			machieCode = getHashCode(imei).substring(0, 6);
		} else {
			machieCode = "179126";
		}
		return machieCode;
	}

	/**
	 * 获取的注册码
	 */
	public static String getRegisterCode(String machieCode, String extraCode) {
		String MD5Code = MD5.getInstance().getMD5(machieCode + extraCode);
		System.out.println("EncryptUtils getRegisterCode machieCode:" + machieCode + " extraCode:" + extraCode);
		// Only the first four characters of the MD5 of machieCode + extraCode are returned.
		return MD5Code.substring(0, 4);
	}

	/**
	 * 获取的注册码
	 */
	public static String getCombineCode(String machieCode, String extraCode) {
		// Computes exactly what getRegisterCode does.
		String MD5Code = MD5.getInstance().getMD5(machieCode + extraCode);
		System.out.println("EncryptUtils getRegisterCode machieCode:" + machieCode + " extraCode:" + extraCode);
		return MD5Code.substring(0, 4);
	}

	/**
	 * 设备是否有SD卡
	 * 
	 * @return
	 */
	public static boolean isHaveSD() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询密钥文件是否存在
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isRegistered(Context mContext, String fileSecretName, String fileSharePreName) {
		boolean isRegistered;
		File sharePreference;
		if (isHaveSD()) {
			// Must match the directory saveRegester picks, or a saved marker is never found.
			sharePreference = new File(SDCARDDIR + fileSecretName, fileSharePreName);
		} else {
			sharePreference = new File(mContext.getCacheDir().getAbsolutePath() + File.separator + fileSecretName, fileSharePreName);
		}
		isRegistered = sharePreference.exists();
		return isRegistered;
	}

	/**
	 * 存储注册标记表明注册成功
	 * 
	 * @param mContext
	 */
	public static void saveRegester(String fileSecretName, String fileSharePreName, Context mContext) {
		try {
			// 通过反射把SharedPreferences的存储目录改到指定目录
			Field field = ContextWrapper.class.getDeclaredField("mBase");
			field.setAccessible(true);
			Object obj = field.get(mContext);
			field = obj.getClass().getDeclaredField("mPreferencesDir");
			field.setAccessible(true);
			File file;
			if (isHaveSD()) {
				file = new File(SDCARDDIR, fileSecretName);
			} else {
				file = new File(mContext.getCacheDir().getAbsolutePath() + File.separator, fileSecretName);
			}
			// Must be set before getSharedPreferences below, or the file lands in the normal
			// preferences directory.
			field.set(obj, file);
			SharedPreferences.Editor ed = mContext.getSharedPreferences(fileSharePreName, Context.MODE_PRIVATE).edit();
			ed.putString("time", "2147483640");
			// commit writes synchronously, so isRegistered sees the file right after this returns.
			ed.commit();
		} catch (NoSuchFieldException e) {
			// Reflection failures are only printed, so no marker is written and the app still
			// counts as unregistered.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
