/*
 * Lists news articles in pages, with pull-to-refresh and load-more on a SwipeRefreshPullLayout.
 * onCreateView binds the views and calls getArticleType, which asks the server for the article
 * types, keeps the code of a type whose name contains the news keyword, and then loads the first
 * page through getRemoteData. Both requests send the stored token plus multipart parts built from
 * name/value pairs. Pages collect in rowsBeanList, with rowStart as the offset of the next page;
 * the refreshing and isLoadMore flags decide whether a reply replaces or extends the list and
 * which spinner to stop.
 */
package com.example.cityriverchiefoffice.fragment.noticefragment;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.NoticeAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.NoticeBean;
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

public class NewsFragment extends Fragment {

    private static final String TAG = "NewsFragment";

    /**
     * Created on the first getInstance() call and returned again on every later call until it is
     * destroyed.
     */
    public static NewsFragment instance = null;

    NoticeAdapter adapter;
    CompositeSubscription compositeSubscription;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;

    /**
     * Part names, paired by index with the four values getRemoteData builds; their order and count
     * must match.
     */
    String[] stringParams = {
            "userID",
            "RowStart",
            "PageSize",
            "Article_Type",
    };

    View view;

    String userID = "";
    String articleTypeCode = "";

    /**
     * Offset of the next page: 0 after a refresh, then it grows by pageSize with each successful
     * reply, e.g. 0, 20, 40.
     */
    int rowStart = 0;
    int pageSize = 20;

    /**
     * Record which gesture started the pending request so the reply stops the right spinner;
     * refreshing also makes the reply replace the list.
     */
    boolean refreshing = false;
    boolean isLoadMore = false;

    /**
     * Holds all rows loaded so far; the adapter gets this list after every successful page.
     */
    List<NoticeBean.RowsBean> rowsBeanList = new ArrayList<>();

    public NewsFragment() {
        // Required empty public constructor
    }


    /**
     * Returns the shared fragment, creating it when instance is null, that is, on the first call
     * or after the previous one was destroyed.
     */
    public static NewsFragment getInstance() {
        if (instance == null) {
            instance = new NewsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);

        compositeSubscription = new CompositeSubscription();

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);

        adapter = new NoticeAdapter(getActivity());
        listView.setAdapter(adapter);

        // The first page is not requested here; getArticleType's success callback requests it once
        // articleTypeCode is known.
        getArticleType();


        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at offset 0; the old rows stay visible until the reply
                // arrives and clears them.
                refreshing = true;
                rowStart = 0;
                getRemoteData(rowStart);
            }
        });

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load more asks for the current rowStart and clears refreshing so that the reply
                // appends.
                refreshing = false;
                isLoadMore = true;
                getRemoteData(rowStart);
            }
        });

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only while it still points at this fragment, so a newer
        // instance is kept.
        if (instance == this) {
            instance = null;
        }
        // Clearing the subscriptions unsubscribes pending requests, so their callbacks no longer
        // run after destruction.
        compositeSubscription.clear();
        rowsBeanList.clear();
    }


    public void getRemoteData(int start) {
        List<String> stringList = new ArrayList<>();
        stringList.add(userID);
        // Offset and page size are sent as decimal strings.
        stringList.add("" + start);
        stringList.add("" + pageSize);
        stringList.add(articleTypeCode);

        List<Map<String, Object>> fileList = new ArrayList<>();
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", stringList.get(i));
            fileList.add(map);
        }
        List<MultipartBody.Part> fileMap = RetrofitUtil.filesToMultipartBodyParts(fileList);

        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getArticlePageList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list and rowStart are left as they were; only the active
                        // spinner is stopped.
                        ToastUtil.show(getActivity(), "请求服务失败");
                        Log.e(TAG, "onError: " + e.toString());
                        if (refreshing) {
                            refreshing = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            refreshPullLayout.setLoading(false);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Refresh state is reset before the success check, so the refresh spinner
                        // stops on either outcome.
                        if (refreshing) {
                            refreshing = false;
                            refreshPullLayout.setRefreshing(false);
                            rowsBeanList.clear();
                        }
                        if (jsonObject.getBoolean("success")) {
                            String json = "" + jsonObject;
                            NoticeBean noticeBean = JSON.parseObject(json, NoticeBean.class);

                            // The new page is appended and rowStart moves ahead by pageSize, not
                            // by the number of rows returned.
                            rowsBeanList.addAll(noticeBean.getRows());
                            adapter.setData(rowsBeanList);
                            adapter.notifyDataSetChanged();
                            rowStart += pageSize;
                        } else {
                            ToastUtil.show(getActivity(), "请求失败" + jsonObject.getString("errorMsg"));
                        }
                        // The load-more spinner stops on either outcome.
                        if (isLoadMore) {
                            isLoadMore = false;
                            refreshPullLayout.setLoading(false);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Sends only the user ID; its success callback is what starts the first page load.
     */
    public void getArticleType() {
        List<Map<String, Object>> fileList = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);
        fileList.add(map);

        List<MultipartBody.Part> fileMap = RetrofitUtil.filesToMultipartBodyParts(fileList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getArticleTypeEnum((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no page is requested at all.
                        ToastUtil.show(getActivity(), "获取文章类型失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            // Checks every type; if several names contain the keyword the last
                            // match wins, and if none does, articleTypeCode keeps its previous
                            // value.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                if (jsonArray.getJSONObject(i).getString("Name").contains("新闻")) {
                                    articleTypeCode = jsonArray.getJSONObject(i).getString("Code");
                                }
                            }
                            // Resets paging so this load starts at offset 0 with an empty list.
                            rowsBeanList.clear();
                            rowStart = 0;
                            getRemoteData(0);
                        } else {
                            ToastUtil.show(getActivity(), "获取文章类型失败" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }
}
