/*
 * Stand-in for Baidu's location SDK (served by no registry, and its location server is not
 * rebuilt): requestLocation() reports the device's last known position from Android's
 * LocationManager as "latitude,longitude", or a null address when there is none.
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
			// without the location permission there is no address
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(address));
		}
		return 0;
	}
}
