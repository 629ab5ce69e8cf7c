/*
 * Shows three grids of labels, for queries, statistics and handling tasks, and starts the activity
 * mapped to a tapped label through one shared listener class. Creating the view also starts a
 * request for the problem status dictionary. The stored person id is sent as a multipart part, the
 * call runs on an IO thread, and a successful response is saved as a ProblemStatusEnumBean under
 * AppConfig.ProblemStatus. The request's subscription is held in a CompositeSubscription that
 * onDestroy clears. A static field shares one instance through getInstance until that instance is
 * destroyed.
 */
package com.example.cityriverchiefoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.bean.ProblemStatusEnumBean;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.ComplaintActivity;
import com.example.cityriverchiefoffice.activity.workbench.HandleProblemActivity;
import com.example.cityriverchiefoffice.activity.workbench.InspectionDealActivity;
import com.example.cityriverchiefoffice.activity.workbench.InspectionSituationActivity;
import com.example.cityriverchiefoffice.activity.workbench.MajorProjectActivity;
import com.example.cityriverchiefoffice.activity.workbench.SuperviseFeedbackActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterIntakeActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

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

public class WorkbenchFragment extends Fragment {

    public static WorkbenchFragment instance = null;
    /**
     * Overwritten with the stored person id each time getProblemStatusEnum runs.
     */
    String userID = "";

    @BindView(R.id.queryGrid)
    MyGridView queryGridView;
    @BindView(R.id.statisticsGrid)
    MyGridView statisticsGrid;
    @BindView(R.id.dealGrid)
    MyGridView dealGrid;

    View view;
    /**
     * Their labels double as the listener's switch keys. The labels are unique across all three
     * lists, which a single switch needs in order to tell them apart.
     */
    List<String> queryList, statisticsList, dealList;

    /**
     * Collects request subscriptions so onDestroy can cancel them together.
     */
    CompositeSubscription compositeSubscription;


    public static WorkbenchFragment getInstance() {
        if (null == instance) {
            instance = new WorkbenchFragment();
        }
        return instance;
    }

    public WorkbenchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_workbench, container, false);
        ButterKnife.bind(this, view);
        // Must be created before getProblemStatusEnum, which adds its subscription to it.
        compositeSubscription = new CompositeSubscription();

        // The request runs in the background, and the grids below are filled without waiting for
        // it.
        getProblemStatusEnum();

        queryList = new ArrayList<>();
        statisticsList = new ArrayList<>();
        dealList = new ArrayList<>();
        queryList.add("河道");
        queryList.add("河长");
        queryList.add("取水口");
        queryList.add("排污口");
        queryList.add("水质");

        statisticsList.add("巡查情况");
        statisticsList.add("巡查处理");
        statisticsList.add("投诉处理");
        statisticsList.add("重点项目");

        dealList.add("派发督导单");
        dealList.add("督导反馈");
        dealList.add("问题处理");

        queryGridView.setAdapter(new MessageAdapter(getActivity(), queryList));
        statisticsGrid.setAdapter(new MessageAdapter(getActivity(), statisticsList));
        dealGrid.setAdapter(new MessageAdapter(getActivity(), dealList));
        // Each grid gets its own listener, but the listener keeps no state, so one class serves
        // all three.
        queryGridView.setOnItemClickListener(new MyItemCheckListener());
        statisticsGrid.setOnItemClickListener(new MyItemCheckListener());
        dealGrid.setOnItemClickListener(new MyItemCheckListener());

        return view;
    }


    /**
     * An inner class, so it can use the enclosing fragment's getActivity and startActivity.
     */
    public class MyItemCheckListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            String type = (String) adapterView.getItemAtPosition(i);
            // Reused by the branches that call setClass, while other branches build their own
            // Intent. Only the problem handling branch adds an extra.
            Intent intent = new Intent();
            switch (type) {
                case "河道":

                    break;
                case "河长":
                    startActivity(new Intent(getActivity(), RiverChiefActivity.class));
                    break;
                case "取水口":
                    intent.setClass(getActivity(), WaterIntakeActivity.class);
                    startActivity(intent);
                    break;
                case "排污口":

                    break;
                case "水质":
                    intent.setClass(getActivity(), WaterQualityActivity.class);
                    startActivity(intent);
                    break;
                case "巡查情况":
                    intent.setClass(getActivity(), InspectionSituationActivity.class);
                    startActivity(intent);
                    break;
                case "巡查处理":
                    intent.setClass(getActivity(), InspectionDealActivity.class);
                    startActivity(intent);
                    break;
                case "投诉处理":
                    startActivity(new Intent(getActivity(), ComplaintActivity.class));
                    break;
                case "重点项目":
                    startActivity(new Intent(getActivity(), MajorProjectActivity.class));
                    break;
                case "派发督导单":

                    startActivity(new Intent(getActivity(), FirstStepActivity.class));
                    break;
                case "督导反馈":


                    intent.setClass(getActivity(), SuperviseFeedbackActivity.class);
                    startActivity(intent);
                    break;
                case "问题处理":


                    intent.setClass(getActivity(), HandleProblemActivity.class);
                    // Passes the label as moduleName, the same extra the general message grid
                    // sends.
                    intent.putExtra("moduleName", "问题处理");

                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Unsubscribes the pending request so its result is not delivered after the fragment is
        // gone. clear also leaves the container usable.
        compositeSubscription.clear();
    }

    //获取问题状态等字典
    public void getProblemStatusEnum() {
        // The stored object is cast to String, so it must be a String or null.
        userID =  (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        ServiceAPI api = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        final List<Map<String, Object>> files = new ArrayList<>();

        Map<String, Object> map;
        // Each map describes one part through the FileType, FileName and FileBody keys, which
        // filesToMultipartBodyParts turns into the request parts. Here the single part carries the
        // user id.
        map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);
        files.add(map);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // subscribeOn moves the network call onto an IO thread, and observeOn delivers the
        // callbacks on the main thread, where getActivity and the save run.
        Subscription subscription = api.getProblemStatusEnum(parts).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        // Only a response whose success flag is true is stored; otherwise the
                        // previously saved dictionary is left untouched.
                        boolean staff = jsonObject.getBoolean("success");
                        if (staff) {
                            // The response is turned back into text and re-parsed, so the bean is
                            // filled from the response's top-level keys.
                            ProblemStatusEnumBean problemStatusEnumBean = JSON.parseObject("" + jsonObject, ProblemStatusEnumBean.class);
                            WYObject.saveObject(getActivity(), problemStatusEnumBean, AppConfig.ProblemStatus);
                        }
                    }
                });
        // Registered so that the clear in onDestroy cancels it.
        compositeSubscription.add(subscription);
    }

}
