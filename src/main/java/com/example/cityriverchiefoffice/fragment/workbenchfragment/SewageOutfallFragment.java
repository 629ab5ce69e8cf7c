/*
 * Loads a list of sewage outfall rows for one river and shows them in a pull-to-refresh ListView.
 * onCreateView binds the views, reads the stored user id, attaches the adapter and empty view, and
 * installs the swipe listener. onResume then reads riverId from the hosting activity's intent and
 * calls getRemoteData, which posts the two values as multipart parts and hands the parsed rows to
 * the adapter through setData. Every request's subscription goes into compositeSubscription, which
 * onDestroy clears together with the static instance used by getInstance.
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
import com.example.cityriverchiefoffice.adapter.SewageOutFallAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.SewageOuFallBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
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

//排污口
public class SewageOutfallFragment extends Fragment {
    /**
     * Shared cache for getInstance; onDestroy resets it only while it still points at the object
     * being destroyed.
     */
    public static SewageOutfallFragment instance=null;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.refreshLayout) SwipeRefreshPullLayout refreshPullLayout;
    View view;
    /**
     * Created in onCreateView and filled by each getRemoteData call; clearing it in onDestroy
     * unsubscribes pending requests so their callbacks no longer run.
     */
    CompositeSubscription compositeSubscription;
    SewageOutFallAdapter adapter;

    String userID ="";
    String riverId ="";
    int rowStart = 0;
    int pageSize = 20;
    /**
     * Set true only by the swipe listener, so the callbacks stop the spinner only when the user
     * pulled to refresh, then reset it for the next pull.
     */
    boolean isRefresh = false;

    public SewageOutfallFragment(){
    }

    /**
     * Creates the fragment on the first call only; every later call until it is destroyed returns
     * the cached object, together with any state left in its fields.
     */
    public static SewageOutfallFragment getInstance(){
        if (instance == null){
            instance = new SewageOutfallFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sewage_outfall, container, false);
        ButterKnife.bind(this,view);
        // The stored object under PERSONID is cast to String and becomes the userID part of every
        // request.
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        adapter = new SewageOutFallAdapter(getActivity());
        listView.setAdapter(adapter);
        // The ListView shows this view whenever the adapter reports no rows, for example before
        // the first response or when the server returns an empty list.
        listView.setEmptyView(view.findViewById(R.id.noDataView));
        compositeSubscription = new CompositeSubscription();
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag must be set before the request starts, because the callback checks it
                // to decide whether to hide the refresh spinner.
                isRefresh = true;
                getRemoteData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading riverId here rather than once means every return to this fragment re-reads the
        // intent and reloads the list; onCreateView has already run by now, so the adapter and
        // subscription container exist.
        riverId = getActivity().getIntent().getExtras().getString("riverId");
        getRemoteData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer cached fragment from being dropped when an older one is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
        compositeSubscription.clear();
    }

    public void getRemoteData(){
       // Each map describes one part: FileType json, FileName as the part name and FileBody as its
       // value; here that gives userID and River_ID, in that order.
       List<Map<String,Object>> files = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType","json");
        map1.put("FileName","userID");
        map1.put("FileBody",userID);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType","json");
        map2.put("FileName","River_ID");
        map2.put("FileBody",riverId);

        files.add(map1);
        files.add(map2);

        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        ServiceAPI service = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The call runs on an IO thread and its results come back on the main thread, so the
        // callbacks may touch views and show toasts.
        Subscription subscription = service.getSewageOutfallsPageListNew(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is stopped before the toast, so a failed pull-to-refresh
                        // does not leave it spinning.
                        if (isRefresh&&refreshPullLayout != null){
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        Log.e("错误信息",e.toString());
                        ToastUtil.show(getActivity(),"获取信息失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (isRefresh&&refreshPullLayout != null){
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        // Only a true success flag leads to parsing; the JSON object is turned
                        // back into text and parsed again into the bean, and any other result
                        // shows errorMsg.
                        if (jsonObject.getBoolean("success")){
                            SewageOuFallBean bean = JSON.parseObject(jsonObject+"",SewageOuFallBean.class);
                            setData(bean);
                        }else {
                            ToastUtil.show(getActivity(),"获取信息失败"+jsonObject.getString("errorMsg"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Hands the parsed rows to the adapter, replacing what it held; this method does not call
     * notifyDataSetChanged itself.
     */
    public void setData(SewageOuFallBean bean){
       List<SewageOuFallBean.RowsBean> rowsBeen = bean.getRows();
       adapter.setData(rowsBeen);
    }


}
