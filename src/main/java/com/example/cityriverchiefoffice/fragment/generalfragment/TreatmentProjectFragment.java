/*
 * Shows investment progress for treatment projects on waters worse than Class V in an
 * administrative division. It posts the user id and a division code, then reads the project count,
 * the planned investment and the completed investment. It adds one diagram entry per child
 * division with that division's planned fund and annual fund. A fetch runs once the view is bound
 * and the fragment is visible, whichever of onCreateView and setUserVisibleHint comes last.
 * Tapping a child division reloads for it, the extend image folds or unfolds the summary text, and
 * onDestroy clears the static instance and cancels pending requests.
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

public class TreatmentProjectFragment extends Fragment {
    /**
     * Lazily created shared instance; onDestroy clears it only when it still refers to the
     * fragment being destroyed.
     */
    public static TreatmentProjectFragment instance = null;
    /**
     * isExtend starts true, so the first tap rotates the arrow to 180 degrees and hides the
     * summary text, and the next tap shows the text and rotates the arrow back. animator1 and
     * animator2 are built in onCreateView.
     */
    @OnClick(R.id.extendImage)
    void myClick(){
        if(isExtend) {
            isExtend = false;
            animator1.start();
            projectTextView.setVisibility(View.GONE);
        }
        else{
            isExtend= true;
            projectTextView.setVisibility(View.VISIBLE);
            animator2.start();
        }

    }
    ObjectAnimator animator1,animator2;
    public static TreatmentProjectFragment getInstance() {
        if (instance == null) {
            instance = new TreatmentProjectFragment();
        }
        return instance;
    }
    @BindView(R.id.myDiagramProject)
    MyDiagramView myDiagramView;
    @BindView(R.id.flagProjectLayout)
    RelativeLayout flagProjectLayout;
    @BindView(R.id.extendImage)
    ImageView extendImage;
    @BindView(R.id.projectTextView)
    TextView projectTextView;
    @BindView(R.id.planTv)
    TextView planTv;
    @BindView(R.id.realTv)
    TextView realTv;

    View view;
    CompositeSubscription subscriptionList;
    /**
     * isInit marks bound views and isLoad marks visibility; whichever of onCreateView and
     * setUserVisibleHint sets the second flag starts the fetch.
     */
    boolean isInit = false;
    boolean isLoad = false;
    String userId = "";
    String Parent_Div_Code = "";
    String area = "";//文本描述
    String selfDivCode="";
    /**
     * One formatter is used both to round the amounts to one decimal and to print the rate.
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Planned and completed investment, stored after rounding to one decimal; BadVFunc is the
     * denominator of the rate.
     */
    float BadVFunc = 0;
    float BadVGoodFunc = 0;
    int BadVCount = 0;
    String rateString = "0.0";
    boolean isExtend = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_treatmentproject,container,false);
        ButterKnife.bind(this,view);
        subscriptionList = new CompositeSubscription();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        animator1 = ObjectAnimator.ofFloat(extendImage,"rotation",0f,180);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage,"rotation",180,0f);
        animator2.setDuration(500);
        isInit = true;
        // Assigned only here, so later visibility changes reload the user's own division rather
        // than a child division that was tapped.
        Parent_Div_Code = selfDivCode;
        if(isLoad){
            getRemoteData(Parent_Div_Code);
        }
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String string, String code) {
                if(code.length()>6){//禁止点击村一级
                    return;
                }
                // The tapped name becomes the label for the next summary. The code drives the
                // request, but Parent_Div_Code stays unchanged.
                area = string;
                getRemoteData(code);
            }
        });

        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isLoad = true;
            if(isInit) {
                // Restores the stored city name as the label before reloading the user's own
                // division.
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        }
        else
            isLoad = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        if (instance == this) {
            instance = null;
        }
        // Clearing the composite unsubscribes any request still running, so its callbacks do not
        // run after destruction.
        subscriptionList.clear();
    }

    public void getRemoteData(String code){
        // Province codes replace the label with the province name; other codes keep the name set
        // by the caller.
        if(code.equals(AppConfig.ZheJiangCODE)){//浙江
            area="浙江省";
        }
        else if(code.equals(AppConfig.GuangXiCode)){//广西
            area="广西壮族自治区";
        }
        // Shows a loading dialog, which is dismissed either by onError or at the end of onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Two JSON multipart parts carry the user id and the parent division code.
        List<Map<String,Object>> list = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("FileType","json");
        map.put("FileName","userID");
        map.put("FileBody",userId);
        Map<String,Object> map2 = new HashMap<>();
        map2.put("FileType","json");
        map2.put("FileName","Parent_Div_Code");
        map2.put("FileBody",code);
        list.add(map);
        list.add(map2);
        final List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
        // The request runs on an IO thread, and its result is handled on the main thread.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getDivisionsBadWaterProgressList(parts)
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
                    public void onNext(JSONObject result) {
                        if (result.getBoolean("success")) {
                            List<Map<String,Object>> riverList = new ArrayList<>();
                            JSONObject result1 = result.getJSONObject("message");
                            BadVCount = result1.getInteger("BadVCount");
                            // Each amount is rounded by formatting it with one decimal and parsing
                            // it back. For example, 1234.567 becomes the text 1234.6 and then the
                            // float 1234.6, so the summary prints the rounded value.
                            double value1 = result1.getDouble("BadVFunc");
                            String newValue1 = df.format(value1);
                            BadVFunc = Float.parseFloat(newValue1);
                            double value2 = result1.getDouble("BadVGoodFunc");
                            String newValue2 = df.format(value2);
                            BadVGoodFunc = Float.parseFloat(newValue2);
                            JSONArray lists = result1.getJSONArray("ListBadV");

                            for(int i = 0;i<lists.size();i++){
                                // Each child division maps its name and code, plus Plan_Fund under
                                // projectCount and Year_Fund under reportCount. getIntValue
                                // returns whole numbers and reads a missing field as 0.
                                Map<String,Object> map = new HashMap<>();
                                map.put("name",lists.getJSONObject(i).getString("Admin_Div_Name"));
                                map.put("code",lists.getJSONObject(i).getString("Admin_Div_Code"));
                                map.put("projectCount",lists.getJSONObject(i).getIntValue("Plan_Fund"));
                                map.put("reportCount",lists.getJSONObject(i).getIntValue("Year_Fund"));
                                riverList.add(map);
                            }
                            setData(riverList);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败" + result.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Registered so that onDestroy can cancel it.
        subscriptionList.add(subscription);
    }
    public void setData(List<Map<String,Object>> riverList){
        // A zero planned total leaves the rate at 0.0. Example: 25.0 completed out of 100.0
        // planned gives 25.0/100.0*100 = 25, printed as 25.0.
        rateString = "0.0";
        if(BadVFunc!=0) {
            float rate = BadVGoodFunc / BadVFunc * 100;
            rateString = df.format(rate);
        }
        projectTextView.setText("截至本月，"+area + "全区域内劣五类治理项目" + BadVCount + "个，计划总投资 " + BadVFunc + " 万元，" +
                "累计完成投资 " + BadVGoodFunc + " 万元， " +
                "完成率为"+rateString+"%");

        flagProjectLayout.setVisibility(View.VISIBLE);
        // The column captions are set to planned and cumulative investment each time data arrives.
        planTv.setText("计划投资额");
        realTv.setText("累计投资额");
        // The diagram is hidden while its data source is swapped and then shown again.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(riverList);
        myDiagramView.setVisibility(View.VISIBLE);

    }
}
