/*
 * Shows a summary of river and lake boundary demarcation projects for one administrative division:
 * a sentence of totals and a per-division diagram. Data loads only when the views are bound
 * (isInit) and the page is visible (isLoad), so whichever of onCreateView or setUserVisibleHint
 * runs second starts the request. getRemoteData posts the user and division codes. Its onNext
 * resets the totals, reads the entry for the demarcation type and passes the per-division rows to
 * setData, which formats the two rates, writes the sentence and fills the diagram. Tapping a
 * diagram item reloads for that division, and the arrow image folds or unfolds the sentence.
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

public class RiverDemarcationFragment extends Fragment {
    View view;
    /**
     * onDestroy clears this only while it still points to this object, so a newer instance stays
     * cached.
     */
    public static RiverDemarcationFragment instance=null;
    /**
     * One shared instance, created on the first call and reused until it is destroyed.
     */
    public static RiverDemarcationFragment getInstance(){
        if(instance==null){
            instance=new RiverDemarcationFragment();
        }
        return instance;
    }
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
    /**
     * True while the summary sentence is shown; myClick flips it and picks the matching rotation.
     */
    boolean isExtend=true;
    @BindView(R.id.extendImage)
    ImageView extendImage;
    /**
     * Collects every request made by getRemoteData so that onDestroy can unsubscribe them
     * together.
     */
    CompositeSubscription subscriptionList;
    boolean isInit=false;
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    /**
     * Holds the latest visibility hint, so onCreateView starts a load only if the page was already
     * visible.
     */
    boolean isLoad=false;
    String userID="";
    /**
     * Division loaded on creation and each time the page becomes visible. It is set to the user's
     * own division, and drilling into the diagram does not change it.
     */
    String Parent_Div_Code="";
    String area="";
    String selfDivCode="";
    /**
     * Totals of the matching reply entry; onNext sets them back to zero before each parse.
     */
    int ExtendPlanProtect=0;
    int ExtendRealProtect=0;
    int ProjectCountProtect=0;
    int PlanFunc=0;
    int RealFunc=0;
    /**
     * Rate texts shown last; setData sets both back to "0.0" before computing them again.
     */
    String rateStringProtect="0.0";
    String retaFunc="0.0";
    /**
     * One formatter with one decimal place, shared by both rates.
     */
    DecimalFormat df=new DecimalFormat("0.0");
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // This is the same layout the construction page inflates, so both fragments bind the same
        // ids.
        view=inflater.inflate(R.layout.fragment_river_demarcation,container,false);
        //初始化
        subscriptionList=new CompositeSubscription();
        // Binding has to come before the captions and animators below, which use the bound fields.
        ButterKnife.bind(this,view);
        userID= (String) WYObject.getObject(getActivity(),AppConfig.PERSONID);
        selfDivCode= (String) WYObject.getObject(getActivity(),AppConfig.ADBC);
        planTv.setText("计划投资额（万）");
        realTv.setText("累计投资额（万）");
        // Two 500 ms rotations of the arrow: 0° to 180° when folding and 180° back to 0° when
        // unfolding.
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0F, 180F);
        animator1.setDuration(500);
        animator2= ObjectAnimator.ofFloat(extendImage, "rotation", 180F, 0F);
        animator2.setDuration(500);
        // Read before isInit is set, so the load held back below already has the stored city name.
        area= (String) WYObject.getObject(getActivity(),AppConfig.ADBCCITYNAME);
        isInit=true;
        Parent_Div_Code=selfDivCode;
        // If the page became visible before its views existed, the load held back then starts
        // here.
        if(isLoad){
            getRemoteData(Parent_Div_Code);
        }
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // Codes longer than six characters are ignored. A six-character code reloads the
                // page, and a nine-character code does nothing.
                if(indexCode.length()>6){
                    return;
                }
                // The tapped item's name becomes the subject of the sentence, unless getRemoteData
                // replaces it for a province code.
                area=indexString;
                getRemoteData(indexCode);
            }
        });
        return view;
    }
    @OnClick(R.id.extendImage)
    void myClick(){
        if(isExtend){
            isExtend=false;
            animator1.start();
            riverTextView.setVisibility(View.GONE);
        }else {
            isExtend=true;
            riverTextView.setVisibility(View.VISIBLE);
            animator2.start();

        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            isLoad=true;
            // Each time the page becomes visible after creation, it rereads the area name and
            // reloads the user's own division, which drops any drill-down.
            if(isInit){
                area= (String) WYObject.getObject(getActivity(),AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        }else {
            isLoad=false;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit=false;
        if(instance==this){
            instance=null;
        }
        // Unsubscribes pending requests so their callbacks do not reach the views of a destroyed
        // fragment.
        subscriptionList.clear();
    }
    public void getRemoteData(String divCode){
        // Only the two province codes get a fixed area name; any other code keeps the name the
        // caller set.
        if(divCode.equals(AppConfig.ZheJiangCODE)){
            area="浙江省";
        }else if(divCode.equals(AppConfig.GuangXiCode)){
            area="广西壮族自治区";
        }
        // One loading dialog per request, dismissed in onError or at the end of onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // The request body has two json parts, userID and Parent_Div_Code, which RetrofitUtil
        // turns into multipart parts.
        List<Map<String,Object>> files=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("FileType","json");
        map.put("FileName","userID");
        map.put("FileBody",userID);
        Map<String,Object> map3=new HashMap<>();
        map3.put("FileType","json");
        map3.put("FileName","Parent_Div_Code");
        map3.put("FileBody",divCode);
        files.add(map);
        files.add(map3);
        List<MultipartBody.Part> params= RetrofitUtil.filesToMultipartBodyParts(files);
        // This is the same service call the construction page makes; only the project type kept in
        // onNext differs.
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getLineProtectProjectInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(),"服务器请求失败");
                        Log.e("错误：",""+e);
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if(jsonObject.getBoolean("success")){
                            List<Map<String,Object>> mapList=new ArrayList<>();
                            JSONArray message=jsonObject.getJSONArray("message");
                            // Reset before the loop so that totals from an earlier division never
                            // carry into this reply.
                            ExtendPlanProtect=0;
                            ExtendRealProtect=0;
                            PlanFunc=0;
                            RealFunc=0;
                            ProjectCountProtect=0;
                            for(int m=0;m<message.size();m++){
                                // Only entries whose type name contains the demarcation type are
                                // read. With several matches the last totals win while all rows
                                // are added. With none, the totals are zero and the
                                // diagram gets an empty list.
                                if(message.getJSONObject(m).getString("Project_Type_Name").contains("河湖管理范围划界确权工程")){
                                    // getInteger gives an Integer that is unboxed into an int
                                    // field, so a matching entry needs all five keys.
                                    ExtendPlanProtect=message.getJSONObject(m).getInteger("ExtendPlan");
                                    ExtendRealProtect=message.getJSONObject(m).getInteger("ExtendReal");
                                    PlanFunc=message.getJSONObject(m).getInteger("PlanFunc");
                                    RealFunc=message.getJSONObject(m).getInteger("RealFunc");
                                    ProjectCountProtect=message.getJSONObject(m).getInteger("ProjectCount");
                                    JSONArray listProgress=message.getJSONObject(m).getJSONArray("ListDivProgress");
                                    for(int i=0;i<listProgress.size();i++){
                                        Map<String,Object> map=new HashMap<>();
                                        map.put("name",listProgress.getJSONObject(i).getString("Admin_Div_Name"));
                                        map.put("code",listProgress.getJSONObject(i).getString("Admin_Div_Code"));
                                        // The diagram's projectCount key gets Plan_Fund and
                                        // reportCount gets Year_Fund, matching the plan and real
                                        // captions. getIntValue turns a missing value into 0.
                                        map.put("projectCount",listProgress.getJSONObject(i).getIntValue("Plan_Fund"));
                                        map.put("reportCount",listProgress.getJSONObject(i).getIntValue("Year_Fund"));
                                        mapList.add(map);
                                    }
                                }
                            }
                            setData(mapList);
                        }else {
                            ToastUtil.show(getActivity(),"请求数据失败"+jsonObject.getString("message"));
                        }
                        // Runs after both the success and failure branches, so the dialog closes
                        // either way.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Added so that onDestroy can cancel the request if it is still running.
        subscriptionList.add(subscription);
    }
    public void setData(List<Map<String,Object>> mapList){
        // Each rate is real / plan × 100. ExtendRealProtect 12 of ExtendPlanProtect 40 gives
        // "30.0", and RealFunc 150 of PlanFunc 400 gives "37.5". A plan of zero or less keeps
        // "0.0" and skips the division.
        float rate=0;
        rateStringProtect="0.0";
        retaFunc="0.0";
        if(ExtendPlanProtect>0){
            rate=((float) ExtendRealProtect/(float) ExtendPlanProtect)*100;
            rateStringProtect=df.format(rate);
        }
        if(PlanFunc>0){
            rate=((float) RealFunc/(float) PlanFunc)*100;
            retaFunc=df.format(rate);
        }
        // Uses the current area value, so whatever name was set last before the reply arrived
        // appears in the sentence.
        riverTextView.setText("截至本月，"+area+" 共上报划界确权项目 "+ProjectCountProtect+" 个， 计划划界长度 "+ExtendPlanProtect+" 公里， 完成划界长度 " +ExtendRealProtect+" 公里， 完成率为 "+rateStringProtect +"%，计划投资额 " +PlanFunc+ " 万元，累计投资额 " +RealFunc+" 万元，完成率为 "+retaFunc+"%");
        flagLayout.setVisibility(View.VISIBLE);
        // The diagram is hidden while its data source is replaced and then shown again.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(mapList);
        myDiagramView.setVisibility(View.VISIBLE);
    }
}
