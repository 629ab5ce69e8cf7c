/*
 * Drives the 项目进度 screens under Robolectric against StubServer's data: it logs in through general,
 * opens the tile, waits for the list, follows a row into the detail screen and reaches the search
 * screen through the setting button. searchTypes is the shared way into the type popup and needs a
 * progress screen already shown. names reads the project names the list adapter would render, and
 * projects counts the server's projects at call time, so expected counts follow whatever the data
 * holds, including rows a test appends before logging in. Checks wait with await because every
 * load finishes asynchronously.
 */
package org.zihe.quzhou.general;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.generalmessage.ProjectDetailActivity;
import com.sellevik.generalmessage.ProjectProgressActivity;
import com.sellevik.generalmessage.ProjectProgressSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** 项目进度, the paged project list, a project's detail and the search by type, region and name. */
@RunWith(RobolectricTestRunner.class)
public class ProjectProgressTest extends GeneralTestBase {

    /** The search screen, its project-type popup open with the six areas. */
    static ProjectProgressSearchActivity searchTypes(ProjectProgressActivity progress) {
        // The setting button starts the search screen, and follow picks up that started activity,
        // so it must come right after the press.
        press(progress, R.id.setting);
        ProjectProgressSearchActivity search = follow(progress, ProjectProgressSearchActivity.class);
        press(search, R.id.projectTypeLayout);
        // The first-level grid is read from the popup that the press just opened; callers read
        // that same popup again and click rows in it.
        AdapterView<?> first = popup().getContentView().findViewById(R.id.firstLevelGridView);
        // Waits until all six first-level areas have loaded, so no caller clicks a row in a grid
        // that is still empty.
        await("project types", () -> first.getAdapter().getCount() == 6);
        return search;
    }

    /**
     * Builds each row through the adapter with no recycled view. Only rows that carry a
     * projectName view are kept, so rows without one never count against projects().
     */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.projectName) != null) {
                out.add(text(row, R.id.projectName));
            }
        }
        return out;
    }

    static int projects() {
        // Counts the projects in the server's data at the moment of the call, so the five copies
        // that paging appends are included.
        return StubServer.data().getJSONArray("projects").size();
    }

    @Test
    public void listDetailAndSearch() throws Exception {
        general("liming", "bgs123456");
        ProjectProgressActivity progress = tile("项目进度", ProjectProgressActivity.class);
        ListView list = progress.findViewById(R.id.listView);
        // Waiting for every project to show means the data's own projects fit in the first page,
        // which paging shows holds 20.
        await("projects", () -> names(list).size() == projects());
        assertEquals("项目进度", text(progress, R.id.title));

        // The expected times below come from this data item, so only the type, division,
        // investment and finish flag are fixed text.
        JSONObject dredging = item("projects", "Project_Name", "信安湖清淤疏浚");
        clickListRow(list, "信安湖清淤疏浚");
        ProjectDetailActivity detail = follow(progress, ProjectDetailActivity.class);
        await("detail", () -> text(detail, R.id.projectName).equals("信安湖清淤疏浚"));
        assertEquals("河湖库塘清淤工程", text(detail, R.id.projectTypeName));
        assertEquals("柯城区", text(detail, R.id.adminDivName));
        assertEquals("400", text(detail, R.id.planInvested));
        assertEquals(dredging.getString("Plan_Stard_Time"), text(detail, R.id.planStartTime));
        assertEquals(dredging.getString("Finish_Time"), text(detail, R.id.finishTime));
        // planYear shows the first four characters of Plan_End_Time, which is the year when the
        // date string starts with it.
        assertEquals(dredging.getString("Plan_End_Time").substring(0, 4), text(detail, R.id.planYear));
        assertEquals("是", text(detail, R.id.finishThisYear));

        // searchTypes returns with the type popup open and its six areas loaded, so rows can be
        // clicked at once.
        ProjectProgressSearchActivity search = searchTypes(progress);
        View types = popup().getContentView();
        AdapterView<?> first = types.findViewById(R.id.firstLevelGridView);
        clickRow(first, "岸线保护");
        // A second-level type must be picked before projectTypeBtn accepts the choice; a
        // first-level area alone is refused, as scopeAndSearchRules checks.
        clickRow(types.findViewById(R.id.secondLevelListView), "河湖管理范围划界确权工程");
        types.findViewById(R.id.projectTypeBtn).performClick();
        press(search, R.id.administrativeRegionLayout);
        View region = popup().getContentView();
        clickRow(region.findViewById(R.id.countyView), "柯城区");
        region.findViewById(R.id.confirmBtn).performClick();
        // The condition text joins the first-level and second-level names with no separator, then
        // a semicolon, then the city name directly followed by the county name.
        assertEquals("已选条件：岸线保护河湖管理范围划界确权工程；衢州市柯城区", text(search, R.id.conditionTv));
        press(search, R.id.search);
        ListView found = search.findViewById(R.id.listView);
        // The list must hold exactly the one matching project; List.equals also compares order.
        await("found", () -> names(found).equals(List.of("衢江柯城段河湖管理范围划界确权")));
    }

    /** 20 a page, the next on a pull-up; a refresh starts again at the first. */
    @Test
    public void paging() throws Exception {
        // Five copies are added before login, so the first load already sees more rows than fit on
        // one page of 20.
        for (int i = 0; i < 5; i++) {
            // Each copy is cloned, so the original item stays unchanged, and gets a fresh
            // Project_ID and a distinct name, so it counts as a separate row.
            JSONObject p = item("projects", "Project_Name", "信安湖清淤疏浚").clone();
            p.put("Project_ID", UUID.randomUUID().toString());
            p.put("Project_Name", "信安湖清淤疏浚二期" + i);
            StubServer.data().getJSONArray("projects").add(p);
        }
        general("liming", "bgs123456");
        ProjectProgressActivity progress = tile("项目进度", ProjectProgressActivity.class);
        ListView list = progress.findViewById(R.id.listView);
        // The first request stops at 20 rows even though the data now holds more than that.
        await("first page", () -> names(list).size() == 20);
        pullUp(progress.findViewById(R.id.refreshLayout), list);
        // After the pull-up, the second page brings the list up to every project in the data, the
        // original ones and the five copies.
        await("second page", () -> names(list).size() == projects());
    }

    /**
     * A city office sees every division's projects, a county office its county's (Is_Self_And_Children);
     * a first-level type alone is refused; nothing found says so.
     */
    @Test
    public void scopeAndSearchRules() throws Exception {
        // The grant is made before general logs in, so the county office already has the tile when
        // it is opened.
        grantCountyOffice("项目进度");
        general("liuyang", "hz123456");
        ProjectProgressActivity progress = tile("项目进度", ProjectProgressActivity.class);
        ListView list = progress.findViewById(R.id.listView);
        List<String> county = new ArrayList<>();
        // The expected list is built from the data: names of projects whose Admin_Div_Code starts
        // with 330802, in data order, which covers the county and every division below it.
        for (Object p : StubServer.data().getJSONArray("projects")) {
            if (((JSONObject) p).getString("Admin_Div_Code").startsWith("330802")) {
                county.add(((JSONObject) p).getString("Project_Name"));
            }
        }
        await("the county's projects", () -> names(list).equals(county));

        ProjectProgressSearchActivity search = searchTypes(progress);
        View types = popup().getContentView();
        AdapterView<?> first = types.findViewById(R.id.firstLevelGridView);
        clickRow(first, "水生态修复");
        types.findViewById(R.id.projectTypeBtn).performClick();
        // A first-level area alone shows this toast and leaves the popup open, so a second-level
        // row can still be picked in it.
        assertEquals("请选择二级目录中的项目类型", toast());
        clickRow(types.findViewById(R.id.secondLevelListView), "防洪和排涝工程");
        types.findViewById(R.id.projectTypeBtn).performClick();
        press(search, R.id.search);
        // 开化县城防洪排涝提升 lies outside the county
        await("nothing found", () -> "没有找到您搜索的内容".equals(toast()));
        // The refused search leaves the result list empty rather than showing rows from before.
        assertEquals(0, search.<ListView>findViewById(R.id.listView).getAdapter().getCount());
    }
}
