package com.example.cityriverchiefoffice.application;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The app's Application: keeps the application context for code that has none at hand and opens the databases.
 */
public class MyApplication extends Application {

    public static Context context;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // AppDatabase (patrols) and ReportDataBase (reports)
        FlowManager.init(new FlowConfig.Builder(this).build());
    }
}
