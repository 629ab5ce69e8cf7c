/*
 * Searches river water quality records for a key passed in the intent and lists the results.
 * onCreate reads the key, plus the user id and division code from the WYObject store, then calls
 * getRemoteData. That method sends seven named JSON multipart parts in one request and shows a
 * loading dialog. The response is handled on the main thread, and its rows are handed to the
 * adapter. Each subscription is held in a CompositeSubscription, which onDestroy clears.
 */
package com.sellevik.home;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.AttentionAdapter;
import com.sellevik.bean.RiverWaterQualityBean;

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

public class HomeSearchResultActivity extends AppCompatActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.title)
    TextView title;


    AttentionAdapter adapter;

    String userId = "";
    String userAdminCode = "";
    /**
     * Sent to the server as the string "false", not as a boolean.
     */
    String isSelfAndChildren = "false"; //是否包含子节点

    String searchKey = "";//关键字

    /**
     * With rowStart fixed at 0, one request fetches at most the first 200 rows.
     */
    int pageSize = 200;              //页结果行数
    int rowStart = 0;                 //页内开始行

    CompositeSubscription compositeSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_result);
        ButterKnife.bind(this);
        // The no-data view is shown in place of the list while the adapter is empty.
        listView.setEmptyView(findViewById(R.id.noDataView));
        // Must exist before getRemoteData runs, since that method adds its subscription to it.
        compositeSubscription = new CompositeSubscription();

        title.setText("搜索");
        adapter = new AttentionAdapter(this);
        listView.setAdapter(adapter);


        searchKey = getIntent().getExtras().getString("searchKey");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        userAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);

        getRemoteData();
    }

    public void getRemoteData(){
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // Paired with objectList by index: part i is named strings[i] and carries
        // objectList.get(i). For example, index 3 gives "PageSize" with 200, so both lists must
        // keep the same order and length.
        String[] strings = {
                "userID",
                "Admin_Div_Code",
                "Is_Self_And_Children",
                "PageSize",
                "RowStart",
                "Is_User_Concern",
                "Search_Key"
        };

        List<Object> objectList = new ArrayList<>();
        objectList.add(userId);
        objectList.add(userAdminCode);
        objectList.add(isSelfAndChildren);
        objectList.add(pageSize);
        objectList.add(rowStart);
        // "Is_User_Concern" is sent as the boolean false.
        objectList.add(false);
        objectList.add(searchKey);

        List<Map<String, Object>> lists = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Map<String, Object> map2 = new HashMap<>();
            // Each part is described by a map giving its type, its name and its body value.
            map2.put("FileType", "json");
            map2.put("FileName", strings[i]);
            map2.put("FileBody", objectList.get(i));
            lists.add(map2);
        }

        List<MultipartBody.Part> files = RetrofitUtil.filesToMultipartBodyParts(lists);
        // The request runs on an IO thread, while callbacks run on the main thread, where the
        // adapter and toasts may be used.
        Subscription s =
                RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverWaterQualityPageList(files)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Dismissing here as well keeps a failed request from leaving the
                                // loading dialog up.
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                ToastUtil.show("获取数据失败，请稍后再试！");
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                // Only a response whose "success" is true is parsed into rows.
                                // Otherwise the server's "errorMsg" is shown.
                                if (jsonObject.getBoolean("success")){
                                    RiverWaterQualityBean bean = JSON.parseObject(jsonObject.toString(),RiverWaterQualityBean.class);
                                    List<RiverWaterQualityBean.RowsBean> rowsBeanList = bean.getRows();

                                    // An empty result still reaches addData, with a toast saying
                                    // nothing was found.
                                    if (rowsBeanList.size() == 0){
                                        ToastUtil.show("没有找到您要的数据！");
                                    }
                                    adapter.addData(rowsBeanList);
                                }else {
                                    ToastUtil.show("获取数据失败："+jsonObject.getString("errorMsg"));
                                }
                                // Runs after every response, whether it succeeded or not.
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
        // Tracked so onDestroy can unsubscribe a request that is still pending.
        compositeSubscription.add(s);
    }


    @OnClick(R.id.finish)
    void click(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every tracked request, so late responses do not reach a destroyed
        // activity.
        compositeSubscription.clear();
    }
}
