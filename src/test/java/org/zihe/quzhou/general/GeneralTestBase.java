/*
 * Brings a test to the main screen's 综合信息 tab after a real login. It also offers helpers to open
 * grid tiles, read and tap MyDiagramView bars, and widen a role's modules in the stub server's
 * data. general must run first: it clears the statistics fragments' static instances, logs in,
 * waits out the sign-in and shows tab 2. tile relies on the main field that general sets and on
 * GeneralFragment.instance holding that tab's fragment.
 */
package org.zihe.quzhou.general;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
import com.example.cityriverchiefoffice.fragment.generalfragment.CapacityBuildingFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.ProblemSolvingFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.RenovateFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.RiverChiefPatrolFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.RiverConstructionFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.RiverDemarcationFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.SmallWaterFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.TreatmentProjectFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.WaterQualityStandardFragment;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.GeneralFragment;

import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;

import java.util.List;

import stubserver.StubServer;

/** The 综合信息 tab of the full main screen, as a user reaches it after the login. */
public abstract class GeneralTestBase extends AppTestBase {
    /**
     * Set by general; null until then.
     */
    NewMainActivity main;

    /** Logs in, starts the main screen the login opens and shows its 综合信息 tab. */
    void general(String user, String password) {
        // The statistics pages are process-wide singletons too: a fresh process has none.
        WaterQualityStandardFragment.instance = null;
        SmallWaterFragment.instance = null;
        TreatmentProjectFragment.instance = null;
        RiverDemarcationFragment.instance = null;
        RenovateFragment.instance = null;
        RiverConstructionFragment.instance = null;
        CapacityBuildingFragment.instance = null;
        RiverChiefPatrolFragment.instance = null;
        ProblemSolvingFragment.instance = null;
        main = mainScreen(user, password);
        // a chief is signed in as the screen opens: its toast comes before the tests' own
        await("the sign-in", () -> main.findViewById(R.id.signInButton).getVisibility() != View.VISIBLE
                || "已签到".equals(text(main, R.id.signInButton)));
        // Index 2 is the 综合信息 tab. It is shown only after the sign-in wait, so the sign-in toast
        // stays out of the tab's tests.
        showTab(main, 2);
    }

    /** Taps a tile of the 综合信息 grid and starts the screen it opens. */
    <T extends Activity> T tile(String name, Class<T> screen) {
        // Looks the grid up in the tab fragment's view, so this throws NullPointerException if
        // general has not shown that tab.
        return tile(main, (GridView) GeneralFragment.instance.getView().findViewById(R.id.gridView), name, screen);
    }

    /** The names of a diagram's bars, in order. */
    static List<String> bars(MyDiagramView diagram) {
        // Reads the private nameList by reflection, so renaming that field breaks every bar
        // lookup.
        return field(diagram, MyDiagramView.class, "nameList");
    }

    /** A finger's tap on a bar of a diagram (rows 30 dp high, 30 dp apart, below a 40 dp margin). */
    static void tapBar(MyDiagramView diagram, String name) {
        int index = bars(diagram).indexOf(name);
        if (index < 0) {
            throw new AssertionError("no bar " + name + " in " + bars(diagram));
        }
        float dp = diagram.getResources().getDisplayMetrics().density;
        // Aims at the middle of the bar's row: a 40 dp margin, plus 15 dp for half a row, plus 60
        // dp per index (a 30 dp row and a 30 dp gap). Index 2 at density 2 gives (40+15+120)*2 =
        // 350 px.
        float y = (40 + 15 + 60 * index) * dp;
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t and the x of 50 px, and come 50 ms apart, so the view
        // sees a tap rather than a move.
        diagram.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        diagram.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        idle();
    }

    /** Gives the county office role (liuyang's) a 综合信息 module it lacks in the seed. */
    static void grantCountyOffice(String module) {
        String id = null;
        for (Object m : StubServer.data().getJSONArray("modules")) {
            // Keeps the id of the last module whose name matches; if none matches, id stays null
            // and null is what gets added.
            id = module.equals(((JSONObject) m).getString("name")) ? ((JSONObject) m).getString("id") : id;
        }
        for (Object r : StubServer.data().getJSONArray("roles")) {
            // Every role with that Role_Name gets the id, and calling this twice adds it twice.
            if ("县级河长办".equals(((JSONObject) r).getString("Role_Name"))) {
                ((JSONObject) r).getJSONArray("Modules").add(id);
            }
        }
    }
}
