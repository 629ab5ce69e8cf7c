/*
 * Foreground service that records a patrol's GPS track while a client is bound to it. Binding with
 * a recordCode extra loads the matching PatrolRecord and starts a worker thread. Every minTime
 * seconds, that thread reads the GPS provider's last known fix. It sends the fix through
 * DCLocationUtils.isBetterLocation, and an accepted fix is saved as a PatrolTrail linked to the
 * record. The bound client receives MyBinder, calls getService and setLocationCallBack, and is
 * then told of each accepted point or each miss. onDestroy clears isRunning to end the loop and
 * removes the foreground notification.
 */
package com.example.cityriverchiefoffice.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.PatrolRecord_Table;
import com.zendetor.riverchief.db.PatrolTrail;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.util.DCLocationUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.text.SimpleDateFormat;
import java.util.UUID;

public class SavePointsService extends Service {


    AlarmManager alarmManager = null;
    PendingIntent pendingIntent;
    PowerManager pm;
    PowerManager.WakeLock wakeLock = null;

    /**
     * Loop period in seconds; 10 gives Thread.sleep(10 * 1000), a 10000 ms pause between reads.
     */
    private int minTime = 10;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The last saved fix, and not merely the last fix read; each new fix is compared against it.
     */
    private Location lastLocation = null;


    private LocationManager mLocationManager;

    /**
     * Read by the worker thread on each pass and cleared in onDestroy, so the loop ends at its
     * next check, up to one sleep later.
     */
    private boolean isRunning = true;


    /**
     * Taken from the recordCode extra in onBind. If the extra is missing, patrolRecord stays null
     * and every saved trail point carries a null record.
     */
    private UUID patrolMainCode;
    private PatrolRecord patrolRecord;


    long triggerTime = 0L;

    @Override
    public void onCreate() {
        super.onCreate();
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, SavePointsService.class);
        pendingIntent = PendingIntent.getService(this, 0, i, 0);
        triggerTime = SystemClock.elapsedRealtime() + minTime * 1000;

        //8.0以后启动服务及前台通知
        Notification.Builder builder;
        // Android 8.0 and later need a notification channel before a notification can be built;
        // the channel id here is the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "miscellaneous",
                    NotificationManager.IMPORTANCE_DEFAULT);
            //是否开启指示灯
            notificationChannel.enableLights(true);
            //指示灯颜色
            notificationChannel.setLightColor(Color.BLUE);
            //是否在久按桌面图标时显示此渠道的通知
            notificationChannel.setShowBadge(true);
            //给NotificationManager对象设置此渠道
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setTicker(getResources().getString(R.string.app_name));
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText("GPS正在工作");
        builder.setSmallIcon(R.mipmap.ic_logo);
        Notification notification = builder.build();

        // startForeground with id 1111 keeps the service in the foreground while GPS is read;
        // stopForeground(true) in onDestroy removes this notification.
        startForeground(1111, notification);

    }


    public SavePointsService() {
    }

    LocationCallBack locationCallBack;

    /**
     * Both callback methods are invoked on the collectTrace worker thread, not the main thread, so
     * an implementation that touches views must post to the UI thread itself.
     */
    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }


    public class MyBinder extends Binder {
        public SavePointsService getService() {
            return SavePointsService.this;
        }
    }

    /**
     * newLocation receives each fix that was accepted and saved. notLocation fires both when GPS
     * has no fix and when a fix is rejected as not better.
     */
    public interface LocationCallBack {
        void newLocation(Location location);

        void notLocation();

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind call starts another collection thread, and all of those threads share
        // lastLocation and isRunning.
        mLocationManager = MyApplication.getInstance().getLocationManager();
        UUID code = (UUID) intent.getSerializableExtra("recordCode");
        patrolMainCode = code;

        if (patrolMainCode != null) {
            Log.e("patrolMainCode", patrolMainCode.toString());
            // DBFlow query by recordCode; querySingle yields null when no row matches, which
            // leaves trails unlinked.
            patrolRecord = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(patrolMainCode)).querySingle();
        }

        collectTrace().start();
        return new MyBinder();
    }

    public Thread collectTrace() {
        return new Thread(new Runnable() {

            @Override
            public void run() {
                while (isRunning) {

                    // While the screen is off, a wake lock with ACQUIRE_CAUSES_WAKEUP is taken and
                    // released at once, which turns the screen on before the read.
                    if (!pm.isScreenOn()) {
                        wakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK
                                        | PowerManager.ACQUIRE_CAUSES_WAKEUP),
                                SavePointsService.class.getName());
                        wakeLock.acquire();
                        wakeLock.release();
                    }

                    // If fine location permission is revoked, the service stops itself and this
                    // thread returns, ending collection for good.
                    if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        stopSelf();
                        return;
                    }

                    // Only the cached last GPS fix is read here. If that fix is unchanged between
                    // passes, isBetterLocation sees a time delta of 0 and an accuracy delta of 0,
                    // rejects it, and notLocation is called.
                    if (mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        saveTrace(location);
                    } else {
                        Log.e("SavePointsService", "cant get location");

                        if (locationCallBack != null) {
                            locationCallBack.notLocation();
                        }
                    }


                    try {
                        // An interrupt is only logged, and the loop keeps running while isRunning
                        // is true.
                        Thread.sleep(minTime * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void saveTrace(Location location) {

        // With no earlier saved point, lastLocation is null, and the fix is accepted only when it
        // is under two minutes old.
        boolean flage = DCLocationUtils.isBetterLocation(location, lastLocation);


        if (flage) {
            if (locationCallBack != null) {//实时更新坐标
                locationCallBack.newLocation(location);
            }
            Log.e("SavePointService", "save point ... ");
            PatrolTrail patrolTrail = new PatrolTrail();
            // Every Location field is stored as a string; time is the fix's epoch milliseconds.
            patrolTrail.accuracy = String.valueOf(location.getAccuracy());
            patrolTrail.bearing = String.valueOf(location.getBearing());
            patrolTrail.latitude = String.valueOf(location.getLatitude());
            patrolTrail.longitude = String.valueOf(location.getLongitude());
            patrolTrail.speed = String.valueOf(location.getSpeed());
            patrolTrail.time = String.valueOf(location.getTime());
            patrolTrail.setPatrolRecord(patrolRecord);
            patrolTrail.save();
            // Updated only after a save, so a rejected fix never becomes the comparison baseline.
            lastLocation = location;
        }else {
            if (locationCallBack != null) {
                locationCallBack.notLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (alarmManager != null) {
            // Cancels any alarm registered with the pendingIntent built in onCreate.
            alarmManager.cancel(pendingIntent);
        }
        stopForeground(true);
    }
}
