/*
 * Lists project progress records in pages of pageSize rows, fetched from the server with the
 * stored user id and division code. onCreate binds the views, reads the settings, and loads the
 * first page. Pull-to-refresh restarts from row 0, and the layout's load callback asks for the
 * next page. getRemoteData is the single request path; its callbacks use the isRefresh and
 * isLoadMore flags to know which spinner to stop and whether to drop old rows. Successful rows
 * accumulate in projectProgressBeanList, which is handed to the adapter after each page.
 */
package com.sellevik.generalmessage;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.ProjectProgressAdapter;
import com.sellevik.bean.ProjectProgressBean;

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

public class ProjectProgressActivity extends AppCompatActivity {
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.setting)
    ImageView seachImg;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;

    /**
     * Set by the refresh and load listeners before a request and reset in its callbacks. While
     * both are false, a reply is treated as the initial load.
     */
    boolean isRefresh = false,isLoadMore = false;

    /**
     * rowStart is the offset of the next page to request. It advances by pageSize only after a
     * successful reply, so pages go 0, 20, 40, and a failed page is asked for again at the same
     * offset.
     */
    int rowStart = 0, pageSize = 20;

    ProjectProgressAdapter adapter;

    CompositeSubscription compositeSubscription;

    String userID = "", adminDivCode = "";

    /**
     * Field names paired by index with dataList in getRemoteData. Both must keep the same five
     * entries in the same order.
     */
    String[] params = new String[]{
            "userID",
            "Admin_Div_Code",
            "Is_Self_And_Children",
            "RowStart",
            "PageSize"
    };

    /**
     * Sent as the text true or false. It starts true and turns false in onCreate if the user holds
     * either of the two role ids checked there.
     */
    boolean isSelfAndChild = true;

    List<ProjectProgressBean.RowsBean> projectProgressBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.getString("moduleName")!=null){
                title.setText(bundle.getString("moduleName"));
            }
        }
        seachImg.setImageResource(R.mipmap.ic_search_white);
        seachImg.setVisibility(View.VISIBLE);
        compositeSubscription = new CompositeSubscription();
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        List<String> roleIds = (List<String>) WYObject.getObject(this, AppConfig.ROLEIDS);
        // A single matching role is enough, and the loop never sets the flag back to true.
        for (String id : roleIds){
            if (id.equals("3FA5450D-3A25-4FBB-BC88-41F11A10070A")|| id.equals("FCA325C0-0C19-4D7D-8D06-BD5C008BFF1A")){
                isSelfAndChild = false;
            }
        }
        adminDivCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        adapter = new ProjectProgressAdapter(this);
        listView.setAdapter(adapter);

        // The first page is requested before the listeners are attached, with both flags false, so
        // its reply neither clears the list nor stops a spinner.
        getRemoteData();

        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting rowStart to 0 makes the next reply page one. The old rows are cleared
                // only when that reply succeeds, so a failed refresh keeps the current list on
                // screen.
                isRefresh = true;
                rowStart = 0;
                getRemoteData();
            }
        });

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // rowStart is left where the last successful reply put it, so this asks for the
                // rows right after those already shown.
                isLoadMore = true;
                getRemoteData();
            }
        });

    }

    public void getRemoteData(){
        List<String> dataList = new ArrayList<>();
        dataList.add(userID);
        dataList.add(adminDivCode);
        // Numbers and the flag are sent as decimal text. With rowStart 40, the fields read
        // RowStart=40 and PageSize=20.
        dataList.add(isSelfAndChild+"");
        dataList.add(rowStart+"");
        dataList.add(pageSize+"");
        List<Map<String, Object>> fileValueList = new ArrayList<>();
        for (int num = 0; num < params.length; num++) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("FileType", "json");
            paramsMap.put("FileName", params[num]);
            paramsMap.put("FileBody", dataList.get(num));
            fileValueList.add(paramsMap);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(fileValueList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProjectPageListByDivType(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error stops whichever spinner is active and resets its flag, so the
                        // next gesture starts cleanly. rowStart and the list stay unchanged.
                        ToastUtil.show(ProjectProgressActivity.this,"获取数据失败，请稍后再试");
                        Log.e("errorString",e.toString());
                        if(isRefresh){
                            refreshPullLayout.setRefreshing(false);
                            isRefresh = false;
                        }
                        if(isLoadMore){
                            isLoadMore = false;
                            refreshPullLayout.setLoading(false);
                        }
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        if(object.getBoolean("success")==true){
                            if(isRefresh){
                                refreshPullLayout.setRefreshing(false);
                                isRefresh = false;
                                projectProgressBeanList.clear();
                            }
                            if(isLoadMore){
                                isLoadMore = false;
                                refreshPullLayout.setLoading(false);
                            }
                            // The reply is reparsed from its JSON text into ProjectProgressBean to
                            // get typed rows.
                            ProjectProgressBean projectProgressBean = JSON.parseObject(object+"", ProjectProgressBean.class);
                            List<ProjectProgressBean.RowsBean> rowsBeenList = projectProgressBean.getRows();
                            projectProgressBeanList.addAll(rowsBeenList);
                            // The whole accumulated list is passed to the adapter each time, not
                            // just the new page.
                            adapter.addData(projectProgressBeanList);
                            rowStart += pageSize;
                        }else {
                            if(isRefresh){
                                refreshPullLayout.setRefreshing(false);
                                isRefresh = false;
                            }
                            if(isLoadMore){
                                isLoadMore = false;
                                refreshPullLayout.setLoading(false);
                            }
                            // When the success flag is false, the error text is read from
                            // errorMsg, not from message as in ProjectDetailActivity.
                            ToastUtil.show(ProjectProgressActivity.this,"请求数据失败"+object.getString("errorMsg"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending requests, so no callback runs after the views are gone.
        compositeSubscription.clear();
    }

    @OnClick({R.id.setting,R.id.finish})
    void myClick(View view){
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;
            case R.id.setting://跳转至搜索页面
                startActivity(new Intent(this,ProjectProgressSearchActivity.class));
                break;
        }
    }
}
