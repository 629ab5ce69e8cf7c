/*
 * Shows the stored person's river list in a ListView and reloads it on swipe-to-refresh.
 * onCreateView binds the views, reads the person id saved under AppConfig.PERSONID, and installs
 * the adapter and the empty view. It then calls getRemoteData at once, and again on each refresh
 * gesture. getRemoteData posts two multipart json fields to getRiverPageList on the io scheduler
 * and handles the reply on the main thread, replacing the adapter rows on success. The isRefresh
 * flag links a gesture to its reply, so only refresh-started loads stop the spinner, and each
 * request is kept in compositeSubscription so onDestroy can unsubscribe it.
 */
package com.zendetor.riverchief.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.example.cityriverchiefoffice.adapter.RiverListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.RiverListInfoBean;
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

public class MyRiverFragment extends Fragment{
    private static final String TAG="MyRiverFragment";
    /**
     * Backing field for getInstance; onDestroy sets it to null only while it still refers to the
     * object being destroyed, so a newer instance is kept.
     */
    public static MyRiverFragment instance = null;
    /**
     * Returns one shared instance, creating it on the first call. Every later caller gets the same
     * object until it is destroyed, so its fields carry over between uses.
     */
    public static MyRiverFragment getInstance(){
        if (instance==null){
            instance=new MyRiverFragment();
        }
        return instance;
    }

    View view;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.setting)
    ImageView searchImage;
    @BindView(R.id.finish)
    ImageView finishImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    boolean isInit=false;
    boolean isVisibles=false;
    String userId="";
    CompositeSubscription compositeSubscription;
    RiverListAdapter adapter;
    /**
     * True only between a swipe gesture and its reply; the callbacks check it to stop the refresh
     * spinner and, on success, to show the refresh toast, so the initial load never touches the
     * spinner.
     */
    boolean isRefresh=false;
    /**
     * Field names are matched by index to the values built in getRemoteData: index 0 carries
     * userId and index 1 carries the literal "true", so reordering either side sends the wrong
     * values.
     */
    String[] params={"userID","Is_Self"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_river,container,false);

        ButterKnife.bind(this,view);
        compositeSubscription=new CompositeSubscription();
        // Read before the getRemoteData call below because the request body carries it.
        userId = (String) WYObject.getObject(getActivity(),AppConfig.PERSONID);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setRefreshing(false);
        isInit=true;
        adapter=new RiverListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The no-data view stays visible until the adapter has rows, which covers both the wait
        // for the first reply and an empty result.
        listView.setEmptyView(view.findViewById(R.id.noDataView));

        title.setText("我的河道");

        // Loads on every view creation, whether or not the page is visible, and shows the loading
        // dialog.
        getRemoteData();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the call so the reply knows the spinner is showing and must be
                // stopped.
                isRefresh=true;
                getRemoteData();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        isInit=false;
        // Unsubscribes pending requests so their callbacks do not run against a destroyed
        // fragment.
        compositeSubscription.clear();
    }

    @OnClick({R.id.setting,R.id.finish})
    void click(View view){
        switch (view.getId()){
            case R.id.finish:
                getActivity().finish();
                break;
            case R.id.setting:
                Intent intent=new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type","riverWay");
                startActivity(intent);
                break;
        }
    }

    public void getRemoteData(){
        // The dialog is dismissed in onNext or onError; onCompleted does nothing, so each call
        // relies on one of those two to close it.
        RXFragUtil.showDialog(getFragmentManager(),new LoadingFragment());
        List<Map<String,Object>> files=new ArrayList<>();
        List<String> list=new ArrayList<>();
        list.add(userId);
        list.add("true");
        // Builds one map per field; with userId "42" the result is {FileType json, FileName
        // userID, FileBody 42} followed by {FileType json, FileName Is_Self, FileBody true}.
        for (int i=0;i<params.length;i++){
            Map<String,Object> map=new HashMap<>();
            map.put("FileType","json");
            map.put("FileName",params[i]);
            map.put("FileBody",list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> part= RetrofitUtil.filesToMultipartBodyParts(files);
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // callbacks below may update views directly.
        Subscription s= RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPageList(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        ToastUtil.show(getActivity(),"获取数据失败");
                        Log.e(TAG, "onError: "+e.toString() );
                        // A failed refresh also stops the spinner; a failed initial load only
                        // shows the toast.
                        if (isRefresh){
                            isRefresh=false;
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        if (jsonObject.getBoolean("success")){
                            if (isRefresh){
                                isRefresh=false;
                                refreshLayout.setRefreshing(false);
                                ToastUtil.show(getActivity(),"刷新成功");
                            }
                            // The reply is turned back into text and parsed into
                            // RiverListInfoBean; its rows replace the adapter contents rather than
                            // being appended.
                            RiverListInfoBean bean= JSON.parseObject(""+jsonObject,RiverListInfoBean.class);
                            List<RiverListInfoBean.RowsBean> rowsBeanList=bean.getRows();
                            adapter.setData(rowsBeanList);
                            adapter.notifyDataSetChanged();
                        }else{
                            if (isRefresh){
                                isRefresh=false;
                                refreshLayout.setRefreshing(false);
                            }
                            // The server's errorMsg field is appended to the failure toast.
                            ToastUtil.show(getActivity(),"获取数据失败 "+jsonObject.getString("errorMsg"));
                        }
                    }
                });
        compositeSubscription.add(s);
    }
}
