/*
 * Drives the home screen's statistics cards under Robolectric and checks their summaries,
 * drill-downs and the screens their rows start. Each test logs in with home(...), opens a card
 * with card(...) and picks a type with choose(...). It then waits with await(...) for the summary
 * and rows to load before clicking on, because pages fill only when the stub responses arrive.
 * Drilling replaces the rows of one ListView and grows a breadcrumb RecyclerView. A leaf row, a
 * search or a water-quality row starts another activity, checked through follow(...) or
 * started(...). The expected row strings have the form "name count, name count".
 */
package org.zihe.quzhou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.NewVersionRiverChiefActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.home.HomeRiverChiefActivity;
import com.sellevik.home.RiverListActivity;
import com.sellevik.home.RiverMasterListActivity;
import com.sellevik.home.fragment.AdministrationFragment;
import com.sellevik.home.fragment.DrainageFragment;
import com.zendetor.riverchief.patrolrecord.RiversActivity;
import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** 河道 / 河长 / 水质 by division and by basin, the lists their rows open, the ranking, a chief's page. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends HomeTestBase {
    /**
     * Opaque master-level id that the 县级河长 row on the basin path must pass to the ranking as
     * "masterLevel"; it is compared only as a whole string.
     */
    static final String COUNTY_LEVEL = "8AB54B68-256F-49E1-8396-DE3C3099FB2D";

    /** 河道 → type → drill into a county and back by the breadcrumb; a row opens a list of its count, 20 a page. */
    @Test
    public void riversByDivisionDrillDownAndList() throws Exception {
        // Adds extra rivers under 330881 so that the 江山市 rows hold more than one page: 27 rivers
        // give a first page of 20 and a second page of 7.
        addRivers("330881", 25);
        HomeRiverChiefActivity stats = card(home("liming", "bgs123456"), R.id.riverLayout);
        // The tab bar stays hidden for this user's card, while the province user in
        // provinceBasinPathToTheRanking sees two tabs.
        assertEquals(View.GONE, stats.findViewById(R.id.tabLayout).getVisibility());
        choose("河道");
        View page = page(stats, AdministrationFragment.class);
        ListView rows = page.findViewById(R.id.listView);
        RecyclerView crumbs = page.findViewById(R.id.recycleView);
        // The summary must add up by level: 1 + 7 + 34 + 2 = 44.
        await("city page", () -> text(page.findViewById(R.id.contentTv)).equals("衢州市共有河道44条，其中市级河道1条、县级河道7条、乡级河道34条、村级河道2条"));
        assertTrue(shown(rows).startsWith("衢州市本级 1, 柯城区 4, 衢江区 5,"));
        // A county row drills down in place, so the same rows view now holds the county's entries
        // and the breadcrumb grows from 1 to 2.
        clickRow(rows, "柯城区");
        await("county page", () -> shown(rows).equals("柯城区本级 2, 府山街道 1, 荷花街道 1"));
        assertEquals(2, crumbs.getAdapter().getItemCount());
        // Tapping the city crumb goes back up a level, restoring the city rows and shrinking the
        // breadcrumb to one entry.
        clickRecyclerRow(crumbs, "衢州市");
        await("city page again", () -> shown(rows).endsWith("江山市 28"));
        assertEquals(1, crumbs.getAdapter().getItemCount());

        clickRow(rows, "江山市");
        await("county page of 江山市", () -> shown(rows).equals("江山市本级 27, 双塔街道 1"));
        // A county's own "本级" row does not drill further; it opens RiverListActivity titled with
        // the row's name.
        clickRow(rows, "江山市本级");
        RiverListActivity list = follow(stats, RiverListActivity.class);
        assertEquals("江山市本级", text(list.findViewById(R.id.title)));
        ListView rivers = list.findViewById(R.id.listView);
        await("first page", () -> rivers.getAdapter().getCount() == 20);
        // A pull-up appends the next page: 20 + 7 = 27, the row's count.
        pullUp(list);
        await("next page", () -> rivers.getAdapter().getCount() == 27);
        // A pull-down reloads from the first page instead of appending, so the count drops back to
        // 20.
        pullDown(list.findViewById(R.id.swipeLayout));
        await("reloaded", () -> rivers.getAdapter().getCount() == 20);
        // Only the row's layout view starts the detail; the river's id travels as "riverId".
        press(row(rivers, "江山港").findViewById(R.id.layout));
        Intent detail = started(list, RiverDetailInfoActivity.class);
        assertEquals("E189466D-75EB-4C0B-8B23-7A4B2D7AE5EE", detail.getStringExtra("riverId"));
    }

    /** 河长 → 全部 → a town's chiefs ranked; following one; its page with waters, call and the two record shortcuts. */
    @Test
    public void chiefRankingFollowAndChiefPage() throws Exception {
        // The chief counts must also sum by level: 1 + 2 + 2 + 1 = 6.
        HomeRiverChiefActivity stats = card(home("liming", "bgs123456"), R.id.riverChiefLayout);
        choose("全部");
        View page = page(stats, AdministrationFragment.class);
        ListView rows = page.findViewById(R.id.listView);
        await("city page", () -> text(page.findViewById(R.id.contentTv)).equals("衢州市共有河湖长6名，其中市级1名、县级2名、乡级2名、村级1名"));
        clickRow(rows, "柯城区");
        await("county page", () -> shown(rows).equals("柯城区本级 1, 府山街道 2, 荷花街道 1"));
        // A town row opens the ranking titled with the town's name plus "列表", and its 2 rows match
        // the town's count.
        clickRow(rows, "府山街道");
        RiverMasterListActivity ranking = follow(stats, RiverMasterListActivity.class);
        assertEquals("府山街道列表", text(ranking.findViewById(R.id.title)));
        ListView chiefs = ranking.findViewById(R.id.listView);
        await("ranking", () -> chiefs.getAdapter().getCount() == 2);
        // Each ranking row lists the chief's waters, separated by "、".
        assertTrue(text(row(chiefs, "王建国")).contains("衢江、石室溪"));

        // The row's img view is the follow button; after the confirmation, the stub server holds a
        // masterConcerns item linking the chief to the logged-in person.
        press(row(chiefs, "王建国").findViewById(R.id.img));
        confirm();
        await("followed", () -> "添加关注成功!".equals(toast()));
        assertEquals(LIMING, item("masterConcerns", "River_Master_ID", WANG).getString("Person_ID"));

        // The row's layout, unlike its img, opens the chief's own page.
        press(row(chiefs, "王建国").findViewById(R.id.layout));
        NewVersionRiverChiefActivity chief = follow(ranking, NewVersionRiverChiefActivity.class);
        await("chief page", () -> text(chief.findViewById(R.id.personName)).equals("王建国"));
        assertEquals("13905700101", text(chief.findViewById(R.id.personMobile)));
        assertEquals("府山街道办事处主任", text(chief.findViewById(R.id.position)));
        assertEquals("府山街道", text(chief.findViewById(R.id.areaName)));
        ListView waters = chief.findViewById(R.id.riverListView);
        assertEquals(2, waters.getAdapter().getCount());
        // A water row joins level, name and length with "|", ending in a trailing separator.
        assertEquals("市|衢江|81.5km|", text(row(waters, "衢江")));
        press(row(waters, "石室溪").findViewById(R.id.layout));
        assertEquals("8781452A-2273-4546-AA8C-6C21F839EBC5", shadowOf(chief).getNextStartedActivity().getStringExtra("riverId"));
        // The call only starts once CALL_PHONE is granted, so the grant comes before the callImg
        // click, which yields a tel: intent.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(chief, R.id.callImg);
        assertEquals("tel:13905700101", shadowOf(chief).getNextStartedActivity().getDataString());
        // Both record shortcuts pass the same chief id and admin code; only the target class and
        // the "module" label differ.
        for (int shortcut : new int[]{R.id.patrolConditionLayout, R.id.problemRecordLayout}) {
            click(chief, shortcut);
            Intent records = shadowOf(chief).getNextStartedActivity();
            assertEquals(shortcut == R.id.patrolConditionLayout ? RiversActivity.class.getName() : ProblemRecordsActivity.class.getName(),
                    records.getComponent().getClassName());
            assertEquals(shortcut == R.id.patrolConditionLayout ? "巡查情况" : "问题记录", records.getStringExtra("module"));
            assertEquals(WANG, records.getStringExtra("masterId"));
            assertEquals("330802001", records.getStringExtra("masterAdminCode"));
        }
    }

    /** 水质 loads at once; a county row opens the water-quality list for that county. */
    @Test
    public void waterQualityRowsOpenTheList() throws Exception {
        // The water-quality card needs no type choice and loads at once; the sections sum by
        // class: 1 + 2 + 1 + 1 = 5.
        HomeRiverChiefActivity stats = card(home("liming", "bgs123456"), R.id.waterQualityLayout);
        View page = page(stats, AdministrationFragment.class);
        await("city page", () -> text(page.findViewById(R.id.contentTv)).equals("衢州市共有监测断面5个，最新水质Ⅰ类1个、Ⅱ类2个、Ⅲ类1个、Ⅳ类1个"));
        ListView rows = page.findViewById(R.id.listView);
        assertTrue(shown(rows).startsWith("柯城区 2, 衢江区 2,"));
        // Here rows do not drill down: a county row starts WaterQualityActivity with the county's
        // code, Search_Type "1" and the county's name as title.
        clickRow(rows, "衢江区");
        Intent list = started(stats, WaterQualityActivity.class);
        assertEquals("330803", list.getStringExtra("adminCode"));
        assertEquals("1", list.getStringExtra("Search_Type"));
        assertEquals("衢江区", list.getStringExtra("title"));
    }

    /** The province office's 流域 tab: basin → chief level → division → the list, each count that list's rows. */
    @Test
    public void provinceBasinPathToTheRanking() throws Exception {
        // A province-office user gets two tabs; index 1 is the basin tab, rendered by
        // DrainageFragment.
        HomeRiverChiefActivity stats = card(home("zhanghua", "bgs123456"), R.id.riverChiefLayout);
        TabLayout tabs = stats.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        choose("湖长");
        View page = page(stats, DrainageFragment.class);
        ListView rows = page.findViewById(R.id.listView);
        // The basin path has four levels in the same list: basin, chief level, city, county.
        await("basins", () -> shown(rows).equals("钱塘江 3, 瓯江 1"));
        clickRow(rows, "钱塘江");
        await("levels", () -> shown(rows).equals("县级河长 2, 乡级河长 1"));
        assertEquals("浙江省钱塘江流域共有湖长3名，其中县级2名、乡级1名", text(page.findViewById(R.id.contentTv)));
        clickRow(rows, "县级河长");
        // Cities with none of that level stay listed with 0.
        await("cities", () -> shown(rows).equals("衢州市 2, 丽水市 0"));
        clickRow(rows, "衢州市");
        await("counties", () -> shown(rows).startsWith("柯城区 1, 衢江区 1,"));
        clickRow(rows, "衢江区");
        // The county row opens the ranking with every filter gathered along the path: admin code,
        // basin, level, and isRiver "0" for the 湖长 choice.
        RiverMasterListActivity ranking = follow(stats, RiverMasterListActivity.class);
        assertEquals("330803", ranking.getIntent().getStringExtra("adminCode"));
        assertEquals("B1", ranking.getIntent().getStringExtra("Basin_ID"));
        assertEquals(COUNTY_LEVEL, ranking.getIntent().getStringExtra("masterLevel"));
        assertEquals("0", ranking.getIntent().getStringExtra("isRiver"));
        ListView chiefs = ranking.findViewById(R.id.listView);
        await("ranking", () -> chiefs.getAdapter().getCount() == 1);
        assertTrue(text(chiefs).contains("郑伟"));
    }

    /** The statistics screen's search box opens the list of its type: rivers of the picked type, chiefs, sections. */
    @Test
    public void searchBoxesOpenTheListOfTheirType() throws Exception {
        View home = home("liming", "bgs123456");
        HomeRiverChiefActivity rivers = card(home, R.id.riverLayout);
        choose("河道");
        // An empty query is refused with a toast and opens nothing.
        search(rivers.findViewById(R.id.editText), "");
        assertEquals("请输入河湖长或者河湖水库名字!", toast());
        // A query opens the list of the card's type, titled "搜索".
        search(rivers.findViewById(R.id.editText), "江");
        RiverListActivity riverList = follow(rivers, RiverListActivity.class);
        assertEquals("搜索", text(riverList.findViewById(R.id.title)));
        ListView found = riverList.findViewById(R.id.listView);
        await("rivers", () -> found.getAdapter().getCount() == 3);
        assertTrue(text(found).contains("江山港"));

        // The same home view is reused, and each card opens its own statistics activity.
        HomeRiverChiefActivity chiefs = card(home, R.id.riverChiefLayout);
        choose("湖长");
        search(chiefs.findViewById(R.id.editText), "信安");
        RiverMasterListActivity chiefList = follow(chiefs, RiverMasterListActivity.class);
        ListView lakeChiefs = chiefList.findViewById(R.id.listView);
        await("lake chiefs", () -> lakeChiefs.getAdapter().getCount() == 2);
        assertTrue(text(lakeChiefs).contains("刘洋") && text(lakeChiefs).contains("周敏"));

        HomeRiverChiefActivity quality = card(home, R.id.waterQualityLayout);
        // The water-quality search starts WaterQualityActivity with the query as "searchKey".
        search(quality.findViewById(R.id.editText), "双港");
        Intent sections = started(quality, WaterQualityActivity.class);
        assertEquals("双港", sections.getStringExtra("searchKey"));
        assertEquals("搜索", sections.getStringExtra("title"));
    }
}
