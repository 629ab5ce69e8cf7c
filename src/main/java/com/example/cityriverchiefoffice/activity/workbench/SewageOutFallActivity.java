/*
 * Shows a paged list of sewage outfalls fetched from the server, with swipe-to-refresh and pull-up
 * loading of more rows. getRemoteData builds four multipart parts (user id, name filter, start
 * row, page size), sends them on an IO thread and handles the reply on the main thread. A
 * successful reply moves RowStart forward and reaches setData, which appends its rows to
 * rowsBeanList for the adapter to show. The isRefresh flag ties a swipe to its reply: the reply
 * that sees it set clears the list and resets paging before appending. Pending requests sit in
 * compositeSubscription and are cleared in onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.example.cityriverchiefoffice.adapter.SewageOutFallAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.SewageOuFallBean;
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

public class SewageOutFallActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    SewageOutFallAdapter adapter;
    CompositeSubscription compositeSubscription;
    /**
     * Accumulates every page received since the last refresh; the adapter is handed this same list
     * each time.
     */
    List<SewageOuFallBean.RowsBean> rowsBeanList = new ArrayList<>();
    String userId = "";
    String Outfall_Name = "";
    int pageSize = 20;
    /**
     * Offset of the next page to request; it grows by pageSize only on a successful reply, e.g. 0
     * becomes 20 after the first page and 40 after one pull-up.
     */
    int RowStart = 0;
    /**
     * Part names in the same order as the values built in getRemoteData; the two must stay aligned
     * by index.
     */
    String[] stringParams = new String[]{
            "userID", "Outfall_Name", "RowStart", "PageSize"
    };
    boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sewage_out_fall);
        ButterKnife.bind(this);
        title.setText("排污口");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        compositeSubscription = new CompositeSubscription();
        adapter = new SewageOutFallAdapter(SewageOutFallActivity.this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.noDataView));
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // The first load starts at row 0 with isRefresh false, so nothing is cleared and RowStart
        // goes from 0 to 20 on success.
        getRemoteData(0);
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so that its reply discards the old rows and restarts
                // paging from 0.
                isRefresh = true;
                getRemoteData(0);
            }
        });
        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The load starts after 1.5 s, and setLoading(false) runs right after the request
                // is sent rather than when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 上拉加载
                        getRemoteData(RowStart);
                        refreshPullLayout.setLoading(false);
                    }
                }, 1500);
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
        // Unsubscribes pending requests so a late reply does not reach the views of a destroyed
        // activity.
        compositeSubscription.clear();
    }

    public void getRemoteData(int rowStart) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(Outfall_Name);
        list.add(rowStart + "");
        list.add(pageSize + "");
        List<Map<String, Object>> files = new ArrayList<>();
        // Builds one json-typed part per name, pairing stringParams[i] with list.get(i); RowStart
        // and PageSize go as decimal strings.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }

        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getSewageOutfallsPageListNew(params).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(SewageOutFallActivity.this, "获取数据信息失败");
                Log.e("错误信息", e.toString());

                // On failure only a refresh spinner is stopped; RowStart is unchanged, so the next
                // pull-up asks for the same offset again.
                if (isRefresh && refreshPullLayout != null) {
                    isRefresh = false;
                    refreshPullLayout.setRefreshing(false);
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // The refresh reset runs on any reply before success is checked, so a refresh
                // reply marked unsuccessful also empties rowsBeanList.
                if (isRefresh && refreshPullLayout != null) {
                    isRefresh = false;
                    rowsBeanList.clear();
                    RowStart = 0;
                    refreshPullLayout.setRefreshing(false);
                }

                if (jsonObject.getBoolean("success")) {
                    //成功
                    RowStart += pageSize;

                    // The reply is turned back into a string and parsed into the bean.
                    SewageOuFallBean bean = JSON.parseObject("" + jsonObject, SewageOuFallBean.class);
                    setData(bean);
                } else {
                    //失败
                    ToastUtil.show(SewageOutFallActivity.this, "获取信息失败" + jsonObject.getString("errorMsg"));
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    public void setData(SewageOuFallBean bean) {
        List<SewageOuFallBean.RowsBean> rowsBeen = bean.getRows();
        // Rows are only ever appended here; the list is cleared only in the refresh path of
        // onNext.
        rowsBeanList.addAll(rowsBeen);
        adapter.setData(rowsBeanList);
        adapter.notifyDataSetChanged();
    }
}
