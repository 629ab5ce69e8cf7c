/*
 * Shows paged water-quality section records for an administrative area, narrowed by intent extras.
 * onCreate reads the title, searchKey, Basin_ID, adminCode and Search_Type extras; when no
 * adminCode is passed, it uses the stored ADBC code. It then fetches the first page. Each
 * getRemoteData call shows a loading dialog and posts eight named multipart parts. On a success
 * reply it copies every element of "rows" into a MessageBean by hand and appends them to the
 * shared list. isRefresh and isLoadMore tell the reply handler whether to replace rows and which
 * indicator to stop, and the search icon opens WaterQualitySearchActivity.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.WaterQualityAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.WaterQualityBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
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

public class WaterQualityActivity extends AppCompatActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.setting)
    ImageView searchImg;
    @BindView(R.id.title)
    TextView title;
    boolean isRefresh = false;
    boolean isLoadMore = false;
    /**
     * Part names paired by index with the values getRemoteData adds, so both lists must keep the
     * same order, e.g. index 4 is is_Self_And_Children with the value "false".
     */
    String[] stringParams = {"userID", "adminDivCode", "RowStart", "PageSize",
            "is_Self_And_Children", "Search_Key", "Is_Cur_AdvLevel", "Basin_ID"};
    String userId = "";
    String adminDivCode = "";
    String searchKey = "";
    /**
     * Sent as text; it becomes "true" only when the Search_Type extra is "2".
     */
    String isCurAdvLevel = "false";
    String basinId = "";
    /**
     * Offset of the next page. It grows by pageSize on each success reply and goes back to 0 on a
     * successful refresh.
     */
    int RowStart = 0;
    int pageSize = 20;
    /**
     * Rows gathered across pages since the last successful refresh; the adapter is always given
     * this whole list.
     */
    List<WaterQualityBean.MessageBean> messageBeanList = new ArrayList<>();
    WaterQualityAdapter adapter;
    boolean isSelfAndChildren = false;//是否递归加载辖区数据
    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality);
        ButterKnife.bind(this);
        // getExtras can be null when no extras are passed, so every read below checks the bundle
        // first.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && null != bundle.getString("title")) {
            title.setText(bundle.getString("title"));
            // searchKey is read only inside the title branch; when no title is passed, searchKey
            // stays "".
            searchKey = bundle.getString("searchKey", "");
        } else {
            title.setText("水质");
        }
        if (null != bundle && null != bundle.getString("Basin_ID")) {
            basinId = bundle.getString("Basin_ID");
        }

        // An adminCode extra overrides the stored division code; otherwise the stored ADBC value
        // is cast to String and used.
        if (null != bundle && null != bundle.getString("adminCode")) {
            adminDivCode = bundle.getString("adminCode");
        } else {
            adminDivCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        }

        // Search_Type values other than "1" and "2" leave isCurAdvLevel at its default "false".
        if (null != bundle && null != bundle.getString("Search_Type")) {
            if (bundle.getString("Search_Type").equals("2")) {
                isCurAdvLevel = "true";
            } else if (bundle.getString("Search_Type").equals("1")) {
                isCurAdvLevel = "false";
            }
        }

        // The setting view serves as the search button: its icon is replaced and it is made
        // visible.
        searchImg.setImageResource(R.mipmap.ic_search_white);
        searchImg.setVisibility(View.VISIBLE);
        // The person id is read once and sent as the userID part of every request.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        List<String> roleList = (List<String>) WYObject.getObject(this, AppConfig.ROLEIDS);
        for (String roleId : roleList) {
            if (roleId.equals("3FA5450D-3A25-4FBB-BC88-41F11A10070A")
                    || roleId.equals("FCA325C0-0C19-4D7D-8D06-BD5C008BFF1A")) {
                isSelfAndChildren = false;
            }
        }
        compositeSubscription = new CompositeSubscription();
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        adapter = new WaterQualityAdapter(this);
        // noDataView is shown whenever the adapter holds no rows, including before the first
        // reply.
        listView.setEmptyView(findViewById(R.id.noDataView));
        listView.setAdapter(adapter);
        // RowStart is still 0 here, so this fetches the first page with neither flag set.
        getRemoteData(RowStart);
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Set before the request so the reply handler replaces rows and stops the swipe
                // indicator.
                isRefresh = true;
                getRemoteData(0);
            }
        });

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Set before the request so the reply handler stops the footer loader; the request
                // uses the current offset.
                isLoadMore = true;
                getRemoteData(RowStart);
            }
        });


    }

    /**
     * Both views share one handler, which branches on the clicked view's id.
     */
    @OnClick({R.id.finish, R.id.setting})
    void myClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;

            case R.id.setting:
                // Opens the search screen without extras.
                startActivity(new Intent(this, WaterQualitySearchActivity.class));
                break;
        }
    }

    public void getRemoteData(int rowStart) {
        // A loading dialog is shown for every request, refreshes and load-mores included; both
        // onError and the end of onNext dismiss it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(adminDivCode);
        list.add("" + rowStart);
        list.add("" + pageSize);
        // Concatenating the boolean gives the text "false" or "true".
        list.add("" + isSelfAndChildren);
        list.add(searchKey);
        list.add(isCurAdvLevel);
        list.add(basinId);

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
        // touch views, the dialog and the adapter.
        Subscription subscription = serviceAPI.getWaterQualityPageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path dismisses the dialog, stops the indicators, logs and
                        // toasts. RowStart and the list are left unchanged, so a retry asks for
                        // the same offset.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (isRefresh && null != refreshPullLayout) {
                            isRefresh = false;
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
                        // Collects only this reply's rows before they are appended to the shared
                        // list.
                        List<WaterQualityBean.MessageBean> messageBeans = new ArrayList<>();
                        if (jsonObject.getBoolean("success")) {
                            // The list is cleared and the offset reset only when a refresh reply
                            // succeeds. After three pages, RowStart goes 60 → 0 → 20, and the list
                            // then holds just the new page.
                            if (isRefresh && null != refreshPullLayout) {
                                messageBeanList.clear();
                                RowStart = 0;
                            }
                            RowStart += pageSize;
                            JSONArray array = jsonObject.getJSONArray("rows");

                            // Each element is copied field by field; fastjson's getString yields
                            // null for a key the element lacks.
                            for (int i = 0; i < array.size(); i++) {
                                WaterQualityBean.MessageBean messageBean = new WaterQualityBean.MessageBean();
                                messageBean.setRiver_ID(array.getJSONObject(i).getString("River_ID"));
                                messageBean.setRiver_Name(array.getJSONObject(i).getString("River_Name"));
                                messageBean.setSection_Name(array.getJSONObject(i).getString("Section_Name"));
                                messageBean.setSection_Type(array.getJSONObject(i).getString("Section_Type"));
                                messageBean.setSection_Type_Name(array.getJSONObject(i).getString("Section_Type_Name"));
                                messageBean.setAdmin_Div_Code(array.getJSONObject(i).getString("Admin_Div_Code"));
                                messageBean.setSection_ID(array.getJSONObject(i).getString("Section_ID"));
                                messageBean.setWater_Quality_ID(array.getJSONObject(i).getString("Water_Quality_ID"));
                                messageBean.setWater_Quality(array.getJSONObject(i).getString("Water_Quality"));
                                messageBean.setRemark(array.getJSONObject(i).getString("Remark"));
                                messageBean.setTransparent(array.getJSONObject(i).getString("Transparent"));
                                messageBean.setPH(array.getJSONObject(i).getString("PH"));
                                messageBean.setDO(array.getJSONObject(i).getString("DO"));
                                messageBean.setCODMn(array.getJSONObject(i).getString("CODMn"));
                                messageBean.setTP(array.getJSONObject(i).getString("TP"));
                                messageBean.setNH3N(array.getJSONObject(i).getString("NH3N"));
                                messageBean.setTN(array.getJSONObject(i).getString("TN"));
                                messageBean.setIntegrated_Pollution_Index(array.getJSONObject(i).getString("Integrated_Pollution_Index"));
                                messageBean.setMeasure_Time(array.getJSONObject(i).getString("Measure_Time"));
                                // Is_Good is the only field read as an integer, not as a string.
                                messageBean.setIs_Good(array.getJSONObject(i).getInteger("Is_Good"));
                                messageBeans.add(messageBean);
                            }

                            messageBeanList.addAll(messageBeans);
                            // The adapter receives the full accumulated list, and
                            // notifyDataSetChanged redraws it.
                            adapter.setData(messageBeanList);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(WaterQualityActivity.this, "获取数据失败 " + jsonObject.getString("errorMsg"));
                        }

                        // The swipe indicator stops only after the reply is processed, whether the
                        // reply reported success or failure.
                        if (isRefresh && null != refreshPullLayout) {
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }

                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                        // The dialog is dismissed last, after the list and indicators are updated.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending requests so no callback runs against a destroyed activity.
        compositeSubscription.clear();
    }
}
