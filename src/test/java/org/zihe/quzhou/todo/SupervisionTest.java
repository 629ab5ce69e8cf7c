/*
 * Exercises the handling screens for a supervision order, a river-chief supervision and a
 * representative's suggestion, each against its record in the stub server's data. The order test
 * takes one order through all three of its states under two logins: the receiver accepts it and
 * reports completion with a photo, then the sender confirms it. The other tests submit feedback or
 * a reply, check the stored record and the to-do lists, and then reopen the item with status "0"
 * to check that the handled view shows what was stored. openFromFullList starts the full to-do
 * list, waits for a row, clicks it and returns the screen the row starts.
 */
package org.zihe.quzhou.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.todo.TodoActivity;
import com.sellevik.workbench.RiverChiefSuperviseActivity;
import com.sellevik.workbench.SuggestDetailActivity;
import com.zendetor.riverchief.activity.ToDoActivity;
import com.zendetor.riverchief.activity.ToDoSuperviseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** A supervision order (receive, report, confirm), a river-chief supervision and a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionTest extends TodoTestBase {
    /**
     * S1 is a record in steeringLists, V1 in supervises and G1 in suggestions. Each is looked up
     * by its own id field.
     */
    static final String S1 = "9676484A-3A7A-5ED2-AC7F-A8E7D3F70CA3";
    static final String V1 = "88D96140-78D4-558E-85D8-405B1CDCE529";
    static final String G1 = "3CC45323-1EAC-5017-AEA9-4F678FF54AE6";

    /** Opens a row of the full version's 待办处理 list and returns the screen it starts. */
    static <T extends android.app.Activity> T openFromFullList(String rowText, Class<T> screen) {
        ToDoActivity list = start(ToDoActivity.class, new Intent(app(), ToDoActivity.class));
        ListView open = ((ViewPager) list.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.listView);
        // The wait has to come before the click, since the rows come from a reply.
        await("row " + rowText, () -> text(open).contains(rowText));
        clickListRow(open, rowText);
        return follow(list, screen);
    }

    /** The receiver receives the order, reports completion with situation, opinion and a photo; the sender confirms. */
    @Test
    public void orderIsReceivedReportedAndConfirmed() throws Exception {
        login("wangjianguo", "hz123456");
        ToDoSuperviseActivity order = openFromFullList("衢江右岸垃圾堆积", ToDoSuperviseActivity.class);
        Button action = order.findViewById(R.id.submitBtn);
        // One submit button serves every state, and its label shows which: 接收 before the order is
        // received, 提交 while it is handled, 确认 for the sender.
        await("receive button", () -> action.getText().toString().equals("接收"));
        assertEquals("李明", ((TextView) order.findViewById(R.id.sendName)).getText().toString());
        click(order, R.id.submitBtn);
        JSONObject s = item("steeringLists", "List_ID", S1);
        // the reply reaches the screen after the store changed: wait for its recreate() (it shows a loading
        // dialog), or that may come later, over the photo dialog of the next screen
        await("received", () -> lastStep(s).getBooleanValue("Accepted") && order.isDestroyed());

        // recreate() shows the order again, now being handled
        ToDoSuperviseActivity handling = start(ToDoSuperviseActivity.class, order.getIntent());
        // the layout's button already reads 提交: wait for what only the detail reply shows
        await("report form", () -> handling.findViewById(R.id.noDealLayout).getVisibility() == android.view.View.VISIBLE);
        ((EditText) handling.findViewById(R.id.situationEdit)).setText("已清理垃圾约3吨");
        ((EditText) handling.findViewById(R.id.opinionEdit)).setText("建议增设保洁员");
        addPhoto(handling, R.id.addPhoto);
        click(handling, R.id.submitBtn);
        // Reporting closes the open step and opens one for the sender. The steps grow to three,
        // with the report at index 1.
        await("reported", () -> steps(s).size() == 3);
        JSONObject report = steps(s).get(1);
        assertEquals("已清理垃圾约3吨", report.getString("Message"));
        assertEquals("建议增设保洁员", report.getString("Opinion"));
        assertEquals(1, report.getJSONArray("File_IDs").size());
        // The order moves from the receiver's to-do list to the sender's.
        assertTrue(inTodo(LIMING, S1));
        assertFalse(inTodo(WANG, S1));

        // The same row, opened under the sender's login, offers confirmation.
        login("liming", "bgs123456");
        ToDoSuperviseActivity confirm = openFromFullList("衢江右岸垃圾堆积", ToDoSuperviseActivity.class);
        Button confirmBtn = confirm.findViewById(R.id.submitBtn);
        await("confirm button", () -> confirmBtn.getText().toString().equals("确认"));
        click(confirm, R.id.submitBtn);
        // Confirming closes the last step and adds no new one.
        await("confirmed", () -> lastStep(s).getString("End_Time") != null);
        assertFalse(inTodo(LIMING, S1));
        await("confirm closed", confirm::isFinishing);
    }

    /** An order whose open step carries no Accepted flag counts as received: its report is taken. */
    @Test
    public void orderWithoutAcceptedFlagIsReported() throws Exception {
        login("liuyang", "hz123456");
        String s2 = "EAB9BC79-392A-50D9-AF21-7060796421B2";
        ToDoSuperviseActivity order = start(ToDoSuperviseActivity.class, rowIntent(ToDoSuperviseActivity.class, s2));
        // With no Accepted flag, the screen goes straight to the report form; no 接收 step comes
        // first.
        await("report form", () -> order.findViewById(R.id.noDealLayout).getVisibility() == android.view.View.VISIBLE);
        ((EditText) order.findViewById(R.id.situationEdit)).setText("排污口已封堵");
        addPhoto(order, R.id.addPhoto);
        click(order, R.id.submitBtn);
        JSONObject s = item("steeringLists", "List_ID", s2);
        // As with a received order, reporting leaves three steps with the report at index 1.
        await("reported", () -> steps(s).size() == 3);
        assertEquals("排污口已封堵", steps(s).get(1).getString("Message"));
    }

    /** 河长监督 from the basic list: the chief's feedback with a photo is stored and shown when the item is reopened. */
    @Test
    public void riverChiefSupervisionFeedbackIsStoredAndShown() throws Exception {
        login("wangjianguo", "hz123456");
        TodoActivity list = start(TodoActivity.class, new Intent(app(), TodoActivity.class));
        RecyclerView todo = ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recyclerView);
        // The row is found by its type label.
        await("to-do rows", () -> text(todo).contains("河长监督"));
        clickRecyclerRow(todo, "河长监督");
        RiverChiefSuperviseActivity supervise = follow(list, RiverChiefSuperviseActivity.class);
        // The detail counts as loaded once the river name is shown.
        await("detail", () -> ((TextView) supervise.findViewById(R.id.riverName)).getText().toString().equals("石室溪"));
        ((EditText) supervise.findViewById(R.id.situationEdit)).setText("已安排保洁员每日打捞");
        addPhoto(supervise, R.id.addPhoto);
        click(supervise, R.id.submitBtn);
        JSONObject v = item("supervises", "Supervise_ID", V1);
        // Feedback closes the open step rather than adding one, so End_Time on the last step marks
        // it stored.
        await("feedback stored", () -> lastStep(v).getString("End_Time") != null);
        assertEquals("已安排保洁员每日打捞", lastStep(v).getString("Message"));
        assertEquals(1, lastStep(v).getJSONArray("File_IDs").size());
        assertFalse(inTodo(WANG, V1));

        // Status "0" opens the item as already handled, which shows the stored feedback instead of
        // the form.
        RiverChiefSuperviseActivity handled = start(RiverChiefSuperviseActivity.class,
                new Intent(app(), RiverChiefSuperviseActivity.class).putExtra("id", V1).putExtra("status", "0"));
        await("feedback shown", () -> ((TextView) handled.findViewById(R.id.handleContent)).getText().toString().equals("已安排保洁员每日打捞"));
        assertEquals("王建国", ((TextView) handled.findViewById(R.id.handlePerson)).getText().toString());
    }

    /** 代表提议: the reply is stored and shown, with who replied, when the suggestion is reopened. */
    @Test
    public void suggestionReplyIsStoredAndShown() {
        login("wangjianguo", "hz123456");
        SuggestDetailActivity suggestion = openFromFullList("增设垃圾收集点", SuggestDetailActivity.class);
        // The suggester's name being shown marks the detail reply as loaded.
        await("detail", () -> ((TextView) suggestion.findViewById(R.id.suggestName)).getText().toString().equals("徐华"));
        ((EditText) suggestion.findViewById(R.id.opinionEdit)).setText("已在沿岸增设3处收集点");
        click(suggestion, R.id.submitBtn);
        JSONObject g = item("suggestions", "Suggestion_ID", G1);
        // The reply is stored on the suggestion record itself as Reply_Content, not as a step.
        await("reply stored", () -> "已在沿岸增设3处收集点".equals(g.getString("Reply_Content")));
        assertFalse(inTodo(WANG, G1));

        // Reopened with status "0", the screen shows the stored reply and who gave it.
        SuggestDetailActivity handled = start(SuggestDetailActivity.class,
                new Intent(app(), SuggestDetailActivity.class).putExtra("id", G1).putExtra("status", "0"));
        await("reply shown", () -> ((TextView) handled.findViewById(R.id.handleContent)).getText().toString().equals("已在沿岸增设3处收集点"));
        assertEquals("王建国", ((TextView) handled.findViewById(R.id.replayName)).getText().toString());
    }
}
