/*
 * Shows a detail screen for one water body with two parts: a tab pager, and a navigation button
 * that gives a driving route to an installed map app. The pager's titles and pages depend on a
 * water type code from the launching intent. init registers a receiver for "GPSData" broadcasts
 * that keep the user's own position current. It then creates the adapter, asks the server for the
 * water body's record, and fills the pages through initParams. onNewIntent refills the pages from
 * a new intent. The server reply supplies the route's destination, and a failed request or a
 * missing position hides the navigation button.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.RiverDetailBean;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.BaseRiverInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverPolicyFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.base.BaseActivity;
import com.sellevik.home.fragment.PatrolProblemFragment;
import com.sellevik.home.fragment.PatrolRecordFragment;
import com.sellevik.home.fragment.SectionWaterQualityFragment;
import com.sellevik.home.fragment.YiHuYiDangFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RiverDetailInfoActivity extends BaseActivity {
    String riverId;
    String userId;
    @BindView(R.id.tabLayout)
    TabLayout tableLayout;
    @BindView(R.id.riverName)
    TextView riverName;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> fragmentList;
    List<String> titleList;
    ViewPagerFragmentAdapter pagerFragmentAdapter;

    @BindView(R.id.navigationLayout)
    LinearLayout navigationLayout;
    /**
     * A value of 0.0 means the position is not yet known, and the navigation click will not start
     * a route while either value is 0.0.
     */
    double selfLat = 0.0;
    double selfLon = 0.0;
    MyBroadcast myBroadcast;
    /**
     * This empty default is replaced by the intent's value in initParams.
     */
    String waterTypeCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_river_detail_info;
    }

    @Override
    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GPSData");
        myBroadcast = new MyBroadcast();
        registerReceiver(myBroadcast, intentFilter);

        // userId and riverId must be read before getRemote, which sends both to the server.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        riverId = getIntent().getExtras().getString("riverId");
        tableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置TableLayout的模式  滚动模式
        tableLayout.setTabGravity(TabLayout.GRAVITY_FILL);//设置TabLayout的对齐方式 填充
        // Each known water type gets six pages, so a limit of 6 keeps all of them created.
        viewPager.setOffscreenPageLimit(6);

        // The real page and title lists are supplied afterwards by initParams through setData.
        pagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerFragmentAdapter);
        tableLayout.setupWithViewPager(viewPager);

        // The request is asynchronous, so its reply arrives on the main thread after initParams
        // has already run.
        getRemote();
        initParams(getIntent());
    }

    private void initParams(Intent intent) {
        // Fresh lists are made on every call, so a new intent replaces the pages instead of
        // appending to them.
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        riverName.setText(bundle.getString("riverName"));
        waterTypeCode = bundle.getString("waterTypeCode");
        // Each of the three known codes gives six titles that differ only in the fourth and fifth.
        // Any other code adds no titles and no pages.
        switch (waterTypeCode) {
            case "0333499C-87F3-4000-A95D-FE6425FF78E3":
                titleList.add("基础信息");
                titleList.add("巡查记录");
                titleList.add("问题记录");
                titleList.add("一河一策");
                titleList.add("一河一档");
                titleList.add("断面水质");
                break;
            case "BAA26C01-380C-45FB-A165-FABEE7AEA255":
                titleList.add("基础信息");
                titleList.add("巡查记录");
                titleList.add("问题记录");
                titleList.add("一湖一策");
                titleList.add("一湖一档");
                titleList.add("断面水质");
                break;
            case "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E":
                titleList.add("基础信息");
                titleList.add("巡查记录");
                titleList.add("问题记录");
                titleList.add("一库一策");
                titleList.add("一库一档");
                titleList.add("断面水质");
                break;
        }
        // Bundle.getDouble returns 0.0 for a missing key, so without these extras the position
        // stays unknown until a GPSData broadcast arrives.
        selfLat = bundle.getDouble("selfLat");
        selfLon = bundle.getDouble("selfLon");

        // All three codes get the same six fragment types, in the same order as the titles, so
        // page i pairs with title i.
        switch (waterTypeCode) {
            case "0333499C-87F3-4000-A95D-FE6425FF78E3":
            case "BAA26C01-380C-45FB-A165-FABEE7AEA255":
                fragmentList.add(new BaseRiverInfoFragment());
                fragmentList.add(new PatrolRecordFragment());
                fragmentList.add(new PatrolProblemFragment());
                fragmentList.add(new RiverPolicyFragment());
                fragmentList.add(new YiHuYiDangFragment());
                fragmentList.add(new SectionWaterQualityFragment());
                break;
            case "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E":
                fragmentList.add(new BaseRiverInfoFragment());
                fragmentList.add(new PatrolRecordFragment());
                fragmentList.add(new PatrolProblemFragment());
                fragmentList.add(new RiverPolicyFragment());
                fragmentList.add(new YiHuYiDangFragment());
                fragmentList.add(new SectionWaterQualityFragment());
                break;
        }
        // Both lists are handed over together so their indexes stay aligned.
        pagerFragmentAdapter.setData(fragmentList, titleList);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras are merged into the stored intent so later getIntent calls see them;
        // initParams reads the new intent directly.
        getIntent().putExtras(intent);
        initParams(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in init.
        unregisterReceiver(myBroadcast);
    }

    @OnClick({R.id.finishBack, R.id.navigationLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.finishBack:
                finish();
                break;
            case R.id.navigationLayout:
                // For example, if no coordinates came in the intent and no broadcast has arrived,
                // both values are 0.0 and the user is asked to wait.
                if (selfLat == 0.0 || selfLon == 0.0) {
                    ToastUtil.show("正在获取您所在的位置，请稍后！");
                } else {
                    Intent intent = new Intent();
                    // The first map package found is used, and the second is tried only if the
                    // first is absent. This URI passes origin and destination as "lat,lon" pairs
                    // and declares them as WGS84 coordinates.
                    if (isAvailable(this, "com.baidu.BaiduMap")) {
                        intent.setData(Uri.parse("baidumap://map/direction?origin=" + selfLat + "," + selfLon + "&destination=" + latitude + "," + longitude + "&mode=driving&coord_type=wgs84"));
                        startActivity(intent);
                    } else if (isAvailable(this, "com.autonavi.minimap")) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // This app's route URI takes the start and destination as separate
                        // latitude and longitude parameters.
                        Uri uri = Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=" + selfLat + "&slon=" + selfLon + "&sname=我的位置&did=BGVIS2&dlat=" + latitude + "&dlon=" + longitude + "&dname=目标地点&dev=0&t=0");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("您的手机中还未安装百度或高德地图，请下载安装！");
                    }
                }
                break;
        }
    }

    /**
     * Collects the name of every installed package and checks the list for the given name; if the
     * package list is null, the result is false.
     */
    private boolean isAvailable(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Destination coordinates, taken from the first position point in the server reply; they stay
     * 0 until a reply sets them.
     */
    double latitude = 0;
    double longitude = 0;

    //获取远程数据
    public void getRemote() {
        // The request body is two JSON parts, the user id and the river id, which are turned into
        // multipart parts.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map_userId = new HashMap<String, Object>();
        Map<String, Object> map_rid = new HashMap<String, Object>();
        map_userId.put("FileType", "json");
        map_userId.put("FileName", "userID");
        map_userId.put("FileBody", userId);
        map_rid.put("FileType", "json");
        map_rid.put("FileName", "River_ID");
        map_rid.put("FileBody", riverId);
        list.add(map_userId);
        list.add(map_rid);
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(list);

        ServiceAPI service = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The request runs on an IO thread and its results arrive on the main thread, so the
        // callbacks can change views directly.
        service.getRiverByID(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error hides navigation, because no destination can be known.
                        navigationLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A reply whose success flag is false also hides navigation.
                        boolean flag = jsonObject.getBoolean("success");
                        if (flag) {
                            // Concatenating with an empty string turns the object into its JSON
                            // text, which is then parsed again into the bean.
                            String jsonObjectStr = "" + jsonObject;
                            RiverDetailBean bean = JSON.parseObject(jsonObjectStr, RiverDetailBean.class);
                            List<RiverDetailBean.MessageBean.ListRiverPositionPtsBean> listRiverPositionPts = bean.getMessage().getListRiverPositionPts();
                            // Only the first position point is used. An empty list leaves the
                            // destination unchanged, which is 0 on the first load.
                            if (listRiverPositionPts.size() > 0) {
                                RiverDetailBean.MessageBean.ListRiverPositionPtsBean positionPtsBean = listRiverPositionPts.get(0);
                                latitude = positionPtsBean.getLatitude();
                                longitude = positionPtsBean.getLongitude();
                            }
                            // A destination latitude still at 0.0, such as when no points came
                            // back, hides the navigation button.
                            if (String.valueOf(latitude) == null || String.valueOf(latitude).equals("0.0")) {
                                navigationLayout.setVisibility(View.GONE);
                            }
                        } else {
                            navigationLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reads the latitude and longitude extras with a default of 0, so a broadcast without them
     * puts the position back to unknown.
     */
    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                selfLat = intent.getDoubleExtra("latitude", 0);
                selfLon = intent.getDoubleExtra("longitude", 0);
            }
        }
    }
}
