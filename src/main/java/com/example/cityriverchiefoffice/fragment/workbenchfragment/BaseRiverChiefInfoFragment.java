/*
 * Shows one river chief's details in six text views. The data comes from the host activity's
 * intent extras. A ready map under chiefInfo is shown directly. Otherwise a masterId starts a
 * server request, and the first row of the reply is copied into a map with the same keys. Both
 * paths end in showData, so the key names must agree everywhere. The request's subscription is
 * kept in a CompositeSubscription that onDestroy clears, and a static instance is shared in the
 * same way as other fragments here.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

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

public class BaseRiverChiefInfoFragment extends Fragment {

    @BindView(R.id.chiefName)
    TextView masterName;
    @BindView(R.id.riverName)
    TextView riverName;
    @BindView(R.id.positionTv)
    TextView positionTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.masterCount)
    TextView masterCount;
    @BindView(R.id.adminNameTv)
    TextView adminNameTv;
    View view;
    CompositeSubscription subscriptionList;
    /**
     * masterId and userId are filled only on the request path; otherwise they stay empty.
     */
    String masterId = "", userId = "";

    public BaseRiverChiefInfoFragment() {
    }

    public static BaseRiverChiefInfoFragment instance = null;

    /**
     * Returns the shared object, creating it only when none is stored. onDestroy clears it only if
     * it is still this object.
     */
    public static BaseRiverChiefInfoFragment getInstance() {
        if (instance == null) {
            instance = new BaseRiverChiefInfoFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_base_river_chief_info, container, false);
        ButterKnife.bind(this, view);
        subscriptionList = new CompositeSubscription();
        // The extras come from the host activity's intent, not from fragment arguments, so every
        // activity hosting this must supply them.
        Bundle bundle = getActivity().getIntent().getExtras();
        // chiefInfo takes priority. masterId is used only when no map is passed, and with neither
        // present the views keep their layout text.
        if (bundle.get("chiefInfo") != null) {
            // The extra is cast to a String-to-String map, so callers must put exactly that type
            // under this key.
            HashMap<String, String > chiefInfo = (HashMap<String, String>) bundle.get("chiefInfo");
            showData(chiefInfo);
        } else if (bundle.getString("masterId") != null) {
            masterId = bundle.getString("masterId");
            userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
            getData();
        }
        return view;
    }

    /**
     * Fills all six views from fixed keys. Keys such as Postion and master_count must match both
     * the extras map and the map built in getData.
     */
    public void showData(HashMap<String, String> chiefInfo) {
        riverName.setText(Check.checkNull(chiefInfo.get("River_Name")));
        masterName.setText(Check.checkNull(chiefInfo.get("Master_Name")));
        positionTv.setText(Check.checkNull(chiefInfo.get("Postion")));
        phoneTv.setText(Check.checkNull(chiefInfo.get("Contact_Number")));
        masterCount.setText(Check.checkNull(chiefInfo.get("master_count")));
        adminNameTv.setText(Check.checkNull(chiefInfo.get("Admin_Div_Name")));
    }

    /**
     * Sends two parts, userID and Person_ID, paired by index with the values below. Unlike the
     * notice requests, no token argument is passed.
     */
    private void getData() {
        String[] stringParams = {"userID", "Person_ID"};
        List<String> param = new ArrayList<>();
        param.add(userId);
        param.add(masterId);
        List<Map<String, Object>> listMap = new ArrayList<>();
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("FileType", "json");
            map1.put("FileName", stringParams[i]);
            map1.put("FileBody", param.get(i));
            listMap.add(map1);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(listMap);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverMasterDeatil(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取河长详情信息失败，请重新获取！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArr = jsonObject.getJSONArray("message");
                            // Only the first row is shown; an empty array leaves the views
                            // unchanged with no message.
                            if (jsonArr.size() >= 1) {
                                JSONObject masterInfo = jsonArr.getJSONObject(0);
                                HashMap<String, String> chiefInfo = new HashMap<>();
                                chiefInfo.put("River_Name", masterInfo.getString("River_Name"));
                                // Server fields are renamed into the showData keys, for example
                                // Name becomes Master_Name and River_Count becomes master_count.
                                chiefInfo.put("Master_Name", masterInfo.getString("Name"));
                                chiefInfo.put("Postion", masterInfo.getString("Postion"));
                                chiefInfo.put("Contact_Number", masterInfo.getString("Contact_Number"));
                                chiefInfo.put("master_count", masterInfo.getString("River_Count"));
                                chiefInfo.put("Admin_Div_Name", masterInfo.getString("Admin_Div_Name"));
                                showData(chiefInfo);
                            }
                        } else {
                            ToastUtil.show(getActivity(), "回去河长详情信息失败:" + jsonObject.getString("message"));
                        }
                    }
                });
        subscriptionList.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Clearing unsubscribes a pending request so its callback does not write to views after
        // destroy.
        subscriptionList.clear();
    }
}
