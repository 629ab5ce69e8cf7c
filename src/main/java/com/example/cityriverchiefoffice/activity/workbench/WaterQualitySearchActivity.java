/*
 * Searches water-quality records for monitoring sections, filtered by administrative region,
 * section type and a name keyword typed by the user. onCreate reads the stored user ID and region
 * code, attaches the result list, then getRemoteData requests the region tree and the section-type
 * list while initPopup builds the two drop-down grids those responses fill. Taps in the grids
 * write the shared selection fields (city/county/village codes, sectionSelectCode), the region
 * popup's confirm button collapses them into adminCode, and search sends userId, adminCode, the
 * section code and the keyword as four multipart parts, then shows the returned rows. Every
 * request subscription is collected in compositeSubscription and cleared in onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.WaterQualityAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.bean.WaterQualityBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.GridViewAdapter;
import com.sellevik.bean.AdministrativeRegionBean;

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

/*
* 水质查询
* */
public class WaterQualitySearchActivity extends AppCompatActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.administrativeRegionLayout)
    LinearLayout administrativeRegionLayout;
    @BindView(R.id.sectionTypeLayout)
    LinearLayout sectionTypeLayout;
    @BindView(R.id.conditionTv)
    TextView conditionTv;
    @BindView(R.id.sectionName) //名称输入框
            EditText sectionName;

    /**
     * Request part names; search pairs params[i] with the i-th value it builds, so this order must
     * stay userID, region code, section code, keyword.
     */
    String[] params = {"userID", "adminDivCode", "sectionType", "Search_Key"};//查询参数
    /**
     * Villages of the chosen county, replaced on each county tap or by the town- and village-level
     * setup in getRemoteData; the county click handler searches it no further than to build the
     * village grid.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;//存放村的信息
    /**
     * Counties of the chosen city; set by a city tap or by getRemoteData, and searched by the
     * county click handler to find that county's villages.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;//存放区的信息
    /**
     * Top-level children of the region tree returned by getRemoteData; null until that response
     * succeeds, and every city tap searches it.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;//存放市的名称和代码

    /**
     * adminPop holds the three-level region picker, sectionPop the section-type grid; onCreate and
     * myClick dismiss one whenever the other or the text field is used, so at most one is open
     * through those paths.
     */
    MyPopupWindow adminPop, sectionPop;

    //定义行政区适配器
    GridViewAdapter cityAdapter, countyAdapter, villageAdapter, sectionAdapter;
    //列表中适配器
    WaterQualityAdapter adapter;
    //用户ID
    String userId = null;

    //用户的行政区划和towncode(乡村编号)
    String selfAdminCode;
    /**
     * Region code actually sent by search; starts equal to selfAdminCode and changes only in the
     * confirm handler or the village-level branch of getRemoteData.
     */
    String adminCode;
    //用户选择的行政区划代码
    String city = "", county = "", village = "";
    /**
     * An empty string means "not chosen"; the confirm handler tests these with equals("") to find
     * the most specific chosen level, and the "全部" grid entries carry code "" so picking them
     * clears a level.
     */
    String cityCode = "", countyCode = "", villageCode = "";
    /**
     * sectionType is the display name shown in conditionTv, sectionSelectCode the code sent to the
     * server; both come from the tapped section grid entry.
     */
    String sectionType = "", sectionSelectCode = "";//返回给服务端的断面类型代码
    /**
     * Holds every request started here so onDestroy can cancel those still running.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_search);
        ButterKnife.bind(this);
        // Both values are read from stored objects by key and cast to String; userId is sent as
        // the userID part of both the region and search requests.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // selfAdminCode is never reassigned after this; its length decides the user's level
        // everywhere else: under 4 characters city level, 4–5 district, 6–8 town, 9 or more
        // village.
        adminCode = selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        compositeSubscription = new CompositeSubscription();
        adapter = new WaterQualityAdapter(this);
        // getRemoteData is called before initPopup builds the adapters, which works because its
        // results are delivered on the main thread, and so only after onCreate has returned and
        // the adapters exist.
        listView.setAdapter(adapter);
        //加载远端数据
        getRemoteData();
        //初始化popupWindow
        initPopup();

        //搜索函数实现
        sectionName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Starts a search for the unspecified, done or send IME actions, or for an Enter
            // key-down event from a hardware keyboard.
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                //判断是否是确认、发送键或回车键
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    search();
                }
                // Returning false leaves the event unconsumed, so the TextView still runs its
                // default handling for the action.
                return false;
            }
        });

        //当点击输入框时，pop消失
        sectionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both popups close when the name field is tapped so they do not cover the
                // keyboard and the field.
                adminPop.dismiss();
                sectionPop.dismiss();
            }
        });
    }

    /*
    注册点击事件
     */
    @OnClick({R.id.administrativeRegionLayout, R.id.search, R.id.finish, R.id.sectionTypeLayout})
    void myClick(View view) {
        // Handles the back control, the search button and the two filter headers; each header
        // hides the other popup and the soft keyboard before toggling its own popup.
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.administrativeRegionLayout: //行政区选择
            {
                sectionPop.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so the drop-down opens over the screen rather than
                // beside the input method.
                imm.hideSoftInputFromWindow(sectionName.getWindowToken(), 0); //强制隐藏键盘
                if (adminPop.isShowing()) {
                    adminPop.dismiss();
                } else
                    adminPop.showAsDropDown(administrativeRegionLayout);
            }
            break;
            case R.id.search: {
                search();
            }
            break;
            case R.id.sectionTypeLayout: {
                //强制隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sectionName.getWindowToken(), 0); //强制隐藏键盘
                adminPop.dismiss();
                if (sectionPop.isShowing()) {
                    sectionPop.dismiss();
                } else
                    sectionPop.showAsDropDown(sectionTypeLayout);

            }
            break;
        }
    }

    /*
    搜索函数
     */
    private void search() {
        // The loading dialog shown here is dismissed in onError or at the end of onNext;
        // onCompleted does nothing.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Values are collected in the same order as params: user ID, current adminCode, section
        // code, keyword.
        List<String> data = new ArrayList<>();
        data.add(userId);
        data.add(adminCode);
        // This is empty (no section-type filter) until an entry in the section-type grid is tapped;
        // picking "全部" sets it back to an empty string.
        data.add(sectionSelectCode);
        // The keyword is sent as typed, so an empty field sends an empty string.
        data.add(sectionName.getText().toString());
        //构造请求数据
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Each parameter becomes one map with FileType "json", FileName from params and FileBody
        // from data, which RetrofitUtil then turns into multipart parts; data must hold exactly
        // params.length values.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", data.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        // The request runs on an IO thread and its callbacks run on the main thread, where
        // touching the adapter and toasts is allowed.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getWaterQualityPageList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the dialog is closed and the old list is left in
                        // place.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(WaterQualitySearchActivity.this, "获取结果失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A successful reply carries its records under "rows"; any other reply
                        // shows the server's "errorMsg" text.
                        if (jsonObject.getBoolean("success")) { //查询到了结果
                            JSONArray array = jsonObject.getJSONArray("rows");
                            List<WaterQualityBean.MessageBean> messageBeanList = new ArrayList<>();
                            // Each row's fields are copied one by one into a new bean as strings,
                            // except Is_Good, which is read as an integer.
                            for (int i = 0; i < array.size(); i++) { // 封装参数
                                WaterQualityBean.MessageBean bean = new WaterQualityBean.MessageBean();
                                bean.setRiver_ID(array.getJSONObject(i).getString("River_ID"));
                                bean.setRiver_Name(array.getJSONObject(i).getString("River_Name"));
                                bean.setSection_Name(array.getJSONObject(i).getString("Section_Name"));
                                bean.setSection_Type(array.getJSONObject(i).getString("Section_Type"));
                                bean.setSection_Type_Name(array.getJSONObject(i).getString("Section_Type_Name"));
                                bean.setAdmin_Div_Code(array.getJSONObject(i).getString("Admin_Div_Code"));
                                bean.setSection_ID(array.getJSONObject(i).getString("Section_ID"));
                                bean.setWater_Quality_ID(array.getJSONObject(i).getString("Water_Quality_ID"));
                                bean.setWater_Quality(array.getJSONObject(i).getString("Water_Quality"));
                                bean.setRemark(array.getJSONObject(i).getString("Remark"));
                                bean.setTransparent(array.getJSONObject(i).getString("Transparent"));
                                bean.setPH(array.getJSONObject(i).getString("PH"));
                                bean.setDO(array.getJSONObject(i).getString("DO"));
                                bean.setCODMn(array.getJSONObject(i).getString("CODMn"));
                                bean.setTP(array.getJSONObject(i).getString("TP"));
                                bean.setNH3N(array.getJSONObject(i).getString("NH3N"));
                                bean.setTN(array.getJSONObject(i).getString("TN"));
                                bean.setIntegrated_Pollution_Index(array.getJSONObject(i).getString("Integrated_Pollution_Index"));
                                bean.setMeasure_Time(array.getJSONObject(i).getString("Measure_Time"));
                                bean.setIs_Good(array.getJSONObject(i).getInteger("Is_Good"));
                                messageBeanList.add(bean);
                            }
                            // An empty result still replaces the adapter data below, so the
                            // previous results are cleared and the toast explains the empty list.
                            if (messageBeanList.size() == 0) {
                                ToastUtil.show(WaterQualitySearchActivity.this, "没有找到要查询的内容！");
                            }
                            // setData swaps in the new list and notifyDataSetChanged redraws the
                            // ListView with it.
                            adapter.setData(messageBeanList);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(WaterQualitySearchActivity.this, "获取结果失败：" + jsonObject.getString("errorMsg"));
                        }
                        // Runs after both the success and the failure branch, so the dialog closes
                        // whatever the server answered.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Registered so the request is cancelled if the activity is destroyed before the reply
        // arrives.
        compositeSubscription.add(subscription);
    }

    /*
    初始化popupWindow
     */
    private void initPopup() {
        //初始化行政区域选择pop
        adminPop = new MyPopupWindow(administrativeRegionLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent because the view is handed to the popup as its content.
        View administrativeView = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);

        //定义view中的子控件
        final TextView selectedTv = administrativeView.findViewById(R.id.selectedTv);
        final MyGridView cityView = administrativeView.findViewById(R.id.cityView);
        final MyGridView countyView = administrativeView.findViewById(R.id.countyView);
        final MyGridView villageView = administrativeView.findViewById(R.id.villageView);
        Button confirm = administrativeView.findViewById(R.id.confirmBtn);
        // Each of the three region levels is laid out as a three-column grid.
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);
        //添加view到popupWindow中
        adminPop.setContentView(administrativeView);


        //断面类型选择初始化
        sectionPop = new MyPopupWindow(sectionTypeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The section-type grid is created in code rather than inflated and becomes the whole
        // content of sectionPop.
        MyGridView v = new MyGridView(this);
        v.setNumColumns(3);
        sectionAdapter = new GridViewAdapter(this);
        v.setAdapter(sectionAdapter);
        sectionPop.setContentView(v);

        // The four grid adapters start empty; getRemoteData's responses and the click handlers
        // below fill them.
        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);
        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);

        //断面选择器点击事件
        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every entry is marked "false" and then the tapped one "true", so after a tap
                // exactly one section entry has status "true".
                int size = adapterView.getCount(); //size为适配器数据的数目
                for (int k = 0; k < size; k++)
                    ((Map<String, String>) adapterView.getItemAtPosition(k)).put("status", "false"); //所有的条目均未选中
                Map<String, String> item = (Map<String, String>) adapterView.getItemAtPosition(i); //获取Map对象
                item.put("status", "true"); //选中了
                // The "全部" entry has code "", so choosing it removes the section-type filter from
                // the next search.
                sectionSelectCode = item.get("code");
                sectionType = item.get("name");

                sectionAdapter.notifyDataSetChanged();//适配器数据更新
                sectionPop.dismiss();
                // The summary joins the section name with the region names, e.g. section "A", city
                // "X", no county or village gives "已选条件：A；X".
                conditionTv.setText("已选条件：" + sectionType + "；" + city + county + village);
                Log.e("用户选择的断面", sectionSelectCode + "=====" + item.get("name"));
            }
        });

        //市区域选择器点击事件监听
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Users whose own code has 4 or more characters cannot change the city;
                // getRemoteData has already preset their single city entry.
                if (selfAdminCode.length() >= 4)
                    return;
                // Same single-selection marking as in the section grid, here for the city entries.
                int size = cityView.getCount();
                for (int k = 0; k < size; k++) {
                    ((Map<String, String>) adapterView.getItemAtPosition(k)).put("status", "false");
                }
                Map<String, String> item = (Map<String, String>) adapterView.getItemAtPosition(i); //获取Map对象
                item.put("status", "true");
                city = item.get("name");
                cityCode = item.get("code");
                // Choosing a city clears the county and village choices so values from a previous
                // city cannot reach adminCode at confirm.
                countyCode = "";
                villageCode = "";
                village = "";
                county = "";
                selectedTv.setText(item.get("name"));
                cityAdapter.notifyDataSetChanged();
                // The county grid always starts with "全部" (code ""), which lets the user stop at
                // city level.
                List<Map<String, String>> mapList = new ArrayList<>();
                Map<String, String> countyMap = new HashMap<>();
                countyMap.put("name", "全部");
                countyMap.put("code", "");
                mapList.add(countyMap);
                // countyBean is reset first, so if no city in cityListBean has the tapped code the
                // county grid shows only "全部".
                countyBean = new ArrayList<>();
                for (int s = 0; s < cityListBean.size(); s++) {   //区域
                    if (cityListBean.get(s).getAdmin_Div_Code().equals(item.get("code"))) {
                        countyBean = cityListBean.get(s).getListChildren();
                        break;
                    }
                }
                for (int k = 0; k < countyBean.size(); k++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(k).getAdmin_Div_Name());
                    map.put("code", countyBean.get(k).getAdmin_Div_Code());
                    mapList.add(map);
                }
                countyAdapter.setData(mapList);
                // The village grid is emptied because no county has been chosen yet for the new
                // city.
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });



        //区域选择器点击事件监听
        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //用户是区级别及以下的就不再改变了
                if (selfAdminCode.length() >= 6)
                    return;
                int size = countyView.getCount();
                for (int k = 0; k < size; k++) {
                    ((Map<String, String>) adapterView.getItemAtPosition(k)).put("status", "false");
                }

                Map<String, String> item = (Map<String, String>) adapterView.getItemAtPosition(i);
                item.put("status", "true");
                county = item.get("name");
                // Tapping "全部" sets countyCode to "", so confirm then falls back to cityCode.
                countyCode = item.get("code");
                villageCode = "";
                village = "";
                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();
                // villageBean is reset so a county without a match in countyBean yields a village
                // grid containing only "全部".
                villageBean = new ArrayList<>();
                //为适配器设置数据
                for (int m = 0; m < countyBean.size(); m++) {
                    if (countyBean.get(m).getAdmin_Div_Code().equals(item.get("code"))) {
                        villageBean = countyBean.get(m).getListChildren();
                        break;
                    }
                }
                List<Map<String, String>> mapList = new ArrayList<>();
                Map<String, String> villageMap = new HashMap<>();
                villageMap.put("name", "全部");
                villageMap.put("code", "");
                mapList.add(villageMap);
                for (int k = 0; k < villageBean.size(); k++) {
                    Map<String, String> country = new HashMap<>();
                    country.put("name", villageBean.get(k).getAdmin_Div_Name());
                    country.put("code", villageBean.get(k).getAdmin_Div_Code());
                    mapList.add(country);
                }
                villageAdapter.setData(mapList);
            }
        });


        //村选择器点击事件监听
        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only users with codes of 9 or more characters are blocked here; their own
                // village was preselected by getRemoteData.
                if (selfAdminCode.length() >= 9)
                    return;
                int size = villageView.getCount();
                for (int k = 0; k < size; k++) {
                    ((Map<String, String>) adapterView.getItemAtPosition(k)).put("status", "false");
                }
                Map<String, String> item = (Map<String, String>) adapterView.getItemAtPosition(i);
                item.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                village = item.get("name");
                // Tapping "全部" sets villageCode to "", so confirm uses countyCode instead.
                villageCode = item.get("code");
                selectedTv.setText(city + county + village);
            }
        });


        //确定按钮
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grid taps only change the selection fields; this handler is what copies the
                // choice into adminCode, which search sends.
                adminPop.dismiss();
                //得到选择的地址code,用户选择了哪一级别，就赋予那一级的code
                if (cityCode.equals(""))
                    adminCode = "33";
                else if (!cityCode.equals("") && countyCode.equals(""))
                    adminCode = cityCode;
                else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals(""))
                    adminCode = countyCode;
                else
                    adminCode = villageCode;
                // Logs the region code that the next search will send.
                Log.e("选择的河道级别", "选择的政区编号" + adminCode);
                //设置已选条件选项
                conditionTv.setText("已选条件：" + sectionType + "；" + city + county + village);
            }
        });
    }


    /*
     获取远端行政区域数据
      */
    private void getRemoteData() {
        // This dialog is closed only by the region request's callbacks; the section-type request
        // below never touches it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        //构造请求数据
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Both requests below send the same single part, the user ID under FileName "userID".
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);
        mapList.add(map);
        // The one parts list is reused for the region request and the section-type request.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);


        //行政区划数据请求
        Subscription subscription1 = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getAdminDivisionsTreeLevelSource((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the grids stay empty, so the region picker offers nothing to
                        // choose and adminCode stays selfAdminCode.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(WaterQualitySearchActivity.this, "获取政区数据失败，请稍后重试");
                        Log.e("error message", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Entries for the city grid; which entries go in depends on the user's
                        // level below.
                        List<Map<String, String>> mapList = new ArrayList<>();
                        if (jsonObject.getBoolean("success")) {
                            // The reply is turned back into a JSON string and parsed into the
                            // region tree bean, whose message is the root region.
                            AdministrativeRegionBean administrativeRegionBean = JSON.parseObject("" + jsonObject, AdministrativeRegionBean.class);
                            // The root's children form the city level that every branch below
                            // searches.
                            cityListBean = administrativeRegionBean.getMessage().getListChildren();
                            //用户属于市级别
                            if (selfAdminCode.length() < 4) {
                                // City-level users see the root region first, then every city, and
                                // may choose any of them.
                                Map<String, String> map = new HashMap<>();
                                map.put("name", administrativeRegionBean.getMessage().getAdmin_Div_Name());
                                map.put("code", administrativeRegionBean.getMessage().getAdmin_Div_Code());
                                mapList.add(map);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    Map<String, String> map1 = new HashMap<>();
                                    map1.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                    map1.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                    mapList.add(map1);
                                }
                                cityAdapter.setData(mapList);
                            } else if (selfAdminCode.length() >= 4 && selfAdminCode.length() < 6) { //用户属于区级别
                                // District-level users get only the city whose code equals the
                                // first 4 characters of their own code, e.g. "12345" gives "1234";
                                // it is marked selected and city, cityCode and countyBean are
                                // preset.
                                String cityStr = selfAdminCode.substring(0, 4);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    if (cityListBean.get(i).getAdmin_Div_Code().equals(cityStr)) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                        data.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                        data.put("status", "true");
                                        city = cityListBean.get(i).getAdmin_Div_Name();
                                        cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(i).getListChildren();
                                        mapList.add(data);
                                        break;
                                    }
                                }
                                //为City适配器赋值
                                cityAdapter.setData(mapList);

                                //为county适配器赋值
                                List<Map<String, String>> mapList1 = new ArrayList<>();
                                // The county grid gets "全部" plus every county of that city, since
                                // district-level users may still pick a county.
                                Map<String, String> map = new HashMap<>();
                                map.put("name", "全部");
                                map.put("code", "");
                                mapList1.add(map);
                                for (int k = 0; k < countyBean.size(); k++) {
                                    Map<String, String> data1 = new HashMap<>();
                                    data1.put("name", countyBean.get(k).getAdmin_Div_Name());
                                    data1.put("code", countyBean.get(k).getAdmin_Div_Code());
                                    mapList1.add(data1);
                                }
                                countyAdapter.setData(mapList1);
                            } else if (selfAdminCode.length() >= 6 && selfAdminCode.length() < 9) { //用户属于镇级别
                                // Town-level users get their city from the first 4 characters and
                                // their county from the first 6, each as the only, preselected
                                // entry in its grid.
                                String cityStr = selfAdminCode.substring(0, 4);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    if (cityListBean.get(i).getAdmin_Div_Code().equals(cityStr)) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                        data.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                        data.put("status", "true");
                                        city = cityListBean.get(i).getAdmin_Div_Name();
                                        cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(i).getListChildren();
                                        mapList.add(data);
                                        break;
                                    }
                                }
                                //为City适配器赋值
                                cityAdapter.setData(mapList);
                                //为county适配器赋值
                                String countyStr = selfAdminCode.substring(0, 6);
                                // Only the matching county is listed, and its villages are kept in
                                // villageBean for the village grid.
                                List<Map<String, String>> countyData = new ArrayList<>();
                                for (int k = 0; k < countyBean.size(); k++) {
                                    if (countyBean.get(k).getAdmin_Div_Code().equals(countyStr)) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("name", countyBean.get(k).getAdmin_Div_Name());
                                        data.put("code", countyBean.get(k).getAdmin_Div_Code());
                                        county = countyBean.get(k).getAdmin_Div_Name();
                                        countyCode = countyBean.get(k).getAdmin_Div_Code();
                                        data.put("status", "true");
                                        villageBean = countyBean.get(k).getListChildren();
                                        countyData.add(data);
                                        break;
                                    }
                                }
                                countyAdapter.setData(countyData);
                                //为村适配器赋值（包含全部选项）
                                List<Map<String, String>> villageData = new ArrayList<>();
                                // Village grid gets "全部" plus every village of the user's county,
                                // so these users choose only at village level.
                                Map<String, String> m = new HashMap<>();
                                m.put("name", "全部");
                                m.put("code", "");
                                villageData.add(m);
                                for (int k = 0; k < villageBean.size(); k++) {
                                    Map<String, String> data = new HashMap<>();
                                    data.put("name", villageBean.get(k).getAdmin_Div_Name());
                                    data.put("code", villageBean.get(k).getAdmin_Div_Code());
                                    villageData.add(data);
                                }
                                villageAdapter.setData(villageData);

                            } else if (selfAdminCode.length() >= 9) { //用户属于村级别
                                //先设置市
                                String cityStr = selfAdminCode.substring(0, 4);
                                // Village-level users get city, county and village preset from the
                                // first 4, 6 and 9 characters of their code, each the only entry
                                // in its grid.
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    if (cityListBean.get(i).getAdmin_Div_Code().equals(cityStr)) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                        data.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                        data.put("status", "true");
                                        city = cityListBean.get(i).getAdmin_Div_Name();
                                        cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(i).getListChildren();
                                        mapList.add(data);
                                        break;
                                    }
                                }
                                //为City适配器赋值
                                cityAdapter.setData(mapList);
                                //无需显示全部选项
                                String countyStr = selfAdminCode.substring(0, 6);
                                List<Map<String, String>> countyData = new ArrayList<>();
                                for (int k = 0; k < countyBean.size(); k++) {
                                    if (countyBean.get(k).getAdmin_Div_Code().equals(countyStr)) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("name", countyBean.get(k).getAdmin_Div_Name());
                                        data.put("code", countyBean.get(k).getAdmin_Div_Code());
                                        data.put("status", "true");
                                        county = countyBean.get(k).getAdmin_Div_Name();
                                        countyCode = countyBean.get(k).getAdmin_Div_Code();
                                        villageBean = countyBean.get(k).getListChildren();
                                        countyData.add(data);
                                        break;
                                    }
                                }
                                countyAdapter.setData(countyData);
                                // E.g. selfAdminCode "123456789012" gives villageStr "123456789".
                                String villageStr = selfAdminCode.substring(0, 9);
                                //为管理员的村位置赋值（由于管理员属于村级别，所以不用显示全部选项）
                                List<Map<String, String>> villageData = new ArrayList<>();
                                for (int k = 0; k < villageBean.size(); k++) {
                                    if (villageBean.get(k).getAdmin_Div_Code().equals(villageStr)) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("name", villageBean.get(k).getAdmin_Div_Name());
                                        data.put("code", villageBean.get(k).getAdmin_Div_Code());
                                        data.put("status", "true");
                                        village = villageBean.get(k).getAdmin_Div_Name();
                                        villageCode = villageBean.get(k).getAdmin_Div_Code();
                                        villageData.add(data);
                                        break;
                                    }
                                }
                                villageAdapter.setData(villageData);
                                // adminCode is set to the 9-character prefix here, so searches use
                                // the user's village even before confirm is pressed.
                                adminCode = villageStr;
                            }
                        }
                        else {
                            // A reply without success shows the server's "message" text and leaves
                            // the grids empty.
                            ToastUtil.show(WaterQualitySearchActivity.this, "获取政区数据失败：" + jsonObject.getString("message"));
                        }
                        // Closes the loading dialog after both success and failure replies.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Tracked so a pending region request is cancelled in onDestroy.
        compositeSubscription.add(subscription1);

        //断面类型请求
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getSectionTypeEnum(parts).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here leaves the section grid empty, so no section type can be
                        // chosen and sectionSelectCode stays empty.
                        ToastUtil.show(WaterQualitySearchActivity.this, "获取断面类型数据失败!");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The section grid gets "全部" (code "") first, then one entry per item with
                        // its Name and Code, so an empty array still leaves "全部" to pick.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray array = jsonObject.getJSONArray("message");
                            List<Map<String, String>> mapList = new ArrayList<>();
                            Map<String, String> map = new HashMap<>();
                            map.put("name", "全部");
                            map.put("code", "");
                            mapList.add(map);
                            for (int i = 0; i < array.size(); i++) {
                                Map<String, String> sectionMap = new HashMap<>();
                                sectionMap.put("name", array.getJSONObject(i).getString("Name"));
                                sectionMap.put("code", array.getJSONObject(i).getString("Code"));
                                mapList.add(sectionMap);
                            }
                            // setData fills the section grid that initPopup attached to
                            // sectionPop.
                            sectionAdapter.setData(mapList);

                        } else {
                            // On failure the section grid stays empty and no section filter can be
                            // chosen.
                            ToastUtil.show(WaterQualitySearchActivity.this, "获取断面类型数据失败：" + jsonObject.getString("message"));
                        }

                    }
                });
        // Tracked with the region request so both are cancelled together in onDestroy.
        compositeSubscription.add(subscription);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request, so no callback updates views or shows toasts
        // after the activity is gone.
        compositeSubscription.clear();
    }
}
