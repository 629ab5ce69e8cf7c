/*
 * Checks the preconditions of report management. The screen closes when no object types are cached
 * or when location permission is refused. A report takes at most three photos. A report whose
 * commit fails is saved locally as a ReportProblem row. home and newReport come from
 * ReportTestBase.
 */
package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.sellevik.reportmanage.ReportActivity;
import com.sellevik.reportmanage.ReportHomeActivity;
import com.sellevik.reportmanage.db.ReportProblem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;

import stubserver.StubServer;

/** The rules report management rests on: its preconditions, the photo limit, a failed report kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest extends ReportTestBase {
    @Test
    public void withoutObjectTypesTheScreenCloses() throws Exception {
        android.view.View bench = bench("liming", "bgs123456");
        // An empty type list is written after logging in, so the tile opens with no types.
        WYObject.saveObject(app(), new ArrayList<>(), AppConfig.OBJECT_TYPE_ENUM);
        ReportHomeActivity home = tile(bench, R.id.gridView, "上报管理", ReportHomeActivity.class);
        assertEquals("上报管理的类型数据有误,无法进行上报", toast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedLocationClosesTheScreen() throws Exception {
        // Denying both location permissions makes the screen's request come back refused.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ReportHomeActivity home = home();
        // The screen asks for permission under request code 1001, and the denial is delivered
        // under that same code.
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("当前应用定位权限没有开启,无法进行巡河,请开启后再试", toast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void atMostThreePhotos() throws Exception {
        ReportActivity report = newReport(home());
        // Three photos fill the limit, so the fourth tap only shows the toast.
        for (int i = 0; i < 3; i++) {
            addPhoto(report, R.id.addPhoto);
        }
        press(report, R.id.addPhoto);
        assertEquals("一次只能上传3张照片", toast());
    }

    @Test
    public void aFailedReportIsKeptOnThePhone() throws Exception {
        ReportActivity report = newReport(home());
        ((EditText) report.findViewById(R.id.reportName)).setText("樟树潭排污口");
        // With the server stopped, the commit fails and takes the local-save path.
        StubServer.stop();
        press(report, R.id.commit);
        await("failure", () -> "提交失败,数据将保存在本地.".equals(toast()));
        assertTrue(report.isFinishing());
        // The saved row keeps the typed name. Its type "2" and river QUJIANG come from the form as
        // newReport left it.
        ReportProblem row = new Select().from(ReportProblem.class).queryList().get(0);
        assertEquals("樟树潭排污口", row.Object_Name);
        assertEquals("2", row.Object_Type);
        assertEquals(QUJIANG, row.River_IDs);
    }
}
