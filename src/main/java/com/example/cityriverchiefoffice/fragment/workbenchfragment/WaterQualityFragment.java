/*
 * Fetches water quality records for one river over a date range and lists them in a
 * pull-to-refresh ListView. onCreateView binds the views, reads the stored user id and attaches
 * the adapter. onResume reads riverId from the activity's intent, calls getRemote, and registers
 * the swipe listener, which calls getRemote again. getRemote recomputes the date range on each
 * call, pairs four part names with four values, and puts the message rows into the adapter.
 * Subscriptions gather in subscriptionList, which onDestroy clears together with the static
 * instance kept for getInstance.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.WaterQualityAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.WaterQualityBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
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

//水质信息
public class WaterQualityFragment extends Fragment {
    /**
     * Static cache returned by getInstance; onDestroy resets it only while it still refers to the
     * object being destroyed.
     */
    public static WaterQualityFragment instance=null;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.refreshLayout) SwipeRefreshPullLayout refreshLayout;
    View view;
    CompositeSubscription subscriptionList;
    WaterQualityAdapter adapter;
    /**
     * Set only by the swipe listener, so the spinner is stopped after pull-to-refresh requests and
     * not after the one started in onResume.
     */
    boolean isRefresh = false;

    String userId="";
    String riverId="";
    String startTime="";
    String endTime="";
    /**
     * Part names used by getRemote, matched by index to the values it collects, so their order and
     * count must stay the same as listParams.
     */
    String[] params = new String[]{"userID","riverID","startDate","endDate"};

    public WaterQualityFragment(){
    }

    public static WaterQualityFragment getInstance(){
        if (instance == null){
            instance = new WaterQualityFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_water_quality, container, false);
        ButterKnife.bind(this,view);
        subscriptionList = new CompositeSubscription();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        adapter = new WaterQualityAdapter(getActivity());
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        // The ListView shows this view whenever the adapter is empty.
        listView.setEmptyView(view.findViewById(R.id.noDataView));
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading riverId on each resume reloads the list whenever the fragment comes back into
        // view.
        riverId = getActivity().getIntent().getExtras().getString("riverId");
        getRemote();
        // A SwipeRefreshLayout holds a single listener, so registering again on every resume
        // replaces the old one rather than stacking calls.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getRemote();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        subscriptionList.clear();
    }

    public void getRemote(){
        List<Map<String,Object>> files = new ArrayList<>();
        // The range is recomputed on every request, so a refresh after the date changes asks for
        // the new range.
        startTime = DateUtils.getLastDate();
        endTime = DateUtils.getNowDate();

        List<String> listParams = new ArrayList<>();
        listParams.add(userId);
        listParams.add(riverId);
        listParams.add(startTime);
        listParams.add(endTime);

        // Index i pairs name and value: 0 gives userID with userId, 1 riverID with riverId, 2
        // startDate with startTime, and 3 endDate with endTime.
        for (int i = 0;i < params.length; i++){
            Map<String, Object> map1 = new HashMap<>();
            map1.put("FileType","json");
            map1.put("FileName",params[i]);
            map1.put("FileBody",listParams.get(i));
            files.add(map1);
        }

        List<MultipartBody.Part> paramsBody = RetrofitUtil.filesToMultipartBodyParts(files);

        ServiceAPI service = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The request runs on an IO thread and is observed on the main thread, so the adapter and
        // toasts are updated on the UI thread.
        Subscription subscription = service.getWaterQualityList(paramsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is stopped before the error toast, so a failed swipe does
                        // not leave it running.
                        if (isRefresh&&refreshLayout != null){
                            refreshLayout.setRefreshing(false);
                            isRefresh = false;
                        }
                        ToastUtil.show(getActivity(),"获取水质信息失败");
                        Log.e("错误信息",e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (isRefresh&&refreshLayout != null){
                            refreshLayout.setRefreshing(false);
                            isRefresh = false;
                        }
                        // The message key carries the row list when success is true and the error
                        // text when it is not, so each branch reads it differently.
                        if (jsonObject.getBoolean("success")) {
                            jsonObject.getJSONArray("message");
                            // The object is turned back into text and parsed into the bean, whose
                            // message list replaces the adapter's rows before the list is redrawn.
                            WaterQualityBean bean = JSON.parseObject(jsonObject+"",WaterQualityBean.class);
                            List<WaterQualityBean.MessageBean> listBean = bean.getMessage();
                            adapter.setData(listBean);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.show(getActivity(),"获取水质信息失败："+jsonObject.getString("message"));
                        }
                    }
                });
        subscriptionList.add(subscription);
    }


}
