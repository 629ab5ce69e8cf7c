package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;

import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Session;

import stubserver.StubServer;

/** The workbench tab of the full main screen, as an office user (liming) reaches it after the login. */
public abstract class WorkbenchTestBase extends AppTestBase {
    NewMainActivity main;

    /** Logs in, starts the main screen the login opens and shows its 工作台 tab; returns the tab's view. */
    View bench(String user, String password) throws Exception {
        // The tab fragments are process-wide singletons: a fresh process per test has none.
        HomeFragment.instance = null;
        BenchFragment.instance = null;
        GeneralFragment.instance = null;
        SystemSetFragment.instance = null;
        Intent intent = Session.login(user, password);
        assertNotNull("login opened a screen", intent);
        main = start(NewMainActivity.class, intent);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return BenchFragment.instance.getView();
    }

    /** Taps a tile of one of the workbench grids and starts the screen it opens. */
    <T extends Activity> T tile(View bench, int grid, String name, Class<T> screen) throws Exception {
        Session.rearmClicks();
        clickRow((GridView) bench.findViewById(grid), name);
        return follow(main, screen);
    }

    /** A click on a ButterKnife-bound view as a user makes it (the click guard re-armed first). */
    static void press(Activity activity, int id) throws Exception {
        Session.rearmClicks();
        click(activity, id);
    }

    /** The next screen an activity started, the system's permission requests left out; null when none. */
    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Presses the positive button of the alert shown last (a loading dialog may have shown after it). */
    static void confirmAlert() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof android.app.AlertDialog) {
                ((android.app.AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            } else if (shown.get(i) instanceof androidx.appcompat.app.AlertDialog) {
                ((androidx.appcompat.app.AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no alert shown");
    }

    /** The to-do rows the server now gives an account. */
    static JSONArray todo(String personId) {
        return api().getOfficeProblemTodo(StubServer.token(personId), parts("userID", personId)).toBlocking().first().getJSONArray("rows");
    }

    static boolean inTodo(String personId, String itemId) {
        for (Object row : todo(personId)) {
            if (itemId.equals(((JSONObject) row).getString("Problem_ID"))) {
                return true;
            }
        }
        return false;
    }
}
