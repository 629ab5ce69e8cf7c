/*
 * Forwards location fixes as broadcasts while started. onCreate registers one listener with every
 * provider enabled at that moment, onLocationChanged turns each fix into an intent, and onDestroy
 * removes the listener from all of them at once.
 */
package com.example.cityriverchiefoffice.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Location while a main screen is open: BaseMainActivity and NewMainActivity start it once fine location is
 * granted and stop it in onDestroy. Every update of Android's enabled location providers is sent as a
 * "GPSData" broadcast with the extras latitude and longitude (doubles), which the river screens listen for.
 */
public class GpsService extends Service {
    private LocationManager locationManager;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Intent intent = new Intent("GPSData");
            // setPackage limits delivery to this app's own receivers.
            intent.setPackage(getPackageName());
            intent.putExtra("latitude", location.getLatitude());
            intent.putExtra("longitude", location.getLongitude());
            sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound, so no binder is offered.
        return null;
    }

    /** The starters check the location permission first. */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only providers enabled now are used; one switched on later is not picked up, since
        // onProviderEnabled does nothing.
        for (String provider : locationManager.getProviders(true)) {
            // At most one update per provider every 2000 ms, with no minimum distance, so a still
            // device keeps reporting.
            locationManager.requestLocationUpdates(provider, 2000, 0, listener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One call removes the listener from every provider it was registered with.
        locationManager.removeUpdates(listener);
    }
}
