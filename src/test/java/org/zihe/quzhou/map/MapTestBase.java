package org.zihe.quzhou.map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.zihe.quzhou.AppTestBase;

import java.util.Date;

import stubserver.StubServer;

/** The map screens: the server replacement, a GPS fix as Robolectric's location manager gives it, taps on the map. */
public abstract class MapTestBase extends AppTestBase {
    static final String QUJIANG = "衢江";
    static final String SHISHIXI = "石室溪";

    @Before
    public void enableGps() {
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A GPS fix now. */
    static void gpsFix(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(5);
        location.setTime(new Date().getTime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** A finger put down and lifted at a map point, as a user taps the map there. */
    static void tap(MapView map, Point at) {
        Point screen = map.toScreenPoint(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) screen.getX(), (float) screen.getY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) screen.getX(), (float) screen.getY(), 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
        idle();
    }

    static void awaitLoaded(Layer layer) {
        await("map service " + layer.getUrl(), layer::isInitialized);
    }

    /** The dialog fragment shown under a tag. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag, Class<T> type) {
        T dialog = type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertNotNull("dialog " + tag, dialog);
        return dialog;
    }

    /** A seed river by name. */
    static JSONObject river(String name) {
        for (Object r : StubServer.data().getJSONArray("rivers")) {
            if (name.equals(((JSONObject) r).getString("River_Name"))) {
                return (JSONObject) r;
            }
        }
        throw new AssertionError(name);
    }

    /** A vertex of a river's course (its Plot). */
    static Point onRiver(String name, int vertex) {
        JSONArray p = river(name).getJSONObject("Plot").getJSONArray("paths").getJSONArray(0).getJSONArray(vertex);
        return new Point(p.getDoubleValue(0), p.getDoubleValue(1));
    }

    /** The point of a store entry's Shape ({"x","y"}). */
    static Point shape(JSONObject entry) {
        return new Point(entry.getJSONObject("Shape").getDoubleValue("x"), entry.getJSONObject("Shape").getDoubleValue("y"));
    }

    /** A private field of a screen (map layers and the like, which no view shows). */
    @SuppressWarnings("unchecked")
    static <V> V field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
