/*
 * Shared setup for the report tests. Before each test it turns GPS on and grants the location,
 * camera and storage permissions. Its helpers open report management from liming's workbench,
 * select a tab's river list, start a new report from 衢江's outfall row, and read the server's last
 * stored report.
 */
package org.zihe.quzhou.workbench;

import android.Manifest;
import android.widget.ListView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellevik.reportmanage.ReportActivity;
import com.sellevik.reportmanage.ReportHomeActivity;

import org.junit.Before;
import org.zihe.quzhou.R;

import stubserver.StubServer;

/** Report management as liming reaches it, with GPS on and location allowed. */
public abstract class ReportTestBase extends WorkbenchTestBase {
    /**
     * ReportTest expects this River_IDs on a report started from 衢江's row.
     */
    static final String QUJIANG = "EDC7A60F-321C-4EFF-BE6D-3D619016844C";
    /**
     * The Object_ID of the sent-back report that ReportTest edits and then looks up again.
     */
    static final String SENT_BACK = "DA43CEB9-5B92-47BF-B110-526185335872";

    @Before
    public void locationOn() {
        gpsOn(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    ReportHomeActivity home() {
        return tile(bench("liming", "bgs123456"), R.id.gridView, "上报管理", ReportHomeActivity.class);
    }

    /** The river list of a tab (object type). */
    static ListView rivers(ReportHomeActivity home, int tab) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        idle();
        // The page is selected and the looper idled first, so the tab's fragment has a view for
        // findViewById.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    /** 新建上报 on 衢江 in the 排污口 tab. */
    ReportActivity newReport(ReportHomeActivity home) {
        ListView list = rivers(home, 1);
        await("rivers", () -> list.getAdapter().getCount() > 0);
        row(list, "衢江").findViewById(R.id.newReport).performClick();
        return follow(home, ReportActivity.class);
    }

    static JSONObject lastReport() {
        JSONArray all = StubServer.data().getJSONArray("riverObjects");
        // Assumes "riverObjects" is not empty; on an empty array, index -1 throws.
        return all.getJSONObject(all.size() - 1);
    }
}
