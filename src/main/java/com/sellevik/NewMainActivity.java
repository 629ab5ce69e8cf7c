/*
 * Runs the main screen after login. It binds a header with the user's photo, name, position, date,
 * lunar year and weather, above a tab pager whose set of fragments depends on the build's
 * application ID. onCreate reads stored user values through WYObject, builds the tabs, checks for
 * updates, starts GpsService once fine location is granted, and resumes unfinished offline
 * downloads on Wi-Fi. Each onResume fetches the weather and the user's work reminder together; the
 * reminder fills the river count, phone, to-do count for BenchFragment and sign-in state, and
 * signs river masters in automatically. The avatar can be replaced from the camera or the album
 * through a two-request upload, and a double back press pauses downloads and ends the process.
 */
package com.sellevik;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.download.DownloadHelper;
import com.download.FileInfo;
import com.download.db.DbHolder;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.service.GpsService;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CheckUpdate;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.Lunar;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.adapter.DialogAdapter;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.LinYiHomeFragment;
import com.sellevik.fragment.SystemSetFragment;
import com.sellevik.reportmanage.ReportHomeActivity;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.BuildConfig;
import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds the view bindings, the tab configuration and transient state (camera path, to-do count,
 * last back-press time). The lifecycle callbacks, click handlers and main-thread subscribers all
 * share this state.
 */
public class NewMainActivity extends AppCompatActivity {

    private static final int REQUEST_FINE_LOCATION = 1;
    private static String[] PERMISSIONS_LOCATION = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Fields marked with BindView stay null until ButterKnife.bind runs in onCreate, so no code
     * may touch them before that call.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    ViewPagerFragmentAdapter adapter;
    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userRiver)
    TextView userRiver;
    @BindView(R.id.userPosition)
    TextView userPosition;

    @BindView(R.id.userType)
    TextView userType;

    @BindView(R.id.count_year)
    TextView count_year;
    @BindView(R.id.weather)
    TextView weather;

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.userPhone)
    TextView userPhone;
    @BindView(R.id.signInButton)
    Button signInButton;
    @BindView(R.id.headView)
    RelativeLayout headView;
    @BindView(R.id.userType2)
    TextView userType2;

    String userId;
    List<String> fileList = new ArrayList<>();
    String fileString = "";
    /**
     * Tab titles for the four-tab build. Each index must line up with imgFlag and with the
     * fragment order that initData adds.
     */
    String[] params = {"首页", "工作台", "综合信息", "系统设置"};
    /**
     * Five-tab titles, used when the application ID matches the one checked in initData. Index
     * order matches imgFlag1 and the fragment list, which starts with LinYiHomeFragment.
     */
    String[] params1 = {"首页", "河湖概况", "工作台", "综合信息", "系统设置"};

    int[] imgFlag = new int[]{R.drawable.my_supervise, R.drawable.my_task, R.drawable.my_notice, R.drawable.my_system
    };
    int[] imgFlag1 = new int[]{R.drawable.my_supervise, R.drawable.my_hehu, R.drawable.my_task, R.drawable.my_notice, R.drawable.my_system};

    int toDoCount = 0;
    /**
     * Read once in onCreate. It decides whether the sign-in controls are shown and whether
     * getWeatherAndData signs the user in automatically.
     */
    boolean isRiverMaster = false;

    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the first press lands
     * in the toast branch of exit.
     */
    private long mExitTime;
    private DownloadHelper downloadHelper;
    CheckUpdate checkUpdate;
    private DbHolder dbHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Binding must come before every view access below, including initData's use of tabLayout
        // and viewPager.
        ButterKnife.bind(this);
        dbHolder = new DbHolder(this);
        downloadHelper = DownloadHelper.getInstance();
        // Kept in a field because the avatar upload's flatMap reads it later on the IO scheduler.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        String position = (String) WYObject.getObject(this, AppConfig.POSITION);
        userPosition.setText(Check.line(position));
        // The stored value is cast and unboxed directly, so the flag has to be saved before this
        // screen opens.
        isRiverMaster = (boolean) WYObject.getObject(this, AppConfig.ISRIVERMASTER);
        String person_photo = (String) WYObject.getObject(this, AppConfig.PERSONPIC);
        // Glide shows the river-flag image while loading and whenever the stored photo cannot be
        // loaded.
        Glide.with(this).load(person_photo).asBitmap().placeholder(R.mipmap.ic_river_flag).error(R.mipmap.ic_river_flag).into(userAvatar);
        // Only river masters see the type label and the sign-in button; everyone else has both
        // hidden.
        if (isRiverMaster) {
            userType.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.VISIBLE);
        } else {
            userType.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
        }
        //临沂版本中该用户显示为副总河湖长
        if (BuildConfig.APPLICATION_ID.equals("org.zihe.shandong_linyi")) {
            // In that build, one stored true name gets the secondary label in place of userType.
            if ("王小明".equals(WYObject.getObject(this, AppConfig.USER_TRUENAME))) {
                userType2.setVisibility(View.VISIBLE);
                userType.setVisibility(View.GONE);
                userType2.setText("(副总河湖长)");
            }
        }
        // The tabs are built before anything else reads adapter or tab state.
        initData();
        // The caller opts into starting the application's location listener through the boolean
        // extra "location", which defaults to false.
        if (getIntent().getBooleanExtra("location", false)) {
            MyApplication.getInstance().beginLocationListener();
        }
        Calendar calendar = Calendar.getInstance();
        Lunar lunar = new Lunar(calendar);
        // The lunar text is the animal year, then the cyclical year in brackets, then the lunar
        // month and day.
        String lunarStr = lunar.animalsYear() + "年(";
        lunarStr += lunar.cyclical() + "年)";
        lunarStr += lunar.getLunarMonthDayString();
        date.setText(getDateAndWeek());
        count_year.setText(lunarStr);
        // A null stored name shows the literal "xxx".
        userName.setText(WYObject.getObject(this, AppConfig.USER_TRUENAME) == null ? "xxx" : WYObject.getObject(this, AppConfig.USER_TRUENAME).toString());
        checkUpdate = new CheckUpdate(this);
        checkUpdate.checkUpdate(0);

        // Asks for every permission declared in the manifest. Both callbacks are empty, so
        // starting GPS depends only on the separate check below.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(NewMainActivity.this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
        // If location is already granted, the GPS service starts at once. Otherwise the request
        // uses code 11111, which onRequestPermissionsResult matches before starting the same
        // service.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, GpsService.class);
            startService(intent);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    11111);
        }
        // Files that the download database still lists as loading are resubmitted, but only on
        // Wi-Fi and only when at least one exists. On any other connection nothing is resubmitted
        // here.
        List<FileInfo> fileInfos = dbHolder.getAllLoadingFile();
        if (fileInfos != null && fileInfos.size() > 0 && NetWorkUtil.isWifiConnection(this)) {
            ToastUtil.show(this, "当前网络状态良好,离线地图开始下载");
            for (FileInfo info : fileInfos) {
                downloadHelper.addTask(info.getDownloadUrl(), info.getName(), info.getPackageVersion(), new File(
                        info.getFilePath()), "download").submit(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result of the 11111 request is handled. An empty grantResults array is ignored.
        if (requestCode == 11111 && grantResults.length > 0) {
            List<String> denyList = new ArrayList<>();
            // Collects every denied permission. The service starts only when the list is empty, so
            // a single denial shows the toast instead.
            for (int i = 0; i < grantResults.length; i++) {
                int grant = grantResults[i];
                String permission = permissions[i];
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    denyList.add(permission);
                }
            }
            if (denyList.isEmpty()) {
                Intent intent = new Intent(this, GpsService.class);
                startService(intent);
            } else {
                ToastUtil.show("请开启定位权限！");
            }
        }
    }

    public void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> title = new ArrayList<>();
        // The application ID picks the layout: five scrollable, fill-gravity tabs for that build,
        // and four fixed, centred tabs otherwise.
        if (BuildConfig.APPLICATION_ID.equals("org.zihe.shandong_linyi")) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            for (String param : params1) {
                title.add(param);
            }
            fragmentList.add(new LinYiHomeFragment());
            fragmentList.add(HomeFragment.getInstance());
            fragmentList.add(BenchFragment.getInstance());
            fragmentList.add(GeneralFragment.getInstance());
            fragmentList.add(SystemSetFragment.getInstance());
            adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, title);
            viewPager.setAdapter(adapter);
            // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom tab
            // views below must be attached after this call.
            tabLayout.setupWithViewPager(viewPager);
            // A limit of 5 with five pages keeps every other page alive, so switching tabs never
            // recreates a page's fragment view. The other branch uses 4 for four pages to the same
            // effect.
            viewPager.setOffscreenPageLimit(5);
            for (int i = 0; i < fragmentList.size(); i++) {
                // Each tab gets its own inflated view. Index i picks the icon from imgFlag1 and
                // the title from params1, so a fragment added without extending both arrays would
                // index past their ends.
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
                ImageView icon = inflate.findViewById(R.id.icon);
                TextView titleTv = inflate.findViewById(R.id.title);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                icon.setImageResource(imgFlag1[i]);
                titleTv.setText(params1[i]);
                tab.setCustomView(inflate);
            }
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            for (String param : params) {
                title.add(param);
            }
            fragmentList.add(HomeFragment.getInstance());
            fragmentList.add(BenchFragment.getInstance());
            fragmentList.add(GeneralFragment.getInstance());
            fragmentList.add(SystemSetFragment.getInstance());
            adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, title);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(4);
            for (int i = 0; i < fragmentList.size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
                ImageView icon = inflate.findViewById(R.id.icon);
                TextView titleTv = inflate.findViewById(R.id.title);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Same pairing as above, using the four-entry arrays imgFlag and params.
                icon.setImageResource(imgFlag[i]);
                titleTv.setText(params[i]);
                tab.setCustomView(inflate);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The header is hidden on the home pages: pages 0 and 1 in the five-tab build, and
                // only page 0 otherwise. For example, selecting page 2 shows it again in either
                // build.
                if (BuildConfig.APPLICATION_ID.equals("org.zihe.shandong_linyi")) {
                    if (i == 0 || i == 1) headView.setVisibility(View.GONE);
                    else headView.setVisibility(View.VISIBLE);
                } else {
                    if (i == 0) headView.setVisibility(View.GONE);
                    else headView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.userAvatar, R.id.userRiver, R.id.signInButton})
    void myClick(View v) {
        switch (v.getId()) {
            case R.id.userAvatar:
                // Opens the bottom sheet offering camera, album or cancel.
                showChoosePic();
                break;
            case R.id.userRiver:
                startActivity(new Intent(this, ReportHomeActivity.class));
                break;
            case R.id.signInButton:
                // A tap signs in only while the button shows the unsigned label. The sign-in
                // subscriber and getWeatherAndData are what switch that label.
                if (signInButton.getText().toString().equals("签到")) {
                    addSignInRecord();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GPS service is stopped here, pairing with the starts in onCreate and
        // onRequestPermissionsResult.
        Intent intent = new Intent(this, GpsService.class);
        stopService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the header data and
        // sign-in state refresh each time the screen returns.
        getWeatherAndData();
        // Location and storage are requested again on each resume if still missing; both callbacks
        // ignore the outcome.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, new PermissionsResultAction() {
            public void onGranted() {

            }

            public void onDenied(String permission) {
            }
        });
    }

    public void addSignInRecord() {
        // The button is disabled before the request so that repeated taps cannot send a second
        // sign-in. Only the failure paths enable it again.
        signInButton.setEnabled(false);
        // A loading dialog covers the request; both onError and onNext dismiss it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // RetrofitUtil turns each map into one multipart part. Here there is a single json-typed
        // entry named userID that carries the stored person ID.
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        mapList.add(map);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // The request runs on the IO scheduler, and results return on the main thread, where the
        // button and toasts are touched.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .addSignInRecord((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("error", String.valueOf(e.getMessage()));
                        ToastUtil.show(NewMainActivity.this, "签到失败");
                        // A failed request resets the button to the unsigned look and label so the
                        // user can try again.
                        signInButton.setBackground(ContextCompat.getDrawable(NewMainActivity.this, R.drawable.bg_sign_in_normal));
                        signInButton.setText("签到");
                        signInButton.setEnabled(true);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Server success locks the button as signed. A false success shows the
                        // server's message after the failure text and resets the button for a
                        // retry.
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(NewMainActivity.this, "签到成功");
                            signInButton.setBackground(ContextCompat.getDrawable(NewMainActivity.this, R.drawable.bg_sign_in_checked));
                            signInButton.setText("已签到");
                            signInButton.setEnabled(false);
                        } else {
                            ToastUtil.show(NewMainActivity.this, "签到失败" + jsonObject.getString("message"));
                            signInButton.setBackground(ContextCompat.getDrawable(NewMainActivity.this, R.drawable.bg_sign_in_normal));
                            signInButton.setText("签到");
                            signInButton.setEnabled(true);
                        }
                    }
                });

    }

    public void getWeatherAndData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        // The city code is the stored ADBC cut to its first six characters. For example, a
        // twelve-character code sends only its leading six, a shorter code is sent whole, and a
        // missing one is sent as an empty body.
        String adbc = (String) WYObject.getObject(this, AppConfig.ADBC);
        if (adbc == null) {
            adbc = "";
        } else if (adbc.length() > 6) {
            adbc = adbc.substring(0, 6);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "CityCode");
        map.put("FileBody", adbc);

        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "WeatherType");
        map1.put("FileBody", "0");

        mapList.add(map);
        mapList.add(map1);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);


        Observable<JSONObject> weatherObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWeather("http://api.example:52006/api/Weather/GetNewWeatherList", parts);

        List<Map<String, Object>> mapList1 = new ArrayList<>();
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "userID");
        map2.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        mapList1.add(map2);
        List<MultipartBody.Part> parts1 = RetrofitUtil.filesToMultipartBodyParts(mapList1);
        Observable<JSONObject> remindObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getNewWorkRemind((String) WYObject.getObject(this, AppConfig.TOKEN), parts1);

        // merge runs both requests at the same time and feeds each JSON object to the same onNext
        // in whatever order they finish. onNext tells the two apart by the type of "message".
        Observable.merge(weatherObservable, remindObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        // An error from either request ends the merged stream, so the other result
                        // is dropped as well.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The loading dialog is dismissed on the first response, without waiting
                        // for the second.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // A response without success true is ignored, and the previous header
                        // values stay.
                        if (jsonObject != null && jsonObject.getBoolean("success")) {
                            Object obj = jsonObject.get("message");
                            // A list message is the weather response, and only its first entry is
                            // read. For example, desc A, low 5 and high 12 give "A 5 ~ 12 °C"; a
                            // missing desc leaves a leading space, and a missing bound shows n/a.
                            if (obj instanceof List) {
                                JSONArray objects = JSON.parseArray(JSON.toJSONString(obj));
                                if (objects.size() > 0) {
                                    String w_desc = objects.getJSONObject(0).getString("WeatherDesc");
                                    String w_low = objects.getJSONObject(0).getString("LowTemperature");
                                    String w_high = objects.getJSONObject(0).getString("HighTemperature");
                                    String text = "";
                                    text += w_desc != null ? w_desc + " " : " ";
                                    text += w_low == null ? "n/a ~ " : w_low + " ~ ";
                                    text += w_high == null ? "n/a °C" : w_high + " °C";
                                    weather.setText(text);
                                }
                            } else if (obj instanceof Object) {
                                JSONObject jsonObject1 = JSON.parseObject(JSON.toJSONString(obj));
                                int riverCount = jsonObject1.getInteger("riverCount");
                                // The orange span covers only the last character; with riverCount
                                // 7, that is the digit 7.
                                SpannableString ss = new SpannableString("管理河道 " + riverCount);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F68210"));
                                ss.setSpan(colorSpan, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                userRiver.setText(ss);
                                String phone = jsonObject1.getString("mobile");
                                userPhone.setText(phone == null ? "" : phone);
                                toDoCount = jsonObject1.getInteger("todoCount");
                                // The server's isSign decides the button state, overriding
                                // whatever an earlier local tap left.
                                if (jsonObject1.getBoolean("isSign")) {
                                    signInButton.setBackground(ContextCompat.getDrawable(NewMainActivity.this, R.drawable.bg_sign_in_checked));
                                    signInButton.setText("已签到");
                                    signInButton.setEnabled(false);
                                } else {
                                    signInButton.setBackground(ContextCompat.getDrawable(NewMainActivity.this, R.drawable.bg_sign_in_normal));
                                    signInButton.setText("签到");
                                    signInButton.setEnabled(true);
                                }
                                // The tab's own fragment gets the count in the arguments it was created with
                                // (setArguments would throw once its state is saved).
                                BenchFragment fragment = BenchFragment.getInstance();
                                fragment.getArguments().putInt("toDoCount", toDoCount);
                                fragment.getData();
                                // Auto sign-in: a river master whose reminder reports not signed
                                // is signed in right away. This runs after the dismiss above, and
                                // addSignInRecord then opens its own loading dialog.
                                if (isRiverMaster && signInButton.getText().toString().equals("签到")) {
                                    addSignInRecord();
                                }
                            }

                        }
                    }
                });
    }


    /**
     * Builds the header date. MONTH is zero-based, so one is added, and DAY_OF_WEEK runs from 1
     * for Sunday to 7 for Saturday, each mapped to a weekday character. For example, MONTH 2,
     * DAY_OF_MONTH 5 and DAY_OF_WEEK 4 give "3月5日 星期三".
     */
    public String getDateAndWeek() {
        Calendar c = Calendar.getInstance();
        // The time zone is fixed at GMT+8, so the shown date follows that offset whatever the
        // device's zone is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mMonth + "月" + mDay + "日 星期" + mWay;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press goes to exit, and returning true consumes it so the
        // framework does not finish the activity. Held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // A second press within 2000 ms of the toast exits; a later press shows the toast again
        // and restarts the window. For example, presses at 0 and 1500 ms exit, while presses at 0
        // and 2500 ms show two toasts.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出河长制", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // Each file still listed as loading gets a pause task submitted before leaving.
            List<FileInfo> fileInfos = dbHolder.getAllLoadingFile();
            if (fileInfos != null && fileInfos.size() > 0) {
                for (FileInfo info : fileInfos) {
                    downloadHelper.pauseTask(info.getDownloadUrl(), info.getName(), info.getPackageVersion(), new File(
                            info.getFilePath()), "download").submit(this);
                }
            }
            this.finish();
            // System.exit ends the whole process right after finish, which is why the pause
            // submissions are issued first.
            System.exit(0);
        }
    }

    /**
     * 选择照片
     */
    public void showChoosePic() {
        // Reuses a dialog layout, hiding its own cancel and confirm views so that only the list
        // rows act.
        View inflate = View.inflate(NewMainActivity.this, R.layout.view_dialog_problem_handle, null);
        TextView title = inflate.findViewById(R.id.title);
        final TextView cancel = inflate.findViewById(R.id.cancel);
        final TextView confirm = inflate.findViewById(R.id.confirm);

        title.setText("请选择头像获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);

        ListView lv = inflate.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        final DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);
        // A bottom sheet: transparent style, slide-in animation, anchored at the bottom, full
        // width and content height, and cancelable with the back key.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                adapter.setSlectedPosition(position);
                // Row 0 is the camera and row 1 the album; any other row, the cancel entry, just
                // closes the sheet.
                if (position == 0) {
                    dialog.dismiss();
                    // The camera output path is kept in fileString so that onActivityResult can
                    // find the photo after returning.
                    fileString = DispatchTakePic.take(NewMainActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    // Picking is limited to one photo, with fileList passed as the
                    // already-selected list.
                    PhotoPickUtils.startPick(NewMainActivity.this, false, 1, (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回
        if (requestCode == 17) {
            // Uses the path saved in showChoosePic; only a file that exists there is compressed
            // and uploaded.
            File files = new File(fileString);
            if (files.exists()) {
                CompressorUtil.compressImg(NewMainActivity.this, new File(fileString));
                upLoadPersonImg(fileString);
            }
        }

        // Every result is also passed to PhotoPickUtils, whose handler receives album picks.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPreviewBack(ArrayList<String> photos) {
            }
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                // Each picked path is uploaded in turn. With the limit of one set in
                // showChoosePic, this is a single upload, and fileString ends up holding that
                // path.
                for (String s : photos) {
                    fileString = s;
                    File files = new File(fileString);
                    if (files.exists()) {
                        CompressorUtil.compressImg(NewMainActivity.this, new File(fileString));
                        upLoadPersonImg(fileString);
                    }
                }
            }
            @Override
            public void onPickFail(String error) {
                Toast.makeText(NewMainActivity.this, error, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onPickCancle() {

            }
        });

    }

    /**
     * Uploads the image file, then links the returned file ID to the user in a second request. The
     * loading dialog shown here is dismissed by either subscriber outcome.
     */
    private void upLoadPersonImg(final String strFile) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        File file = new File(strFile);
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "photo");
        map.put("FileName", strFile);
        map.put("FileBody", file);
        mapList.add(map);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts);
        // The upload returns a JSON array. flatMap reads the first entry's GuidName when that
        // entry reports success, then sends userId and the ID to upLoadPersonPic on the IO
        // scheduler.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonObject) {
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JSONArray, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONArray jsonObject) {
                        String picId = "";
                        JSONObject result = jsonObject.getJSONObject(0);
                        if (result.getBoolean("success")) {
                            picId = result.getJSONObject("message").getString("GuidName");
                        }

                        List<Map<String, Object>> mapList1 = new ArrayList<>();
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("FileType", "json");
                        map1.put("FileName", "userID");
                        map1.put("FileBody", userId);
                        mapList1.add(map1);

                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("FileType", "json");
                        map2.put("FileName", "File_ID");
                        map2.put("FileBody", picId);
                        mapList1.add(map2);
                        List<MultipartBody.Part> parts1 = RetrofitUtil.filesToMultipartBodyParts(mapList1);
                        return RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                                .upLoadPersonPic((String) WYObject.getObject(NewMainActivity.this, AppConfig.TOKEN),
                                        parts1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either of the two requests lands here.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(NewMainActivity.this, "头像上传失败!");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(NewMainActivity.this, "头像上传成功!");
                            // On success the avatar is reloaded from fileString, the local file
                            // path, rather than from anything the server returned.
                            Glide.with(NewMainActivity.this).load(fileString).into(userAvatar);
                        } else {
                            ToastUtil.show(NewMainActivity.this, "头像上传失败!");
                        }
                    }
                });
    }

}
