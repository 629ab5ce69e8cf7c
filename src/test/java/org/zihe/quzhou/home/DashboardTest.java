/*
 * Checks the 首页 followed-river list and search box after logging in through home. follows reads
 * the concerns array of StubServer's data, so each star tap can be checked against the stored
 * follow pairs; the star opens a dialog whose prompt says whether it adds or removes, and confirm
 * accepts it. indexOf finds a result's position by river name so its bean can be read from the
 * adapter.
 */
package org.zihe.quzhou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.bean.RiverWaterQualityBean;
import com.sellevik.home.HomeSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import stubserver.StubServer;

/** 首页's followed rivers (one row or all, pull to refresh), following by the star, the search box. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends HomeTestBase {
    /**
     * River_ID of 衢江 in the data, shared with HomeRulesTest.
     */
    static final String QUJIANG = "EDC7A60F-321C-4EFF-BE6D-3D619016844C";

    /**
     * True when some concerns entry pairs this Person_ID with this River_ID; equals is called on
     * the arguments, so an entry with a missing field never matches.
     */
    static boolean follows(String person, String river) {
        for (Object c : StubServer.data().getJSONArray("concerns")) {
            if (person.equals(((com.alibaba.fastjson.JSONObject) c).getString("Person_ID"))
                    && river.equals(((com.alibaba.fastjson.JSONObject) c).getString("River_ID"))) {
                return true;
            }
        }
        return false;
    }

    /** liming follows 衢江 and 信安湖: one row collapsed, both expanded; the star drops and re-adds a river. */
    @Test
    public void followedRiversExpandCollapseUnfollowAndFollow() throws Exception {
        View home = home("liming", "bgs123456");
        TextView count = home.findViewById(R.id.myAttentionCount);
        ListView list = home.findViewById(R.id.myAttentionListView);
        await("followed rivers", () -> text(count).equals("2"));
        assertEquals("衢州市", text(home.findViewById(R.id.cityName)));
        // Collapsed, the list shows a single row even though the count reads 2; extendOrHide then
        // shows both.
        assertEquals(1, list.getAdapter().getCount());
        press(home.findViewById(R.id.extendOrHide));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(text(list).contains("信安湖"));
        assertTrue(text(row(list, "衢江")).contains("河湖长姓名：陈志强"));

        // Unfollowing keeps the row in the list, so the same star can follow the river again, with
        // the prompt switched to adding.
        press(row(list, "衢江").findViewById(R.id.myAttentionImg));
        assertEquals("是否取消关注？", text(ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)));
        confirm();
        await("unfollowed", () -> "取消关注成功!".equals(toast()));
        assertFalse(follows(LIMING, QUJIANG));
        press(row(list, "衢江").findViewById(R.id.myAttentionImg));
        assertEquals("是否加为关注？", text(ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)));
        confirm();
        await("followed", () -> "添加关注成功!".equals(toast()));
        assertTrue(follows(LIMING, QUJIANG));

        press(row(list, "信安湖").findViewById(R.id.myAttentionImg));
        confirm();
        await("unfollowed", () -> "取消关注成功!".equals(toast()));
        // Only the pull-down refresh drops the unfollowed river from the count and the list.
        pullDown(home.findViewById(R.id.refreshLayout));
        await("count after the refresh", () -> text(count).equals("1"));
        // The one row left is the river still followed, read from the adapter's bean rather than
        // from the view.
        assertEquals("衢江", ((RiverWaterQualityBean.RowsBean) list.getAdapter().getItem(0)).getRiver_Name());
    }

    /** The home box: rivers of the user's division and below whose names hold the key, with follow state. */
    @Test
    public void searchBoxFindsRiversByName() throws Exception {
        View home = home("liming", "bgs123456");
        search((EditText) home.findViewById(R.id.editText), "江");
        HomeSearchResultActivity result = follow(main, HomeSearchResultActivity.class);
        ListView list = result.findViewById(R.id.listView);
        // Three rivers of the user's division and below have 江 in their names.
        await("results", () -> list.getAdapter().getCount() == 3);
        assertEquals("搜索", text(result.findViewById(R.id.title)));
        for (String name : new String[]{"衢江", "江山港", "乌溪江"}) {
            RiverWaterQualityBean.RowsBean river = (RiverWaterQualityBean.RowsBean) list.getAdapter().getItem(indexOf(list, name));
            // Only 衢江 is followed, so Is_User_Concern is 1 for it and 0 for the other two.
            assertEquals(name, name.equals("衢江") ? 1 : 0, river.getIs_User_Concern());
        }
        assertEquals("1", text(row(list, "江山港").findViewById(R.id.waterCount2)));
    }

    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((RiverWaterQualityBean.RowsBean) list.getAdapter().getItem(i)).getRiver_Name())) {
                return i;
            }
        }
        // A missing name fails the test here instead of returning -1 to the caller.
        throw new AssertionError("no " + name);
    }
}
