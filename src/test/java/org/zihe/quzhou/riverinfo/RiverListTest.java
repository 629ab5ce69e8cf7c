/*
 * Tests the two river lists: 河道信息, which pages through all rivers of the division, and 我的河道, which
 * lists a chief's own rivers. Each test logs in and starts the host activity with a moduleName
 * extra that selects the list. The paging tests use pullUp to load the next page and pullDown to
 * refresh, and wait on the row count. The chief tests compare the rows with the seed rivers of
 * that account.
 */
package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.sellevik.generalmessage.RiverMessageActivity;
import com.sellevik.workbench.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.HashSet;
import java.util.List;

/** 河道信息 (all rivers of the division, paged) and 我的河道 (the chief's own rivers). */
@RunWith(RobolectricTestRunner.class)
public class RiverListTest extends RiverInfoTestBase {

    /** 综合信息 → 河道信息: 20 rivers, the 21st on a pull-up; a row opens the river's detail. */
    @Test
    public void riversArePagedAndOpenTheirDetail() {
        login("liming", "bgs123456");
        RiverMessageActivity activity = start(RiverMessageActivity.class,
                new Intent(app(), RiverMessageActivity.class).putExtra("moduleName", "河道信息"));
        ListView list = activity.findViewById(R.id.listView);
        // A page holds 20 rows, so a first page of exactly 20 means more may follow.
        await("first page", () -> count(list) == 20);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataView).getVisibility());
        // In this list the length is shown with three decimals, as 81.500 km, while the detail
        // screen shows 81.5 km.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("衢江") && rows(list).get(0).contains("陈志强")
                && rows(list).get(0).contains("81.500 km"));

        // Pulling up at the list's end loads the next page. With 21 seed rivers, that page adds
        // exactly one row.
        pullUp(activity.findViewById(R.id.swipeLayout), list);
        await("second page", () -> count(list) == 21);
        assertTrue(rows(list).get(20).contains("乌引干渠"));

        // Rows open the detail through their itemLayout, not through the list's own item click.
        clickListRow(list, "石室溪", R.id.itemLayout);
        Intent opened = started(activity, RiverDetailInfoActivity.class);
        assertEquals(river("石室溪").getString("River_ID"), opened.getStringExtra("riverId"));
        assertEquals("石室溪", opened.getStringExtra("riverName"));
        // The intent must carry the river type code, because the detail screen picks its tab
        // titles and fields from that code.
        assertEquals(RIVER, opened.getStringExtra("waterTypeCode"));
    }

    /** Paging rules: the pages hold each river once, a pull-up past the total adds nothing, a refresh starts over. */
    @Test
    public void pagingStopsAtTheTotalAndRefreshStartsOver() {
        login("liming", "bgs123456");
        RiverMessageActivity activity = start(RiverMessageActivity.class,
                new Intent(app(), RiverMessageActivity.class).putExtra("moduleName", "河道信息"));
        ListView list = activity.findViewById(R.id.listView);
        await("first page", () -> count(list) == 20);
        pullUp(activity.findViewById(R.id.swipeLayout), list);
        await("second page", () -> count(list) == 21);
        pullUp(activity.findViewById(R.id.swipeLayout), list);
        // Two further pull-ups past the total must send nothing more: no loading footer stays
        // behind, and the count stays at 21.
        pullUp(activity.findViewById(R.id.swipeLayout), list);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(21, count(list));
        // Putting the row texts into a set finds any river that a second page repeated, because a
        // duplicate would shrink the set below 21.
        assertEquals(21, new HashSet<>(rows(list)).size());

        pullDown(activity.findViewById(R.id.swipeLayout));
        // A refresh drops the second page and reloads only the first 20 rows. The test also waits
        // for the spinner to stop so that the refresh is known to be finished.
        await("refreshed", () -> count(list) == 20 && !((SwipeRefreshLayout) activity.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    /** 工作台 → 我的河道 of a chief: the rivers he is chief of; a refresh says so; search and rows open their screens. */
    @Test
    public void myRiversOfAChief() {
        login("liuyang", "hz123456");
        ShowFragmentActivity activity = start(ShowFragmentActivity.class,
                new Intent(app(), ShowFragmentActivity.class).putExtra("moduleName", "我的河道"));
        ListView list = activity.findViewById(R.id.listView);
        // liuyang is chief of exactly two water bodies, a river and a lake, listed in that order.
        await("own rivers", () -> list.getAdapter().getCount() == 2);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("衢江") && rows.get(1).contains("信安湖"));
        assertEquals("我的河道", text(activity, R.id.title));

        pullDown(activity.findViewById(R.id.swipeLayout));
        // A refresh of this list reports itself with the 刷新成功 toast, and it keeps the same two
        // rows.
        await("refresh toast", () -> "刷新成功".equals(toast()));
        assertEquals(2, list.getAdapter().getCount());

        click(activity, R.id.setting);
        // The header's setting button opens the search in its river mode, marked by type riverWay.
        assertEquals("riverWay", started(activity, SearchActivity.class).getStringExtra("type"));
        clickListRow(list, "信安湖", R.id.itemLayout);
        // The lake row passes the lake type code, so the detail screen will show its lake layout.
        assertEquals(LAKE, started(activity, RiverDetailInfoActivity.class).getStringExtra("waterTypeCode"));
    }

    /** An account that is chief of no river sees 暂无数据 in 我的河道. */
    @Test
    public void noRiversShowsNoData() {
        login("liming", "bgs123456");
        ShowFragmentActivity activity = start(ShowFragmentActivity.class,
                new Intent(app(), ShowFragmentActivity.class).putExtra("moduleName", "我的河道"));
        // The loading dialog goes when the (empty) reply is in.
        await("reply", () -> activity.getSupportFragmentManager().findFragmentByTag("RXFragUtil") == null);
        // With an empty reply, the list shows no rows and the no-data view becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataView).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
