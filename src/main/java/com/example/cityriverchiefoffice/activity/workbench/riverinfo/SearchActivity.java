/*
 * Searches river sections or river chiefs, depending on the "type" extra, filtered by typed text,
 * a river level and an administrative region chosen in two drop-down popups. onCreate reads the
 * stored user ID and the user's own region code, picks the list adapter, builds the popups and
 * calls getData, which fetches the river-level choices and the region tree in two parallel
 * requests. The region tree fills three chained grids for city, county and village, and the length
 * of the user's own region code decides which levels come preset and which taps are ignored. Grid
 * taps only record names and codes in fields; the confirm button folds them into adminCode, and
 * the search button sends userID, the typed text, adminCode and riverLevelCode as multipart JSON
 * parts to one of two list endpoints. Every request runs on the io scheduler, delivers on the main
 * thread and is held in one CompositeSubscription that onDestroy clears.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverinfo;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.example.cityriverchiefoffice.adapter.RiverListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.bean.RiverListInfoBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.GridViewAdapter;
import com.sellevik.adapter.RiverChiefListAdapter;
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

/**
 * Selection state lives in plain fields shared by the click listeners, the network callbacks and
 * the two search methods, all of which run on the main thread.
 */
public class SearchActivity extends AppCompatActivity {
    @BindView(R.id.administrativeRegionTv)
    TextView administrativeRegionTv;

    @BindView(R.id.riverLevelTv)
    TextView riverLevelTv;

    @BindView(R.id.conditionTv)
    TextView conditionTv;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.riverName)
    EditText riverName;

    @BindView(R.id.riverLevelLayout)
    LinearLayout riverLevelLayout;

    @BindView(R.id.administrativeRegionLayout)
    LinearLayout administrativeRegionLayout;

    /**
     * Only the adapter that matches searchType is created; results from getRiverData go to adapter
     * and results from getChiefData go to chiefAdapter.
     */
    RiverListAdapter adapter;
    RiverChiefListAdapter chiefAdapter;

    /**
     * Set from the launching intent; "riverChief" and "riverWay" are the two values acted on, and
     * any other value leaves both adapters unset and makes the search button do nothing.
     */
    String searchType = "";
    MyPopupWindow riverLevelPop, adminPop;
    /**
     * One grid adapter per picker; the three region adapters are refilled as the user drills down,
     * the river-level one once from the river-type response.
     */
    GridViewAdapter riverLevelAdapter, cityAdapter, countyAdapter, villageAdapter;

    /**
     * River-level choices: allMap first, then one map per server entry with "code" and "name"
     * keys; reset on every river-type response.
     */
    List<Map<String, String>> riverTypeList = new ArrayList<>();
    /**
     * Region tree nodes kept for later lookups: cityListBean holds the root's children, countyBean
     * the children of the chosen city, villageBean those of the chosen county; the city and county
     * listeners search them by Admin_Div_Code.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;
    /**
     * Code of the chosen river level, sent as River_Type; empty until a level is picked, and empty
     * again when the all entry is picked.
     */
    String riverLevelCode = "";
    String userID = "";
    String searchContent = "";
    /**
     * Region code sent as Admin_Div_Code; set by the confirm button, or at load time when the
     * user's own code has nine or more characters, and empty until one of those happens.
     */
    String adminCode = "";
    /**
     * The user's own region code from local storage; its length (under 4, 4 to 5, 6 to 8, 9 or
     * more) decides how many region levels are fixed to the user's own division.
     */
    String selfAdminCode = "";
    /**
     * Collects the subscriptions of all four request types so onDestroy can cancel them together.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Part names for the two search endpoints; each index pairs with the value added at the same
     * position in getRiverData or getChiefData. Example: stringParams[1] is "Search_Key" and
     * getRiverData adds searchContent second, while params[1] is "Admin_Div_Code" and getChiefData
     * adds adminCode second, so reordering an array without its value list sends values under the
     * wrong names.
     */
    String[] stringParams = new String[]{"userID", "Search_Key", "Admin_Div_Code", "River_Type"};
    String[] params = new String[]{"userID", "Admin_Div_Code", "Search_Key", "River_Type"};
    /**
     * The all entry with code "", placed first in the river-level list and the village list; it is
     * one shared instance, so a "status" written to it through either grid is seen in both.
     */
    Map<String, String> allMap = new HashMap<>();
    /**
     * Names and codes picked per region level. The names build the condition text and the popup
     * caption; the codes are read by the confirm button, where an empty code means that level was
     * not narrowed. Picking a parent level clears the lower ones.
     */
    String city = "";
    String county = "";
    String village = "";
    String cityCode = "";
    String countyCode = "";
    String villageCode = "";
    String riverType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound right after setContentView so every bound field is ready before the
        // setup below touches them.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // getString yields null when the extra is absent, which the next check catches.
        searchType = getIntent().getExtras().getString("type");

        // Both values come from local storage as Object and are cast to String; selfAdminCode must
        // be non-null because the grid listeners and the region callback read its length.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        Log.e("政区编码", "++++" + selfAdminCode);
        // Returning here leaves the adapters, the popups and compositeSubscription unset and sends
        // no request.
        if (searchType == null) {
            ToastUtil.show(this, "无法获取查询类型，请联系管理员修改");
            return;
        }
        riverName.setHint("请输入河长名称或者河段名称");
        // The adapter is chosen once here from searchType; getChiefData later replaces
        // chiefAdapter on each search.
        if (searchType.equals("riverChief")) {
            chiefAdapter = new RiverChiefListAdapter(this);
            listView.setAdapter(chiefAdapter);

        } else if (searchType.equals("riverWay")) {
            adapter = new RiverListAdapter(this);
            listView.setAdapter(adapter);
        }
        // Created before getData, which adds its two subscriptions to it.
        compositeSubscription = new CompositeSubscription();
        // This loading dialog covers the initial loads; the region-tree callback or either load's
        // error path dismisses it, the river-type success callback does not.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // initPop must run before getData because the response callbacks fill the grid adapters it
        // creates.
        initPop();

        // allMap is filled before getData puts it into riverTypeList; the grid listeners only read
        // it later on taps.
        allMap.put("name", "全部");
        allMap.put("code", "");
        getData();

    }

    @OnClick({R.id.finish,
            R.id.search,
            R.id.riverName,
            R.id.riverLevelLayout,
            R.id.administrativeRegionLayout})
    void myClick(View view) {
        // Opening either popup hides the soft keyboard and closes the other popup, so at most one
        // popup is open at a time.
        switch (view.getId()) {
            case R.id.finish:
                this.finish();
                break;

            case R.id.administrativeRegionLayout:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(riverName.getWindowToken(), 0);
                // Tapping the header again closes its own popup, so the header works as a toggle.
                if (adminPop.isShowing()) {
                    adminPop.dismiss();
                } else {
                    adminPop.showAsDropDown(administrativeRegionLayout);
                }
                riverLevelPop.dismiss();
                break;

            case R.id.riverLevelLayout:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm2.hideSoftInputFromWindow(riverName.getWindowToken(), 0);
                if (riverLevelPop.isShowing()) {
                    riverLevelPop.dismiss();
                } else {
                    riverLevelPop.showAsDropDown(riverLevelLayout);
                }
                adminPop.dismiss();
                break;

            // Focusing the text field closes both popups so they do not cover the keyboard.
            case R.id.riverName:
                adminPop.dismiss();
                riverLevelPop.dismiss();
                break;

            // The typed text is read at click time; the region and level filters are whatever the
            // popups last stored, with adminCode changing only on confirm.
            case R.id.search:
                if (searchType == null) {
                    ToastUtil.show(this, "无法获取查询类型，请联系管理员修改");
                    return;
                }
                searchContent = riverName.getText().toString();
                if (searchType.equals("riverWay")) {
                    getRiverData();

                } else if (searchType.equals("riverChief")) {
                    getChiefData();
                }
                break;
        }
    }

    /**
     * Posts one river-section page query and passes the returned rows to adapter; only reached
     * when searchType is "riverWay".
     */
    public void getRiverData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Values in the order of stringParams: userID, Search_Key, Admin_Div_Code, River_Type.
        List<String> strings = new ArrayList<>();
        strings.add(userID);
        strings.add(searchContent);
        strings.add(adminCode);
        strings.add(riverLevelCode);
        List<Map<String, Object>> files = new ArrayList<>();
        // Each map holds one FileType/FileName/FileBody triple, and RetrofitUtil turns the list
        // into multipart parts.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", strings.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // Runs on the io scheduler and delivers on the main thread, so the callbacks may touch
        // views and adapters directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPageList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissing here as well as in onNext keeps the loading dialog from
                        // staying up after a failed request.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(SearchActivity.this, "数据请求失败,请稍后再试");
                        Log.e("错误", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // The raw object is turned back into text and parsed into
                            // RiverListInfoBean to read its rows.
                            RiverListInfoBean retsyImgBean = JSON.parseObject(jsonObject + "", RiverListInfoBean.class);
                            List<RiverListInfoBean.RowsBean> rowsBeanList = retsyImgBean.getRows();
                            // An empty result only adds a toast; the empty list is still passed to
                            // setData below.
                            if (rowsBeanList.size() == 0) {
                                ToastUtil.show(SearchActivity.this, "暂无该河流记录");
                            }
                            adapter.setData(rowsBeanList);
                            adapter.notifyDataSetChanged();

                        } else {
                            // The server's errorMsg is appended to the toast when the success flag
                            // is false.
                            ToastUtil.show(SearchActivity.this, "数据请求失败" + jsonObject.getString("errorMsg"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Creating a fresh adapter per search means each search starts from an adapter that has
     * received no earlier rows, since results are handed over through addData.
     */
    public void getChiefData() {
        chiefAdapter = new RiverChiefListAdapter(this);
        listView.setAdapter(chiefAdapter);
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> files = new ArrayList<>();
        // Values in the order of params: userID, Admin_Div_Code, Search_Key, River_Type, which
        // differs from the order used in getRiverData.
        List<String> strings = new ArrayList<>();
        strings.add(userID);
        strings.add(adminCode);
        strings.add(searchContent);
        strings.add(riverLevelCode);
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", strings.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPersonPageList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(SearchActivity.this, "数据请求失败,请稍后再试");
                        Log.e("错误", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Each row is copied into a map of seven string fields under the server's
                        // own key names before being handed to chiefAdapter.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            List<Map<String, String>> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("Master_Name", jsonArray.getJSONObject(i).getString("Master_Name"));
                                map.put("River_Name", jsonArray.getJSONObject(i).getString("River_Name"));
                                map.put("Person_ID", jsonArray.getJSONObject(i).getString("Person_ID"));
                                map.put("Postion", jsonArray.getJSONObject(i).getString("Postion"));
                                map.put("Contact_Number", jsonArray.getJSONObject(i).getString("Contact_Number"));
                                map.put("master_count", jsonArray.getJSONObject(i).getString("master_count"));
                                map.put("Admin_Div_Name", jsonArray.getJSONObject(i).getString("Admin_Div_Name"));
                                list.add(map);
                            }

                            chiefAdapter.addData(list);

                        } else {
                            ToastUtil.show(SearchActivity.this, "数据请求失败" + jsonObject.getString("errorMsg"));
                        }
                        // Dismissed after either branch, so the dialog also closes when the
                        // success flag is false.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate returns early without creating it when the search type is missing
        if (compositeSubscription != null) {
            // clear unsubscribes every pending request, so no callback runs against the destroyed
            // activity.
            compositeSubscription.clear();
        }
    }

    /**
     * Builds both popups and wires every grid tap and the confirm button to the selection fields;
     * grids start empty and are filled by getData.
     */
    private void initPop() {
        adminPop = new MyPopupWindow(administrativeRegionLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        riverLevelPop = new MyPopupWindow(riverLevelLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // The region popup's content is one inflated layout with a caption, three grids and a
        // confirm button; the level popup's content is a single GridView built in code.
        View view = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);
        TextView selectedTv = view.findViewById(R.id.selectedTv);
        MyGridView cityView = view.findViewById(R.id.cityView);
        MyGridView countyView = view.findViewById(R.id.countyView);
        MyGridView villageView = view.findViewById(R.id.villageView);
        Button confirmBtn = view.findViewById(R.id.confirmBtn);
        adminPop.setContentView(view);
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);
        // Declared final so the item listener below can read its item count.
        final GridView riverLevelView = new GridView(this);
        riverLevelView.setBackgroundColor(getResources().getColor(R.color.white));
        riverLevelView.setNumColumns(3);
        riverLevelAdapter = new GridViewAdapter(this);
        riverLevelView.setAdapter(riverLevelAdapter);
        riverLevelPop.setContentView(riverLevelView);
        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);
        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);
        // A level pick applies at once with no confirm step: the popup closes, the "status" flag
        // moves to the tapped item, and riverLevelCode and riverType are updated.
        riverLevelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                riverLevelPop.dismiss();
                // Every item is set to "false" first so only the tapped item carries "true".
                int count = riverLevelView.getCount();
                //首先将全部的状态变为false
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                riverLevelAdapter.notifyDataSetChanged();
                // Picking the all entry gives an empty riverLevelCode, which is then sent as an
                // empty River_Type.
                riverLevelCode = map.get("code").toString();
                riverType = map.get("name");
                // The condition text joins the level name with the region names picked so far,
                // which may not yet be confirmed into adminCode.
                conditionTv.setText("选择的条件："+riverType+"；"+city+county+village);
                Log.e("选择的河道级别", riverLevelCode + "------" + map.get("name").toString());
            }
        });
        //点击城市返回
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users whose own code has four or more characters are fixed to their city, so
                // taps on the city grid are ignored. Example: "123456" has length 6 and returns
                // here.
                if (selfAdminCode.length() >= 4) {
                    return;
                }
                int count = cityView.getCount();
                //首先将全部的状态变为false
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }
                //改变市级的状态
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                city = map.get("name");
                cityCode = map.get("code");
                // Picking a city clears the county and village picks, so confirm falls back to the
                // city code until a lower level is chosen.
                countyCode = "";
                villageCode = "";
                village = "";
                county = "";
                selectedTv.setText(map.get("name"));
                cityAdapter.notifyDataSetChanged();
                // The county list starts with a new all entry with code "", followed by the chosen
                // city's children.
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> mapCity = new HashMap<>();
                mapCity.put("name", "全部");
                mapCity.put("code", "");
                list.add(mapCity);
                // Starts as an empty list so a code that matches no city leaves only the all entry
                // in the county grid.
                countyBean = new ArrayList<>();
                for (int i = 0; i < cityListBean.size(); i++) {
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }
                for (int i = 0; i < countyBean.size(); i++) {
                    Map<String, String> mapCounty = new HashMap<>();
                    mapCounty.put("name", countyBean.get(i).getAdmin_Div_Name());
                    mapCounty.put("code", countyBean.get(i).getAdmin_Div_Code());
                    list.add(mapCounty);
                }
                countyAdapter.setData(list);
                // The village items belonged to a county of the previous pick, so the village grid
                // is emptied.
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });
        //点击县返回
        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fixed at county level when the own code has six or more characters, so taps are
                // ignored.
                if (selfAdminCode.length() >= 6) {
                    return;
                }
                int count = countyView.getCount();
                //首先将全部的状态变为false
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }
                //改变县级的状态
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                // Picking the all entry sets countyCode to "", so confirm uses cityCode; its name
                // still appears in the caption.
                county = map.get("name");
                countyCode = map.get("code");
                villageCode = "";
                village = "";
                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();
                // Children are searched in countyBean, the list for the city picked last or preset
                // by the region callback.
                villageBean = new ArrayList<>();
                for (int i = 0; i < countyBean.size(); i++) {
                    if (countyBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }

                List<Map<String, String>> list = new ArrayList<>();
                // The shared allMap is reused here as the village list's all entry.
                list.add(allMap);
                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> mapCity = new HashMap<>();
                    mapCity.put("name", villageBean.get(i).getAdmin_Div_Name());
                    mapCity.put("code", villageBean.get(i).getAdmin_Div_Code());
                    list.add(mapCity);
                }

                villageAdapter.setData(list);
            }
        });
        //点击乡返回
        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fixed at village level when the own code has nine or more characters, so taps
                // are ignored.
                if (selfAdminCode.length() >= 9) {
                    return;
                }
                int count = villageView.getCount();
                //首先将全部的状态变为false
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }
                //改变乡级的状态
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                // Picking the all entry sets villageCode to "", so confirm uses countyCode.
                village = map.get("name");
                villageCode = map.get("code");
                selectedTv.setText(city + county + village);
            }
        });

        // Folds the per-level codes into adminCode by taking the deepest non-empty one, with the
        // literal "33" when no city is chosen; it does not start a search. Trace: cityCode "1234",
        // countyCode "123456", villageCode "" gives "123456"; with villageCode "123456789" it
        // gives "123456789".
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminPop.dismiss();
                if (cityCode.equals("")) {
                    adminCode = "33";
                } else if (!cityCode.equals("") && countyCode.equals("")) {
                    adminCode = cityCode;
                } else if (!cityCode.equals("")
                        && !countyCode.equals("")
                        && villageCode.equals("")) {
                    adminCode = countyCode;
                } else {
                    // Reached only when the city, county and village codes are all non-empty.
                    adminCode = villageCode;
                }
                Log.e("选择的河道级别", "选择的政区编号" + adminCode);
                conditionTv.setText("选择的条件："+riverType+"；"+city+county+village);
            }
        });
    }

    /**
     * Sends two independent requests carrying the same userID part, one for river levels and one
     * for the region tree; their responses can arrive in either order.
     */
    public void getData() {
        List<Map<String, Object>> files1 = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userID);
        files1.add(map1);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files1);
        // River-level request; its success path fills the level grid but leaves the loading dialog
        // to the region callback.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverTypeEnum(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(SearchActivity.this, "获取河道等级数据失败，请稍后重试");
                        Log.e("error message", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The list is reset to just allMap before the success flag is checked, so
                        // the all entry is first whenever entries are added.
                        riverTypeList.clear();
                        riverTypeList.add(allMap);
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("code", jsonArray.getJSONObject(i).getString("Code"));
                                map.put("name", jsonArray.getJSONObject(i).getString("Name"));
                                riverTypeList.add(map);
                            }
                            riverLevelAdapter.setData(riverTypeList);

                        } else {
                            // The failure text is read from "message", the same key that carries
                            // the array on success.
                            ToastUtil.show(SearchActivity.this, "获取河道等级数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
        // The parts are built a second time from the same map list, so each request gets its own
        // part list.
        List<MultipartBody.Part> parts2 = RetrofitUtil.filesToMultipartBodyParts(files1);
        // Region-tree request; it also passes the token read from local storage.
        Subscription subscription1 = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getAdminDivisionsTreeLevelSource((String) WYObject.getObject(this, AppConfig.TOKEN), parts2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(SearchActivity.this, "获取政区数据失败，请稍后重试");
                        Log.e("error message", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        List<Map<String, String>> listCity = new ArrayList<>();
                        if (jsonObject.getBoolean("success")) {
                            AdministrativeRegionBean retsyImgBean = JSON.parseObject(jsonObject + "", AdministrativeRegionBean.class);
                            // cityListBean keeps the root's children for the city listener's later
                            // lookups.
                            cityListBean = retsyImgBean.getMessage().getListChildren();
                            // Under four characters: the root division and every city are offered
                            // and nothing is preselected.
                            if (selfAdminCode.length() < 4) {
                                Map<String, String> map1 = new HashMap<>();
                                map1.put("name", retsyImgBean.getMessage().getAdmin_Div_Name());
                                map1.put("code", retsyImgBean.getMessage().getAdmin_Div_Code());
                                listCity.add(map1);

                                for (int i = 0; i < cityListBean.size(); i++) {

                                    Map<String, String> mapCity = new HashMap<>();
                                    mapCity.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                    mapCity.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                    listCity.add(mapCity);
                                }
                                cityAdapter.setData(listCity);

                            } else {
                                // Four or five characters: only the city whose code equals the
                                // first four characters is listed, marked selected and stored in
                                // city, cityCode and countyBean; the county grid gets the all
                                // entry plus that city's counties. adminCode stays empty until
                                // confirm. Example: "12345" keeps city "1234".
                                if (selfAdminCode.length() >= 4 && selfAdminCode.length() < 6) {
                                    String substring = selfAdminCode.substring(0, 4);
                                    for (int i = 0; i < cityListBean.size(); i++) {
                                        if (cityListBean.get(i).getAdmin_Div_Code().equals(substring)) {
                                            Map<String, String> mapCity = new HashMap<>();
                                            mapCity.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                            mapCity.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                            mapCity.put("status", "true");
                                            city = cityListBean.get(i).getAdmin_Div_Name();
                                            cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                            countyBean = cityListBean.get(i).getListChildren();
                                            listCity.add(mapCity);
                                            break;
                                        }
                                    }
                                    cityAdapter.setData(listCity);
                                    List<Map<String, String>> listCounty = new ArrayList<>();
                                    Map<String, String> mapCounty1 = new HashMap<>();
                                    mapCounty1.put("name", "全部");
                                    mapCounty1.put("code", "");
                                    listCounty.add(mapCounty1);
                                    for (int i = 0; i < countyBean.size(); i++) {

                                        Map<String, String> mapCounty = new HashMap<>();
                                        mapCounty.put("name", countyBean.get(i).getAdmin_Div_Name());
                                        mapCounty.put("code", countyBean.get(i).getAdmin_Div_Code());
                                        listCounty.add(mapCounty);
                                    }
                                    countyAdapter.setData(listCounty);
                                } else if (selfAdminCode.length() >= 6 && selfAdminCode.length() < 9) {
                                    String substring = selfAdminCode.substring(0, 4);
                                    for (int i = 0; i < cityListBean.size(); i++) {
                                        if (cityListBean.get(i).getAdmin_Div_Code().equals(substring)) {
                                            Map<String, String> mapCity = new HashMap<>();
                                            mapCity.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                            mapCity.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                            mapCity.put("status", "true");
                                            city = cityListBean.get(i).getAdmin_Div_Name();
                                            cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                            countyBean = cityListBean.get(i).getListChildren();
                                            listCity.add(mapCity);
                                            break;
                                        }
                                    }
                                    cityAdapter.setData(listCity);
                                    String vill = selfAdminCode.substring(0, 6);
                                    List<Map<String, String>> listCounty = new ArrayList<>();
                                    for (int i = 0; i < countyBean.size(); i++) {
                                        if (countyBean.get(i).getAdmin_Div_Code().equals(vill)) {
                                            Map<String, String> mapCounty = new HashMap<>();
                                            mapCounty.put("name", countyBean.get(i).getAdmin_Div_Name());
                                            mapCounty.put("code", countyBean.get(i).getAdmin_Div_Code());
                                            county = countyBean.get(i).getAdmin_Div_Name();
                                            countyCode = countyBean.get(i).getAdmin_Div_Code();
                                            mapCounty.put("status", "true");
                                            villageBean = countyBean.get(i).getListChildren();
                                            listCounty.add(mapCounty);
                                            break;
                                        }
                                    }
                                    countyAdapter.setData(listCounty);

                                    List<Map<String, String>> listVillage = new ArrayList<>();
                                    Map<String, String> mapVillage1 = new HashMap<>();
                                    mapVillage1.put("name", "全部");
                                    mapVillage1.put("code", "");
                                    listVillage.add(mapVillage1);
                                    for (int i = 0; i < villageBean.size(); i++) {

                                        Map<String, String> mapVillage = new HashMap<>();
                                        mapVillage.put("name", villageBean.get(i).getAdmin_Div_Name());
                                        mapVillage.put("code", villageBean.get(i).getAdmin_Div_Code());
                                        listVillage.add(mapVillage);
                                    }
                                    villageAdapter.setData(listVillage);
                                } else if (selfAdminCode.length() >= 9) {
                                    String substring = selfAdminCode.substring(0, 4);
                                    for (int i = 0; i < cityListBean.size(); i++) {
                                        if (cityListBean.get(i).getAdmin_Div_Code().equals(substring)) {
                                            Map<String, String> mapCity = new HashMap<>();
                                            mapCity.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                            mapCity.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                            mapCity.put("status", "true");
                                            city = cityListBean.get(i).getAdmin_Div_Name();
                                            cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                            countyBean = cityListBean.get(i).getListChildren();
                                            listCity.add(mapCity);
                                            break;
                                        }
                                    }
                                    cityAdapter.setData(listCity);
                                    String vill = selfAdminCode.substring(0, 6);
                                    List<Map<String, String>> listCounty = new ArrayList<>();
                                    for (int i = 0; i < countyBean.size(); i++) {
                                        if (countyBean.get(i).getAdmin_Div_Code().equals(vill)) {
                                            Map<String, String> mapCounty = new HashMap<>();
                                            mapCounty.put("name", countyBean.get(i).getAdmin_Div_Name());
                                            mapCounty.put("code", countyBean.get(i).getAdmin_Div_Code());
                                            mapCounty.put("status", "true");
                                            county = countyBean.get(i).getAdmin_Div_Name();
                                            countyCode = countyBean.get(i).getAdmin_Div_Code();
                                            villageBean = countyBean.get(i).getListChildren();
                                            listCounty.add(mapCounty);
                                            break;
                                        }
                                    }
                                    countyAdapter.setData(listCounty);
                                    String vill2 = selfAdminCode.substring(0, 9);
                                    List<Map<String, String>> list = new ArrayList<>();
                                    for (int i = 0; i < villageBean.size(); i++) {
                                        if (villageBean.get(i).getAdmin_Div_Code().equals(vill2)) {
                                            Map<String, String> mapVillage = new HashMap<>();
                                            mapVillage.put("name", villageBean.get(i).getAdmin_Div_Name());
                                            mapVillage.put("code", villageBean.get(i).getAdmin_Div_Code());
                                            mapVillage.put("status", "true");
                                            village = villageBean.get(i).getAdmin_Div_Name();
                                            villageCode = villageBean.get(i).getAdmin_Div_Code();
                                            list.add(mapVillage);
                                            break;
                                        }
                                    }
                                    villageAdapter.setData(list);
                                    adminCode = vill2;
                                }
                            }


                        } else {
                            ToastUtil.show(SearchActivity.this, "获取政区数据失败：" + jsonObject.getString("message"));
                        }
                        // This callback closes the loading dialog opened in onCreate, whether the
                        // success flag is true or false.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription1);

    }
}
