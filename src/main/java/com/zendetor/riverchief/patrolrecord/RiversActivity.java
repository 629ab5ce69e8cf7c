/*
 * Lists river patrol records with per-river counts, filtered by administrative region and by
 * whether only the viewer's own records or everyone's are wanted. init reads the user id and own
 * region code from intent extras or stored values, builds an owner popup and a three-level
 * city/county/village picker, sends the first query, then fills the picker from a stored region
 * tree. Each filter change updates the shared fields adminDivCode and isSelf and calls
 * getPatrolInfos again, which posts them as multipart parts and gives the returned rows to
 * RiverAdapter. The length of the own region code decides which picker levels are preset and
 * locked.
 */
package com.zendetor.riverchief.patrolrecord;

import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.FileUtil;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.CustomSpinnerAdapter;
import com.sellevik.adapter.GridViewAdapter;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.AdministrativeRegionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RiversActivity extends BaseActivity {

    @BindView(R.id.finish)
    ImageView finish;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ownLayout)
    LinearLayout ownLayout;
    @BindView(R.id.adminLayout)
    LinearLayout adminLayout;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    /**
     * Rows from the last successful query, each a map keyed by server field names such as
     * River_Name; the whole list is replaced on every success.
     */
    private List<Map<String, Object>> data;
    private RiverAdapter adapter;
    /**
     * Set from the Is_River_Master_Patorl flag of each successful response; when true, rows show
     * done/planned counts instead of done counts alone.
     */
    private boolean isRiverChiefPatrol;
    CompositeSubscription compositeSubscription;

    /**
     * Labels of the owner filter; picking "本人" sets isSelf true and any other entry sets it false.
     */
    String[] belongParams = {"本人", "全部"};
    CustomSpinnerAdapter belongAdapter;
    MyPopupWindow belongPopWindow;

    /**
     * adminDivCode is the region sent with each query and starts equal to adminSelfCode, the
     * user's own region; userId is sent as the userID part and passed on to the detail screen.
     */
    String
            adminDivCode = "",
            adminSelfCode,
            userId;

    /**
     * Rows for the three region grids, each a map with name, code and a status flag that the click
     * handlers set to "true" on the chosen cell and "false" on the rest.
     */
    List<Map<String, String>>
            cityDataList = new ArrayList<>(),
            countyDataList = new ArrayList<>(),
            villageDataList = new ArrayList<>();
    GridViewAdapter cityAdapter, countyAdapter, villageAdapter;
    /**
     * Current picker choice; an empty code means nothing is chosen at that level, which the
     * confirm button uses to decide how deep the query region goes.
     */
    String
            city = "",
            county = "",
            village = "",
            cityCode = "",
            countyCode = "",
            villageCode = "";
    MyPopupWindow adminDivPop;
    /**
     * cityListBean holds every city of the stored tree, countyBean the counties of the chosen city
     * and villageBean the villages of the chosen county; the lower two are replaced whenever a
     * higher level is picked.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX>
            cityListBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX>
            countyBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean>
            villageBean;
    /**
     * Read from the isChildren extra; the top bar is shown only when true, and the value is sent
     * with each query as is_Children_River.
     */
    boolean isChilrenRiver;
    /**
     * Starts true, so the first query asks for the viewer's own records; the 全部 text and the owner
     * popup change it.
     */
    boolean isSelf = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_handle_rivers;
    }

    @Override
    public void init() {
        title.setText("巡查记录");
        compositeSubscription = new CompositeSubscription();
        // initParams must run first: it sets userId and adminDivCode, which getPatrolInfos reads,
        // and creates the adapters that getAdminData fills.
        initParams();
        getPatrolInfos();
        // getPatrolInfos builds its request at call time, so the first query carries the region
        // set in initParams, not the trimmed code getAdminData sets for own codes of nine or more
        // characters.
        getAdminData();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isChilrenRiver = bundle.getBoolean("isChildren");
        }
        // Without the isChildren extra, isChilrenRiver stays false and the top bar is hidden.
        if (!isChilrenRiver) {
            topLayout.setVisibility(View.GONE);
        }

        // A masterId extra takes precedence over the stored id, so the screen can show records for
        // a user other than the stored one.
        if (bundle != null && getIntent().getExtras().getString("masterId") != null) {
            userId = getIntent().getExtras().getString("masterId");
        } else {
            userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        }

        // A masterAdminCode extra likewise overrides the stored code; its length (2, 4, 6 or 9 and
        // more) later decides how much of the region picker is preset and locked.
        if (bundle != null && getIntent().getExtras().getString("masterAdminCode") != null) {
            adminSelfCode = getIntent().getExtras().getString("masterAdminCode");
        } else {
            adminSelfCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        }
        adminDivCode = adminSelfCode;


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Refreshes dm from the default display so widthPixels is the current screen width; the
        // owner popup takes a third of it, e.g. 360 px on a 1080 px screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthScreen = dm.widthPixels;

        belongAdapter = new CustomSpinnerAdapter(this);
        ListView typeView = new ListView(this);
        typeView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        typeView.setAdapter(belongAdapter);
        belongPopWindow = new MyPopupWindow(typeView, widthScreen / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The owner popup dims the window to half alpha when opened, so whatever dismisses it,
        // full opacity is restored here.
        belongPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Each owner option becomes a map with a name key, the form that the typeView click
        // handler reads back.
        List<Map<String, Object>> data1 = new ArrayList<>();
        for (int i = 0; i < belongParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", belongParams[i]);
            data1.add(map);
        }
        belongAdapter.setData(data1);

        // The region popup spans the full width and holds three 3-column grids, a label showing
        // the chosen path and a confirm button; picking cells only updates fields, and the query
        // runs on confirm.
        View view = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);
        adminDivPop = new MyPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView selectedTv = view.findViewById(R.id.selectedTv);
        final MyGridView cityView = view.findViewById(R.id.cityView);
        final MyGridView countyView = view.findViewById(R.id.countyView);
        final MyGridView villageView = view.findViewById(R.id.villageView);
        Button confirmBtn = view.findViewById(R.id.confirmBtn);
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);
        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);
        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);

        adapter = new RiverAdapter(this);
        listView.setAdapter(adapter);
        // noDataView shows whenever the adapter reports zero rows, including before the first
        // response arrives.
        listView.setEmptyView(findViewById(R.id.noDataView));

        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users whose own code has four or more characters are tied to one city, so the
                // city row ignores their clicks.
                if (adminSelfCode.length() >= 4) {
                    return;
                }

                // Clears every cell's status and marks only the clicked one before redrawing.
                int num = cityView.getCount();
                for (int i = 0; i < num; i++) {
                    Map<String, String> mapName = (Map<String, String>) parent.getItemAtPosition(i);
                    mapName.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                city = map.get("name");
                cityCode = map.get("code");
                // Picking a city drops any earlier county and village code, so confirm queries the
                // whole city until a county is chosen.
                countyCode = "";
                villageCode = "";
                selectedTv.setText(map.get("name"));
                cityAdapter.notifyDataSetChanged();

                // Rebuilds the county grid: a 全部 entry with an empty code first, then the children
                // of the city whose code matches; if none matches, only 全部 remains.
                List<Map<String, String>> countyDataList = new ArrayList<>();
                Map<String, String> countyMap = new HashMap<>();
                countyMap.put("name", "全部");
                countyMap.put("code", "");
                countyDataList.add(countyMap);

                countyBean = new ArrayList<>();
                for (int i = 0; i < cityListBean.size(); i++) {
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }

                for (int i = 0; i < countyBean.size(); i++) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", countyBean.get(i).getAdmin_Div_Name());
                    hashMap.put("code", countyBean.get(i).getAdmin_Div_Code());
                    countyDataList.add(hashMap);
                }
                countyAdapter.setData(countyDataList);
                // Villages belong to the previous county, so the village grid is emptied.
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });
        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Locked for users at county level or deeper, i.e. own codes of six or more
                // characters.
                if (adminSelfCode.length() >= 6) {
                    return;
                }

                int countyNum = countyView.getCount();
                for (int i = 0; i < countyNum; i++) {
                    Map<String, String> mapName = (Map<String, String>) parent.getItemAtPosition(i);
                    mapName.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                county = map.get("name");
                // Choosing the 全部 entry stores an empty county code, which confirm treats as the
                // city as a whole.
                countyCode = map.get("code");
                villageCode = "";
                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();

                // Looks up the picked county among the current city's children; 全部 matches none,
                // leaving the village grid with only its own 全部 entry.
                villageBean = new ArrayList<>();
                for (int i = 0; i < countyBean.size(); i++) {
                    if (countyBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }

                List<Map<String, String>> villageDataList = new ArrayList<>();
                Map<String, String> villageMap = new HashMap<>();
                villageMap.put("name", "全部");
                villageMap.put("code", "");
                villageDataList.add(villageMap);
                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", villageBean.get(i).getAdmin_Div_Name());
                    hashMap.put("code", villageBean.get(i).getAdmin_Div_Code());
                    villageDataList.add(hashMap);
                }

                villageAdapter.setData(villageDataList);
            }
        });
        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only users whose own code is shorter than nine characters may change the
                // village.
                if (adminSelfCode.length() >= 9) {
                    return;
                }

                int villageNum = villageView.getCount();
                for (int i = 0; i < villageNum; i++) {
                    Map<String, String> mapName = (Map<String, String>) parent.getItemAtPosition(i);
                    mapName.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                village = map.get("name");
                // The 全部 village gives an empty code, which confirm maps back to the county.
                villageCode = map.get("code");
                selectedTv.setText(city + county + village);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminDivPop.dismiss();
                // Picks the deepest level that has a code: nothing chosen gives the fixed "33", a
                // city alone gives cityCode, city and county give countyCode, and a chosen village
                // gives villageCode. For example cityCode "1234", countyCode "123456" and
                // villageCode "" query "123456".
                if (cityCode.equals("")) {
                    adminDivCode = "33";
                } else if (!cityCode.equals("") && countyCode.equals("")) {
                    adminDivCode = cityCode;
                } else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals("")) {
                    adminDivCode = countyCode;
                } else {
                    adminDivCode = villageCode;
                }
                getPatrolInfos();
                Log.e("选择的河道级别", "选择的政区编号" + adminDivCode);
            }
        });

        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isSelf is true only for the 本人 entry; dismissing the popup also restores window
                // alpha through its dismiss listener.
                String name = ((Map) parent.getItemAtPosition(position)).get("name").toString();
                isSelf = name.equals("本人");
                belongPopWindow.dismiss();
                getPatrolInfos();
            }
        });
    }

    @OnClick({R.id.allTv, R.id.ownLayout, R.id.finish, R.id.adminLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adminLayout:
                // The two popups are kept apart: opening one dismisses the other.
                if (adminDivPop.isShowing()) {
                    adminDivPop.dismiss();
                } else {
                    belongPopWindow.dismiss();
                    adminDivPop.showAsDropDown(adminLayout);
                }
                break;
            case R.id.allTv:
                // The 全部 text resets the region to the user's own and asks for everyone's records;
                // grid selections and picker fields are left as they are.
                adminDivCode = adminSelfCode;
                isSelf = false;
                getPatrolInfos();
                break;
            case R.id.ownLayout:
                if (belongPopWindow.isShowing()) {
                    belongPopWindow.dismiss();
                } else {
                    adminDivPop.dismiss();
                    // Dims the window while the owner popup is open; its dismiss listener undoes
                    // this.
                    backgroundAlpha(0.5f);
                    belongPopWindow.showAsDropDown(ownLayout);
                }
                break;
            case R.id.finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha 1 is fully opaque; 0.5 is used while the owner popup is showing.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open popup, and only with both closed does it leave the screen.
        if (adminDivPop.isShowing() || belongPopWindow.isShowing()) {
            belongPopWindow.dismiss();
            adminDivPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    public void getPatrolInfos() {
        // The loading dialog shown here is dismissed in onNext or onError, whichever the request
        // ends with.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Each parameter is sent as a map with FileType json, FileName as the server field name
        // and FileBody as the value; RetrofitUtil turns the list into multipart parts.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);

        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "adminDivCode");
        map1.put("FileBody", adminDivCode);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "is_Self");
        map2.put("FileBody", isSelf);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("FileType", "json");
        // RowStart 0 with PageSize 50 asks for the first 50 rows only; nothing here requests later
        // rows.
        map3.put("FileName", "RowStart");
        map3.put("FileBody", 0);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("FileType", "json");
        map4.put("FileName", "PageSize");
        map4.put("FileBody", 50);

        Map<String, Object> map5 = new HashMap<>();
        map5.put("FileType", "json");
        map5.put("FileName", "is_Children_River");
        map5.put("FileBody", isChilrenRiver);

        files.add(map);
        files.add(map1);
        files.add(map2);
        files.add(map3);
        files.add(map4);
        files.add(map5);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // handlers can touch views directly.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getPatrolInfos((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("数据请求失败:" + e.toString());
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JSONObject dataObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        boolean success = dataObject.getBoolean("success");
                        if (success) {
                            // The chief flag is set before setData, so the getView calls that
                            // follow the adapter's notify format counts with the new flag.
                            isRiverChiefPatrol = dataObject.getInteger("Is_River_Master_Patorl") != 0;
                            data = JsonParsing.jsonToList(dataObject.getJSONArray("rows").toJSONString());
                            adapter.setData(data);
                        } else {
                            listView.setVisibility(View.GONE);
                            ToastUtil.show("数据请求失败:" + dataObject.getString("errorMsg"));
                        }
                    }
                });
    }

    private void getAdminData() {
        // Reads the region tree stored under AppConfig.UserAdmin; the root's children are used as
        // the city level.
        String json = FileUtil.getData(AppConfig.UserAdmin);
        AdministrativeRegionBean bean = JSON.parseObject("" + json, AdministrativeRegionBean.class);
        cityListBean = bean.getMessage().getListChildren();

        // The length of the own code picks the level: 2 lists every city, 4 locks the user's city,
        // 6 also locks the county, and 9 or more also locks the village; any other length leaves
        // the grids empty.
        if (adminSelfCode.length() == 2) {
            // The root region itself heads the city list, ahead of its children.
            Map<String, String> map = new HashMap<>();
            map.put("name", bean.getMessage().getAdmin_Div_Name());
            map.put("code", bean.getMessage().getAdmin_Div_Code());
            cityDataList.add(map);
            for (int i = 0; i < cityListBean.size(); i++) {
                Map<String, String> map2 = new HashMap<>();
                map2.put("name", cityListBean.get(i).getAdmin_Div_Name());
                map2.put("code", cityListBean.get(i).getAdmin_Div_Code());
                cityDataList.add(map2);
            }
            cityAdapter.setData(cityDataList);
        } else if (adminSelfCode.length() == 4) {
            for (int i = 0; i < cityListBean.size(); i++) {
                // Only the user's own city is listed, already marked, and its counties become the
                // choices, led by 全部.
                if (cityListBean.get(i).getAdmin_Div_Code().equals(adminSelfCode)) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map1.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map1.put("status", "true");
                    cityDataList.add(map1);
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    break;
                }
            }
            cityAdapter.setData(cityDataList);

            Map<String, String> mapCounty = new HashMap<>();
            mapCounty.put("name", "全部");
            mapCounty.put("code", "");
            countyDataList.add(mapCounty);
            for (int i = 0; i < countyBean.size(); i++) {
                Map<String, String> mapChildren = new HashMap<>();
                mapChildren.put("name", countyBean.get(i).getAdmin_Div_Name());
                mapChildren.put("code", countyBean.get(i).getAdmin_Div_Code());
                countyDataList.add(mapChildren);
            }
            countyAdapter.setData(countyDataList);
        } else if (adminSelfCode.length() == 6) {
            // Parent codes are prefixes of the own code: for "123456" the city is "1234" and the
            // county is "123456" itself.
            String citycode = adminSelfCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(citycode)) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map1.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map1.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(map1);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);

            String countyCode = adminSelfCode.substring(0, 6);
            List<Map<String, String>> countyDataList = new ArrayList<>();

            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(countyCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                    county = countyBean.get(i).getAdmin_Div_Name();
                    this.countyCode = countyBean.get(i).getAdmin_Div_Code();
                    map.put("status", "true");
                    villageBean = countyBean.get(i).getListChildren();
                    countyDataList.add(map);
                    break;
                }
            }
            countyAdapter.setData(countyDataList);

            List<Map<String, String>> villageDataList = new ArrayList<>();
            Map<String, String> villageMap = new HashMap<>();
            villageMap.put("name", "全部");
            villageMap.put("code", "");
            villageDataList.add(villageMap);
            for (int i = 0; i < villageBean.size(); i++) {
                Map<String, String> mapChildren = new HashMap<>();
                mapChildren.put("name", villageBean.get(i).getAdmin_Div_Name());
                mapChildren.put("code", villageBean.get(i).getAdmin_Div_Code());
                villageDataList.add(mapChildren);
            }
            villageAdapter.setData(villageDataList);
        } else if (adminSelfCode.length() >= 9) {
            // Each level is locked to a prefix of the own code, e.g. "123456789012" gives city
            // "1234", county "123456" and village "123456789".
            String citycode = adminSelfCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(citycode)) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map1.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map1.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(map1);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);

            String countyCode = adminSelfCode.substring(0, 6);
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(countyCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                    map.put("status", "true");
                    county = countyBean.get(i).getAdmin_Div_Name();
                    this.countyCode = countyBean.get(i).getAdmin_Div_Code();
                    villageBean = countyBean.get(i).getListChildren();
                    countyDataList.add(map);
                    break;
                }
            }
            countyAdapter.setData(countyDataList);

            String villageCode = adminSelfCode.substring(0, 9);
            for (int i = 0; i < villageBean.size(); i++) {
                if (villageBean.get(i).getAdmin_Div_Code().equals(villageCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", villageBean.get(i).getAdmin_Div_Name());
                    map.put("code", villageBean.get(i).getAdmin_Div_Code());
                    map.put("status", "true");
                    village = villageBean.get(i).getAdmin_Div_Name();
                    this.villageCode = villageBean.get(i).getAdmin_Div_Code();
                    villageDataList.add(map);
                    break;
                }
            }
            villageAdapter.setData(villageDataList);
            // The query region becomes the nine-character village prefix, replacing the full code
            // set in initParams for later queries.
            adminDivCode = villageCode;
        }
    }


    /**
     * Binds each returned row to a record item; it reads the activity's isRiverChiefPatrol and
     * userId, which is why it is an inner class.
     */
    public class RiverAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> data;

        public RiverAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No data yet counts as zero rows, which lets the empty view show.
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every text and the click listener are set
            // again below, so no value from an earlier row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patrol_reocrd, null);
            }

            TextView riverName = ViewHolder.get(convertView, R.id.riverName);
            TextView riverMasterName = ViewHolder.get(convertView, R.id.riverMasterName);
            TextView yearCount = ViewHolder.get(convertView, R.id.yearCount);
            TextView monthCount = ViewHolder.get(convertView, R.id.monthCount);

            LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
            Map<String, Object> map = data.get(position);
            riverName.setText(Check.line(map.get("River_Name")));
            riverMasterName.setText(Check.line(map.get("River_Master_Name")));
            // For river chiefs the counts read done over planned, e.g. 3 patrols out of 4 planned
            // this month shows "3/4"; otherwise only the done count is shown.
            if (isRiverChiefPatrol) {
                //本领导为河长
                monthCount.setText(Check.zero(map.get("month_Patrol_Count")) + "/" + Check.zero(map.get("month_Plan_Times")));
                yearCount.setText(Check.zero(map.get("year_Patrol_Count")) + "/" + Check.zero(map.get("year_Plan_Times")));
            } else {
                monthCount.setText(Check.zero(map.get("month_Patrol_Count")));
                yearCount.setText(Check.zero(map.get("year_Patrol_Count")));
            }

            // Opens the record search for this row's river, passing the same userId so the search
            // covers the same person.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RiversActivity.this, RecordSearchActivity.class);
                    intent.putExtra("riverID", map.get("River_ID").toString());
                    intent.putExtra("masterId", userId);
                    intent.putExtra("riverName", map.get("River_Name").toString());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
