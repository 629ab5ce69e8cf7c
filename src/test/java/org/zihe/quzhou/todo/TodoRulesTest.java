package org.zihe.quzhou.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.todo.CommandHandleActivity;
import com.sellevik.todo.MyselfHandleActivity;
import com.sellevik.todo.SubordinateHandleActivity;
import com.sellevik.todo.SuperiorHandleActivity;
import com.sellevik.todo.TodoDetailActivity;
import com.sellevik.workbench.AcceptTaskFlowActivity;
import com.sellevik.workbench.DealTaskFlowActivity;
import com.sellevik.workbench.RiverChiefSuperviseActivity;
import com.sellevik.workbench.SuggestDetailActivity;
import com.sellevik.workbench.TaskFlowActivity;
import com.zendetor.riverchief.activity.ToDoDetailActivity;
import com.zendetor.riverchief.activity.ToDoSuperviseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the handling jobs rest on: the menu by user type and level, and what each handling screen requires. */
@RunWith(RobolectricTestRunner.class)
public class TodoRulesTest extends TodoTestBase {
    /**
     * Shares ProblemHandleTest's problem so both classes act on the same seeded record.
     */
    static final String P1 = ProblemHandleTest.P1;
    static final String P2 = "FC37EB2C-DBE5-41B2-AD44-A1DC0137499D";

    /** The 处理 menu of TodoDetailActivity for the logged-in account. */
    static List<String> menu(String problemId) {
        // The row intent carries the problem id and status "1", as a tapped to-do row would.
        TodoDetailActivity detail = start(TodoDetailActivity.class, rowIntent(TodoDetailActivity.class, problemId));
        // The handle button only shows once the detail has loaded, so clicking earlier would find
        // it hidden.
        await("handle button", () -> detail.findViewById(R.id.dealBtn).getVisibility() == android.view.View.VISIBLE);
        click(detail, R.id.dealBtn);
        ListView list = dialogList();
        List<String> out = new ArrayList<>();
        // Reads the adapter's items rather than drawn rows, so the order is the menu's own order,
        // 取消 included as the last entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add((String) list.getAdapter().getItem(i));
        }
        return out;
    }

    /** 乡级 and 县级 river chiefs get their level's choices; a user who is no river chief (type 4) only 自行处理. */
    @Test
    public void menuFollowsUserTypeAndLevel() {
        login("wangjianguo", "hz123456");
        // A 乡级 chief may hand the problem down, so 安排下级河长 comes after 上级河长协助.
        assertEquals(Arrays.asList("自行处理", "上级河长协助", "安排下级河长", "取消"), menu(ProblemHandleTest.P4));
        login("liuyang", "hz123456");
        // A 县级 chief gets 批示解决 in place of 安排下级河长, placed before 上级河长协助.
        assertEquals(Arrays.asList("自行处理", "批示解决", "上级河长协助", "取消"), menu(ProblemHandleTest.P3));
        login("liming", "bgs123456");
        // A type-4 account on P2 gets only 自行处理 and 取消.
        assertEquals(Arrays.asList("自行处理", "取消"), menu(P2));
    }

    /** 自行处理 needs a solution text and at least one photo; with both the problem is finished. */
    @Test
    public void selfHandlingNeedsTextAndPhoto() throws Exception {
        login("wangjianguo", "hz123456");
        TodoDetailActivity detail = start(TodoDetailActivity.class, rowIntent(TodoDetailActivity.class, P1));
        await("handle button", () -> detail.findViewById(R.id.dealBtn).getVisibility() == android.view.View.VISIBLE);
        click(detail, R.id.dealBtn);
        clickRow(dialogList(), "自行处理");
        MyselfHandleActivity self = follow(detail, MyselfHandleActivity.class);
        // Submitting with an empty form checks the text first, so the photo rule is not reached
        // yet.
        click(self, R.id.submitBtn);
        assertEquals("请输入解决方案！", toast());
        ((EditText) self.findViewById(R.id.dealEdit)).setText("已组织清运");
        click(self, R.id.submitBtn);
        assertEquals("请至少上传1张图片！", toast());
        // The await below polls this same object without fetching the item again. It can pass only
        // if p is the record the submit updates.
        JSONObject p = item("problems", "Problem_ID", P1);
        // Two rejected submits have left the last step open.
        assertNull(lastStep(p).getString("End_Time"));
        addPhoto(self, R.id.addPhotoLayout);
        click(self, R.id.submitBtn);
        await("handled", () -> lastStep(p).getString("End_Time") != null);
        assertEquals("已组织清运", lastStep(p).getString("Message"));
        // File_IDs holds one entry per uploaded photo, so one photo gives size 1.
        assertEquals(1, lastStep(p).getJSONArray("File_IDs").size());
    }

    /** Handing a problem on needs a pick: a unit or person (basic flow), a chief (full flow), text, object and units (批示). */
    @Test
    public void handingOnNeedsAPick() {
        login("wangjianguo", "hz123456");
        ToDoDetailActivity basic = start(ToDoDetailActivity.class, rowIntent(ToDoDetailActivity.class, P1));
        // The handling types fill the flow layout after a load, and ticking before that would find
        // no child.
        await("handling types", () -> ((com.nex3z.flowlayout.FlowLayout) basic.findViewById(R.id.flowLayout)).getChildCount() > 0);
        tick(basic.findViewById(R.id.flowLayout), "上报上级河长办");
        click(basic, R.id.submitBtn);
        assertEquals("请选择责任单位或人员", toast());

        // These extras feed three screens; new Intent(extras) copies them, so each setClass leaves
        // the shared intent untouched.
        Intent extras = new Intent().putExtra("dealCode", "4D9A021A-EDD7-4748-92E6-DDB70702831A").putExtra("problemId", P1)
                .putExtra("dealName", "安排下级河长").putExtra("toDoRiverId", "8781452A-2273-4546-AA8C-6C21F839EBC5");
        SubordinateHandleActivity sub = start(SubordinateHandleActivity.class, new Intent(extras).setClass(app(), SubordinateHandleActivity.class));
        click(sub, R.id.submitBtn);
        assertEquals("请选择下级河湖长！", toast());
        // The chief picker refuses to open until a river is chosen.
        click(sub, R.id.riverMasterTv);
        assertEquals("请先选择河湖！", toast());
        SuperiorHandleActivity sup = start(SuperiorHandleActivity.class, new Intent(extras).setClass(app(), SuperiorHandleActivity.class));
        click(sup, R.id.submitBtn);
        assertEquals("请选择上级河长！", toast());

        // The 批示 screen validates in order: text, then object, then the units that object needs.
        CommandHandleActivity cmd = start(CommandHandleActivity.class, new Intent(extras).setClass(app(), CommandHandleActivity.class));
        click(cmd, R.id.submitBtn);
        assertEquals("请输入批示内容！", toast());
        ((EditText) cmd.findViewById(R.id.commandEdit)).setText("请尽快处理");
        click(cmd, R.id.submitBtn);
        assertEquals("请选择转发对象！", toast());
        click(cmd, R.id.objectTv);
        // Choosing 联系单位协助 as the object brings in the unit requirement checked next.
        clickRow(dialogList(), "联系单位协助");
        click(cmd, R.id.submitBtn);
        assertEquals("请选择联系单位！", toast());
        // Every rejected submit in this test has left P1 unfinished.
        assertNull(lastStep(item("problems", "Problem_ID", P1)).getString("End_Time"));
    }

    /** Supervision order, river-chief supervision and suggestion replies need their text. */
    @Test
    public void feedbackScreensNeedText() {
        login("liuyang", "hz123456");
        ToDoSuperviseActivity order = start(ToDoSuperviseActivity.class,
                rowIntent(ToDoSuperviseActivity.class, "EAB9BC79-392A-50D9-AF21-7060796421B2"));
        // The report form only appears once the order has loaded, so submitting earlier would not
        // reach the check.
        await("report form", () -> order.findViewById(R.id.noDealLayout).getVisibility() == android.view.View.VISIBLE);
        click(order, R.id.submitBtn);
        assertEquals("请填写完成情况", toast());
        RiverChiefSuperviseActivity supervise = start(RiverChiefSuperviseActivity.class,
                rowIntent(RiverChiefSuperviseActivity.class, "0BDD3F72-6FC9-5E33-92BE-1FAA7B925110"));
        click(supervise, R.id.submitBtn);
        assertEquals("请填写反馈情况", toast());
        SuggestDetailActivity suggestion = start(SuggestDetailActivity.class,
                rowIntent(SuggestDetailActivity.class, "DAEEE0AD-782E-52BA-9D4D-F53CAA9D460F"));
        click(suggestion, R.id.submitBtn);
        assertEquals("请填写反馈内容！", toast());
        // The three screens each act on their own collection, keyed by their own id field. None of
        // them gained an end time.
        assertNull(lastStep(item("steeringLists", "List_ID", "EAB9BC79-392A-50D9-AF21-7060796421B2")).getString("End_Time"));
        assertNull(lastStep(item("supervises", "Supervise_ID", "0BDD3F72-6FC9-5E33-92BE-1FAA7B925110")).getString("End_Time"));
        assertNull(lastStep(item("suggestions", "Suggestion_ID", "DAEEE0AD-782E-52BA-9D4D-F53CAA9D460F")).getString("End_Time"));
    }

    /** Returning a task needs a reason; the new problem needs its item first; handling it needs an opinion and a helper. */
    @Test
    public void taskFlowNeedsReasonFieldsAndHelper() {
        login("wangjianguo", "hz123456");
        // The task screens read handling types, chiefs and units from the cache that refreshCache
        // fills.
        refreshCache();
        TaskFlowActivity task = start(TaskFlowActivity.class, rowIntent(TaskFlowActivity.class, TaskFlowTest.T1));
        // 退回 first asks for confirmation, and its positive button then runs the reason check.
        click(task, R.id.sendBackBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click posted, so the toast exists before it is read.
        idle();
        assertEquals("请填写处理意见！", toast());

        // The new-problem screen checks its item before anything else.
        AcceptTaskFlowActivity accept = start(AcceptTaskFlowActivity.class, new Intent(app(), AcceptTaskFlowActivity.class));
        click(accept, R.id.submitBtn);
        assertEquals("请选择问题事项！", toast());

        DealTaskFlowActivity deal = start(DealTaskFlowActivity.class, new Intent(app(), DealTaskFlowActivity.class));
        click(deal, R.id.submitBtn);
        assertEquals("请填写处理意见！", toast());
        com.zhy.view.flowlayout.TagFlowLayout types = deal.findViewById(R.id.dealTypeLayout);
        // Clicks every tag whose text matches, which ticks 上报上级河长办.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (text(types.getChildAt(i)).equals("上报上级河长办")) {
                types.getChildAt(i).performClick();
            }
        }
        ((EditText) deal.findViewById(R.id.dealSuggestionEdit)).setText("请区河长办处理");
        click(deal, R.id.submitBtn);
        // With a type and an opinion given, the remaining requirement is a helper.
        assertEquals("请选择协助人员或单位", toast());
        // T1 stays unfinished after the refused return and the refused handling.
        assertNull(lastStep(item("tasks", "Event_ID", TaskFlowTest.T1)).getString("End_Time"));
    }
}
