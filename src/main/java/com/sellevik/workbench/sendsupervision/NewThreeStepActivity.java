/*
 * Walks the user through choosing a region, a river and a river master, then hands the chosen
 * master to FourthStepActivity. The city, county and village tree comes from a locally stored JSON
 * file parsed into adminMessageBean. The river and master lists come from two network calls whose
 * results fill dialogs backed by CustomSpinnerAdapter list views. The fields cityAdmin,
 * countyAdmin, villageAdmin, riverWayId and riverMasterId hold the current selection, and each
 * pick clears the fields below it, so the choices must be made in the order city, county, village,
 * river, master. Network calls run on the io scheduler, report back on the main thread and are
 * tracked in compositeSubscription until onDestroy.
 */
package com.sellevik.workbench.sendsupervision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.FileUtil;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/*省市区【乡镇】/河道/河长选择*/
public class NewThreeStepActivity extends AppCompatActivity {
    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.countyNameTv)
    TextView countyNameTv;
    @BindView(R.id.villageNameTv)
    TextView villageNameTv;
    @BindView(R.id.riverWayTv)
    TextView riverWayTv;
    /**
     * Bound to the riverChiefTv view; it shows the chosen master's name and is emptied whenever a
     * region or river pick changes.
     */
    @BindView(R.id.riverChiefTv)
    TextView riverMasterTv;
    @BindView(R.id.selectAdminLayout)
    LinearLayout selectAdminLayout;
    @BindView(R.id.title)
    TextView title;

    /**
     * Root of the region tree, set only by getAdminData. It stays null when the user's code length
     * is not 2, 4 or 6, and the three region click cases then return at once.
     */
    AdministrativeRegionBean.MessageBean adminMessageBean;
    String[] adminParams = {"userID", "Admin_Div_Code", "Level"};
    /**
     * Part names for the river request; getRiverWayData pairs them by index with userId, the
     * chosen region code and riverTypeId, so both orders must match.
     */
    String[] riverWayParams = {"userID", "Admin_Div_Code", "River_Type"};
    /**
     * Part names for the master request, paired by index with userId and riverWayId in
     * getRiverMasterData.
     */
    String[] riverMasterParams = {"userID", "River_ID"};

    String userId = "";
    /**
     * Region code of the logged-in user, read in initParams; its length decides which region
     * levels are preset and hidden.
     */
    String adminSelfCode = "";
    String riverTypeId = "";
    /**
     * Region code used for the river request only when no city, county or village code is set;
     * initParams fills it only in its default branch.
     */
    String selectAdminCode = "";
    CompositeSubscription compositeSubscription;

    /**
     * Codes of the chosen city, county and village. A city pick resets county and village to the
     * empty string and a county pick resets village, so a lower code left from an earlier upper
     * pick is not sent with a new one.
     */
    String cityAdmin, countyAdmin, villageAdmin;

    /**
     * Rows for the region dialogs, each a map with a name for display and a code for selection;
     * they are rebuilt from adminMessageBean each time a region view is tapped.
     */
    List<Map<String, Object>> cityDataList = new ArrayList<>();
    List<Map<String, Object>> countyDataList = new ArrayList<>();
    List<Map<String, Object>> villageDataList = new ArrayList<>();

    CustomSpinnerAdapter cityAdapter, countyAdapter, villageAdapter;

    /**
     * One ListView and one AlertDialog per level, built once in initParams and reused; the dialogs
     * are shown on demand and dismissed from the item click listeners.
     */
    ListView cityListView, countyListView, villageListView;
    Dialog cityDialog, countyDialog, villageDialog;

    /**
     * Rows of the river dialog, rebuilt by each river reply; riverWayId holds the code of the
     * chosen river and gates getRiverMasterData.
     */
    List<Map<String, Object>> riverList = new ArrayList<>();
    String riverWayId;
    CustomSpinnerAdapter riverAdapter;
    Dialog riverDialog;
    ListView riverListView;


    /**
     * Rows of the master dialog, cleared and refilled only when the master request returns a
     * non-empty list.
     */
    List<Map<String, Object>> riverMasterList = new ArrayList<>();
    /**
     * ID of the chosen master, passed on as "riverMasterId" to FourthStepActivity.
     */
    String riverMasterId;
    CustomSpinnerAdapter riverMasterAdapter;
    Dialog riverMasterDialog;
    ListView riverMasterListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_three_step);
        // Binding must come before initParams, which touches cityNameTv and the other bound views.
        ButterKnife.bind(this);
        title.setText("督导下达");
        compositeSubscription = new CompositeSubscription();
        // Registers the activity with ActivityController; onDestroy removes it again.
        ActivityController.addActivity(NewThreeStepActivity.this);
        initParams();
    }

    /**
     * Builds the adapters, list views and dialogs, reads the user id, own region code and river
     * type, then presets and hides region levels according to the length of the own code.
     */
    private void initParams() {
        cityAdapter = new CustomSpinnerAdapter(NewThreeStepActivity.this);
        countyAdapter = new CustomSpinnerAdapter(NewThreeStepActivity.this);
        villageAdapter = new CustomSpinnerAdapter(NewThreeStepActivity.this);
        riverAdapter = new CustomSpinnerAdapter(NewThreeStepActivity.this);
        riverMasterAdapter = new CustomSpinnerAdapter(NewThreeStepActivity.this);

        cityListView = new ListView(NewThreeStepActivity.this);
        countyListView = new ListView(NewThreeStepActivity.this);
        villageListView = new ListView(NewThreeStepActivity.this);
        riverListView = new ListView(NewThreeStepActivity.this);
        riverMasterListView = new ListView(NewThreeStepActivity.this);

        cityListView.setAdapter(cityAdapter);
        countyListView.setAdapter(countyAdapter);
        villageListView.setAdapter(villageAdapter);
        riverListView.setAdapter(riverAdapter);
        riverMasterListView.setAdapter(riverMasterAdapter);

        // Each dialog only hosts its list view; picks are handled by listeners set in
        // listItemClick, setRiverData and setRiverChiefData.
        cityDialog = new android.app.AlertDialog.Builder(this).setView(cityListView).create();
        countyDialog = new android.app.AlertDialog.Builder(this).setView(countyListView).create();
        villageDialog = new android.app.AlertDialog.Builder(this).setView(villageListView).create();
        riverDialog = new android.app.AlertDialog.Builder(this).setView(riverListView).create();
        riverMasterDialog = new android.app.AlertDialog.Builder(this).setView(riverMasterListView).create();

        userId = (String) WYObject.getObject(NewThreeStepActivity.this, AppConfig.PERSONID);
        adminSelfCode = (String) WYObject.getObject(NewThreeStepActivity.this, AppConfig.ADBC);//如果省级用户，该CODE长度为2
        // riverTypeId comes from the launching intent and is sent as the River_Type part of the
        // river request.
        riverTypeId = NewThreeStepActivity.this.getIntent().getExtras().getString("riverTypeId");
        // For a four-character code such as ABCD, cityAdmin becomes ABCD and the city view is
        // hidden. For a six-character code such as ABCDEF, cityAdmin becomes the first four
        // characters, ABCD, countyAdmin becomes ABCDEF, and both views are hidden. Any other
        // length except 2 hides all three levels, skips the region tree and uses the own code
        // directly.
        switch (adminSelfCode.length()) {
            case 2:
                getAdminData();
                break;
            case 4:
                cityAdmin = adminSelfCode.substring(0, 4);
                cityNameTv.setVisibility(View.GONE);
                getAdminData();
                break;
            case 6:
                cityAdmin = adminSelfCode.substring(0, 4);
                countyAdmin = adminSelfCode.substring(0, 6);
                cityNameTv.setVisibility(View.GONE);
                countyNameTv.setVisibility(View.GONE);
                getAdminData();
                break;
            default:
                selectAdminCode = adminSelfCode;
                cityNameTv.setVisibility(View.GONE);
                countyNameTv.setVisibility(View.GONE);
                villageNameTv.setVisibility(View.GONE);
                break;
        }
        // Attaches the region pick listeners for every code length; the listeners of hidden views
        // are not reached, since their dialogs are only opened by tapping those views.
        listItemClick();
    }

    @OnClick({R.id.lastStep, R.id.nextStep, R.id.finish, R.id.riverWayTv, R.id.riverChiefTv, R.id.cityNameTv,
            R.id.countyNameTv, R.id.villageNameTv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.finish: {
                finish();
                break;
            }
            case R.id.lastStep: {
                finish();
                break;
            }
            // Only a chosen master unlocks the next step; a new city, county, village or river
            // pick resets riverMasterId to empty, which this check rejects.
            case R.id.nextStep: {
                if (riverMasterId == null || riverMasterId.equals("")) {
                    ToastUtil.show(NewThreeStepActivity.this, "请选择机构或人员");
                    return;
                }
                Intent intent = new Intent(NewThreeStepActivity.this, FourthStepActivity.class);
                intent.putExtra("riverMasterId", riverMasterId);
                startActivity(intent);
                break;
            }
            case R.id.riverWayTv: {
                getRiverWayData();
                break;
            }
            case R.id.riverChiefTv: {
                getRiverMasterData();
                break;
            }
            // City rows are the direct children of the tree root.
            case R.id.cityNameTv: {
                if (adminMessageBean == null) {
                    return;
                }
                cityDataList.clear();
                List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> listChildrenBeanXXES =
                        adminMessageBean.getListChildren();
                for (AdministrativeRegionBean.MessageBean.ListChildrenBeanXX cityListChildrenBeanXX :
                        listChildrenBeanXXES) {
                    Map<String, Object> map = new HashMap<>();
                    //市级行政区域
                    map.put("name", cityListChildrenBeanXX.getAdmin_Div_Name());
                    map.put("code", cityListChildrenBeanXX.getAdmin_Div_Code());
                    cityDataList.add(map);
                }
                cityAdapter.setData(cityDataList);
                cityDialog.show();
                break;
            }
            // Lists the children of the first city whose code equals cityAdmin. With no match, for
            // instance before any city is chosen, the dialog opens with an empty list.
            case R.id.countyNameTv: {
                if (adminMessageBean == null) {
                    return;
                }
                countyDataList.clear();
                //县级行政区域
                List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> listChildrenBeanXXES =
                        adminMessageBean.getListChildren();
                for (AdministrativeRegionBean.MessageBean.ListChildrenBeanXX cityListChildrenBeanXX : listChildrenBeanXXES) {
                    if (!cityListChildrenBeanXX.getAdmin_Div_Code().equals(cityAdmin)) {
                        continue;
                    }
                    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX>
                            countyChildrenList = cityListChildrenBeanXX.getListChildren();
                    for (AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX
                            countyListBean : countyChildrenList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", countyListBean.getAdmin_Div_Name());
                        map.put("code", countyListBean.getAdmin_Div_Code());
                        countyDataList.add(map);
                    }
                    break;
                }
                countyAdapter.setData(countyDataList);
                countyAdapter.notifyDataSetChanged();
                countyDialog.show();
                break;
            }
            case R.id.villageNameTv: {
                if (adminMessageBean == null) {
                    return;
                }
                villageDataList.clear();
                //乡镇级行政区域
                List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> listChildrenBeanXXES =
                        adminMessageBean.getListChildren();
                // The labelled break leaves both loops once the county matching countyAdmin has
                // been listed. The plain break below ends the search after the matching city even
                // if none of its counties matched.
                ToA:
                for (AdministrativeRegionBean.MessageBean.ListChildrenBeanXX cityListChildrenBeanXX : listChildrenBeanXXES) {
                    if (!cityListChildrenBeanXX.getAdmin_Div_Code().equals(cityAdmin)) {
                        continue;
                    }
                    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX>
                            countyChildrenList = cityListChildrenBeanXX.getListChildren();
                    for (AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX
                            countyListBean : countyChildrenList) {
                        if (!countyListBean.getAdmin_Div_Code().equals(countyAdmin)) {
                            continue;
                        }
                        List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean>
                                villageChildList = countyListBean.getListChildren();
                        for (AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean
                                villageListBean : villageChildList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", villageListBean.getAdmin_Div_Name());
                            map.put("code", villageListBean.getAdmin_Div_Code());
                            villageDataList.add(map);
                        }
                        break ToA;
                    }
                    break;
                }
                villageAdapter.setData(villageDataList);
                villageAdapter.notifyDataSetChanged();
                villageDialog.show();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityController.removeActivity(NewThreeStepActivity.this);
        // Clearing unsubscribes pending requests, so their callbacks do not touch the views of a
        // finished activity.
        compositeSubscription.clear();
    }

    /**
     * Parses the stored region JSON into adminMessageBean; appending the empty string turns a null
     * read into the text null before parsing.
     */
    private void getAdminData() {
        String adminJson = FileUtil.getData(AppConfig.UserAdmin);
        AdministrativeRegionBean adminBean = JSON.parseObject(adminJson + "", AdministrativeRegionBean.class);
        adminMessageBean = adminBean.getMessage();
    }

    //2,获取河道list
    private void getRiverWayData() {
        final String adminCode;
        List<String> valueList = new ArrayList<>();

        // Example: with villageAdmin null, countyAdmin ABCDEF and cityAdmin ABCD,
        // selectVillageAdminCode is empty, so the second branch picks ABCDEF.
        final String selectVillageAdminCode = villageAdmin == null ? "" : villageAdmin;
        // The village code wins when it is non-empty. An unset (null) village or county counts as
        // empty, so the county is used when no village is chosen, and the city when neither a
        // village nor a county is. Only when no level holds a code does it fall back to
        // selectAdminCode.
        if (selectVillageAdminCode != null && !selectVillageAdminCode.equals("")) {
            adminCode = selectVillageAdminCode;
        } else if (selectVillageAdminCode != null && selectVillageAdminCode.equals("")
                && countyAdmin != null && !countyAdmin.equals("")) {
            adminCode = countyAdmin;
        } else if (selectVillageAdminCode != null && cityAdmin != null
                && selectVillageAdminCode.equals("") && (countyAdmin == null || countyAdmin.equals(""))
                && !cityAdmin.equals("")) {
            adminCode = cityAdmin;
        } else {
            adminCode = selectAdminCode;
        }
        valueList.add(userId);
        valueList.add(adminCode);
        valueList.add(riverTypeId);

        // Each value becomes one json part whose FileName is the matching entry of riverWayParams,
        // so the Admin_Div_Code part carries adminCode.
        List<Map<String, Object>> partMapList = new ArrayList<>();
        for (int i = 0; i < riverWayParams.length; i++) {
            Map<String, Object> partMap = new HashMap<>();
            partMap.put("FileType", "json");
            partMap.put("FileName", riverWayParams[i]);
            partMap.put("FileBody", valueList.get(i));
            partMapList.add(partMap);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(partMapList);
        // The token is read from WYObject on each request; the call runs on the io scheduler and
        // its callbacks on the main thread, where views and toasts may be touched.
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverSelectSource((String) WYObject.getObject(this, AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog managed by RXFragUtil is dismissed on failure here and on
                        // every reply at the end of onNext.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(NewThreeStepActivity.this, "请求河道列表失败，请稍后再试");
                        Log.e("ErrorMessage", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Old rows are dropped before parsing, so a failed or empty reply leaves
                        // riverList empty.
                        riverList.clear();
                        if (json.getBoolean("success")) {
                            JSONArray data = json.getJSONArray("message");
                            if (data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", data.getJSONObject(i).getString("River_Name"));
                                    map.put("code", data.getJSONObject(i).getString("River_ID"));
                                    riverList.add(map);
                                    // setRiverData runs after each added row. Every call hands the
                                    // same list to the adapter, shows the dialog and sets the item
                                    // listener again, so after the loop the dialog holds all rows.
                                    setRiverData(riverList);
                                }
                            } else {
                                ToastUtil.show(NewThreeStepActivity.this, "该政区下没有可选择的河道");
                            }
                        } else {
                            ToastUtil.show(NewThreeStepActivity.this, "请求河道列表失败" + json.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Shows the river dialog with the given rows. A pick stores the river code in riverWayId and
     * clears the master text and riverMasterId, so the next step needs a new master for that
     * river.
     */
    public void setRiverData(List<Map<String, Object>> list) {
        riverAdapter.setData(list);
        riverDialog.show();
        riverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows hold String values taken with getString, which is why reading them
                // through a string map works.
                Map<String, String> selectItem = (Map<String, String>) parent.getItemAtPosition(position);
                riverWayTv.setText(selectItem.get("name"));
                riverMasterTv.setText("");
                riverWayId = selectItem.get("code");
                riverMasterId = "";
                riverDialog.dismiss();
            }
        });
    }

    //3,根据河道ID获取河长及机构list
    private void getRiverMasterData() {
        if (riverWayId == null || riverWayId.equals("")) {
            ToastUtil.show("请先选择河道");
            return;
        }
        List<String> valueList = new ArrayList<>();
        valueList.add(userId);
        valueList.add(riverWayId);

        List<Map<String, Object>> partMapList = new ArrayList<>();
        for (int i = 0; i < riverMasterParams.length; i++) {
            Map<String, Object> partMap = new HashMap<>();
            partMap.put("FileType", "json");
            partMap.put("FileName", riverMasterParams[i]);
            partMap.put("FileBody", valueList.get(i));
            partMapList.add(partMap);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(partMapList);
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverMasterByRiver((String) WYObject.getObject(this, AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取河长列表失败");
                        Log.e("ErrorMessage", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        if (json.getBoolean("success")) {
                            JSONArray data = json.getJSONArray("message");
                            // An empty reply keeps the previous riverMasterList and does not open
                            // the dialog.
                            if (data.size() == 0) {
                                ToastUtil.show("该河道暂无河长信息");
                            } else {
                                riverMasterList.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", data.getJSONObject(i).getString("river_master_name"));
                                    map.put("code", data.getJSONObject(i).getString("river_master_ID"));
                                    riverMasterList.add(map);
                                }
                                setRiverChiefData(riverMasterList);
                            }
                        } else {
                            ToastUtil.show("获取河长列表失败" + json.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Shows the master dialog; a pick stores the master code in riverMasterId, which the next step
     * passes on.
     */
    public void setRiverChiefData(List<Map<String, Object>> list) {
        riverMasterAdapter.setData(list);
        riverMasterDialog.show();
        riverMasterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> selectItem = (Map<String, String>) parent.getItemAtPosition(position);
                riverMasterTv.setText(selectItem.get("name"));
                riverMasterId = selectItem.get("code");
                riverMasterDialog.dismiss();
            }
        });
    }

    /**
     * Sets the three region listeners. Each pick stores the chosen code and clears every level
     * below it together with the river and master, because the river list depends on the region
     * code and the master list on the river.
     */
    private void listItemClick() {
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> selectMap = (Map<String, Object>) parent.getItemAtPosition(position);
                cityNameTv.setText(selectMap.get("name").toString());
                cityAdmin = selectMap.get("code").toString();

                // Setting the lower codes to empty strings rather than null keeps getRiverWayData
                // choosing the city code until a county is picked.
                countyDataList.clear();
                villageDataList.clear();
                countyAdmin = "";
                countyNameTv.setText("");
                villageAdmin = "";
                villageNameTv.setText("");
                riverMasterTv.setText("");
                riverMasterId = "";
                riverWayId = "";
                riverWayTv.setText("");
                cityDialog.dismiss();
            }
        });
        countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> selectMap = (Map<String, Object>) parent.getItemAtPosition(position);
                countyNameTv.setText(selectMap.get("name").toString());
                countyAdmin = selectMap.get("code").toString();

                // A county pick keeps cityAdmin, so the village dialog still finds this county
                // under the same city.
                villageDataList.clear();
                villageAdmin = "";
                villageNameTv.setText("");
                riverMasterTv.setText("");
                riverMasterId = "";
                riverWayId = "";
                riverWayTv.setText("");
                countyDialog.dismiss();
            }
        });
        villageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> selectMap = (Map<String, Object>) parent.getItemAtPosition(position);
                villageNameTv.setText(selectMap.get("name").toString());
                // With a village set, getRiverWayData sends this code in preference to the county
                // and city codes.
                villageAdmin = selectMap.get("code").toString();
                riverMasterTv.setText("");
                riverMasterId = "";
                riverWayId = "";
                riverWayTv.setText("");
                villageDialog.dismiss();
            }
        });
    }
}
