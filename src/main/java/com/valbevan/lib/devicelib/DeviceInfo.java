/*
 * Collects device, SIM, Wi-Fi and screen details and caches each one in a static field after the
 * first read. Public getters test their field against a sentinel (null, -1, -2 or 0f). When it is
 * unset, they call one private loader that fills a whole group of fields at once, so reading the
 * IMEI also loads IMSI, ICCID, phone number and operator name. Each loader replaces a missing
 * value with an empty string or a fixed default, which keeps later calls from loading again. The
 * Wi-Fi IP getter is the exception and reruns its loader on every call, while multi-SIM IMSIs are
 * read through ClassHelper reflection and not cached at all.
 */
package com.valbevan.lib.devicelib;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valbevan.lib.reflect.ClassHelper;
import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.util.Util;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

    private final static String tag = DeviceInfo.class.getSimpleName();
    
    /**
     * core info variables
     */
    private static String      imei;
    /**
     * Filled together with imei, iccid, phoneNumber and mnc by getPhoneState; null means not yet
     * loaded, an empty string means loaded but unavailable.
     */
    private static String      imsi;
    private static String      iccid;
    private static String      phoneNumber;
    private static String      mnc;
    
    /**
     * Set by getDeviceMacAddress and getDeviceWifiIpAddress respectively; each ends as an empty
     * string when its load finds nothing.
     */
    private static String      wifiMacAddress;
    private static String      wifiIpAddress;
    
    private static String      deviceOsVersion;
    /**
     * Cached user-agent of a freshly built WebView; an empty string if it could not be read.
     */
    private static String      systemWebUA;
    
    /**
     * Each screen field has its own unset sentinel (-1, -2, 0f) tested by its getter, and
     * initScreenInfo replaces any sentinel still left with 320, 480 or 1.5f. screenDensity is
     * public, so setting it to 0f from outside makes the next getScreenDensity call reload all
     * three.
     */
    private static int         screenWidth   = -1;
    private static int         screenHeight  = -2;
    public static float        screenDensity = 0f;

    /**
     * get the device model
     * 
     * @return
     */
    public static final String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static final String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }
    
    /**
     * get the android's os version
     * 
     * @return
     */
    public final static String getSystemOSVersion() {
        if (deviceOsVersion == null) {
            // Built once from the release string, e.g. a release of 4.4 gives "Android 4.4".
            deviceOsVersion = "Android " + android.os.Build.VERSION.RELEASE;
        }
        return deviceOsVersion;  
    }

    /**
     * get device imei. require the permission "android.permission.READ_PHONE_STATE"
     * 
     * @param context
     * @return
     */
    public final static String getDeviceImei(Context context) {
        // getPhoneState always leaves imei non-null, so this load runs at most once even when the
        // permission is missing and the value stays empty.
        if (imei == null) {
            getPhoneState(context);
        }
        return imei;
    }

    /**
     * get the mac address of the wifi .
     * 
     * @param context
     * @return
     */
    public static final String getWifiMacAddress(Context context) {
        // getDeviceMacAddress leaves an empty string when the permission or connection info is
        // missing, so the lookup is attempted only once.
        if (wifiMacAddress == null) {
            getDeviceMacAddress(context);
        }
        return wifiMacAddress;
    }
    
    /**
     * get the ip address of the wifi. 
     * @param context
     * @return
     */
    public static final String getWifiIpAddress(Context context){
        // No cache check here, so the interface scan runs on every call; when no address matches,
        // the value from an earlier call is returned unchanged.
        getDeviceWifiIpAddress(context);
        return wifiIpAddress;
    }

    /**
     * get device sim imsi. require the permission "android.permission.READ_PHONE_STATE"
     * 
     * @param context
     * @return
     */
    public static final String getSimImsi(Context context) {
        if (imsi == null) {
            getPhoneState(context);
        }
        return imsi;
    }

    /**
     * get device sim iccid. require the permission "android.permission.READ_PHONE_STATE"
     * 
     * @param context
     * @return
     */
    public static final String getSimIccid(Context context) {
        if (iccid == null) {
            getPhoneState(context);
        }
        return iccid;
    }

    /**
     * get device number. require the permission "android.permission.READ_PHONE_STATE"
     * @param context
     * @return
     */
    public static final String getPhoneNumber(Context context){
        if ( phoneNumber == null){
            getPhoneState(context);
        }
        return phoneNumber;
    }
    
    /**
     * get operator name.
     * @param context
     * @return
     */
    public static final String getSimMncName(Context context){
        // mnc holds the network operator name, which getPhoneState reads even without
        // READ_PHONE_STATE.
        if ( mnc == null){
            getPhoneState(context);
        }
        return mnc;
    }
    
    public static final int getScreenWidth(Context context){
        // One initScreenInfo call fills width, height and density together, so this also satisfies
        // the other two screen getters.
        if ( screenWidth == -1){
            initScreenInfo(context);
        }
        return screenWidth;
    }
    
    
    public static final int getScreenHeight(Context context){
        if ( screenHeight == -2){
            initScreenInfo(context);
        }
        return screenHeight;
    }
    
    public static final float getScreenDensity(Context context){
        if ( screenDensity == 0) {
            initScreenInfo(context);
        }
        return screenDensity;
    }
    
    
    public static final String getSystemWebUa(Context context){
        if ( systemWebUA == null){
            if ( context != null ){
                // WebView construction needs a Looper on the current thread, so one is prepared on
                // threads that lack it; the thread keeps that Looper afterwards.
                if (Looper.myLooper() == null) Looper.prepare();
                try{
                    WebView web = new WebView(context);
                    WebSettings settings = web.getSettings();
                    if ( settings != null){
                        systemWebUA = settings.getUserAgentString();
                    }
                }catch (Exception e) {
                    MfLog.w(tag, e);
                }
            }
            // Falling back to an empty string marks the value as loaded, so a failed attempt or a
            // null context is not retried.
            if ( systemWebUA == null){
                systemWebUA = "";
            }
        }
        return systemWebUA;
    }
    
    /**
     * used for check sim card is support double card
     * @return
     */
    public static final boolean isMultiSimcard(Context context){
        // check TelephonyManager.getSubscriberIdGemini(0) ;
        Method getSubscriberIdGemini = ClassHelper.findMethod(
                                      TelephonyManager.class,
                                      "getSubscriberIdGemini",
                                      0);
        // Returns true as soon as ClassHelper.findMethod finds a method under either name; only
        // the presence of a method is tested and no SIM is queried.
        if ( getSubscriberIdGemini != null){
            return true;
        }else{
            getSubscriberIdGemini = ClassHelper.findMethod(
                    TelephonyManager.class,
                    "getSubscriberId",
                    0);
            if ( getSubscriberIdGemini != null){
                return true;
            }
        }
        return false;
    }
    
    /**
     * get multisimcard's imsi 
     * @param context
     * @return
     */
    public static final String[] getMultiSimardImsi(Context context){
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String[] array = null;
        // check TelephonyManager.getSubscriberIdGemini(0) ;
        Method getSubscriberIdGemini = ClassHelper.findMethod(
                                      TelephonyManager.class,
                                      "getSubscriberIdGemini",
                                      0);
        if ( getSubscriberIdGemini != null){
            // The first name found decides which method is called for every slot; array stays null
            // when neither is found, while an empty array means a method existed but gave no IMSI.
            array = getMultiSimcardImsiByMethod(manager,"getSubscriberIdGemini");
        }else{
             getSubscriberIdGemini = ClassHelper.findMethod(
                    TelephonyManager.class,
                    "getSubscriberId",
                    0);
             if ( getSubscriberIdGemini != null){
                 array = getMultiSimcardImsiByMethod(manager,"getSubscriberId");
             }
        }
        return array;
    }
    
    private static final String[] getMultiSimcardImsiByMethod(TelephonyManager manager, String methodName){
        Object result = null;
        List<String> list = new ArrayList<String>(10);
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // query slot after slot until no result or no new imsi is returned
        while (  result == null ){
            // The loop runs while result is null: a new distinct IMSI resets result to null to
            // fetch the next slot, a null result breaks out, and a repeated or non-String result
            // stays non-null and ends the loop. Example: slots 0 and 1 return X and Y and slot 2
            // returns X again, giving [X, Y].
            result = ClassHelper.invokeMethodParam(methodName,manager,
                    TelephonyManager.class,i);
            if ( result == null ){
                break;
            }else{
                // Duplicates are found by a substring search in the concatenation of earlier
                // values, so a result contained anywhere in that text also counts as already seen.
                if ( result instanceof String){
                    // make sure, the each imsi is different! 
                    if ( builder.indexOf((String)result) == -1){
                        list.add((String)result);
                        builder.append(result);
                        result = null;
                    }
                }
            }
            i++;
        }
        // result is reused to hold the output array, copied entry by entry from list in slot
        // order.
        result =  new String[list.size()];
        for ( i =0; i < ((String[])result).length; i++){
            ((String[])result)[i] = list.get(i);
        }
        return (String[])result;
    }
    

    /**
     * internal helper, just for inner to get phone state!
     * 
     * @param context
     */
    private final static void getPhoneState(Context context) {
        // Reads all phone fields in one pass; only the four identifiers need READ_PHONE_STATE,
        // while the operator name is read whenever a TelephonyManager is available.
        if (context != null) {
            TelephonyManager telm = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telm != null) {
                if ( Util.isPermissonGranted(context, Manifest.permission.READ_PHONE_STATE) ){
                    imei = telm.getDeviceId();
                    phoneNumber = telm.getLine1Number();
                    imsi = telm.getSubscriberId();
                    iccid = telm.getSimSerialNumber();
                }
                mnc = telm.getNetworkOperatorName();
            }
        }
        // Any field still null becomes an empty string, so each cached getter treats it as loaded
        // and does not call here again.
        if (imei == null) {
            imei = "";
        }
        if (imsi == null) {
            imsi = "";
        }
        if (iccid == null) {
            iccid = "";
        }
        if (mnc == null) {
            mnc = "";
        }
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        MfLog.d(tag, "imei:" + imei + ";imsi:" + imsi + ";iccid:"
                + iccid);
        MfLog.d(tag, "phoneNumber:" + phoneNumber + ";mnc:"+mnc);
    }

    /**
     * internal helper, just for inner to get device mac !
     * 
     * @param context
     */
    private final static void getDeviceMacAddress(Context context) {
        // Without ACCESS_WIFI_STATE the address stays null here and then becomes an empty string,
        // which the getter keeps.
        if ( Util.isPermissonGranted(context, Manifest.permission.ACCESS_WIFI_STATE) ){
            WifiManager wifimanager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifimanager != null) {
                WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                if ( wifiinfo != null){
                    wifiMacAddress = wifiinfo.getMacAddress();
                }
            }
        }
        if ( wifiMacAddress == null){
            wifiMacAddress = "";
        }
    }

    
    private final static void getDeviceWifiIpAddress(Context context){
        if ( Util.isPermissonGranted(context, Manifest.permission.ACCESS_WIFI_STATE) ){
            WifiManager wifimanager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifimanager == null ? null : wifimanager.getConnectionInfo();
            int ip = wifiinfo == null ? 0 : wifiinfo.getIpAddress();
            // The int is read low byte first: 0x0100A8C0 gives 192.168.0.1.
            String wifiIp = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "."
                    + (ip >> 16 & 0xff) + "." + (ip >>> 24 & 0xff);
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Every interface is scanned and only the address the wifi connection
                        // reports is taken.
                        if (!inetAddress.isLoopbackAddress() && ip != 0
                                && wifiIp.equals(inetAddress.getHostAddress())) {
                            wifiIpAddress = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException e) {
    	       MfLog.w(tag,e);
            }
        }
        // Without permission or a match on a first call, the field becomes an empty string.
        if ( wifiIpAddress == null){
            wifiIpAddress = "";
        }
    }
    
    
    private final static void initScreenInfo(Context context) {
        // A null context, resources or metrics leaves the sentinels in place so the defaults below
        // apply.
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                DisplayMetrics dm = res.getDisplayMetrics();
                if (dm != null) {
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                    screenDensity = dm.density;
                    MfLog.d(tag, "densityDpi:" + dm.densityDpi
                            + ";scaledDensity:" + dm.scaledDensity + ";xdpi:"
                            + dm.xdpi + ";ydpi:" + dm.ydpi);
                }
            }
        }
        // Only sentinels are replaced, so a width or height read from DisplayMetrics is kept even
        // when it is 0, while a density of 0 is replaced by 1.5f.
        if (screenWidth == -1) {
            screenWidth = 320;
        }
        if (screenHeight == -2) {
            screenHeight = 480;
        }
        if (screenDensity == 0f) {
            screenDensity = 1.5f;
        }
    }
}
