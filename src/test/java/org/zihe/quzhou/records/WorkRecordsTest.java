/*
 * Two flows through RiversActivity, RecordSearchActivity, RecordDetailActivity and
 * PatrolProblemDetailActivity. In the first, a chief uploads a patrol with one unhandled problem
 * and follows it from the work-record tile to the problem's detail. In the second, an office user
 * opens the bench's subordinate-work entry and narrows the rows by ownership and region. Each
 * screen is reached from the previous one through follow. List sizes are awaited against
 * posts(...), so they follow the seed data.
 */
package org.zihe.quzhou.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.android.map.GraphicsLayer;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.zendetor.riverchief.patrolrecord.RecordDetailActivity;
import com.zendetor.riverchief.patrolrecord.RecordSearchActivity;
import com.zendetor.riverchief.patrolrecord.RiversActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** Patrol statistics per river, a river's records and a record's detail, from the main screens. */
@RunWith(RobolectricTestRunner.class)
public class WorkRecordsTest extends RecordsTestBase {

    /** 工作记录 → 巡查记录 → 石室溪 → the patrol just uploaded → its trail and problem → the problem's detail. */
    @Test
    public void chiefFollowsHisUploadedPatrolToItsProblem() throws Exception {
        Activity home = mainScreen("wangjianguo", "hz123456");
        // Uploaded before the tile is opened, so every list fetched afterwards already holds the
        // new patrol.
        upload(SHISHIXI, false, "桥下岸边新堆垃圾");
        Activity work = workRecordTile(home);
        clickRow((AdapterView<?>) work.findViewById(R.id.gridView), "巡查记录");
        RiversActivity rivers = follow(work, RiversActivity.class);
        // From this entry the filter bar stays hidden; the office flow below sees it.
        assertEquals(View.GONE, rivers.findViewById(R.id.topLayout).getVisibility());
        ListView list = rivers.findViewById(R.id.listView);
        // The empty division prefix matches every code, so every post held by WANG counts.
        await("his posts", () -> list.getAdapter().getCount() == posts(null, WANG, ""));
        // a chief sees done/planned: 石室溪 is patrolled each 旬 (3 a month, 36 a year)
        assertTrue(text(list), text(list).contains("石室溪|王建国|本月巡查：|1/3|本年巡查：|1/36"));
        // The other river shows 0 done because the upload went to 石室溪 only.
        assertTrue(text(list), text(list).contains("衢江|王建国|本月巡查：|0/3"));
        clickListRow(list, "石室溪");

        RecordSearchActivity records = follow(rivers, RecordSearchActivity.class);
        RecyclerView found = records.findViewById(R.id.search_results_list);
        await("his record", () -> found.getAdapter().getItemCount() == 1);
        // One problem, from the single description uploaded.
        assertTrue(rows(found).get(0).contains("王建国|问题数：|1|"));
        clickRecyclerRow(found, "王建国");

        RecordDetailActivity detail = follow(records, RecordDetailActivity.class);
        ListView problems = detail.findViewById(R.id.problemList);
        await("its problem", () -> problems.getAdapter().getCount() == 1);
        // The map layer is read from the activity's graphicsLayer field. Four graphic ids are
        // awaited for the three-point trail.
        GraphicsLayer trail = field(detail, "graphicsLayer");
        await("the trail drawn", () -> trail.getGraphicIDs().length == 4);
        assertEquals(View.GONE, detail.findViewById(R.id.noTrailView).getVisibility());
        assertEquals("王建国", ((TextView) detail.findViewById(R.id.patrolPerson)).getText().toString());
        assertEquals("1.2公里", ((TextView) detail.findViewById(R.id.patrolLength)).getText().toString());
        View row = problems.getAdapter().getView(0, null, problems);
        assertTrue(text(row).contains("桥下岸边新堆垃圾"));
        // The row's check view opens the problem; idle lets that start be recorded before follow
        // reads it.
        row.findViewById(R.id.check).performClick();
        idle();

        PatrolProblemDetailActivity problem = follow(detail, PatrolProblemDetailActivity.class);
        await("the problem", () -> "桥下岸边新堆垃圾".equals(((TextView) problem.findViewById(R.id.problemDetail)).getText().toString()));
        assertTrue(text(problem.findViewById(R.id.problemTypeList)).contains("水环境"));
        // reported, not handled on the spot: its handling is on his to-do list, so 处理 is offered
        assertEquals(View.VISIBLE, problem.findViewById(R.id.handleProblem).getVisibility());

        // Each tap on scale toggles scrollView, so two taps restore the first state.
        click(detail, R.id.scale);
        assertEquals(View.GONE, detail.findViewById(R.id.scrollView).getVisibility());
        click(detail, R.id.scale);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scrollView).getVisibility());
    }

    /** 工作台 → 下级工作 → 巡查记录: 本人/全部 and the region pick the rows; an office user sees plain counts. */
    @Test
    public void officeUserNarrowsSubordinateWorkByOwnershipAndRegion() throws Exception {
        Activity home = mainScreen("liming", "bgs123456");
        RiversActivity rivers = benchEntry(home, R.id.lowerGridView, "巡查记录", RiversActivity.class);
        assertEquals(View.VISIBLE, rivers.findViewById(R.id.topLayout).getVisibility());
        ListView list = rivers.findViewById(R.id.listView);
        // 本人: an office user holds no post
        await("no own rows", () -> field(rivers, "data") != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, rivers.findViewById(R.id.noDataView).getVisibility());

        click(rivers, R.id.ownLayout);
        choose("全部");
        // Under 全部 every post of the city shows, with plain counts instead of done/planned.
        await("every post of the city", () -> list.getAdapter().getCount() == posts(null, null, "3308"));
        assertTrue(text(list), text(list).contains("衢江|陈志强|本月巡查：|1|本年巡查：|1|"));

        click(rivers, R.id.adminLayout);
        View region = popup().getContentView();
        // The county is picked first, then its village. The label joins city, county and village,
        // and confirming filters by the village's code prefix.
        clickRow(region.findViewById(R.id.countyView), "柯城区");
        clickRow(region.findViewById(R.id.villageView), "荷花街道");
        assertEquals("衢州市柯城区荷花街道", ((TextView) region.findViewById(R.id.selectedTv)).getText().toString());
        region.findViewById(R.id.confirmBtn).performClick();
        await("荷花街道's chiefs", () -> list.getAdapter().getCount() == posts(null, null, "330802002"));
        assertTrue(text(list).startsWith("信安湖|周敏|"));

        // the county with 全部 below it: the deepest code picked is the county's
        click(rivers, R.id.adminLayout);
        clickRow(region.findViewById(R.id.villageView), "全部");
        region.findViewById(R.id.confirmBtn).performClick();
        await("柯城区's chiefs", () -> list.getAdapter().getCount() == posts(null, null, "330802"));
        // The chief shown for 衢江 in the city view holds no post under this county.
        assertFalse(text(list).contains("陈志强"));

        // allTv drops the region and returns to the 3308 count.
        click(rivers, R.id.allTv);
        await("the whole city again", () -> list.getAdapter().getCount() == posts(null, null, "3308"));
    }
}
