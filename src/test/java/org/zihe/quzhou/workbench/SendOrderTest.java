/*
 * Drives the supervision-order wizard end to end under Robolectric against the stub server's
 * shared data. secondStep signs liming in, passes the identity step and opens the recipient popup;
 * each test then picks recipients, fills step 4 through fillIn and reads the stored order back
 * through lastOrder. One path goes group, then member, then step 4, and another goes through
 * NewThreeStepActivity to pick a river and its chief. A third test opens the older
 * ThreeStepActivity directly with an intent extra.
 */
package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;
import com.sellevik.workbench.sendsupervision.FourthStepActivity;
import com.sellevik.workbench.sendsupervision.NewThreeStepActivity;
import com.sellevik.workbench.sendsupervision.SecondStepActivity;
import com.sellevik.workbench.sendsupervision.ThreeStepActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import stubserver.StubServer;

/** 督导下达 sends an order to an office or to a river chief; it reaches the receiver's to-do list. */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest extends WorkbenchTestBase {
    /** Steps 1 and 2: liming's identity 市级河长办, then the target group of the popup's first list. */
    SecondStepActivity secondStep() throws Exception {
        FirstStepActivity first = tile(bench("liming", "bgs123456"), R.id.superviseGridView, "督导下达", FirstStepActivity.class);
        TagFlowLayout identities = first.findViewById(R.id.userIdentity);
        // Waiting for exactly one child keeps the click on index 0 from firing before the
        // identities arrive.
        await("identities", () -> identities.getChildCount() == 1);
        identities.getChildAt(0).performClick();
        assertEquals("市级河长办", ((TextView) first.findViewById(R.id.identityTv)).getText().toString());
        press(first, R.id.nextStep);
        SecondStepActivity second = follow(first, SecondStepActivity.class);
        // Step 2 loads its targets asynchronously, and this toast marks their arrival, so the
        // popup opened next already has rows.
        await("targets loaded", () -> "获取数据成功".equals(toast()));
        press(second, R.id.extendsImg);
        return second;
    }

    /**
     * Reads a list from the popup that is currently shown, so it is only usable after secondStep
     * has opened it.
     */
    static ListView popupList(int id) {
        return popup().getContentView().findViewById(id);
    }

    /** Step 4: type 交办, content, request, due date and phone; submits when the phone is 11 digits or empty. */
    static void fillIn(FourthStepActivity fourth, String content, String phone) {
        Spinner types = fourth.findViewById(R.id.superviseSpinner);
        // The spinner's adapter is filled asynchronously, and waiting for two entries makes sure
        // index 1 exists before it is selected.
        await("types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        types.setSelection(1);
        // The selection listener is called directly so the activity records the choice at once,
        // without depending on the spinner to dispatch it.
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        ((EditText) fourth.findViewById(R.id.contentEdit)).setText(content);
        ((EditText) fourth.findViewById(R.id.requireEdit)).setText("5日内反馈");
        // The month passed to onDateSet is zero-based, as with Android's date picker, so 2030, 5,
        // 20 becomes the 2030-06-20 that Due_Time is checked against.
        fourth.onDateSet(null, 2030, 5, 20);
        ((EditText) fourth.findViewById(R.id.phoneEdit)).setText(phone);
    }

    /**
     * Callers read the newest order only after the 提交成功 toast; an empty steeringLists would throw
     * here.
     */
    static JSONObject lastOrder() {
        JSONArray orders = StubServer.data().getJSONArray("steeringLists");
        return orders.getJSONObject(orders.size() - 1);
    }

    @Test
    public void orderToAnOfficeReachesItsMembers() throws Exception {
        SecondStepActivity second = secondStep();
        ListView groups = popupList(R.id.listViewOne);
        ListView members = popupList(R.id.listViewTwo);
        assertEquals("县级河长|市级联系部门|县级河长办|市级业务部门|", names(groups));
        clickRow(groups, "市级业务部门");
        clickRow(members, "衢州市水利局");
        // another group's entry without a pick of its own: the earlier pick is not sent under it
        clickRow(groups, "县级河长办");
        press(second, R.id.nextStep);
        // Because the earlier pick is not carried over, step 2 refuses with this toast and starts
        // no activity.
        assertEquals("请先选择发送对象!", toast());
        assertNull(next(second));
        // A member of the currently open group 县级河长办 now satisfies the check.
        clickRow(members, "柯城区河长制办公室");
        press(second, R.id.nextStep);

        FourthStepActivity fourth = follow(second, FourthStepActivity.class);
        // Office orders have no river-chief step, so the final activity labels itself step 3.
        assertEquals("3", ((TextView) fourth.findViewById(R.id.stepName)).getText().toString());
        fillIn(fourth, "请组织排查辖区入河排污口", "");
        press(fourth, R.id.completeBtn);
        await("sent", () -> "提交成功".equals(toast()));
        JSONObject order = lastOrder();
        assertEquals("请组织排查辖区入河排污口", order.getString("List_Content"));
        // The spinner's index 1 is stored as List_Type "2".
        assertEquals("2", order.getString("List_Type"));
        assertTrue(order.getString("Due_Time").startsWith("2030-06-20"));
        // The receiving office is found on the second entry of Steps.
        assertEquals(KECHENG_OFFICE, order.getJSONArray("Steps").getJSONObject(1).getString("Organization_ID"));
        assertTrue(inTodo(LIUYANG, order.getString("List_ID")));
        // A successful submit closes both wizard activities.
        assertTrue(fourth.isFinishing() && second.isFinishing());
    }

    @Test
    public void orderToARiverChiefReachesTheChief() throws Exception {
        SecondStepActivity second = secondStep();
        clickRow(popupList(R.id.listViewOne), "县级河长");
        // Choosing 县级河长 puts the group name in sendObject and sends nextStep to
        // NewThreeStepActivity instead of step 4.
        assertEquals("县级河长", ((TextView) second.findViewById(R.id.sendObject)).getText().toString());
        press(second, R.id.nextStep);

        NewThreeStepActivity third = follow(second, NewThreeStepActivity.class);
        assertEquals(View.GONE, third.findViewById(R.id.cityNameTv).getVisibility());
        press(third, R.id.riverWayTv);
        // the county-level rivers (River_Type 2) for the wizard's 县级 id, in liming's city 3308
        StringBuilder county = new StringBuilder();
        // The expected list is built from the stub data in store order rather than hard-coded, so
        // the dialog must keep that order for the equality to hold.
        for (Object river : StubServer.data().getJSONArray("rivers")) {
            if ("2".equals(((JSONObject) river).getString("River_Type"))
                    && ((JSONObject) river).getString("Admin_Div_Code").startsWith("3308")) {
                county.append(((JSONObject) river).getString("River_Name")).append('|');
            }
        }
        await("rivers", () -> names(dialogList()).equals(county.toString()));
        clickRow(dialogList(), "信安湖");
        press(third, R.id.riverChiefTv);
        // 信安湖 has two chiefs in this order, and the order is picked from the second dialog.
        await("chiefs", () -> names(dialogList()).equals("刘洋|周敏|"));
        clickRow(dialogList(), "刘洋");
        press(third, R.id.nextStep);

        FourthStepActivity fourth = follow(third, FourthStepActivity.class);
        fillIn(fourth, "信安湖西安门段岸线整治", "1390570");
        // The count is taken before the bad submit so the check below proves that the 7-digit
        // number never reached the store.
        int orders = StubServer.data().getJSONArray("steeringLists").size();
        press(fourth, R.id.completeBtn);
        assertEquals("请输入正确的手机号码", toast());
        assertEquals(orders, StubServer.data().getJSONArray("steeringLists").size());
        ((EditText) fourth.findViewById(R.id.phoneEdit)).setText("13905700201");
        press(fourth, R.id.completeBtn);
        await("sent", () -> "提交成功".equals(toast()));
        JSONObject order = lastOrder();
        // The corrected 11-digit number is stored as Contact_Number.
        assertEquals("13905700201", order.getString("Contact_Number"));
        assertEquals(LIUYANG, order.getJSONArray("Steps").getJSONObject(1).getString("Person_ID"));
        assertTrue(inTodo(LIUYANG, order.getString("List_ID")));
    }

    /**
     * Joins each row's "name" entry with a trailing bar, so rows A and B give "A|B|". Every
     * adapter item must be a Map.
     */
    static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("name")).append('|');
        }
        return sb.toString();
    }

    /** The older third step, given an office kind: the county offices of the user's city, one picked for step 4. */
    @Test
    public void olderThirdStepListsTheOfficesOfTheKind() {
        login("liming", "bgs123456");
        // The office kind reaches the older third step only through the "name" extra.
        ThreeStepActivity third = start(ThreeStepActivity.class, new Intent(app(), ThreeStepActivity.class).putExtra("name", "县级河长办"));
        // The department list is read from the activity's listView field rather than by view id.
        ListView departments = field(third, "listView");
        // Liming's city has exactly one county office, so the wait is for a single row.
        await("departments", () -> departments.getAdapter() != null && departments.getAdapter().getCount() == 1);
        press(third, R.id.selectDepLayout);
        clickRow(departments, "柯城区河长制办公室");
        assertEquals("柯城区河长制办公室", text(third, R.id.departmentTv));
        press(third, R.id.nextStep);
        // The picked office's id is handed to step 4 in the organizationId extra.
        assertEquals("BF7F8621-DDA7-4EA2-A82C-763B63AD90CE", started(third, FourthStepActivity.class).getStringExtra("organizationId"));
    }
}
