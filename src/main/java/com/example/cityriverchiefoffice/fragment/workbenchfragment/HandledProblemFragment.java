/*
 * Shows a paged list of problems for the current user, filtered by a status code chosen in
 * getParams. Each request sends the user id, status code, row offset and page size to
 * ServiceAPI.getProblemList as four json multipart parts, then appends the returned rows to
 * problemList and hands that list to the adapter. Pull-to-refresh restarts at offset 0 and
 * replaces the rows on success, while pull-up asks for the next page until the list holds
 * totalCount rows. The isRefreshing and isLoading flags tell each response which indicator to
 * stop. onCreateView must run before getRemoteData, because it creates the list, adapter and
 * subscription holder the callbacks use.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.bean.ProblemStatusEnumBean;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ProblemListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.ProblemListBean;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 已处理问题
 */

public class HandledProblemFragment extends Fragment {

    /**
     * Shared by getInstance; once created, the same fragment object is returned on every later
     * call until it is destroyed.
     */
    public static HandledProblemFragment instance = null;

    /**
     * Kept so onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;

    /**
     * Holds each started request so onDestroyView can clear them all and stop callbacks from
     * reaching views that are already unbound.
     */
    CompositeSubscription compositeSubscription;

    ProblemListAdapter adapter;

    ProblemListBean problemListBean;

    /**
     * Rows gathered across every loaded page; its size is compared with totalCount to decide
     * whether another page exists.
     */
    List<ProblemListBean.RowsBean> problemList;

    String userId = "";

    /**
     * Stays empty unless getParams finds a matching status, and getRemoteData sends nothing while
     * it is empty.
     */
    String problemStatus = "";

    /**
     * Offset of the next page to request. It grows by pageSize after each successful response and
     * resets to 0 on pull-to-refresh and for each new view; after two pages of 20 it is 40.
     */
    int rowStart = 0;

    int pageSize = 20;

    /**
     * Set from the "total" of each successful response; while it is 0 before the first success, a
     * pull-up sees 0 >= 0 and only stops the indicator.
     */
    int totalCount = 0;

    /**
     * True only between a pull-to-refresh and its response, so that response clears the old rows
     * and stops the refresh spinner.
     */
    boolean isRefreshing = false;

    /**
     * True only between a pull-up load and its response, so that response stops the loading
     * footer.
     */
    boolean isLoading = false;

    /**
     * Part names paired by index with the values list in getRemoteData, so the two must stay in
     * the same order.
     */
    String[] params = new String[]{"userID", "Problem_Status", "RowStart", "PageSize"};

    public static HandledProblemFragment getInstance() {
        // Lazily creates the shared fragment; onDestroy clears it so the next call builds a fresh
        // one.
        if (instance == null) {
            instance = new HandledProblemFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_prolblem_handle, null);
        unbinder = ButterKnife.bind(this, view);
        compositeSubscription = new CompositeSubscription();

        adapter = new ProblemListAdapter(getActivity());
        problemList = new ArrayList<>();
        // The same object can get a new view through getInstance, so each view starts over at the
        // first page with an empty list.
        rowStart = 0;
        listView.setAdapter(adapter);
        // The noDataView is shown whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.noDataView));

        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        // Resolves the user and status and starts the first page request.
        getParams();

        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // The list is not cleared here but only after a successful response, so a failed
                // refresh keeps the rows already shown.
                rowStart = 0;
                getRemoteData();
            }
        });

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // With totalCount 45, a list of 40 rows asks for the page at offset 40, while a
                // list of 45 only stops the footer without a request.
                if (problemList.size() >= totalCount) {
                    refreshPullLayout.setLoading(false);
                } else {
                    isLoading = true;
                    getRemoteData();
                }
            }
        });

        return view;
    }

    /**
     * 初始化数据
     */
    public void getParams() {
        // The user id is read from WYObject storage under AppConfig.PERSONID and sent as the first
        // part.
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        ProblemStatusEnumBean bean = (ProblemStatusEnumBean) WYObject.getObject(getActivity(), AppConfig.ProblemStatus);
        List<ProblemStatusEnumBean.MessageBean> messageBeenList = bean.getMessage();
        // Every status whose name contains "已" overwrites problemStatus, so the last such entry in
        // the list wins.
        for (int i = 0; i < messageBeenList.size(); i++) {
            if (messageBeenList.get(i).getName().contains("已")) {
                problemStatus = messageBeenList.get(i).getCode();
            }
        }
        // Starts the first page once the filter values are set.
        getRemoteData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing unsubscribes pending requests, so a late response cannot touch the unbound list
        // or layout.
        compositeSubscription.clear();
    }


    public void getRemoteData() {

        // Without a status code no request is made; the user only sees a toast.
        if (problemStatus == null || problemStatus.equals("")) {
            ToastUtil.show(getActivity(), "获取问题状态失败");
            return;
        }

        List<Map<String, Object>> files = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(problemStatus);
        list.add(rowStart + "");
        list.add(pageSize + "");
        //将数据以文件的形式上传到服务端
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // they may update the views.
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getProblemList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only resets the flags and indicators; rowStart and the list
                        // are unchanged, so the next attempt asks for the same page again.
                        ToastUtil.show(getActivity(), "获取信息失败");

                        if (isRefreshing) {
                            isRefreshing = false;
                            refreshPullLayout.setRefreshing(isRefreshing);
                        }
                        if (isLoading) {
                            isLoading = false;
                            refreshPullLayout.setLoading(isLoading);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        if (jsonObject.getBoolean("success")) {

                            if (isRefreshing) {
                                isRefreshing = false;
                                refreshPullLayout.setRefreshing(isRefreshing);
                                // Clearing happens before addAll, so a successful refresh replaces
                                // the old rows with the first page.
                                problemList.clear();
                                ToastUtil.show(getActivity(), "刷新数据成功");
                            }
                            if (isLoading) {
                                isLoading = false;
                                refreshPullLayout.setLoading(isLoading);
                            }

                            problemListBean = JSON.parseObject("" + jsonObject, ProblemListBean.class);
                            totalCount = problemListBean.getTotal();
                            List<ProblemListBean.RowsBean> messageBeanList = problemListBean.getRows();
                            problemList.addAll(messageBeanList);
                            adapter.setData(problemList);
                            adapter.notifyDataSetChanged();
                            // The offset moves only after a success; after pages at 0 and 20 it is
                            // 40, the offset of the third page.
                            rowStart += pageSize;

                            RXFragUtil.dismissDialog(getFragmentManager());
                        } else {

                            if (isRefreshing) {
                                isRefreshing = false;
                                refreshPullLayout.setRefreshing(isRefreshing);
                            }
                            if (isLoading) {
                                isLoading = false;
                                refreshPullLayout.setLoading(isLoading);
                            }

                            // 错误信息取自本次响应
                            ProblemListBean errorBean = JSON.parseObject("" + jsonObject, ProblemListBean.class);
                            ToastUtil.show(getActivity(), "请求数据失败：" + errorBean.getErrorMsg());
                        }
                    }
                });

        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points to this object, so a newer instance
        // is not dropped.
        if (instance == this) {
            instance = null;
        }
    }
}
