/*
 * Shows a summary of supervision capacity-building project investment for one administrative
 * division, plus a diagram of its child divisions. getRemoteData posts the user ID and a division
 * code as multipart parts and shows a loading dialog. On success, parseData flattens the reply's
 * "Power" block into a map and setData writes the summary text and diagram. The flags isInit and
 * isLoad make the first request wait until both the view exists and the page is visible. Clicking
 * a diagram item whose code has at most six characters reloads the data for that item's division.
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

public class CapacityBuildingFragment extends Fragment {
    /**
     * One shared instance; getInstance returns it once created, until onDestroy resets it.
     */
    public static CapacityBuildingFragment instance = null;
    View view;
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    /**
     * True while the summary text is shown; each click on extendImage flips it and plays the
     * matching rotation.
     */
    boolean isExtend = true;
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
     * Holds each request's subscription so onDestroy can cancel every one still pending.
     */
    CompositeSubscription subscriptionList;
    String userID="";
    String Parent_Div_Code="";//当前查询的上级行政区划代码
    String area="";//当前显示的区域名称
    String selfDivCode="";//登录用户自身的行政区划代码

    int PlanFunc=0;//计划投资额
    int RealFunc=0;//累计投资额
    int ProjectCount=0;//项目个数
    /**
     * Follows the latest visibility hint; onCreateView reads it to decide whether to fetch at
     * once.
     */
    boolean isLoad=false;
    boolean isInit=false;//判断onCreateView是否已经执行过

    /**
     * Returns the shared instance, creating it on the first call or after onDestroy has cleared
     * it.
     */
    public static CapacityBuildingFragment getInstance(){
        if(instance==null){
            instance = new CapacityBuildingFragment();
        }
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_industrial_manager,container,false);
        // Must exist before the getRemoteData call below, because each request adds its
        // subscription here.
        subscriptionList=new CompositeSubscription();
        // Binding has to come before the animators and the listener below, which use extendImage
        // and myDiagramView.
        ButterKnife.bind(this,view);
        userID=(String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode=(String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        //动画旋转,从0度到180度
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0, 180);
        animator1.setDuration(500);
        //动画旋转,从180度回到0度
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180, 0);
        animator2.setDuration(500);
        isInit=true;

        area=(String)WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        // Parent_Div_Code only ever holds the user's own division. Diagram clicks pass indexCode
        // straight to getRemoteData, so any later reload from setUserVisibleHint returns to the
        // user's division.
        Parent_Div_Code=selfDivCode;
        if(isLoad) {//页面已可见时直接加载数据
            getRemoteData(Parent_Div_Code);
        }
        /**
         * 点击item查看对应的子item的图表
         * index为item的索引,indexString为item的名字,indexCode为item的Codestring
         */
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // For example, a six-character code drills down into that division, while a
                // nine-character code is ignored.
                if (indexCode.length() > 6) {//代码长度超过6位时不响应点击
                    return;
                } else {
                    // area is set first so that the summary names the clicked item; getRemoteData
                    // still replaces it for the two province codes.
                    area = indexString;
                    getRemoteData(indexCode);
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isLoad=true;
            // Each time the page becomes visible after the view exists, the stored city name is
            // restored and the user's own division is reloaded, which discards any drill-down.
            if(isInit){
                area=(String)WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        }else{
            isLoad=false;
        }
    }

    @OnClick({R.id.extendImage})
    void myClick() {
        // The first click rotates the arrow from 0 to 180 degrees and hides the text; the next
        // click reverses both.
        if(isExtend){
            isExtend=false;
            animator1.start();
            riverTextView.setVisibility(View.GONE);
        }else{
            isExtend=true;
            riverTextView.setVisibility(View.VISIBLE);
            animator2.start();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared reference is cleared only if it still points to this fragment, so a newer
        // instance is kept.
        if(instance==this){
            instance=null;
        }
        // Stops a later visibility hint from requesting data before a new view is bound.
        isInit=false;
        // Unsubscribes pending requests so their callbacks no longer update this fragment's views.
        subscriptionList.clear();
    }
    /*获取服务器的水利项目数值*/
    public void getRemoteData(String divCode){
        // The dialog is dismissed only in onNext or onError; onCompleted leaves it alone.
        RXFragUtil.showDialog(this.getFragmentManager(), new LoadingFragment());
        // For the two province codes, the display name is forced to the province name whatever
        // area held before.
        if(divCode.equals(AppConfig.ZheJiangCODE)){
            area="浙江省";
        }else if(divCode.equals(AppConfig.GuangXiCode)){
            area="广西壮族自治区";
        }
        // Two descriptors, named userID and Parent_Div_Code, are given to
        // RetrofitUtil.filesToMultipartBodyParts to build the request parts.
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
        // The request runs on the IO scheduler and callbacks arrive on the main thread, which lets
        // parseData and setData touch views.
        Subscription subscription= RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWaterLawProjectInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(),"服务器请求失败");
                        Log.e("错误：",e+"");
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if(jsonObject.getBoolean("success")){
                            JSONObject message = jsonObject.getJSONObject("message");
                            parseData(message);
                        }else{
                            ToastUtil.show(getActivity(),"请求数据失败"+jsonObject.getString("message"));
                        }
                        // Reached on both success and server-reported failure, so the dialog
                        // closes either way.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        subscriptionList.add(subscription);
    }
    public void parseData(JSONObject message){
        // Only the "Power" block of the message is read; its totals and its per-division list go
        // into one map for setData.
        JSONObject power=message.getJSONObject("Power");
        Map<String,Object> mapPower=new HashMap<>();
        mapPower.put("ProjectType",power.getString("Project_Type_Name"));
        mapPower.put("PlanFunc",power.getInteger("PlanFunc"));
        mapPower.put("RealFunc",power.getInteger("RealFunc"));
        mapPower.put("ProjectCount",power.getInteger("ProjectCount"));
        mapPower.put("ReportCount",power.getInteger("ReportCount"));
        JSONArray powerDivProgress=power.getJSONArray("ListDivProgress");
        List<Map<String,Object>> mapList=new ArrayList<>();
        // Each child division becomes an entry with name, code, Plan_Fund stored under
        // projectCount and Year_Fund under reportCount. These are the keys handed to
        // MyDiagramView.setDataSource.
        for(int i=0;i<powerDivProgress.size();i++){
            Map<String,Object> map=new HashMap<>();
            map.put("name",powerDivProgress.getJSONObject(i).getString("Admin_Div_Name"));
            map.put("code",powerDivProgress.getJSONObject(i).getString("Admin_Div_Code"));
            map.put("projectCount",powerDivProgress.getJSONObject(i).getInteger("Plan_Fund"));
            map.put("reportCount",powerDivProgress.getJSONObject(i).getInteger("Year_Fund"));
            mapList.add(map);
        }
        mapPower.put("projectList",mapList);
        setData(mapPower);
    }
    public void setData(Map<String,Object> map){
        ProjectCount=(int)map.get("ProjectCount");
        PlanFunc=(int)map.get("PlanFunc");
        RealFunc=(int)map.get("RealFunc");
        float rate=0;
        String rateString="0.0";
        // When PlanFunc is zero the rate stays "0.0", which avoids dividing by zero. The float
        // casts avoid integer division. For example, RealFunc 350 and PlanFunc 1200 give 29.1666…,
        // formatted as "29.2", whereas integer division would give 0.
        if(PlanFunc>0){
            rate=(float)RealFunc/(float)PlanFunc*100;
            DecimalFormat df=new DecimalFormat("0.0");//设置保留位数
             rateString=df.format(rate);
        }
        riverTextView.setText("截至本月，"+area+" 共上报监管能力建设项目"+ProjectCount+"个，"
                + " 计划总投资"+PlanFunc+"万元，"
                + " 累计完成投资"+RealFunc+"万元，"
                + " 完成率为"+rateString+"%");
        planTv.setText("计划投资额（万）");
        realTv.setText("累计投资额（万）");
        flagLayout.setVisibility(View.VISIBLE);
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource((List<Map<String, Object>>)map.get("projectList"));
        myDiagramView.setVisibility(View.VISIBLE);
    }

}
