/*
 * Shows a grid of six entries and opens the activity that matches the tapped label. initData runs
 * once the view exists and the page is visible, whichever happens last, and again on each later
 * change to visible. It rebuilds the grid and then calls getSuperviseType. getSuperviseType posts
 * the person id to getListStatusEnum and, on a successful reply, stores the message list under
 * AppConfig.SUPERVISESTATUS, where MySendSuperviseFragment reads its default status code. An error
 * or unsuccessful reply leaves the stored list as it was.
 */
package com.zendetor.riverchief.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.activity.SuperviseListActivity;
import com.example.cityriverchiefoffice.activity.workbench.ComplaintActivity;
import com.example.cityriverchiefoffice.activity.workbench.InspectionDealActivity;
import com.example.cityriverchiefoffice.activity.workbench.InspectionSituationActivity;
import com.example.cityriverchiefoffice.activity.workbench.MajorProjectActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.SuperviseStatusBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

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

public class MySuperviseFragment extends Fragment{
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy only if it is still the
     * same object.
     */
    public static MySuperviseFragment instance = null;
    public static MySuperviseFragment getInstance(){
        if (instance==null){
            instance=new MySuperviseFragment();
        }
        return instance;
    }
    View view;
    @BindView(R.id.superviseGridView)
    GridView gridView;
    boolean isInit=false;
    /**
     * Tracks visibility from setUserVisibleHint so onCreateView can load right away when the page
     * was shown before its view existed.
     */
    boolean isVisibles=false;
    String userId="";
    CompositeSubscription compositeSubscription;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_supervise,container,false);
        ButterKnife.bind(this,view);
        isInit=true;
        compositeSubscription=new CompositeSubscription();
        // If the page is not yet visible, setUserVisibleHint calls initData later.
        if (isVisibles) {
            initData();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        isInit=false;
        compositeSubscription.clear();
    }

    /**
     * 多页面滑动切换会调用的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            isVisibles=true;
            // Runs on every change to visible once the view exists, rebuilding the adapter and
            // requesting the status list again.
            if (isInit){
                initData();
            }
        }else{
            isVisibles=false;
        }
    }

    public void initData(){
        // These labels are both the grid text and the keys matched in the click switch below, so
        // changing one means changing the matching case too.
        List<String> list=new ArrayList<>();
        list.add("巡查情况");
        list.add("巡查处理");
        list.add("投诉处理");
        list.add("重点项目");
        list.add("派发督导单");
        list.add("督导反馈");
        gridView.setAdapter(new MessageAdapter(getActivity(),list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by the item's text rather than its position, so reordering the
                // list keeps each entry opening the same activity; text with no matching case
                // opens nothing.
                String moduleName= (String) parent.getItemAtPosition(position);
                Intent intent=new Intent();
                switch (moduleName){
                    case "巡查情况":
                        intent.setClass(getActivity(),InspectionSituationActivity.class);
                        startActivity(intent);
                        break;
                    case "巡查处理":
                        intent.setClass(getActivity(),InspectionDealActivity.class);
                        startActivity(intent);
                        break;
                    case "投诉处理":
                        intent=new Intent(getActivity(), ComplaintActivity.class);
                        startActivity(intent);
                        break;
                    case "重点项目":
                        intent=new Intent(getActivity(), MajorProjectActivity.class);
                        startActivity(intent);
                        break;
                    case "派发督导单":
                        intent=new Intent(getActivity(), FirstStepActivity.class);
                        startActivity(intent);
                        break;
                    case "督导反馈":
                        intent.setClass(getActivity(), SuperviseListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Called after the grid is set up, so the grid works even when the status request fails.
        getSuperviseType();
    }

    public void getSuperviseType(){
        // Reads the person id afresh on each call.
        userId= (String) WYObject.getObject(getActivity(),AppConfig.PERSONID);
        Map<String,Object> map=new HashMap<>();
        map.put("FileType","json");
        map.put("FileName","userID");
        map.put("FileBody",userId);
        List<Map<String,Object>> files=new ArrayList<>();
        files.add(map);
        // A single userID field forms the request body.
        List<MultipartBody.Part> parts= RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription s= RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getListStatusEnum(parts)
                .subscribeOn(Schedulers.io())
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
                        // Stored only on success; the saved list is what MySendSuperviseFragment
                        // uses to pick its first status code.
                        if (jsonObject.getBoolean("success")){
                            SuperviseStatusBean bean= JSON.parseObject(""+jsonObject,SuperviseStatusBean.class);
                            WYObject.saveObject(getActivity(),bean.getMessage(), AppConfig.SUPERVISESTATUS);
                        }
                    }
                });
        // Held so onDestroy can unsubscribe a request that is still running.
        compositeSubscription.add(s);
    }
}
