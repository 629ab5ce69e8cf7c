package org.zihe.quzhou.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.todo.TodoActivity;
import com.sellevik.workbench.TaskFlowActivity;
import com.zendetor.riverchief.activity.ToDoActivity;
import com.zendetor.riverchief.activity.ToDoSuperviseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.zihe.quzhou.R;

import stubserver.StubServer;

/** Both to-do list screens list the account's to-dos and handled items and open each row's handler. */
@RunWith(RobolectricTestRunner.class)
public class TodoListTest extends TodoTestBase {

    /** The basic version's 待办事项 tile: 待办 and 已办 pages; a 任务流转 row opens TaskFlowActivity for its task. */
    @Test
    public void basicListShowsTodoAndHandledAndOpensRowByType() {
        login("wangjianguo", "hz123456");
        TodoActivity activity = start(TodoActivity.class, new Intent(app(), TodoActivity.class));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RecyclerView todo = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // This account has six open items.
        await("to-do rows", () -> todo.getAdapter().getItemCount() == 6);
        clickRecyclerRow(todo, "任务流转");
        // The row starts its screen for a result, so the list can react when that screen returns.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TaskFlowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("562161D5-E90F-54D9-8073-BE17E6DB8A89", opened.getStringExtra("id"));
        // Status "1" opens the item for handling; the handled views elsewhere use "0".
        assertEquals("1", opened.getStringExtra("status"));

        // finishRadio switches the pager to the handled page.
        click(activity, R.id.finishRadio);
        RecyclerView handled = pager.getChildAt(1).findViewById(R.id.recyclerView);
        await("handled rows", () -> handled.getAdapter().getItemCount() == 2);
        assertTrue(text(handled).contains("排污口异常排放"));
        // Handled rows show a report-date label as well as the title.
        assertTrue(text(handled).contains("上报日期"));
    }

    /** Back from a handled row after the screen was recreated (turned): the restored pages reload. */
    @Test
    public void basicListReloadsAfterRecreation() {
        login("wangjianguo", "hz123456");
        // setup followed by recreate rebuilds the activity as a rotation would. The pages checked
        // belong to the new instance returned by controller.get().
        ActivityController<TodoActivity> controller = Robolectric.buildActivity(TodoActivity.class, new Intent(app(), TodoActivity.class)).setup();
        controller.recreate();
        TodoActivity activity = controller.get();
        RecyclerView todo = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recyclerView);
        await("to-do rows", () -> todo.getAdapter().getItemCount() == 6);
        clickRecyclerRow(todo, "任务流转");
        // the task handled on the opened screen: it leaves the to-do list
        StubServer.data().getJSONArray("tasks").removeIf(task -> "562161D5-E90F-54D9-8073-BE17E6DB8A89".equals(((JSONObject) task).getString("Event_ID")));
        // Only RESULT_OK is replayed, with no data, and the list reloads on that result alone.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The reloaded page drops the removed task, going from six rows to five.
        await("to-do rows reloaded", () -> todo.getAdapter().getItemCount() == 5);
    }

    /** The full version's 待办处理: 未处理 lists the open items; a 督导单 row opens ToDoSuperviseActivity. */
    @Test
    public void fullListShowsOpenItemsAndOpensRowByType() {
        // This account's open items include the order that the check expects.
        login("liuyang", "hz123456");
        ToDoActivity activity = start(ToDoActivity.class, new Intent(app(), ToDoActivity.class));
        ViewPager pager = activity.findViewById(R.id.pager);
        ListView open = pager.getChildAt(0).findViewById(R.id.listView);
        // Five open items for this account.
        await("open rows", () -> open.getAdapter().getCount() == 5);
        clickListRow(open, "督导单");
        Intent opened = started(activity, ToDoSuperviseActivity.class);
        assertEquals("EAB9BC79-392A-50D9-AF21-7060796421B2", opened.getStringExtra("id"));
        assertEquals("1", opened.getStringExtra("status"));
    }
}
