/*
 * Shows a paged, pull-to-refresh list of river water-quality rows fetched from a multipart web
 * service. init reads filter values from the launching intent's extras, binds an AttentionAdapter
 * to the list and requests the first page. Swiping down resets the offset and swaps in a fresh
 * adapter, while pulling up requests the next page from the current offset. Each request pairs the
 * names in params with values built in the same order, sends them as parts and appends the parsed
 * rows on success. A "GPSData" broadcast receiver, registered in init and unregistered in
 * onDestroy, updates the coordinates that later requests send.
 */
package com.sellevik.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.AttentionAdapter;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.RiverWaterQualityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import retrofit2.Retrofit;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RiverListActivity extends BaseActivity
{
    @BindView(R.id.swipeLayout)
    SwipeRefreshPullLayout swipeLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.title)
    TextView titleTv;

    /**
     * Holds every request subscription so that onDestroy can cancel them together and no callback
     * touches the views of a finished activity.
     */
    CompositeSubscription compositeSubscription;

    // 刷新，加载
    boolean isRefreshing = false,isLoading = false;

    // 分页参数
    int pageSize = 20,rowStart = 0;

    // 添加河道参数
    String waterType = "";
    String waterTypeName = "";

    // 请求接口参数
    /*
    * @param userID  用户id
    * @param Admin_Div_Code  行政区划
    * @param Search_Key  搜索关键字
    * @param longitude  经度
    * @param latitude  纬度
    * @param RowStart  从多少行开始
    * @param PageSize  页量
    * @param Is_Self_And_Children  是否查询自己和以下
    * @param Is_Cur_AdvLevel  是否查询当前，往下
    * @param River_Type  河道类型
    * @param Basin_ID  流域ID
    * @param Water_Area_Type  可以传河道、湖库、海湾
    * */
    String params[] = new String[]{"userID", "Admin_Div_Code", "Search_Key", "longitude", "latitude", "RowStart", "PageSize", "Is_Self_And_Children", "Is_Cur_AdvLevel", "River_Type", "Basin_ID", "Water_Area_Type"};
    /**
     * These filter values default to empty or false and are overwritten in init only when the
     * matching extra is present; isSelfAndChildren is never reassigned, so it is always sent as
     * "false".
     */
    String userId = "";
    String adminCode = "";
    String searchKey = "";
    String isSelfAndChildren = "false";
    String riverTypeCode = "";
    String basinId = "";
    boolean isCurAdvLevel = false;

    AttentionAdapter adapter;
    /**
     * Both start at 0.0 and change only when a "GPSData" broadcast carries extras, so a request
     * built before the first broadcast sends 0.0 for both.
     */
    double latitude,longitude;   // 经纬度

    MBroadcastReceiver mBroadcastReceiver;  // 广播接收器

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_river_list;
    }

    @Override
    public void init()
    {
        // 初始化广播
        mBroadcastReceiver = new MBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("GPSData");
        registerReceiver(mBroadcastReceiver,filter);

        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // Each extra below is optional: its field keeps the default when the key is absent.
        Bundle b = this.getIntent().getExtras();
        if (b.getString("adminCode") != null)
        {
            adminCode = b.getString("adminCode");
        }

        if (b.getString("title") != null)
        {
            titleTv.setText(b.getString("title"));
        }

        if (b.getString("Search_Type") != null)
        {
            String searchType = b.getString("Search_Type");
            // Search_Type "2" sets isCurAdvLevel to true and "1" sets it to false; any other value
            // leaves the default false.
            if (searchType.equals("1"))
            {
                isCurAdvLevel = false;
            }
            else if (searchType.equals("2"))
            {
                isCurAdvLevel = true;
            }
        }

        if (b.getString("Basin_ID") != null)
        {
            basinId = b.getString("Basin_ID");
        }

        if (b.getString("waterType") != null)
        {
            waterType = b.getString("waterType");
        }

        if (b.getString("waterTypeName") != null)
        {
            waterTypeName = b.getString("waterTypeName");
        }

        if (b.getString("River_Type_Code") != null)
        {
            riverTypeCode = b.getString("River_Type_Code");
        }

        // A search key overrides the earlier filters: it clears the river type and replaces
        // adminCode with the value stored under AppConfig.ADBC, so this block has to stay after
        // the adminCode and River_Type_Code reads for the override to win.
        if (b.getString("searchKey") != null)
        {
            searchKey = b.getString("searchKey");
            riverTypeCode = "";
            adminCode = (String)WYObject.getObject(this,AppConfig.ADBC);
        }

        compositeSubscription = new CompositeSubscription();

        adapter = new AttentionAdapter(this);
        listView.setAdapter(adapter);
        // ListView shows noDataView whenever the adapter reports zero items, for example before
        // the first page arrives or when a search matches nothing.
        listView.setEmptyView(findViewById(R.id.noDataView));
        setProperty();
        getData();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.back})
    void click(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Pairs with registerReceiver in init; clear() unsubscribes any pending request so its
        // callbacks never run against a destroyed activity.
        unregisterReceiver(mBroadcastReceiver);
        compositeSubscription.clear();
    }

    private void setProperty()
    {
        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeLayout.setRefreshing(false);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh restarts paging at offset 0 and installs a new, empty adapter, because
                // addData appends: reusing the old adapter would show page one twice.
                isRefreshing = true;
                rowStart = 0;

                adapter = new AttentionAdapter(RiverListActivity.this);
                listView.setAdapter(adapter);

                getData();
            }
        });

        swipeLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more reuses the current rowStart, which onNext advances by pageSize
                // after each successful page, e.g. 0, then 20, then 40.
                isLoading = true;
                getData();
            }
        });
    }

    private void getData()
    {
        // The loading dialog is shown for every request and dismissed in both onError and onNext.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // Values must be added in the same order as the names in params, because the loop below
        // pairs params[i] with ParList.get(i). Both hold 12 entries; a shorter list would throw
        // IndexOutOfBoundsException, and a reordered one would send values under the wrong names.
        // The Water_Area_Type slot carries waterType.
        List<Object> ParList = new ArrayList<>();
        ParList.add(userId);
        ParList.add(adminCode);
        ParList.add(searchKey);
        ParList.add(longitude);
        ParList.add(latitude);
        ParList.add(rowStart);
        ParList.add(pageSize);
        ParList.add(isSelfAndChildren);
        ParList.add(isCurAdvLevel);
        ParList.add(riverTypeCode);
        ParList.add(basinId);
        ParList.add(waterType);

        // Each parameter becomes a map with FileType "json", FileName set to its name and FileBody
        // set to its value, which RetrofitUtil.filesToMultipartBodyParts turns into the request's
        // parts.
        List<Map<String, Object>> paramsObject = new ArrayList<>();
        for (int i = 0; i < params.length; i++)
        {
            Map<String, Object> paramObject = new HashMap<>();
            paramObject.put("FileType", "json");
            paramObject.put("FileName", params[i]);
            paramObject.put("FileBody", ParList.get(i));
            paramsObject.add(paramObject);
        }

        List<MultipartBody.Part> par = RetrofitUtil.filesToMultipartBodyParts(paramsObject);

        Retrofit retrofit = RetrofitUtil.getRetrofit();
        ServiceAPI service = retrofit.create(ServiceAPI.class);

        // The call runs on the io scheduler and its results arrive on the Android main thread, so
        // the callbacks may update views directly.
        Subscription subscription = service.getRiverWaterQualityPageList(par)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>()
                {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure rowStart is not advanced, so the next pull-up asks for the
                        // same page again; both indicators are stopped so that another gesture can
                        // start.
                        if (isLoading) {
                            isLoading = false;
                            swipeLayout.setLoading(false);
                        }
                        if (isRefreshing)
                        {
                            isRefreshing = false;
                            swipeLayout.setRefreshing(false);
                        }

                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverListActivity.this, "获取数据失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject)
                    {
                        if (jsonObject.getBoolean("success"))
                        {
                            // "" + jsonObject turns the response into its JSON text, which
                            // fastjson parses into the bean; rowStart moves forward only here,
                            // after the rows have been appended.
                            RiverWaterQualityBean riverBean = JSON.parseObject("" + jsonObject, RiverWaterQualityBean.class);
                            adapter.addData(riverBean.getRows());
                            rowStart += pageSize;
                        }
                        else
                        {
                            // When success is false, the server's errorMsg is shown and neither
                            // the rows nor the offset change.
                            ToastUtil.show(RiverListActivity.this, "获取数据失败：" + jsonObject.getString("errorMsg"));
                        }

                        // The flags are cleared after either outcome so that the next swipe or
                        // pull can set them again.
                        if (isLoading) {
                            isLoading = false;
                            swipeLayout.setLoading(false);
                        }
                        if (isRefreshing)
                        {
                            isRefreshing = false;
                            swipeLayout.setRefreshing(false);
                        }

                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Handles the "GPSData" broadcast registered in init; as an inner class it writes straight to
     * the activity's latitude and longitude, which the next getData call reads.
     */
    public class MBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle b = intent.getExtras();
            if (b != null)
            {
                latitude = b.getDouble("latitude");
                longitude = b.getDouble("longitude");
            }
        }
    }
}
