/*
 * Collects a search keyword, an optional type and an administrative region, then hands them back
 * to the calling screen as an activity result. onCreate reads the user's stored region code and
 * person id plus an int "flag" from the intent. initView then builds the type grid, either from a
 * fixed list or from a server request. initAdminData wires three cascading region grids, and
 * getAdminData fills them from a locally stored region tree according to the length of the user's
 * own code. Selections accumulate in cityCode, countyCode, villageCode and the "isChecked" entries
 * of typeList, which the confirm handler reduces to the returned extras.
 */
package com.sellevik.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.FileUtil;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.AdministrativeRegionBean;
import com.sellevik.map.adapter.AdminGridViewAdapter;
import com.sellevik.map.adapter.LevelGridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MapSearchActivity extends AppCompatActivity {
    private static final String TAG = "MapSearchActivity";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cityLayout)
    LinearLayout mCityLayout;
    @BindView(R.id.countryLayout)
    LinearLayout mCountryLayout;
    @BindView(R.id.villageLayout)
    LinearLayout mVillageLayout;
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    /**
     * Not bound by ButterKnife because they live inside the ViewStub layout; they are looked up
     * only after inflation for flags 0, 2 and 3 and stay null for the other flags.
     */
    MyGridView mLevelGridView;
    TextView typeTv;
    @BindView(R.id.cityGridView)
    MyGridView mCityGridView;
    @BindView(R.id.countryGridView)
    MyGridView mCountryGridView;
    @BindView(R.id.villageGridView)
    MyGridView mVillageGridView;
    @BindView(R.id.confirmBtn)
    Button mConfirmBtn;
    @BindView(R.id.searchEt)
    EditText mSearchEt;
    /**
     * One map per type option with keys "Name" and "Id"; a level-grid click adds a boolean
     * "isChecked" that the confirm handler scans. It stays empty for flags 1, 4, 5 and 6.
     */
    List<Map<String, Object>> typeList = new ArrayList<>();
    private LevelGridViewAdapter levelAdapter;

    private AdminGridViewAdapter cityAdapter;
    private AdminGridViewAdapter countyAdapter;
    private AdminGridViewAdapter villageAdapter;

    /**
     * Row maps for the grids use "name", "code" and an optional "status" of "true" or "false" for
     * the highlighted entry.
     */
    List<Map<String, String>> cityDataList = new ArrayList<>();

    /**
     * An empty string means nothing chosen at that level, which includes choosing the "全部" entry
     * whose code is "".
     */
    private String cityCode = "";
    private String countyCode = "";
    private String villageCode = "";

    /**
     * cityListBean holds the children of the stored root region; countyBean and villageBean hold
     * the children of the currently selected city and county and are replaced on each click.
     */
    private List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    private List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    private List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;

    List<Map<String, String>> countyDataList = new ArrayList<>();
    List<Map<String, String>> villageDataList = new ArrayList<>();


    //传过来的类型，0表示河道，1表示河段，2表示闸站，3表示排污口，4表示湖泊，5表示水库，6表示取水户
    int flag = 0;

    /**
     * Created in onCreate before initView, because getTypeId adds its request subscription here.
     */
    CompositeSubscription compositeSubscription;
    /**
     * The length of this code decides which region levels are fixed for the user: 2 fixes none, 4
     * fixes the city, 6 the county, 9 or more the village.
     */
    private String selfAdminCode = "";
    /**
     * Filled only when confirm is pressed, from the deepest non-empty region code.
     */
    private String adminDivCode = "";
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);
        selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // The intent must carry an extras bundle; a missing "flag" key yields 0 and so selects the
        // river search.
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag");
        title.setText("搜索");
        compositeSubscription = new CompositeSubscription();

        // Order matters: initAdminData creates the three region adapters that getAdminData then
        // calls setData on.
        initView();
        initAdminData();
        getAdminData();
    }

    /**
     * Flags 0, 2 and 3 inflate the stub holding the type grid and its label; the other flags only
     * change the title, so they offer no type choice and confirm accepts an empty type id. Flags 0
     * and 3 load their options from the server, while flag 2 builds them locally.
     */
    private void initView() {
        switch (flag) {
            case 0: {
                title.setText("河道搜索");
                viewStub.inflate();
                mLevelGridView = findViewById(R.id.levelGridView);
                typeTv = findViewById(R.id.typeTv);
                typeTv.setText("等级");
                getTypeId();
            }
            break;
            case 1: {
                title.setText("河段搜索");
            }
            break;
            case 2: {
                title.setText("闸站搜索");
                viewStub.inflate();
                mLevelGridView = findViewById(R.id.levelGridView);
                typeTv = findViewById(R.id.typeTv);
                typeTv.setText("类型");
                // The two arrays are parallel, so index i pairs a type id with its display name,
                // for example index 1 gives Id "BZ" with Name "泵站".
                String strType[] = {"SZ", "BZ"};
                String strName[] = {"水闸", "泵站"};
                for (int i = 0; i < strType.length; i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("Name", strName[i]);
                    map.put("Id", strType[i]);
                    typeList.add(map);
                }
                initLevelData();
            }
            break;
            case 3: {
                title.setText("排污口搜索");
                viewStub.inflate();
                mLevelGridView = findViewById(R.id.levelGridView);
                typeTv = findViewById(R.id.typeTv);
                typeTv.setText("类型");
                getTypeId();
            }
            break;
            case 4: {
                title.setText("湖泊搜索");
            }
            break;
            case 5: {
                title.setText("水库搜索");
            }
            break;
            case 6: {
                title.setText("取水户搜索");
            }
            break;
        }
    }

    /**
     * Handles both the confirm button and the back control bound to R.id.finish.
     */
    @OnClick({R.id.confirmBtn, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                String queueString = mSearchEt.getText().toString();
                // An empty keyword stops the search with a prompt, leaving the screen open.
                if (queueString == null || queueString.equals("")) {
                    ToastUtil.show("请输入要搜索的名称");
                } else {
                    // Picks the deepest selected region. For example, cityCode "1234", countyCode
                    // "123456" and villageCode "" reach the third branch and return "123456". With
                    // no city selected, the literal "33" is sent instead.
                    if (cityCode.equals("")) {
                        adminDivCode = "33";
                    } else if (!(cityCode.equals("")) && countyCode.equals("")) {
                        adminDivCode = cityCode;
                    } else if (!(cityCode.equals("")) && !(countyCode.equals("")) && villageCode.equals("")) {
                        adminDivCode = countyCode;
                    } else {
                        adminDivCode = villageCode;
                    }
                    String typeId = "";
                    // Takes the first option flagged as checked; the level grid's click handler
                    // keeps at most one flag true.
                    for (Map map : typeList) {
                        if (map.get("isChecked") != null && (boolean) map.get("isChecked")) {
                            typeId = map.get("Id").toString();
                            break;
                        }
                    }
                    // Only the three flags that show a type grid require a type; the break here
                    // leaves the switch without setting a result, so the screen stays open.
                    if (typeId.equals("")) {
                        if (flag == 0 || flag == 2 || flag == 3) {
                            ToastUtil.show("请选择搜索类型！");
                            break;
                        }
                    }
                    // setResult delivers this intent to the caller's onActivityResult as data; the
                    // component named here is not used for routing. Result code -1 is
                    // Activity.RESULT_OK.
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("adminCode", adminDivCode);
                    intent.putExtra("typeId", typeId);
                    intent.putExtra("searchKey", queueString);
                    setResult(-1, intent);
                    finish();
                }
                break;
            case R.id.finish:
                finish();
                break;
        }
    }

    /**
     * Called only after typeList is filled: directly for flag 2, and from the request's success
     * callback for flags 0 and 3. The click handler makes selection exclusive by setting
     * "isChecked" true on the clicked index and false on every other entry.
     */
    public void initLevelData() {
        levelAdapter = new LevelGridViewAdapter(this);
        mLevelGridView.setAdapter(levelAdapter);
        levelAdapter.setData(typeList);
        mLevelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<Map<String, Object>> data = levelAdapter.getData();
                for (Map<String, Object> map : data) {
                    if (data.indexOf(map) == i) {
                        map.put("isChecked", true);
                    } else {
                        map.put("isChecked", false);
                    }
                }
                levelAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each grid's click handler first returns early if the user's own code already fixes that
     * level. It then clears "status" on every row, marks the clicked row, and stores its code.
     * Finally it resets the levels below and rebuilds the next grid from the matching children,
     * headed by a "全部" row with an empty code.
     */
    public void initAdminData() {
        cityAdapter = new AdminGridViewAdapter(this);
        mCityGridView.setAdapter(cityAdapter);

        countyAdapter = new AdminGridViewAdapter(this);
        mCountryGridView.setAdapter(countyAdapter);

        villageAdapter = new AdminGridViewAdapter(this);
        mVillageGridView.setAdapter(villageAdapter);

//选择所属行政区划
        mCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A code of length 4 or more means the city is fixed by getAdminData, so city
                // clicks are ignored.
                if (selfAdminCode.length() >= 4) {
                    return;
                }
                int count = mCityGridView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }

                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                // Choosing a new city invalidates any earlier county and village choice, so both
                // are reset before the lower grids are rebuilt.
                cityCode = map.get("code");
                countyCode = "";
                villageCode = "";
                cityAdapter.notifyDataSetChanged();

                List<Map<String, String>> countyList = new ArrayList<>();
                Map<String, String> defaultItem = new HashMap<>();
                defaultItem.put("name", "全部");
                defaultItem.put("code", "");
                countyList.add(defaultItem);
                countyBean = new ArrayList<>();
                // If the clicked code matches no child, countyBean stays an empty list and the
                // county grid shows only "全部". This happens for the root row that getAdminData
                // puts first for a two-character user code, and cityCode then holds the root's own
                // code.
                for (int i = 0; i < cityListBean.size(); i++) {
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }
                for (int j = 0; j < countyBean.size(); j++) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("name", countyBean.get(j).getAdmin_Div_Name());
                    map1.put("code", countyBean.get(j).getAdmin_Div_Code());
                    countyList.add(map1);
                }
                countyAdapter.setData(countyList);
                // The village grid is emptied because no county is selected yet under the new
                // city.
                List<Map<String, String>> villageList = new ArrayList<>();
                villageAdapter.setData(villageList);
            }
        });
        mCountryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A code of length 6 or more fixes the county, so county clicks are ignored.
                if (selfAdminCode.length() >= 6) {
                    return;
                }
                int count = mCountryGridView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                countyCode = map.get("code");
                villageCode = "";
                countyAdapter.notifyDataSetChanged();

                // Choosing "全部" gives an empty code that matches no child, so the village grid
                // shows only its own "全部" row and confirm falls back to cityCode.
                villageBean = new ArrayList<>();
                for (int i = 0; i < countyBean.size(); i++) {
                    if (countyBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }
                List<Map<String, String>> villageList = new ArrayList<>();
                Map<String, String> defaultItem = new HashMap<>();
                defaultItem.put("name", "全部");
                defaultItem.put("code", "");
                villageList.add(defaultItem);
                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("name", villageBean.get(i).getAdmin_Div_Name());
                    map2.put("code", villageBean.get(i).getAdmin_Div_Code());
                    villageList.add(map2);
                }
                villageAdapter.setData(villageList);
            }
        });
        mVillageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A code of 9 or more characters fixes the village; getAdminData trims longer
                // codes to 9, so they still meet this test.
                if (selfAdminCode.length() >= 9) {
                    return;
                }
                int count = mVillageGridView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(i);
                    map.put("status", "false");
                }

                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                // Selecting the village "全部" row sets an empty code, making confirm return
                // countyCode.
                villageCode = map.get("code");
            }
        });
    }

    /**
     * 获取本地存储的行政区数据
     */
    private void getAdminData() {

        // The stored text is parsed by fastjson into the region tree; the root message holds the
        // top region and its children are the city entries.
        String json = FileUtil.getData(AppConfig.UserAdmin);
        AdministrativeRegionBean administrativeBean = JSON.parseObject("" + json, AdministrativeRegionBean.class);
        cityListBean = administrativeBean.getMessage().getListChildren();
        //根据自身admin_code判断行政区划回显的数据
        if (selfAdminCode.length() == 2) {

            Map<String, String> map2 = new HashMap<>();
            map2.put("name", administrativeBean.getMessage().getAdmin_Div_Name());
            map2.put("code", administrativeBean.getMessage().getAdmin_Div_Code());
            cityDataList.add(map2);
            for (int i = 0; i < cityListBean.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                cityDataList.add(map);
            }
            cityAdapter.setData(cityDataList);
        }
        else if (selfAdminCode.length() == 4) {
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(selfAdminCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map.put("status", "true");
                    cityDataList.add(map);
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            Map<String, String> defaultItem = new HashMap<>();
            defaultItem.put("name", "全部");
            defaultItem.put("code", "");
            countyDataList.add(defaultItem);
            for (int j = 0; j < countyBean.size(); j++) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("name", countyBean.get(j).getAdmin_Div_Name());
                map1.put("code", countyBean.get(j).getAdmin_Div_Code());
                countyDataList.add(map1);
            }
            countyAdapter.setData(countyDataList);
        }
        else if (selfAdminCode.length() == 6) {
            // The first four characters locate the city and all six locate the county, both shown
            // alone and preselected. The village grid then lists that county's children after
            // "全部".
            String adcode = selfAdminCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(adcode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map.put("status", "true");
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(map);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);

            String adcode2 = selfAdminCode.substring(0, 6);
            List<Map<String, String>> countyList = new ArrayList<>();
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(adcode2)) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map1.put("code", countyBean.get(i).getAdmin_Div_Code());
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    map1.put("status", "true");
                    villageBean = countyBean.get(i).getListChildren();
                    countyList.add(map1);
                    break;
                }
            }
            countyAdapter.setData(countyList);
            List<Map<String, String>> villageList = new ArrayList<>();
            Map<String, String> defaultItem = new HashMap<>();
            defaultItem.put("name", "全部");
            defaultItem.put("code", "");
            villageList.add(defaultItem);
            for (int k = 0; k < villageBean.size(); k++) {
                Map<String, String> map2 = new HashMap<>();
                map2.put("name", villageBean.get(k).getAdmin_Div_Name());
                map2.put("code", villageBean.get(k).getAdmin_Div_Code());
                villageList.add(map2);
            }
            villageAdapter.setData(villageList);
        }

        else if (selfAdminCode.length() >= 9) {
            String adcode = selfAdminCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(adcode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    map.put("status", "true");
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(map);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);

            String adcode2 = selfAdminCode.substring(0, 6);
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(adcode2)) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map1.put("code", countyBean.get(i).getAdmin_Div_Code());
                    map1.put("status", "true");
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    villageBean = countyBean.get(i).getListChildren();

                    countyDataList.add(map1);
                    break;
                }
            }
            countyAdapter.setData(countyDataList);
            String adcode3 = selfAdminCode.substring(0, 9);
            for (int j = 0; j < villageBean.size(); j++) {
                if (villageBean.get(j).getAdmin_Div_Code().equals(adcode3)) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("name", villageBean.get(j).getAdmin_Div_Name());
                    map2.put("code", villageBean.get(j).getAdmin_Div_Code());
                    map2.put("status", "true");
                    villageCode = villageBean.get(j).getAdmin_Div_Code();
                    villageDataList.add(map2);
                    break;
                }
            }
            villageAdapter.setData(villageDataList);
            // Trimming to nine characters keeps the length at 9, so the village click guard still
            // applies.
            selfAdminCode = adcode3;
        }
    }

    /**
     * Used only for flags 0 and 3, which are the two cases that assign the observable below. A
     * loading dialog stays up until either callback dismisses it.
     */
    private void getTypeId() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The request body is a single multipart part named "userID" whose content is the stored
        // person id, converted by RetrofitUtil.
        List<Map<String, Object>> partList = new ArrayList<>();
        Map<String, Object> filePart1 = new HashMap<>();
        filePart1.put("FileType", "json");
        filePart1.put("FileName", "userID");
        filePart1.put("FileBody", userId);
        partList.add(filePart1);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(partList);

        Observable<JSONObject> rxObservable = null;
        if (flag == 0) {
            rxObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapRiverTypeEnum(parts);
        } else if (flag == 3) {
            rxObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapPwkTypeEnum(parts);
        }
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // may touch the grid and the dialog.
        Subscription subscription = rxObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("请求数据失败，请稍后再试");
                        Log.e(TAG, e.toString());
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject data) {
                        // On success, each element's "Code" is stored under "Id", so the typeId
                        // sent back on confirm is the server's code. A response whose "success" is
                        // false shows its "message" text instead.
                        if (data.getBoolean("success")) {
                            JSONArray message = data.getJSONArray("message");
                            for (int i = 0; i < message.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("Name", message.getJSONObject(i).getString("Name"));
                                map.put("Id", message.getJSONObject(i).getString("Code"));
                                typeList.add(map);
                            }
                            // The adapter is built only once the options have arrived, because
                            // initLevelData hands typeList to it at creation.
                            initLevelData();
                        } else {
                            ToastUtil.show("请求数据失败：" + data.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
