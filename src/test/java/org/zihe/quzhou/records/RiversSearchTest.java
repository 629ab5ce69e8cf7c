/*
 * Drives RiversSearchActivity through its floating search bar. It searches by river name, switches
 * the left menu to chief-name search, opens a result and hits an empty result. It then builds a
 * new screen to check the kept history. Helpers submit queries, wait for the rows of the latest
 * query and read suggestion texts by binding the adapter directly. Expected row counts come from
 * posts(...) over the stub data.
 */
package org.zihe.quzhou.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.util.view.SearchInputView;
import com.zendetor.riverchief.patrolrecord.RecordSearchActivity;
import com.zendetor.riverchief.patrolrecord.RiversSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.zihe.quzhou.R;

import java.util.List;

/** Rivers searched by river or chief name (as 巡查情况's search icon opens it), with the search history. */
@RunWith(RobolectricTestRunner.class)
public class RiversSearchTest extends RecordsTestBase {

    /** Types a query and presses the keyboard's search key. */
    private static void search(RiversSearchActivity screen, String query) {
        // The input is found inside the library's view; after setText, the ENTER key-down submits
        // the query as a keyboard would.
        SearchInputView input = find(screen.findViewById(R.id.floating_search_view), SearchInputView.class);
        input.setText(query);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static List<String> results(RiversSearchActivity screen, String what, String first) {
        RecyclerView list = screen.findViewById(R.id.search_results_list);
        // The wait needs the first row to start with the expected prefix, not just any row, so
        // leftover rows of the previous query are never taken for the new results. Rows read as
        // texts joined by "|".
        await(what, () -> !rows(list).isEmpty() && rows(list).get(0).startsWith(first));
        return rows(list);
    }

    /** The suggestions' texts, as the search view binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> bodies(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading the visible
            // children, so every item is read whether laid out or not.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView.findViewById(R.id.body)));
        }
        return out;
    }

    @Test
    public void searchesByRiverAndByChiefAndOffersTheHistory() {
        login("liming", "bgs123456");
        ActivityController<RiversSearchActivity> controller = Robolectric.buildActivity(RiversSearchActivity.class,
                new Intent(app(), RiversSearchActivity.class)).setup();
        RiversSearchActivity screen = controller.get();
        search(screen, "衢江");
        List<String> rivers = results(screen, "衢江's chiefs", "|衢江|陈志强|");
        // One row per post on that river held by a chief whose division code starts with 3308.
        assertEquals(posts(QUJIANG, null, "3308"), rivers.size());
        assertTrue(rivers.get(0), rivers.get(0).contains("本月：|1|/|1|"));

        // the left menu: search by chief name
        click(screen, R.id.left_action);
        // The type list appears after the left action and hides once a type is picked.
        ListView types = screen.findViewById(R.id.searchTypeLv);
        assertEquals(View.VISIBLE, types.getVisibility());
        clickRow(types, "河长名字检索");
        assertEquals(View.GONE, types.getVisibility());
        search(screen, "赵");
        assertEquals(1, results(screen, "赵磊's river", "|石室溪|赵磊|").size());
        RecyclerView list = screen.findViewById(R.id.search_results_list);
        clickRecyclerRow(list, "石室溪");
        // started(...) only reads the intent the row tap sent, without building
        // RecordSearchActivity; the river's id and name travel as extras.
        Intent opened = started(screen, RecordSearchActivity.class);
        assertEquals(SHISHIXI, opened.getStringExtra("riverID"));
        assertEquals("石室溪", opened.getStringExtra("riverName"));

        search(screen, "没有这个人");
        // A query with no match shows emptyView and its retry message, not an empty list.
        await("nothing found", () -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("相关搜索数据为空,点击刷新", text(screen.findViewById(R.id.msgTv)));

        // kept when the screen goes: a new one offers the searches made
        controller.pause().stop().destroy();
        RiversSearchActivity again = Robolectric.buildActivity(RiversSearchActivity.class,
                new Intent(app(), RiversSearchActivity.class)).setup().get();
        FloatingSearchView bar = again.findViewById(R.id.floating_search_view);
        // Suggestions appear only once the bar has focus; three entries means each of the three
        // queries was kept once.
        bar.setSearchFocused(true);
        idle();
        RecyclerView suggestions = bar.findViewById(R.id.suggestions_list);
        await("the history", () -> suggestions.getAdapter().getItemCount() == 3);
        // Compared as sets, so the history's order is not checked.
        assertEquals(java.util.Set.of("没有这个人", "赵", "衢江"), new java.util.HashSet<>(bodies(suggestions)));
    }
}
