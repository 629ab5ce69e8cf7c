/*
 * Runs one task, opened by openTask from the basic to-do list, through each way it can be handled:
 * forwarded to a person, returned with a reason, or accepted as a new problem. Acceptance goes
 * through fillAccept, which fills the accept form by driving the river picker, supplying the item
 * picker's result directly, and setting date and time through the screen's callbacks. After
 * submitting, answering 否 only records the new problem, while 是 opens the deal screen to handle it
 * at once. Each test then checks the task in "tasks", the problem it links to through Problem_ID,
 * and the to-do lists.
 */
package org.zihe.quzhou.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.todo.TodoActivity;
import com.sellevik.workbench.AcceptTaskFlowActivity;
import com.sellevik.workbench.DealTaskFlowActivity;
import com.sellevik.workbench.TaskFlowActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.HashMap;

import stubserver.StubServer;

/** A task flow is forwarded, returned, or accepted as a problem (submitted, or handled at once). */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest extends TodoTestBase {
    /**
     * The task's Event_ID in the stub server's "tasks" array.
     */
    static final String T1 = "562161D5-E90F-54D9-8073-BE17E6DB8A89";

    /** The task from wangjianguo's basic to-do list, as its row opens it. */
    static TaskFlowActivity openTask() {
        login("wangjianguo", "hz123456");
        TodoActivity list = start(TodoActivity.class, new Intent(app(), TodoActivity.class));
        RecyclerView todo = ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recyclerView);
        // Rows arrive from a reply, so the test waits for the 任务流转 row before clicking it.
        await("to-do rows", () -> text(todo).contains("任务流转"));
        clickRecyclerRow(todo, "任务流转");
        TaskFlowActivity task = follow(list, TaskFlowActivity.class);
        // The detail is ready once the title shows text taken from the task.
        await("task detail", () -> ((TextView) task.findViewById(R.id.eventTitle)).getText().toString().contains("建筑垃圾"));
        return task;
    }

    @Test
    public void forwardGivesTaskToPickedPerson() {
        TaskFlowActivity task = openTask();
        // Forwarding opens a person list straight from the button, and picking a row submits with
        // no further confirmation.
        click(task, R.id.transpondBtn);
        await("persons", () -> text(dialogList()).contains("赵磊"));
        clickRow(dialogList(), "赵磊");
        JSONObject t = item("tasks", "Event_ID", T1);
        await("forwarded", () -> ZHAOLEI.equals(lastStep(t).getString("Person_ID")));
        // The forwarded step is named 任务处理, and the task leaves the forwarder's to-do list.
        assertEquals("任务处理", lastStep(t).getString("Step_Name"));
        assertTrue(inTodo(ZHAOLEI, T1));
        assertFalse(inTodo(WANG, T1));
        await("task closed", task::isFinishing);
    }

    @Test
    public void returnSendsTaskBackWithReason() {
        TaskFlowActivity task = openTask();
        click(task, R.id.sendBackBtn);
        // Returning asks for a reason in an AlertDialog. The test fills the dialog's EditText and
        // presses the positive button.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("不属于本辖区");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject t = item("tasks", "Event_ID", T1);
        // The task goes back to its sender as a new open step, with the reason kept on the
        // returned step at index 1.
        await("returned", () -> LIMING.equals(lastStep(t).getString("Person_ID")) && lastStep(t).getString("End_Time") == null);
        assertEquals("不属于本辖区", steps(t).get(1).getString("Message"));
        assertTrue(inTodo(LIMING, T1));
    }

    /** 接收 → 添加问题 → 否: a new problem of the river goes to the user's own to-do list; the chain closes. */
    @Test
    public void acceptSubmitsNewProblem() {
        TaskFlowActivity task = openTask();
        AcceptTaskFlowActivity accept = fillAccept(task);
        click(accept, R.id.submitBtn);
        clickRow(dialogList(), "否");
        JSONObject t = item("tasks", "Event_ID", T1);
        // Problem_ID appears on the task once the new problem is saved, and it links the two
        // records.
        await("problem added", () -> t.getString("Problem_ID") != null);
        JSONObject p = item("problems", "Problem_ID", t.getString("Problem_ID"));
        // The river, item code and discovery time are the values fillAccept entered.
        assertEquals("EDC7A60F-321C-4EFF-BE6D-3D619016844C", p.getString("River_ID"));
        assertEquals("0202", p.getJSONArray("Item_Codes").getString(0));
        assertEquals("2025-05-12 09:30:00", p.getString("Discover_Time"));
        assertTrue(inTodo(WANG, p.getString("Problem_ID")));
        // The new problem replaces the task in the user's to-do list.
        assertFalse(inTodo(WANG, T1));
        await("task closed", task::isFinishing);
        await("accept closed", accept::isFinishing);
    }

    /** 接收 → 添加问题 → 是 → 问题处理 with 自行处理: the new problem is handled at once and finished. */
    @Test
    public void acceptAndHandleAtOnce() {
        TaskFlowActivity task = openTask();
        refreshCache();
        AcceptTaskFlowActivity accept = fillAccept(task);
        click(accept, R.id.submitBtn);
        clickRow(dialogList(), "是");
        DealTaskFlowActivity deal = follow(accept, DealTaskFlowActivity.class);
        TagFlowLayout types = deal.findViewById(R.id.dealTypeLayout);
        // Tiles are matched by their text, and the matching one is clicked to choose the handling
        // type.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (text(types.getChildAt(i)).equals("自行处理")) {
                types.getChildAt(i).performClick();
            }
        }
        ((EditText) deal.findViewById(R.id.dealSuggestionEdit)).setText("已现场清理");
        click(deal, R.id.submitBtn);
        JSONObject t = item("tasks", "Event_ID", T1);
        await("problem added", () -> t.getString("Problem_ID") != null);
        JSONObject p = item("problems", "Problem_ID", t.getString("Problem_ID"));
        // A Resolve_Time shows that self-handling finished the new problem in the same submit.
        assertNotNull(p.getString("Resolve_Time"));
        assertEquals("已现场清理", lastStep(p).getString("Message"));
        assertFalse(inTodo(WANG, p.getString("Problem_ID")));
        await("task closed", task::isFinishing);
        await("accept closed", accept::isFinishing);
        await("deal closed", deal::isFinishing);
    }

    /**
     * A problem on the user's second river (石室溪): 安排下级河长 offers that river's lower chief with his phone, not
     * those of the user's first river (衢江, which has none), and the step goes to that river.
     */
    @Test
    public void lowerChiefsAreThoseOfTheProblemsRiver() {
        TaskFlowActivity task = openTask();
        refreshCache();
        // The second river is picked, so the lower chiefs offered must come from that river.
        AcceptTaskFlowActivity accept = fillAccept(task, "石室溪");
        click(accept, R.id.submitBtn);
        clickRow(dialogList(), "是");
        DealTaskFlowActivity deal = follow(accept, DealTaskFlowActivity.class);
        TagFlowLayout types = deal.findViewById(R.id.dealTypeLayout);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (text(types.getChildAt(i)).equals("安排下级河长")) {
                types.getChildAt(i).performClick();
            }
        }
        click(deal, R.id.helpLayout);
        // The lower chief's phone number is read from the stub data, so the check does not
        // hard-code it.
        String zhao = StubServer.data().getJSONArray("persons").toJavaList(JSONObject.class).stream()
                .filter(p -> ZHAOLEI.equals(p.getString("Person_ID"))).findFirst().get().getString("Mobile");
        // The dialog text is the assertion message, so a failure shows what the picker actually
        // offered.
        assertTrue(text(dialogList()), text(dialogList()).contains("赵磊") && text(dialogList()).contains(zhao));
        clickRow(dialogList(), "赵磊");
        ((EditText) deal.findViewById(R.id.dealSuggestionEdit)).setText("请村级河长清理");
        click(deal, R.id.submitBtn);
        JSONObject t = item("tasks", "Event_ID", T1);
        await("problem added", () -> t.getString("Problem_ID") != null);
        JSONObject p = item("problems", "Problem_ID", t.getString("Problem_ID"));
        // Both the problem and its open step must carry the second river's id, not the first
        // river's.
        assertEquals("8781452A-2273-4546-AA8C-6C21F839EBC5", p.getString("River_ID"));
        await("step for the lower chief", () -> ZHAOLEI.equals(lastStep(p).getString("Person_ID")));
        assertEquals("8781452A-2273-4546-AA8C-6C21F839EBC5", lastStep(p).getString("River_ID"));
        assertTrue(inTodo(ZHAOLEI, p.getString("Problem_ID")));
    }

    /**
     * Defaults to the user's first river.
     */
    static AcceptTaskFlowActivity fillAccept(TaskFlowActivity task) {
        return fillAccept(task, "衢江");
    }

    /** 接收 with river, item (as the item picker returns it) and time; the description comes from the task. */
    static AcceptTaskFlowActivity fillAccept(TaskFlowActivity task, String river) {
        click(task, R.id.receiveBtn);
        AcceptTaskFlowActivity accept = follow(task, AcceptTaskFlowActivity.class);
        // The problem description is prefilled from the task before anything is entered.
        assertTrue(((EditText) accept.findViewById(R.id.problemEdit)).getText().toString().contains("建筑垃圾"));
        // The river list may not have loaded yet, so each poll reopens the picker until the wanted
        // river appears.
        await("own rivers", () -> {
            click(accept, R.id.riverLayout);
            return text(dialogList()).contains(river);
        });
        clickRow(dialogList(), river);
        click(accept, R.id.selectProblemLayout);
        // The item picker is never run. Its result is faked by saving the checked items under
        // CHECKED_DATA and replying RESULT_OK, and the label check at the end shows the accept
        // screen took them up.
        Intent chooser = shadowOf(accept).getNextStartedActivityForResult().intent;
        ArrayList<HashMap<String, Object>> checked = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("Item_Code", "0202");
        item.put("Item_Name", "岸边垃圾堆放");
        checked.add(item);
        WYObject.saveObject(accept, checked, AppConfig.CHECKED_DATA);
        shadowOf(accept).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        click(accept, R.id.timeLayout);
        // The month is zero-based, as Android's date picker reports it, so 4 means the fifth
        // month; together with the 9:30 time it makes the stored Discover_Time.
        accept.onDateSet(null, 2025, 4, 12);
        accept.onTimeSet(null, 9, 30);
        // idle lets the updates queued by the result and the time callbacks run before the label
        // is read.
        idle();
        assertEquals("岸边垃圾堆放", ((TextView) accept.findViewById(R.id.problemItemsTv)).getText().toString());
        return accept;
    }
}
