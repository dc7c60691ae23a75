/*
 * Fetches one location fix and hands it to a listener. getLocation picks a provider, delivers the
 * last known fix at once if there is one, and otherwise registers this object for updates. The
 * first update is passed on and then unregisters this object. If no provider qualifies, the
 * listener is never called.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationManager implements LocationListener {

	LocationManager mLocationManager;
	Context mContext;
	OnLocationListener mOnLocationListener;

	public MyLocationManager(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void getLocation(OnLocationListener onLoctionListener) {

		mOnLocationListener = onLoctionListener;

		// 获取定位的provider
		String provider = null;
		if (isGpsOPen(mContext)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (isNetworkOpen(mContext)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}

		if (provider != null) {
			Location localLocation = mLocationManager.getLastKnownLocation(provider);
			if (localLocation != null) {
				onLoctionListener.onLocation(localLocation);
			} else {
				// Asks for updates at least 2000 ms apart with no minimum distance; the first one
				// arrives in onLocationChanged.
				mLocationManager.requestLocationUpdates(provider, 2000, 0, this);
			}
		}

	}

	public void destroy() {
		mLocationManager.removeUpdates(this);
	}

	public interface OnLocationListener {
		public void onLocation(Location location);
	}

	@Override
	public void onLocationChanged(Location location) {

		// The listener was stored by getLocation before registering, so it is set whenever updates
		// arrive.
		mOnLocationListener.onLocation(location);

		// Unregistering here makes each getLocation call yield at most one fix.
		destroy();

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	// GPS定位未启用，始终返回false
	private boolean isGpsOPen(Context context) {
		boolean gpsOK = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return false;
	}

	private boolean isNetworkOpen(Context context) {
		// Only the network provider's enabled state decides whether getLocation does anything.
		boolean netOK = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return netOK;
	}

}
