/*
 * Shows a paged list of records from getSteeringListsPageList for the stored person, filtered by
 * one status code and grown page by page. feedBackList holds every loaded row, rowStart is the
 * offset of the next page, and totalCount is the server total. getRemoteData sends these as
 * multipart fields and appends each successful page. A fetch starts only when the view exists
 * (isInit) and the page is visible (isLoad), so whichever of onCreateView and setUserVisibleHint
 * comes second triggers it. Swipe refresh and setData restart from offset 0, load-more continues
 * from rowStart, and isRefresh and isLoadMore tell the reply which spinner to stop.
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

public class MySendSuperviseFragment extends Fragment{
    private static final String TAG="MySendSuperviseFragment";
    /**
     * Shared instance handed out by getInstance and set to null in onDestroy only if it still
     * refers to the destroyed object.
     */
    public static MySendSuperviseFragment instance = null;
    public static MySendSuperviseFragment getInstance(){
        if (instance==null){
            instance=new MySendSuperviseFragment();
        }
        return instance;
    }

    View view;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshMoreLayout)
    SwipeRefreshPullLayout refreshMoreLayout;
    CompositeSubscription subScriptionList;
    SteerPagerListAdapter adapter;
    String userId="";
    /**
     * Stays empty until a status code is found, and while it is empty getRemoteData sends nothing
     * and only shows a toast.
     */
    String listTypeCode="";//督导单状态
    /**
     * Matched by index to the values in getRemoteData; the first page with defaults sends userID,
     * then PageSize "20", RowStart "0", Is_Self_Distribute "true" and the current status code.
     */
    String[] param={"userID","PageSize","RowStart","Is_Self_Distribute","List_Status"};
    int pageSize=20;
    /**
     * Offset of the next page. It grows by pageSize after each successful page and is reset to 0
     * on view creation, when the page becomes visible, on refresh and in setData. With pageSize 20
     * it goes 0, 20, 40.
     */
    int rowStart=0;
    boolean isInit=false;
    /**
     * Set by setUserVisibleHint; true while the page is visible, and together with isInit it
     * decides whether a fetch may run now.
     */
    boolean isLoad=false;
    /**
     * Only assigned here, so every request sends "true".
     */
    boolean isSelfDistribute=true;
    /**
     * Rows from all pages loaded since the last reset; the whole list is handed to the adapter
     * after each page.
     */
    List<SteerPageListBean.RowsBean> feedBackList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_send_supervise,container,false);
        ButterKnife.bind(this,view);

        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        subScriptionList=new CompositeSubscription();
        // getInstance reuses one object, so rows and the offset left from an earlier view are
        // dropped here.
        feedBackList.clear();
        rowStart=0;

        adapter=new SteerPagerListAdapter(getActivity());
        listView.setAdapter(adapter);

        refreshMoreLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshMoreLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshMoreLayout.setRefreshing(false);

        // Status list stored by MySuperviseFragment.getSuperviseType; its first code becomes the
        // default filter, and if the list is missing or empty, listTypeCode stays empty and no
        // request is sent.
        List<SuperviseStatusBean.MessageBean> messageList= (List<SuperviseStatusBean.MessageBean>) WYObject.getObject(getActivity(),AppConfig.SUPERVISESTATUS);
        if (messageList!=null && messageList.size()>0){
            listTypeCode=messageList.get(0).getCode();
        }
        isInit=true;
        // Fetches now only if the page is already visible; otherwise setUserVisibleHint starts the
        // first load.
        if (isLoad){
            getRemoteData();
        }

        refreshMoreLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                refreshMoreLayout.setRefreshing(true);
                // Refresh restarts at offset 0, but old rows are cleared only when the reply
                // succeeds, so a failed refresh keeps the current list.
                rowStart=0;
                getRemoteData();
            }
        });

        refreshMoreLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Stops once the loaded rows equal the server total; with a total of 45, pages of
                // 20, 20 and 5 bring the count to 45 and no further request is sent.
                if (totalCount==feedBackList.size()){
                    refreshMoreLayout.setLoading(false);
                }else{
                    isLoadMore=true;
                    getRemoteData();
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            isLoad=true;
            // Becoming visible after the view exists reloads from the first page into a new
            // adapter, so rows shown earlier are discarded.
            if (isInit){
                feedBackList.clear();
                rowStart=0;
                adapter=new SteerPagerListAdapter(getActivity());
                listView.setAdapter(adapter);
                getRemoteData();
            }
        }else{
            isLoad=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        isInit=false;
        // Unsubscribes pending requests so their replies cannot append rows or touch views after
        // destruction.
        subScriptionList.clear();
    }

    boolean isRefresh=false;
    boolean isLoadMore=false;
    List<MultipartBody.Part> parts=new ArrayList<>();
    /**
     * Total row count from the last successful reply; onLoad compares it with feedBackList.size().
     */
    int totalCount=0;
    public void getRemoteData(){
        if (listTypeCode.equals("")){
            ToastUtil.show(getActivity(),"督导反馈状态信息获取失败，请稍后再试");
        }else{
            RXFragUtil.showDialog(getFragmentManager(),new LoadingFragment());
            List<String> list=new ArrayList<>();
            list.add(userId);
            list.add(""+pageSize);
            list.add(""+rowStart);
            list.add(""+isSelfDistribute);
            list.add(listTypeCode);
            List<Map<String,Object>> files=new ArrayList<>();
            for (int i=0;i<param.length;i++){
                Map<String,Object> map=new HashMap<>();
                map.put("FileType","json");
                map.put("FileName",param[i]);
                map.put("FileBody",list.get(i));
                files.add(map);
            }
            parts.clear();
            // The field is replaced by the newly built list on each call, so it only holds the
            // latest request's parts.
            parts= RetrofitUtil.filesToMultipartBodyParts(files);
            // Only exceptions thrown while building or subscribing reach this catch, where they
            // are logged; request failures arrive in onError.
            try {
                Subscription s= RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                        .getSteeringListsPageList(parts)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {
                                Log.e(TAG, "onCompleted: " );
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "onError: "+e.getMessage() );
                                ToastUtil.show(getActivity(),"获取数据失败");
                                RXFragUtil.dismissDialog(getFragmentManager());
                                if (isRefresh){
                                    refreshMoreLayout.setRefreshing(false);
                                    isRefresh=false;
                                }
                                if (isLoadMore){
                                    isLoadMore=false;
                                    refreshMoreLayout.setLoading(false);
                                }
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                Log.d(TAG, "onNext: ");
                                // The load-more spinner stops on any reply, successful or not.
                                if (isLoadMore){
                                    isLoadMore=false;
                                    refreshMoreLayout.setLoading(false);
                                }

                                if (jsonObject.getBoolean("success")){

                                    // A successful refresh drops old rows before the new page is
                                    // added, so the list then shows only the first page.
                                    if (isRefresh){
                                        refreshMoreLayout.setRefreshing(false);
                                        isRefresh=false;
                                        feedBackList.clear();
                                        adapter.clear();
                                    }

                                    SteerPageListBean beanList= JSON.parseObject(""+jsonObject,SteerPageListBean.class);
                                    totalCount=beanList.getTotal();
                                    List<SteerPageListBean.RowsBean> rowsList=beanList.getRows();
                                    feedBackList.addAll(rowsList);

                                    adapter.setData(feedBackList);
                                    // rowStart advances only on success, so a failed page is
                                    // requested again with the same offset; after two good pages
                                    // it is 40.
                                    rowStart+=pageSize;
                                    RXFragUtil.dismissDialog(getFragmentManager());
                                }else{
                                    if (isRefresh){
                                        refreshMoreLayout.setRefreshing(false);
                                        isRefresh=false;
                                    }
                                    RXFragUtil.dismissDialog(getFragmentManager());
                                    ToastUtil.show(getActivity(),"获取数据失败："+jsonObject.getString("errorMsg"));
                                }
                            }
                        });
                subScriptionList.add(s);
            } catch (Exception e) {
                Log.e(TAG, "getRemoteData: "+e.getMessage() );
            }
        }

    }

    /**
     * Switches the status filter and restarts from the first page. If the page is not both created
     * and visible, only the code and the offset change, and the next change to visible loads with
     * the new code.
     */
    public void setData(String statusCode){
        listTypeCode=statusCode;
        feedBackList.clear();
        rowStart=0;
        if (isLoad && isInit){
            // Drops requests still running for the previous code so their pages are not appended
            // to the new list.
            subScriptionList.clear();
            adapter=new SteerPagerListAdapter(getActivity());
            listView.setAdapter(adapter);
            getRemoteData();
        }
    }
}
