/*
 * Loads and shows, for one administrative division, the progress of one project type: clearing
 * encroached waters and shorelines, illegal sand mining and similar works. The isLoad and isInit
 * flags make the first request wait until the views exist and the page is visible. getRemoteData
 * posts the user and division code, then copies the matching entry of the reply into the totals
 * fields and a list of per-division rows. setData turns the totals into two completion rates,
 * writes a summary sentence and passes the rows to the diagram. Tapping a division reloads for it,
 * and the arrow image folds and unfolds the summary text.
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
 * 清洁整治数据统计
 */
public class RenovateFragment extends Fragment {
    /**
     * Shared instance handed out by getInstance; it is created on the first call and reused
     * afterwards, until it is destroyed.
     */
    static public RenovateFragment instance = null;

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
     * Root view inflated from the diagram layout and returned to the host.
     */
    View view;
    /**
     * animator1 turns the arrow image to 180 degrees on folding, and animator2 turns it back to 0
     * on unfolding. Both exist only after onCreateView.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    /**
     * isExtend tracks whether the summary text is shown, isInit means the views and stored
     * settings are ready, and isLoad means the page is currently visible.
     */
    boolean isExtend = true;
    boolean isInit = false;
    boolean isLoad = false;

    String userID = ""; //账户ID
    /**
     * Set only in onCreateView, so a reload on becoming visible uses the user's own division
     * rather than one tapped in the diagram.
     */
    String Parent_Div_Code = ""; //区域代码
    String area = ""; //行政区域
    String selfDivCode = "";

    /**
     * Collects request subscriptions; onDestroy clears it so no callback reaches a destroyed
     * fragment.
     */
    CompositeSubscription subscriptionList;

    /**
     * Totals copied from the matching reply entry and read by setData. They persist between
     * requests, so a reply without a matching entry leaves the previous values in place.
     */
    int PlanFunc = 0;
    int RealFunc = 0;
    int ExtendPlanClean = 0;
    int ExtendRealClean = 0;
    int ProjectCountClean = 0;
    /**
     * Completion rates as formatted text; setData resets both before recomputing.
     */
    String rateStringClean = "0.0";
    String rateFunc = "0.0";


    /**
     * Lazily creates the shared instance, which onDestroy resets.
     */
    static public RenovateFragment getInstance(){
        if(instance == null){
            instance = new RenovateFragment();
        }
        return instance;
    }


    public RenovateFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_river_demarcation, container, false);
        // Created before the possible load below, because getRemoteData adds its subscription to
        // it.
        subscriptionList = new CompositeSubscription();
        // Binding must come before the labels are set on planTv and realTv.
        ButterKnife.bind(RenovateFragment.this, view);

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC); //行政区域代码
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        // The two series are labelled as planned and accumulated investment, matching the
        // Plan_Fund and Year_Fund values put into each row.
        planTv.setText("计划投资额（万）");
        realTv.setText("累计投资额（万）");
        isInit = true;
        Parent_Div_Code = selfDivCode;
        // Runs the load that setUserVisibleHint deferred when the page became visible before its
        // views existed.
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
                // Codes longer than six characters are ignored, so only entries with codes such as
                // "123456" start a request for that division.
                if(selectParentCode.length() > 6) return;
                // Stored first so the summary names the tapped division.
                area = selectParentName;
                getRemoteData(selectParentCode);
            }
        });

        return view;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. In that case only isLoad is set, and onCreateView
        // sends the request.
        if(isVisibleToUser){
            isLoad = true;
            if(isInit){
                // Resets the place name to the stored city, matching the reload of the user's own
                // code.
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
        // Leaves a newer shared instance in place when an older fragment is destroyed.
        if(instance==this){
            instance=null;
        }
        isInit = false;
        subscriptionList.clear(); //避免RXJava内存泄漏
    }



    @OnClick(R.id.extendImage)
    void myClick(){
        // Folding starts the turn and hides the text, while unfolding shows the text and turns the
        // arrow back.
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
     * Posts the user ID and areaCode as JSON form parts to the line protection endpoint while a
     * loading dialog is shown. onError and both branches of onNext dismiss the dialog.
     */
    public void getRemoteData(String areaCode) {
        // The two province codes from AppConfig get a fixed province name in the summary.
        if (areaCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        } else if (areaCode.equals(AppConfig.GuangXiCode)) {
            area = "广西壮族自治区";
        }
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());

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

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(listForm);
        ServiceAPI filesServer = RetrofitUtil.getRetrofit().create(ServiceAPI.class);

        // The request runs on the IO scheduler and the callbacks on the main thread, where they
        // update views.
        Subscription rxSubscription = filesServer.getLineProtectProjectInfo(parts)  //使用上传含有文件的服务器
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
                        // On success, message is an array of per-project-type entries; otherwise
                        // it is text shown to the user.
                        if (jsonObject.getBoolean("success")) {
                            List<Map<String, Object>> list = new ArrayList<>();
                            JSONArray array = jsonObject.getJSONArray("message");
                            for(int i=0;i<array.size();i++){
                                // Only entries whose type name contains this phrase are used. If
                                // several match, the totals come from the last one, while the rows
                                // of all of them go into the same list. If none match, the list
                                // stays empty.
                                if(array.getJSONObject(i).getString("Project_Type_Name").contains("清理整治侵占水域岸线、非法采砂等工程")){
                                    ExtendPlanClean = array.getJSONObject(i).getInteger("ExtendPlan"); //计划拆除面积（平方米）
                                    ExtendRealClean = array.getJSONObject(i).getInteger("ExtendReal"); //累计完成拆除面积（平方米）
                                    ProjectCountClean = array.getJSONObject(i).getInteger("ProjectCount"); //项目总数
                                    PlanFunc = array.getJSONObject(i).getInteger("PlanFunc");// 计划总投资额（万元）
                                    RealFunc = array.getJSONObject(i).getInteger("RealFunc"); //累计完成投资额(万元)
                                    JSONArray listProgress = array.getJSONObject(i).getJSONArray("ListDivProgress");
                                    for(int j=0;j<listProgress.size();j++){
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", listProgress.getJSONObject(j).getString("Admin_Div_Name"));
                                        map.put("code", listProgress.getJSONObject(j).getString("Admin_Div_Code"));
                                        // getIntValue gives 0 for a missing value, so a division
                                        // without figures still gets a row.
                                        map.put("projectCount",listProgress.getJSONObject(j).getIntValue("Plan_Fund")); //计划总投资
                                        map.put("reportCount",listProgress.getJSONObject(j).getIntValue("Year_Fund")); //累计总投资
                                        list.add(map);
                                    }
                                }
                            }
                            // Called on each successful reply, even when no entry matched.
                            setData(list);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        subscriptionList.add(rxSubscription);
    }


    /**
     * Computes two completion rates from the totals fields, writes the summary and gives mapList
     * to the diagram. A rate stays "0.0" when its plan is zero, which avoids dividing by zero.
     */
    public void setData( List<Map<String, Object>> mapList) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        rateFunc = "0.0";
        rateStringClean = "0.0";
        if (ExtendPlanClean > 0) {
            // For 1500 of 2000 square metres, 1500 / 2000 * 100 gives 75, shown as "75.0". Casting
            // to float first keeps integer division from truncating the result to 0.
            float rateClean = (float) ExtendRealClean / ExtendPlanClean * 100;
            rateStringClean = decimalFormat.format(rateClean);
        }
        if (PlanFunc > 0) {
            // The same formula applies to investment: 120 of 300 gives "40.0".
            float rateTemp = (float) RealFunc / PlanFunc * 100;
            rateFunc = decimalFormat.format(rateTemp);
        }


        riverTextView.setText("截至本月，" + area +
                " 全区域内清理整治项目 " + ProjectCountClean
                + "个， 计划拆除面积 " + ExtendPlanClean +
                " 平方米， 累计完成拆除面积 " + ExtendRealClean
                + " 平方米，完成率为" + rateStringClean +
                "%，计划投资额度 " + PlanFunc
                + "万元，累计投资额度 " + RealFunc
                + "万元，完成率为" + rateFunc + "%");

        flagLayout.setVisibility(View.VISIBLE);
        // Hidden while the data source is replaced, then shown again.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(mapList);
        myDiagramView.setVisibility(View.VISIBLE);
    }

}
