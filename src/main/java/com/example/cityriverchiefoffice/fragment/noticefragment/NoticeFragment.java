/*
 * Shows a paged list of notice articles with pull-to-refresh and load-more. On view creation it
 * first asks the server for the article types and keeps the code of the entry whose name contains
 * a fixed text, and only then loads the first page. A refresh restarts at offset 0 and replaces
 * the list when the reply arrives. A load-more fetches the page at the current offset and appends
 * it. The flags refreshing and isLoadMore record which gesture started a request so the matching
 * spinner can be stopped. Every request's subscription goes into one CompositeSubscription, which
 * onDestroy clears.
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

public class NoticeFragment extends Fragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    View view;
    private static final String TAG = "NoticeFragment";

    CompositeSubscription compositeSubscription;

    NoticeAdapter adapter;

    /**
     * Part names for the page request. They are paired by index with the values getRemoteData
     * adds, so this order must match that order: user, offset, page size, type code.
     */
    String[] stringParams = {"userID", "RowStart", "PageSize", "Article_Type"};

    /**
     * articleTypeCode stays empty until getArticleType finds a matching type; any page request
     * made before that sends an empty string.
     */
    String userID = "", articleTypeCode = "";

    /**
     * rowStart is the offset of the next page to fetch. Each successful page advances it by
     * pageSize, so it goes 0, 20, 40 and so on.
     */
    int rowStart = 0, pageSize = 20;

    /**
     * These record whether the pending request came from a refresh or a load-more, so the reply
     * knows whether to clear the list and which spinner to stop.
     */
    boolean refreshing = false, isLoadMore = false;

    /**
     * Rows gathered across all pages loaded so far; the whole list is handed to the adapter after
     * each page.
     */
    List<NoticeBean.RowsBean> rowsBeanList = new ArrayList<>();

    public NoticeFragment() {
    }

    /**
     * A shared static reference that onDestroy resets to null only when it still points at the
     * object being destroyed.
     */
    public static NoticeFragment instance = null;

    /**
     * Every caller gets the same fragment object until it is destroyed.
     */
    public static NoticeFragment getInstance() {
        if (instance == null) {
            instance = new NoticeFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);
        // A new container for each created view; both requests below add their subscriptions to
        // it.
        compositeSubscription = new CompositeSubscription();

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);

        adapter = new NoticeAdapter(getActivity());
        listView.setAdapter(adapter);
        // The type list must be fetched first because the page request needs articleTypeCode; on
        // success it starts the first page load itself.
        getArticleType();


        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        //设置下拉进度的颜色
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is not cleared here. It stays visible until the reply arrives, and
                // onNext clears it then, so a failed refresh keeps the old rows.
                refreshing = true;
                rowStart = 0;
                getRemoteData(rowStart);
            }
        });

        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // refreshing is set false so the reply is appended rather than replacing the list;
                // the page fetched starts at the current rowStart.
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
        // The check ensures that destroying an old object does not drop a newer one that
        // getInstance has already stored.
        if (instance == this) {
            instance = null;
        }
        // Unsubscribing pending requests stops their callbacks from touching views and toasts
        // after destroy.
        compositeSubscription.clear();
        // The rows and offset are reset so that a reused object starts again from the first page.
        rowsBeanList.clear();
        rowStart = 0;
    }

    /**
     * The parameter shadows the field, which is why onNext advances the field through
     * NoticeFragment.this.
     */
    public void getRemoteData(int rowStart) {
        List<String> param = new ArrayList<>();
        param.add(userID);
        param.add(rowStart + "");
        param.add(pageSize + "");
        param.add(articleTypeCode);
        List<Map<String, Object>> listMap = new ArrayList<>();
        // Each part is a map of FileType, FileName and FileBody. For example, on the second page
        // index 1 gives FileName RowStart with FileBody 20.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("FileType", "json");
            map1.put("FileName", stringParams[i]);
            map1.put("FileBody", param.get(i));
            listMap.add(map1);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(listMap);
        // The stored token is passed with the parts. The work runs on the io scheduler and the
        // callbacks run on the main thread, so they may update views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getArticlePageList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "请求服务失败");
                        Log.e(TAG, "onError: " + e.toString());
                        // A failed request stops only the spinner of the gesture that started it,
                        // and the list keeps its current rows.
                        if (refreshing) {
                            refreshing = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A refresh reply clears the old rows just before the new page is added,
                        // whether or not success is true.
                        if (refreshing) {
                            refreshing = false;
                            refreshPullLayout.setRefreshing(false);
                            rowsBeanList.clear();
                        }
                        if (jsonObject.getBoolean("success")) {
                            // The reply object is turned back into text and parsed again as a
                            // NoticeBean to get typed rows.
                            NoticeBean noticeBean = JSON.parseObject(jsonObject + "", NoticeBean.class);
                            rowsBeanList.addAll(noticeBean.getRows());
                            adapter.setData(rowsBeanList);
                            adapter.notifyDataSetChanged();
                            // The offset advances only on success, so after a failure the next
                            // load-more asks for the same page again.
                            NoticeFragment.this.rowStart += pageSize;
                        } else {
                            ToastUtil.show(getActivity(), "请求失败" + jsonObject.getString("errorMsg"));
                        }
                        // The load-more spinner stops whether the server reported success or not.
                        if (isLoadMore) {
                            refreshPullLayout.setLoading(false);
                            isLoadMore = false;
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Sends the user id as a single part and scans the returned type list for the notice type.
     */
    public void getArticleType() {
        List<Map<String, Object>> listMap = new ArrayList<>();

        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userID);
        listMap.add(map1);
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(listMap);
        Subscription subscription1 = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getArticleTypeEnum((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取文章类型失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            // Every entry is checked. If several names contain the text, the last
                            // match wins; if none does, articleTypeCode keeps its previous value.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                if (jsonArray.getJSONObject(i).getString("Name").contains("公告")) {
                                    articleTypeCode = jsonArray.getJSONObject(i).getString("Code");
                                }
                            }
                            // The first page is requested only here, so if the type request fails
                            // or reports failure, no page is ever loaded until the user refreshes.
                            getRemoteData(0);
                        } else {
                            ToastUtil.show(getActivity(), "获取文章类型失败" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription1);
    }
}
