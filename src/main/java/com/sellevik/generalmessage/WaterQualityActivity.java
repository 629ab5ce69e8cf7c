/*
 * Shows a paged list of river sections for the water-quality screen, with pull-to-refresh and
 * load-more. onCreate reads the user's ID and role IDs, sets the adapter and requests the first
 * page. Both gesture listeners call getRemoteData, which posts four multipart fields. On the main
 * thread it appends the returned rows to messageBeanList and passes that list to the adapter.
 * RowStart, isRefresh and isLoadMore are shared between the listeners and the callbacks: the flags
 * tell the callbacks which spinner to stop, and RowStart advances by pageSize on each successful
 * reply.
 */
package com.sellevik.generalmessage;

import android.os.Bundle;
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
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.RiverSectionAdapter;
import com.sellevik.bean.SectionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WaterQualityActivity extends AppCompatActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(butterknife.R.id.title)
    TextView title;
    RiverSectionAdapter adapter;
    CompositeSubscription compositeSubscription;
    /**
     * Set by the refresh listener and reset after a reply; while it is set, a successful reply
     * first discards the rows gathered so far.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    /**
     * Field names paired by index with the values getRemoteData adds to its list, so both must
     * keep the same order.
     */
    String[] stringParams = {"userID", "Is_Self_And_Children", "RowStart", "PageSize"};
    String userId = "";
    boolean isSelfAndChildren = true;
    /**
     * Offset of the next page to request; for example, after two successful loads it is 40.
     */
    int RowStart = 0;
    int pageSize = 20;
    /**
     * Every row loaded so far; after each reply the whole list, not just the new page, is passed
     * to the adapter.
     */
    List<SectionBean.RowsBean> messageBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality);
        ButterKnife.bind(this);

        title.setText("水质情况");

        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        List<String> roleIds = (List<String>) WYObject.getObject(this, AppConfig.ROLEIDS);
        for (String roleId : roleIds) {
            // Either listed role ID turns the flag off for good; it is sent as text with every
            // page request.
            if (roleId.equals("3FA5450D-3A25-4FBB-BC88-41F11A10070A")||roleId.equals("FCA325C0-0C19-4D7D-8D06-BD5C008BFF1A")){
                isSelfAndChildren = false;
            }
        }
        compositeSubscription = new CompositeSubscription();

        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        adapter = new RiverSectionAdapter(WaterQualityActivity.this);
        listView.setEmptyView(findViewById(R.id.noDataView));
        listView.setAdapter(adapter);
        // Requests the first page at offset 0 before the listeners are set.
        getRemoteData(RowStart);
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // The offset goes back to 0 when a successful refresh replaces the rows, then
                // moves to 20.
                getRemoteData(0);

            }
        });
        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isLoadMore = true;
                // Requests from the current offset, for example 20 after the first page, and the
                // success handler then moves it to 40.
                getRemoteData(RowStart);
            }
        });

    }

    @OnClick({R.id.finish})
    void myClick() {
        finish();

    }

    public void getRemoteData(int rowStart) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(isSelfAndChildren + "");
        // Offset and page size go as decimal strings, for example "20" and "20" for the second
        // page.
        list.add(rowStart + "");
        list.add(pageSize + "");

        List<Map<String, Object>> files = new ArrayList<>();
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);            //传到服务器的key
            map.put("FileBody", list.get(i));          //传输中的body
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverSectionsPageList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the offset and rows stay as they were, so the next
                        // load-more asks for the same page again.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (isRefresh && refreshPullLayout != null) {
                            refreshPullLayout.setRefreshing(false);
                        }
                        Log.e("错误信息", e.toString());
                        ToastUtil.show(WaterQualityActivity.this, "获取数据信息失败");
                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            if (isRefresh && refreshPullLayout != null) {
                                // Clearing happens only here, after a successful reply, so a
                                // failed refresh keeps the old rows on screen.
                                messageBeanList.clear();
                                RowStart = 0;
                            }
                            // The offset advances by a full pageSize even when the page returned
                            // fewer rows.
                            RowStart = RowStart + pageSize;
                            SectionBean sectionBean = JSON.parseObject(jsonObject + "", SectionBean.class);
                            List<SectionBean.RowsBean> data = sectionBean.getRows();
                            messageBeanList.addAll(data);
                            adapter.addData(messageBeanList);
                        } else {
                            ToastUtil.show(WaterQualityActivity.this, "获取数据失败 " + jsonObject.getString("errorMsg"));
                        }
                        // The spinners are stopped after the reply is handled, whether success was
                        // true or false.
                        if (isRefresh && refreshPullLayout != null) {
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                        // On this path the loading dialog opened at the start of getRemoteData
                        // closes last, after the list is updated.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });

        compositeSubscription.add(subscription);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding page requests so their callbacks do not reach a destroyed activity.
        compositeSubscription.clear();
    }

}
