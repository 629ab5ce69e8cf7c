/*
 * Tests the 巡查情况 screen opened from the 综合信息 grid against the stub server's seed. Row counts must
 * equal the river-chief posts counted straight from the seed for a division prefix, under the
 * region, owner and completion filters. A first page of 20 must also grow on pull-up. Tests that
 * need other data edit StubServer.data() before logging in, so the screen's first load already
 * sees the change.
 */
package org.zihe.quzhou.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.generalmessage.PatrolSituationActivity;
import com.zendetor.riverchief.patrolrecord.RecordSearchActivity;
import com.zendetor.riverchief.patrolrecord.RiversSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.StubServer;

/** 巡查情况, each post's patrols this month and year, by owner, region and completion, paged. */
@RunWith(RobolectricTestRunner.class)
public class PatrolSituationTest extends GeneralTestBase {

    /** The rows of the list as the adapter binds them (the loading footer left out). */
    static List<View> rows(ListView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes every row fresh, so rows far off screen are counted too and
            // none are recycled.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.item_river_name) != null) {
                out.add(row);
            }
        }
        return out;
    }

    /** The river-chief posts of the chiefs of a division (and below). */
    static int posts(String division) {
        int n = 0;
        for (Object post : StubServer.data().getJSONArray("riverMasters")) {
            String person = ((JSONObject) post).getString("Person_ID");
            // A post counts when its person's Admin_Div_Code starts with the prefix, so 3308 also
            // takes in every post counted under 330802.
            n += item("persons", "Person_ID", person).getString("Admin_Div_Code").startsWith(division) ? 1 : 0;
        }
        return n;
    }

    /** Taps a row of the popup list a filter opened. */
    static void choose(PatrolSituationActivity screen, int filter, String label) throws Exception {
        press(screen, filter);
        // The popup is the one the press opened; in its content list, the row with that label is
        // clicked.
        clickRow((AdapterView<?>) popup().getContentView(), label);
    }

    static int count(View row, int id) {
        return Integer.parseInt(text(row, id));
    }

    /** As an office user: every post of the city without plans, a county's, nobody's own; search and records. */
    @Test
    public void postsOfTheCityByRegionAndOwner() throws Exception {
        general("liming", "bgs123456");
        PatrolSituationActivity screen = tile("巡查情况", PatrolSituationActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // The expected count comes from the seed rather than a fixed number, so the test still
        // holds when the seed changes.
        await("the city's posts", () -> rows(list).size() == posts("3308"));
        assertEquals("巡查情况", text(screen, R.id.title));
        View row = rows(list).get(0);
        // liming holds no post: counts alone, no plan
        assertEquals(View.GONE, row.findViewById(R.id.riverChiefPatrolLL).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.riverUintPatrolLL).getVisibility());

        press(screen, R.id.adminDivLayout);
        View region = popup().getContentView();
        clickRow(region.findViewById(R.id.countyView), "柯城区");
        // The region choice applies only on confirm; the list then reloads to the county's posts.
        region.findViewById(R.id.confirmBtn).performClick();
        await("the county's posts", () -> rows(list).size() == posts("330802"));

        choose(screen, R.id.belongLayout, "本人");
        await("no own posts", () -> rows(list).isEmpty() && screen.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        choose(screen, R.id.belongLayout, "全部");
        await("all again", () -> rows(list).size() == posts("330802"));

        rows(list).get(0).findViewById(R.id.item_preview).performClick();
        RecordSearchActivity records = follow(screen, RecordSearchActivity.class);
        assertEquals(text(rows(list).get(0), R.id.item_river_name), records.getIntent().getStringExtra("riverName"));
        press(screen, R.id.setting);
        follow(screen, RiversSearchActivity.class);
    }

    /** As a chief (with an office role): done against plan; 已完成 and 未完成 split the posts; his own posts. */
    @Test
    public void chiefSeesPlansAndCompletion() throws Exception {
        // his patrol of 信安湖 today: the month's one planned patrol (县级河长, 月) is done
        JSONObject patrol = new JSONObject();
        patrol.put("Patrol_ID", UUID.randomUUID().toString());
        patrol.put("Person_ID", LIUYANG);
        patrol.put("River_ID", river("信安湖").getString("River_ID"));
        // Midnight of today's date in GMT+8, so the patrol falls in the current month and year
        // whatever the machine's time zone.
        SimpleDateFormat today = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        today.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        patrol.put("Start_Time", today.format(new Date()));
        StubServer.data().getJSONArray("patrols").add(patrol);
        general("liuyang", "hz123456");
        PatrolSituationActivity screen = tile("巡查情况", PatrolSituationActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        int all = posts("330802");
        await("the county's posts", () -> rows(list).size() == all);
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.riverChiefPatrolLL).getVisibility());

        choose(screen, R.id.completeLayout, "已完成");
        // Only the 信安湖 post may count as done, so the seed must hold no other post whose month's
        // patrols reach its plan.
        await("done", () -> rows(list).size() == 1 && text(rows(list).get(0), R.id.item_river_name).equals("信安湖"));
        for (View row : rows(list)) {
            // 已完成 means the month's patrol count reaches the planned total, with equal counts
            // included.
            assertTrue(count(row, R.id.item_month_patrolNum) >= count(row, R.id.item_month_patrolTotal));
        }
        choose(screen, R.id.completeLayout, "未完成");
        // 已完成 and 未完成 together cover every post, leaving all - 1 here.
        await("not done", () -> rows(list).size() == all - 1);
        for (View row : rows(list)) {
            assertTrue(count(row, R.id.item_month_patrolNum) < count(row, R.id.item_month_patrolTotal));
        }

        choose(screen, R.id.completeLayout, "全部");
        await("all again", () -> rows(list).size() == all);
        choose(screen, R.id.belongLayout, "本人");
        // Counts the seed's posts held by the chief's person ID across all divisions; every row
        // must then name the chief.
        await("his posts", () -> rows(list).size() == StubServer.data().getJSONArray("riverMasters").stream()
                .filter(p -> LIUYANG.equals(((JSONObject) p).getString("Person_ID"))).count());
        for (View row : rows(list)) {
            assertEquals("刘洋", text(row, R.id.item_river_chief));
        }
    }

    /** 20 posts a page, the rest on a pull-up. */
    @Test
    public void paging() throws Exception {
        // Adds one post per seeded river, all held by the same person, so the city list grows past
        // 20 rows.
        for (Object river : StubServer.data().getJSONArray("rivers")) {
            JSONObject post = new JSONObject();
            post.put("River_ID", ((JSONObject) river).getString("River_ID"));
            post.put("Person_ID", ZHAOLEI);
            post.put("Level_ID", "8D9DFB6D-F2B0-4C5E-A38A-C5B96CA44800");
            StubServer.data().getJSONArray("riverMasters").add(post);
        }
        general("liming", "bgs123456");
        PatrolSituationActivity screen = tile("巡查情况", PatrolSituationActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // Exactly 20 rows appear before the pull-up, however many posts exist.
        await("first page", () -> rows(list).size() == 20);
        pullUp(screen.findViewById(R.id.refreshLayout), list);
        // One pull-up must bring all the rest, so the total has to fit within two pages.
        await("second page", () -> rows(list).size() == posts("3308"));
    }
}
