/*
 * Lazily builds one wrapper and its OkHttpClient on the first getInstance call; synchronized keeps
 * two threads from each making a client, and later calls return the same one.
 */
package com.example.cityriverchiefoffice.retrofit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app's Retrofit shares (RetrofitUtil.defaultOkHttpClient's settings).
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient okHttpClient = RetrofitUtil.defaultOkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
