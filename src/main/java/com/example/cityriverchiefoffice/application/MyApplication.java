package com.example.cityriverchiefoffice.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that has none at hand.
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
    }
}
