package org.zihe.quzhou.general;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;

import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Session;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/** The 综合信息 tab of the full main screen, as a user reaches it after the login. */
public abstract class GeneralTestBase extends AppTestBase {
    NewMainActivity main;

    /** Logs in, starts the main screen the login opens and shows its 综合信息 tab. */
    void general(String user, String password) throws Exception {
        // The tab fragments and the statistics pages are process-wide singletons: a fresh process has none.
        HomeFragment.instance = null;
        BenchFragment.instance = null;
        GeneralFragment.instance = null;
        SystemSetFragment.instance = null;
        WaterQualityStandardFragment.instance = null;
        SmallWaterFragment.instance = null;
        TreatmentProjectFragment.instance = null;
        RiverDemarcationFragment.instance = null;
        RenovateFragment.instance = null;
        RiverConstructionFragment.instance = null;
        CapacityBuildingFragment.instance = null;
        RiverChiefPatrolFragment.instance = null;
        ProblemSolvingFragment.instance = null;
        Intent intent = Session.login(user, password);
        assertNotNull("login opened a screen", intent);
        main = start(NewMainActivity.class, intent);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
    }

    /** Taps a tile of the 综合信息 grid and starts the screen it opens. */
    <T extends Activity> T tile(String name, Class<T> screen) throws Exception {
        Session.rearmClicks();
        clickRow((GridView) GeneralFragment.instance.getView().findViewById(R.id.gridView), name);
        return follow(main, screen);
    }

    /** A click on a ButterKnife-bound view as a user makes it (the click guard re-armed first). */
    static void press(Activity activity, int id) throws Exception {
        Session.rearmClicks();
        click(activity, id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names of a diagram's bars, in order. */
    @SuppressWarnings("unchecked")
    static List<String> bars(MyDiagramView diagram) {
        try {
            Field names = MyDiagramView.class.getDeclaredField("nameList");
            names.setAccessible(true);
            return (List<String>) names.get(diagram);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap on a bar of a diagram (rows 30 dp high, 30 dp apart, below a 40 dp margin). */
    static void tapBar(MyDiagramView diagram, String name) {
        int index = bars(diagram).indexOf(name);
        if (index < 0) {
            throw new AssertionError("no bar " + name + " in " + bars(diagram));
        }
        float dp = diagram.getResources().getDisplayMetrics().density;
        float y = (40 + 15 + 60 * index) * dp;
        long t = SystemClock.uptimeMillis();
        diagram.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        diagram.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        idle();
    }

    /** A pull-up at the end of the list, as a finger drags the last row upwards and lets go. */
    static void pullUp(View layout, ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
        idle();
    }

    /** The popup a tap just opened. */
    static PopupWindow popup() {
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        assertNotNull("a popup", popup);
        return popup;
    }

    /** A seed entry of a list by a key's value. */
    static JSONObject seed(String list, String key, String value) {
        for (Object o : StubServer.data().getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + list + " " + value);
    }

    /** Gives the county office role (liuyang's) a 综合信息 module it lacks in the seed. */
    static void grantCountyOffice(String module) {
        String id = null;
        for (Object m : StubServer.data().getJSONArray("modules")) {
            id = module.equals(((JSONObject) m).getString("name")) ? ((JSONObject) m).getString("id") : id;
        }
        for (Object r : StubServer.data().getJSONArray("roles")) {
            if ("县级河长办".equals(((JSONObject) r).getString("Role_Name"))) {
                ((JSONObject) r).getJSONArray("Modules").add(id);
            }
        }
    }

    /** A seed division's name. */
    static String division(String code) {
        for (Object d : StubServer.data().getJSONArray("divisions")) {
            if (code.equals(((JSONObject) d).getString("Admin_Div_Code"))) {
                return ((JSONObject) d).getString("Admin_Div_Name");
            }
        }
        throw new AssertionError("no division " + code);
    }
}
