/*
 * Shows a paged list of supervision feedback items fetched from a remote service, with
 * pull-to-refresh and load-more. onCreateView reads the user id and first status code from stored
 * objects, binds the views and wires the refresh and load listeners. setUserVisibleHint and
 * setData install a new adapter and call getRemoteData only once the view exists (isInit) and the
 * page is visible (isLoad). getRemoteData posts five multipart fields and, on success, appends the
 * returned rows to feedBackList and advances rowStart by pageSize. The isRefresh and isLoadMore
 * flags record which gesture started a request, so the response stops the right spinner and, after
 * a refresh, clears the old rows first.
 */
package com.zendetor.riverchief.fragment;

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
import com.example.cityriverchiefoffice.adapter.SteerPagerListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.SteerPageListBean;
import com.example.cityriverchiefoffice.bean.SuperviseStatusBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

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
 * A simple {@link Fragment} subclass.
 *
 */
public class MyGetSuperviseFragment extends Fragment {

    private static final String TAG = "MyGetSuperviseFragment";
    /**
     * ButterKnife fills these views in onCreateView; they are null before it runs.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshMoreLayout)
    SwipeRefreshPullLayout refreshMoreLayout;
    View view;
    /**
     * A single shared instance, created lazily by getInstance and returned on every later call
     * until it is destroyed.
     */
    public static MyGetSuperviseFragment instance=null;
    String userId = "";
    String listTypeCode = "";
    /**
     * Order must match fileBodyList in getRemoteData, since index i pairs each field name with its
     * value.
     */
    String[] param = {"userID", "PageSize", "RowStart", "Is_Self", "List_Status"};
    int pageSize = 20;
    /**
     * Offset of the next page to request; after two successful pages of 20 it is 40.
     */
    int rowStart = 0;
    /**
     * Set once the view is built and cleared in onDestroy; guards every use of listView and
     * adapter.
     */
    boolean isInit = false;
    /**
     * Tracks the visibility hint, which can arrive before or after onCreateView.
     */
    boolean isLoad = false;
    boolean isSelf = true;
    /**
     * Created in onCreateView; onDestroy and setData clear it, which unsubscribes pending requests
     * so their callbacks no longer run.
     */
    CompositeSubscription subScriptionList;
    List<SteerPageListBean.RowsBean> feedBackList = new ArrayList<>();
    SteerPagerListAdapter adapter;
    boolean isRefresh = false;
    boolean isLoadMore = false;
    /**
     * Total row count reported by the server, compared with feedBackList.size() in onLoad to
     * detect the last page.
     */
    int totalCount = 0;
    public MyGetSuperviseFragment() {
        // Required empty public constructor
    }

     /**
      * Returns the same object until onDestroy clears instance; a call after that creates a fresh
      * fragment.
      */
     public static MyGetSuperviseFragment getInstance() {
        if (instance == null) {
            instance = new MyGetSuperviseFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_get_supervise, container, false);
        ButterKnife.bind(this, view);
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        subScriptionList = new CompositeSubscription();
        refreshMoreLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshMoreLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        refreshMoreLayout.setRefreshing(false);

        List<SuperviseStatusBean.MessageBean> list = (List<SuperviseStatusBean.MessageBean>) WYObject
                .getObject(getActivity(), AppConfig.SUPERVISESTATUS);
        // With no stored statuses listTypeCode stays empty, and getRemoteData then shows a toast
        // and returns without a request.
        if (list != null&&list.size()>0) {
            listTypeCode=list.get(0).getCode();
        }

        adapter = new SteerPagerListAdapter(getActivity());
        listView.setAdapter(adapter);

        isInit = true;
        // Handles the case where the fragment became visible before its view was built.
        if (isLoad)
            getRemoteData();

        refreshMoreLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                refreshMoreLayout.setRefreshing(true);
                // Refresh restarts from the first page; old rows stay on screen until a successful
                // response clears them.
                rowStart = 0;
                getRemoteData();
            }
        });

        refreshMoreLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When every row is loaded the spinner stops and no request is made; with a total
                // of 45, pages of 20 leave 20, 40 and then 45 rows, and the next pull stops here.
                if (totalCount == feedBackList.size()) {
                    refreshMoreLayout.setLoading(false);
                    return;
                }
                isLoadMore = true;
                getRemoteData();
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isLoad = true;
            // listView is only bound after onCreateView, so the reload waits for isInit.
            if (isInit) {
                // A fresh adapter is installed, and getRemoteData runs with the current rowStart;
                // the next success hands it the whole feedBackList.
                adapter = new SteerPagerListAdapter(getActivity());
                listView.setAdapter(adapter);
                getRemoteData();
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points to this fragment, so a newer
        // instance is not dropped.
        if (instance == this) {
            instance = null;
        }
        isInit = false;
        subScriptionList.clear();
    }

    public void getRemoteData() {
        if (listTypeCode.equals("")){
            ToastUtil.show(getActivity(),"督导反馈状态信息获取失败，请稍后再试");
            return;
        }
        // The loading dialog is dismissed in onError and in both branches of onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        List<String> fileBodyList = new ArrayList<>();
        fileBodyList.add(userId);
        fileBodyList.add(pageSize + "");
        fileBodyList.add(rowStart + "");
        fileBodyList.add(isSelf + "");
        fileBodyList.add(listTypeCode);
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Builds one JSON part per field; for example i = 1 gives FileName "PageSize" with
        // FileBody "20".
        for (int i = 0; i < param.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", param[i]);
            map.put("FileBody", fileBodyList.get(i));
            mapList.add(map);
        }

        List<MultipartBody.Part> list = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // The request runs on an IO thread and the callbacks run on the main thread, where they
        // touch the views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getSteeringListsPageList(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取数据失败");
                        RXFragUtil.dismissDialog(getFragmentManager());
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (isRefresh) {
                            refreshMoreLayout.setRefreshing(false);
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            refreshMoreLayout.setLoading(false);
                        }
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        // The load-more spinner stops whether or not the server reports success.
                        if (isLoadMore) {
                            isLoadMore = false;
                            refreshMoreLayout.setLoading(false);
                        }
                        if (o.getBoolean("success")) {
                            if (isRefresh) {
                                refreshMoreLayout.setRefreshing(false);
                                isRefresh = false;
                                // After a refresh the list is emptied before the first page is
                                // added, so it holds only fresh rows.
                                adapter.clear();
                                feedBackList.clear();
                            }
                            SteerPageListBean steerPageListBean = JSON.parseObject(o + "", SteerPageListBean.class);
                            totalCount = steerPageListBean.getTotal();
                            List<SteerPageListBean.RowsBean> feedBackListTemp = steerPageListBean.getRows();
                            feedBackList.addAll(feedBackListTemp);
                            adapter.setData(feedBackList);
                            adapter.notifyDataSetChanged();
                            // rowStart advances only on success, so a failed request retries the
                            // same offset next time.
                            rowStart += pageSize;
                            RXFragUtil.dismissDialog(getFragmentManager());
                        } else {
                            // On a server-reported failure the rows already shown are kept.
                            if (isRefresh) {
                                refreshMoreLayout.setRefreshing(false);
                                isRefresh = false;

                            }
                            RXFragUtil.dismissDialog(getFragmentManager());
                            ToastUtil.show(getActivity(), "获取数据失败：" + o.getString("errorMsg"));
                        }
                    }
                });
        subScriptionList.add(subscription);
    }
    /**
     * Switches the status filter: rows and offset are reset at once, but the reload waits until
     * the fragment is both visible and created; otherwise the new code is used by the next
     * getRemoteData call.
     */
    public void setData(String statusCode) {
        listTypeCode=statusCode;
            feedBackList.clear();
            rowStart =0 ;
        if (isLoad) {
            if (isInit) {
                // Unsubscribes any request for the old status so its rows are not appended to the
                // new list.
                subScriptionList.clear();
                adapter = new SteerPagerListAdapter(getActivity());
                listView.setAdapter(adapter);
                getRemoteData();
            }
        }

    }

}
