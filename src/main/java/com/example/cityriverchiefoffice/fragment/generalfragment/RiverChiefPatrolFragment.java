/*
 * Shows river chief patrol plan and actual counts for four administrative levels (city, county,
 * town, village), each in its own MyDiagramView. Data is fetched only once the fragment is both
 * created and visible: onCreateView sets isInit, setUserVisibleHint sets isLoad, and whichever of
 * the two comes second calls getRemoteData. getRemoteData posts userID and a division code as
 * multipart parts under a loading dialog. On success, parseData splits each ListPatrol entry into
 * four per-level lists, and setData pushes them into the diagrams. Tapping a diagram item whose
 * code has at most four characters reloads with that code, and onDestroy cancels pending requests.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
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

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @描述：河长巡河情况统计页面
 */
public class RiverChiefPatrolFragment extends Fragment {
    /**
     * One shared instance: every caller of getInstance() gets the same fragment until it is
     * destroyed, so userID, the load flags and the subscriptions carry over between uses.
     */
    public static RiverChiefPatrolFragment instance = null;

    /**
     * Creates the fragment on the first call and returns the same object afterwards. Because
     * onDestroy resets instance, the next call after destruction builds a fresh fragment.
     */
    public static RiverChiefPatrolFragment getInstance(){
        if(instance == null){
            instance = new RiverChiefPatrolFragment();
        }
        return instance;
    }


    View view;

    @BindView(R.id.myDiagramSHI)
    MyDiagramView myDiagramViewSHI;

    @BindView(R.id.myDiagramXIAN)
    MyDiagramView myDiagramViewXIAN;

    @BindView(R.id.myDiagramXIANG)
    MyDiagramView myDiagramViewXIANG;

    @BindView(R.id.myDiagramCUN)
    MyDiagramView myDiagramViewCUN;

    @BindView(R.id.riverTextView)
    TextView riverTextView;

    //当前用户ID
    String userID = "";
    //默认的父级区域
    String Parent_Div_Code = "";
    //当前用户的行政编码
    String selfDivCode = "";

    // 是否需要加载
    boolean isLoad = false;
    // 是否已经初始化
    boolean isInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created anew for each view, before the possible getRemoteData call below, which adds its
        // subscription to this composite.
        subscriptionList = new CompositeSubscription();
        view = inflater.inflate(R.layout.fragment_river_chief_patrol, container, false);
        // Must come before the listeners are set, since the diagram fields are null until bound.
        ButterKnife.bind(this, view);


        //获得当前的用户ID
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        // selfDivCode must be non-null here, because length() is called on it next.
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        isInit = true;
        // Derives the parent code. For example, "37" stays "37", and "370102" becomes "3701".
        // Lengths 0, 1 and 3 leave Parent_Div_Code at its previous value, which on a reused
        // instance may be left over from an earlier view.
        if(selfDivCode.length() == 2){
            Parent_Div_Code = selfDivCode;
        }else if(selfDivCode.length() >= 4){
            Parent_Div_Code = selfDivCode.substring(0,4);
        }
        // Covers the case where the fragment became visible before its view existed:
        // setUserVisibleHint set isLoad but could not load yet.
        if (isLoad) {
            getRemoteData(Parent_Div_Code);
        }

        //地市选中
        myDiagramViewSHI.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                if(indexCode.length() > 4){
                    //判定为非最高区划 不做响应
                  return;
                }
                getRemoteData(indexCode);
            }
        });
        //县区选中
        myDiagramViewXIAN.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                if(indexCode.length() > 4){
                    //判定为非最高区划 不做响应
                    return;
                }
                getRemoteData(indexCode);
            }
        });
        //乡镇选中
        myDiagramViewXIANG.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                if(indexCode.length() > 4){
                    //判定为非最高区划 不做响应
                    return;
                }
                getRemoteData(indexCode);
            }
        });

        //村选中
        myDiagramViewCUN.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                if(indexCode.length() > 4){
                    //判定为非最高区划 不做响应
                    return;
                }
                getRemoteData(indexCode);
            }
        });

        return view;
    }

    //监听用户可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can arrive before onCreateView. In that case only isLoad is recorded, and the load
        // happens when the view is created.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isLoad = true;
            if (isInit) {
                // Every time the fragment becomes visible again, it reloads the default parent
                // code, replacing any division chosen earlier by tapping a diagram.
                getRemoteData(Parent_Div_Code);
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points at this fragment, so a newer
        // instance is not dropped.
        if(instance==this){
            instance=null;
        }
        isInit = false;
        // clear() unsubscribes every pending request, so no callback runs against the views of a
        // destroyed fragment. The composite itself stays usable.
        subscriptionList.clear();
    }

    /**
     * Collects one subscription per getRemoteData call. It is null until onCreateView, which is
     * why setUserVisibleHint checks isInit before loading.
     */
    CompositeSubscription subscriptionList;

    public void getRemoteData(String divCode) {
        // The dialog is shown on each call and dismissed in onError or at the end of onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // The request body is a list of two json-typed entries, userID and Parent_Div_Code, and
        // the latter carries divCode rather than the field of that name.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("FileType", "json");
        map3.put("FileName", "Parent_Div_Code");
        map3.put("FileBody", divCode);
        files.add(map);
        files.add(map3);
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the IO scheduler and its results arrive on the main thread, so the
        // callbacks can touch views and show toasts.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWaterLawProjectInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "服务器请求失败");
                        Log.e("错误：", e + "");
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // When "success" is true, "message" is an object holding the statistics.
                        // Otherwise it is text, which is appended to the toast.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject message = jsonObject.getJSONObject("message");
                            parseData(message);

                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败" + jsonObject.getString("message"));
                        }
                        // Dismissed on both branches, so a failed result also closes the loading
                        // dialog.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });

        // Registered so that onDestroy can cancel the request if it is still running.
        subscriptionList.add(subscription);
    }

    public void parseData(JSONObject message) {
        // Expects message.Patrol to hold the per-level totals and a ListPatrol array of
        // per-division rows.
        JSONObject Patrol = message.getJSONObject("Patrol");
        //得到总的 树图数据
        Map<String, Object> Patrol_map = new HashMap<>();
        Patrol_map.put("shiRiverCount",Patrol.getString("shiRiverCount"));
        Patrol_map.put("shiPlanCount",Patrol.getString("shiPlanCount"));
        Patrol_map.put("shiPatrolCount",Patrol.getString("shiPatrolCount"));
        Patrol_map.put("xianRiverCount",Patrol.getString("xianRiverCount"));
        Patrol_map.put("xianPlanCount",Patrol.getString("xianPlanCount"));
        Patrol_map.put("xianPatrolCount",Patrol.getString("xianPatrolCount"));
        Patrol_map.put("zhenRiverCount",Patrol.getString("zhenRiverCount"));
        Patrol_map.put("zhenPlanCount",Patrol.getString("zhenPlanCount"));
        Patrol_map.put("zhenPatrolCount",Patrol.getString("zhenPatrolCount"));
        Patrol_map.put("cunRiverCount",Patrol.getString("cunRiverCount"));
        Patrol_map.put("cunPlanCount",Patrol.getString("cunPlanCount"));
        Patrol_map.put("cunPatrolCount",Patrol.getString("cunPatrolCount"));
        // ListPatrol has one row per division, and that row feeds all four levels.
        JSONArray patrolDivProgress_list = Patrol.getJSONArray("ListPatrol");
        List<Map<String, Object>> mapListShi = new ArrayList<>();
        List<Map<String, Object>> mapListXian = new ArrayList<>();
        List<Map<String, Object>> mapListXiang = new ArrayList<>();
        List<Map<String, Object>> mapListCun = new ArrayList<>();
        // Each row yields one map per level, with the same code and name but counts from that
        // level's keys. For example, a row with shiPlanCount 5 and shiPatrolCount 3 becomes
        // {projectCount 5, reportCount 3} in mapListShi. Two rows produce two maps in each list,
        // and an empty array produces four empty lists.
        for (int i = 0; i < patrolDivProgress_list.size(); i++) {
            //市、县、乡、村各级的计划数与巡河数
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> map2 = new HashMap<>();
            Map<String, Object> map3 = new HashMap<>();
            Map<String, Object> map4 = new HashMap<>();
            map.put("code", patrolDivProgress_list.getJSONObject(i).getString("adminDivCode"));
            map.put("name", patrolDivProgress_list.getJSONObject(i).getString("adminDivName"));
            // getInteger yields null when the key is absent, so the diagram may receive a null
            // count.
            map.put("projectCount", patrolDivProgress_list.getJSONObject(i).getInteger("shiPlanCount"));
            map.put("reportCount", patrolDivProgress_list.getJSONObject(i).getInteger("shiPatrolCount"));

            map2.put("code", patrolDivProgress_list.getJSONObject(i).getString("adminDivCode"));
            map2.put("name", patrolDivProgress_list.getJSONObject(i).getString("adminDivName"));
            map2.put("projectCount", patrolDivProgress_list.getJSONObject(i).getInteger("xianPlanCount"));
            map2.put("reportCount", patrolDivProgress_list.getJSONObject(i).getInteger("xianPatrolCount"));

            map3.put("code", patrolDivProgress_list.getJSONObject(i).getString("adminDivCode"));
            map3.put("name", patrolDivProgress_list.getJSONObject(i).getString("adminDivName"));
            map3.put("projectCount", patrolDivProgress_list.getJSONObject(i).getInteger("zhenPlanCount"));
            map3.put("reportCount", patrolDivProgress_list.getJSONObject(i).getInteger("zhenPatrolCount"));

            map4.put("code", patrolDivProgress_list.getJSONObject(i).getString("adminDivCode"));
            map4.put("name", patrolDivProgress_list.getJSONObject(i).getString("adminDivName"));
            map4.put("projectCount", patrolDivProgress_list.getJSONObject(i).getInteger("cunPlanCount"));
            map4.put("reportCount", patrolDivProgress_list.getJSONObject(i).getInteger("cunPatrolCount"));
            mapListShi.add(map);
            mapListXian.add(map2);
            mapListXiang.add(map3);
            mapListCun.add(map4);
        }
        Patrol_map.put("mapListShi",mapListShi);
        Patrol_map.put("mapListXian",mapListXian);
        Patrol_map.put("mapListXiang",mapListXiang);
        Patrol_map.put("mapListCun",mapListCun);
        // The four list keys set just above are the only entries setData reads.
        setData(Patrol_map);
    }

    /**
     * Expects the four mapList keys to hold List<Map<String, Object>> values. The casts are
     * unchecked, so another type under those keys fails only when the diagram uses it. Each
     * diagram is hidden while its data source is swapped and shown again afterwards.
     */
    public void setData(Map<String, Object> dataMap) {

        //设置数据
        myDiagramViewSHI.setVisibility(View.GONE);
        myDiagramViewSHI.setDataSource((List<Map<String, Object>>) dataMap.get("mapListShi"));
        myDiagramViewSHI.setVisibility(View.VISIBLE);

        myDiagramViewXIAN.setVisibility(View.GONE);
        myDiagramViewXIAN.setDataSource((List<Map<String, Object>>) dataMap.get("mapListXian"));
        myDiagramViewXIAN.setVisibility(View.VISIBLE);

        myDiagramViewXIANG.setVisibility(View.GONE);
        myDiagramViewXIANG.setDataSource((List<Map<String, Object>>) dataMap.get("mapListXiang"));
        myDiagramViewXIANG.setVisibility(View.VISIBLE);

        myDiagramViewCUN.setVisibility(View.GONE);
        myDiagramViewCUN.setDataSource((List<Map<String, Object>>) dataMap.get("mapListCun"));
        myDiagramViewCUN.setVisibility(View.VISIBLE);
    }
}
