/*
 * Loads the water intake rows for one river and lists them in a pull-to-refresh ListView. Unlike a
 * reload on each resume, riverId is read and the first request is sent inside onCreateView, so the
 * list loads once per view creation plus on every swipe. getRemoteData sends the user id and river
 * id as multipart parts, and setData gives the parsed rows to the adapter and notifies it. Request
 * subscriptions collect in compositeSubscription, and onDestroy clears them along with the static
 * instance used by getInstance.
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
import com.example.cityriverchiefoffice.adapter.WaterIntakeAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.WaterIntakeBean;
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

//水利取水口信息
public class WaterIntakeFragment extends Fragment {
    /**
     * Shared cache for getInstance; onDestroy sets it back to null only when it still refers to
     * the object being destroyed.
     */
    public static WaterIntakeFragment instance=null;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.refreshLayout) SwipeRefreshPullLayout refreshPullLayout;
    View view;
    /**
     * Created in onCreateView before the first request is sent, because getRemoteData adds every
     * subscription to it.
     */
    CompositeSubscription compositeSubscription;
    WaterIntakeAdapter adapter;

    String userId ="";
    String riverId ="";
    int rowStart = 0;
    int pageSize = 20;
    /**
     * Turned on only by a user swipe; a response or error then stops the spinner and resets the
     * flag, so requests started by onCreateView leave the spinner alone.
     */
    boolean isRefresh = false;

    public WaterIntakeFragment(){

    }

    /**
     * Creates the fragment on the first call only; later calls until it is destroyed return the
     * cached object with its existing field values.
     */
    public static WaterIntakeFragment getInstance(){
        if (instance == null){
            instance = new WaterIntakeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_water_intake, container, false);
        ButterKnife.bind(this,view);
        // The stored PERSONID value, cast to String, is sent as the userID part.
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        compositeSubscription = new CompositeSubscription();
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        adapter = new WaterIntakeAdapter(getActivity());
        listView.setAdapter(adapter);
        // The ListView swaps to this view while the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.noDataView));
        // riverId has to be read before getRemoteData, because that call copies it into the
        // River_ID part.
        riverId = getActivity().getIntent().getExtras().getString("riverId");
        getRemoteData();
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag before the request tells the callbacks to end this refresh
                // animation.
                isRefresh = true;
                getRemoteData();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destruction from clearing a newer cached
        // one.
        if (instance == this) {
            instance = null;
        }
        // Clearing unsubscribes any request still running, so no callback reaches this destroyed
        // fragment.
        compositeSubscription.clear();
    }

    public void getRemoteData(){
        // Two parts are built, each with FileType json, FileName as the part name and FileBody as
        // its value: userID and then River_ID.
        List<Map<String,Object>> files = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType","json");
        map1.put("FileName","userID");
        map1.put("FileBody",userId);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType","json");
        map2.put("FileName","River_ID");
        map2.put("FileBody",riverId);

        files.add(map1);
        files.add(map2);

        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);

        ServiceAPI service = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The request runs on an IO thread and is observed on the main thread, so the toast and
        // view updates are made on the UI thread.
        Subscription subscription = service.getWaterIntakesPageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(),"请求数据失败");
                        Log.e("错误原因",e.toString());
                        // The spinner is stopped only for swipe-started requests and only while
                        // the bound layout is still non-null.
                        if (isRefresh&&refreshPullLayout != null){
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (isRefresh&&refreshPullLayout != null){
                            isRefresh = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        // A true success flag means the object is turned back into text, parsed
                        // into the bean and shown; otherwise a toast shows the message plus
                        // errorMsg.
                        if (jsonObject.getBoolean("success")){
                            WaterIntakeBean bean = JSON.parseObject(jsonObject+"",WaterIntakeBean.class);
                            setData(bean);
                        }else {
                            ToastUtil.show(getActivity(),"请求数据失败"+jsonObject.getString("errorMsg"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    public void setData(WaterIntakeBean bean){
        List<WaterIntakeBean.RowsBean> rowsBeen = bean.getRows();
        // The rows replace the adapter's contents, and notifyDataSetChanged makes the list redraw
        // with them.
        adapter.setData(rowsBeen);
        adapter.notifyDataSetChanged();
    }

}
