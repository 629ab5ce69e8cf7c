package org.zihe.quzhou.workbench;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellevik.reportmanage.ReportActivity;
import com.sellevik.reportmanage.ReportHomeActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.zihe.quzhou.R;

import java.util.Date;

import stubserver.StubServer;

/** Report management as liming reaches it, with GPS on and location allowed. */
public abstract class ReportTestBase extends WorkbenchTestBase {
    static final String QUJIANG = "EDC7A60F-321C-4EFF-BE6D-3D619016844C";
    static final String SENT_BACK = "DA43CEB9-5B92-47BF-B110-526185335872";
    LocationManager locations;

    @Before
    public void gpsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    ReportHomeActivity home() throws Exception {
        return tile(bench("liming", "bgs123456"), R.id.gridView, "上报管理", ReportHomeActivity.class);
    }

    /** The river list of a tab (object type). */
    static ListView rivers(ReportHomeActivity home, int tab) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    static View row(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** 新建上报 on 衢江 in the 排污口 tab. */
    ReportActivity newReport(ReportHomeActivity home) {
        ListView list = rivers(home, 1);
        await("rivers", () -> list.getAdapter().getCount() > 0);
        row(list, "衢江").findViewById(R.id.newReport).performClick();
        return follow(home, ReportActivity.class);
    }

    void gpsFix(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(5);
        location.setTime(new Date().getTime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    static String text(ReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    static JSONObject lastReport() {
        JSONArray all = StubServer.data().getJSONArray("riverObjects");
        return all.getJSONObject(all.size() - 1);
    }
}
