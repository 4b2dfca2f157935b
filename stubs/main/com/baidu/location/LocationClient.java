/*
 * 百度定位 SDK 的替身（任何软件源都没有，它的定位服务器也不重建）：requestLocation() 把系统
 * LocationManager 记下的最后位置以"纬度,经度"报告出来，没有位置时地址为 null。
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context;
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Only sets a flag here; the real client starts its location service, while this stub reports
	 * nothing until requestLocation() is called.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		String address = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				address = location.getLatitude() + "," + location.getLongitude();
			}
		} catch (SecurityException e) {
			// 没有定位权限时没有地址
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(address));
		}
		return 0;
	}
}
