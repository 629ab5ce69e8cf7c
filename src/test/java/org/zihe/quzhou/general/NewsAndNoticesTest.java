package org.zihe.quzhou.general;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.notice.NoticeActivity;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.workbench.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** Job 5: 通知公告 (NotificationFragment in ShowFragmentActivity): news and notices, paged, and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndNoticesTest extends GeneralTestBase {

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.noticeTitle) != null) {
                out.add(text(row, R.id.noticeTitle));
            }
        }
        return out;
    }

    static ListView list(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView().findViewById(R.id.listView);
    }

    @Test
    public void newsAndNoticesPageAndOpen() throws Exception {
        // 20 older news items of the city: 21 with the seed's, two pages
        JSONArray articles = StubServer.data().getJSONArray("articles");
        for (int i = 0; i < 20; i++) {
            JSONObject a = new JSONObject();
            a.put("Article_ID", UUID.randomUUID().toString());
            a.put("Title", "河长制工作简讯第" + (i + 1) + "期");
            a.put("Type_Code", "3");
            a.put("Admin_Div_Code", "3308");
            a.put("Publisher", "衢州市河长制办公室");
            a.put("Publish_Time", String.format("2020-01-%02d 09:00:00", i + 1));
            a.put("Content", "简讯");
            a.put("Files", new JSONArray());
            a.put("Read_Persons", new JSONArray());
            articles.add(a);
        }
        login("liming", "bgs123456");
        ShowFragmentActivity show = start(ShowFragmentActivity.class,
                new Intent(app(), ShowFragmentActivity.class).putExtra("moduleName", "通知公告"));
        ViewPager pager = show.findViewById(R.id.noticePager);
        TabLayout tabs = show.findViewById(R.id.noticeTabLayout);
        assertEquals("新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("通知", tabs.getTabAt(1).getText().toString());

        ListView news = list(pager, 0);
        await("first page of news", () -> titles(news).size() == 20 && titles(news).get(0).equals("衢江流域综合治理成效显著"));
        pullUp((View) news.getParent(), news);
        await("second page", () -> titles(news).size() == 21 && titles(news).get(20).equals("河长制工作简讯第1期"));

        news.getAdapter().getView(0, null, news).performClick();
        NoticeActivity article = follow(show, NoticeActivity.class);
        assertEquals("衢江流域综合治理成效显著", text(article, R.id.articleTitle));
        assertEquals("（新闻）", text(article, R.id.articleType));
        JSONObject seed = seed("articles", "Title", "衢江流域综合治理成效显著");
        assertEquals(seed.getString("Publisher"), text(article, R.id.author));
        assertEquals(seed.getString("Publish_Time"), text(article, R.id.time));

        ListView notices = list(pager, 1);
        await("notices", () -> titles(notices).equals(List.of("关于印发《衢州市河长制工作考核办法》的通知", "关于开展汛前河湖巡查的通知")));
    }
}
