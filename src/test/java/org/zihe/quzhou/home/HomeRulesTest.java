/*
 * Checks the rules behind the home screens by starting list activities directly with intent extras
 * after login, rather than reaching them from the home page. open reads its varargs as key and
 * value pairs, starts the screen and returns its listView. The tests cover the type dialogs that
 * cannot be dismissed, how Search_Type and a search key set the division a list asks for, paging
 * that moves only on success, and follow state taken from the dialog's prompt rather than from the
 * store.
 */
package org.zihe.quzhou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sellevik.bean.RiverWaterQualityBean;
import com.sellevik.home.HomeRiverChiefActivity;
import com.sellevik.home.HomeSearchResultActivity;
import com.sellevik.home.RiverListActivity;
import com.sellevik.home.RiverMasterListActivity;
import com.sellevik.home.fragment.AdministrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import stubserver.StubServer;

/** The rules the home jobs rest on: the type dialogs, Search_Type and a search in the lists, paging, follow state. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeTestBase {

    static ListView open(Class<? extends android.app.Activity> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        // extras must come as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when it reads the value for the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent).findViewById(R.id.listView);
    }

    /** 河道 and 河长 ask for a type first: back does not close the dialog, and nothing loads without a pick. */
    @Test
    public void typeDialogsCannotBeCancelled() throws Exception {
        View home = home("liming", "bgs123456");
        for (int card : new int[]{R.id.riverLayout, R.id.riverChiefLayout}) {
            HomeRiverChiefActivity stats = card(home, card);
            // The dialog just opened by the card is the type dialog; back leaves it showing and
            // the AdministrationFragment's content stays empty.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.onBackPressed();
            idle();
            assertTrue(dialog.isShowing());
            assertEquals("", text(page(stats, AdministrationFragment.class).findViewById(R.id.contentTv)));
        }
    }

    /** Search_Type 2 (and 0, in the ranking) lists the division's own items, 1 the division and below. */
    @Test
    public void searchTypeDecidesTheLevelOfTheLists() {
        login("liming", "bgs123456");
        // Search_Type 0 and 2 on 330802 both list only that division's single chief.
        for (String type : new String[]{"0", "2"}) {
            ListView own = open(RiverMasterListActivity.class, "adminCode", "330802", "Search_Type", type, "isRiver", "");
            await("own level", () -> own.getAdapter().getCount() == 1 && text(own).contains("刘洋"));
        }
        ListView below = open(RiverMasterListActivity.class, "adminCode", "330802", "Search_Type", "1", "isRiver", "");
        // Search_Type 1 adds the divisions below 330802, four chiefs in all.
        await("and below", () -> below.getAdapter().getCount() == 4);
        // At city level, Search_Type 2 lists only the city's own river.
        ListView city = open(RiverListActivity.class, "adminCode", "3308", "Search_Type", "2", "waterType", RIVER);
        await("city rivers", () -> city.getAdapter().getCount() == 1 && text(city).contains("衢江"));
    }

    /** A search key sends the user's division instead of the row's, without its river type or chief level. */
    @Test
    public void searchResetsTheDivisionAndDropsTypeOrLevel() {
        login("liming", "bgs123456");
        // The key finds 石室溪 even though the intent names 330881 and a river type, because the
        // search uses the user's division instead.
        ListView rivers = open(RiverListActivity.class, "adminCode", "330881", "River_Type_Code", "2", "searchKey", "石室");
        await("rivers of the user's division", () -> rivers.getAdapter().getCount() == 1 && text(rivers).contains("石室溪"));
        ListView chiefs = open(RiverMasterListActivity.class, "adminCode", "330803", "masterLevel",
                StatisticsTest.COUNTY_LEVEL, "searchKey", "王");
        await("chiefs of the user's division", () -> chiefs.getAdapter().getCount() == 1 && text(chiefs).contains("王建国"));
    }

    /** A failed page leaves the offset: the next pull asks for the same page again. */
    @Test
    public void pagingMovesOnlyOnSuccess() {
        login("liming", "bgs123456");
        // 25 added rivers give more than one page; a page holds 20.
        addRivers("330881", 25);
        ListView rivers = open(RiverListActivity.class, "adminCode", "330881", "Search_Type", "1", "waterType", RIVER);
        RiverListActivity list = (RiverListActivity) rivers.getContext();
        await("first page", () -> rivers.getAdapter().getCount() == 20);
        // With the server stopped the pull-up fails and shows the failure toast, and the offset
        // stays on the first page.
        StubServer.stop();
        pullUp(list);
        await("failure reported", () -> "获取数据失败，请稍后再试！".equals(toast()));
        StubServer.start();
        // The rivers are added again after the restart so the next pull finds them.
        addRivers("330881", 25);
        pullUp(list);
        // 28 is the 20 shown plus the remaining 8. Had the failed pull moved the offset, this
        // request would start at row 40, past the end, and bring nothing.
        await("second page", () -> rivers.getAdapter().getCount() == 28);
    }

    /** The dialog's prompt decides add or remove: a star left stale by another screen is refused, the store kept. */
    @Test
    public void staleFollowStateIsRefused() throws Exception {
        login("liming", "bgs123456");
        ListView list = open(HomeSearchResultActivity.class, "searchKey", "衢江");
        await("result", () -> list.getAdapter().getCount() == 1);
        // Removing the follow from the store behind the list leaves the row's star still showing
        // it as followed.
        StubServer.data().getJSONArray("concerns").remove(item("concerns", "River_ID", DashboardTest.QUJIANG));
        press(row(list, "衢江").findViewById(R.id.myAttentionImg));
        assertEquals("是否取消关注？", text(ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)));
        confirm();
        // The app goes by the row's state and asks to remove; the server refuses, the row keeps
        // Is_User_Concern 1 and the store stays without the follow.
        await("refused", () -> "取消关注失败:未关注".equals(toast()));
        assertEquals(1, ((RiverWaterQualityBean.RowsBean) list.getAdapter().getItem(0)).getIs_User_Concern());
        assertFalse(DashboardTest.follows(LIMING, DashboardTest.QUJIANG));
    }
}
