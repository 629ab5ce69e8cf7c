/*
 * Checks the workbench's statistics tiles against the figures the server replacement returns. For
 * each tile the test opens its screen, compares the summary text with figures it fetches itself
 * through the same API, taps the first city in the diagram, and then goes back. Expected texts are
 * built by figures() from a stats() reply, so the assertions follow whatever data is served rather
 * than fixed numbers. The major-project screen is checked tab by tab, because its second tab loads
 * only once it is shown.
 */
package org.zihe.quzhou.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.example.cityriverchiefoffice.activity.workbench.ComplaintActivity;
import com.example.cityriverchiefoffice.activity.workbench.InspectionDealActivity;
import com.example.cityriverchiefoffice.activity.workbench.InspectionSituationActivity;
import com.example.cityriverchiefoffice.activity.workbench.MajorProjectActivity;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
import com.example.cityriverchiefoffice.bean.HomePageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** The statistics tiles: the province's figures, a city's when it is tapped in the diagram, the province's again on back. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends OfficeTestBase {

    @Test
    public void patrolProblemAndComplaintFiguresDrillDownAndBack() throws Exception {
        View bench = workbench();
        // Each entry pairs a tile label with the screen class it must open, so one loop drives the
        // same drill-down for all three screens.
        Object[][] tiles = {{"巡查情况", InspectionSituationActivity.class}, {"巡查处理", InspectionDealActivity.class},
                {"投诉处理", ComplaintActivity.class}};
        for (Object[] t : tiles) {
            String name = (String) t[0];
            // The table holds plain Objects, so the class needs an unchecked cast to match
            // tile()'s Class<Activity> parameter.
            @SuppressWarnings("unchecked")
            Activity screen = tile(bench, R.id.statisticsGrid, name, (Class<Activity>) t[1]);
            assertEquals(name, text(screen.findViewById(R.id.toolbar_title)));
            TextView description = screen.findViewById(R.id.textView);
            // The expected figures are fetched freshly with division code "33", and the screen is
            // expected to label them 浙江省.
            HomePageBean.MessageBean province = stats("33");
            // startsWith is used because the summary text continues after the two figures.
            await(name + " of the province", () -> text(description).startsWith(figures(name, "浙江省", province)));
            // This guards the get(0) below, which would otherwise fail with an index error rather
            // than an assertion.
            assertFalse(province.getListDiv().isEmpty());
            HomePageBean.MessageBean.ListDivBean city = province.getListDiv().get(0);
            // The city's name and code come from the province reply, so the tap names a division
            // the server actually lists.
            tap(screen.findViewById(R.id.myDiagram), city.getDiv_Name(), city.getDiv_Code());
            // The city's figures are fetched with its own division code, not taken from the
            // province reply.
            await(name + " of " + city.getDiv_Name(), () -> text(description).startsWith(figures(name, city.getDiv_Name(), stats(city.getDiv_Code()))));
            // Back on a drilled-down screen must bring back the province figures; the await below
            // shows the screen stays open and its text returns.
            screen.onBackPressed();
            await(name + " of the province again", () -> text(description).startsWith(figures(name, "浙江省", province)));
        }
    }

    @Test
    public void majorProjectTabsCountAndInvestment() throws Exception {
        MajorProjectActivity projects = tile(workbench(), R.id.statisticsGrid, "重点项目", MajorProjectActivity.class);
        // The adapter is cast so the test can read tab titles and reach each tab's fragment
        // directly.
        ViewPagerFragmentAdapter tabs = (ViewPagerFragmentAdapter) ((ViewPager) projects.findViewById(R.id.viewPager)).getAdapter();
        assertEquals("项目数", String.valueOf(tabs.getPageTitle(0)));
        // Both tab fragments' views are read before the switch; the investment text is only
        // expected to fill in after tab 1 is shown.
        TextView count = tabs.getItem(0).getView().findViewById(R.id.textView);
        TextView investment = tabs.getItem(1).getView().findViewById(R.id.textView);
        HomePageBean.MessageBean province = stats("33");
        // The project count is compared in full with equals, unlike the investment text, which is
        // matched only up to the actual amount.
        await("project count", () -> text(count).equals("截至本月， 浙江省项目总数 " + province.getProject_Count() + "个"));
        // the investment tab loads once it is shown
        ((ViewPager) projects.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The expected spacing is not uniform: there is a space before the planned amount but none
        // before the actual amount, as the screen formats it.
        await("investment", () -> text(investment).startsWith("截至本月， 浙江省总项目投资额 " + province.getPlan_Fund() + " 万， 实际投资额"
                + province.getReal_Fund() + "万"));
    }

    /** The figures the server replacement gives for a division, read as the screens read them. */
    private static HomePageBean.MessageBean stats(String division) {
        // The reply is turned into a String and parsed with fastjson into HomePageBean, the class
        // the screens read, so field names map the same way; toBlocking().first() waits for the
        // single reply.
        return JSON.parseObject(String.valueOf(api().getStasticsByDivID(parts("userID", LIMING, "Admin_Div_Code", division))
                .toBlocking().first()), HomePageBean.class).getMessage();
    }

    /** The start of a screen's summary: planned and done patrols, or found and handled problems. */
    private static String figures(String screen, String area, HomePageBean.MessageBean m) {
        // 巡查情况 reports planned and completed patrols, while both other screens report found and
        // handled problems. For example, with 10 and 7 for 巡查处理 the text is "截至本月， 浙江省发现问题数 10 个，
        // 处理问题数7个".
        return "巡查情况".equals(screen) ? "截至本月， " + area + "应巡查次数 " + m.getTotalPlanTimes() + " 次， 实际巡查次数" + m.getTotalCompleteTimes() + "次"
                : "截至本月， " + area + "发现问题数 " + m.getTatal_Problem() + " 个， 处理问题数" + m.getTatal_Handle_Problem() + "个";
    }

    /** A tap on a division's column of the diagram. */
    private static void tap(MyDiagramView diagram, String name, String code) throws Exception {
        // The diagram's listener field is read rather than touching the view, so no column
        // geometry is needed.
        MyDiagramView.OnItemSelectListener listener = field(diagram, "listener");
        // Index 0 is passed together with the division's name and code, just as a selection in the
        // diagram would report them.
        listener.onItemSelect(0, name, code);
        // idle() follows so the selection's effects are processed before the caller starts
        // awaiting.
        idle();
    }
}
