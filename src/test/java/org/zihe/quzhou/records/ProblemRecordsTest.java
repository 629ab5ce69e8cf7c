/*
 * Drives the problem records screen against the stub server: paging of 50 rows with a load on
 * scrolling to the end, filters by status, ownership and region, and a problem's detail with its
 * handling button. scrollToEnd fakes a user's swipe by calling the screen's scroll listener
 * methods directly, and the expected row count is asked of the server with the screen's own query
 * parameters.
 */
package org.zihe.quzhou.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.todo.TodoActivity;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** Problem records by status, ownership and region, 50 at a time; a problem's detail and its handling. */
@RunWith(RobolectricTestRunner.class)
public class ProblemRecordsTest extends RecordsTestBase {

    /** Scrolls to the end of the list and stops there, as a user's swipe does. */
    private static void scrollToEnd(ProblemRecordsActivity screen, ListView list) {
        // Reports the last ten rows as visible out of rows + 1 items; with 50 rows that is first
        // 41, ten visible, 51 in total, so 41 + 10 reaches the end, and the idle state then asks
        // for the next page.
        int rows = count(list);
        screen.onScroll(list, rows - 9, 10, rows + 1);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void ownOpenProblemsFiftyAtATimeThenTheHandledOnes() throws Exception {
        Activity home = mainScreen("wangjianguo", "hz123456");
        String[] many = new String[55];
        for (int i = 0; i < many.length; i++) {
            many[i] = "河面漂浮物" + i;
        }
        // 55 open problems on the river, then one already handled.
        upload(SHISHIXI, false, many);
        upload(SHISHIXI, true, "岸边垃圾已清理");
        Activity work = workRecordTile(home);
        clickRow((AdapterView<?>) work.findViewById(R.id.gridView), "问题记录");
        ProblemRecordsActivity screen = follow(work, ProblemRecordsActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // his rivers' open problems (the seed's and the 55 just reported, newest first), as many as the server holds
        int total = api().getProblemPageList((String) WYObject.getObject(app(), AppConfig.TOKEN), parts("userID", WANG,
                "Start_Date", DateUtils.getLastDate(), "End_Date", DateUtils.getNowDate(), "is_Self_River", "true",
                "is_Children_River", "false", "Admin_Div_Code", "330802001", "deal_status", "2")).toBlocking().first().getIntValue("total");
        // More than 55 and at most 100 means exactly two pages: 50 rows, then the rest.
        assertTrue(total > 55 && total <= 100);
        await("the first fifty", () -> count(list) == 50);
        View first = list.getAdapter().getView(0, null, list);
        // The newest of the 55 reports comes first and shows as in progress.
        assertTrue(text(first), text(first).startsWith("|巡|石室溪|处理中||河面漂浮物"));
        scrollToEnd(screen, list);
        await("the rest", () -> count(list) == total);
        assertTrue(text(list).contains("石室村桥下岸边堆放生活垃圾约2立方米"));
        // A further scroll past the last page loads nothing, toasts that there is no more data and
        // leaves the count as it was.
        scrollToEnd(screen, list);
        await("no more", () -> "没有更多数据了".equals(toast()));
        assertEquals(total, count(list));

        click(screen, R.id.statusLayout);
        choose("已处理");
        // The handled filter drops every open report and keeps the handled one with its reporter
        // and phone.
        await("the handled ones", () -> !text(list).contains("河面漂浮物"));
        assertTrue(text(list).contains("|巡|石室溪|已解决||岸边垃圾已清理|王建国 13905700101|"));
    }

    @Test
    public void generalProblemsByOwnershipAndRegion() throws Exception {
        Activity home = mainScreen("liming", "bgs123456");
        ProblemRecordsActivity screen = generalEntry(home, "问题情况", ProblemRecordsActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // 本人: the one waiting for the city office
        await("his own", () -> text(list).contains("双港口下游右岸排污口有浑浊污水排出"));
        assertFalse(text(list).contains("信安湖西安门水域漂浮物较多"));
        click(screen, R.id.belongLayout);
        choose("全部");
        await("the city's", () -> text(list).contains("信安湖西安门水域漂浮物较多") && text(list).contains("石室村桥下岸边堆放生活垃圾约2立方米"));

        click(screen, R.id.administrativeRegionLayout);
        View region = popup().getContentView();
        // County then street narrows the list to that street, dropping a problem from elsewhere in
        // the county.
        clickRow(region.findViewById(R.id.countyView), "柯城区");
        clickRow(region.findViewById(R.id.villageView), "荷花街道");
        region.findViewById(R.id.confirmBtn).performClick();
        await("荷花街道's", () -> !text(list).contains("石室村桥下岸边堆放生活垃圾约2立方米"));
        assertTrue(text(list).contains("信安湖西安门水域漂浮物较多"));
        // allTv clears the region filter and brings the wider list back.
        click(screen, R.id.allTv);
        await("the city's again", () -> text(list).contains("石室村桥下岸边堆放生活垃圾约2立方米"));
    }

    /** 查看 on a problem its user has to handle: the detail and 处理, which opens the to-do list. */
    @Test
    public void detailOffersHandlingToItsHandler() throws Exception {
        Activity home = mainScreen("wangjianguo", "hz123456");
        Activity work = workRecordTile(home);
        clickRow((AdapterView<?>) work.findViewById(R.id.gridView), "问题记录");
        ProblemRecordsActivity screen = follow(work, ProblemRecordsActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        await("his open problems", () -> text(list).contains("石室村桥下"));
        // Rows are built from the adapter and the matching row's check button is clicked, so the
        // click goes through that row's own listener.
        for (int i = 0; i < count(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains("石室村桥下")) {
                row.findViewById(R.id.check).performClick();
            }
        }
        idle();
        PatrolProblemDetailActivity detail = follow(screen, PatrolProblemDetailActivity.class);
        await("the detail", () -> detail.findViewById(R.id.handleProblem).getVisibility() == View.VISIBLE);
        assertEquals("石室村桥下岸边堆放生活垃圾约2立方米", ((TextView) detail.findViewById(R.id.problemDetail)).getText().toString());
        assertTrue(text(detail.findViewById(R.id.problemTypeList)).contains("岸边垃圾堆放"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stepView).getVisibility());
        // The detail shows its steps, and the no-image view for this problem.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noImage).getVisibility());
        click(detail, R.id.handleProblem);
        // The handle button leads to the to-do screen, which follow requires to have been started.
        follow(detail, TodoActivity.class);
    }
}
