/*
 * Checks the notices screen against the stub server's articles. Twenty news items are added to the
 * store before the screen opens, so the news tab needs a second page. The titles on each tab are
 * compared with titles(), which picks articles by type name and division from the store and sorts
 * them newest first. A row of each tab is then opened to check the article page.
 */
package org.zihe.quzhou.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.notice.NoticeActivity;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** 综合信息 → 通知公告, its tabs 新闻 and 通知 with the articles of those types, 20 a page, an article's page. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends OfficeTestBase {

    @Test
    public void newsAndNoticeTabsListTheirArticlesAndOpenOne() throws Exception {
        // 20 older news items of the city: with the seed's more than a page holds
        JSONArray articles = StubServer.data().getJSONArray("articles");
        for (int i = 0; i < 20; i++) {
            JSONObject a = new JSONObject();
            a.put("Article_ID", UUID.randomUUID().toString());
            a.put("Title", "河长制工作简讯第" + (i + 1) + "期");
            a.put("Type_Code", "3");
            a.put("Admin_Div_Code", "3308");
            a.put("Publisher", "衢州市河长制办公室");
            // The day is zero-padded with %02d, so the string sort in titles() orders these items
            // by day.
            a.put("Publish_Time", String.format("2020-01-%02d 09:00:00", i + 1));
            a.put("Content", "简讯");
            a.put("Files", new JSONArray());
            a.put("Read_Persons", new JSONArray());
            articles.add(a);
        }
        // Logs in and opens the 通知公告 tile; the returned view holds the tab layout and the pager.
        View notices = general("通知公告");
        TabLayout tabs = notices.findViewById(R.id.noticeTabLayout);
        assertEquals("新闻", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("通知", String.valueOf(tabs.getTabAt(1).getText()));
        ViewPagerFragmentAdapter pages = (ViewPagerFragmentAdapter) ((ViewPager) notices.findViewById(R.id.noticePager)).getAdapter();
        ListView news = pages.getItem(0).getView().findViewById(R.id.listView);
        ListView notes = pages.getItem(1).getView().findViewById(R.id.listView);
        List<String> newsTitles = titles("新闻");
        List<String> noticeTitles = titles("公告");
        // Fails unless news overflows one 20-row page and at least one notice exists, so both
        // waits below check something real.
        assertFalse(newsTitles.size() <= 20 || noticeTitles.isEmpty());
        // The first load shows exactly the newest 20 news titles.
        await("first page of news", () -> titlesOf(news).equals(newsTitles.subList(0, 20)));
        // Pulling up on the list's parent loads the next page, after which the list must hold
        // every news title in order.
        pullUp((View) news.getParent(), news);
        await("second page", () -> titlesOf(news).equals(newsTitles));
        await("notices", () -> titlesOf(notes).equals(noticeTitles));

        // a row is its own click target
        news.getAdapter().getView(0, null, news).performClick();
        NoticeActivity article = follow(host, NoticeActivity.class);
        assertEquals(newsTitles.get(0), text(article, R.id.articleTitle));
        assertEquals("（新闻）", text(article, R.id.articleType));
        // The store entry is found by title, so this relies on titles being unique among articles.
        JSONObject seed = item("articles", "Title", newsTitles.get(0));
        assertEquals(seed.getString("Publisher"), text(article, R.id.author));
        assertEquals(seed.getString("Publish_Time"), text(article, R.id.time));
        notes.getAdapter().getView(0, null, notes).performClick();
        NoticeActivity page = follow(host, NoticeActivity.class);
        assertEquals(noticeTitles.get(0), text(page.findViewById(R.id.articleTitle)));
    }

    /** The titles of liming's (衢州市) articles of the type whose name holds the word, newest first. */
    private static List<String> titles(String typeWord) {
        // code ends as the last enum type whose Name contains the word. If none matches it stays
        // null, equals(null) is false for every article, and the list comes back empty.
        String code = null;
        for (Object type : StubServer.data().getJSONObject("enums").getJSONArray("articleType")) {
            if (((JSONObject) type).getString("Name").contains(typeWord)) {
                code = ((JSONObject) type).getString("Code");
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : all("articles")) {
            // "3308".startsWith(code) keeps articles of 3308 and of its prefixes. For example,
            // "33" and "3308" are kept, but "330802" is not.
            if (a.getString("Type_Code").equals(code) && "3308".startsWith(a.getString("Admin_Div_Code"))) {
                found.add(a);
            }
        }
        // Sorts descending by Publish_Time string, which is newest first for one fixed timestamp
        // format.
        found.sort((a, b) -> b.getString("Publish_Time").compareTo(a.getString("Publish_Time")));
        List<String> out = new ArrayList<>();
        for (JSONObject a : found) {
            out.add(a.getString("Title"));
        }
        return out;
    }

    /**
     * Reads the noticeTitle text of a freshly built view for each row that count reports.
     */
    private static List<String> titlesOf(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.noticeTitle)).getText().toString());
        }
        return out;
    }
}
