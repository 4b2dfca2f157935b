/*
 * Keeps the device position in static fields, fed from three sources: updates pushed to a
 * registered LocationListener, the provider's last known fix, and a cell-tower lookup posted as
 * JSON to a remote geolocation service. getGpsInfo tries the last known fix first and falls back
 * to the tower lookup, which runs on a new thread and uses the cell id, area code and network
 * codes that getCellLocationInfo stored earlier. The listener and the last-fix path write through
 * updateLocationInfo, while the tower lookup writes the same fields directly and also fills the
 * address fields. reguestUpdate and removeUpdate are synchronized on the class and share one
 * listener field.
 */
package com.valbevan.lib.location;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.valbevan.lib.net.NetInfo;
import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.toolsystem.request.http.HttpPostRequestService;
import com.valbevan.lib.util.Util;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {
    
    private final static String tag = LocationUtil.class.getSimpleName();
    
    /**
     * -1 marks no fix yet. longitude is public, so it can be changed from outside without
     * userlocation following.
     */
    private static double latitude = -1;
    public static double longitude = -1;
    private static String userlocation;
    private static String locationdesc;
    private static String defaultProvider;
    /**
     * Set by reguestUpdate and cleared by removeUpdate; while it is non-null, reguestUpdate does
     * nothing.
     */
    private static LocationListener locationListener;
    
    /**
     * cellId
     */
    private static int cellid = -1;
    /**
     * lac
     */
    private static int lac = -1;
    
    /**
     * Start at 0 and are set from the network operator by getCellLocationInfo; the tower lookup
     * sends them as the country and network codes.
     */
    private static int imcc;
    private static int imnc;
    
    /**
     * Filled only from the address part of a tower-lookup response and joined into locationdesc.
     */
    private static String country;
    private static String region;
    private static String city;
    private static String street;
    
    public static final double getLatitude(){
        return latitude;
    }

    public static final double longitude(){
        return longitude;
    }

    /**
     * Arguments come longitude first but the string is latitude first: updateLocationInfo(116.4,
     * 39.9) stores "39.9,116.4".
     */
    public static final void updateLocationInfo(double longitude, double latitude){
        LocationUtil.latitude = latitude;
        LocationUtil.longitude = longitude;
        userlocation = (new StringBuilder()).append(latitude).append(",").append(longitude).toString();
    }

    public static final String getUserLocationString(){
        return userlocation;
    }

    public static final String getLocationDesc(){
        return locationdesc;
    }

    /**
     * -1 means never loaded; getCellLocationInfo turns a failed load into 0, so it is not retried.
     */
    public static final int getCellId(Context context){
        if (cellid == -1)
            getCellLocationInfo(context);
        return cellid;
    }

    public static final int getLocationAreaCode(Context context){
        if (lac == -1)
            getCellLocationInfo(context);
        return lac;
    }

    /**
     * get gps device.<br>
     * If the Geo information Service doesn't available, phone will return "network" provider.
     */
    public static final String getDefaultProvider(Context context){
        // Chosen once and cached; later calls return it even if the enabled providers change.
        if (defaultProvider == null){
            {
                if (context != null){
                    LocationManager alm = (LocationManager)context.getSystemService(
                            Context.LOCATION_SERVICE
                            );
                    Criteria criteria = new Criteria();
                    // fine accuracy
                    criteria.setAccuracy(Criteria.ACCURACY_FINE); 
                    // provider return some info like altitude...
                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    // if charge device will accecpt the provider
                    criteria.setCostAllowed(true); 
                    // power need
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    
                    // With true only enabled providers are considered, and a null result falls
                    // back to "network" below.
                    defaultProvider = alm.getBestProvider(criteria,true);
                }
                if ( defaultProvider == null){
                   defaultProvider = "network";
                }
            }
        }
        return defaultProvider;
    }
    
    /** Instance location listener automatically <br>
     * if device had already have a gps provider, will instance a location listener for update
     * location info.
     * **/
    public synchronized static final void reguestUpdate(Context context){
        // Registers only while no listener is held, because the listener is built only while the field is null.
        if ( context != null && locationListener == null
                && Util.isPermissonGranted(context,Manifest.permission.ACCESS_FINE_LOCATION)
           ){
            LocationManager alm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // Updates are then requested from getDefaultProvider's choice, which need not be the
            // GPS provider tested here.
            if ( alm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                locationListener = new LocationListener() {
                    
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        MfLog.d(tag, "onStatusChanged");
                    }
                    
                    @Override
                    public void onProviderEnabled(String provider) {
                        MfLog.d(tag, "onProviderEnabled");
                    }
                    
                    @Override
                    public void onProviderDisabled(String provider) {
                        MfLog.d(tag, "onProviderDisabled");
                    }
                    
                    @Override
                    public void onLocationChanged(Location location) {
                        MfLog.d(tag, "onLocationChanged");
                        if ( location != null){
                            // Each fix goes through updateLocationInfo, so latitude, longitude and
                            // userlocation change together.
                            updateLocationInfo(location.getLongitude(),location.getLatitude());
                        }
                    }
                };
                String provider = getDefaultProvider(context);
                alm.requestLocationUpdates(provider,
                        // update every 5 minutes.
                        5 * 60 * 1000L,
                        // or the distance is more than 500 meters.
                        50*10f,
                        locationListener);
            }
        }
    }
    
    
    /**
     * You should call it once, when object is useless. very important to call this method.
     * @param context 
     */
    public synchronized static final void removeUpdate(Context context){
        // The field is cleared, so reguestUpdate can register again after this
        // call.
        if (locationListener != null && context != null) {
            LocationManager alm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            alm.removeUpdates(locationListener);
            locationListener = null;
        }
    }
    
    public final static void getGpsInfo(Context context){
        // result records whether a last known fix was found; every other outcome, including
        // missing permission, disabled GPS or an exception, falls through to the tower lookup.
        boolean result = false;
        if (context != null){
            if (Util.isPermissonGranted(context,Manifest.permission.ACCESS_FINE_LOCATION)){
                LocationManager alm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                if ( alm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    String provider = getDefaultProvider(context);
                    Location location = null;
                    try{
                        // Only the provider's cached last fix is read; no new fix is requested
                        // here.
                        location = alm.getLastKnownLocation(provider);
                        if ( location != null){
                            result = true;
                            updateLocationInfo(location.getLongitude(),location.getLatitude());
                            MfLog.d(tag,"userlocation:"+userlocation);
                        }
                    }catch(Exception e){
                        MfLog.w(tag,e);
                    }
                }
            }
            if (!result)
                getGpsInfoByNetwork(context);
        }
    }

    private final static void getGpsInfoByNetwork(final Context context){
        // Needs cellid and lac already stored by getCellLocationInfo; while they are still -1 or 0
        // nothing happens, so that method must have run first.
        if (cellid > 0 && lac > 0){
            if (Util.isPermissonGranted(context,Manifest.permission.ACCESS_COARSE_LOCATION)){
                // The lookup runs on a new thread, so its results reach the static fields some
                // time after getGpsInfo has returned, and getGpsInfo gives no signal of when.
                Thread th = new Thread(){
                    @Override
                    public void run(){
                        String loc = getLoactionInfo(context, cellid, lac, imcc, imnc);
                        if (loc == null){
                            return;
                        }
                        try{
                            // An empty response, which getLoactionInfo returns when nothing was
                            // received, makes this constructor throw JSONException, caught below.
                            JSONObject json = new JSONObject(loc);
                            JSONObject jj = null;
                            jj = (JSONObject)json.get("location");
                            // Expected shape: a location object with latitude, longitude and an
                            // address read as text and parsed as its own object with country,
                            // region, city and street. A JSONException stops parsing where it
                            // occurs, so the coordinates may already be updated while locationdesc
                            // keeps its old value.
                            latitude = jj.getDouble("latitude");
                            longitude = jj.getDouble("longitude");
                            userlocation = (new StringBuilder()).append(latitude).append(",")
                                    .append(longitude).toString();
                            String str = jj.getString("address");
                            JSONObject addr = new JSONObject(str);
                            country = (String) addr.get("country");
                            region = (String) addr.get("region");
                            city = (String) addr.get("city");
                            street = (String) addr.get("street");
                            locationdesc = (new StringBuilder()).append(country).append(",")
                                    .append(region).append(",").append(city).append(",")
                                    .append(street).toString();
                        }catch (JSONException e){
                            MfLog.w(tag, e);
                        }
                        MfLog.d(tag, "userlocation:" + userlocation);
                        MfLog.d(tag, "locationdesc:" + locationdesc);
                    }
                };
                th.start();
            }
        }
    }

    public final static String getLoactionInfo(Context context,int cellid,int lac,int imcc,int imnc){
        // Returns null without any request when NetInfo.isWap reports true; the caller treats null
        // as no result.
        if (NetInfo.isWap(context)){
            return null;
        }
        // Request body describing one cell tower; a JSONException while building it is only
        // logged, and the partly built body is still sent.
        final JSONObject holder = new JSONObject();
        try{
            holder.put("version", "1.1.0");
            holder.put("host", "maps.google.com");
            holder.put("address_language", "zh_CN");
            holder.put("request_address", true);
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("cell_id", cellid);
            data.put("location_area_code", lac);
            data.put("mobile_country_code", imcc);
            data.put("mobile_network_code", imnc);
            array.put(data);
            holder.put("cell_towers", array);
        }catch (JSONException e){
            MfLog.w(tag,e);
        }
        final StringBuilder sb = new StringBuilder();
        HttpPostRequestService req = new HttpPostRequestService(context){

            @Override
            protected HttpEntity buildPostHttpEntity() {
                HttpEntity entity = null;
                StringEntity se;
                try {
                    // If UTF-8 is reported unsupported, the entity stays null and null is
                    // returned.
                    se = new StringEntity(holder.toString(),"UTF-8");
                    entity = se;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return entity;
            }
            
            @Override
            protected String buildHttpUrl() {
                return "http://www.google.com/loc/json";
            }

            @Override
            protected boolean processResponseData(byte[] data) {
                  // The response bytes are decoded as UTF-8 and appended to sb; the return value
                  // tells whether decoding succeeded.
                  boolean result = false;
                  try {
                      String response = new String(data,"UTF-8");
                      sb.append(response);
                      result = true;
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }
                  return result;
            }
        };
        // sb is read right after startSync returns, so only what processResponseData appended by
        // then is returned; with no response the result is an empty string, not null.
        req.startSync();
        return sb.toString();
    }
    
    public final static void getCellLocationInfo(Context context){
        if (context != null){
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null ){
                 // Either location permission is enough to read the serving cell.
                 if ( Util.isPermissonGranted(context,Manifest.permission.ACCESS_FINE_LOCATION)
                         || Util.isPermissonGranted(context,Manifest.permission.ACCESS_COARSE_LOCATION)){
                    CellLocation cl = tm.getCellLocation();
                    if (cl != null){
                        // GSM cells give cell id and area code directly; the operator code string
                        // supplies the country and network codes.
                        if (cl instanceof GsmCellLocation)
                        {
                            GsmCellLocation loc = (GsmCellLocation) cl;
                            if (loc != null){
                                cellid = loc.getCid();
                                lac = loc.getLac();
                                MfLog.d("getLocationInfo", "cellid:" + cellid + ";lac:" + lac);
                                // The first three characters are the country code and the next two
                                // the network code: "12345" gives imcc 123 and imnc 45, and a
                                // sixth digit is not read. A null or too short string throws and
                                // is caught, leaving imcc and imnc as they were, or with only imcc
                                // updated.
                                try{
                                    // mobile country code
                                    imcc = Integer.valueOf(tm.getNetworkOperator().substring(0, 3));
                                    // 网号。
                                    imnc = Integer.valueOf(
                                            tm.getNetworkOperator().substring(3, 5)
                                            );
                                }catch (Exception e){
                                    MfLog.d(tag,e);
                                }
                            }
                        }else if (cl instanceof CdmaCellLocation)
                        {
                            // For CDMA the base station id stands in for cellid, the network id
                            // for lac and the system id for imnc.
                            CdmaCellLocation ccl = (CdmaCellLocation) cl;
                            if (ccl != null){
                                cellid = ccl.getBaseStationId();
                                lac = ccl.getNetworkId();
                                MfLog.d("getLocationInfo", "cellid:" + cellid + ";lac:" + lac);
                                // Failures are ignored here, so imcc keeps its previous value and
                                // imnc is not set.
                                try{
                                    imcc = Integer.valueOf(tm.getNetworkOperator().substring(0, 3));
                                    imnc = ccl.getSystemId();
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                 }
            }
        }
        // Any value still -1 becomes 0, marking the data as loaded so getCellId and
        // getLocationAreaCode stop reloading; a 0 cellid or lac also keeps getGpsInfoByNetwork
        // from running.
        if ( cellid == -1) cellid = 0; 
        if ( lac == -1) lac = 0;
        if ( imcc == -1) imcc = 0;
        if ( imnc == -1) imnc = 0;
        MfLog.d(tag, "cellid:" + cellid + ";lac:" + lac + ";imcc:" + imcc
                + ";imnc:" + imnc);
    }
}
