/*
 * Shows a paged list of patrol records from a server and lets the user narrow it with three
 * dropdown filters: an ownership scope, a completion state and an administrative division picked
 * from a three-level grid. onCreate binds the views, builds the popups in init, sends the first
 * getData request and then fills the division grids in getAdminData from a locally stored region
 * tree. Each filter change and each pull-to-refresh resets rowStart to 0 and sets isRefresh, so
 * the next response replaces the rows; pulling up appends the next page of pageSize rows. The
 * filter fields isSelf, isChildren, monthIsDone and adminDivCode are shared state that getData
 * reads when it builds each request.
 */
package com.sellevik.generalmessage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.adapter.RiverAdapter;
import com.zendetor.riverchief.patrolrecord.RiversSearchActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.FileUtil;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.CustomSpinnerAdapter;
import com.sellevik.adapter.GridViewAdapter;
import com.sellevik.bean.AdministrativeRegionBean;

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
 * Activity that pairs the filter popups with a paged ListView; every filter popup ends in a
 * getData call.
 */
public class PatrolSituationActivity extends AppCompatActivity {
    @BindView(R.id.belongLayout)
    LinearLayout belongLayout;
    @BindView(R.id.adminDivLayout)
    LinearLayout adminLayout;
    @BindView(R.id.completeLayout)
    LinearLayout completeLayout;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Full-width popup holding the city, county and village grids, the selected-name label and the
     * confirm button.
     */
    MyPopupWindow adminDivPop;
    @BindView(R.id.title)
    TextView title;
    /**
     * Collects the Subscription of every request so onDestroy can cancel all of them together.
     */
    CompositeSubscription subscriptionList;
    String userID = "";
    /**
     * The user's own division code, read from storage. Its length (2, 4, 6, or 9 and more) decides
     * which grid levels getAdminData pre-fills and which levels the grid click handlers lock.
     */
    String adminSelfCode = "";
    /**
     * Division code sent with each request. init sets it to at most the first 9 characters of
     * adminSelfCode, and the confirm button replaces it with the deepest chosen code.
     */
    String adminDivCode = "";
    private boolean isRiverChiefPatrol;
    /**
     * Multipart part names. getData pairs params[i] with values.get(i), so this order must match
     * the order in which getData builds its value list.
     */
    String[] params = {"userID", "adminDivCode", "RowStart", "PageSize", "is_Self", "is_Children_River", "monthIsDone"};
    /**
     * Tell the response handlers which indicator to stop. isRefresh also makes a successful
     * response clear data before new rows are added.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    /**
     * Offset of the next page to request. A successful response raises it by pageSize; for
     * example, after two pages of 20 it is 40. Filter changes and refreshes set it back to 0.
     */
    int rowStart = 0;
    int pageSize = 20;
    RiverAdapter riverAdapter;
    /**
     * Rows accumulated across pages and handed whole to riverAdapter after each successful
     * response.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Children of the region tree's root. countyBean and villageBean hold the children of the
     * currently selected city and county, which the next level's click handler reads.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;
    /**
     * Grid rows. Each map has "name" and "code", and a "status" of "true" marks the highlighted
     * cell.
     */
    List<Map<String, String>> cityDataList = new ArrayList<>();
    List<Map<String, String>> countyDataList = new ArrayList<>();
    List<Map<String, String>> villageDataList = new ArrayList<>();
    GridViewAdapter cityAdapter, countyAdapter, villageAdapter;
    /**
     * Names of the current selections, joined into the label at the top of the region popup.
     */
    String city = "";
    String county = "";
    String village = "";
    /**
     * An empty code means the "全部" entry or no choice at that level. The confirm button uses the
     * deepest non-empty code.
     */
    String cityCode = "";
    String countyCode = "";
    String villageCode = "";
    CustomSpinnerAdapter belongAdapter;
    MyPopupWindow belongPopWindow;
    /**
     * The click handler maps positions 0, 1 and 2 of this list to the three isSelf/isChildren
     * combinations.
     */
    String[] belongParams = {"本人", "所属", "全部"};
    CustomSpinnerAdapter completeAdapter;
    MyPopupWindow completePopWindow;
    /**
     * The click handler maps positions 0, 1 and 2 to a monthIsDone of "1", "0" and the empty
     * string.
     */
    String[] completeParams = {"已完成", "未完成", "全部"};
    /**
     * Both flags are false for the third belong option and before the user picks any option.
     */
    boolean isSelf = false;
    boolean isChildren = false;
    /**
     * Sent as is. The third completion option and the default are both the empty string.
     */
    String monthIsDone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_situation);
        ButterKnife.bind(this);

        // moduleName is optional; without it the title keeps the text from the layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("moduleName") != null) {
                title.setText(bundle.getString("moduleName"));
            }
        }

        // The top-right icon is shown with a search image and opens RiversSearchActivity.
        setting.setVisibility(View.VISIBLE);
        setting.setImageResource(R.mipmap.ic_search_white);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PatrolSituationActivity.this, RiversSearchActivity.class));
            }
        });
        //下拉刷新 上拉加载
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        subscriptionList = new CompositeSubscription();
        riverAdapter = new RiverAdapter(this);
        listView.setAdapter(riverAdapter);
        // The ListView shows noDataView whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.noDataView));
        // init has to run before getData because it loads userID and adminDivCode. It also creates
        // the grid adapters that getAdminData fills.
        init();
        // The first request uses the default filters with rowStart 0. isRefresh is still false,
        // but data is empty, so appending gives the same result as replacing.
        getData();
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset and setting isRefresh makes the response replace the list
                // with the first page.
                isRefresh = true;
                rowStart = 0;
                getData();
            }
        });
        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // rowStart is kept, so the request asks for the page after the rows already shown.
                isLoadMore = true;
                // With no page loaded at the current offset, the shown rows are replaced.
                if (rowStart == 0)
                    isRefresh = true;
                getData();
            }
        });
        // Runs after init, which created cityAdapter, countyAdapter and villageAdapter, because it
        // fills them.
        getAdminData();
    }

    private void init() {
        // WYObject returns an Object; both values are cast, so they must have been stored as
        // strings.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        adminSelfCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        // A code longer than 9 characters is cut; for example "330100000123" becomes "330100000".
        // A shorter code is kept whole.
        adminDivCode = adminSelfCode.length() >= 9 ? adminSelfCode.substring(0, 9) : adminSelfCode;
        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The two list popups are each half this width wide.
        int widthScreen = dm.widthPixels;

        //所属
        belongAdapter = new CustomSpinnerAdapter(this);
        ListView belongListView = new ListView(this);
        belongListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        belongListView.setAdapter(belongAdapter);
        belongPopWindow = new MyPopupWindow(belongListView, widthScreen / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores full opacity when the popup closes, undoing the dimming that myClick applies
        // before showing it.
        belongPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Each option is wrapped as a map with key "name", the form CustomSpinnerAdapter.setData
        // takes.
        List<Map<String, Object>> belongs = new ArrayList<>();
        for (int i = 0; i < belongParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", belongParams[i]);
            belongs.add(map);
        }
        belongAdapter.setData(belongs);

        //完成状态
        completeAdapter = new CustomSpinnerAdapter(this);
        ListView completeListView = new ListView(this);
        completeListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        completeListView.setAdapter(completeAdapter);
        completePopWindow = new MyPopupWindow(completeListView, widthScreen / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        completePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        List<Map<String, Object>> completes = new ArrayList<>();
        for (int i = 0; i < completeParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", completeParams[i]);
            completes.add(map);
        }
        completeAdapter.setData(completes);

        //行政区划
        View view = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);
        // Unlike the two list popups, this one is shown without dimming the window.
        adminDivPop = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView selectedTv = (TextView) view.findViewById(R.id.selectedTv);
        MyGridView cityView = (MyGridView) view.findViewById(R.id.cityView);
        MyGridView countyView = (MyGridView) view.findViewById(R.id.countyView);
        MyGridView villageView = (MyGridView) view.findViewById(R.id.villageView);
        Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);
        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);
        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city level is fixed for users whose own code has 4 or more characters. For
                // them getAdminData shows only their own city, already marked.
                if (adminSelfCode.length() >= 4)
                    return;
                // Clears "status" on every cell so that only the tapped one ends up "true". The
                // maps are the adapter's own items, so notifyDataSetChanged redraws the new marks.
                int count = cityView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                city = map.get("name");
                cityCode = map.get("code");
                // A new city makes any lower choice invalid. Clearing the codes means the confirm
                // button falls back to cityCode until a county is picked.
                countyCode = "";
                villageCode = "";
                selectedTv.setText(map.get("name"));
                cityAdapter.notifyDataSetChanged();
                // The county list always starts with a "全部" entry whose code is empty; picking it
                // leaves countyCode empty.
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map2 = new HashMap<>();
                map2.put("name", "全部");
                map2.put("code", "");
                list.add(map2);
                // Starts empty, so if no city in cityListBean has the tapped code, the county grid
                // lists only the "全部" entry.
                countyBean = new ArrayList<>();
                for (int i = 0; i < cityListBean.size(); i++) {
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }
                for (int i = 0; i < countyBean.size(); i++) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map1.put("code", countyBean.get(i).getAdmin_Div_Code());
                    list.add(map1);
                }
                countyAdapter.setData(list);
                // The village grid is emptied because its parent county is no longer chosen.
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });
        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fixed for users whose code has 6 or more characters; getAdminData pre-marks
                // their county.
                if (adminSelfCode.length() >= 6)
                    return;
                int count = countyView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                county = map.get("name");
                countyCode = map.get("code");
                // A new county clears any chosen village, so confirm uses countyCode unless a
                // village is picked.
                villageCode = "";
                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();
                // Same lookup as for counties: with no matching code, the village grid shows only
                // the "全部" entry.
                villageBean = new ArrayList<>();
                for (int i = 0; i < countyBean.size(); i++) {
                    if (countyBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map2 = new HashMap<>();
                map2.put("name", "全部");
                map2.put("code", "");
                list.add(map2);
                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("name", villageBean.get(i).getAdmin_Div_Name());
                    map1.put("code", villageBean.get(i).getAdmin_Div_Code());
                    list.add(map1);
                }
                villageAdapter.setData(list);
            }
        });
        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fixed for users whose code has 9 or more characters; getAdminData pre-marks
                // their village.
                if (adminSelfCode.length() >= 9)
                    return;
                int count = villageView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                village = map.get("name");
                villageCode = map.get("code");
                selectedTv.setText(city + county + village);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the deepest non-empty code. For example, with cityCode "3301" and
                // countyCode "", adminDivCode becomes "3301"; with no city chosen it becomes the
                // fixed "33". The last branch runs only when city, county and village are all
                // chosen.
                adminDivPop.dismiss();
                if (cityCode.equals(""))
                    adminDivCode = "33";
                else if (!cityCode.equals("") && countyCode.equals("")) {
                    adminDivCode = cityCode;
                } else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals("")) {
                    adminDivCode = countyCode;
                } else adminDivCode = villageCode;
                adminDivPop.dismiss();
                // A new division starts again from the first page and replaces the list.
                isRefresh = true;
                rowStart = 0;
                getData();
            }
        });
        //选择本人或所属
        belongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets isSelf alone, position 1 sets isChildren alone, and position 2
                // clears both.
                if (position == 0) {
                    isSelf = true;
                    isChildren = false;
                } else if (position == 1) {
                    isSelf = false;
                    isChildren = true;
                } else if (position == 2) {
                    isChildren = false;
                    isSelf = false;
                }
                belongPopWindow.dismiss();
                isRefresh = true;
                rowStart = 0;
                getData();
            }
        });
        //选择完成或未完成
        completeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the picked completion option to the monthIsDone string sent in the request.
                switch (position) {
                    case 0:
                        monthIsDone = "1";
                        break;
                    case 1:
                        monthIsDone = "0";
                        break;
                    case 2:
                        monthIsDone = "";
                        break;
                }
                completePopWindow.dismiss();
                isRefresh = true;
                rowStart = 0;
                getData();
            }
        });
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes all pending requests, so a late response does not reach the views of a
        // destroyed activity.
        subscriptionList.clear();
    }

    /**
     * Each layout toggles its own popup. Opening one first dismisses the other two, so only one
     * popup is shown at a time.
     */
    @OnClick({R.id.belongLayout, R.id.adminDivLayout, R.id.completeLayout, R.id.finish})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.belongLayout:
                // A second tap on the same layout closes the popup; its dismiss listener restores
                // the opacity.
                if (belongPopWindow.isShowing())
                    belongPopWindow.dismiss();
                else {
                    adminDivPop.dismiss();
                    completePopWindow.dismiss();
                    backgroundAlpha(0.5f);
                    belongPopWindow.showAsDropDown(belongLayout);
                }
                break;
            case R.id.adminDivLayout:
                if (adminDivPop.isShowing())
                    adminDivPop.dismiss();
                else {
                    belongPopWindow.dismiss();
                    completePopWindow.dismiss();
                    // The region popup opens without backgroundAlpha, so the window stays
                    // undimmed.
                    adminDivPop.showAsDropDown(adminLayout);
                }
                break;
            case R.id.completeLayout:
                if (completePopWindow.isShowing())
                    completePopWindow.dismiss();
                else {
                    adminDivPop.dismiss();
                    belongPopWindow.dismiss();
                    backgroundAlpha(0.5f);
                    completePopWindow.showAsDropDown(completeLayout);
                }
                break;
            case R.id.finish:
                finish();
                break;
            default:
                break;
        }
    }

    public void getData() {
        // A loading dialog is shown for each request. onError, or the end of onNext, dismisses it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Values in the same order as params: userID, adminDivCode, rowStart, pageSize, isSelf,
        // isChildren, monthIsDone.
        List<Object> values = new ArrayList<>();
        values.add(userID);
        values.add(adminDivCode);
        values.add(rowStart);
        values.add(pageSize);
        values.add(isSelf);
        values.add(isChildren);
        values.add(monthIsDone);
        // Each field becomes a map with FileType "json", FileName set to the parameter name and
        // FileBody set to the value, which RetrofitUtil turns into multipart parts.
        List<Map<String, Object>> params1 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", values.get(i));
            params1.add(map);
        }
        List<MultipartBody.Part> fileList = RetrofitUtil.filesToMultipartBodyParts(params1);
        // The stored token goes with the parts. The call runs on the io scheduler and its results
        // arrive on the main thread, so the handlers can update views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getPatrolInfos((String) WYObject.getObject(this, AppConfig.TOKEN), fileList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(PatrolSituationActivity.this, "获取数据失败");
                        Log.e("错误原因", e.toString());
                        // On failure the active indicator stops and both flags are cleared. data
                        // and rowStart are left as they were, so a new load-more asks for the same
                        // page again.
                        if (isRefresh) {
                            refreshPullLayout.setRefreshing(false);
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            refreshPullLayout.setLoading(false);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Rows are read only when the response's success flag is true; otherwise
                        // errorMsg is shown.
                        if (jsonObject.getBoolean("success")) {
                            // Read from every successful response and passed to the adapter; 0
                            // gives false and any other value gives true.
                            int isRiverChiefPatrolInt = jsonObject.getInteger("Is_River_Master_Patorl");
                            isRiverChiefPatrol = !(0 == isRiverChiefPatrolInt);
                            riverAdapter.setRiverChiefPatrol(isRiverChiefPatrol);
                            // Clearing before the new rows are added is what makes a refresh or
                            // filter change replace the list instead of extending it.
                            if (isRefresh) {
                                refreshPullLayout.setRefreshing(false);
                                isRefresh = false;
                                data.clear();
                            }
                            if (isLoadMore) {
                                isLoadMore = false;
                                refreshPullLayout.setLoading(false);
                            }

                            List<Map<String, Object>> newData = new ArrayList<>();
                            // The rows array is serialized back to a string so JsonParsing can
                            // turn it into a list of maps.
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            String strJson = jsonArray.toJSONString();
                            List<Map<String, Object>> mData = JsonParsing.jsonToList(strJson);
                            // New rows are appended, and the adapter gets the whole accumulated
                            // list each time.
                            data.addAll(mData);
                            riverAdapter.setData(data);
                            // Raised by pageSize whether or not the page was full; for example,
                            // after the first page of 20, the next load asks from row 20.
                            rowStart += pageSize;
                        } else {
                            // The server reported failure: both indicators stop, the rows shown
                            // stay, and rowStart does not move.
                            if (isRefresh) {
                                refreshPullLayout.setRefreshing(false);
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                isLoadMore = false;
                                refreshPullLayout.setLoading(false);
                            }
                            ToastUtil.show(PatrolSituationActivity.this, "数据请求失败:" + jsonObject.getString("errorMsg"));
                        }
                        // Dismissed after both branches, so the dialog closes whether or not
                        // success was true.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                });
        // Registered so that onDestroy can cancel the request if it is still running.
        subscriptionList.add(subscription);

    }

    private void getAdminData() {
        // The region tree is read from a local file and parsed with fastjson; its root's children
        // become cityListBean.
        String showData = FileUtil.getData(AppConfig.UserAdmin);
        AdministrativeRegionBean adminBean = JSON.parseObject("" + showData, AdministrativeRegionBean.class);
        cityListBean = adminBean.getMessage().getListChildren();

        // A 2-character code leaves every level open. The city grid lists the root itself first,
        // then each child. Nothing is pre-selected, so the county and village grids stay empty
        // until a tap. For a code length not matched by any branch, no grid is filled.
        if (adminSelfCode.length() == 2) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("name", adminBean.getMessage().getAdmin_Div_Name());
            map1.put("code", adminBean.getMessage().getAdmin_Div_Code());
            cityDataList.add(map1);
            for (int i = 0; i < cityListBean.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                cityDataList.add(map);
            }
            cityAdapter.setData(cityDataList);
        } else if (adminSelfCode.length() == 4) {
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(adminSelfCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map.put("status", "true");
                    cityDataList.add(map);
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            Map<String, String> map2 = new HashMap<>();
            map2.put("name", "全部");
            map2.put("code", "");
            countyDataList.add(map2);
            for (int i = 0; i < countyBean.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", countyBean.get(i).getAdmin_Div_Name());
                map.put("code", countyBean.get(i).getAdmin_Div_Code());
                countyDataList.add(map);
            }
            countyAdapter.setData(countyDataList);
        } else if (adminSelfCode.length() == 6) {
            String putCityCode = adminSelfCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(putCityCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(map);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            String putCountyCode = adminSelfCode.substring(0, 6);
            List<Map<String, String>> countyList = new ArrayList<>();
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(putCountyCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                    county = countyBean.get(i).getAdmin_Div_Name();
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    map.put("status", "true");
                    villageBean = countyBean.get(i).getListChildren();
                    countyList.add(map);
                    break;
                }
            }
            // countyList holds only the user's own county, so the county grid shows a single
            // marked cell.
            countyAdapter.setData(countyList);

            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> map2 = new HashMap<>();
            map2.put("name", "全部");
            map2.put("code", "");
            list.add(map2);
            for (int i = 0; i < villageBean.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", villageBean.get(i).getAdmin_Div_Name());
                map.put("code", villageBean.get(i).getAdmin_Div_Code());
                list.add(map);
            }
            villageAdapter.setData(list);
        } else if (adminSelfCode.length() >= 9) {
            String putCityCode = adminSelfCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(putCityCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(map);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            String putCountyCode = adminSelfCode.substring(0, 6);
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(putCountyCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                    map.put("status", "true");
                    county = countyBean.get(i).getAdmin_Div_Name();
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    villageBean = countyBean.get(i).getListChildren();
                    countyDataList.add(map);
                    break;
                }
            }
            countyAdapter.setData(countyDataList);
            // The same 9-character cut as in init, so the marked village matches the code already
            // used for requests.
            String putVillageCode = adminSelfCode.substring(0, 9);
            for (int i = 0; i < villageBean.size(); i++) {
                if (villageBean.get(i).getAdmin_Div_Code().equals(putVillageCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", villageBean.get(i).getAdmin_Div_Name());
                    map.put("code", villageBean.get(i).getAdmin_Div_Code());
                    map.put("status", "true");
                    village = villageBean.get(i).getAdmin_Div_Name();
                    villageCode = villageBean.get(i).getAdmin_Div_Code();
                    villageDataList.add(map);
                    break;
                }
            }
            villageAdapter.setData(villageDataList);
            // Later requests use the cut 9-character code. The first getData in onCreate has
            // already been sent with the same cut code, set in init.
            adminDivCode = putVillageCode;
        }
    }

}
