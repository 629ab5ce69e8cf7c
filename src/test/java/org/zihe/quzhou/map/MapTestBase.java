/*
 * Shared helpers for the map tests, built on AppTestBase's login, start, idle and await. nearbyMap
 * logs in and opens the map, tab switches tabs and waits for loading to end, and names reads the
 * list through its adapter. tap projects a map coordinate to a screen touch, while onRiver and
 * shape read positions from stub seed entries. Before each test enableGps calls gpsOn with both
 * location permissions.
 */
package org.zihe.quzhou.map;

import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.map.MapActivity;

import org.junit.Before;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The map screens: the server replacement, a GPS fix as Robolectric's location manager gives it, taps on the map. */
public abstract class MapTestBase extends AppTestBase {
    /**
     * River names looked up in the seed and compared with list rows.
     */
    static final String QUJIANG = "衢江";
    static final String SHISHIXI = "石室溪";

    @Before
    public void enableGps() {
        gpsOn(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The nearby map (MapActivity) as the 首页 map card starts it. */
    static MapActivity nearbyMap(String user, String password) {
        login(user, password);
        return start(MapActivity.class, new Intent(app(), MapActivity.class).putExtra("moduleName", "图上治河"));
    }

    /** A finger put down and lifted at a map point, as a user taps the map there. */
    static void tap(MapView map, Point at) {
        // toScreenPoint uses the map's current extent, so the touch follows wherever the map is
        // zoomed or panned at call time.
        Point screen = map.toScreenPoint(at);
        long now = SystemClock.uptimeMillis();
        // Down and up share one position and come 50 ms apart, so the gesture is a single tap with
        // no movement.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) screen.getX(), (float) screen.getY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) screen.getX(), (float) screen.getY(), 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
        // Lets the work the tap posts run before the caller checks what it started.
        idle();
    }

    static void awaitLoaded(Layer layer) {
        // The message names the layer's URL so a timeout shows which service never initialized.
        await("map service " + layer.getUrl(), layer::isInitialized);
    }

    /** The dialog fragment shown under a tag. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag, Class<T> type) {
        // type.cast throws ClassCastException if a fragment of another class holds the tag; a
        // missing tag fails the assertion instead.
        T dialog = type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertNotNull("dialog " + tag, dialog);
        return dialog;
    }

    /** A vertex of a river's course (its Plot). */
    static Point onRiver(String name, int vertex) {
        // Reads the first path of the river's Plot; vertex indexes its [x, y] pairs, so
        // onRiver(name, 1) is the second point of that path.
        JSONArray p = river(name).getJSONObject("Plot").getJSONArray("paths").getJSONArray(0).getJSONArray(vertex);
        return new Point(p.getDoubleValue(0), p.getDoubleValue(1));
    }

    /** The point of a store entry's Shape ({"x","y"}). */
    static Point shape(JSONObject entry) {
        // x becomes the Point's x and y its y, the same order onRiver uses.
        return new Point(entry.getJSONObject("Shape").getDoubleValue("x"), entry.getJSONObject("Shape").getDoubleValue("y"));
    }

    /** Selects a tab of the nearby map; returns when its list has come (the loading dialog is gone). */
    static void tab(MapActivity map, String title) {
        TabLayout tabs = map.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                idle();
                // The loading dialog is tagged RXFragUtil, so the tab counts as loaded once no
                // fragment holds that tag.
                await(title + " list", () -> map.getSupportFragmentManager().findFragmentByTag("RXFragUtil") == null);
                return;
            }
        }
        // No tab carried that title.
        throw new AssertionError("no tab " + title);
    }

    /** The names of the nearby map's list rows (the adapter's items; drawing rows would add markers). */
    static List<String> names(MapActivity map) {
        ListView list = map.findViewById(R.id.contentView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from adapter items, not views, so rows never drawn still count; a row with
            // no name reads as null.
            out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")));
        }
        return out;
    }

    /** The base page (基础信息) of a water body's detail. */
    static View basePage(RiverDetailInfoActivity detail) {
        return ((FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
    }
}
