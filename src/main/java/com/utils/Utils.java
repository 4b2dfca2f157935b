/*
 * Static helpers for the registration flow and image caching. They pull the text payload out of a
 * server reply, read the device's phone number, URL-encode text as UTF-8, and turn URLs into
 * numeric cache keys built from String.hashCode.
 */
package com.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Expects text where '>' comes before the next '<', otherwise substring throws; e.g. `<string
     * xmlns="x">ok</string>` narrows to `xmlns="x">ok</string>` and yields "ok".
     */
    public static String findResult(String result) {

    // Without DOTALL the match stops at the line end, so only the rest of the line holding "xmlns"
    // is searched.
    Pattern p = Pattern.compile("xmlns.*", Pattern.CASE_INSENSITIVE);
    Matcher matcher = p.matcher(result);
    if (matcher.find()) {
        result = matcher.group();
    }
    return result.substring(result.indexOf(">") + 1, result.indexOf("<"));
}

    public static String getPhoneNum(Context mContext){
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The platform returns null when no line number is available, so callers may get null
        // here.
        String id = tm.getLine1Number();
        return id;
    }

    /**
     * utf8
     */
    public static String charToUTF8(String zh) {
        String zhStr = null;
        try {
             zhStr = URLEncoder.encode(zh, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if encoding throws, since the exception is only printed.
        return zhStr;
    }

    /**
     * 获取缓存标记
     */
    public static String getImageCacheKey(String url){
        return getHashCode(url) ;
    }
    /**
     * 获取缓存标记
     */
    public static String getImageCacheKeyWH(String url){
        return getHashCodeWH(url) ;
    }

    /**
     * 获取缓存标记
     */
    public static String getHashCode(String url){
        StringBuffer sb = new StringBuffer() ;
        sb.append(url);
        // The same url always gives the same decimal key.
        return String.valueOf(Math.abs(sb.toString().hashCode()));
    }
    /**
     * 获取缓存标记
     */
    public static String getHashCodeWH(String url){
        StringBuffer sb = new StringBuffer() ;
        // The fixed "#W0#H0" prefix makes these keys differ from getHashCode keys for the same
        // url.
        sb.append("#W").append(0).append("#H").append(0);
        sb.append(url);
        return String.valueOf(Math.abs(sb.toString().hashCode()));
    }
}
