/*
 * Drives a drill-down of statistics in one of three modes picked by the host activity's "type"
 * extra: river chiefs ("河长"), rivers ("河道") or water-quality sections ("水质"). Each load posts the
 * shared filter fields as json multipart parts, chooses which response array to read from which
 * fields are empty, and lists name/count rows. Each shown level is pushed as a snapshot onto
 * recycleDataList, feeding the horizontal breadcrumb and the ">"-joined adminNameTv text. Row
 * clicks rewrite the filter fields and either reload one level deeper or, for Search_Type "1" or
 * "2", open a detail activity; breadcrumb clicks truncate the trail and restore a snapshot.
 */
package com.sellevik.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.CustomRecycleAdapter;
import com.sellevik.adapter.RiverMasterAdapter;
import com.sellevik.home.RiverListActivity;
import com.sellevik.home.RiverMasterListActivity;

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

public class DrainageFragment extends Fragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.adminNameTv)
    TextView adminNameTv;

    /**
     * Breadcrumb adapter; each show method passes it the same recycleDataList instance, and its
     * item clicks restore the snapshot at that position.
     */
    CustomRecycleAdapter customRecycleAdapter;
    View view;
    /**
     * Category code set only through getData(code, newtypename); it is sent as "IsRiver" in
     * river-chief mode and as "Water_Area_Type" in river mode, and is forwarded to the detail
     * activities.
     */
    String newTypeCode = "";
    String newTypeName = "";
    /**
     * The String fields from here on form one filter state shared by the click handlers and the
     * network callbacks; an empty string means "not chosen yet" and decides both what is sent and
     * which response array is read.
     */
    String userID = "";
    String adminCode = "";
    String basinID = "";
    /**
     * Third filter level for river-chief mode (riverMasterLevel) and river mode (riverTypeCode);
     * while empty with a basin chosen, the next load lists the levels or types of that basin.
     */
    String riverMasterLevel = "";
    String adminName = "";
    String basinName = "";
    String riverTypeCode = "";
    /**
     * Part names, paired by index with the values each request adds to its list in the same order,
     * so params[1] "Admin_Div_Code" carries adminCode; reordering one side without the other sends
     * values under the wrong names.
     */
    String[] params = new String[]{"userID", "Admin_Div_Code", "Basin_ID", "River_Master_Level"};
    String[] paramsRiver = new String[]{"userID", "Admin_Div_Code", "Basin_ID", "River_Type"};
    String[] paramsSection = new String[]{"userID", "Admin_Div_Code", "Basin_ID"};
    /**
     * Label of the last clicked row or restored breadcrumb entry; the show methods append it to
     * adminNameTv after the first level.
     */
    String name = "";
    String type = "";//区分界面来源

    /**
     * Entry point for the host: stores the category code, then reloads in river-chief or river
     * mode, while water-quality mode ignores it. It must be called after onCreateView, because
     * until then type is still "" and neither branch matches.
     */
    public void getData(String code, String newtypename) {
        this.newTypeCode = code;
        if (type.equals("河长"))
            getData();
        else if (type.equals("河道"))
            getRiverData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drainage, container, false);
        ButterKnife.bind(this, view);
        // Must exist before any load below, since each request adds its subscription to it.
        compositeSubscription = new CompositeSubscription();
        customRecycleAdapter = new CustomRecycleAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(customRecycleAdapter);
        // adminCode and adminName start from values stored under AppConfig keys; adminName labels
        // the root breadcrumb entry on the first load.
        adminCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        adminName = (String) WYObject.getObject(getActivity(), AppConfig.ADBCNAME);
        // Seeds the trail with a root entry; the first show call finds adminNameTv empty, clears
        // the list and replaces it with a full snapshot, so this seed only matters for a
        // breadcrumb click before the first response arrives.
        Map<String, String> recycleMap = new HashMap<>();
        recycleMap.put("adminName", adminName);
        recycleMap.put("adminCode", adminCode);
        recycleMap.put("basinID", basinID);
        recycleMap.put("riverTypeCode", riverTypeCode);
        recycleMap.put("riverMasterLevel", riverMasterLevel);
        recycleDataList.add(recycleMap);
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        // Requires the hosting activity's intent to carry extras with a "type" string, since
        // type.equals is called on it here and in every handler.
        type = getActivity().getIntent().getExtras().getString("type");
        // river chief and river views load once getData(code, name) is called
        if (type.equals("水质"))
            getSectionData();
        // Row click: each mode copies the row's name and codes into the shared filter fields, then
        // either opens a detail screen or reloads one level deeper with the updated fields.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("河长")) {
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // At basin level (basinID still empty) the row name goes to basinName, with
                    // the "流域" suffix appended only when the row has a name; at division level it
                    // becomes adminName. These checks see the fields before this click overwrites
                    // them.
                    if (basinID.equals("")) {
                        basinName = map.get("name") == null ? "" : map.get("name").toString() + "流域";
                    } else if (!basinID.equals("") && !riverMasterLevel.equals("") && !adminCode.equals("")) {
                        adminName = map.get("name") == null ? "" : map.get("name").toString();
                    } else if (!basinID.equals("")) {
                    }
                    // Absent keys reset basinID and riverMasterLevel to "", but adminCode keeps
                    // its current value. Example: a basin row holds only name, count and Basin_ID,
                    // so the click sets basinID, clears the level, and the next getData takes the
                    // lstMasterType branch.
                    name = map.get("name") == null ? "" : map.get("name").toString();
                    basinID = map.get("Basin_ID") == null ? "" : map.get("Basin_ID").toString();
                    adminCode = map.get("Admin_Div_Code") == null ? adminCode : map.get("Admin_Div_Code").toString();
                    riverMasterLevel = map.get("River_Master_Level_Code") == null ? "" : map.get("River_Master_Level_Code").toString();
                    // Search_Type "1" or "2" opens RiverMasterListActivity with the row's codes
                    // instead of reloading; any other or missing value drills down with getData.
                    // Basin rows carry no Search_Type, so clicking one always drills down.
                    if (map.get("Search_Type") != null && (map.get("Search_Type").equals("1") || map.get("Search_Type").toString().equals("2"))) {
                        Intent intent = new Intent(getActivity(), RiverMasterListActivity.class);
                        intent.putExtra("adminCode", adminCode);
                        intent.putExtra("title", map.get("name").toString());
                        intent.putExtra("Search_Type", map.get("Search_Type").toString());
                        // The category code travels under the "isRiver" extra; level and basin
                        // extras are added only when the row has them.
                        intent.putExtra("isRiver", newTypeCode);
                        if (map.get("River_Master_Level_Code") != null)
                            intent.putExtra("masterLevel", map.get("River_Master_Level_Code").toString());
                        if (map.get("Basin_ID") != null)
                            intent.putExtra("Basin_ID", map.get("Basin_ID").toString());
                        startActivity(intent);
                    } else
                        getData();
                } else if (type.equals("河道")) {
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // Same steps as river-chief mode, with riverTypeCode in place of
                    // riverMasterLevel.
                    if (basinID.equals("")) {
                        basinName = map.get("name") == null ? "" : map.get("name").toString() + "流域";
                    } else if (!basinID.equals("") && !riverTypeCode.equals("") && !adminCode.equals("")) {
                        adminName = map.get("name") == null ? "" : map.get("name").toString();
                    } else if (!basinID.equals("")) {
                    }
                    name = map.get("name") == null ? "" : map.get("name").toString();
                    basinID = map.get("Basin_ID") == null ? "" : map.get("Basin_ID").toString();
                    adminCode = map.get("Admin_Div_Code") == null ? adminCode : map.get("Admin_Div_Code").toString();
                    riverTypeCode = map.get("River_Type_Code") == null ? "" : map.get("River_Type_Code").toString();
                    // River rows store Search_Type through getIntValue, so it is an Integer here;
                    // toString() lets it match "1" or "2" before RiverListActivity is opened with
                    // the category code as "waterType".
                    if (map.get("Search_Type") != null && (map.get("Search_Type").toString().equals("1") || map.get("Search_Type").toString().equals("2"))) {
                        Intent intent = new Intent(getActivity(), RiverListActivity.class);
                        intent.putExtra("adminCode", adminCode);
                        intent.putExtra("title", map.get("name").toString());
                        intent.putExtra("Search_Type", map.get("Search_Type").toString());
                        intent.putExtra("waterType", newTypeCode);
                        if (map.get("River_Type_Code") != null)
                            intent.putExtra("River_Type_Code", map.get("River_Type_Code").toString());
                        if (map.get("Basin_ID") != null)
                            intent.putExtra("Basin_ID", map.get("Basin_ID").toString());
                        startActivity(intent);
                    } else
                        getRiverData();
                } else if (type.equals("水质")) {
                    // Water-quality mode has only two levels, basin then division, so no type or
                    // level code is copied from the row.
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    if (basinID.equals("")) {
                        basinName = map.get("name") == null ? "" : map.get("name").toString() + "流域";
                    } else if (!basinID.equals("") && !adminCode.equals("")) {
                        adminName = map.get("name") == null ? "" : map.get("name").toString();
                    } else if (!basinID.equals("")) {
                    }
                    name = map.get("name") == null ? "" : map.get("name").toString();
                    basinID = map.get("Basin_ID") == null ? "" : map.get("Basin_ID").toString();
                    // A basin row has no Admin_Div_Code, so adminCode keeps its stored value; with
                    // basinID now set and a non-empty stored adminCode, the next getSectionData
                    // takes the ChildrenSection branch.
                    adminCode = map.get("Admin_Div_Code") == null ? adminCode : map.get("Admin_Div_Code").toString();
                    if (map.get("Search_Type") != null && (map.get("Search_Type").toString().equals("1") || map.get("Search_Type").toString().equals("2"))) {
                        Intent intent = new Intent(getActivity(), WaterQualityActivity.class);
                        intent.putExtra("adminCode", adminCode);
                        intent.putExtra("title", map.get("name").toString());
                        intent.putExtra("Search_Type", map.get("Search_Type").toString());
                        if (map.get("Basin_ID") != null)
                            intent.putExtra("Basin_ID", map.get("Basin_ID").toString());
                        startActivity(intent);
                    } else
                        getSectionData();

                }
            }
        });
        // Breadcrumb click: removes the clicked entry and every later one, rebuilds adminNameTv
        // from what remains, restores the clicked snapshot into the filter fields and reloads; the
        // reload's show method then appends that snapshot again as the last entry.
        customRecycleAdapter.setOnItemClickListener(new CustomRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // Example: with three entries and position 1, size is 2 and the loop removes index
                // 2 then index 1, leaving only entry 0; removing from the end keeps the lower
                // indices valid, and the clicked map is fetched before removal.
                int size = recycleDataList.size() - 1;
                Map<String, String> map = recycleDataList.get(position);
                for (int i = size; i >= position; i--)
                    recycleDataList.remove(i);
                // Joins the remaining adminName values with ">", the same format the show methods
                // build by appending. After the example above the text is just entry 0's name, and
                // the reload appends ">" plus the restored name.
                StringBuilder label = new StringBuilder();
                for (int i = 0; i < recycleDataList.size(); i++) {
                    if (i > 0)
                        label.append(">");
                    label.append(recycleDataList.get(i).get("adminName"));
                }
                adminNameTv.setText(label.toString());
                // name takes the snapshot's adminName, so the reload reuses it as the label of the
                // re-added entry. Clicking the first entry empties the trail and adminNameTv, so
                // the reload starts a new trail labeled with the current adminName instead.
                adminCode = map.get("adminCode");
                name = map.get("adminName");
                basinID = map.get("basinID");
                riverTypeCode = map.get("riverTypeCode");
                basinName = map.get("basinName");
                riverMasterLevel = map.get("riverMasterLevel");
                if (type.equals("河长"))
                    getData();
                else if (type.equals("河道"))
                    getRiverData();
                else if (type.equals("水质"))
                    getSectionData();

            }
        });
        return view;
    }

    /**
     * Collects every request's subscription so onDestroy can unsubscribe them together.
     */
    CompositeSubscription compositeSubscription;

    /**
     * Loads river-chief statistics for the current filter fields: four named values, then
     * "IsRiver" with newTypeCode, five parts in total. The response branch mirrors the request: no
     * basin yields basins, a basin without a level yields levels, and basin, level and division
     * together yield child divisions.
     */
    private void getData() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add(userID);
        paramsList.add(adminCode);
        paramsList.add(basinID);
        paramsList.add(riverMasterLevel);
        List<Map<String, Object>> params2 = new ArrayList<>();
        // Each part is a map of FileType "json", FileName and FileBody;
        // RetrofitUtil.filesToMultipartBodyParts turns the list into the MultipartBody parts the
        // service call takes.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> fileMap = new HashMap<>();
            fileMap.put("FileType", "json");
            fileMap.put("FileName", params[i]);
            fileMap.put("FileBody", paramsList.get(i));
            params2.add(fileMap);
        }
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("FileType", "json");
        fileMap.put("FileName", "IsRiver");
        fileMap.put("FileBody", newTypeCode);
        params2.add(fileMap);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(params2);
        // The request runs on the io scheduler and results are delivered on the main thread, which
        // the callbacks need because they update views.
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverMasterStatByBasin(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only shows a toast; the list and trail stay as they
                        // were, while the filter fields already hold the clicked row's values.
                        ToastUtil.show(getActivity(), "获取流域模式数据失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        List<Map<String, Object>> data = new ArrayList<>();
                        // When success is false the server's "message" string is shown; on success
                        // "message" is an object holding the description text and the arrays.
                        if (result.getBoolean("success")) {
                            contentTv.setText(result.getJSONObject("message").getString("TotalMasterDesc"));
                            result.getJSONObject("message").getJSONObject("TotalMaster");
                            // The branch is chosen from the fields as they are when the response
                            // arrives, not as they were when the request was sent.
                            if (basinID.equals("")) {
                                JSONArray baseMaster = result.getJSONObject("message").getJSONArray("BasinMaster");
                                for (int i = 0; i < baseMaster.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", baseMaster.getJSONObject(i).getString("Basin_Name"));
                                    map.put("count", baseMaster.getJSONObject(i).getIntValue("Master_Count"));
                                    map.put("Basin_ID", baseMaster.getJSONObject(i).getString("Basin_ID"));
                                    data.add(map);
                                }
                                showData(data);
                            } else if (!basinID.equals("") && riverMasterLevel.equals("")) {
                                JSONArray lstMasterType = result.getJSONObject("message").getJSONArray("lstMasterType");
                                for (int i = 0; i < lstMasterType.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", lstMasterType.getJSONObject(i).getString("River_Master_Level_Name"));
                                    map.put("River_Master_Level_Code", lstMasterType.getJSONObject(i).getString("River_Master_Level_Code"));
                                    map.put("count", lstMasterType.getJSONObject(i).getIntValue("Master_Count"));
                                    map.put("Search_Type", lstMasterType.getJSONObject(i).getString("Search_Type"));
                                    map.put("Basin_ID", basinID);
                                    data.add(map);
                                }
                                showData(data);
                            } else if (!basinID.equals("") && !riverMasterLevel.equals("") && !adminCode.equals("")) {
                                JSONArray childrenMaster = result.getJSONObject("message").getJSONArray("ChildrenMaster");
                                for (int i = 0; i < childrenMaster.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", childrenMaster.getJSONObject(i).getString("Admin_Div_Name"));
                                    map.put("count", childrenMaster.getJSONObject(i).getIntValue("Master_Count"));
                                    map.put("Admin_Div_Code", childrenMaster.getJSONObject(i).getString("Admin_Div_Code"));
                                    map.put("Search_Type", childrenMaster.getJSONObject(i).getString("Search_Type"));
                                    map.put("Basin_ID", basinID);
                                    map.put("River_Master_Level_Code", riverMasterLevel);
                                    data.add(map);
                                }
                                showData(data);
                            }
                        } else
                            ToastUtil.show(getActivity(), "获取流域模式数据失败:" + result.getString("message"));
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Unsubscribes pending requests so their callbacks no longer reach this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    /**
     * Breadcrumb trail: one snapshot of the filter fields per shown level, oldest first, so index
     * i matches breadcrumb position i.
     */
    List<Map<String, String>> recycleDataList = new ArrayList<>();

    /**
     * Records the level just loaded and shows its rows. An empty adminNameTv marks the first load,
     * so the trail restarts with a root entry labeled adminName; otherwise the clicked row's name
     * is appended after ">", turning "City" with name "North" into "City>North".
     */
    private void showData(List<Map<String, Object>> data) {
        Map<String, String> recycleMap = new HashMap<>();
        if (adminNameTv.getText().toString().equals("")) {
            recycleDataList.clear();
            recycleMap.put("adminName", adminName);
            adminNameTv.setText(adminName);
        } else {
            recycleMap.put("adminName", name);
            adminNameTv.setText(adminNameTv.getText() + ">" + name);
        }

        // The snapshot is taken after the click updated the fields, so restoring it from the
        // breadcrumb repeats the same request.
        recycleMap.put("adminCode", adminCode);
        recycleMap.put("basinID", basinID);
        recycleMap.put("riverTypeCode", riverTypeCode);
        recycleMap.put("basinName", basinName);
        recycleMap.put("riverMasterLevel", riverMasterLevel);
        recycleDataList.add(recycleMap);
        customRecycleAdapter.setData(recycleDataList);
        // A new RiverMasterAdapter replaces the list each time; the row click handler reads these
        // same maps back through getItemAtPosition.
        listView.setAdapter(new RiverMasterAdapter(getActivity(), data));
    }

    /**
     * Loads river statistics in the same shape as getData, with River_Type in place of
     * River_Master_Level and the category code sent as "Water_Area_Type"; it reads BasinRiver,
     * lstRiverType and ChildrenRiver, counting River_Count.
     */
    private void getRiverData() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add(userID);
        paramsList.add(adminCode);
        paramsList.add(basinID);
        paramsList.add(riverTypeCode);
        List<Map<String, Object>> params2 = new ArrayList<>();
        for (int i = 0; i < paramsRiver.length; i++) {
            Map<String, Object> fileMap = new HashMap<>();
            fileMap.put("FileType", "json");
            fileMap.put("FileName", paramsRiver[i]);
            fileMap.put("FileBody", paramsList.get(i));
            params2.add(fileMap);
        }
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("FileType", "json");
        fileMap.put("FileName", "Water_Area_Type");
        fileMap.put("FileBody", newTypeCode);
        params2.add(fileMap);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(params2);
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverStatByBasin(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取流域模式河道数据失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        List<Map<String, Object>> data = new ArrayList<>();
                        if (result.getBoolean("success")) {
                            contentTv.setText(result.getJSONObject("message").getString("TotalRiverDesc"));
                            if (basinID.equals("")) {
                                JSONArray baseMaster = result.getJSONObject("message").getJSONArray("BasinRiver");
                                for (int i = 0; i < baseMaster.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", baseMaster.getJSONObject(i).getString("Basin_Name"));
                                    map.put("count", baseMaster.getJSONObject(i).getIntValue("River_Count"));
                                    map.put("Basin_ID", baseMaster.getJSONObject(i).getString("Basin_ID"));
                                    data.add(map);
                                }
                                showRiverData(data);
                            } else if (!basinID.equals("") && riverTypeCode.equals("")) {
                                JSONArray lstMasterType = result.getJSONObject("message").getJSONArray("lstRiverType");
                                for (int i = 0; i < lstMasterType.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", lstMasterType.getJSONObject(i).getString("River_Type_Name"));
                                    map.put("River_Type_Code", lstMasterType.getJSONObject(i).getString("River_Type_Code"));
                                    map.put("count", lstMasterType.getJSONObject(i).getIntValue("River_Count"));
                                    // Stored as an Integer here, unlike the String in river-chief
                                    // rows; the row click handler compares its toString().
                                    map.put("Search_Type", lstMasterType.getJSONObject(i).getIntValue("Search_Type"));
                                    map.put("Basin_ID", basinID);
                                    data.add(map);
                                }
                                showRiverData(data);
                            } else if (!basinID.equals("") && !riverTypeCode.equals("") && !adminCode.equals("")) {
                                JSONArray childrenMaster = result.getJSONObject("message").getJSONArray("ChildrenRiver");
                                for (int i = 0; i < childrenMaster.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", childrenMaster.getJSONObject(i).getString("Admin_Div_Name"));
                                    map.put("count", childrenMaster.getJSONObject(i).getIntValue("River_Count"));
                                    map.put("Admin_Div_Code", childrenMaster.getJSONObject(i).getString("Admin_Div_Code"));
                                    map.put("Search_Type", childrenMaster.getJSONObject(i).getIntValue("Search_Type"));
                                    map.put("Basin_ID", basinID);
                                    map.put("River_Type_Code", riverTypeCode);
                                    data.add(map);
                                }
                                showRiverData(data);
                            }
                        } else
                            ToastUtil.show(getActivity(), "获取流域模式河道数据失败:" + result.getString("message"));
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Same steps as showData for river mode; both store every filter field, so a breadcrumb
     * snapshot restores either mode completely.
     */
    private void showRiverData(List<Map<String, Object>> data) {
        Map<String, String> recycleMap = new HashMap<>();
        if (adminNameTv.getText().toString().equals("")) {
            recycleDataList.clear();
            recycleMap.put("adminName", adminName);
            adminNameTv.setText(adminName);
        } else {
            recycleMap.put("adminName", name);
            adminNameTv.setText(adminNameTv.getText() + ">" + name);
        }
        recycleMap.put("adminCode", adminCode);
        recycleMap.put("basinID", basinID);
        recycleMap.put("riverTypeCode", riverTypeCode);
        recycleMap.put("basinName", basinName);
        recycleMap.put("riverMasterLevel", riverMasterLevel);
        recycleDataList.add(recycleMap);
        customRecycleAdapter.setData(recycleDataList);
        listView.setAdapter(new RiverMasterAdapter(getActivity(), data));
    }

    /**
     * Loads water-quality section statistics with three parts and no category code, so it can run
     * from onCreateView before the host calls getData. BasinSection is read while no basin is
     * chosen, ChildrenSection once basinID and adminCode are both set.
     */
    public void getSectionData() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add(userID);
        paramsList.add(adminCode);
        paramsList.add(basinID);
        List<Map<String, Object>> params2 = new ArrayList<>();
        for (int i = 0; i < paramsSection.length; i++) {
            Map<String, Object> fileMap = new HashMap<>();
            fileMap.put("FileType", "json");
            fileMap.put("FileName", paramsSection[i]);
            fileMap.put("FileBody", paramsList.get(i));
            params2.add(fileMap);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(params2);
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverSectionsStatByBasin(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), "获取数据失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        if (result.getBoolean("success")) {
                            JSONObject message = result.getJSONObject("message");
                            contentTv.setText(message.getString("TotalSectionDesc"));
                            // Each branch builds its own data list; with basinID set but adminCode
                            // empty neither matches and nothing new is shown.
                            if (basinID.equals("")) {
                                JSONArray baseMaster = message.getJSONArray("BasinSection");
                                List<Map<String, Object>> data = new ArrayList<>();
                                for (int i = 0; i < baseMaster.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", baseMaster.getJSONObject(i).getString("Basin_Name"));
                                    map.put("count", baseMaster.getJSONObject(i).getIntValue("Section_Count"));
                                    map.put("Basin_ID", baseMaster.getJSONObject(i).getString("Basin_ID"));
                                    data.add(map);
                                }
                                showSectionData(data);
                            } else if (!basinID.equals("") && !adminCode.equals("")) {
                                JSONArray childrenMaster = message.getJSONArray("ChildrenSection");
                                List<Map<String, Object>> data = new ArrayList<>();
                                for (int i = 0; i < childrenMaster.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", childrenMaster.getJSONObject(i).getString("Admin_Div_Name"));
                                    map.put("count", childrenMaster.getJSONObject(i).getIntValue("Section_Count"));
                                    map.put("Admin_Div_Code", childrenMaster.getJSONObject(i).getString("Admin_Div_Code"));
                                    map.put("Search_Type", childrenMaster.getJSONObject(i).getIntValue("Search_Type"));
                                    map.put("Basin_ID", basinID);
                                    data.add(map);
                                }
                                showSectionData(data);
                            }
                        } else
                            ToastUtil.show(getActivity(), "获取数据失败：" + result.getString("message"));
                    }
                });
        compositeSubscription.add(subscription);
    }

    public void showSectionData(List<Map<String, Object>> data) {
        Map<String, String> recycleMap = new HashMap<>();
        if (adminNameTv.getText().toString().equals("")) {
            recycleDataList.clear();
            recycleMap.put("adminName", adminName);
            adminNameTv.setText(adminName);
        } else {
            recycleMap.put("adminName", name);
            adminNameTv.setText(adminNameTv.getText() + ">" + name);
        }
        // Section snapshots omit riverTypeCode and riverMasterLevel, so restoring one from the
        // breadcrumb sets those fields to null; getSectionData does not send them.
        recycleMap.put("adminCode", adminCode);
        recycleMap.put("basinID", basinID);
        recycleMap.put("basinName", basinName);
        recycleDataList.add(recycleMap);
        customRecycleAdapter.setData(recycleDataList);
        listView.setAdapter(new RiverMasterAdapter(getActivity(), data));
    }

}
