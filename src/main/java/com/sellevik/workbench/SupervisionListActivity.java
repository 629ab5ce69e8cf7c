/*
 * Shows a paged list of supervision items loaded from the server, with pull-down refresh and
 * load-more at the bottom. onCreate sets the title from the "moduleName" extra, derives
 * isWorkFlowFinished from that title and requests the first page. The refresh and load listeners
 * set isRefresh or isLoadMore before calling getData again, and the subscriber reads those flags
 * to stop the matching indicator and reset them. Each request sends five JSON parts that pair
 * params with their values by index. Subscriptions are kept in subscriptionList until onDestroy.
 */
package com.sellevik.workbench;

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
import com.example.cityriverchiefoffice.adapter.SteerPagerListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.SteerPageListBean;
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

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SupervisionListActivity extends AppCompatActivity {

    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.swipeLayout)
    SwipeRefreshPullLayout refreshMoreLayout;
    @BindView(R.id.listView)
    ListView listView;
    CompositeSubscription subscriptionList;
    SteerPagerListAdapter adapter;
    /**
     * False only when the title is "督导跟踪". It is true for any other title, including "督导记录".
     */
    boolean isWorkFlowFinished;
    boolean isSelfDistribute=true;
    /**
     * Offset of the next page to request. It grows by pageSize after each successful response: 0,
     * then 20, then 40.
     */
    int rowStart=0;
    int pageSize=20;
    /**
     * The order must match the values built in getData, because index i pairs a name with its
     * value.
     */
    String[] params={"userID","Is_Self_Distribute","Is_WorkFlow_Finished","RowStart","PageSize"};
    String userID="";
    /**
     * isRefresh and isLoadMore record which kind of request is in flight. getData and the
     * subscriber read them, and the subscriber resets them.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;

    /**
     * All rows loaded so far. Its size is compared with totalCount to decide whether more pages
     * exist.
     */
    List<SteerPageListBean.RowsBean> feedBackList= new ArrayList<>();
    private static final String TAG = "SupervisionListActivity";
    /**
     * The server's total from the last successful response. It stays 0 until the first page
     * arrives.
     */
    int totalCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_list);
        ButterKnife.bind(this);


        Bundle extras = getIntent().getExtras();
        // Without the extra, the title keeps the layout's text, and isWorkFlowFinished is then
        // derived from that text.
        if (extras!=null&&extras.getString("moduleName")!=null){
            title.setText(extras.getString("moduleName"));
        }

        userID= (String) WYObject.getObject(this, AppConfig.PERSONID);

        subscriptionList=new CompositeSubscription();
        adapter = new SteerPagerListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.noDataView));//能设置 没有数据要显示的view

        // This must run after the title is set, since it reads the title text.
        isWorkFlowFinished = !title.getText().toString().equals("督导跟踪");

        //下拉刷新
        refreshMoreLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshMoreLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshMoreLayout.setRefreshing(false);

        refreshMoreLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                refreshMoreLayout.setRefreshing(true);
                // Refresh asks for row 0; old rows and the offset are reset only when the response
                // succeeds, so a failed refresh keeps the current list.
                getData();

            }
        });

        refreshMoreLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // Nothing more to fetch, for example total 45 with 45 rows held. This also holds
                // before any page has arrived, when both counts are 0.
                if (totalCount==feedBackList.size()) {
                    refreshMoreLayout.setLoading(false);
                    return;
                }
                isLoadMore = true;
                getData();
            }
        });

        getData();
    }

    @OnClick(R.id.finish)
    void myClick(){
        finish();
    }

    public void getData(){


        List<String> values=new ArrayList<>();
        values.add(userID);
        values.add(isSelfDistribute+"");
        values.add(isWorkFlowFinished+"");
        // A refresh always asks for row 0. For example, with rowStart at 40 the refresh still
        // sends "0".
        values.add((isRefresh?0:rowStart)+"");
        values.add(pageSize+"");

        List<Map<String,Object>>list=new ArrayList<>();

        // Builds one part per parameter. For example, i=0 gives FileType "json", FileName "userID"
        // and FileBody set to the user id.
        for(int i=0;i<params.length;i++){
            Map<String,Object>item=new HashMap<>();
            item.put("FileType","json");
            item.put("FileName",params[i]);
            item.put("FileBody",values.get(i));
            list.add(item);
        }
        List<MultipartBody.Part> Files = RetrofitUtil.filesToMultipartBodyParts(list);

        // The request runs on an io thread and results arrive on the main thread, so the callbacks
        // can touch views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getSteeringListsPageList(Files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both flags are cleared and both indicators stopped, so that a later
                        // refresh or load can start again. The list and offset are left unchanged.
                        ToastUtil.show(SupervisionListActivity.this,"获取数据失败");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e(TAG, "onError: "+e.getMessage() );
                        if (isRefresh){
                            refreshMoreLayout.setRefreshing(false);
                            isRefresh = false;

                        }
                        if (isLoadMore){
                            isLoadMore = false;
                            refreshMoreLayout.setLoading(false);
                        }

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Load-more is ended before the success check, so it stops on both success
                        // and failure. Refresh is stopped inside each branch.
                        if (isLoadMore) {
                            isLoadMore = false;
                            refreshMoreLayout.setLoading(false);
                        }

                        if (jsonObject.getBoolean("success")){

                            if (isRefresh){

                                refreshMoreLayout.setRefreshing(false);
                                isRefresh=false;
                                // The old rows and the offset are reset only here, right before
                                // the fresh first page is appended.
                                adapter.clear();
                                feedBackList.clear();
                                rowStart=0;
                            }

                            SteerPageListBean steerPageListBean = JSON.parseObject(jsonObject + "", SteerPageListBean.class);
                            // Updated on every successful page, so the load-more check uses the
                            // latest total.
                            totalCount=steerPageListBean.getTotal();
                            List<SteerPageListBean.RowsBean> rows = steerPageListBean.getRows();

                            feedBackList.addAll(rows);
                            // The adapter appends, so it gets only the new page.
                            adapter.setData(rows);
                            // Advances by the page size, so the next load-more asks for the
                            // following page.
                            rowStart+=pageSize;

                        }else{
                            // The server answered with success false. Refresh is stopped and the
                            // server's errorMsg is shown, while the rows and rowStart stay as they
                            // were.
                            if (isRefresh){
                                refreshMoreLayout.setRefreshing(false);
                                isRefresh = false;

                            }
                            ToastUtil.show(SupervisionListActivity.this,"获取数据失败："+jsonObject.getString("errorMsg"));
                        }

                    }
                });

        // Kept here so onDestroy can unsubscribe a request that is still pending.
        subscriptionList.add(subscription);



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request, so no callback touches the views after the
        // activity is destroyed.
        subscriptionList.clear();
    }
}
