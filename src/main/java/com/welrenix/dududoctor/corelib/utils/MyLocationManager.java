/*
 * Gets a single location fix. GPS is used if enabled, otherwise the network provider. The last
 * known location is returned at once when there is one; otherwise the object registers itself for
 * updates, hands the first update to the stored listener and unregisters.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationManager implements LocationListener {
    LocationManager mLocationManager;
    Context mContext;
    OnLocationListener mOnLocationListener;
    public interface OnLocationListener{
        public void onLocation(Location location);
    }
    public MyLocationManager(Context context){
        this.mContext = context;
       mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    /**
     * When neither provider is enabled it returns without ever calling the listener.
     */
    public void getLocation(OnLocationListener listener){
        mOnLocationListener = listener;
        String provider = null;
        if(isGpsOPen(mContext)){
            provider = LocationManager.GPS_PROVIDER;
        }
        else if(isNetworkOpen(mContext)){
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if(provider == null)return;
        Location location =  mLocationManager.getLastKnownLocation(provider);
        if(location!=null){
            listener.onLocation(location);
            return;
        }
        // Updates at least 2000 ms apart with no minimum distance. This object keeps receiving
        // them until destroy is called.
        mLocationManager.requestLocationUpdates(provider, 2000, 0, this);
    }
    public void destroy(){
        mLocationManager.removeUpdates(this);
    }
    @Override
    public void onLocationChanged(Location location) {
        // The first update is delivered and updates are then removed, so the listener fires only
        // once per request.
        mOnLocationListener.onLocation(location);
        this.destroy();
    }
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private boolean isGpsOPen(Context context) {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    private boolean isNetworkOpen(Context context) {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
