/*
 * Shows statistics for administrative divisions in one of three modes, picked by the "type" extra
 * of the hosting activity: "河长", "河道" or "水质". Each mode has a loader that posts the user id, the
 * current division code and sometimes a type code as multipart form parts. Its result callback on
 * the main thread hands the JSON to a matching show method. The show methods update a shared
 * breadcrumb (mapList plus the adminNameTv text) and fill listView with the child divisions.
 * Tapping a row either drills one level down or opens a detail activity, and tapping a breadcrumb
 * entry reloads that level.
 */
package com.sellevik.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.CustomRecycleAdapter;
import com.sellevik.adapter.RiverMasterAdapter;
import com.sellevik.bean.RiverMasterAdminBean;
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

/**
 * Works only inside an activity whose intent extras hold a "type" string; all loaders and views
 * share the current level fields below.
 */
public class AdministrationFragment extends Fragment {

    /**
     * Rows of child divisions for the current level; each row is a Map built by one of the show
     * methods.
     */
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Summary text for the current level, taken from the response's description field.
     */
    @BindView(R.id.contentTv)
    TextView contentTv;
    /**
     * Hidden in onCreateView, but its text still acts as state: empty means nothing has loaded
     * yet.
     */
    @BindView(R.id.adminName)
    TextView adminNameTv;

    /**
     * Horizontal breadcrumb of the levels visited, backed by mapList through customRecycleAdapter.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    CustomRecycleAdapter customRecycleAdapter;

    /**
     * Collects every request subscription so onDestroy can cancel all of them together.
     */
    CompositeSubscription compositeSubscription;
    /**
     * adminName and adminCode describe the level being shown; drill-down and breadcrumb clicks
     * overwrite them before reloading.
     */
    String adminName = "";
    String userId = "";
    String adminCode = "";
    View view;
    /**
     * Mode string from the activity intent; every branch compares it with the literal Chinese
     * values.
     */
    String type = "";
    /**
     * The position of each name must match the value list the loaders build: index 0 pairs with
     * userId and index 1 with adminCode.
     */
    String[] params = {"userID", "Admin_Div_Code"};

    String newTypeCode = "", newTypeName = "";    //功能选项标识

    /**
     * Breadcrumb entries, each holding "adminName" and "adminCode"; the last entry is always the
     * level on screen after a load.
     */
    List<Map<String, String>> mapList = new ArrayList<>();

    /**
     * Entry point for the "河长" and "河道" modes, which do not load in onCreateView. It stores the
     * type code that the next request sends, then reloads the current level. In any other mode it
     * only stores the code.
     */
    public void getData(String type, String name) {

        newTypeCode = type;
        if (this.type.equals("河长")) {

            getRiverMasterData();
        } else if (this.type.equals("河道")) {

            getRiverData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_administration, container, false);
        // Binding must run before any @BindView field is touched below.
        ButterKnife.bind(this, view);
        adminNameTv.setVisibility(View.GONE);
        compositeSubscription = new CompositeSubscription();
        customRecycleAdapter= new CustomRecycleAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal so the breadcrumb reads left to right like a path.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(customRecycleAdapter);
        // Starting level and user come from stored app values; later navigation changes only
        // adminCode and adminName.
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        adminCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        adminName = (String) WYObject.getObject(getActivity(), AppConfig.ADBCNAME);


        // Throws if the activity was started without extras or without "type", since both are
        // dereferenced right away.
        Bundle bundle = getActivity().getIntent().getExtras();
        type = bundle.getString("type");
        // Only this mode loads at once; the other two wait for getData to supply a type code.
        if(type.equals("水质")){

            getSectionData();
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (AdministrationFragment.this.type.equals("河长")) {
                    // Row maps come from the show methods, so they have the keys "name",
                    // "adminCode" and "Search_Type".
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // Search_Type decides the tap: 1 or 2 opens a detail list for that division,
                    // and 0 loads the division's own children into this fragment.
                    if (map.get("Search_Type").toString().equals("2") || map.get("Search_Type").toString().equals("1")) {
                        Intent intent = new Intent(getActivity(), RiverMasterListActivity.class);
                        intent.putExtra("adminCode", map.get("adminCode").toString());
                        intent.putExtra("title", map.get("name").toString());
                        intent.putExtra("Search_Type", map.get("Search_Type").toString());
                        // Passes along the type code last given to getData, so the detail list
                        // uses the same filter.
                        intent.putExtra("isRiver", AdministrationFragment.this.newTypeCode);
                        startActivity(intent);
                    } else if (map.get("Search_Type").equals("0")) {

                        // Drill down: the tapped child becomes the current level, and the show
                        // method then appends it to the breadcrumb once data arrives.
                        adminName = map.get("name").toString();
                        adminCode = map.get("adminCode").toString();
                        getRiverMasterData();
                    }
                } else if (AdministrationFragment.this.type.equals("河道")) {
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // Here Search_Type is an Integer from getIntValue, so toString turns 0 into
                    // "0" for the comparison below.
                    if (map.get("Search_Type").toString().equals("2") || map.get("Search_Type").toString().equals("1")) {
                        Intent intent = new Intent(getActivity(), RiverListActivity.class);
                        intent.putExtra("adminCode", map.get("adminCode").toString());
                        intent.putExtra("Search_Type", map.get("Search_Type").toString());
                        intent.putExtra("title", map.get("name").toString());
                        //传递河道类型
                        intent.putExtra("waterType", AdministrationFragment.this.newTypeCode);
                        intent.putExtra("waterTypeName", AdministrationFragment.this.newTypeName);
                        startActivity(intent);
                    } else if (map.get("Search_Type").toString().equals("0")) {

                        adminName = map.get("name").toString();
                        adminCode = map.get("adminCode").toString();
                        getRiverData();
                    }

                } else if (AdministrationFragment.this.type.equals("水质")) {

                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // Same dispatch as above, but the detail screen gets no type code because
                    // section requests send none.
                    if (map.get("Search_Type").toString().equals("2") || map.get("Search_Type").toString().equals("1")) {
                        Intent intent = new Intent(getActivity(), WaterQualityActivity.class);
                        intent.putExtra("adminCode", map.get("adminCode").toString());
                        intent.putExtra("Search_Type", map.get("Search_Type").toString());
                        intent.putExtra("title", map.get("name").toString());
                        startActivity(intent);
                    } else if (map.get("Search_Type").toString().equals("0")) {
                        adminName = map.get("name").toString();
                        adminCode = map.get("adminCode").toString();
                        getSectionData();
                    }
                }
            }
        });

        customRecycleAdapter.setOnItemClickListener(new CustomRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int pos) {

                // Index of the last breadcrumb entry, taken before any removal.
                int sb = mapList.size() - 1;

                // Read the clicked entry before the loop removes it, or its code and name would be
                // lost.
                Map<String,String> recycleMap = mapList.get(pos);

                // drop the clicked level and everything after it; it is re-added when the data loads
                for(int m = sb;m>=pos;m--){
                    mapList.remove(m);
                }
                // The clicked level becomes current again. Example: with breadcrumb [A, B, C],
                // tapping B (pos 1) leaves [A], and the reload adds B back to give [A, B].
                adminCode = recycleMap.get("adminCode");
                adminName = recycleMap.get("adminName");

                // Reload with the loader of the active mode; the matching show method restores the
                // breadcrumb's last entry.
                if (type.equals("河长")) {
                    getRiverMasterData();
                } else if (type.equals("河道")) {
                    getRiverData();
                } else if (type.equals("水质")) {
                    getSectionData();
                }


            }
        });

        return view;
    }

    /**
     * Loads river-master counts for adminCode and its children. A loading dialog covers the
     * request until a callback dismisses it.
     */
    public void getRiverMasterData() {
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Values go in the same order as params, so the loop pairs userID with userId and
        // Admin_Div_Code with adminCode.
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(adminCode);

        List<Map<String, Object>> objectParams = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            objectParams.add(map);
        }

        // Extra part that sends the type code from getData under the name "IsRiver".
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("FileType", "json");
        newMap.put("FileName", "IsRiver");
        newMap.put("FileBody", newTypeCode);
        objectParams.add(newMap);


        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(objectParams);
        // The request runs on the io scheduler and results come back on the main thread, where the
        // callbacks touch views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverMasterStatByAdmindiv(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport or parse error the dialog is closed and a generic toast
                        // is shown; the views keep their old content.
                        RXFragUtil.dismissDialog(getFragmentManager());
                        ToastUtil.show(getActivity(), "获取数据失败,请稍后重试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        if (jsonObject.getBoolean("success")) {
                            // Turns the response back into a string and parses it into a typed
                            // bean instead of reading fields by hand.
                            RiverMasterAdminBean bean = JSON.parseObject(jsonObject + "", RiverMasterAdminBean.class);
                            showRiverMasterData(bean);
                        } else {
                            ToastUtil.show(getActivity(), "获取数据失败:" + jsonObject.getString("message"));
                        }
                        // Runs after both branches, so the dialog closes whether or not the server
                        // reported success.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks do not run against a destroyed
        // fragment.
        compositeSubscription.clear();
    }

    /**
     * Updates the breadcrumb, the summary text and the child list from a river-master response.
     */
    private void showRiverMasterData(RiverMasterAdminBean bean) {
        bean.getMessage().getTotalMaster();
        // Breadcrumb entry for the level just loaded, built from the current fields rather than
        // from the response.
        Map<String,String> recycleMap = new HashMap<>();
        recycleMap.put("adminName", adminName);
        recycleMap.put("adminCode", adminCode);
        // The header text tells the first load apart from later ones. Empty text means nothing is
        // shown yet, so the breadcrumb list is reset. Otherwise the new level is appended, for
        // example "A" becomes "A>B". A reload of the level already last in the breadcrumb
        // replaces that entry instead.
        if(!mapList.isEmpty() && TextUtils.equals(adminCode, mapList.get(mapList.size() - 1).get("adminCode"))){
            // TextUtils.equals tolerates null codes. Removing the matching last entry and
            // re-adding it below keeps a reload from duplicating it.
            mapList.remove(mapList.size() - 1);
        }else if(!adminNameTv.getText().toString().equals("")){
            adminNameTv.setText(adminNameTv.getText().toString()+">"+ adminName);
        }else{
            mapList.clear();
            adminNameTv.setText(adminName);
        }
        // Whichever branch ran, the loaded level ends up as the last breadcrumb entry.
        mapList.add(recycleMap);
        customRecycleAdapter.setData(mapList);
        contentTv.setText(bean.getMessage().getTotalMasterDesc());

        List<RiverMasterAdminBean.MessageBean.ChildrenMasterBean> childrenMasterBeanList = bean.getMessage().getChildrenMaster();
        // From here on, mapList means this local list of rows; it hides the breadcrumb field of
        // the same name.
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < childrenMasterBeanList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", childrenMasterBeanList.get(i).getAdmin_Div_Name());
            map.put("count", childrenMasterBeanList.get(i).getMaster_Count());
            map.put("adminCode", childrenMasterBeanList.get(i).getAdmin_Div_Code());
            // Extra keys are kept for RiverMasterAdapter; the click handler reads only name,
            // adminCode and Search_Type.
            map.put("hasChild", childrenMasterBeanList.get(i).getHasChildren());
            map.put("masterLevel", childrenMasterBeanList.get(i).getRiver_Master_Level_Code());
            map.put("Search_Type", childrenMasterBeanList.get(i).getSearch_Type());
            mapList.add(map);
        }

        // A new adapter on every load replaces the previous rows as a whole.
        listView.setAdapter(new RiverMasterAdapter(getActivity(), mapList));

    }

    /**
     * Loads river counts for adminCode; same flow as getRiverMasterData, but with raw JSON instead
     * of a bean.
     */
    private void getRiverData() {

        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(adminCode);

        List<Map<String, Object>> objectParams = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            objectParams.add(map);
        }

        Map<String, Object> newMap = new HashMap<>();
        newMap.put("FileType", "json");
        // The type code goes out under "Water_Area_Type" for this endpoint.
        newMap.put("FileName", "Water_Area_Type");
        newMap.put("FileBody", newTypeCode);
        objectParams.add(newMap);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(objectParams);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverStatByAdmindiv(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        ToastUtil.show(getActivity(), "获取数据失败,请稍后重试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject1) {
                        if (jsonObject1.getBoolean("success")) {
                            // The summary text is set here, before showRiverData rebuilds the
                            // breadcrumb and rows.
                            JSONObject messageObj = jsonObject1.getJSONObject("message");
                            contentTv.setText(messageObj.getString("TotalRiverDesc"));
                            JSONArray ChildrenRiver = messageObj.getJSONArray("ChildrenRiver");
                            showRiverData(ChildrenRiver);
                        } else {
                            ToastUtil.show(getActivity(), "获取数据失败:" + jsonObject1.getString("message"));
                        }
                        // Closes the dialog after both the success and the failure branch.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * Same breadcrumb rules as showRiverMasterData, followed by a rebuild of the rows from the raw
     * JSON array.
     */
    private void showRiverData(JSONArray childrenRiver) {
        Map<String,String> recycleMap = new HashMap<>();
        recycleMap.put("adminName", adminName);
        recycleMap.put("adminCode", adminCode);
        if(!mapList.isEmpty() && TextUtils.equals(adminCode, mapList.get(mapList.size() - 1).get("adminCode"))){
            mapList.remove(mapList.size() - 1);
        }else if(!adminNameTv.getText().toString().equals("")){
            adminNameTv.setText(adminNameTv.getText().toString()+">"+ adminName);
        }else{
            mapList.clear();
            adminNameTv.setText(adminName);
        }
        mapList.add(recycleMap);
        customRecycleAdapter.setData(mapList);
        // Local row list that hides the breadcrumb field of the same name.
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < childrenRiver.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", childrenRiver.getJSONObject(i).getString("Admin_Div_Name"));
            // getIntValue yields 0 when River_Count is missing, so such a row shows a count of 0.
            map.put("count", childrenRiver.getJSONObject(i).getIntValue("River_Count"));
            map.put("adminCode", childrenRiver.getJSONObject(i).getString("Admin_Div_Code"));
            // Stored as an Integer, which is why the click handler compares its toString form.
            map.put("Search_Type", childrenRiver.getJSONObject(i).getIntValue("Search_Type"));
            mapList.add(map);
        }

        listView.setAdapter(new RiverMasterAdapter(getActivity(), mapList));
    }

    /**
     * 获取断面的数据
     */
    public void getSectionData() {
        // Only the user id and division code are sent; section counts take no type code, so the
        // mode can load in onCreateView.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(adminCode);

        List<Map<String, Object>> objectParams = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            objectParams.add(map);
        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(objectParams);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverSectionsStatByAdmindiv(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        // Error path that shows a plain Toast with the same message text as the
                        // other loaders.
                        Toast.makeText(getActivity(), "获取数据失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        if (jsonObject.getBoolean("success")) {
                            // Reads the summary text and the child array from the "message" object
                            // of the response.
                            JSONObject message = jsonObject.getJSONObject("message");
                            String contentString = message.getString("TotalSectionDesc");
                            contentTv.setText(contentString);
                            JSONArray jsonArray = message.getJSONArray("ChildrenSection");
                            showSectionData(jsonArray);
                        } else {
                            ToastUtil.show(getActivity(), "获取数据失败："+jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Same breadcrumb rules as the other show methods, followed by section counts for each child
     * division.
     */
    public void showSectionData(JSONArray jsonArray) {
        Map<String,String> recycleMap = new HashMap<>();
        recycleMap.put("adminName", adminName);
        recycleMap.put("adminCode", adminCode);
        if(!mapList.isEmpty() && TextUtils.equals(adminCode, mapList.get(mapList.size() - 1).get("adminCode"))){
            mapList.remove(mapList.size() - 1);
        }else if(!adminNameTv.getText().toString().equals("")){
            adminNameTv.setText(adminNameTv.getText().toString()+">"+ adminName);
        }else{
            mapList.clear();
            adminNameTv.setText(adminName);
        }
        mapList.add(recycleMap);
        customRecycleAdapter.setData(mapList);
        // Local row list that hides the breadcrumb field of the same name.
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", jsonArray.getJSONObject(i).getString("Admin_Div_Name"));
            // A missing Section_Count becomes 0 through getIntValue.
            map.put("count", jsonArray.getJSONObject(i).getIntValue("Section_Count"));
            map.put("adminCode", jsonArray.getJSONObject(i).getString("Admin_Div_Code"));
            map.put("Search_Type", jsonArray.getJSONObject(i).getIntValue("Search_Type"));
            mapList.add(map);
        }

        // Reuses RiverMasterAdapter for section rows, since the row maps share the name, count and
        // code keys.
        listView.setAdapter(new RiverMasterAdapter(getActivity(), mapList));
    }

}
