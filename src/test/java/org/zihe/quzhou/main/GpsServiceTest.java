/*
 * Checks, under Robolectric, the path from login to location broadcasts. Fine location is granted
 * before the login, and the basic main screen then has to start GpsService. The service, driven by
 * hand, turns a simulated GPS fix into a GPSData broadcast that carries latitude and longitude.
 * Tearing the main screen down has to stop the service again.
 */
package org.zihe.quzhou.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import com.example.cityriverchiefoffice.service.GpsService;
import com.solvavan.BaseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.ToastShadow;

import java.util.ArrayList;
import java.util.List;

/** GpsService, started and stopped by the main screen once location is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ToastShadow.class)
public class GpsServiceTest extends AppTestBase {

    @Test
    public void mainScreenRunsGpsServiceWhichBroadcastsLocations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<BaseMainActivity> main = Main.login("wangjianguo", "hz123456");
        // getNextStartedService pops the oldest recorded start, so GpsService has to be the first
        // service started after the login.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the service is built from
        // the same Intent and driven through create and onStartCommand (flags 0, startId 1).
        ServiceController<GpsService> service = Robolectric.buildService(GpsService.class, started).create().startCommand(0, 1);

        final List<double[]> received = new ArrayList<>();
        // The receiver is registered before the fix is simulated, or the broadcast would not be
        // captured. A missing extra reads as 0, which the assertions below would reject.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(new double[]{intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)});
            }
        }, new IntentFilter("GPSData"), Context.RECEIVER_NOT_EXPORTED);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.97);
        here.setLongitude(118.87);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        await("location broadcast", () -> !received.isEmpty());
        // A tolerance of 1e-9 leaves room only for double rounding, so the broadcast must carry
        // the coordinates unchanged.
        assertEquals(28.97, received.get(0)[0], 1e-9);
        assertEquals(118.87, received.get(0)[1], 1e-9);

        // Destroying the main screen must request the stop that getNextStoppedService reports. The
        // service controller is then destroyed by hand.
        main.pause().stop().destroy();
        assertEquals(GpsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }
}
