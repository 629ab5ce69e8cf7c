/*
 * Builds the app's shared Retrofit instance and turns lists of file-description maps into
 * multipart upload pieces. getRetrofit creates one Retrofit on its first call and returns that
 * same object afterward. That instance pairs the OkHttpUtils client and AppConfig.BASE_URL with
 * fastjson body conversion and RxJava call adaption. Both converters read each map by the keys
 * FileType, FileName and FileBody, and a map without FileType makes the equals call throw. The two
 * converters give the same input different shapes: a list of parts, or a map from part name to
 * body.
 */
package com.example.cityriverchiefoffice.retrofit;

import com.example.cityriverchiefoffice.application.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

public class RetrofitUtil {
    private static Retrofit retrofit = null;

    /**
     * The instance is built once and reused, so changes to the base URL or client take effect only
     * before the first call.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(OkHttpUtils.getInstance().getOkHttpClient())
                    .baseUrl(AppConfig.BASE_URL)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Returns a new client on every call, with a 5 s connect timeout and 10 s read and write
     * timeouts; Level.BODY logs headers plus full request and response bodies.
     */
    public static OkHttpClient defaultOkHttpClient() {

        //日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //设置请求的内容，BODY全部都打印
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //builder
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true) //设置断线重连
                .build();

        return okHttpClient;
    }


    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<Map<String, Object>> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        for (Map<String, Object> file : files) {


            // Photo parts get an empty form field name and voice parts the name voice, and both
            // send the File in FileBody under FileName. A json entry becomes a plain text field
            // named by FileName, holding FileBody's string form. Any other FileType is skipped.
            if (file.get("FileType").equals("photo")) {
                RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), (File) file.get("FileBody"));
                MultipartBody.Part body = MultipartBody.Part.createFormData("", file.get("FileName").toString(), image);
                parts.add(body);
            } else if (file.get("FileType").equals("voice")) {
                RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), (File) file.get("FileBody"));
                MultipartBody.Part body = MultipartBody.Part.createFormData("voice", file.get("FileName").toString(), image);
                parts.add(body);
            } else if (file.get("FileType").equals("json")) {
                MultipartBody.Part body = MultipartBody.Part.createFormData(file.get("FileName").toString(), file.get("FileBody") + "");
                parts.add(body);
            }

        }
        return parts;
    }

    public static Map<String, RequestBody> filesToBodyParts(List<Map<String, Object>> files) {
        Map<String, RequestBody> result = new HashMap<>();
        for (Map<String, Object> file : files) {
            // Every entry is treated as a file here: any type other than voice, json included,
            // keeps the key image, and FileBody must be a File or the cast throws.
            String Key = "image";
            if (file.get("FileType").equals("photo")) {
                Key = "image";
            } else if (file.get("FileType").equals("voice")) {
                Key = "voice";
            }
            RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), (File) file.get("FileBody"));
            // In a Retrofit part map each key is written inside name="..." of the
            // Content-Disposition header, so this suffix adds a filename; photo a.jpg gives
            // name="image";filename="a.jpg". Two entries with the same type and file name map to
            // one key, and the later entry wins.
            result.put(Key + "\";filename=\"" + file.get("FileName").toString() + "\"", image);
        }
        return result;
    }


}
