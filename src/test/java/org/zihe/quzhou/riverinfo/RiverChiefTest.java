/*
 * Opens the chief list by intent and awaits a row per post held by chiefs of the 3308 division,
 * counted from the stub data. It then opens one chief's page and reads its three tabs. Each tab's
 * content is read from the view of the fragment the pager's adapter returns, so the base data, the
 * per-water patrol figures and the problems are checked without swiping.
 */
package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.generalmessage.RiverChiefMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.List;

import stubserver.StubServer;

/** 河长信息, the chiefs of the user's division, and a chief's page. */
@RunWith(RobolectricTestRunner.class)
public class RiverChiefTest extends RiverInfoTestBase {

    /**
     * 综合信息 → 河长信息: one row a post, highest level first; a row opens the chief's page with its three tabs:
     * his data, this month's and year's patrols of each of his waters against the plan, the problems on them of the last month.
     */
    @Test
    public void chiefListOpensTheChiefsPage() {
        login("liming", "bgs123456");
        RiverChiefMessageActivity activity = start(RiverChiefMessageActivity.class,
                new Intent(app(), RiverChiefMessageActivity.class).putExtra("moduleName", "河长信息"));
        ListView list = activity.findViewById(R.id.listView);
        // the posts of chiefs of liming's division (3308) and below
        int posts = (int) StubServer.data().getJSONArray("riverMasters").stream().filter(post -> StubServer.data().getJSONArray("persons")
                .stream().anyMatch(p -> ((JSONObject) p).getString("Person_ID").equals(((JSONObject) post).getString("Person_ID"))
                        && ((JSONObject) p).getString("Admin_Div_Code").startsWith("3308"))).count();
        await("chiefs", () -> list.getAdapter().getCount() == posts);
        List<String> rows = rows(list);
        // Checks only the order at the two ends: the first row is the highest level and the last
        // row the lowest.
        assertTrue(rows.toString(), rows.get(0).contains("陈志强") && rows.get(posts - 1).contains("赵磊"));
        click(activity, R.id.setting);
        // The settings button opens SearchActivity in the riverChief mode given by its type extra.
        assertEquals("riverChief", started(activity, SearchActivity.class).getStringExtra("type"));

        clickListRow(list, "信安湖", R.id.layout);
        // The row's recorded intent is used to build the chief's activity, so it gets the same
        // extras the list sent.
        RiverChiefInfoActivity chief = start(RiverChiefInfoActivity.class, started(activity, RiverChiefInfoActivity.class));
        TabLayout tabs = chief.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("巡查情况", String.valueOf(tabs.getTabAt(1).getText()));
        ViewPager pager = chief.findViewById(R.id.viewPager);
        // getItem(0) must hand back the pager's live fragment, since its view is read directly; a
        // freshly made fragment would have no view yet.
        View base = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("刘洋", text(base, R.id.chiefName));
        assertEquals("信安湖", text(base, R.id.riverName));
        assertEquals("县级河长", text(base, R.id.positionTv));
        assertEquals("13905700301", text(base, R.id.phoneTv));
        assertEquals("柯城区", text(base, R.id.adminNameTv));
        assertEquals("0", text(base, R.id.masterCount));

        ListView work = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listView);
        // Two waters, and for each, month and year figures shown as done/planned: 0 of 1 this
        // month and 0 of 12 this year.
        await("patrols", () -> work.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = work.getAdapter().getView(i, null, work);
            assertEquals(i == 0 ? "衢江" : "信安湖", text(row, R.id.item_river_name));
            assertEquals("0/1 0/12", text(row, R.id.item_month_patrolNum) + "/" + text(row, R.id.item_month_patrolTotal) + " "
                    + text(row, R.id.item_year_patrolNum) + "/" + text(row, R.id.item_year_patrolTotal));
        }
        ListView problems = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.listView);
        // Three problems from the last month; only the first row's text is checked.
        await("problems", () -> problems.getAdapter().getCount() == 3);
        assertTrue(rows(problems).get(0), rows(problems).get(0).contains("信安湖西安门水域漂浮物较多"));
    }
}
