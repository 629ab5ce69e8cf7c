/*
 * Shows a paged, pull-to-refresh list of river chief rows fetched from a multipart web service.
 * init turns the launching intent's extras into filter fields and the screen title, binds a
 * RiverMasterListAdapter and requests the first page. Swiping down resets the offset and swaps in
 * an empty adapter; pulling up requests the next page. getData pairs each name in params with a
 * value added in the same order, sends them as parts, appends the parsed rows on success and
 * advances rowStart by pageSize. All requests are held in one CompositeSubscription, which
 * onDestroy clears.
 */
package com.sellevik.home;

import android.annotation.SuppressLint;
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
import com.sellevik.adapter.RiverMasterListAdapter;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.RiverMasterListBean;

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

public class RiverMasterListActivity extends BaseActivity
{
    @BindView(R.id.swipeLayout)
    SwipeRefreshPullLayout swipeLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.title)
    TextView titleTv;

    CompositeSubscription compositeSubscription;

    // 请求接口参数
    String adminCode = "";
    String userId = "";
    /**
     * Both stay empty unless the intent supplies them, and are then sent as empty strings.
     */
    String masterLevel = "",isRiver = "";
    boolean isCurAdvLevel = false,isRefreshing = false,isLoading = false;
    String searchKey = "",basinId = "";
    /**
     * Index i of this array is sent with the i-th value that getData adds, nine entries each, so
     * both orders must change together.
     */
    String params[] = new String[]{"userID", "Admin_Div_Code", "RowStart", "PageSize","Search_Key","Is_Cur_AdvLevel","River_Master_Level","Basin_ID","IsRiver"};
    int rowStart = 0,pageSize = 20;

    RiverMasterListAdapter adapter;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_river_master_list;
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
    public void init()
    {
        compositeSubscription = new CompositeSubscription();
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        Bundle b = this.getIntent().getExtras();
        // A title of "搜索" is shown as it is; any other title gets "列表" appended.
        if (b != null && b.getString("title") != null)
        {
            if (b.getString("title").equals("搜索"))
            {
                titleTv.setText(b.getString("title"));
            }
            else
            {
                titleTv.setText(b.getString("title") + "列表");
            }
        }

        // Each remaining extra is optional: its field keeps the default when the key is absent.
        if (b.getString("adminCode") != null)
        {
            adminCode = b.getString("adminCode");
        }

        if (b.getString("isRiver") != null)
        {
            isRiver = b.getString("isRiver");
        }

        if (b.getString("Basin_ID") != null)
        {
            basinId = b.getString("Basin_ID");
        }

        // Search_Type "0" and "2" both set isCurAdvLevel to true and "1" sets it to false; any
        // other value keeps false.
        if (b.getString("Search_Type") != null)
        {
            String searchType = b.getString("Search_Type");
            if (searchType.equals("2"))
            {
                isCurAdvLevel = true;
            }
            else if (searchType.equals("0"))
            {
                isCurAdvLevel = true;
            }
            else if (searchType.equals("1"))
            {
                isCurAdvLevel = false;
            }
        }

        if (b.getString("masterLevel") != null)
        {
            masterLevel = b.getString("masterLevel");
        }

        // A search key overrides the earlier filters: adminCode is replaced by the value stored
        // under AppConfig.ADBC and masterLevel is cleared, so this block has to stay after those
        // reads.
        if (b.getString("searchKey") != null)
        {
            searchKey = b.getString("searchKey");
            adminCode = (String)WYObject.getObject(this,AppConfig.ADBC);
            masterLevel = "";
        }

        adapter = new RiverMasterListAdapter(this);
        // ListView shows noDataView whenever the adapter holds no rows.
        listView.setEmptyView(findViewById(R.id.noDataView));
        listView.setAdapter(adapter);

        setProperty();
        getData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unsubscribes any pending request so that its callbacks never run after the activity is
        // gone.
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
                // A refresh restarts at offset 0 with a new, empty adapter, because addData
                // appends and the old adapter would keep the rows shown earlier.
                isRefreshing = true;
                rowStart = 0;

                adapter = new RiverMasterListAdapter(RiverMasterListActivity.this);

                listView.setAdapter(adapter);

                getData();
            }
        });

        swipeLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more uses the current rowStart, which each successful page moves forward
                // by pageSize.
                isLoading = true;
                getData();
            }
        });
    }

    public void getData()
    {
        // The loading dialog is dismissed in both onError and onNext.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // Values go in the same order as the names in params; the loop pairs them by index, so a
        // missing value throws IndexOutOfBoundsException and a swapped one sends data under the
        // wrong name.
        List<Object> ParList = new ArrayList<>();
        ParList.add(userId);
        ParList.add(adminCode);
        ParList.add(rowStart);
        ParList.add(pageSize);
        ParList.add(searchKey);
        ParList.add(isCurAdvLevel);
        ParList.add(masterLevel);
        ParList.add(basinId);
        ParList.add(isRiver);

        // Each parameter becomes a map with FileType "json", FileName set to its name and FileBody
        // set to its value, which RetrofitUtil.filesToMultipartBodyParts converts into the
        // request's parts.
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

        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks can touch views.
        Subscription subscription = service.getRiverPersonRankPageList(par)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>()
                {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure the offset stays unchanged, so the next pull-up retries the
                        // same page; both indicators are stopped.
                        if (isRefreshing)
                        {
                            isRefreshing = false;
                            swipeLayout.setRefreshing(false);
                        }
                        if (isLoading)
                        {
                            isLoading = false;
                            swipeLayout.setLoading(false);
                        }

                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverMasterListActivity.this, "获取数据失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject)
                    {
                        // The response is serialized back to JSON text and parsed into the bean;
                        // rowStart advances only after the rows are appended, e.g. 0, then 20,
                        // then 40.
                        if (jsonObject.getBoolean("success"))
                        {
                            RiverMasterListBean riverBean = JSON.parseObject("" + jsonObject, RiverMasterListBean.class);
                            List<RiverMasterListBean.RowsBean> rowList = riverBean.getRows();
                            adapter.addData(rowList);
                            rowStart += pageSize;
                        }
                        else
                        {
                            // When success is false, the server's errorMsg is shown and neither
                            // the rows nor the offset change.
                            ToastUtil.show(RiverMasterListActivity.this, "获取数据失败:" + jsonObject.getString("errorMsg"));
                        }

                        // The flags are cleared after either outcome so that the next swipe or
                        // pull can set them again.
                        if (isRefreshing)
                        {
                            isRefreshing = false;
                            swipeLayout.setRefreshing(false);
                        }
                        if (isLoading)
                        {
                            isLoading = false;
                            swipeLayout.setLoading(false);
                        }

                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }
}
