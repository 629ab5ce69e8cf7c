/*
 * Shows investment progress for one pollution-control project category within an administrative
 * division. It posts the user ID and a division code as multipart JSON parts and turns the reply
 * into a list of per-category maps. setData then picks the category that matches the typeModule
 * argument and uses it to fill a summary sentence and a sector diagram of child divisions. Loading
 * starts only once the views are bound and the fragment is visible, which isInit and isLoad track.
 * Tapping a sector reloads data for that child division, and request subscriptions collect in
 * subscriptionList until onDestroy clears it.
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
 * 工业污染管理
 */
public class IndustrialManagerFragment extends Fragment {
    /**
     * These fields are filled by IndustrialManagerFragment_ViewBinding when ButterKnife.bind runs
     * in onCreateView, so each id must exist in fragment_industrial_manager or binding fails.
     */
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
     * True while the summary text is shown; myClick flips it and picks which of the two rotations
     * to run.
     */
    boolean isExtend = true;//判断是否展开
    /**
     * animator1 turns extendImage from 0 to 180 degrees on collapse, and animator2 turns it back
     * on expand, each over 500 ms.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;

    /**
     * A load needs both flags: isLoad follows the visibility hint and isInit is set once views are
     * bound, so whichever of setUserVisibleHint and onCreateView runs second starts the request.
     */
    boolean isLoad = false;//是否可加载
    boolean isInit = false;//是否初始化

    String userID = "";
    /**
     * Holds the user's own division code; sector clicks pass child codes straight to getRemoteData
     * without storing them here, so the next visibility change reloads the user's own division.
     */
    String Parent_Div_Code = "";
    String area = "";
    String selfDivCode = "";

    /**
     * Scratch fields: onNext overwrites them once per category, so after its loop they hold the
     * last entry's numbers, which is why setData reads them again from the matched map.
     */
    int PlanFunc = 0;
    int RealFunc = 0;
    int ProjectCount = 0;
    int ExtendPlan =0 ;
    int ExtendReal = 0;
    /**
     * Chooses which project category setData displays, compared against fixed module names such as
     * "工业治理".
     */
    String typeModule ="";
    CompositeSubscription subscriptionList;
    View view;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收模块名称
        Bundle bundle = getArguments();
        // Without an arguments bundle, typeModule stays empty and no branch in setData ever
        // matches, so the text and diagram are never filled.
        if (bundle != null) {
            typeModule = bundle.getString("typeModule");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_industrial_manager, container, false);
        //绑定初始化
        ButterKnife.bind(this, view);
        subscriptionList = new CompositeSubscription();
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        //展开折叠动画
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);
        //默认为登陆用户所在城市层级
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        // isInit is set before the isLoad check, so a fragment that is already visible loads at
        // once and later visibility hints can load too.
        isInit = true;
        Parent_Div_Code = selfDivCode;
        if (isLoad)
            getRemoteData(Parent_Div_Code);
        //扇形图item点击事件
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            // Only codes of six characters or fewer trigger a reload; area is set first so the
            // summary names the clicked division, while Parent_Div_Code keeps the user's own code.
            @Override
            public void onItemSelect(int position, String name, String code) {
                //只加载一层级图，故code符合规则的点击才有效
                if (code.length() > 6)
                    return;
                //显示点击的地区名称和加载新的数据
                area = name;
                getRemoteData(code);
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible again, area is reset to the city name and the
        // user's own division is reloaded, dropping any drilled-down view.
        if (isVisibleToUser) {
            isLoad = true;
            if (isInit) {
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        } else {
            isLoad = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending requests so their callbacks cannot touch views of a
        // destroyed fragment, and resetting isInit stops later visibility hints from starting a
        // load.
        subscriptionList.clear();
        isInit = false;

    }

    @OnClick(R.id.extendImage)
    void myClick() {
        if (isExtend) {
            isExtend = false;
            animator1.start();
            riverTextView.setVisibility(View.GONE);//隐藏文字框
        } else {
            isExtend = true;
            riverTextView.setVisibility(View.VISIBLE);//显示文字框
            animator2.start();
        }
    }

    /**
     * 根据地区编码刷新UI
     *
     * @param Parent_Div_Code
     */
    public void getRemoteData(String Parent_Div_Code) {

        // The parameter shadows the field of the same name, so the field is not changed here; for
        // the two province codes area is overwritten, otherwise it keeps what the caller set.
        if (Parent_Div_Code.equals(AppConfig.ZheJiangCODE))
            area = "浙江省";
        else if (Parent_Div_Code.equals(AppConfig.GuangXiCode))
            area = "广西壮族自治区";
        // The dialog stays up until onError or the end of onNext dismisses it.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Each map becomes one multipart part, giving two parts: userID and Parent_Div_Code, both
        // typed as json.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userID);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "Parent_Div_Code");
        map2.put("FileBody", Parent_Div_Code);
        files.add(map1);
        files.add(map2);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the io scheduler and results arrive on the main thread, which the
        // view updates in onNext and onError require.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWaterStainProjectInfo(parts).subscribeOn(Schedulers.io())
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
                    public void onNext(JSONObject object) {
                        // On success, "message" is an array with one object per project category;
                        // each is copied into a map that setData later searches by projectType.
                        if (object.getBoolean("success")) {
                            List<Map<String, Object>> DataSource = new ArrayList<>();
                            JSONArray message = object.getJSONArray("message");
                            for (int i = 0; i < message.size(); i++) {
                                String name = message.getJSONObject(i).getString("Project_Type_Name");
                                PlanFunc = message.getJSONObject(i).getInteger("PlanFunc");
                                RealFunc = message.getJSONObject(i).getInteger("RealFunc");
                                ProjectCount = message.getJSONObject(i).getInteger("ProjectCount");
                                ExtendPlan = message.getJSONObject(i).getInteger("ExtendPlan");
                                ExtendReal = message.getJSONObject(i).getInteger("ExtendReal");
                                Map<String, Object> map = new HashMap<>();
                                map.put("projectType", name);
                                //总投资
                                map.put("PlanFunc",PlanFunc );
                                //完成投资
                                map.put("RealFunc",RealFunc );
                                //总个数
                                map.put("ProjectCount",ProjectCount );
                                //计划治理
                                map.put("ExtendPlan",ExtendPlan );
                                //完成治理
                                map.put("ExtendReal",ExtendReal );

                                // Child divisions for the sector diagram: projectCount and
                                // reportCount carry Plan_Fund and Year_Fund, and getIntValue
                                // yields 0 where a field is absent.
                                JSONArray array = message.getJSONObject(i).getJSONArray("ListDivProgress");
                                List<Map<String, Object>> mapList = new ArrayList<>();
                                for (int j = 0; j < array.size(); j++) {
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("name",array.getJSONObject(j).getString("Admin_Div_Name"));
                                    map1.put("code",array.getJSONObject(j).getString("Admin_Div_Code"));
                                    map1.put("projectCount", array.getJSONObject(j).getIntValue("Plan_Fund"));
                                    map1.put("reportCount", array.getJSONObject(j).getIntValue("Year_Fund"));
                                    mapList.add(map1);
                                }
                                map.put("mapList",mapList);
                                DataSource.add(map);
                            }
                            //按模块匹配数据源中投资项目类别
                            setData(DataSource);

                        } else {
                            // On failure, the server's message text is appended to the toast and
                            // no view is updated.
                            ToastUtil.show(getActivity(), "请求数据失败" + object.getString("message"));
                        }
                        // The dismissal sits outside the if, so the dialog closes in both the
                        // success and failure branches.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Keeping the subscription lets onDestroy cancel it.
        subscriptionList.add(subscription);
    }

    /**
     * 根据数据源显示对应的界面,并按模块匹配投资项目类别
     */
    public void setData(List<Map<String, Object>> DataSource) {
        // Scans for the first category that matches typeModule, fills the views from it and
        // returns; if none matches, the screen keeps its previous content. For example, "设施建设"
        // matches only "污水处理等基础设施建设工程".
        for(Map<String, Object> map : DataSource ){
            if(map.get("projectType").equals("工业污染治理工程") && typeModule.equals("工业治理")){
                ProjectCount = (int) map.get("ProjectCount");//总个数
                PlanFunc = (int) map.get("PlanFunc");//总投资
                RealFunc = (int) map.get("RealFunc");//完成投资
                // The default "0.0" covers PlanFunc of zero and avoids dividing by it.
                String result ="0.0";
                if(PlanFunc>0){
                    // The float cast makes the division fractional; with ints, 150 / 400 would
                    // give 0, while here it gives 0.375, then 37.5, formatted as "37.5".
                    float rate =  (( float ) RealFunc / PlanFunc)*100 ;
                    DecimalFormat df = new DecimalFormat("0.0");
                    result = df.format(rate);
                }
                riverTextView.setText("截至本月，" + area + " 共上报工业污染治理项目" + (int) ProjectCount + "个，" + " 计划总投资" +(int)PlanFunc+ "万元，"+ " 累计完成投资" + (int)RealFunc + "万元，"  + " 完成率为" +result + "%");
                planTv.setText("计划投资额（万）");//扇形图左上方文字修改
                realTv.setText("累计投资额（万）");//扇形图右上方文字修改
                flagLayout.setVisibility(View.VISIBLE);//显示标志文字框
                myDiagramView.setVisibility(View.GONE);//隐藏扇形图，再显示，刷新
                myDiagramView.setDataSource( (List<Map<String, Object>>) map.get("mapList"));//加载数据源
                myDiagramView.setVisibility(View.VISIBLE);
                return ;
            }else if(map.get("projectType").equals("污水处理等基础设施建设工程")  && typeModule.equals("设施建设")){
                ProjectCount = (int) map.get("ProjectCount");//总个数
                PlanFunc = (int) map.get("PlanFunc");//总投资
                RealFunc = (int) map.get("RealFunc");//完成投资
                String result ="0.0";
                if(PlanFunc>0){
                    float rate =  (( float ) RealFunc / PlanFunc)*100 ;
                    DecimalFormat df = new DecimalFormat("0.0");
                    result = df.format(rate);
                }
                riverTextView.setText("截至本月，" + area + " 区域内共上报污水处理类项目" + (int) ProjectCount + "个，" + " 计划总投资" +(int)PlanFunc+ "万元，"+ " 累计完成投资" + (int)RealFunc + "万元，"  + " 完成率为" +result + "%");
                planTv.setText("计划投资额（万）");//扇形图左上方文字修改
                realTv.setText("累计投资额（万）");//扇形图右上方文字修改
                flagLayout.setVisibility(View.VISIBLE);//显示标志文字框
                myDiagramView.setVisibility(View.GONE);//隐藏扇形图，再显示，刷新
                myDiagramView.setDataSource( (List<Map<String, Object>>) map.get("mapList"));//加载数据源
                myDiagramView.setVisibility(View.VISIBLE);
                return ;
            }else if(map.get("projectType").equals("农业面源污染治理工程")  && typeModule.equals("农业治理")){
                ProjectCount = (int) map.get("ProjectCount");//总个数
                PlanFunc = (int) map.get("PlanFunc");//总投资
                RealFunc = (int) map.get("RealFunc");//完成投资
                String result ="0.0";
                if(PlanFunc>0){
                    float rate =  (( float ) RealFunc / PlanFunc)*100 ;
                    DecimalFormat df = new DecimalFormat("0.0");
                    result = df.format(rate);
                }
                riverTextView.setText("截至本月，" + area + " 区域内共上报农业面源污染治理项目" + (int) ProjectCount + "个，" + " 计划总投资" +(int)PlanFunc+ "万元，"+ " 累计完成投资" + (int)RealFunc + "万元，"  + " 完成率为" +result + "%");
                planTv.setText("计划投资额（万）");//扇形图左上方文字修改
                realTv.setText("累计投资额（万）");//扇形图右上方文字修改
                flagLayout.setVisibility(View.VISIBLE);//显示标志文字框
                myDiagramView.setVisibility(View.GONE);//隐藏扇形图，再显示，刷新
                myDiagramView.setDataSource( (List<Map<String, Object>>) map.get("mapList"));//加载数据源
                myDiagramView.setVisibility(View.VISIBLE);
                return ;
            }else if(map.get("projectType").equals("水产养殖污染治理工程")  && typeModule.equals("水产治理")){
                ProjectCount = (int) map.get("ProjectCount");//总个数
                PlanFunc = (int) map.get("PlanFunc");//总投资
                RealFunc = (int) map.get("RealFunc");//完成投资
                // This branch also reads ExtendPlan and ExtendReal, giving a second rate for
                // treated area: ExtendReal 30 over ExtendPlan 40 gives "75.0".
                ExtendPlan = (int) map.get("ExtendPlan");//计划治理
                ExtendReal = (int) map.get("ExtendReal");//完成治理
                String result ="0.0";
                String result1 ="0.0";
                // One formatter serves both rates; each result keeps "0.0" when its divisor is not
                // positive.
                DecimalFormat df = new DecimalFormat("0.0");
                if(PlanFunc>0){
                    float rate = (( float ) RealFunc / PlanFunc)*100 ;
                    result = df.format(rate);
                }
                if(ExtendPlan>0){
                    float rate1 = (( float ) ExtendReal/ ExtendPlan)*100 ;
                    result1 = df.format(rate1);
                }

                riverTextView.setText("截至本月，" + area + " 区域内共上报水产养殖类治理项目" + (int) ProjectCount + "个，" + " 计划治理" + (int)ExtendPlan + "亩，"+"实际累计治理"+(int)ExtendReal+"亩，"+"完成率" +result1+" %，" + "计划总投资" +(int)PlanFunc+ "万元，"+ " 累计完成投资" + (int)RealFunc + "万元，"  + " 完成率为" +result + "%");

                planTv.setText("计划投资额（万）");//扇形图左上方文字修改
                realTv.setText("累计投资额（万）");//扇形图右上方文字修改
                flagLayout.setVisibility(View.VISIBLE);//显示标志文字框
                myDiagramView.setVisibility(View.GONE);//隐藏扇形图，再显示，刷新
                myDiagramView.setDataSource( (List<Map<String, Object>>) map.get("mapList"));//加载数据源
                myDiagramView.setVisibility(View.VISIBLE);
                return ;
            }
        }
    }
}
