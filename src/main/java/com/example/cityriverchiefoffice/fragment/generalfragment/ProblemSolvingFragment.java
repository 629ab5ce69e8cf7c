/*
 * Loads and shows a summary of reported problems for one administrative division, with a diagram
 * of per-division bars, fetching from the server when the page becomes visible. setUserVisibleHint
 * and onCreateView share the isLoad and isInit flags, so the first request goes out only once the
 * views exist and the page is visible, whichever happens last. getRemoteData posts the user and
 * division code. parseData turns the reply into a map of totals plus a list of rows. setData then
 * writes the summary sentence and hands the rows to the diagram. Tapping a division in the diagram
 * repeats the request for it, and the arrow image folds and unfolds the summary text.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.text.DecimalFormat;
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
 * 水行政执法整治数据统计
 */
public class ProblemSolvingFragment extends Fragment {
    /**
     * Shared instance handed out by getInstance; it is created on the first call and the same
     * object is returned afterwards, until it is destroyed.
     */
    static public ProblemSolvingFragment instance = null;
    /**
     * Root view inflated in onCreateView and returned to the fragment host.
     */
    View view;
    @BindView(R.id.myDiagramRiver)
    MyDiagramView myDiagramView;

    @BindView(R.id.flagRiverLayout)
    RelativeLayout flagLayout;
    @BindView(R.id.riverTextView)
    TextView riverTextView;
    @BindView(R.id.plan)
    TextView planTv;
    @BindView(R.id.real)
    TextView realTv;
    @BindView(R.id.extendImage)
    ImageView extendImage;
    /**
     * animator1 turns the arrow image from 0 to 180 degrees when the summary is folded, and
     * animator2 turns it back on unfolding. Both are built in onCreateView, so myClick depends on
     * the view having been created.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    /**
     * True while the summary text is shown; it starts true because the text is visible after
     * inflation.
     */
    boolean isExtend = true;

    /**
     * All three are read from stored settings in onCreateView: userID is sent with every request,
     * selfDivCode becomes the starting Parent_Div_Code, and area is the place name printed in the
     * summary.
     */
    String userID = "";
    /**
     * Set only from selfDivCode in onCreateView, so each reload on becoming visible returns to the
     * user's own division even after a tap into another one.
     */
    String Parent_Div_Code = "";
    String area = "";
    String selfDivCode = ""; //行政区域代码

    /**
     * Holds each request subscription so onDestroy can cancel them all.
     */
    CompositeSubscription subscriptionList;

    /**
     * isLoad records that the page is currently visible, and isInit that the views and stored
     * settings are ready; a load needs both.
     */
    boolean isLoad = false;
    boolean isInit = false;

    int problemCount = 0; //问题总数
    int unHandleCount = 0; //未解决问题数
    int UnHandleCount3 = 0; //超三天未解决问题数

    /**
     * Lazily creates the shared instance; onDestroy resets it, so a call after destruction builds
     * a new fragment.
     */
    static public ProblemSolvingFragment getInstance(){
        if(instance == null){
           instance = new ProblemSolvingFragment();
        }
        return instance;
    }


    public ProblemSolvingFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_problem_solving, container, false);
        // Binding must come before any use of the annotated view fields, including the listener
        // registration below.
        ButterKnife.bind(ProblemSolvingFragment.this, view);

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        subscriptionList = new CompositeSubscription();
        // Set before the possible load below, so later visibility changes also send requests.
        isInit = true;
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        Parent_Div_Code = selfDivCode;
        // If the page was marked visible before its views existed, the load that
        // setUserVisibleHint deferred happens here.
        if(isLoad){
            getRemoteData(Parent_Div_Code);
        }

        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0, 180);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180, 0);
        animator2.setDuration(500);

        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int selectParentNumber, String selectParentName, String selectParentCode) {
                // Codes longer than six characters are ignored, so tapping such an entry neither
                // changes the place name nor sends a request; a code such as "123456" is loaded.
                if(selectParentCode.length() > 6) return;
                // The name is stored before the request so the summary written by setData names
                // the tapped division.
                area = selectParentName;
                getRemoteData(selectParentCode);
            }
        });

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. In that case isInit is still false, so only isLoad is
        // set and onCreateView sends the request.
        if(isVisibleToUser){
            isLoad = true;
            if(isInit){
                // Re-reading the stored city name discards any name taken from a tapped division,
                // matching the reload of the user's own code.
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        }else{
            isLoad = false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so destroying an older
        // fragment cannot drop a newer one.
        if(instance==this){
            instance=null;
        }
        isInit = false;
        // clear unsubscribes each pending request, so its onNext and onError no longer run after
        // destruction.
        subscriptionList.clear();
    }


    @OnClick(R.id.extendImage)
    void myClick(){
        // Folding starts the turn and hides the text, while unfolding shows the text and turns the
        // arrow back, so the arrow follows the current state.
        if(isExtend){
            isExtend = false;
            animator1.start();
            riverTextView.setVisibility(View.GONE);
        }else{
            isExtend = true;
            riverTextView.setVisibility(View.VISIBLE);
            animator2.start();
        }
    }



    /**
     * Shows a loading dialog and posts the user ID and areaCode as two JSON form parts to the
     * water law endpoint. onError and both branches of onNext dismiss the dialog.
     */
    public void getRemoteData(String areaCode) {
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());

        // For the two province codes in AppConfig, the summary uses a fixed province name instead
        // of the stored or tapped name.
        if (areaCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        } else if (areaCode.equals(AppConfig.GuangXiCode)) {
            area = "广西壮族自治区";
        }

        List<Map<String, Object>> listForm = new ArrayList<>(); //表单参数集合


        Map<String, Object> map1 = new HashMap<>(); //表单参数
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userID);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "Parent_Div_Code");
        map2.put("FileBody", areaCode);

        listForm.add(map1);
        listForm.add(map2);

        // Each map supplies the type, name and body of one multipart field for RetrofitUtil to
        // convert.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(listForm);

        ServiceAPI filesServer = RetrofitUtil.getRetrofit().create(ServiceAPI.class);

        // The request runs on the IO scheduler, and results are observed on the main thread
        // because the callbacks change views.
        Subscription rxSubscription = filesServer.getWaterLawProjectInfo(parts)  //使用上传含有文件的服务器
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "服务器请求失败");
                        Log.e("错误：", "" + e);
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // When success is false, message is read as text and shown; when true, it
                        // is an object passed to parseData.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject message = jsonObject.getJSONObject("message");
                            parseData(message);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        subscriptionList.add(rxSubscription);//避免RXJava内存泄漏
    }



    /**
     * Converts the reply into the map setData expects: three totals from the Problem object, and a
     * mapList with one row per entry in ListProble. Each row uses the keys code, name,
     * projectCount and reportCount read by MyDiagramView, filled here with a division's problem
     * count and unresolved count. An empty array gives an empty list.
     */
    public void parseData(JSONObject message){
        JSONObject problem = message.getJSONObject("Problem");
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("problemCount",problem.getInteger("problemCount")); //问题总数
        dataMap.put("unHandleCount",problem.getInteger("unHandleCount")); //未解决问题数
        dataMap.put("unHandleCount3",problem.getInteger("unHandleCount3")); //超3天未解决问题数

        JSONArray array = problem.getJSONArray("ListProble");
        List<Map<String, Object>> mapList = new ArrayList<>();
        for(int i = 0;i<array.size();i++){
            Map<String, Object> map = new HashMap<>();
            map.put("code",array.getJSONObject(i).getString("adminDivCode"));
            map.put("name",array.getJSONObject(i).getString("adminDivName"));
            map.put("projectCount",array.getJSONObject(i).getInteger("problemCount"));
            map.put("reportCount",array.getJSONObject(i).getInteger("unHandleCount"));
            mapList.add(map);
        }
        dataMap.put("mapList",mapList);
        setData(dataMap);

    }


    public void setData(Map<String,Object> dataMap){
        // The casts unbox the Integer values stored by parseData.
        problemCount = (int) dataMap.get("problemCount");
        unHandleCount = (int) dataMap.get("unHandleCount");
        UnHandleCount3 = (int) dataMap.get("unHandleCount3");
        // Stays "0.0" when there are no problems, which avoids dividing by zero.
        String rate = "0.0";
        if(problemCount > 0){
            // The rate is the share of resolved problems. With 40 problems and 10 unresolved, (40
            // - 10) / 40 * 100 gives 75, shown as "75.0". The float cast avoids integer division,
            // which would give 0 for any partial completion.
            float problemRate = (float) (problemCount - unHandleCount) / problemCount * 100;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            rate = decimalFormat.format(problemRate);
        }

        riverTextView.setText("截至本月，" + area + " 共上报问题" + problemCount + "个，未解决的问题数" + unHandleCount + "个， 超三天未解决问题数" + UnHandleCount3 + "个， 完成率为" + rate + "%");
        // The two diagram series are labelled as the problem total and the unresolved count, which
        // parseData stored under projectCount and reportCount.
        planTv.setText("问题总数（个）");
        realTv.setText("未解决问题数（个）");
        flagLayout.setVisibility(View.VISIBLE);
        // The diagram is hidden while its data source is replaced, then shown again.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource((List<Map<String, Object>>) dataMap.get("mapList"));
        myDiagramView.setVisibility(View.VISIBLE);
    }


}
