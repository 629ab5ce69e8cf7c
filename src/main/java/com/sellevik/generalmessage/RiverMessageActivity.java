/*
 * Shows a paged list of rivers for the stored user and division, with pull-to-refresh, load-more
 * and a search shortcut. onCreate sets up the list and fires the first getRiverData call. The
 * refresh and load-more listeners change the shared paging fields and call it again. Each reply is
 * parsed into RiverListInfoBean, its rows are appended to dataList, and the whole accumulated list
 * is handed to RiverListAdapter. Requests are kept in compositeSubscription and cancelled in
 * onDestroy.
 */
package com.sellevik.generalmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.example.cityriverchiefoffice.adapter.RiverListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.RiverListInfoBean;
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

/**
 *          河道信息/
 *          界面
 */
public class RiverMessageActivity extends AppCompatActivity {

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshPullLayout refreshPullLayout;

    @BindView(R.id.setting)
    ImageView setting;

    @BindView(butterknife.R.id.title)
    TextView title;

    /**
     * Gathers each request's subscription so onDestroy can cancel all of them.
     */
    CompositeSubscription compositeSubscription;
    String userId, adminCode;
    /**
     * Index i here is paired with index i of the values getRiverData adds to contentList, so both
     * must stay in the same order.
     */
    String[] params = {"userID", "Admin_Div_Code", "PageSize", "RowStart"};
    RiverListAdapter adapter;
    /**
     * rowStart is the offset sent next and advances by pageSize (20) per successful page;
     * totalCount holds the server's "total" and bounds load-more.
     */
    int rowStart = 0, pageSize = 20,totalCount=0;
    boolean isRefreshing = false;   //是否正在加载
    /**
     * Marks a pending load-more, so the reply advances rowStart and closes the footer.
     */
    boolean isLoading = false;
    /**
     * Accumulates every page received since the last refresh; this whole list is what the adapter
     * is given.
     */
    List<RiverListInfoBean.RowsBean> dataList=new ArrayList<>();
      /**
       * True while the first page after creation or a refresh is pending; its success moves
       * rowStart from 0 to 20 and clears it.
       */
      boolean flag;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_message);
        ButterKnife.bind(this);
        setting.setImageResource(R.mipmap.ic_search_white);
        setting.setVisibility(View.VISIBLE);
        title.setText("河道信息");

        compositeSubscription = new CompositeSubscription();

        // Read before the first request, since each request sends them as its first two parts.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        adminCode = (String) WYObject.getObject(this, AppConfig.ADBC);

        adapter = new RiverListAdapter(this);

        listView.setEmptyView(findViewById(R.id.noDataView));
        listView.setAdapter(adapter);
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshPullLayout.setRefreshing(false);

        flag=true;
        getRiverData();

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // Before the first reply totalCount is 0, so any size stops here.
                int dataSize=adapter.getCount();

                // Load-more is ignored until the first reply sets totalCount. It is also ignored
                // once the adapter already holds that many rows; the layout's loading footer goes.
                if (dataSize>=totalCount){refreshPullLayout.setLoading(false);return;}

                // Set before the call so onNext advances rowStart past the fetched page.
                isLoading=true;
                getRiverData();
            }
        });

        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the same adapter but empties dataList, so the reloaded first page
                // replaces the old rows instead of following them; rowStart returns to 0 and flag
                // is set so success moves it to 20.
                isRefreshing = true;
                flag=true;
                dataList.clear();
                rowStart = 0;
                getRiverData();
            }
        });

    }


    /**
     * The finish view closes the screen; the search icon opens SearchActivity with type
     * "riverWay".
     */
    @OnClick({R.id.finish,R.id.setting})
    void myClick(View view){
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;

            case R.id.setting:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type","riverWay");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests, so no callback touches views after destroy.
        compositeSubscription.clear();
    }


    /**
     * 获取河道信息
     */
    public void getRiverData() {
        // The dialog is shown for each request and dismissed in both onNext and onError.
        RXFragUtil.showDialog(this.getSupportFragmentManager(), new LoadingFragment());

        List<String> contentList = new ArrayList<>();
        contentList.add(userId);
        contentList.add(adminCode);
        contentList.add(pageSize + "");
        contentList.add(rowStart + "");

        // Each value becomes a map of FileType "json", FileName and FileBody, which RetrofitUtil
        // turns into multipart parts.
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", contentList.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        // The call runs on an IO thread, and the reply is delivered on the main thread so the
        // callbacks can touch views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPageList(parts)                        //河道信息
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError( Throwable e) {
                        // Resets the gesture flag and its indicator and closes the dialog;
                        // rowStart stays put, so the next load-more sends the same offset.
                        if (isRefreshing){
                            isRefreshing=false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        if (isLoading){
                            isLoading=false;
                            refreshPullLayout.setLoading(false);
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverMessageActivity.this,"获取河道信息失败");
                    }

                    @Override
                    public void onNext( JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {

                            // Worked offsets: the first request sends 0, and the flag branch moves
                            // rowStart to 20. A load-more then sends 20, and the isLoading branch
                            // moves it to 40.
                            if (isLoading){
                                rowStart=rowStart+pageSize;
                            }

                            if(flag){
                                rowStart=rowStart+pageSize;
                                flag=false;
                            }

                           // The JSONObject is written back to text and parsed into
                           // RiverListInfoBean to get typed rows.
                           RiverListInfoBean bean= JSON.parseObject(jsonObject+"",RiverListInfoBean.class);
                            List<RiverListInfoBean.RowsBean> rowsBeans=bean.getRows();
                            dataList.addAll(rowsBeans);
                            // The whole accumulated list is passed each time, not just the new
                            // page.
                            adapter.setData(dataList);
                            // fastjson's getIntValue yields 0 when "total" is absent, and that
                            // would stop load-more.
                            totalCount=jsonObject.getIntValue("total");

                        } else {
                            // With success false nothing is appended and the offset is unchanged.
                            ToastUtil.show(RiverMessageActivity.this,"获取河道信息失败"+jsonObject.getString("errorMsg"));
                        }

                        // Runs after either branch, so the indicator and dialog always close once
                        // a reply arrives.
                        if (isRefreshing){
                            isRefreshing=false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        if (isLoading){
                            isLoading=false;
                            refreshPullLayout.setLoading(false);
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);

    }


}
