package org.zihe.quzhou.office;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.BaseRiverChiefInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.HandledProblemFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.MajorProjectCountFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.MajorProjectInvestmentFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.NoHandleProblemFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverChiefCheckInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverChiefWorkInfoFragment;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;
import com.sellevik.workbench.ShowFragmentActivity;

import org.junit.After;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Session;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The office user liming on the full main screen: the 综合信息 tiles that ShowFragmentActivity hosts. */
public abstract class OfficeTestBase extends AppTestBase {
    NewMainActivity main;
    ShowFragmentActivity host;

    /** Logs liming in, shows the 综合信息 tab and taps a tile; returns the view of the fragment it hosts. */
    View general(String tileName) throws Exception {
        clearSingletons();
        Intent intent = Session.login("liming", "bgs123456");
        assertNotNull("login opened a screen", intent);
        main = start(NewMainActivity.class, intent);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        Session.rearmClicks();
        clickRow((GridView) GeneralFragment.instance.getView().findViewById(R.id.gridView), tileName);
        host = follow(main, ShowFragmentActivity.class);
        return host.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /**
     * The tab, list and page fragments are process-wide singletons, kept (with their views and data) by whichever
     * test made them: a fresh process has none, and none is left to a later test.
     */
    @After
    public void clearSingletons() {
        HomeFragment.instance = null;
        BenchFragment.instance = null;
        GeneralFragment.instance = null;
        SystemSetFragment.instance = null;
        NoHandleProblemFragment.instance = null;
        HandledProblemFragment.instance = null;
        MajorProjectCountFragment.instance = null;
        MajorProjectInvestmentFragment.instance = null;
        BaseRiverChiefInfoFragment.instance = null;
        RiverChiefWorkInfoFragment.instance = null;
        RiverChiefCheckInfoFragment.instance = null;
    }

    /** 工作台, once the problem-status dictionary it asks for is stored. */
    View workbench() throws Exception {
        View bench = general("工作台");
        await("problem status stored", () -> WYObject.getObject(app(), AppConfig.ProblemStatus) != null);
        return bench;
    }

    /** Taps a tile of one of the workbench grids and starts the screen it opens. */
    <T extends Activity> T tile(View bench, int grid, String name, Class<T> screen) throws Exception {
        Session.rearmClicks();
        clickRow((GridView) bench.findViewById(grid), name);
        return follow(host, screen);
    }

    /** The next screen an activity started, the system's permission requests left out; null when none. */
    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** A click on a ButterKnife-bound view as a user makes it (the click guard re-armed first). */
    static void press(View view) throws Exception {
        Session.rearmClicks();
        view.performClick();
        idle();
    }

    /** The texts of a list's rows, in order. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list)));
        }
        return out;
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

    /** The rows of a list without its loading footer. */
    static int count(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Entries of a store list. */
    static List<JSONObject> all(String list) {
        return stubserver.StubServer.data().getJSONArray(list).toJavaList(JSONObject.class);
    }
}
