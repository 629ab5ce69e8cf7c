/*
 * Checks the supervision-feedback screen against the stub server's store. Expected order ids come
 * from the "steeringLists" entries through orders(). They are compared with the ids the screen's
 * two ListViews hold, read through ids(). Both sides are TreeSets, so the on-screen order is never
 * checked. The first test has the WANG user accept ORDER's step and report back with a photo
 * through the API before the screen opens. The second test narrows the date range through the
 * screen's dialog, which pickDate drives.
 */
package org.zihe.quzhou.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.SuperviseDetailsActivity;
import com.example.cityriverchiefoffice.activity.workbench.SuperviseFeedbackActivity;
import com.example.cityriverchiefoffice.bean.SteerListBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/** 督导反馈: liming's orders of the last month by whether their receiver has reported back; an order's page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends OfficeTestBase {
    /** The seed's order to wangjianguo (府山街道段衢江右岸垃圾堆积) and its handling step. */
    static final String ORDER = "9676484A-3A7A-5ED2-AC7F-A8E7D3F70CA3";
    /**
     * The flow step that feedBackWithPhoto accepts and then answers; both API calls must name the
     * same step.
     */
    static final String ORDER_STEP = "B7F4CBE2-B50F-5A8D-B62D-50E607C6F6CE";
    /**
     * orders() counts an order as reported back when any entry of its Steps array has this
     * Step_ID.
     */
    static final String CONFIRM_NODE = "09730580-98A6-493F-BD59-2751E1BB9408";

    @Test
    public void ordersSplitByFeedbackAndAFedBackOrderShowsItsPhoto() throws Exception {
        // The feedback is stored before the tile is tapped, so the screen's first load already
        // finds ORDER's confirmation step.
        feedBackWithPhoto();
        SuperviseFeedbackActivity feedback = tile(workbench(), R.id.dealGrid, "督导反馈", SuperviseFeedbackActivity.class);
        // The screen opens on DateUtils.getLastDate(), so the expected sets below are computed
        // from that same day.
        assertEquals(DateUtils.getLastDate(), text(feedback.findViewById(R.id.startText)));
        ListView open = field(feedback, "listViewNoFeedback");
        ListView answered = field(feedback, "listViewFeedback");
        Set<String> expectedOpen = orders(DateUtils.getLastDate(), false);
        Set<String> expectedAnswered = orders(DateUtils.getLastDate(), true);
        // Fails if the open tab would be empty or if the feedback did not make ORDER reported
        // back, so that the equality check below cannot pass on trivial data.
        assertFalse(expectedOpen.isEmpty() || !expectedAnswered.contains(ORDER));
        // The lists fill asynchronously, so both tabs are polled until they match their expected
        // sets together.
        await("both tabs", () -> ids(open).equals(expectedOpen) && ids(answered).equals(expectedAnswered));

        // Each row is built fresh through getView with no convertView. The row whose item's
        // List_ID is ORDER has its R.id.layout child clicked.
        for (int i = 0; i < answered.getAdapter().getCount(); i++) {
            if (ORDER.equals(((SteerListBean.MessageBean) answered.getAdapter().getItem(i)).getList_ID())) {
                answered.getAdapter().getView(i, null, answered).findViewById(R.id.layout).performClick();
            }
        }
        idle();
        // The details screen must show the stored order's content and due time, and a single
        // picture.
        SuperviseDetailsActivity detail = follow(feedback, SuperviseDetailsActivity.class);
        // The order is read from the store after the feedback call, so its fields match what the
        // server now returns.
        JSONObject order = item("steeringLists", "List_ID", ORDER);
        assertEquals(order.getString("List_Content"), text(detail.findViewById(R.id.ListContent)));
        assertEquals(order.getString("Due_Time"), text(detail.findViewById(R.id.dueTime)));
        assertEquals("李明", text(detail.findViewById(R.id.PersonName)));
        LinearLayout pictures = detail.findViewById(R.id.showPicLayout);
        // One child is expected because feedBackWithPhoto uploaded exactly one file.
        await("the feedback's photo", () -> pictures.getChildCount() == 1);
    }

    /** 选择日期: both ends are needed; a later start leaves the older orders out. */
    @Test
    public void datesNarrowTheOrders() throws Exception {
        SuperviseFeedbackActivity feedback = tile(workbench(), R.id.dealGrid, "督导反馈", SuperviseFeedbackActivity.class);
        ListView open = field(feedback, "listViewNoFeedback");
        ListView answered = field(feedback, "listViewFeedback");
        // The default range is waited for first, so the narrowed result below is a change from a
        // loaded list.
        await("this month's orders", () -> ids(open).equals(orders(DateUtils.getLastDate(), false)));
        // from the day of liming's newest order
        String newest = "";
        for (JSONObject o : all("steeringLists")) {
            if (LIMING.equals(o.getString("Person_ID")) && o.getString("Create_Time").compareTo(newest) > 0) {
                newest = o.getString("Create_Time");
            }
        }
        // The first ten characters of a "yyyy-MM-dd ..." timestamp are the day, in the form
        // pickDate splits and startText shows.
        String from = newest.substring(0, 10);
        // R.id.setting opens the date dialog. Its start, end and submit views are reached by field
        // name.
        press(feedback.findViewById(R.id.setting));
        TextView start = field(feedback, "dialogStartDate");
        press(start);
        pickDate(feedback, from);
        press(field(feedback, "submitBtn"));
        // With only a start day chosen, submitting is refused with this toast and the lists are
        // left as they were.
        assertEquals("请选择结束日期", toast());

        press(field(feedback, "dialogEndDate"));
        pickDate(feedback, DateUtils.getNowDate());
        press(field(feedback, "submitBtn"));
        // Both tabs together must hold exactly the orders created from that day on, whether
        // reported back or not.
        Set<String> later = orders(from, false);
        later.addAll(orders(from, true));
        assertFalse(later.isEmpty());
        await("the later orders", () -> {
            Set<String> shown = ids(open);
            shown.addAll(ids(answered));
            // The header must also show the chosen start day, not the default one.
            return shown.equals(later) && text(feedback.findViewById(R.id.startText)).equals(from);
        });
    }

    /** wangjianguo receives the order and reports back with a photo, as his app does. */
    private static void feedBackWithPhoto() throws Exception {
        // toBlocking().first() waits for the single reply, so the step is accepted before the
        // feedback names it.
        api().acceptWorkFlowStep(parts("userID", WANG, "flowStepID", ORDER_STEP)).toBlocking().first();
        File png = png("feedback.png");
        // uploadMultiFile takes maps with FileType, FileName and FileBody keys, which RetrofitUtil
        // turns into multipart parts.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> file = new HashMap<>();
        file.put("FileType", "photo");
        file.put("FileName", png.getName());
        file.put("FileBody", png);
        files.add(file);
        // The reply is an array. The first entry's message.GuidName is the stored file's id,
        // passed on below as File_IDs.
        String id = api().uploadMultiFile(StubServer.token(WANG), RetrofitUtil.filesToMultipartBodyParts(files)).toBlocking().first()
                .getJSONObject(0).getJSONObject("message").getString("GuidName");
        JSONObject order = item("steeringLists", "List_ID", ORDER);
        JSONObject reply = api().dealFeedBack(parts("userID", WANG, "Handle_Detail", "已组织清理", "Rectify_Situation", "垃圾已清运",
                "Complete_Time", DateUtils.getNowDate(), "Feedback_ID", "", "flowStepID", ORDER_STEP,
                "flowID", order.getString("Flow_ID"), "File_IDs", id)).toBlocking().first();
        // A refused feedback would leave ORDER without its confirmation step, and the first test
        // would fail later for an unclear reason.
        assertEquals(true, reply.getBoolean("success"));
    }

    /** The ids of liming's orders created since the day, reported back on (a confirmation step) or not. */
    private static Set<String> orders(String from, boolean reportedBack) {
        // The TreeSet makes the result comparable with ids(), whatever the order in the store.
        Set<String> out = new TreeSet<>();
        for (JSONObject o : all("steeringLists")) {
            boolean back = false;
            // back ends true if any step carries CONFIRM_NODE. An order with no steps stays not
            // reported back.
            for (Object step : o.getJSONArray("Steps")) {
                back |= CONFIRM_NODE.equals(((JSONObject) step).getString("Step_ID"));
            }
            // Days compare as fixed-width "yyyy-MM-dd" strings, so string order is date order.
            // With from "2020-01-05", a Create_Time of "2020-01-05 09:00:00" gives "2020-01-05",
            // which is >= from, so the order is kept.
            if (LIMING.equals(o.getString("Person_ID")) && o.getString("Create_Time").substring(0, 10).compareTo(from) >= 0 && back == reportedBack) {
                out.add(o.getString("List_ID"));
            }
        }
        return out;
    }

    /**
     * Reads the List_ID of every adapter item, whether or not its row is on screen. Duplicates
     * collapse in the set.
     */
    private static Set<String> ids(ListView list) {
        Set<String> out = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((SteerListBean.MessageBean) list.getAdapter().getItem(i)).getList_ID());
        }
        return out;
    }

    /** A tap on a "yyyy-MM-dd" day in the date picker the screen shows (it closes on a single tap). */
    private static void pickDate(SuperviseFeedbackActivity screen, String day) {
        // The day is split on "-", so "2020-03-07" becomes "2020", "03" and "07".
        String[] parts = day.split("-");
        // Returns null if no picker is showing under DATEPICKER_TAG, and the next line then
        // throws.
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(SuperviseFeedbackActivity.DATEPICKER_TAG);
        // Months are zero-based in this call, so "2020-03-07" is passed as (2020, 2, 7).
        picker.onDayOfMonthSelected(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        idle();
    }
}
