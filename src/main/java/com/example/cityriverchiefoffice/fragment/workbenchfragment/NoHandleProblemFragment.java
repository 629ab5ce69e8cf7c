/*
 * Lists the current user's unhandled problems in pages of pageSize rows, with pull-down refresh
 * and pull-up loading of the next page. onCreateView resets the list and the paging, then
 * getParams reads the user ID and the status code from stored objects and makes the first request.
 * getRemoteData posts userID, Problem_Status, RowStart and PageSize as multipart parts. A
 * successful reply is appended to problemList, and rowStart then moves on by pageSize.
 * isRefreshing and isLoading record which gesture started the request, so the reply knows whether
 * to clear the list first and which indicator to stop.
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
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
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

public class NoHandleProblemFragment extends Fragment {

    public NoHandleProblemFragment() {
    }

    //单例模式
    public static NoHandleProblemFragment getInstance() {
        if (NoHandleProblemFragment.instance == null) {
            NoHandleProblemFragment.instance = new NoHandleProblemFragment();
        }
        return NoHandleProblemFragment.instance;
    }

    public static NoHandleProblemFragment instance = null;
    Unbinder unbinder;
    CompositeSubscription compositeSubscription;
    String userId = "";
    /**
     * Status code sent with every request. It stays empty if no stored status name matches, and
     * getRemoteData then sends nothing.
     */
    String problemStatus = "";
    /**
     * rowStart is the offset of the next page to request. It advances by pageSize after each
     * successful page and resets to 0 on refresh and for each new view.
     */
    int rowStart = 0;
    int pageSize = 20;//每页条数
    /**
     * Total number of rows reported in the last successful reply; onLoad compares the number of
     * loaded rows against it.
     */
    int totalCount = 0;
    ProblemListBean problemListBean;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    ProblemListAdapter adapter;
    List<ProblemListBean.RowsBean> problemList;
    /**
     * isRefreshing and isLoading are set by the gesture listeners and cleared by whichever reply
     * or error ends the request.
     */
    boolean isRefreshing = false;
    boolean isLoading = false;
    /**
     * Part names paired by index with the values built in getRemoteData, so both lists must keep
     * the same order.
     */
    String[] params = new String[]{"userID", "Problem_Status", "RowStart", "PageSize"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_prolblem_handle, null);
        unbinder = ButterKnife.bind(this, view);
        compositeSubscription = new CompositeSubscription();
        // A new view starts with an empty list and rowStart set to 0; getParams below then
        // requests the first page.
        problemList = new ArrayList<>();
        rowStart = 0;
        adapter = new ProblemListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The ListView shows noDataView whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.noDataView));
        //设置刷新控件的颜色
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        getParams();//获取本地信息
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //把行标重置为0
                isRefreshing = true;
                // Starting again at offset 0 makes the reply the new first page; onNext clears the
                // old rows before adding it.
                rowStart = 0;
                getRemoteData();
            }
        });
        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Stops once every row has been loaded. With totalCount 45 and pageSize 20, pages
                // at offsets 0, 20 and 40 bring the list to 45 rows, after which a pull-up only
                // hides the indicator.
                if (problemList.size() >= totalCount) {
                    refreshPullLayout.setLoading(false);
                    return;
                }
                // A pull-up is ignored while a refresh is active; the refresh response replaces
                // the list.
                if (isRefreshing) {
                    refreshPullLayout.setLoading(false);
                    return;
                }
                isLoading = true;
                getRemoteData();
            }
        });
        return view;
    }

    //从本地获取用户ID和未处理问题的状态编码
    public void getParams() {
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        ProblemStatusEnumBean statusBean = (ProblemStatusEnumBean) WYObject.getObject(getActivity(), AppConfig.ProblemStatus);
        List<ProblemStatusEnumBean.MessageBean> messageBeenList = statusBean.getMessage();
        // If several status names contain the character, the last match in the list wins.
        for (int i = 0; i < messageBeenList.size(); i++) {
            if (messageBeenList.get(i).getName().contains("未")) {
                problemStatus = messageBeenList.get(i).getCode();
            }
        }
        // The first page is requested here, so calling getParams also loads data.
        getRemoteData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and clearing the subscriptions here stops late replies from touching views of
        // a destroyed view; onCreateView creates new ones.
        unbinder.unbind();
        compositeSubscription.clear();
    }

    //获取远程信息
    public void getRemoteData() {
        // Without a status code no request is sent and no loading dialog is shown.
        if (problemStatus == null || problemStatus.equals("")) {
            ToastUtil.show(getActivity(), "获取问题状态失败");
            return;
        }
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> files = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(problemStatus);
        // Values line up with params: user ID, status code, offset and page size, with the numbers
        // sent as text.
        list.add(rowStart + "");
        list.add(pageSize + "");
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // Network work runs on the IO scheduler and the callbacks run on the main thread, so the
        // callbacks can update the list and the indicators directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getProblemList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取信息失败");
                        RXFragUtil.dismissDialog(getFragmentManager());
                        //停止下拉刷新和上拉加载的逻辑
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
                                // The list is cleared only when a refresh succeeds, so the old
                                // rows stay visible if a refresh fails.
                                problemList.clear();
                                ToastUtil.show(getActivity(), "刷新数据成功");
                            }
                            if (isLoading) {
                                isLoading = false;
                                refreshPullLayout.setLoading(isLoading);
                            }
                            problemListBean = JSON.parseObject(jsonObject + "", ProblemListBean.class);
                            totalCount = problemListBean.getTotal();//记录总条目的数目
                            List<ProblemListBean.RowsBean> messageBeanList = problemListBean.getRows();
                            problemList.addAll(messageBeanList);
                            adapter.setData(problemList);//添加数据
                            adapter.notifyDataSetChanged();
                            // rowStart advances only after a successful page: 0 becomes 20 after
                            // the first page and 40 after the second.
                            rowStart = rowStart + pageSize;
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
                            RXFragUtil.dismissDialog(getFragmentManager());
                            //错误信息取自本次响应
                            ProblemListBean errorBean = JSON.parseObject(jsonObject + "", ProblemListBean.class);
                            ToastUtil.show(getActivity(), "请求数据失败：" + errorBean.getErrorMsg());
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this object, so a newer instance
        // created by getInstance is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
