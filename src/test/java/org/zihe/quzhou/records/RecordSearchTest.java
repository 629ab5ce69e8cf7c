/*
 * Checks the record search screen for one river against the stub server, filtering by ownership,
 * problem status, preset date ranges and a custom range. The ownership filter starts on the
 * logged-in user's own records, so each test first waits for the empty view and then switches to
 * all. Rows are matched to patrols by the start time each row begins with, and shown waits for an
 * exact set. Further tests open the month's records list and its search icon, and a record detail
 * that loads a track page in a web view or, for a division outside the known cities, draws the
 * trail on the map.
 */
package org.zihe.quzhou.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.android.map.GraphicsLayer;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.zendetor.riverchief.patrolrecord.PatrolRecordsActivity;
import com.zendetor.riverchief.patrolrecord.RecordDetailActivity;
import com.zendetor.riverchief.patrolrecord.RecordSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** A river's records by date, ownership and problems; this month's records; the city's track page. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest extends RecordsTestBase {

    /** A river's records as a row of the statistics opens them (riverID, riverName, masterId). */
    private RecordSearchActivity records(String riverId, String riverName) {
        // Starts the screen with the extras a statistics row passes; masterId is the logged-in
        // person's id from app storage.
        RecordSearchActivity screen = start(RecordSearchActivity.class, new Intent(app(), RecordSearchActivity.class)
                .putExtra("riverID", riverId).putExtra("masterId", (String) WYObject.getObject(app(), AppConfig.PERSONID))
                .putExtra("riverName", riverName));
        // 本人: the user has not patrolled it
        await("none of the user's", () -> screen.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Waits until the list shows just these records. */
    private static void shown(RecordSearchActivity screen, String what, String... patrolIds) {
        RecyclerView list = screen.findViewById(R.id.search_results_list);
        await(what, () -> {
            List<String> rows = rows(list);
            // Matches an exact set: as many rows as ids and every id present, each found by the
            // start time its row begins with.
            return rows.size() == patrolIds.length && Arrays.stream(patrolIds).allMatch(id -> has(rows, id));
        });
    }

    private static boolean has(List<String> rows, String patrolId) {
        return rows.stream().anyMatch(r -> r.startsWith(startOf(patrolId)));
    }

    @Test
    public void recordsFollowOwnershipProblemsAndDates() {
        login("wangjianguo", "hz123456");
        RecordSearchActivity screen = records(SHISHIXI, "石室溪");
        assertEquals("石室溪-巡查记录", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The range starts as DateUtils.getLastDate() to today, joined as the screen writes it.
        assertEquals(DateUtils.getLastDate() + "至" + DateUtils.getNowDate(), ((TextView) screen.findViewById(R.id.dateTv)).getText().toString());

        click(screen, R.id.belongLayout);
        choose("全部");
        shown(screen, "赵磊's records of the month", ZHAOLEI_TODAY, ZHAOLEI_WITH_PROBLEM);
        assertEquals("全部", ((TextView) screen.findViewById(R.id.belongTv)).getText().toString());

        click(screen, R.id.statusLayout);
        choose("有问题");
        // The problem filter keeps the record with a problem, the no-problem filter the other, and
        // allTv clears it.
        shown(screen, "the one with a problem", ZHAOLEI_WITH_PROBLEM);
        click(screen, R.id.statusLayout);
        choose("无问题");
        shown(screen, "the one without", ZHAOLEI_TODAY);
        click(screen, R.id.allTv);
        shown(screen, "all of them again", ZHAOLEI_TODAY, ZHAOLEI_WITH_PROBLEM);

        click(screen, R.id.dateLayout);
        click(popup().getContentView(), R.id.threeMonth);
        // Three months also reaches the older record.
        shown(screen, "three months", ZHAOLEI_TODAY, ZHAOLEI_WITH_PROBLEM, ZHAOLEI_OLD);
        click(screen, R.id.dateLayout);
        click(popup().getContentView(), R.id.thisWeek);
        // the record of five days ago falls in this week (from Sunday) on Fridays and Saturdays only
        boolean sameWeek = startOf(ZHAOLEI_WITH_PROBLEM).compareTo(DateUtils.thisWeek()) >= 0;
        shown(screen, "this week", sameWeek ? new String[]{ZHAOLEI_TODAY, ZHAOLEI_WITH_PROBLEM} : new String[]{ZHAOLEI_TODAY});
    }

    @Test
    public void customRangeNeedsBothDaysStartBeforeEnd() {
        login("wangjianguo", "hz123456");
        RecordSearchActivity screen = records(SHISHIXI, "石室溪");
        click(screen, R.id.belongLayout);
        choose("全部");
        shown(screen, "the month's records", ZHAOLEI_TODAY, ZHAOLEI_WITH_PROBLEM);
        click(screen, R.id.dateLayout);
        View dates = popup().getContentView();
        click(dates, R.id.customDate);
        assertEquals(View.VISIBLE, dates.findViewById(R.id.customDateLayout).getVisibility());
        click(dates, R.id.submitBtn);
        // Submitting with neither date set only toasts.
        assertEquals("请选择开始或结束时间", toast());

        // the picker hands back a zero-based month and the screen writes days unpadded, e.g. 2025-4-1
        LocalDate day = LocalDate.parse(startOf(ZHAOLEI_OLD).split(" ")[0]);
        LocalDate next = day.plusDays(1);
        pick(screen, dates, R.id.dialogStartDate, day);
        pick(screen, dates, R.id.dialogEndDate, day);
        click(dates, R.id.submitBtn);
        // Equal start and end are refused as well, so start must fall strictly before end, and the
        // popup stays open.
        assertEquals("开始时间不能大于结束时间", toast());
        assertTrue(popup().isShowing());

        pick(screen, dates, R.id.dialogStartDate, next);
        pick(screen, dates, R.id.dialogEndDate, day);
        click(dates, R.id.submitBtn);
        assertEquals("开始时间不能大于结束时间", toast());

        pick(screen, dates, R.id.dialogStartDate, day);
        pick(screen, dates, R.id.dialogEndDate, next);
        click(dates, R.id.submitBtn);
        // A start one day before the end closes the popup and shows only that day's record, with
        // both days unpadded in the label.
        assertFalse(popup().isShowing());
        shown(screen, "the day's record", ZHAOLEI_OLD);
        assertEquals(unpadded(day) + "至" + unpadded(next), ((TextView) screen.findViewById(R.id.dateTv)).getText().toString());
    }

    /** Taps a date field and a day in the picker it opens (months from 0, as the picker counts them). */
    private static void pick(RecordSearchActivity screen, View dates, int field, LocalDate day) {
        // The click opens the picker, which is then found by its tag and given the day with its
        // month reduced by one.
        click(dates, field);
        ((DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(RecordSearchActivity.DATEPICKER_TAG))
                .onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        idle();
    }

    /**
     * Writes the date the way the screen does, with no leading zero on single-digit months and
     * days.
     */
    private static String unpadded(LocalDate day) {
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    /** The chief page's river row (riverID, riverName): this month's records; its search icon opens the river's records. */
    @Test
    public void monthRecordsAndTheirSearch() {
        login("liming", "bgs123456");
        String first = DateUtils.getYearMonth() + "-01 07:30:00";
        // Stores a patrol on the first day of this month, so the month list has a record with a
        // known start.
        storedPatrol(ZHAOLEI, SHISHIXI, "0F1E2D3C-4B5A-4978-8695-A4B3C2D1E0F9", first);
        PatrolRecordsActivity month = start(PatrolRecordsActivity.class, new Intent(app(), PatrolRecordsActivity.class)
                .putExtra("riverID", SHISHIXI).putExtra("riverName", "石室溪"));
        RecyclerView list = month.findViewById(R.id.patrolRecordList);
        await("the month's records", () -> list.getAdapter().getItemCount() > 0);
        List<String> rows = rows(list);
        assertTrue(rows.stream().anyMatch(r -> r.startsWith(first)));
        assertFalse(has(rows, ZHAOLEI_OLD));
        // The month list includes that record, leaves out the older one and reports a range
        // starting on the first of the month.
        assertTrue(((TextView) month.findViewById(R.id.messageText)).getText().toString().startsWith("当前显示" + DateUtils.getYearMonth() + "-01~"));

        // The search icon opens the river's records, empty for this user until all is chosen, and
        // then every row names the same patroller.
        click(month, R.id.search);
        RecordSearchActivity search = follow(month, RecordSearchActivity.class);
        assertEquals("石室溪-巡查记录", ((TextView) search.findViewById(R.id.title)).getText().toString());
        await("none of liming's", () -> search.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        click(search, R.id.belongLayout);
        choose("全部");
        RecyclerView found = search.findViewById(R.id.search_results_list);
        await("the river's records", () -> found.getAdapter().getItemCount() > 0);
        assertTrue(rows(found).stream().allMatch(r -> r.contains("赵磊")));
    }

    /** A record from the city's platform (Upload_Key) shows the city's track page; another city's falls back to the map. */
    @Test
    public void platformRecordOpensTheCityTrackPage() {
        login("liming", "bgs123456");
        RecordSearchActivity screen = records(QUJIANG, "衢江");
        click(screen, R.id.belongLayout);
        choose("全部");
        RecyclerView list = screen.findViewById(R.id.search_results_list);
        // The river has one record from the city's platform, carrying an Upload_Key.
        await("陈志强's record", () -> list.getAdapter().getItemCount() == 1);
        clickRecyclerRow(list, "陈志强");
        RecordDetailActivity detail = follow(screen, RecordDetailActivity.class);
        WebView web = detail.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mapView).getVisibility());
        // The detail shows the web view, hides the map and loads the track page for that record's
        // Upload_Key.
        assertEquals("http://203.0.113.12:9000/hzz-admin/patrol/map?locusId=QZ-PATROL-000318", shadowOf(web).getLastLoadedUrl());

        // a division of none of the nine cities: the trail is drawn on the map instead
        RecordDetailActivity fallback = start(RecordDetailActivity.class, new Intent(app(), RecordDetailActivity.class)
                .putExtra("patrolID", PLATFORM_PATROL).putExtra("riverName", "衢江").putExtra("time", "")
                .putExtra("upload_key", "QZ-PATROL-000318").putExtra("admin_div_code", "3309").putExtra("isWebView", true));
        // Reads the screen's private graphics layer by reflection and waits until it holds four
        // graphics.
        GraphicsLayer trail = field(fallback, "graphicsLayer");
        await("the trail drawn", () -> trail.getGraphicIDs().length == 4);
        assertEquals(View.VISIBLE, fallback.findViewById(R.id.mapView).getVisibility());
        assertEquals(View.GONE, fallback.findViewById(R.id.webView).getVisibility());
    }
}
