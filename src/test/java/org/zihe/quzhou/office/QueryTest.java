/*
 * Exercises the office workbench: its three grids, the 河长 list with level and division filters,
 * paging of the 取水口 list across a failed refresh, and the 水质 and 派发督导单 tiles. Expected rows are
 * computed from StubServer data rather than written out. posts(...) joins riverMasters to persons
 * and rivers, and sections(...) counts sections by code prefix, so the assertions follow the seed.
 * Filter pop-ups are reached through private fields read with field(...) and driven by pick(...).
 */
package org.zihe.quzhou.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.WaterIntakeActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.nex3z.flowlayout.FlowLayout;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;
import com.zendetor.riverchief.bean.ProblemStatusEnumBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** 综合信息 → 工作台, its three grids; 河长 (by division and level, a chief's page, the search) and 取水口. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends OfficeTestBase {

    @Test
    public void workbenchShowsItsGridsAndStoresTheProblemStatuses() throws Exception {
        View bench = workbench();
        assertEquals(Arrays.asList("河道", "河长", "取水口", "排污口", "水质"), names(bench, R.id.queryGrid));
        assertEquals(Arrays.asList("巡查情况", "巡查处理", "投诉处理", "重点项目"), names(bench, R.id.statisticsGrid));
        assertEquals(Arrays.asList("派发督导单", "督导反馈", "问题处理"), names(bench, R.id.dealGrid));
        // Opening the workbench stores the problem-status enum under AppConfig.ProblemStatus; it
        // must hold as many entries as the server's problemDealStatus array.
        ProblemStatusEnumBean statuses = (ProblemStatusEnumBean) WYObject.getObject(app(), AppConfig.ProblemStatus);
        assertEquals(StubServer.data().getJSONObject("enums").getJSONArray("problemDealStatus").size(), statuses.getMessage().size());
        // 河道 and 排污口 open nothing, as written
        clickRow((GridView) bench.findViewById(R.id.queryGrid), "河道");
        clickRow((GridView) bench.findViewById(R.id.queryGrid), "排污口");
        // A null next means neither tile started an activity.
        assertNull(next(host));
    }

    @Test
    public void chiefsByDivisionAndLevelOpenAChiefsPage() throws Exception {
        RiverChiefActivity chiefs = tile(workbench(), R.id.queryGrid, "河长", RiverChiefActivity.class);
        ListView list = chiefs.findViewById(R.id.listView);
        // every post of the province, the start division
        List<String> all = posts("33", "");
        // Both sides are sorted because this test fixes only which rows appear, not their order.
        await("the province's chiefs", () -> sorted(rowsOf(list)).equals(sorted(all)));

        press(chiefs.findViewById(R.id.rankLayout));
        // 乡级 corresponds to River_Type "3" in posts; the assertFalse guards that this level exists
        // and actually narrows the list.
        pick(field(chiefs, "rankFlowLayout"), "乡级");
        press(((View) field(chiefs, "rankView")).findViewById(R.id.chiefTypeConfirm));
        List<String> town = posts("33", "3");
        assertFalse(town.isEmpty() || town.size() == all.size());
        await("乡级 chiefs", () -> sorted(rowsOf(list)).equals(sorted(town)));

        press(chiefs.findViewById(R.id.areaLayout));
        pick(field(chiefs, "areaFlowLayout"), "丽水市");
        press(((View) field(chiefs, "areaView")).findViewById(R.id.chiefAreaConfirm));
        // Area and level filters combine, and 丽水市 with 乡级 leaves no rows.
        await("丽水市's 乡级 chiefs: none", () -> list.getAdapter().getCount() == 0);
        press(chiefs.findViewById(R.id.areaLayout));
        pick(field(chiefs, "areaFlowLayout"), "衢州市");
        press(((View) field(chiefs, "areaView")).findViewById(R.id.chiefAreaConfirm));
        // Prefix 3308 selects 衢州市's posts, and the 乡级 filter still applies on top.
        await("衢州市's 乡级 chiefs", () -> sorted(rowsOf(list)).equals(sorted(posts("3308", "3"))));

        // getView builds a fresh row whose layout click opens the chief page; idle lets the
        // click's work run.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick();
        idle();
        RiverChiefInfoActivity page = follow(chiefs, RiverChiefInfoActivity.class);
        HashMap<?, ?> chief = (HashMap<?, ?>) page.getIntent().getSerializableExtra("chiefInfo");
        // The "chiefInfo" extra is the clicked row's map, so its name and river match the first
        // row's text.
        assertEquals(rowsOf(list).get(0), chief.get("Master_Name") + " " + chief.get("River_Name"));
        // Page 0 of the ViewPager is the base-information fragment, which shows the chief's name.
        View base = ((FragmentPagerAdapter) ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        assertEquals(chief.get("Master_Name"), text(base.findViewById(R.id.chiefName)));

        // The setting button opens SearchActivity with type "riverChief".
        press(chiefs.findViewById(R.id.setting));
        assertEquals("riverChief", follow(chiefs, SearchActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void intakesOfTheUsersDivisionTwentyAtATime() throws Exception {
        // with the seed's, more intakes of 衢州市 than a page holds, and one of another city
        for (int i = 0; i <= 20; i++) {
            // Adds 21 intakes: i = 0 goes to 331102, outside 衢州市, and i = 1..20 go to 330802, so
            // 衢州市 ends up with more than a 20-row page.
            JSONObject intake = new JSONObject();
            intake.put("Intake_ID", "TEST-" + i);
            intake.put("Intake_Name", i == 0 ? "南明湖水东取水口" : "柯城区第" + i + "号取水口");
            intake.put("Intake_Unit_Name", i == 0 ? "丽水市供排水有限公司" : "柯城区农业农村局");
            intake.put("Admin_Div_Code", i == 0 ? "331102" : "330802");
            StubServer.data().getJSONArray("intakes").add(intake);
        }
        WaterIntakeActivity intakes = tile(workbench(), R.id.queryGrid, "取水口", WaterIntakeActivity.class);
        assertEquals("取水口", text(intakes.findViewById(R.id.title)));
        List<String> expected = new ArrayList<>();
        for (JSONObject intake : all("intakes")) {
            if (intake.getString("Admin_Div_Code").startsWith("3308")) {
                expected.add(intake.getString("Intake_Name") + " " + intake.getString("Intake_Unit_Name"));
            }
        }
        // Checks the premise: more than one page, and fewer than all intakes, so the division
        // filter matters.
        assertTrue(expected.size() > 20 && expected.size() < all("intakes").size());
        ListView list = intakes.findViewById(R.id.listView);
        await("first page", () -> count(list) == 20);
        // a refresh that fails keeps the rows and the offset: the pull up asks for the second page
        SwipeRefreshLayout refresh = intakes.findViewById(R.id.refreshLayout);
        // Holds the intake array, added rows included, so it can be put back after the server
        // restarts.
        JSONArray all = StubServer.data().getJSONArray("intakes");
        // With the server down the pull-down fails; the list must keep its 20 rows and its paging
        // offset.
        StubServer.stop();
        pullDown(refresh);
        await("the refresh failed", () -> !refresh.isRefreshing());
        StubServer.start();
        StubServer.data().put("intakes", all);
        // The pull-up asks for page two; the count reaches the expected size only if the failed
        // refresh kept the offset.
        pullUp(refresh, list);
        await("the rest", () -> count(list) == expected.size());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Intake rows reuse the sectionName and measureTime ids for the intake's name and
            // unit; the order must match the data's order.
            shown.add(text(row.findViewById(R.id.sectionName)) + " " + text(row.findViewById(R.id.measureTime)));
        }
        assertEquals(expected, shown);
    }

    /** 水质 and 派发督导单 open the river-information and the workbench screens, which load their data. */
    @Test
    public void waterQualityAndOrderTilesOpenTheirScreens() throws Exception {
        View bench = workbench();
        WaterQualityActivity quality = tile(bench, R.id.queryGrid, "水质", WaterQualityActivity.class);
        ListView sections = quality.findViewById(R.id.listView);
        // The count must equal the sections under 3308, the user's division, and must not be 0.
        await("sections", () -> count(sections) > 0 && count(sections) == sections("3308"));
        FirstStepActivity order = tile(bench, R.id.dealGrid, "派发督导单", FirstStepActivity.class);
        TagFlowLayout identities = order.findViewById(R.id.userIdentity);
        // The first step of the supervision order shows exactly one identity chip for this user.
        await("liming's identity", () -> identities.getChildCount() == 1);
    }

    /** The sections of a division and below. */
    private static int sections(String division) {
        // Counts by prefix, so "3308" counts every section whose code starts with 3308.
        int n = 0;
        for (JSONObject section : all("sections")) {
            n += section.getString("Admin_Div_Code").startsWith(division) ? 1 : 0;
        }
        return n;
    }

    /**
     * Reads the grid adapter's items as strings, in adapter order.
     */
    private static List<String> names(View bench, int grid) {
        GridView view = bench.findViewById(grid);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            out.add((String) view.getAdapter().getItem(i));
        }
        return out;
    }

    /** Taps the chip with this text in a filter pop-up. */
    private static void pick(FlowLayout chips, String name) {
        // Linear search over the chips; it clicks the first chip whose text matches and throws
        // AssertionError if none does, so a renamed chip fails the test.
        for (int i = 0; i < chips.getChildCount(); i++) {
            CheckedTextView chip = (CheckedTextView) chips.getChildAt(i);
            if (chip.getText().toString().equals(name)) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + name);
    }

    /** "chief river" of each chief post of the division (and below) on a river of the type ("" any). */
    private static List<String> posts(String division, String riverType) {
        // For each post it looks up the person and the river, keeps it when the person's division
        // starts with the prefix and the river type matches, and formats it like rowsOf. For
        // example, posts("33", "") yields every post in the province.
        List<String> out = new ArrayList<>();
        for (JSONObject post : all("riverMasters")) {
            JSONObject person = item("persons", "Person_ID", post.getString("Person_ID"));
            JSONObject river = item("rivers", "River_ID", post.getString("River_ID"));
            if (person.getString("Admin_Div_Code").startsWith(division) && (riverType.isEmpty() || riverType.equals(river.getString("River_Type")))) {
                out.add(person.getString("True_Name") + " " + river.getString("River_Name"));
            }
        }
        return out;
    }

    /**
     * Builds each row as chiefName + " " + riverName, the same shape posts produces, so the two
     * lists compare directly.
     */
    private static List<String> rowsOf(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.chiefName)).getText() + " " + ((TextView) row.findViewById(R.id.riverName)).getText());
        }
        return out;
    }

    /**
     * Copies the list and sorts it in natural order, leaving the caller's list unchanged.
     */
    private static List<String> sorted(List<String> rows) {
        List<String> out = new ArrayList<>(rows);
        out.sort(null);
        return out;
    }
}
