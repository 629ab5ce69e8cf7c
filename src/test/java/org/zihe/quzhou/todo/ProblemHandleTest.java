/*
 * Drives the problem-handling screens end to end under Robolectric and checks both what the UI
 * shows and how the problem record in the stub server's data changes. Two tests use the basic
 * detail screen reached through openBasic: they tick a handling-type tile, pick a unit or add a
 * photo, and submit. Three tests use the full detail screen, where the handle button opens a
 * choice dialog that leads to a separate handling screen. Each test logs in first, then checks the
 * problem's steps and whose to-do list now holds it. passResult replays a finished screen's result
 * onto its caller, so the test can follow the screens as they close back to the list.
 */
package org.zihe.quzhou.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.util.WYObject;
import com.nex3z.flowlayout.FlowLayout;
import com.sellevik.todo.CommandHandleActivity;
import com.sellevik.todo.SubordinateHandleActivity;
import com.sellevik.todo.SuperiorHandleActivity;
import com.sellevik.todo.TodoActivity;
import com.sellevik.todo.TodoDetailActivity;
import com.zendetor.riverchief.activity.ToDoActivity;
import com.zendetor.riverchief.activity.ToDoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.List;

import stubserver.StubServer;

/** Handling a reported problem in the basic flow (ToDoDetailActivity) and the full one (TodoDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProblemHandleTest extends TodoTestBase {
    /**
     * These are ids of records in the stub server's "problems" array. Each test looks its record
     * up by Problem_ID and reads its steps from it.
     */
    static final String P1 = "BCFD3FCF-721B-47E9-932B-3B174262EB85";
    static final String P3 = "9A719480-1250-567B-809D-92FCDA2CD152";
    static final String P4 = "BA8F2F33-3DDC-511A-9193-626E73B72D14";

    /** Opens a problem from the full version's 待办处理 list, as a row click does. */
    static ToDoDetailActivity openBasic(String rowText) {
        ToDoActivity list = start(ToDoActivity.class, new Intent(app(), ToDoActivity.class));
        ViewPager pager = list.findViewById(R.id.pager);
        // The first page of the pager holds the open items as a ListView.
        ListView open = pager.getChildAt(0).findViewById(R.id.listView);
        // Rows arrive from a reply, so the test waits for the row text before clicking; an earlier
        // click would find no row.
        await("to-do rows", () -> text(open).contains(rowText));
        clickListRow(open, rowText);
        // follow returns the detail screen that the row click started.
        ToDoDetailActivity detail = follow(list, ToDoDetailActivity.class);
        FlowLayout types = detail.findViewById(R.id.flowLayout);
        // The handling-type tiles are built from a reply; ticking one before any exist would find
        // nothing to tick.
        await("handling types", () -> types.getChildCount() > 0);
        return detail;
    }

    /** Basic flow: the next step 上报上级河长办 and the district office hand the problem on to that office's member. */
    @Test
    public void basicFlowHandsProblemToPickedUnit() {
        login("wangjianguo", "hz123456");
        ToDoDetailActivity detail = openBasic("岸边垃圾堆放");
        ListView flow = detail.findViewById(R.id.flowListView);
        // Before any handling, the flow list shows two entries: the finished report step and the
        // step still being handled.
        assertEquals(2, flow.getAdapter().getCount());
        assertTrue(text(flow).contains("赵磊") && text(flow).contains("已处理") && text(flow).contains("处理中"));
        tick(detail.findViewById(R.id.flowLayout), "上报上级河长办");
        // Ticking 上报上级河长办 reveals the unit picker row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.organizationLayout).getVisibility());
        // Opening the picker only makes sense once the parent-office list is stored under
        // GetParentRiverOffice; before that the dialog would have nothing to offer.
        await("unit list", () -> WYObject.getObject(detail, "GetParentRiverOffice") != null);
        click(detail, R.id.organizationLayout);
        clickRow(dialogList(), "柯城区河长制办公室");
        // another type asks for its own unit: the one picked above does not go with it
        tick(detail.findViewById(R.id.flowLayout), "转下级河长办");
        click(detail, R.id.submitBtn);
        // The toast proves the unit picked under the other type was cleared when the type changed.
        assertEquals("请选择责任单位或人员", toast());
        // Going back to the first type requires the unit to be picked again for the same reason.
        tick(detail.findViewById(R.id.flowLayout), "上报上级河长办");
        click(detail, R.id.organizationLayout);
        clickRow(dialogList(), "柯城区河长制办公室");
        ((EditText) detail.findViewById(R.id.editDescription)).setText("请区河长办协调清运");
        click(detail, R.id.submitBtn);
        JSONObject p = item("problems", "Problem_ID", P1);
        // Handling turns two steps into three: the report, the handled step at index 1, and a new
        // open step for the office.
        await("handling stored", () -> steps(p).size() == 3);
        JSONObject handled = steps(p).get(1);
        assertEquals(WANG, handled.getString("Handler_ID"));
        assertEquals("请区河长办协调清运", handled.getString("Message"));
        // Handle_Type is stored as the type's id, not as its label.
        assertEquals("B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F", handled.getString("Handle_Type"));
        // The new open step belongs to the picked office, so the problem moves from the handler's
        // to-do list to the office member's.
        assertEquals(KECHENG_OFFICE, lastStep(p).getString("Organization_ID"));
        assertTrue(inTodo(LIUYANG, P1));
        assertFalse(inTodo(WANG, P1));
        // The screen finishes by itself after a successful submit.
        await("screen closed", detail::isFinishing);
    }

    /** Basic flow, 自行处理 with a photo: the problem is finished and the handling carries the uploaded photo's id. */
    @Test
    public void basicFlowSelfHandlingSendsPhotoIds() throws Exception {
        login("wangjianguo", "hz123456");
        ToDoDetailActivity detail = openBasic("非法采砂");
        tick(detail.findViewById(R.id.flowLayout), "自行处理");
        // Ticking 自行处理 shows the camera row that self-handling uses.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_camera).getVisibility());
        addPhoto(detail, R.id.addPhoto);
        // Each added photo adds one thumbnail to ac_pic_rl.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ac_pic_rl)).getChildCount());
        ((EditText) detail.findViewById(R.id.editDescription)).setText("已联系执法部门查处");
        click(detail, R.id.submitBtn);
        JSONObject p = item("problems", "Problem_ID", P4);
        // Self-handling adds no new open step: the handling counts as stored once the last step
        // has an End_Time.
        await("handling stored", () -> lastStep(p).getString("End_Time") != null);
        List<String> files = lastStep(p).getJSONArray("File_IDs").toJavaList(String.class);
        assertEquals(1, files.size());
        JSONArray uploaded = StubServer.data().getJSONArray("files");
        // The stored file id must equal the GuidName of the latest upload, which ties the handling
        // to that photo.
        assertTrue(uploaded.getJSONObject(uploaded.size() - 1).getString("GuidName").equals(files.get(0)));
        // A Resolve_Time on the problem shows the problem is finished.
        assertNotNull(p.getString("Resolve_Time"));
        assertFalse(inTodo(WANG, P4));
    }

    /** Full flow: 安排下级河长 from the basic tile's list, a lower river and its chief; the list refreshes without it. */
    @Test
    public void fullFlowArrangesLowerChief() {
        login("wangjianguo", "hz123456");
        TodoActivity list = start(TodoActivity.class, new Intent(app(), TodoActivity.class));
        RecyclerView todo = ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recyclerView);
        // This account starts with six open rows; the count should drop to five once the problem
        // is handed on.
        await("to-do rows", () -> todo.getAdapter().getItemCount() == 6);
        clickRecyclerRow(todo, "非法采砂");
        TodoDetailActivity detail = follow(list, TodoDetailActivity.class);
        // The handle button stays hidden until the detail reply arrives.
        await("handle button", () -> detail.findViewById(R.id.dealBtn).getVisibility() == View.VISIBLE);
        click(detail, R.id.dealBtn);
        clickRow(dialogList(), "安排下级河长");
        SubordinateHandleActivity sub = follow(detail, SubordinateHandleActivity.class);
        click(sub, R.id.riverTv);
        // Lower rivers load after the click, so the test waits for the dialog to list them before
        // picking one.
        await("lower rivers", () -> text(dialogList()).contains("石室溪"));
        clickRow(dialogList(), "石室溪");
        click(sub, R.id.riverMasterTv);
        await("lower chiefs", () -> text(dialogList()).contains("赵磊"));
        clickRow(dialogList(), "赵磊");
        click(sub, R.id.submitBtn);
        JSONObject p = item("problems", "Problem_ID", P4);
        // Handing a problem on leaves the last step open, with no End_Time, and assigns it to the
        // lower chief.
        await("handed on", () -> lastStep(p).getString("End_Time") == null && ZHAOLEI.equals(lastStep(p).getString("Person_ID")));
        // The open step carries the id of the picked lower river.
        assertEquals("8781452A-2273-4546-AA8C-6C21F839EBC5", lastStep(p).getString("River_ID"));
        assertTrue(inTodo(ZHAOLEI, P4));
        await("sub closed", sub::isFinishing);
        // Results are replayed by hand, first from the sub screen to the detail screen and then
        // from the detail screen to the list. The list's count of five is only checked after that.
        passResult(sub, detail);
        await("detail closed", detail::isFinishing);
        passResult(detail, list);
        await("list refreshed", () -> todo.getAdapter().getItemCount() == 5);
    }

    /** Full flow: 上级河长协助 offers the chiefs above the river (of its parent river) and hands the problem to one. */
    @Test
    public void fullFlowAsksSuperiorChief() {
        login("wangjianguo", "hz123456");
        // Started directly with a row intent for the problem, which skips the list screen.
        TodoDetailActivity detail = start(TodoDetailActivity.class, rowIntent(TodoDetailActivity.class, P1));
        await("handle button", () -> detail.findViewById(R.id.dealBtn).getVisibility() == View.VISIBLE);
        click(detail, R.id.dealBtn);
        clickRow(dialogList(), "上级河长协助");
        SuperiorHandleActivity sup = follow(detail, SuperiorHandleActivity.class);
        click(sup, R.id.riverMasterTv);
        await("superior chiefs", () -> text(dialogList()).contains("刘洋"));
        clickRow(dialogList(), "刘洋");
        click(sup, R.id.submitBtn);
        JSONObject p = item("problems", "Problem_ID", P1);
        await("handed on", () -> LIUYANG.equals(lastStep(p).getString("Person_ID")));
        // The handled step at index 1 records the id of the 上级河长协助 type.
        assertEquals("9D74BAC6-535A-45B7-9836-C3E85B405AD9", steps(p).get(1).getString("Handle_Type"));
        assertTrue(inTodo(LIUYANG, P1));
    }

    /** Full flow: 批示解决 with an instruction forwarded to a contact unit of the river. */
    @Test
    public void fullFlowCommandForwardsToUnit() {
        // This account is the one that holds P3, so its handle button is shown.
        login("liuyang", "hz123456");
        TodoDetailActivity detail = start(TodoDetailActivity.class, rowIntent(TodoDetailActivity.class, P3));
        await("handle button", () -> detail.findViewById(R.id.dealBtn).getVisibility() == View.VISIBLE);
        click(detail, R.id.dealBtn);
        clickRow(dialogList(), "批示解决");
        CommandHandleActivity cmd = follow(detail, CommandHandleActivity.class);
        ((EditText) cmd.findViewById(R.id.commandEdit)).setText("请农业农村局三日内清理");
        click(cmd, R.id.objectTv);
        // Choosing 联系单位协助 as the object is what makes the unit picker offer the river's contact
        // units.
        clickRow(dialogList(), "联系单位协助");
        click(cmd, R.id.unitTv);
        await("units", () -> text(dialogList()).contains("柯城区农业农村局"));
        clickRow(dialogList(), "柯城区农业农村局");
        click(cmd, R.id.submitBtn);
        JSONObject p = item("problems", "Problem_ID", P3);
        // The open step goes to the picked unit's organization id. The instruction stays on the
        // handled step, and the new step is named 部门协助.
        await("handed on", () -> "519890E7-72AA-475F-8B8B-97A54FD098BB".equals(lastStep(p).getString("Organization_ID")));
        assertEquals("请农业农村局三日内清理", steps(p).get(1).getString("Message"));
        assertEquals("部门协助", lastStep(p).getString("Step_Name"));
        assertFalse(inTodo(LIUYANG, P3));
    }

    /** Hands a finished screen's result to the screen that started it. */
    static void passResult(Activity finished, Activity caller) {
        // receiveResult needs the intent the finished screen was started with, plus that screen's
        // result code and data. idle then lets the caller's queued work run.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
