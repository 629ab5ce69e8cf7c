/*
 * Checks the 统计汇总 modules: each test logs in, opens the tile, picks a module through module, and
 * reads the summary text and diagram bars. Expected figures come from StubServer's data through
 * sum, problems and rivers, which match Admin_Div_Code by prefix, so a division includes
 * everything below it. tab shows one ViewPager page and returns that fragment's view. tapBar on a
 * bar drills one division level down, and onBackPressed goes back up before it leaves the screen.
 */
package org.zihe.quzhou.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.generalmessage.EcologicalRestorationActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.EnvironmentGovernanceActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.GeneralMajorProjectActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.GeneralWaterQualityActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.HomePageActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.PollutionControlActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.RiverChiefManagerActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.ShorelineProtectActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.SuperviseActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.WaterCheckActivity;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
import com.sellevik.workbench.ShowFragmentActivity;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** 统计汇总, each module's summary and diagram by division, drill-down and back. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSummaryTest extends GeneralTestBase {
    /**
     * These are the six counties in the order the city-level diagrams list them; with puts the
     * city's own level in front of them when a diagram shows it.
     */
    static final List<String> COUNTIES = List.of("柯城区", "衢江区", "常山县", "开化县", "龙游县", "江山市");

    /** Opens a module of the 统计汇总 grid. */
    static <T extends Activity> T module(Activity from, String name, Class<T> screen) {
        // Some screens hold their module grid in messageGridView and others in gridView, so the id
        // is chosen by which view the screen has.
        return tile(from, (GridView) from.findViewById(from.findViewById(R.id.messageGridView) != null ? R.id.messageGridView : R.id.gridView), name, screen);
    }

    /** Shows a tab of a statistics screen and returns its page. */
    static View tab(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPagerCheck);
        pager.setCurrentItem(index);
        // idle lets the pager create the selected page before the fragment's view is read.
        idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView();
    }

    /**
     * Returns a new list with first ahead of the rest, leaving rest unchanged; with("衢州市本级",
     * COUNTIES) gives seven names.
     */
    static List<String> with(String first, List<String> rest) {
        List<String> out = new ArrayList<>();
        out.add(first);
        out.addAll(rest);
        return out;
    }

    /**
     * Adds up an integer field over projects whose Admin_Div_Code starts with division; fastjson's
     * getIntValue gives 0 for a missing key. sum("3308", …) covers the city and all its counties,
     * and sum("33", …) the whole province.
     */
    static int sum(String division, String key) {
        int n = 0;
        for (Object p : StubServer.data().getJSONArray("projects")) {
            n += ((JSONObject) p).getString("Admin_Div_Code").startsWith(division) ? ((JSONObject) p).getIntValue(key) : 0;
        }
        return n;
    }

    /** The problems on rivers of a division (and below). */
    static int problems(String division) {
        int n = 0;
        for (Object p : StubServer.data().getJSONArray("problems")) {
            // Each problem counts for the division of its river, looked up by River_ID among the
            // rivers.
            n += item("rivers", "River_ID", ((JSONObject) p).getString("River_ID")).getString("Admin_Div_Code").startsWith(division) ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts the rivers whose Admin_Div_Code starts with the prefix, at every level below it.
     */
    static int rivers(String division) {
        int n = 0;
        for (Object r : StubServer.data().getJSONArray("rivers")) {
            n += ((JSONObject) r).getString("Admin_Div_Code").startsWith(division) ? 1 : 0;
        }
        return n;
    }

    /** 综合首页 of the province office: its cities, down to a city and back up; the subtitle sends an order. */
    @Test
    public void homePageDrillDownAndBack() throws Exception {
        general("zhanghua", "bgs123456");
        ShowFragmentActivity show = tile("统计汇总", ShowFragmentActivity.class);
        HomePageActivity home = module(show, "综合首页", HomePageActivity.class);
        MyDiagramView diagram = home.findViewById(R.id.myDiagram);
        await("the cities", () -> bars(diagram).equals(List.of("衢州市", "丽水市")));
        assertEquals("综合首页", text(home, R.id.toolbar_title));
        // The planned total is printed as an int and the actual total as a double, so the same sum
        // of 440 appears as 440 and 440.0; the leading spaces belong to the text.
        assertTrue(text(home, R.id.textView), text(home, R.id.textView).startsWith("        截至本月， 浙江省总项目投资额"
                + sum("33", "Plan_Investment_Fund") + " 万， 实际投资额" + (double) sum("33", "Sum_Fund") + "万，"));

        tapBar(diagram, "衢州市");
        // Tapping a city replaces the bars with the city's own level followed by its six counties.
        await("the city's counties", () -> bars(diagram).equals(with("衢州市本级", COUNTIES)));
        assertTrue(text(home, R.id.textView).contains("衢州市总项目投资额" + sum("3308", "Plan_Investment_Fund") + " 万"));
        assertTrue(text(home, R.id.textView).contains("拥有河道数 " + rivers("3308") + " ，"));
        // The first back returns to the province and keeps the screen open; only the second back
        // finishes it.
        home.onBackPressed();
        await("back at the province", () -> bars(diagram).equals(List.of("衢州市", "丽水市")));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        press(home, R.id.toolbar_subtitle);
        follow(home, FirstStepActivity.class);
    }

    /** 河长管理 of the city office: rivers, chiefs and this month's patrols; a tap on a county drills down, back leaves. */
    @Test
    public void riverChiefManager() throws Exception {
        general("liming", "bgs123456");
        RiverChiefManagerActivity chiefs = module(tile("统计汇总", ShowFragmentActivity.class), "河长管理", RiverChiefManagerActivity.class);
        MyDiagramView diagram = chiefs.findViewById(R.id.myDiagram);
        await("the counties", () -> bars(diagram).equals(with("衢州市本级", COUNTIES)));
        // The message starts with the city's river count taken from the data, so only its opening
        // is fixed.
        assertTrue(text(chiefs, R.id.textView), text(chiefs, R.id.textView).startsWith("        截至本月， 衢州市拥有河道数 " + rivers("3308") + " ，共有河长 "));
        // 江山市 has rivers and no chiefs: no patrols planned, a rate of 0
        tapBar(diagram, "江山市");
        // 江山市 drills down to its own level and a single town.
        await("the county's towns", () -> bars(diagram).equals(List.of("江山市本级", "双塔街道")));
        // The whole text is fixed except the river count for 330881, the prefix the test pairs
        // with 江山市; with no planned patrols the rate is printed as 0.0%.
        assertEquals("        截至本月， 江山市拥有河道数 " + rivers("330881") + " ，共有河长 0人， 应巡查次数 0 次， 实际巡查次数0次， 巡查完成率0.0%。",
                text(chiefs, R.id.textView));
        chiefs.onBackPressed();
        // After a drill-down a single back finishes this screen, unlike 综合首页, which first returns
        // one level up.
        assertTrue(chiefs.isFinishing());
    }

    /** 劣V类管理: 劣V sections, small water bodies and projects, each tab its own figures; a county's towns. */
    @Test
    public void badVTabs() throws Exception {
        general("liming", "bgs123456");
        WaterCheckActivity check = module(tile("统计汇总", ShowFragmentActivity.class), "劣V类管理", WaterCheckActivity.class);
        View sections = tab(check, 0);
        // 樟树潭 and 石室溪出口 miss their targets, 清湖 meets it
        await("sections", () -> text(sections, R.id.waterTextView).equals("截至本月，衢州市全区域内水质断面 3 个， 其中 1 个已达目标水质要求，达标率为 33.3 %"));
        assertEquals(COUNTIES, bars(sections.findViewById(R.id.myDiagramWater)));
        // Tapping a county changes both the division named in the text and the bars, which now
        // list its towns.
        tapBar(sections.findViewById(R.id.myDiagramWater), "柯城区");
        await("the county", () -> text(sections, R.id.waterTextView).startsWith("截至本月，柯城区全区域内水质断面 1 个"));
        assertEquals(List.of("府山街道", "荷花街道"), bars(sections.findViewById(R.id.myDiagramWater)));

        View small = tab(check, 1);
        // 1 of 2 small water bodies closed gives 50.0%.
        await("small water bodies", () -> text(small, R.id.smallTextView).equals("截至本月，衢州市 共上报劣五类小微水体 2 个，目前已销号 1 个，完成率 50.0%"));
        View projects = tab(check, 2);
        // 310.0 of 380.0 invested gives 81.57…, printed as 81.6%.
        await("projects", () -> text(projects, R.id.projectTextView).equals(
                "截至本月，衢州市全区域内劣五类治理项目2个，计划总投资 380.0 万元，累计完成投资 310.0 万元， 完成率为81.6%"));
        assertEquals(COUNTIES, bars(projects.findViewById(R.id.myDiagramProject)));
    }

    /** 河道水质: a tab per section type, each with its sections' pass rate by county. */
    @Test
    public void waterQualityBySectionType() throws Exception {
        general("liming", "bgs123456");
        GeneralWaterQualityActivity quality = module(tile("统计汇总", ShowFragmentActivity.class), "河道水质", GeneralWaterQualityActivity.class);
        // The pager gets its adapter only after the section types load, so tabs are read only once
        // it exists.
        await("section types", () -> ((ViewPager) quality.findViewById(R.id.viewPagerCheck)).getAdapter() != null);
        View functional = tab(quality, 0);
        // 2 of 2 passing gives 100.0% for 水功能区 and, on the next tab, 1 of 2 gives 50.0% for 交接断面.
        await("水功能区", () -> text(functional, R.id.textView).equals("截至本月，衢州市 共有 水功能区 断面 2 个，达标总数 2个，达标率为 100.0%"));
        assertEquals(COUNTIES, bars(functional.findViewById(R.id.myDiagram)));
        View border = tab(quality, 1);
        await("交接断面", () -> text(border, R.id.textView).equals("截至本月，衢州市 共有 交接断面 断面 2 个，达标总数 1个，达标率为 50.0%"));
    }

    /** 重点项目: every area's tabs show their projects by county; 水资源 has no content. */
    @Test
    public void majorProjectsFillEveryTab() throws Exception {
        general("liming", "bgs123456");
        GeneralMajorProjectActivity major = module(tile("统计汇总", ShowFragmentActivity.class), "重点项目", GeneralMajorProjectActivity.class);
        ShorelineProtectActivity shoreline = module(major, "岸线保护", ShorelineProtectActivity.class);
        View demarcation = tab(shoreline, 0);
        // 33 of 42 km gives 78.57…, printed as 78.6%, and 440 of 580 invested gives 75.86…,
        // printed as 75.9%.
        await("划界确权", () -> text(demarcation, R.id.riverTextView).equals("截至本月，衢州市 共上报划界确权项目 2 个， 计划划界长度 42 公里，"
                + " 完成划界长度 33 公里， 完成率为 78.6%，计划投资额 580 万元，累计投资额 440 万元，完成率为 75.9%"));
        filled(shoreline, 1, COUNTIES);
        filled(shoreline, 2, COUNTIES);
        PollutionControlActivity pollution = module(major, "水污染", PollutionControlActivity.class);
        for (int i = 0; i < 4; i++) {
            filled(pollution, i, COUNTIES);
        }
        EnvironmentGovernanceActivity environment = module(major, "水环境", EnvironmentGovernanceActivity.class);
        filled(environment, 0, COUNTIES);
        filled(environment, 1, COUNTIES);
        EcologicalRestorationActivity ecology = module(major, "水生态", EcologicalRestorationActivity.class);
        for (int i = 0; i < 3; i++) {
            filled(ecology, i, COUNTIES);
        }
        SuperviseActivity supervise = module(major, "执法监管", SuperviseActivity.class);
        // This tab lists the city's own level ahead of the counties, unlike the other
        // major-project tabs.
        filled(supervise, 0, with("衢州市本级", COUNTIES));
        View patrol = tab(supervise, 1);
        // The patrol tab draws its bars in myDiagramCUN instead of myDiagramRiver.
        await("patrols by level", () -> bars(patrol.findViewById(R.id.myDiagramCUN)).equals(with("衢州市本级", COUNTIES)));
        // problems lie on 衢江 (the city's), 信安湖 (柯城区), 石室溪 (府山街道) and, complaints, on 江山港 and 常山港
        View problems = tab(supervise, 2);
        // The city count includes every problem, because the city's prefix matches all river
        // codes; after the tap, only problems on rivers under 330802 count.
        await("problems", () -> text(problems, R.id.riverTextView).startsWith("截至本月，衢州市 共上报问题" + problems("3308") + "个"));
        tapBar(problems.findViewById(R.id.myDiagramRiver), "柯城区");
        await("the county's problems", () -> text(problems, R.id.riverTextView).startsWith("截至本月，柯城区 共上报问题" + problems("330802") + "个"));

        rearmClicks();
        clickRow((GridView) major.findViewById(R.id.gridView), "水资源");
        // 水资源 opens no screen and only shows this toast.
        assertEquals("暂无内容", toast());
    }

    /** A tab's summary is shown and its diagram has a bar per row. */
    static void filled(Activity screen, int index, List<String> rows) {
        View page = tab(screen, index);
        // Waits until both the city summary and the bars match; the summary names the city
        // followed by a space.
        await("tab " + index + " of " + screen.getClass().getSimpleName(),
                () -> text(page, R.id.riverTextView).startsWith("截至本月，衢州市 ") && bars(page.findViewById(R.id.myDiagramRiver)).equals(rows));
    }

    /** A division without children (莲都区) gives empty diagram lists: the pages show no bars, and no failure. */
    @Test
    public void divisionWithoutChildren() throws Exception {
        general("zhanghua", "bgs123456");
        GeneralMajorProjectActivity major = module(tile("统计汇总", ShowFragmentActivity.class), "重点项目", GeneralMajorProjectActivity.class);
        PollutionControlActivity pollution = module(major, "水污染", PollutionControlActivity.class);
        View industry = tab(pollution, 0);
        MyDiagramView diagram = industry.findViewById(R.id.myDiagramRiver);
        await("the cities", () -> bars(diagram).equals(List.of("衢州市", "丽水市")));
        tapBar(diagram, "丽水市");
        // The province account drills from the province to 丽水市, which has the single child 莲都区.
        await("丽水市", () -> bars(diagram).equals(List.of("莲都区")));
        tapBar(diagram, "莲都区");
        await("莲都区", () -> text(industry, R.id.riverTextView).startsWith("截至本月，莲都区 共上报工业污染治理项目0个"));
        // Under 莲都区 the summary still reports 0 projects while the diagram has no bars and no
        // server-failure toast appears.
        assertTrue(bars(diagram).isEmpty());
        assertNotEquals("服务器请求失败", toast());
    }
}
