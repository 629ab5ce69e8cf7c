/*
 * Shows a paged, pull-to-refresh list of water intakes for the signed-in person. onCreate wires
 * the list and swipe layout and fetches the first page. The swipe-down and load-more listeners
 * call getRemoteData with offset 0 or RowStart. Before each call they set isRefresh or isLoadMore,
 * so the reply handler knows whether to drop old rows and which indicator to stop. A success reply
 * is parsed into WaterIntakeBean and appended through setData, and RowStart advances by pageSize
 * only on a success reply.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.WaterIntakeAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.WaterIntakeBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WaterIntakeActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    @BindView(R.id.listView)
    ListView listView;

    WaterIntakeAdapter adapter;
    /**
     * Holds every row received since the last refresh; the adapter is always given this whole
     * list, never a single page.
     */
    List<WaterIntakeBean.RowsBean> rowsBeanList = new ArrayList<>();
    CompositeSubscription compositeSubscription;
    /**
     * Multipart part names, sent in this order; getRemoteData pairs each name with the value at
     * the same index, so a new name needs a matching value added there.
     */
    String[] stringParams = {"userID", "Intake_Name", "RowStart", "PageSize"};
    String userId = "";
    String IntakeName = "";
    /**
     * Offset of the next page to request. It counts rows requested, not rows received: after two
     * success replies it is 40 even if the second page held 5 rows.
     */
    int RowStart = 0;
    int pageSize = 20;
    /**
     * Set by the swipe-down listener and cleared by whichever reply callback runs. While it is
     * true, the next reply empties the list and resets the offset instead of appending.
     */
    boolean isRefresh = false;
    /**
     * Set by the load-more listener and cleared together with the footer indicator in both onNext
     * and onError, so the next load can start.
     */
    boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_intake);
        ButterKnife.bind(this);
        title.setText("取水口");
        adapter = new WaterIntakeAdapter(this);
        listView.setAdapter(adapter);
        // The noDataView is shown whenever the adapter holds no rows, including before the first
        // reply arrives.
        listView.setEmptyView(findViewById(R.id.noDataView));
        // Read once here and sent as the userID part of every page request; the cast expects a
        // String under this key.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        compositeSubscription = new CompositeSubscription();
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);

        // The first page is fetched with neither flag set, so its rows are simply appended to the
        // empty list.
        getRemoteData(0);
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                isRefresh = true;
                // The offset goes back to 0 when the reply replaces the rows, then moves to 20.
                getRemoteData(0);
            }
        });

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isLoadMore = true;
                // Requests the page starting at the current offset, e.g. "20" after the first
                // success reply.
                getRemoteData(RowStart);
            }
        });
    }

    @OnClick(R.id.finish)
    void myClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending requests so no callback touches views or the adapter after
        // the activity is destroyed.
        compositeSubscription.clear();
    }

    /**
     * Builds one json part per name in stringParams, with the value at the same index, and posts
     * them as one multipart request. The reply is handled on the main thread by the subscriber
     * below.
     */
    public void getRemoteData(int rowStart) {

        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(IntakeName);
        // Numbers travel as text, e.g. rowStart 20 becomes the part body "20".
        list.add("" + rowStart);
        list.add("" + pageSize);
        List<Map<String, Object>> files = new ArrayList<>();
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> param = new HashMap<>();
            param.put("FileType", "json");
            param.put("FileName", stringParams[i]);
            param.put("FileBody", list.get(i));
            files.add(param);
        }
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The request runs on the io scheduler, and callbacks run on the main thread because they
        // update views and the adapter.
        Subscription subscription = serviceAPI.getWaterIntakesPageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the indicators and flags are reset; RowStart and the
                        // list keep their values, so a retry requests the same page.
                        if (isRefresh && null != refreshPullLayout) {
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }

                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        // This reset runs before the success check, so a refresh empties the list
                        // and sets the offset to 0 even when the reply reports failure.
                        if (isRefresh && null != refreshPullLayout) {
                            isRefresh = false;
                            rowsBeanList.clear();
                            RowStart = 0;
                            refreshPullLayout.setRefreshing(false);
                        }

                        if (jsonObject.getBoolean("success")) {
                            // Advancing before parsing means the next load-more asks for the
                            // following page, e.g. 0 → 20 after a refresh.
                            RowStart += pageSize;
                            WaterIntakeBean waterIntakeBean;
                            // The whole reply is turned back into text and parsed by fastjson into
                            // the bean, whose rows feed setData.
                            waterIntakeBean = JSON.parseObject("" + jsonObject, WaterIntakeBean.class);
                            setData(waterIntakeBean);
                        } else {
                            ToastUtil.show(WaterIntakeActivity.this, "请求数据失败" + jsonObject.getString("errorMsg"));
                        }

                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * Appends the reply's rows to the shared list and hands the full list to the adapter;
     * notifyDataSetChanged then redraws the ListView.
     */
    public void setData(WaterIntakeBean waterIntakeBean) {

        List<WaterIntakeBean.RowsBean> rowsBeans = waterIntakeBean.getRows();
        rowsBeanList.addAll(rowsBeans);
        adapter.setData(rowsBeanList);
        adapter.notifyDataSetChanged();
    }


}
