/*
 * Lists patrol records for one river in a RecyclerView. onCreateView reads the person ID, river ID
 * and river name, sets a date range, and builds the adapter and its click handler. It then posts a
 * multipart request whose rows replace the adapter's data. Tapping a record opens
 * RecordDetailActivity with its times, person, length and upload values, plus an isWebView flag
 * that is true only when both the upload key and the shortened division code are non-empty. As
 * with the problem list, a static instance is kept for getInstance and cleared in onDestroy.
 */
package com.sellevik.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.patrolrecord.RecordDetailActivity;
import com.zendetor.riverchief.patrolrecord.adapter.PatrolRecordListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.WYObject;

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

/**
 * 巡河记录
 */
public class PatrolRecordFragment extends Fragment {

    public static PatrolRecordFragment instance = null;

    View view;

    @BindView(R.id.patrolRecordView)
    RecyclerView patrolRecordView;

    @BindView(R.id.noDataTv)
    TextView noDataTv;

    /**
     * Filled in onCreateView before init and getData; riverName is not sent in the request but is
     * forwarded to the detail screen.
     */
    String riverId,riverName,startTime,endTime,userId;

    /**
     * Created with each view and cleared in onDestroy.
     */
    CompositeSubscription subscriptionList;

    private PatrolRecordListAdapter mSearchResultsAdapter;  // 巡河记录adapter

    public PatrolRecordFragment() {

    }

    public static PatrolRecordFragment getInstance() {
        if (instance == null)
            instance = new PatrolRecordFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_patrol_record, container, false);
        ButterKnife.bind(this, view);

        // The host activity must carry riverId and riverName extras.
        Bundle bd = getActivity().getIntent().getExtras();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        subscriptionList = new CompositeSubscription();

        riverId = bd.getString("riverId");
        riverName = bd.getString("riverName");
        startTime = DateUtils.getLastThreeMonth();
        endTime = DateUtils.getNowDate();

        // init runs first so the adapter exists before getData's response calls swapData.
        init();
        getData();
        return view;
    }

    private void init(){
        mSearchResultsAdapter = new PatrolRecordListAdapter();
        patrolRecordView.setLayoutManager(new LinearLayoutManager(getActivity()));
        patrolRecordView.setAdapter(mSearchResultsAdapter);

        mSearchResultsAdapter.setItemsOnClickListener(new PatrolRecordListAdapter.OnItemClickListener() {
            @Override
            public void onClick(Map<String, Object> data) {
                // A missing key becomes an empty string, so after the check below uploadKey is
                // never null.
                String uploadKey = data.get("Upload_Key") == null ? "" : data.get("Upload_Key").toString();
                String adminDivCode;

                if (uploadKey == null || uploadKey.equals(""))
                    uploadKey = "";

                adminDivCode = data.get("Admin_Div_Code") == null ? "" : data.get("Admin_Div_Code").toString();

                if (adminDivCode == null || adminDivCode.equals("")) {
                    adminDivCode = "";
                } else {
                    // Keeps the first four characters, e.g. 123456 becomes 1234.
                    adminDivCode = adminDivCode.substring(0, 4);
                }

                Log.e("error", adminDivCode);
                Log.e("error", uploadKey);

                Intent i = new Intent(getActivity(), RecordDetailActivity.class);

                i.putExtra("patrolID", data.get("Patrol_ID").toString());
                i.putExtra("riverName", riverName);
                // time keeps only the Start_Time text before its first space; the other fields
                // fall back to 无 or 0.0 when absent.
                i.putExtra("time", data.get("Start_Time") == null ? "无开始时间" : data.get("Start_Time").toString().substring(0, data.get("Start_Time").toString().indexOf(" ")));
                i.putExtra("start_time", data.get("Start_Time") == null ? "无" : data.get("Start_Time").toString());
                i.putExtra("end_time", data.get("End_Time") == null ? "无" : data.get("End_Time").toString());
                i.putExtra("person_name",data.get("Person_Name") != null ? data.get("Person_Name").toString() : "无");
                i.putExtra("patrol_length",data.get("Length") == null ? "0.0" : data.get("Length").toString());

                // Both branches pass the same two values and differ only in isWebView, which is
                // true only when both values are non-empty.
                if (uploadKey.equals("") || adminDivCode.equals("")) {
                    i.putExtra("upload_key", uploadKey);
                    i.putExtra("admin_div_code", adminDivCode);
                    i.putExtra("isWebView", false);
                } else {
                    i.putExtra("upload_key", uploadKey);
                    i.putExtra("admin_div_code", adminDivCode);
                    i.putExtra("isWebView", true);
                }
                startActivity(i);
            }
        });
    }

    // 获取巡河列表信息
    private void getData() {
        List<Map<String, Object>> files = new ArrayList<>();
        List<Object> objList = new ArrayList<>();
        objList.add(userId);
        objList.add(riverId);
        objList.add(startTime);
        objList.add(endTime);
        // Values line up by index with params below, e.g. 150 at index 6 is PageSize and the empty
        // string at index 4 is has_Problem. The loop runs over objList, so every value needs a
        // name at the same position.
        objList.add("");
        objList.add(0);
        objList.add(150);
        objList.add(false);


        String[] params = new String[]{"userID", "River_ID", "Start_Date", "End_Date", "has_Problem", "RowStart", "PageSize", "is_Self"};

        for (int i = 0;i < objList.size();i++){
            Map<String, Object> m = new HashMap<>();
            m.put("FileType","json");
            m.put("FileName",params[i]);
            m.put("FileBody",objList.get(i));
            files.add(m);
        }

        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(files);
        // 获取巡河列表
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverPatrolList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Only a successful response swaps in the new rows and sets the empty
                        // hint; any other response leaves the list untouched.
                        if (json.getBoolean("success")) {
                            List<Map<String, Object>> listData = JsonParsing.jsonToList(json.getJSONArray("rows").toJSONString());
                            mSearchResultsAdapter.swapData(listData);
                            if (listData.size() == 0) {
                                noDataTv.setVisibility(View.VISIBLE);
                            } else {
                                noDataTv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes anything held in the composite, and the static reference is dropped
        // so getInstance creates a new fragment.
        subscriptionList.clear();
        instance = null;
    }
}
