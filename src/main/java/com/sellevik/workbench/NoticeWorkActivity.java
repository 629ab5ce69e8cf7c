/*
 * Shows a paged, filterable list of articles fetched from a remote service. onCreate loads the
 * article types into a grid of filters and requests the first page. The search box, the grid,
 * pull-to-refresh and load-more each change the shared query fields (title, articleTypeCode,
 * isUserConcern, rowStart) and call getRemoteData, which sends those fields and appends the
 * returned rows to listAdapter. A new query replaces listAdapter before its request, while
 * load-more keeps it so pages pile up. Every request's Subscription goes into
 * compositeSubscription, which onDestroy clears.
 */
package com.sellevik.workbench;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.NoticeGridAdapter;
import com.sellevik.adapter.NoticeListAdapter;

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

public class NoticeWorkActivity extends AppCompatActivity {

    @BindView(R.id.moduleName)
    TextView moduleName;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshPullLayout swipeLayout;
    @BindView(R.id.listView)
    ListView listView;
    
    /**
     * Holds the typeName of the last grid entry tapped, shown in moduleName with a "--" prefix.
     */
    String name = "";
    
    /**
     * Tracks whether gridView is shown. It starts false, so the first showOrHide tap makes the
     * grid VISIBLE. A grid pick resets it to false.
     */
    boolean gridVisible = false;
    
    //登录人员Id
    String userId = "";
    //文章类型
    String articleTypeCode = "";
    //标题关键字
    String title = "";
    //是否是当前用户的关注
    boolean isUserConcern = false;
    //起始行
    int rowStart = 0;
    //每页显示条数
    int pageSize = 20;
    
    //是否是下拉刷新
    boolean isRefreshing = false;
    //是否是上拉加载
    boolean isLoading = false;

    //文章列表
    NoticeListAdapter listAdapter;
    /**
     * Collects the Subscription of every request so that onDestroy can cancel all of them
     * together.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Stays null until the article-type request succeeds and builds it from the returned types.
     */
    NoticeGridAdapter noticeGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_work);
        ButterKnife.bind(this);
        // Must be created before getArticleType and getRemoteData run, because both add their
        // Subscription to it. userId is read just before so both requests can send it.
        compositeSubscription = new CompositeSubscription();
        //获取登录人员Id
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        //设置上下拉控件属性
        setSwipProperty();
        //get type data
        getArticleType();
        // listAdapter must exist before getRemoteData, because the response handler appends rows
        // to it.
        listAdapter = new NoticeListAdapter(this);
        // The ListView shows noDataView whenever the adapter has no rows, including before the
        // first page arrives.
        listView.setEmptyView(findViewById(R.id.noDataView));
        listView.setAdapter(listAdapter);
        //get remote data
        getRemoteData();
        gridViewClick();


        //设置搜索监听
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts IME_NULL, DONE or SEND actions, or a hardware Enter key-down event, as a
                // request to search.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //重新搜索
                    title = editText.getText().toString();
                    // A keyword search resets paging and clears both grid filters, so it runs
                    // across all types and ignores the concern flag.
                    rowStart = 0;
                    isUserConcern = false;
                    articleTypeCode = "";
                    // A new, empty adapter drops the old rows, since getRemoteData only ever
                    // appends.
                    listAdapter = new NoticeListAdapter(NoticeWorkActivity.this);
                    listView.setAdapter(listAdapter);
                    getRemoteData();
                }
                // Returns false so the action is not consumed and the default editor handling
                // still runs.
                return false;
            }
        });
    }
    
    @OnClick({R.id.finishImg,R.id.showOrHide})
    void click(View view){
        switch (view.getId()){
            case R.id.finishImg:
                finish();
                break;
            case R.id.showOrHide:
                // Flips gridVisible and the grid's visibility together so the two never disagree.
                if(gridVisible){
                    gridVisible = false;
                    gridView.setVisibility(View.GONE);
                }else{
                    gridVisible = true;
                    gridView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * get all article type
     */
    public void getArticleType(){
        // The request carries a single part whose FileName is "userId" and whose body is the
        // logged-in person's id.
        List<Map<String,Object>> params = new ArrayList<>();
        Map<String,Object> param1 = new HashMap<>();
        param1.put("FileType","json");
        param1.put("FileName","userId");
        param1.put("FileBody",userId);
        params.add(param1);
        List<MultipartBody.Part> bodyParts = RetrofitUtil.filesToMultipartBodyParts(params);
        // The token stored under AppConfig.TOKEN goes first. The call runs on the io scheduler and
        // delivers on the main thread, so the callbacks can touch views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getArticleTypeEnum((String) WYObject.getObject(this,AppConfig.TOKEN),bodyParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // On failure it only shows a toast, and the grid keeps whatever adapter it
                        // had.
                        ToastUtil.show(NoticeWorkActivity.this,"获取文章类型失败");
                    }
                    
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if(jsonObject.getBoolean("success")){
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            // The grid is built as "我的关注" first, then the server types in response
                            // order, then "全部" last. For example, two returned types give four
                            // grid entries.
                            List<Map<String,String>> gradData = new ArrayList<>();
                            Map<String,String> data = new HashMap<>();
                            data.put("typeName","我的关注");
                            // Code "1" is never sent as a filter. gridViewClick recognises this
                            // entry by its typeName instead.
                            data.put("typeCode","1");
                            gradData.add(data);
                            for(int i=0;i<jsonArray.size();i++){
                                Map<String,String> gridItem = new HashMap<>();
                                gridItem.put("typeName",jsonArray.getJSONObject(i).getString("Name"));
                                gridItem.put("typeCode",jsonArray.getJSONObject(i).getString("Code"));
                                gradData.add(gridItem);
                            }
                            Map<String,String> defaultGrid = new HashMap<>();
                            defaultGrid.put("typeName","全部");
                            // The empty code matches the default articleTypeCode, so choosing this
                            // entry removes the type filter.
                            defaultGrid.put("typeCode","");
                            gradData.add(defaultGrid);
                            noticeGridAdapter = new NoticeGridAdapter(NoticeWorkActivity.this,gradData);
                            gridView.setAdapter(noticeGridAdapter);
                        }else{
                            ToastUtil.show(NoticeWorkActivity.this,"获取文章类型失败:"+jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any request still running, so its callbacks never reach the views
        // of a destroyed activity.
        compositeSubscription.clear();
    }

    /**
     * 设置 swipeLayout 相关属性
     */
    public void setSwipProperty() {
        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the spinner as active so that the response handler, on success or on
                // error, turns it off.
                isRefreshing = true;
                //refresh
                rowStart = 0;
                // A refresh starts from row 0 with an empty adapter but keeps the current title,
                // type and concern filters.
                listAdapter = new NoticeListAdapter(NoticeWorkActivity.this);
                listView.setAdapter(listAdapter);
                getRemoteData();
            }
        });

        swipeLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more leaves rowStart and listAdapter as they are, so the next page is
                // appended after the rows already shown.
                isLoading = true;
                //加载更多
                getRemoteData();
            }
        });
    }

    /**
     * get data
     */
    public void getRemoteData(){
        // A loading dialog opens on every call. onNext or onError dismisses it.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        // keys and values are parallel lists: keys[i] pairs with values.get(i). For example,
        // "RowStart" pairs with rowStart at index 4, so both must keep the same length and order.
        String[] keys = new String[]{"userID","Article_Type","Title","IsUserConcern","RowStart","PageSize"};
        List<Object> values = new ArrayList<>();
        values.add(userId);
        values.add(articleTypeCode);
        values.add(title);
        // The boolean and int values go in unchanged as FileBody objects. Only the userId and text
        // fields are strings.
        values.add(isUserConcern);
        values.add(rowStart);
        values.add(pageSize);
        List<Map<String,Object>> params = new ArrayList<>();
        for(int i=0;i<keys.length;i++){
            Map<String,Object> param = new HashMap<>();
            param.put("FileType","json");
            param.put("FileName",keys[i]);
            param.put("FileBody",values.get(i));
            params.add(param);
        }
        List<MultipartBody.Part> bodyPartList = RetrofitUtil.filesToMultipartBodyParts(params);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getArticlePageList((String) WYObject.getObject(this,AppConfig.TOKEN),bodyPartList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // Stops whichever spinner started this call and clears its flag, so a
                        // later request does not stop it again.
                        if(isRefreshing){
                            isRefreshing = false;
                            swipeLayout.setRefreshing(false);
                        }
                        if(isLoading){
                            isLoading = false;
                            swipeLayout.setLoading(false);
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(NoticeWorkActivity.this,"获取数据失败,请稍后重试!");
                    }
                    
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if(jsonObject.getBoolean("success")){
                            JSONArray jsonArr = jsonObject.getJSONArray("rows");
                            List<Map<String,Object>> dataList = new ArrayList<>();
                            for(int i=0;i<jsonArr.size();i++){
                                Map<String,Object> item = new HashMap<>();
                                //articleTitle,isUserConcern,publicTime,articleId
                                item.put("articleTitle",jsonArr.getJSONObject(i).getString("Title"));
                                // fastjson's getIntValue yields 0 when the field is missing or
                                // null, so such rows count as not followed.
                                item.put("isUserConcern",jsonArr.getJSONObject(i).getIntValue("Is_User_Concern"));
                                item.put("publicTime",jsonArr.getJSONObject(i).getString("Publish_Date"));
                                item.put("articleId",jsonArr.getJSONObject(i).getString("Article_ID"));
                                dataList.add(item);
                            }
                            // rowStart grows by the full pageSize after each successful page,
                            // whatever number of rows came back. The first page moves it from 0 to
                            // 20, so the next load asks for rows from 20.
                            rowStart += pageSize;
                            //追加到列表
                            listAdapter.addData(dataList);
                        }else{
                            // A failed data request takes its message from "errorMsg", while the
                            // type request reads "message".
                            ToastUtil.show(NoticeWorkActivity.this,"获取数据失败:"+jsonObject.getString("errorMsg"));
                        }

                        // Reached after both success and server-reported failure, so the spinners
                        // and the dialog close either way.
                        if(isRefreshing){
                            isRefreshing = false;
                            swipeLayout.setRefreshing(false);
                        }
                        if(isLoading){
                            isLoading = false;
                            swipeLayout.setLoading(false);
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }
    
    private void gridViewClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects getItemAtPosition to return one of the String maps built in
                // getArticleType.
                Map<String,String> item = (Map<String, String>) parent.getItemAtPosition(position);
                // Tapping the concern entry toggles the flag, so a second tap turns it off, and
                // clears the type. Any other entry clears the flag and filters by its code. "全部"
                // sends an empty code, which means no type filter.
                if(item.get("typeName").equals("我的关注")){
                    isUserConcern = !isUserConcern;
                    articleTypeCode = "";
                }else{
                    isUserConcern = false;
                    articleTypeCode = item.get("typeCode");
                }
                name = item.get("typeName");
                moduleName.setText("--"+name);
                // A new filter starts from row 0 with an empty adapter, so rows from the previous
                // filter are not mixed in.
                rowStart = 0;
                listAdapter = new NoticeListAdapter(NoticeWorkActivity.this);
                listView.setAdapter(listAdapter);
                getRemoteData();
                // Hides the grid after a choice and keeps gridVisible in step with it.
                gridView.setVisibility(View.GONE);
                gridVisible = false;
            }
        });
    }

}
