/*
 * The Application subclass. onCreate stores the instance and the application context in statics,
 * then starts DBFlow. It also owns one LocationManager, fetched on first use, and a single
 * listener that beginLocationListener registers with the enabled providers and
 * removeLocationListener unregisters.
 */
package com.example.cityriverchiefoffice.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The app's Application: keeps the application context for code that has none at hand and opens the databases.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and null before it runs; it holds the application context, never an
     * activity.
     */
    public static Context context;
    private static MyApplication instance;
    private LocationManager locationManager;
    /** Keeps the providers' last known locations fresh for the patrol screens, which read them. */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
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

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // AppDatabase (patrols) and ReportDataBase (reports)
        FlowManager.init(new FlowConfig.Builder(this).build());
    }

    public LocationManager getLocationManager() {
        // Fetched once and reused by both the begin and remove methods.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    /** Location updates of every enabled provider until removeLocationListener (needs the location permission). */
    @SuppressLint("MissingPermission")
    public void beginLocationListener() {
        // getProviders(true) lists only the providers enabled at this moment; a provider enabled
        // later is not used until this method is called again.
        for (String provider : getLocationManager().getProviders(true)) {
            // Asks for an update at most every 2000 ms, with no minimum distance.
            getLocationManager().requestLocationUpdates(provider, 2000, 0, locationListener);
        }
    }

    public void removeLocationListener() {
        // One call detaches the listener from every provider it was registered with.
        getLocationManager().removeUpdates(locationListener);
    }
}
