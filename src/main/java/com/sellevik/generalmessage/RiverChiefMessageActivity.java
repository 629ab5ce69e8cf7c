/*
 * Shows a paged list of river chiefs fetched from the server, and opens a detail screen for a
 * tapped row. onCreate reads the stored user and division code, wires pull-to-refresh and
 * load-more, and makes the first request. Both gestures go back through getChiefData, which posts
 * the four paging values as multipart parts and appends each page of rows to the adapter.
 * rowStart, flag, isLoading, isRefreshing and totalCount are shared by the gesture listeners and
 * the response callback; they decide which offset is sent next and which indicator is stopped.
 * Pending requests are held in compositeSubscription and cancelled in onDestroy.
 */
package com.sellevik.generalmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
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

public class RiverChiefMessageActivity extends AppCompatActivity {

    /**
     * Filled from stored values in onCreate before the first request; every request sends userID
     * and adminCode as its first two parts.
     */
    String userID="";
    String adminCode="";
    /**
     * pageSize is sent as the page length and is also the step rowStart moves by after a
     * successful page; rowStart is the offset the next request sends.
     */
    int pageSize=20, rowStart=0;
    /**
     * Collects each request's subscription so onDestroy can cancel them all at once.
     */
    CompositeSubscription compositeSubscription;
    /**
     * isRefreshing and isLoading record which gesture started the pending request, so the callback
     * stops only the matching indicator on success or failure.
     */
    boolean isRefreshing=false;
    boolean isLoading=false;
    /**
     * getChiefData pairs params[i] with the i-th value it builds, so this array and that value
     * list must keep the same length and order.
     */
    String[] params = {"userID", "Admin_Div_Code", "PageSize", "RowStart"};
    /**
     * Replaced by a fresh adapter on refresh rather than emptied, because the adapter can only
     * append.
     */
    RiverChiefListAdapter chiefAdapter;
    /**
     * True while the first page after creation or a refresh is outstanding; the first successful
     * reply moves rowStart one page and clears it.
     */
    boolean flag;
    /**
     * Row count the server reported in "total"; load-more compares the adapter's size against it.
     */
    int totalCount=0;


    @BindView(butterknife.R.id.title)
    TextView title;

    @BindView(R.id.setting)
    ImageView setting;                           //查询


    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshPullLayout refreshPullLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief_message);
        // Must run before any of the annotated view fields below are touched, since binding is
        // what fills them.
        ButterKnife.bind(this);

        title.setText("河长信息");

        compositeSubscription = new CompositeSubscription();

        setting.setImageResource(R.mipmap.ic_search_white);
        setting.setVisibility(View.VISIBLE);

        chiefAdapter = new RiverChiefListAdapter(this);

        // The noDataView is shown in place of the list whenever the adapter is empty, including
        // while the first request is still pending.
        listView.setEmptyView(findViewById(R.id.noDataView));
        listView.setAdapter(chiefAdapter);

        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshPullLayout.setRefreshing(false);


        userID = (String) WYObject.getObject(RiverChiefMessageActivity.this, AppConfig.PERSONID);
        adminCode = (String) WYObject.getObject(RiverChiefMessageActivity.this, AppConfig.ADBC);

        // Marks the coming request as the first page, so its success advances rowStart from 0 to
        // 20.
        flag=true;

        getChiefData();

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                int dataSize=chiefAdapter.getCount();

                // totalCount stays 0 until the first successful reply, so load-more does nothing
                // before then. It also stops once the adapter holds every row the server reported;
                // the layout's loading footer goes.
                if (dataSize>=totalCount){refreshPullLayout.setLoading(false);return;}

                // Set before the call so onNext advances rowStart past the page just fetched and
                // closes the loading footer.
                isLoading=true;
                getChiefData();
            }
        });


        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: a new empty adapter replaces the old one so the reloaded
                // first page isn't appended after stale rows, and rowStart returns to 0 with flag
                // set so the reply moves it to 20 again.
                isRefreshing=true;
                flag=true;
                chiefAdapter=new RiverChiefListAdapter(RiverChiefMessageActivity.this);
                listView.setAdapter(chiefAdapter);
                rowStart=0;

                getChiefData();

            }
        });

    }


    /**
     * The finish view closes the screen; the search icon opens SearchActivity with type
     * "riverChief".
     */
    @OnClick({R.id.setting,R.id.finish})
    void myClick(View view){
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;
            case R.id.setting:
                Intent intent=new Intent(this, SearchActivity.class);
                intent.putExtra("type","riverChief");
                startActivity(intent);
                break;
        }
    }


    /**
     * Fetches one page starting at rowStart and appends it to chiefAdapter. It shows a loading
     * dialog and wraps each params name and its value in a map of FileType "json", FileName and
     * FileBody. It turns the maps into multipart parts, posts them on an IO thread and handles the
     * reply on the main thread. Inside this method rowStart moves only on a successful reply, so a
     * failed page is asked for again at the same offset.
     */
    public void getChiefData(){
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        List<String> contentList = new ArrayList<>();

        contentList.add(userID);
        contentList.add(adminCode);
        contentList.add(pageSize + "");
        contentList.add(rowStart + "");

        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", contentList.get(i));
            mapList.add(map);
        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPersonPageList(parts)    //获取河长信息列表
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears whichever gesture flag is set, stops its indicator and closes the
                        // dialog; rowStart, flag and the adapter stay as they were, so the next
                        // load-more sends the same offset.
                        if (isRefreshing){
                            isRefreshing=false;
                            refreshPullLayout.setRefreshing(false);
                        }

                        if (isLoading){
                            isLoading=false;
                            refreshPullLayout.setLoading(false);
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverChiefMessageActivity.this, "数据请求失败,请稍后再试");

                        Log.e("错误",e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        // Worked offsets: the first load sends RowStart 0 and, with flag set,
                        // moves rowStart to 20. Each load-more then sends the current value and
                        // adds 20, giving 20 → 40 → 60. The flag branch covers the first page
                        // after creation or refresh, and the isLoading branch covers later pages.
                        if (jsonObject.getBoolean("success")) {
                            if (isLoading){
                                rowStart=rowStart+pageSize;
                            }

                            if(flag){
                                rowStart=rowStart+pageSize;
                                flag=false;
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("rows");

                            List<Map<String,String>> list=new ArrayList<>();
                            // Each row is copied into a String map of the seven fields the list
                            // and the detail screen use; it is built as a HashMap so it can later
                            // go into an Intent as Serializable.
                            for(int i=0;i<jsonArray.size();i++){
                               Map<String,String> map=new HashMap<>();
                               map.put("Master_Name",jsonArray.getJSONObject(i).getString("Master_Name"));//河长名称
                               map.put("River_Name",jsonArray.getJSONObject(i).getString("River_Name"));//河道名称
                               map.put("Person_ID",jsonArray.getJSONObject(i).getString("Person_ID"));//河长ID
                               map.put("Postion",jsonArray.getJSONObject(i).getString("Postion"));//河长级别
                               map.put("Contact_Number",jsonArray.getJSONObject(i).getString("Contact_Number"));//河长电话
                               map.put("master_count",jsonArray.getJSONObject(i).getString("master_count"));//签到总数
                               map.put("Admin_Div_Name",jsonArray.getJSONObject(i).getString("Admin_Div_Name"));//行政区划名称
                               list.add(map);
                            }
                            chiefAdapter.addData(list);
                            // Taken from every successful reply; fastjson's getIntValue gives 0
                            // when "total" is absent, and 0 stops load-more at once.
                            totalCount=jsonObject.getIntValue("total");
                            
                        } else {
                            // With success false the server's errorMsg is shown, and nothing is
                            // appended or advanced.
                            ToastUtil.show(RiverChiefMessageActivity.this, "数据请求失败" + jsonObject.getString("errorMsg"));
                        }

                        // Reached after both branches, so the indicator and dialog close whether
                        // success was true or false.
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
        // Registering the subscription lets onDestroy cancel a reply that would arrive after the
        // screen is gone.
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request, so no callback touches views or the fragment
        // manager after destroy.
        compositeSubscription.clear();
    }


    /**
     * Holds rows as String maps in arrival order; addData only appends and refreshes the list, so
     * the activity empties it by swapping in a new adapter.
     */
    private class RiverChiefListAdapter extends BaseAdapter{

        List<Map<String,String>> mapList = new ArrayList<>();
        Context context;
        LayoutInflater layoutInflater;

        public RiverChiefListAdapter(Context context) {
            this.context=context;
            layoutInflater=LayoutInflater.from(context);
        }

        public void addData(List<Map<String,String>> list){
            this.mapList.addAll(list);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows carry no stable key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the ListView supplies one, and inflates only
            // otherwise.
            if (convertView==null){
                convertView = layoutInflater.inflate(R.layout.view_riverchief_listinfo, null);
            }

            TextView riverName= (TextView) ViewHolder.get(convertView,R.id.riverName);
            TextView chiefName= (TextView) ViewHolder.get(convertView,R.id.chiefName);
            TextView phoneTv= (TextView) ViewHolder.get(convertView,R.id.phoneTv);
            LinearLayout layout= (LinearLayout) ViewHolder.get(convertView,R.id.layout);

            // Prefixing "" turns each value into text, so a null value is shown as the text null.
            chiefName.setText(""+mapList.get(position).get("Master_Name"));
            riverName.setText(""+mapList.get(position).get("River_Name"));
            phoneTv.setText(""+mapList.get(position).get("Contact_Number"));

            // A new listener is set on every bind; otherwise a recycled row view would keep the
            // listener, and so the position, of the row it showed before.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, RiverChiefInfoActivity.class);
                    // The cast is needed because putExtra takes a Serializable and Map doesn't
                    // declare it; it holds because onNext builds every row as a HashMap.
                    intent.putExtra("chiefInfo",(HashMap)mapList.get(position));
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
