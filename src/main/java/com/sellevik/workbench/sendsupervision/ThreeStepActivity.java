/*
 * Lets the user choose who receives the next step: either an organization or person from a list
 * fetched once at start, or a river chief found by narrowing region, then river, then chief. The
 * role label passed in the "name" extra decides in initData which request runs and which of the
 * two selection layouts is visible. Department-style roles fill a shared list dialog from one
 * Retrofit call. River-style roles load the region tree, prefill the levels fixed by the user's
 * own region code, and let getRiverSource and getRiverMaster fill that same dialog in turn.
 * Choosing a higher level clears every choice below it, and the next step opens FourthStepActivity
 * once an organization or river chief is set.
 */
package com.sellevik.workbench.sendsupervision;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.CustomSpinnerAdapter;
import com.sellevik.bean.AdministrativeRegionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

// 督导下达：选择接收的部门或河长
public class ThreeStepActivity extends AppCompatActivity {
    /**
     * The view fields below stay null until ButterKnife.bind runs in onCreate, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.countyNameTv)
    TextView countyNameTv;
    @BindView(R.id.villageNameTv)
    TextView villageNameTv;
    @BindView(R.id.riverWayTv)
    TextView riverWayTv;
    @BindView(R.id.riverChiefTv)
    TextView riverChiefTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.selectTv)
    TextView selectTv;


    /**
     * Collects the RxJava subscriptions from the river, river-chief and region requests so
     * onDestroy can unsubscribe them together.
     */
    CompositeSubscription compositeSubscription;
    @BindView(R.id.departmentTv)
    TextView departmentTv;
    @BindView(R.id.selectDepLayout)
    LinearLayout selectDepLayout;
    @BindView(R.id.riverWayMasterLayout)
    LinearLayout riverWayMasterLayout;
    @BindView(R.id.selectAdminLayout)
    LinearLayout selectAdminLayout;
    @BindView(R.id.selectRiverLayout)
    LinearLayout selectRiverLayout;

    /**
     * Set only by the department-style branches of initData; it stays null for river-style roles,
     * which makes initData return without sending a request.
     */
    Call<JSONObject> call;
    /**
     * A single API proxy shared by every request in this screen; all requests send the stored
     * token plus multipart parts.
     */
    ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
    /**
     * The role label from the launching intent; initData switches on its exact text, so a label no
     * case matches sets up neither list.
     */
    String name = "";
    /**
     * Read once in onCreate and sent as the userID part of every request in this screen.
     */
    String userID = "";
    /**
     * The user's own administrative region code; its length (2, 4, 6 or 9 characters) decides
     * which region levels are prefilled and which pickers may open.
     */
    String selfAdminCode = "";

    /**
     * The three levels of the region tree currently in use: cityListBean is the whole top level,
     * countyBean the children of the chosen city, villageBean the children of the chosen county.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;

    /**
     * Shared by the department, river and river-chief lists; each fill replaces its data before
     * showing the common dialog.
     */
    CustomSpinnerAdapter customSpinnerAdapter;
    CustomSpinnerAdapter cityAdapter;
    CustomSpinnerAdapter countyAdapter;
    CustomSpinnerAdapter villageAdapter;
    /**
     * Request parts for initData's department call; getRiverSource and getAdminData declare their
     * own local list under this same name.
     */
    List<Map<String, Object>> mapList;
    /**
     * Receives the department or person entries parsed from initData's response; the river and
     * chief requests use local lists instead.
     */
    List<Map<String, Object>> dataList;
    /**
     * listView is shared by the department, river and river-chief choices, so whichever fill ran
     * last owns its data and click listener; the other three each serve one region level.
     */
    ListView listView, cityListView, countyListView, villageListView;
    /**
     * Each dialog wraps the list view of the same position in the line above and is created once,
     * then shown and dismissed repeatedly.
     */
    Dialog dialog, cityDialog, countyDialog, villageDialog;

    /**
     * Set to "0" to "3" by the river-office branches and sent as the level part; other roles leave
     * it empty.
     */
    String level = "";
    String adminCode = "";
    /**
     * Part names for each request kind; the value list built in initData follows the same order,
     * so index a pairs a name with its value, e.g. proviceParams[2] "level" with level.
     */
    String[] proviceParams = new String[]{"userID", "Admin_Div_Code", "level"};
    String[] silblingParams = new String[]{"userID", "Admin_Div_Code", "IsRiverOffice"};
    String[] riverParams = new String[]{"userID", "Admin_Div_Code"};
    /**
     * An empty string means no choice at that level; picking the "全部" (all) entry also stores "",
     * so getRiverSource widens to the level above.
     */
    String cityCode = "", countyCode = "", villageCode = "";
    /**
     * riverTypeId is fixed per role in initData and sent as River_Type; riverId gates
     * getRiverMaster; riverMasterId and organizationId gate the next step.
     */
    String riverTypeId = "", riverId = "", riverMasterId = "", organizationId = "";

    /**
     * Builds the views and dialogs first, then reads the stored user data, then calls initData,
     * because initData toggles layouts and fills the shared list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_step);
        // Binding must come before the title and any view field is used; it also wires the onClick
        // method to the listed view ids.
        ButterKnife.bind(this);
        title.setText("督导下达");
        // Registered with ActivityController here and removed again in onDestroy.
        ActivityController.addActivity(this);
        compositeSubscription = new CompositeSubscription();

        // Both values are read before initData because its requests send them.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);

        // Every adapter starts empty; the region adapters are filled only after getAdminData
        // succeeds.
        customSpinnerAdapter = new CustomSpinnerAdapter(this);
        cityAdapter = new CustomSpinnerAdapter(this);
        countyAdapter = new CustomSpinnerAdapter(this);
        villageAdapter = new CustomSpinnerAdapter(this);
        mapList = new ArrayList<>();
        dataList = new ArrayList<>();
        // The list views are built in code rather than inflated, and each becomes the whole
        // content of its dialog below.
        listView = new ListView(this);
        cityListView = new ListView(this);
        countyListView = new ListView(this);
        villageListView = new ListView(this);
        cityListView.setAdapter(cityAdapter);
        countyListView.setAdapter(countyAdapter);
        villageListView.setAdapter(villageAdapter);
        // Dialogs are built once here; later fills only change the adapter data, so the same
        // dialog instance is reused.
        dialog = new AlertDialog.Builder(this).setView(listView).create();
        cityDialog = new AlertDialog.Builder(this).setView(cityListView).create();
        countyDialog = new AlertDialog.Builder(this).setView(countyListView).create();
        villageDialog = new AlertDialog.Builder(this).setView(villageListView).create();

        // The launching intent must carry a "name" string extra; it sets both the prompt text and
        // the branch taken in initData.
        name = getIntent().getExtras().getString("name");
        selectTv.setText("选择" + name);

        // Runs only after the adapters, list views and dialogs exist, since its branches and
        // callbacks use them.
        initData();


        // Handles department or person picks for department-style roles; setRiverData and
        // setRiverChiefData later replace this listener on the same list view.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                departmentTv.setText(map.get("name"));
                // organizationId is what the next-step check reads; the visible name is for
                // display only.
                organizationId = map.get("code");
                dialog.dismiss();
            }
        });
    }

    /**
     * A single handler for every clickable view; the region pickers open only when the user's
     * region code leaves that level open.
     */
    @OnClick({R.id.cityNameTv, R.id.countyNameTv, R.id.finish, R.id.lastStep, R.id.nextStep, R.id.villageNameTv, R.id.riverWayTv, R.id.riverChiefTv, R.id.selectDepLayout})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
            case R.id.lastStep:
                finish();
                break;
            case R.id.cityNameTv:
                // Only a 2-character code leaves the city open; longer codes have the city
                // prefilled and locked by getAdminData.
                if (selfAdminCode.length() < 4) {
                    cityDialog.show();
                }
                break;
            case R.id.countyNameTv:
                // Codes of 2 or 4 characters can open the county picker; for a 2-character code it
                // lists nothing until a city has been picked.
                if (selfAdminCode.length() <= 4) {
                    countyDialog.show();
                }
                break;
            case R.id.villageNameTv:
                // Codes up to 6 characters can open the village picker; a 9-character code has its
                // own village prefilled and the picker stays closed.
                if (selfAdminCode.length() <= 6) {
                    villageDialog.show();
                }
                break;
            case R.id.riverWayTv:
                getRiverSource();
                break;
            case R.id.riverChiefTv:
                getRiverMaster();
                break;
            case R.id.nextStep:
                // Either an organization or a river chief is enough; both extras are always sent,
                // the unset one as an empty string.
                if (!riverMasterId.equals("") || !organizationId.equals("")) {
                    Intent intent = new Intent(this, FourthStepActivity.class);
                    intent.putExtra("organizationId", organizationId);
                    intent.putExtra("riverMasterID", riverMasterId);
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "请选择机构或人员");
                }
                break;
            case R.id.selectDepLayout:
                dialog.show();
                break;
        }
    }

    //获取部门数据
    public void initData() {
        // Four kinds of branch: river offices by level, sibling business departments, subordinate
        // total river masters, and river-style roles that load the region tree instead of sending
        // a call here.
        switch (name) {
            case "省河长办":
                // Level "0" pairs with the province office label; the city, county and township
                // office labels below use "1", "2" and "3".
                level = "0";
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> pvlist = new ArrayList<>();
                pvlist.add(userID);
                pvlist.add(selfAdminCode);
                pvlist.add(level);
                //封装参数
                for (int a = 0; a < proviceParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", proviceParams[a]);
                    dataMap.put("FileBody", pvlist.get(a));
                    mapList.add(dataMap);
                }

                // Only built here, not sent; the shared enqueue after the switch sends whichever
                // call a branch created.
                call = serviceAPI.getRiverOfficeByLevelCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            // Business-department branches send userID, the own region code and "false" as
            // IsRiverOffice to the sibling-organization endpoint.
            case "省业务部门":
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> lbusinesslist = new ArrayList<>();
                lbusinesslist.add(userID);
                lbusinesslist.add(selfAdminCode);
                // Third value pairs with silblingParams[2], "IsRiverOffice".
                lbusinesslist.add("false");
                //封装参数
                for (int a = 0; a < silblingParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", silblingParams[a]);
                    dataMap.put("FileBody", lbusinesslist.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getSiblingOrganizationCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            // The "市河长办" and "市级河长办" labels build the same request with level "1"; "县河长办" and
            // "县级河长办" likewise share level "2".
            case "市河长办":
                level = "1";
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> pvslist = new ArrayList<>();
                pvslist.add(userID);
                pvslist.add(selfAdminCode);
                pvslist.add(level);
                //封装参数
                for (int a = 0; a < proviceParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", proviceParams[a]);
                    dataMap.put("FileBody", pvslist.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getRiverOfficeByLevelCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            case "县河长办":
                level = "2";
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> cprovincelist = new ArrayList<>();
                cprovincelist.add(userID);
                cprovincelist.add(selfAdminCode);
                cprovincelist.add(level);
                //封装参数
                for (int a = 0; a < proviceParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", proviceParams[a]);
                    dataMap.put("FileBody", cprovincelist.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getRiverOfficeByLevelCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            case "乡级河长办":
                level = "3";
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> pxlist = new ArrayList<>();
                pxlist.add(userID);
                pxlist.add(selfAdminCode);
                pxlist.add(level);
                //封装参数
                for (int a = 0; a < proviceParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", proviceParams[a]);
                    dataMap.put("FileBody", pxlist.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getRiverOfficeByLevelCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            // Two label spellings share this branch, so either text reaches the same
            // sibling-organization request.
            case "市业务部门":
            case "市级业务部门":
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> businesslist = new ArrayList<>();
                businesslist.add(userID);
                businesslist.add(selfAdminCode);
                businesslist.add("false");
                //封装参数
                for (int a = 0; a < silblingParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", silblingParams[a]);
                    dataMap.put("FileBody", businesslist.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getSiblingOrganizationCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            case "市级河长办":
                level = "1";
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> cityLevelList = new ArrayList<>();
                cityLevelList.add(userID);
                cityLevelList.add(selfAdminCode);
                cityLevelList.add(level);
                //封装参数
                for (int a = 0; a < proviceParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", proviceParams[a]);
                    dataMap.put("FileBody", cityLevelList.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getRiverOfficeByLevelCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            case "县级河长办":
                level = "2";
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> countyLevelList = new ArrayList<>();
                countyLevelList.add(userID);
                countyLevelList.add(selfAdminCode);
                countyLevelList.add(level);
                //封装参数
                for (int a = 0; a < proviceParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", proviceParams[a]);
                    dataMap.put("FileBody", countyLevelList.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getRiverOfficeByLevelCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            // River-style branches send no call here; they set the river type, start loading the
            // region tree, and swap the department row for the region and river rows.
            case "市级河长":
            case "市河长":
                riverTypeId = "340297D9-0EFE-448D-BA2A-36BAD0590C60";
                getAdminData();
                selectDepLayout.setVisibility(View.GONE);
                selectRiverLayout.setVisibility(View.VISIBLE);
                break;
            case "市级联系部门":
            case "市联系部门":
                // The city contact-department labels use the same river type as the city chief
                // labels above.
                riverTypeId = "340297D9-0EFE-448D-BA2A-36BAD0590C60";
                getAdminData();
                selectDepLayout.setVisibility(View.GONE);
                selectRiverLayout.setVisibility(View.VISIBLE);
                break;
            case "县级河长":
            case "县级联系部门":
                riverTypeId = "75E1B4F0-29B8-4804-B51C-E53913D019B5";
                getAdminData();
                selectDepLayout.setVisibility(View.GONE);
                selectRiverLayout.setVisibility(View.VISIBLE);
                break;
            // Total-river-master branches send only two parts, userID and the own region code,
            // since riverParams has two names.
            case "县级总河长":
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> clist = new ArrayList<>();
                clist.add(userID);
                clist.add(selfAdminCode);
                //封装参数
                for (int a = 0; a < riverParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", riverParams[a]);
                    dataMap.put("FileBody", clist.get(a));
                    mapList.add(dataMap);
                }

                // The response is read by the same callback below, which detects a person list by
                // the Person_ID field.
                call = serviceAPI.getChildTotalRiverMasterCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            case "市总河长":
            case "市级总河长":
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> cityChiefList = new ArrayList<>();
                cityChiefList.add(userID);
                cityChiefList.add(selfAdminCode);
                //封装参数
                for (int a = 0; a < riverParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", riverParams[a]);
                    dataMap.put("FileBody", cityChiefList.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getChildTotalRiverMasterCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            case "乡级河长":
                riverTypeId = "052BB0C6-21BC-40E9-9A03-73EC38E04BE2";
                getAdminData();
                selectDepLayout.setVisibility(View.GONE);
                selectRiverLayout.setVisibility(View.VISIBLE);
                break;
            case "县级业务部门":
            case "县业务部门":
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                selectDepLayout.setVisibility(View.VISIBLE);
                selectRiverLayout.setVisibility(View.GONE);
                //填写参数
                List<String> cxlist = new ArrayList<>();
                cxlist.add(userID);
                cxlist.add(selfAdminCode);
                cxlist.add("false");
                //封装参数
                for (int a = 0; a < silblingParams.length; a++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("FileType", "json");
                    dataMap.put("FileName", silblingParams[a]);
                    dataMap.put("FileBody", cxlist.get(a));
                    mapList.add(dataMap);
                }

                call = serviceAPI.getSiblingOrganizationCall((String) WYObject.getObject(this, AppConfig.TOKEN),
                        RetrofitUtil.filesToMultipartBodyParts(mapList));
                break;
            // Besides the river type, these labels also hide the region pickers, so only the codes
            // prefilled by getAdminData, or else selfAdminCode, scope the river search.
            case "省联系部门":
            case "省河长":
                // Clears the river row's hint for these two labels only.
                riverWayTv.setHint("");
                riverTypeId = "958F8957-5859-4FA3-88CA-9FBC1A6FF477";
                getAdminData();
                selectDepLayout.setVisibility(View.GONE);
                selectAdminLayout.setVisibility(View.GONE);
                selectRiverLayout.setVisibility(View.VISIBLE);

                break;
        }
        // A null call means a river-style role or an unmatched label; the river-style path instead
        // continues in getAdminData's callback.
        if (call == null) {
            return;
        } else {
            // Sent asynchronously; on Android, Retrofit delivers the callback on the main thread,
            // so it may update the list view directly.
            call.enqueue(new retrofit2.Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    JSONObject object = response.body();
                    // On success the "message" field holds an array of entries rather than text.
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("message");
                        if (array.size() > 0) {
                            // Only the first entry is checked: if it lacks Person_ID the whole
                            // array is read as organizations (Name, Organization_ID), otherwise as
                            // people (True_Name, Person_ID). Both shapes are stored under the same
                            // "name" and "code" keys the click listener reads.
                            if (array.getJSONObject(0).getString("Person_ID") == null) {
                                for (int a = 0; a < array.size(); a++) {
                                    Map<String, Object> subsmap = new HashMap<>();
                                    subsmap.put("name", array.getJSONObject(a).getString("Name"));
                                    subsmap.put("code", array.getJSONObject(a).getString("Organization_ID"));
                                    dataList.add(subsmap);
                                }
                            } else {
                                for (int a = 0; a < array.size(); a++) {
                                    Map<String, Object> subsmap = new HashMap<>();
                                    subsmap.put("name", array.getJSONObject(a).getString("True_Name"));
                                    subsmap.put("code", array.getJSONObject(a).getString("Person_ID"));
                                    dataList.add(subsmap);
                                }
                            }
                        }
                        // Set even for an empty array, so the dialog can open but shows no rows.
                        customSpinnerAdapter.setData(dataList);
                        if (listView != null) {
                            listView.setAdapter(customSpinnerAdapter);
                        }

                    } else {
                        // On failure "message" holds the server's text, which is appended to the
                        // toast.
                        ToastUtil.show(ThreeStepActivity.this, "获取部门列表失败" + object.getString("message"));
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    // Network or conversion failures leave dataList empty; the department dialog
                    // then has nothing to show.
                    ToastUtil.show(ThreeStepActivity.this, "获取部门列表失败");
                }
            });
        }
    }

    //设置区域数据
    public void setAdminDivData() {
        // Picking a city resets county and village, rebuilds the county list from that city's
        // children, and clears the river and chief because both were searched under the old
        // region.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                cityCode = map.get("code");
                cityNameTv.setText(map.get("name"));

                // Lower-level choices are cleared first, so a county from another city can never
                // stay selected.
                countyCode = "";
                countyNameTv.setText("");
                villageCode = "";
                villageNameTv.setText("");

                // The "全部" entry with an empty code comes first, letting the user search the whole
                // city.
                List<Map<String, Object>> countyList = new ArrayList<>();
                Map<String, Object> countyMap = new HashMap<>();
                countyMap.put("name", "全部");
                countyMap.put("code", "");
                countyList.add(countyMap);

                // Starts empty so a city with no matching entry, or one picked with an empty code,
                // yields a list holding only "全部".
                countyBean = new ArrayList<>();
                for (int a = 0; a < cityListBean.size(); a++) {
                    if (cityListBean.get(a).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(a).getListChildren();
                        break;
                    }
                }

                for (int b = 0; b < countyBean.size(); b++) {
                    Map<String, Object> cityMap = new HashMap<>();
                    cityMap.put("name", countyBean.get(b).getAdmin_Div_Name());
                    cityMap.put("code", countyBean.get(b).getAdmin_Div_Code());
                    countyList.add(cityMap);
                }
                // The county adapter is refilled here, but its list view and dialog stay the same
                // objects created in onCreate.
                countyAdapter.setData(countyList);
                // Old village entries belonged to the previous city's county, so the village list
                // is emptied until a county is picked.
                villageAdapter.setData(new ArrayList<>());

                // River and chief choices depend on the region, so they are dropped along with
                // their ids.
                riverWayTv.setText("");
                riverChiefTv.setText("");
                riverId = "";
                riverMasterId = "";
                cityDialog.dismiss();
            }
        });

        // Same cascade one level down: picking a county resets the village and rebuilds the
        // village list from that county's children.
        countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                countyCode = map.get("code");
                countyNameTv.setText(map.get("name"));

                villageCode = "";
                villageNameTv.setText("");

                // Picking the county "全部" entry (code "") matches no child, so the village list
                // then holds only its own "全部" entry.
                villageBean = new ArrayList<>();
                for (int a = 0; a < countyBean.size(); a++) {
                    if (countyBean.get(a).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(a).getListChildren();
                        break;
                    }
                }
                List<Map<String, Object>> villageList = new ArrayList<>();
                Map<String, Object> villageNameMap = new HashMap<>();
                villageNameMap.put("name", "全部");
                villageNameMap.put("code", "");
                villageList.add(villageNameMap);

                for (int b = 0; b < villageBean.size(); b++) {
                    Map<String, Object> villageMap = new HashMap<>();
                    villageMap.put("name", villageBean.get(b).getAdmin_Div_Name());
                    villageMap.put("code", villageBean.get(b).getAdmin_Div_Code());
                    villageList.add(villageMap);
                }
                // Replaces any village list left from an earlier county.
                villageAdapter.setData(villageList);

                // Clears the river and chief for the same reason as in the city handler.
                riverWayTv.setText("");
                riverChiefTv.setText("");
                riverId = "";
                riverMasterId = "";
                countyDialog.dismiss();
            }
        });

        // The lowest level: only the code and label change, plus the dependent river and chief are
        // cleared.
        villageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                villageCode = map.get("code");
                villageNameTv.setText(map.get("name"));
                // A river found under the previous village may not belong to the new one, so it is
                // cleared.
                riverWayTv.setText("");
                riverChiefTv.setText("");
                riverId = "";
                riverMasterId = "";
                villageDialog.dismiss();
            }
        });
    }

    // 获取河道数据
    public void getRiverSource() {
        // The loading dialog is dismissed in onError and at the end of onNext, so each outcome
        // closes it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> riverList = new ArrayList<>();
        String[] params = new String[]{"userID", "River_Type", "Admin_Div_Code", "River_Name"};
        List<Map<String, Object>> mapList = new ArrayList<>();
        List<String> dataList = new ArrayList<>();

        dataList.add(userID);
        dataList.add(riverTypeId);
        // Uses the most specific region chosen. Example: cityCode "A", countyCode "AB",
        // villageCode "" takes the second branch and sends "AB"; with nothing chosen it sends
        // selfAdminCode.
        if (!cityCode.equals("") && !countyCode.equals("") && !villageCode.equals("")) {
            dataList.add(villageCode);
        } else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals("")) {
            dataList.add(countyCode);
        } else if (!cityCode.equals("") && countyCode.equals("") && villageCode.equals("")) {
            dataList.add(cityCode);
        } else {
            dataList.add(selfAdminCode);
        }
        // River_Name goes out empty, and the four values line up by index with the four names in
        // params.
        dataList.add("");

        // Each map becomes one multipart part named by params[a].
        for (int a = 0; a < params.length; a++) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("FileType", "json");
            dataMap.put("FileName", params[a]);
            dataMap.put("FileBody", dataList.get(a));
            mapList.add(dataMap);
        }
        List<MultipartBody.Part> photoparts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // Runs the request on the IO scheduler and observes on the main thread, so onNext may
        // update the dialog and views.
        Subscription subscription = serviceAPI.getRiverSelectSource((String) WYObject.getObject(ThreeStepActivity.this, AppConfig.TOKEN), photoparts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still closes the loading dialog before the toast.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ThreeStepActivity.this, "请求河道列表失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        if (object.getBoolean("success")) {
                            JSONArray array = object.getJSONArray("message");
                            if (array.size() > 0) {
                                // Entries are stored with the same "name" and "code" keys the
                                // list's click listener reads.
                                for (int a = 0; a < array.size(); a++) {
                                    Map<String, Object> subsmap = new HashMap<>();
                                    subsmap.put("name", array.getJSONObject(a).getString("River_Name"));
                                    subsmap.put("code", array.getJSONObject(a).getString("River_ID"));
                                    riverList.add(subsmap);
                                    // Called once per appended entry; each call re-sets the
                                    // adapter with the list so far, so after the last entry the
                                    // dialog holds every river.
                                    setRiverData(riverList);
                                }
                            } else {
                                // An empty array opens no dialog; the user is told the region has
                                // no rivers.
                                ToastUtil.show(ThreeStepActivity.this, "该政区下没有可选择的河道");
                            }
                        } else {
                            ToastUtil.show(ThreeStepActivity.this, "请求河道列表失败" + object.getString("message"));
                        }
                        // Reached after both success and failure branches of the response, closing
                        // the loader either way.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Kept in the composite so onDestroy can unsubscribe it if the activity goes away
        // mid-request.
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending river, chief or region request, so their callbacks no longer
        // run against the destroyed views.
        compositeSubscription.clear();
        ActivityController.removeActivity(this);
    }


    /**
     * Shows the river list in the shared dialog and makes a tap record a river instead of a
     * department or chief.
     */
    public void setRiverData(List<Map<String, Object>> dataList) {
        customSpinnerAdapter.setData(dataList);
        // The adapter is set again so the list view reflects the new data even if another list
        // used it before.
        listView.setAdapter(customSpinnerAdapter);
        dialog.show();
        // Replaces the previous listener on the shared list view; the last fill decides what a tap
        // means.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                riverWayTv.setText(map.get("name"));
                // River chiefs are fetched per river, so a new river clears any chief chosen for
                // the old one.
                riverChiefTv.setText("");
                riverId = map.get("code");
                riverMasterId = "";
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs a river first: with an empty riverId it only shows a toast and sends nothing;
     * otherwise it posts userID and River_ID and fills the shared dialog with the chiefs.
     */
    public void getRiverMaster() {
        List<Map<String, Object>> dataList = new ArrayList<>();
        if (riverId != null && !riverId.equals("")) {
            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
            // Two part names, paired by index with the two values in designList.
            String[] params = new String[]{"userID", "River_ID"};
            List<String> designList = new ArrayList<>();
            designList.add(userID);
            designList.add(riverId);
            List<Map<String, Object>> dataMapList = new ArrayList<>();
            //封装参数
            for (int a = 0; a < params.length; a++) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("FileType", "json");
                dataMap.put("FileName", params[a]);
                dataMap.put("FileBody", designList.get(a));
                dataMapList.add(dataMap);
            }
            List<MultipartBody.Part> photoparts = RetrofitUtil.filesToMultipartBodyParts(dataMapList);
            // Scheduled like the river request: work on the IO scheduler, results on the main
            // thread.
            Subscription subscription = serviceAPI.getRiverMasterByRiver((String) WYObject.getObject(ThreeStepActivity.this, AppConfig.TOKEN), photoparts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(ThreeStepActivity.this, "获取河长列表失败");
                        }

                        @Override
                        public void onNext(JSONObject object) {
                            if (object.getBoolean("success")) {
                                JSONArray array = object.getJSONArray("message");
                                // An empty array opens no dialog and leaves any earlier chief
                                // choice untouched.
                                if (array.size() == 0) {
                                    ToastUtil.show(ThreeStepActivity.this, "该河道暂无河长信息");
                                } else {
                                    for (int a = 0; a < array.size(); a++) {
                                        Map<String, Object> subsmap = new HashMap<>();
                                        subsmap.put("name", array.getJSONObject(a).getString("river_master_name"));
                                        subsmap.put("code", array.getJSONObject(a).getString("river_master_ID"));
                                        dataList.add(subsmap);
                                    }
                                    // Called once, after every chief has been added, so the dialog
                                    // opens with the full list.
                                    setRiverChiefData(dataList);
                                }

                            } else {
                                ToastUtil.show(ThreeStepActivity.this, "获取河长列表失败" + object.getString("message"));
                            }
                            // Closes the loader after both the success and the failure branch.
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }
                    });
            // Added so onDestroy's clear unsubscribes it along with the others.
            compositeSubscription.add(subscription);
        } else {
            ToastUtil.show(this, "请先选择河道");
        }
    }

    /**
     * Shows the chief list in the shared dialog and turns a tap into a chief choice.
     */
    public void setRiverChiefData(List<Map<String, Object>> dataList) {
        customSpinnerAdapter.setData(dataList);
        listView.setAdapter(customSpinnerAdapter);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                riverChiefTv.setText(map.get("name"));
                // A non-empty riverMasterId is enough for the next-step check to proceed.
                riverMasterId = map.get("code");
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the whole region tree with only userID, prefills every level fixed by selfAdminCode,
     * then installs the cascade handlers.
     */
    public void getAdminData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("FileType", "json");
        dataMap.put("FileName", "userID");
        dataMap.put("FileBody", userID);
        mapList.add(dataMap);
        // A single part, userID, is sent; the region scope comes from the server's reply and the
        // prefill logic below.
        List<MultipartBody.Part> dataParts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        // Scheduled on the IO scheduler with results on the main thread, like the river and chief
        // requests.
        Subscription subscription = serviceAPI.getAdminDivisionsTreeLevelSource((String) WYObject.getObject(ThreeStepActivity.this, AppConfig.TOKEN), dataParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Logs the error before the user-facing toast; the loader was already
                        // dismissed above.
                        Log.e("失败原因", e.toString());
                        ToastUtil.show(ThreeStepActivity.this, "获取政区数据失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        List<Map<String, Object>> dataList = new ArrayList<>();
                        if (object.getBoolean("success")) {
                            // The JSON object is turned back into text and parsed into the bean,
                            // giving the nested city, county and village lists.
                            AdministrativeRegionBean bean = JSON.parseObject("" + object, AdministrativeRegionBean.class);
                            cityListBean = bean.getMessage().getListChildren();
                            // Branches on the code's length; prefixes of the code find the
                            // matching ancestors. Example: a 9-character code "ABCDEFGHI" matches
                            // city "ABCD", county "ABCDEF" and village "ABCDEFGHI". Lengths other
                            // than 2, 4, 6 or 9 prefill nothing.
                            if (selfAdminCode.length() == 2) {
                                for (int a = 0; a < cityListBean.size(); a++) {
                                    Map<String, Object> dMap = new HashMap<>();
                                    dMap.put("name", cityListBean.get(a).getAdmin_Div_Name());
                                    dMap.put("code", cityListBean.get(a).getAdmin_Div_Code());
                                    dataList.add(dMap);
                                }
                                cityAdapter.setData(dataList);
                            } else if (selfAdminCode.length() == 4) {
                                // For a 4-character code this prefix is the whole code.
                                String ch = selfAdminCode.substring(0, 4);
                                for (int a = 0; a < cityListBean.size(); a++) {
                                    if (cityListBean.get(a).getAdmin_Div_Code().equals(ch)) {
                                        Map<String, Object> dMap = new HashMap<>();
                                        dMap.put("code", cityListBean.get(a).getAdmin_Div_Code());
                                        dMap.put("name", cityListBean.get(a).getAdmin_Div_Name());
                                        cityNameTv.setText(cityListBean.get(a).getAdmin_Div_Name());
                                        cityCode = cityListBean.get(a).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(a).getListChildren();
                                        dataList.add(dMap);
                                        break;
                                    }
                                }
                                cityAdapter.setData(dataList);
                                //设置县级政区
                                List<Map<String, Object>> countyList = new ArrayList<>();
                                Map<String, Object> villageNameMap = new HashMap<>();
                                villageNameMap.put("name", "全部");
                                villageNameMap.put("code", "");
                                countyList.add(villageNameMap);
                                for (int a = 0; a < countyBean.size(); a++) {
                                    Map<String, Object> countyMap = new HashMap<>();
                                    countyMap.put("name", countyBean.get(a).getAdmin_Div_Name());
                                    countyMap.put("code", countyBean.get(a).getAdmin_Div_Code());
                                    countyList.add(countyMap);
                                }
                                countyAdapter.setData(countyList);
                            } else if (selfAdminCode.length() == 6) {
                                String ch = selfAdminCode.substring(0, 4);
                                for (int a = 0; a < cityListBean.size(); a++) {
                                    if (cityListBean.get(a).getAdmin_Div_Code().equals(ch)) {
                                        Map<String, Object> dMap = new HashMap<>();
                                        dMap.put("code", cityListBean.get(a).getAdmin_Div_Code());
                                        dMap.put("name", cityListBean.get(a).getAdmin_Div_Name());
                                        cityNameTv.setText(cityListBean.get(a).getAdmin_Div_Name());
                                        cityCode = cityListBean.get(a).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(a).getListChildren();
                                        dataList.add(dMap);
                                        break;
                                    }
                                }
                                cityAdapter.setData(dataList);
                                //设置县级政区
                                List<Map<String, Object>> countyList = new ArrayList<>();
                                // The full code is compared here, since a 6-character code is
                                // itself the county code.
                                for (int a = 0; a < countyBean.size(); a++) {
                                    if (countyBean.get(a).getAdmin_Div_Code().equals(selfAdminCode)) {
                                        Map<String, Object> countyMap = new HashMap<>();
                                        countyMap.put("name", countyBean.get(a).getAdmin_Div_Name());
                                        countyMap.put("code", countyBean.get(a).getAdmin_Div_Code());
                                        countyNameTv.setText(countyBean.get(a).getAdmin_Div_Name());
                                        countyCode = countyBean.get(a).getAdmin_Div_Code();
                                        villageBean = countyBean.get(a).getListChildren();
                                        countyList.add(countyMap);
                                        break;
                                    }
                                }
                                countyAdapter.setData(countyList);

                                //设置乡级政区
                                List<Map<String, Object>> villageList = new ArrayList<>();
                                Map<String, Object> villageNameMap = new HashMap<>();
                                villageNameMap.put("name", "全部");
                                villageNameMap.put("code", "");
                                villageList.add(villageNameMap);
                                for (int a = 0; a < villageBean.size(); a++) {
                                    Map<String, Object> villageMap = new HashMap<>();
                                    villageMap.put("name", villageBean.get(a).getAdmin_Div_Name());
                                    villageMap.put("code", villageBean.get(a).getAdmin_Div_Code());
                                    villageList.add(villageMap);
                                }
                                villageAdapter.setData(villageList);

                            } else if (selfAdminCode.length() == 9) {
                                String ch = selfAdminCode.substring(0, 4);
                                for (int a = 0; a < cityListBean.size(); a++) {
                                    if (cityListBean.get(a).getAdmin_Div_Code().equals(ch)) {
                                        Map<String, Object> dMap = new HashMap<>();
                                        dMap.put("code", cityListBean.get(a).getAdmin_Div_Code());
                                        dMap.put("name", cityListBean.get(a).getAdmin_Div_Name());
                                        cityNameTv.setText(cityListBean.get(a).getAdmin_Div_Name());
                                        cityCode = cityListBean.get(a).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(a).getListChildren();
                                        dataList.add(dMap);
                                        break;
                                    }
                                }
                                cityAdapter.setData(dataList);
                                //设置县级政区
                                String countyCodes = selfAdminCode.substring(0, 6);
                                List<Map<String, Object>> countyList = new ArrayList<>();
                                for (int a = 0; a < countyBean.size(); a++) {
                                    if (countyBean.get(a).getAdmin_Div_Code().equals(countyCodes)) {
                                        Map<String, Object> countyMap = new HashMap<>();
                                        countyMap.put("name", countyBean.get(a).getAdmin_Div_Name());
                                        countyMap.put("code", countyBean.get(a).getAdmin_Div_Code());
                                        countyNameTv.setText(countyBean.get(a).getAdmin_Div_Name());
                                        countyCode = countyBean.get(a).getAdmin_Div_Code();
                                        villageBean = countyBean.get(a).getListChildren();
                                        countyList.add(countyMap);
                                        break;
                                    }
                                }
                                countyAdapter.setData(countyList);

                                //设置乡级政区
                                List<Map<String, Object>> villageList = new ArrayList<>();
                                // The full 9-character code matches the village itself; this
                                // picker never opens for this length, so the list only mirrors the
                                // preset.
                                for (int a = 0; a < villageBean.size(); a++) {
                                    if (villageBean.get(a).getAdmin_Div_Code().equals(selfAdminCode)) {
                                        Map<String, Object> villageMap = new HashMap<>();
                                        villageMap.put("name", villageBean.get(a).getAdmin_Div_Name());
                                        villageMap.put("code", villageBean.get(a).getAdmin_Div_Code());
                                        villageNameTv.setText(villageBean.get(a).getAdmin_Div_Name());
                                        villageCode = villageBean.get(a).getAdmin_Div_Code();
                                        villageList.add(villageMap);
                                        break;
                                    }
                                }
                                villageAdapter.setData(villageList);

                            }
                            // Runs only after a successful parse, so the cascade handlers exist
                            // once the tree is loaded; after a failed load a picked row does
                            // nothing.
                            setAdminDivData();
                        } else {
                            ToastUtil.show(ThreeStepActivity.this, "获取政区数据失败：" + object.getString("message"));
                        }
                        // Dismissed after both branches of the response; onError closes the loader
                        // on its own path.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Added to the composite so onDestroy can unsubscribe it.
        compositeSubscription.add(subscription);

    }
}
