/*
 * Covers the supervision order lists. send creates orders through the API, and pullUp fakes a
 * finger dragging the list upward so the next page of 20 loads. ids collects List_IDs so a page
 * repeated across loads would show as a smaller set than the row count. One test pages 督导跟踪 and
 * opens an order read-only; the other finishes one order and finds it alone in 督导记录 under 督导管理.
 */
package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.SteerPageListBean;
import com.sellevik.workbench.SupervisionListActivity;
import com.sellevik.workbench.SupervisionManageActivity;
import com.zendetor.riverchief.activity.ToDoSuperviseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.HashSet;
import java.util.Set;

/** 督导跟踪 and 督导记录 (also under 督导管理) list the orders liming sent, 20 a page; one opens read-only. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends WorkbenchTestBase {
    /** Sends n orders from liming to 柯城区河长制办公室 and returns the id of the last. */
    static String send(int n) {
        // Stays null when n is 0, since the loop never runs.
        String id = null;
        for (int i = 1; i <= n; i++) {
            // Order i gets content "第i号督导" and a due day of i, so the last one sent is "第n号督导".
            id = api().distributeSteeringLists(parts("userID", LIMING, "Organization_ID", KECHENG_OFFICE, "handle_Person_ID", "",
                    "List_Type", "1", "List_Content", "第" + i + "号督导", "List_Request", "", "Due_Time", "2030-1-" + i, "Contact_Number", ""))
                    .toBlocking().first().getString("message");
        }
        return id;
    }

    /** A pull-up at the end of the list, as a finger drags it. */
    static void pullUp(SwipeRefreshPullLayout layout, ListView list) {
        // Lays the list out 20000 px tall, so every loaded row is placed and the end of the list
        // counts as reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Down at y 900, move to 500, up at 100: an upward drag of 800 px, from which the layout
        // reads a pull-up.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        // Runs the load the gesture started.
        idle();
    }

    static Set<String> ids(ListView list) {
        // A set drops repeated ids, so its size equals the count only when no row repeats.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((SteerPageListBean.RowsBean) list.getAdapter().getItem(i)).getList_ID());
        }
        return ids;
    }

    @Test
    public void trackingPagesWithoutRepeatsAndOpensReadOnly() throws Exception {
        // 24 new orders plus the 3 open seeded ones give 27: a first page of 20 and a second of 7.
        String newest = send(24);
        // with the seed's 3 open orders of liming: 27, in two pages
        SupervisionListActivity tracking = tile(bench("liming", "bgs123456"), R.id.superviseGridView, "督导跟踪", SupervisionListActivity.class);
        ListView list = tracking.findViewById(R.id.listView);
        await("first page", () -> list.getAdapter().getCount() == 20);
        SwipeRefreshPullLayout layout = tracking.findViewById(R.id.swipeLayout);
        pullUp(layout, list);
        // Waits for at least 27, and the asserts then demand exactly 27 with 27 distinct ids.
        await("second page", () -> list.getAdapter().getCount() >= 27);
        assertEquals(27, list.getAdapter().getCount());
        assertEquals(27, ids(list).size());

        // Row 0 is the newest order, so its detail shows "第24号督导".
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick();
        ToDoSuperviseActivity order = follow(tracking, ToDoSuperviseActivity.class);
        TextView content = order.findViewById(R.id.listContent);
        await("the order", () -> content.getText().toString().equals("第24号督导"));
        assertEquals(newest, order.getIntent().getStringExtra("id"));
        // Opened from the tracking list, the order hides its submit button.
        assertEquals(View.GONE, order.findViewById(R.id.submitBtn).getVisibility());
    }

    @Test
    public void recordsListTheFinishedOrders() throws Exception {
        String done = send(2);
        JSONObject order = item("steeringLists", "List_ID", done);
        // An End_Time on the second step finishes only the order returned by send, so 督导记录 lists
        // just that one.
        order.getJSONArray("Steps").getJSONObject(1).put("End_Time", "2030-01-02 10:00:00");
        // through the 督导管理 tile
        SupervisionManageActivity manage = tile(bench("liming", "bgs123456"), R.id.gridView, "督导管理", SupervisionManageActivity.class);
        assertEquals("督导管理", ((TextView) manage.findViewById(R.id.title)).getText().toString());
        clickRow((GridView) manage.findViewById(R.id.gridView), "督导记录");
        SupervisionListActivity records = follow(manage, SupervisionListActivity.class);
        ListView list = records.findViewById(R.id.listView);
        await("finished orders", () -> list.getAdapter().getCount() == 1);
        assertEquals(done, ((SteerPageListBean.RowsBean) list.getAdapter().getItem(0)).getList_ID());
        assertEquals("督导记录", ((TextView) records.findViewById(R.id.title)).getText().toString());
    }
}
