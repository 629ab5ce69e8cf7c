package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;

import org.zihe.quzhou.AppTestBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Shared steps of the river-information tests: list gestures, the seed's rivers, texts of views. */
public abstract class RiverInfoTestBase extends AppTestBase {
    static final String RIVER = "0333499C-87F3-4000-A95D-FE6425FF78E3";
    static final String LAKE = "BAA26C01-380C-45FB-A165-FABEE7AEA255";
    static final String RESERVOIR = "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E";

    /** The seed water body by name. */
    static JSONObject river(String name) {
        for (JSONObject r : StubServer.data().getJSONArray("rivers").toJavaList(JSONObject.class)) {
            if (name.equals(r.getString("River_Name"))) {
                return r;
            }
        }
        throw new AssertionError("no river " + name);
    }

    /** The detail screen's intent as a river row (RiverListAdapter) builds it. */
    static Intent detail(String name) {
        JSONObject r = river(name);
        return new Intent(app(), com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity.class)
                .putExtra("riverId", r.getString("River_ID")).putExtra("riverName", name)
                .putExtra("waterTypeCode", r.getString("Water_Area_Type"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, in order. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(AppTestBase.text(list.getAdapter().getView(i, null, list)));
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

    /** A pull-down refresh: what SwipeRefreshLayout calls when the finger lets go past its distance. */
    static void pullDown(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The next screen started (from any activity), asserted to be of the class. */
    static Intent started(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return next;
    }
}
