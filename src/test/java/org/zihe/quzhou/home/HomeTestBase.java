/*
 * Builds on AppTestBase with the steps the home-tab tests share. home logs in, keeps the main
 * screen in main and returns the 首页 view. card taps a card on that view and follows the statistics
 * screen started from main, so home must run before card. The static helpers drive search boxes,
 * dialogs, fragment pages, list rows and an upward drag, and shown turns a list into one
 * comparable string. addRivers appends rows to StubServer.data() and must be called before a
 * screen loads if its counts are to include them.
 */
package org.zihe.quzhou.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.home.HomeRiverChiefActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.ToastShadow;

import java.util.UUID;

import stubserver.StubServer;

/** Shared steps of the home-tab tests: the full main screen's 首页, its cards, gestures on its lists. */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ToastShadow.class)
public abstract class HomeTestBase extends AppTestBase {
    /**
     * Set by home and read by card, so card needs home to have run first; it is null until then.
     */
    NewMainActivity main;

    /** Logs an office account in and opens the full main screen the login starts; returns its 首页 view. */
    View home(String user, String password) {
        main = mainScreen(user, password);
        // what the main screen starts by itself (permission requests) is not the user's
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle();
        }
        // The page is read through HomeFragment's static instance field rather than through main's
        // fragment manager.
        return HomeFragment.instance.getView();
    }

    /** Taps one of 首页's cards (河道 / 河长 / 水质) and opens the statistics screen it starts. */
    HomeRiverChiefActivity card(View home, int card) {
        press(home.findViewById(card));
        return follow(main, HomeRiverChiefActivity.class);
    }

    /** Types a text into a search box and presses the keyboard's action key (the box's imeOptions). */
    static void search(EditText box, String text) {
        box.setText(text);
        // IME_MASK_ACTION keeps only the action bits of imeOptions and drops flag bits, so the
        // listener gets the same actionId a keyboard would send, such as IME_ACTION_SEARCH. The
        // idle then lets the screen respond before the caller looks for a started activity.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        idle();
    }

    /** Picks a row of the choice dialog shown last (e.g. the type dialogs). */
    static void choose(String label) {
        clickRow(dialogList(), label);
    }

    /** The confirm button of the follow dialog shown last. */
    static void confirm() {
        press(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
    }

    /** The view of a fragment the activity hosts. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> View page(FragmentActivity activity, Class<T> type) {
        // The first attached fragment of the given type wins. If none is attached, the
        // AssertionError names the type and fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What the rows of a statistics page show: "name count, name count, ...". */
    static String shown(ListView list) {
        StringBuilder sb = new StringBuilder();
        // The adapter null check sits in the loop condition, so a list that has no adapter yet
        // yields an empty string instead of throwing. This lets await poll shown before a page's
        // data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for every position. The text therefore
            // comes from the adapter's data, and rows that are off screen are still included.
            View row = list.getAdapter().getView(i, null, list);
            // Rows join as name, a space and the count, with ", " between rows; two rows give
            // "柯城区本级 2, 府山街道 1".
            sb.append(i == 0 ? "" : ", ").append(text(row.findViewById(R.id.nameTv))).append(' ').append(text(row.findViewById(R.id.countTv)));
        }
        return sb.toString();
    }

    /** A drag upwards over a list scrolled to its last row (SwipeRefreshPullLayout then loads the next page). */
    static void pullUp(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        // Selecting the last row scrolls the list to its end before the drag.
        list.setSelection(list.getCount() - 1);
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at its own size runs a layout pass. The
        // selection then takes effect and the swipe layout has bounds before any touch reaches it.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        View layout = activity.findViewById(R.id.swipeLayout);
        long t = android.os.SystemClock.uptimeMillis();
        // The three events share downTime t, so they form one gesture. It runs from y=400 to
        // y=200, 200 px upward, over 100 ms of event time.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        idle();
    }

    /** Adds rivers of the 河道 type to a division of the store, as the server's data would hold them. */
    static void addRivers(String division, int n) {
        for (int i = 1; i <= n; i++) {
            JSONObject river = new JSONObject();
            // Random upper-cased UUIDs keep every added river distinct from the stored ones and
            // from rivers added by earlier calls.
            river.put("River_ID", UUID.randomUUID().toString().toUpperCase());
            river.put("River_Name", "测试溪" + i);
            river.put("Admin_Div_Code", division);
            river.put("Water_Area_Type", RIVER);
            // The type code and its name 乡级河道 are stored together in the same row.
            river.put("River_Type", "3");
            river.put("River_Type_Name", "乡级河道");
            river.put("Length", 1.0);
            river.put("Basin_ID", "B1");
            river.put("Organization_IDs", new com.alibaba.fastjson.JSONArray());
            // Appends to the live rivers array the store serves from, so the rows stay for the
            // rest of the test; n of 0 or less adds nothing.
            StubServer.data().getJSONArray("rivers").add(river);
        }
    }
}
