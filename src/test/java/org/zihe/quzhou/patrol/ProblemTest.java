/*
 * Drives the patrol map, the problem report screen and the on-the-spot handling screen through
 * Robolectric controllers, then checks what reaches the local database (problems, upload and
 * handle files, warn points) and the map's counter and list. Each test starts a patrol from the
 * river list, opens the report screen, picks an item, attaches photos and commits. Answering the
 * commit's question with yes leads on to the handling screen, and with no the report simply
 * closes. Addresses and photo rows are written after the commit returns, so checks on them poll
 * through waitFor. The static helpers at the end read the problem table fresh and drive the
 * handling grid and the map's problem list, and UploadTest reuses tapHandleType.
 */
package org.zihe.quzhou.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.zihe.quzhou.AppTestBase.SELF_HANDLE;
import static org.zihe.quzhou.AppTestBase.gpsFix;
import static org.zihe.quzhou.AppTestBase.idle;
import static org.zihe.quzhou.AppTestBase.person;
import static org.zihe.quzhou.AppTestBase.river;
import static org.zihe.quzhou.AppTestBase.text;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zendetor.riverchief.activity.ChiefPatrolActivity;
import com.zendetor.riverchief.activity.HandleOnlineActivity;
import com.zendetor.riverchief.activity.ProblemReportActivity;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.HandleFile;
import com.zendetor.riverchief.db.ProblemHandle;
import com.zendetor.riverchief.db.UploadFile;
import com.zendetor.riverchief.db.WarnPoint;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Report a problem, handle it on the spot, edit or delete it; the photo limits. */
public class ProblemTest extends PatrolTestBase {

    @Test
    public void reportAProblemWithPhotosAndItsPosition() throws Exception {
        double[] here = onRiver(SHISHIXI, 1);
        // Shifts the fix a little off the river point, so the stored address becomes a direction
        // and a distance from the river; the asserted longitude and latitude are this shifted
        // pair.
        here = new double[]{here[0] + 0.0005, here[1] + 0.0004};
        gpsFix(here[0], here[1]);
        // The fix is set before the patrol starts, so the report screen opened from this map takes
        // its coordinates from it.
        ActivityController<ChiefPatrolActivity> map = patrol(openRiverList().get(), SHISHIXI);
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), "岸边垃圾堆放");
        View form = report.get().getWindow().getDecorView();
        assertEquals("水环境", text(form, R.id.problemTitle));
        assertEquals("岸边垃圾堆放", text(form, R.id.problemContent));
        takePhoto(report.get());
        pickPhotos(report.get(), photo("bank.jpg"));
        // One child per photo: the camera shot and the picked file make two.
        assertEquals(2, ((LinearLayout) report.get().findViewById(R.id.ac_pic_rl)).getChildCount());
        commitReport(report.get(), "桥下岸边堆放生活垃圾", "否");
        back(report);

        // The address arrives after the commit, so the row is read only once Position is filled;
        // reading it earlier would assert on a half-saved problem.
        waitFor("the address", () -> problems().size() == 1 && problems().get(0).Position != null);
        DangerProblem problem = problems().get(0);
        assertEquals("0202", problem.itemCode);
        // problemItemsCode holds the chosen item codes as a JSON array string; with one item
        // chosen it holds just itemCode.
        assertEquals("[\"0202\"]", problem.problemItemsCode);
        assertEquals("桥下岸边堆放生活垃圾", problem.problemDescription);
        assertEquals(String.valueOf(here[0]), problem.longitude);
        assertEquals(String.valueOf(here[1]), problem.latitude);
        // The position is the failure message, so a mismatch shows the actual text, which must end
        // in a direction and a whole number of metres from the river.
        assertTrue(problem.Position, problem.Position.matches("浙江省衢州市柯城区府山街道石室溪东北方向约\\d+米"));
        // Photo rows are written after the problem row, so their count is polled rather than read
        // once.
        waitFor("the photo rows", () -> problem.getUploadFiles().size() == 2);
        assertTrue(problem.getUploadFiles().stream().anyMatch(f -> f.fileName.equals("bank.jpg")));
        List<WarnPoint> warnPoints = new Select().from(WarnPoint.class).queryList();
        // Each reported problem also leaves one warn point, placed at the problem's longitude.
        assertEquals(1, warnPoints.size());
        assertEquals(String.valueOf(here[0]), warnPoints.get(0).x);
        View mapView = map.get().getWindow().getDecorView();
        assertEquals("1", text(mapView, R.id.patrolProbelmNum));
        // The list is opened only after a pause and resume of the map, the same cycle these tests
        // use before every list tap.
        map.pause().resume();
        click(map.get().findViewById(R.id.patrolProblemLL));
        assertEquals(View.VISIBLE, map.get().findViewById(R.id.problemListView).getVisibility());
        // Builds row 0 straight from the adapter rather than from the list's children, so the
        // check does not depend on the list having been laid out.
        View row = ((android.widget.ListView) map.get().findViewById(R.id.problemListView)).getAdapter().getView(0, null, null);
        assertEquals("水环境", text(row, R.id.problemType));
        assertEquals("岸边垃圾堆放", text(row, R.id.problemContent));
    }

    @Test
    public void handleItMyselfWithPhotos() throws Exception {
        ActivityController<ChiefPatrolActivity> map = patrol(openRiverList().get(), SHISHIXI);
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), "水面漂浮物");
        pickPhotos(report.get(), photo("floating.jpg"));
        commitReport(report.get(), "河面漂浮塑料瓶", "是");
        // The yes answer starts the handling screen from the report screen, and follow picks up
        // that started activity.
        ActivityController<HandleOnlineActivity> handle = follow(report.get(), HandleOnlineActivity.class);
        List<String> types = handleTypes(handle.get());
        // This user is offered the four handling types named here and none of those for lower
        // chiefs or outside units; the full list is the failure message.
        assertTrue(types.toString(), types.containsAll(List.of("自行处理", "上级河长协助", "同级河长协助", "部门协助")));
        assertFalse(types.toString(), types.contains("安排下级河长") || types.contains("联系单位处理"));
        tapHandleType(handle.get(), "自行处理");
        // Choosing self handling shows the camera row, which is what lets pickPhotos attach a
        // handle photo next.
        assertEquals(View.VISIBLE, handle.get().findViewById(R.id.ll_camera).getVisibility());
        pickPhotos(handle.get(), photo("cleaned.jpg"));
        ((TextView) handle.get().findViewById(R.id.handleSuggestion)).setText("已现场打捞干净");
        click(handle.get().findViewById(R.id.commit));
        back(handle);
        back(report);

        // The handle photo row is written after the commit, so it is the last thing awaited before
        // reading the problem.
        waitFor("the handle photo", () -> new Select().from(HandleFile.class).queryList().size() == 1);
        DangerProblem problem = problems().get(0);
        assertEquals("[\"0201\"]", problem.problemItemsCode);
        ProblemHandle handled = problem.getProblemHandle();
        assertEquals(SELF_HANDLE, handled.handleTypeCode);
        assertEquals("自行处理", handled.handleTypeName);
        assertEquals("已现场打捞干净", handled.handleSuggestion);
        // The handler is the logged-in person, personId from the test base.
        assertEquals(personId, handled.handlerCode);
        assertEquals("cleaned.jpg", handled.getHandleFiles().get(0).fileName);
        waitFor("the problem photo", () -> problem.getUploadFiles().size() == 1);
        // A problem handled on the spot still counts once on the map.
        assertEquals("1", text(map.get().getWindow().getDecorView(), R.id.patrolProbelmNum));
    }

    @Test
    public void askAParentRiverChiefToHelp() throws Exception {
        ActivityController<ChiefPatrolActivity> map = patrol(openRiverList().get(), QUJIANG);
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), "排污口异常排放");
        pickPhotos(report.get(), photo("outfall.jpg"));
        commitReport(report.get(), "排污口有浑浊污水", "是");
        ActivityController<HandleOnlineActivity> handle = follow(report.get(), HandleOnlineActivity.class);
        tapHandleType(handle.get(), "上级河长协助");
        // The helper field opens preset to the first candidate, shown as name, dash, river.
        assertEquals("陈志强-衢江", text(handle.get().getWindow().getDecorView(), R.id.unitText));
        click(handle.get().findViewById(R.id.unitLL));
        // Picks the second entry by index in the candidate dialog.
        chooseInDialog(1);
        assertEquals("刘洋-衢江", text(handle.get().getWindow().getDecorView(), R.id.unitText));
        ((TextView) handle.get().findViewById(R.id.handleSuggestion)).setText("请区里协调环保部门");
        click(handle.get().findViewById(R.id.commit));
        back(handle);
        back(report);

        ProblemHandle handled = problems().get(0).getProblemHandle();
        assertEquals("上级河长协助", handled.handleTypeName);
        // handle_helper joins the chosen person's Person_ID and the river's River_ID with a
        // semicolon, both read from the seed data; handle_helper_name keeps the text shown in
        // unitText.
        assertEquals(person("liuyang").getString("Person_ID") + ";" + river(QUJIANG).getString("River_ID"), handled.handle_helper);
        assertEquals("刘洋-衢江", handled.handle_helper_name);
    }

    @Test
    public void editKeepsThePositionAndDeleteRemovesTheProblem() throws Exception {
        double[] here = onRiver(SHISHIXI, 2);
        gpsFix(here[0], here[1]);
        ActivityController<ChiefPatrolActivity> map = patrol(openRiverList().get(), SHISHIXI);
        // reportProblem runs the whole report-with-photo flow in one call and answers no, so no
        // handling screen follows.
        reportProblem(map, "河长公示牌缺失", "公示牌被撞倒", photo("sign.jpg"));
        waitFor("the address", () -> problems().size() == 1 && problems().get(0).Position != null);
        String position = problems().get(0).Position;
        // Pause and resume before tapping, so the list row for the new problem is there.
        map.pause().resume();

        tapProblemRow(map.get());
        // Tapping a row opens a choice dialog; the edit entry reopens the report screen filled
        // from the stored problem.
        chooseInDialog("修改");
        ActivityController<ProblemReportActivity> edit = follow(map.get(), ProblemReportActivity.class);
        assertEquals("公示牌被撞倒", text(edit.get().getWindow().getDecorView(), R.id.problemDetailEt));
        assertEquals("河长公示牌缺失", text(edit.get().getWindow().getDecorView(), R.id.problemContent));
        ((TextView) edit.get().findViewById(R.id.problemDetailEt)).setText("公示牌被车辆撞倒");
        click(edit.get().findViewById(R.id.commit));
        // Answering no after the commit saves the edit without going on to handling.
        chooseInDialog("不修改");
        back(edit);
        DangerProblem edited = problems().get(0);
        assertEquals("公示牌被车辆撞倒", edited.problemDescription);
        // Only the description changed, so the address and coordinates saved the first time stay
        // as they were.
        assertEquals(position, edited.Position);
        assertEquals(String.valueOf(here[0]), edited.longitude);

        map.pause().resume();
        tapProblemRow(map.get());
        chooseInDialog("删除");
        // Deleting removes the problem, resets the map counter to zero and takes the problem's
        // photo rows with it.
        assertTrue(problems().isEmpty());
        assertEquals("0", text(map.get().getWindow().getDecorView(), R.id.patrolProbelmNum));
        assertTrue(new Select().from(UploadFile.class).queryList().isEmpty());
    }

    @Test
    public void aProblemNeedsAPhotoAndTakesAtMostThree() throws Exception {
        ActivityController<ChiefPatrolActivity> map = patrol(openRiverList().get(), SHISHIXI);
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), "非法采砂");
        // A null answer commits without photos; the screen refuses with a toast and asks no
        // question.
        commitReport(report.get(), "河道内有采砂船", null);
        assertEquals("请填写问题详情描述并添加照片！", ShadowToast.getTextOfLatestToast());
        pickPhotos(report.get(), photo("p1.jpg"), photo("p2.jpg"), photo("p3.jpg"), photo("p4.jpg"));
        // Four photos are picked but the row keeps only three.
        assertEquals(3, ((LinearLayout) report.get().findViewById(R.id.ac_pic_rl)).getChildCount());
        Dialog before = ShadowDialog.getLatestDialog();
        click(report.get().findViewById(R.id.addPhoto));
        assertEquals("一次只能上传3张照片", ShadowToast.getTextOfLatestToast());
        // With three photos the add button only toasts; the latest dialog is still the same
        // object, so no picker opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        click(report.get().findViewById(R.id.commit));
        chooseInDialog("否");
        back(report);
        // All three kept photos are saved as upload rows after the report closes.
        waitFor("three photo rows", () -> new Select().from(UploadFile.class).queryList().size() == 3);
    }

    @Test
    public void aHelperCheckThatFailsKeepsTheCheckedItems() throws Exception {
        ActivityController<ChiefPatrolActivity> map = patrol(openRiverList().get(), SHISHIXI);
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), "侵占河道");
        pickPhotos(report.get(), photo("bank-wall.jpg"));
        commitReport(report.get(), "岸边违规堆土", "是");
        ActivityController<HandleOnlineActivity> handle = follow(report.get(), HandleOnlineActivity.class);
        tapHandleType(handle.get(), "上级河长协助");
        // This river offers no parent chief to pick, so choosing that type only toasts that no
        // person or unit is available.
        assertEquals("当前没有可选的人员或机构", ShadowToast.getTextOfLatestToast());
        click(handle.get().findViewById(R.id.commit));
        assertEquals("保存失败,该种处理方式的协助河长不能空", ShadowToast.getTextOfLatestToast());
        // With a yes answer the problem is stored only when handling saves, so the refused save
        // leaves the table empty.
        assertTrue(problems().isEmpty());
        // The checked items are kept in app storage under CHECKED_DATA, outside the activity.
        assertNotNull(WYObject.getObject(app, AppConfig.CHECKED_DATA));

        // Recreating the handling screen shows that the items survive it, because they are read
        // back from CHECKED_DATA.
        handle.recreate();
        idle();
        tapHandleType(handle.get(), "自行处理");
        pickPhotos(handle.get(), photo("bank-clean.jpg"));
        ((TextView) handle.get().findViewById(R.id.handleSuggestion)).setText("已清理");
        click(handle.get().findViewById(R.id.commit));
        // A successful save finishes the screen, stores the problem with the item checked before
        // the failure and clears CHECKED_DATA.
        assertTrue(handle.get().isFinishing());
        assertEquals("[\"0101\"]", problems().get(0).problemItemsCode);
        assertNull(WYObject.getObject(app, AppConfig.CHECKED_DATA));
    }

    /**
     * Queries the table anew on every call, so polls in waitFor see rows written meanwhile.
     */
    static List<DangerProblem> problems() {
        return new Select().from(DangerProblem.class).queryList();
    }

    /**
     * Each grid item is a map whose "Name" entry is the shown label; the list keeps adapter order,
     * so an index here is a grid position.
     */
    static List<String> handleTypes(Activity handle) {
        GridView grid = handle.findViewById(R.id.handleTypeGv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(i)).get("Name")));
        }
        return names;
    }

    /**
     * Finds the type's position by name, fails naming it if absent, clicks it with a fresh adapter
     * view and the position as id, then lets queued work run before checking the shown type.
     */
    static void tapHandleType(Activity handle, String name) {
        GridView grid = handle.findViewById(R.id.handleTypeGv);
        int position = handleTypes(handle).indexOf(name);
        assertTrue(name, position >= 0);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
        assertEquals(name, text(handle.getWindow().getDecorView(), R.id.handleTypeText));
    }

    /**
     * Taps row 0 only; each test that uses it has a single problem on the map.
     */
    static void tapProblemRow(Activity map) {
        android.widget.ListView list = map.findViewById(R.id.problemListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }
}
