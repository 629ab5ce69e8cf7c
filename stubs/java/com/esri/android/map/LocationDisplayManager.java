// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): follows the device location through
// android.location.LocationManager, hands each fix to the app's listener and, when auto-pan is on,
// centres the MapView on it. Points are longitude/latitude as given (no projection). The location
// symbols are not drawn, so the display settings are accepted and not used.
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.esri.core.geometry.Point;
import com.esri.core.symbol.SimpleFillSymbol;

public class LocationDisplayManager {
    public enum AutoPanMode {
        OFF, LOCATION, NAVIGATION
    }

    private final MapView map;
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private LocationListener locationListener;
    private Location location;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
            // NAVIGATION only keeps the map centred on the fix here, just as LOCATION does; in the
            // SDK, navigation mode also turns the map to the direction of travel.
            if (autoPanMode != AutoPanMode.OFF) {
                map.centerAt(getPoint(), true);
            }
            if (locationListener != null) {
                locationListener.onLocationChanged(newLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (locationListener != null) {
                locationListener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (locationListener != null) {
                locationListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (locationListener != null) {
                locationListener.onProviderDisabled(provider);
            }
        }
    };

    LocationDisplayManager(MapView map) {
        this.map = map;
    }

    public void setAutoPanMode(AutoPanMode mode) {
        autoPanMode = mode;
    }

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    public void setShowLocation(boolean show) {
    }

    public void setShowPings(boolean show) {
    }

    public void setAccuracyCircleOn(boolean on) {
    }

    public void setAccuracySymbol(SimpleFillSymbol symbol) {
    }

    /** Starts updates from every enabled provider and takes the newest last-known fix; without location permission nothing starts. */
    public void start() {
        LocationManager manager = (LocationManager) map.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w("LocationDisplayManager", "location permission missing", e);
        }
    }

    /** Stops the updates that start() asked for. */
    public void stop() {
        ((LocationManager) map.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    /** The last fix as a map point (x longitude, y latitude), or null before any fix. */
    public Point getPoint() {
        return location == null ? null : new Point(location.getLongitude(), location.getLatitude());
    }
}
