/*
 * Shows river-chief statistics for one administrative division and lets the user drill down into
 * its sub-divisions. onCreate reads the user's id, own division code and area name from stored
 * settings, then getRemoteData sends the id and a division code as two multipart JSON parts. A
 * successful reply is parsed into HomePageBean, and setData fills the summary text and the diagram
 * from it. Choosing a diagram item runs getRemoteData again for that child code. Back walks up to
 * the two-character code before leaving, and adminDivCode, the division on screen, is shared by
 * all three paths.
 */
package com.example.cityriverchiefoffice.activity.generalmessage;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
import com.example.cityriverchiefoffice.bean.HomePageBean;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RiverChiefManagerActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.textView)
    TextView description;
    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    @BindView(R.id.extendImage)
    ImageView extendImage;

    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Region name placed in the summary text; it is replaced when a diagram item is chosen or when
     * one of the two province codes is requested.
     */
    String area="";
    String userID="";
    String adminDivCode = "";//当前数据状态
    String selfDivCode = "";//用户等级

    /**
     * Multipart part names. Index i is paired with the value at index i of the list built in
     * getRemoteData, so the two orders must match.
     */
    String[] stringParams = {"userID", "Admin_Div_Code"};
    DecimalFormat df = new DecimalFormat("0.0");//设置保留位数

    ObjectAnimator animator1;//收缩动画
    ObjectAnimator animator2;//展开动画

    /**
     * True while the description is shown; it starts true, matching the description's initial
     * visible state.
     */
    boolean isExtend = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief_manager);
        ButterKnife.bind(this);
        title.setText("河长管理");
        compositeSubscription = new CompositeSubscription();
        userID=(String) WYObject.getObject(this, AppConfig.PERSONID);
        selfDivCode=(String) WYObject.getObject(this, AppConfig.ADBC);
        animator1= ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2= ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);
        area= (String) WYObject.getObject(this, AppConfig.ADBCCITYNAME);
        // The first load is for the user's own division.
        adminDivCode=selfDivCode;
        getRemoteData(adminDivCode);

        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // Codes longer than six characters are ignored, so drilling down stops at the
                // six-character level; for example, a nine-character code leaves the screen
                // unchanged.
                if (indexCode.length()>6){
                    return;
                }
                // area is set before the request, so the summary text uses the chosen item's name
                // once the data arrives.
                adminDivCode=indexCode;
                area=indexString;
                getRemoteData(adminDivCode);
            }
        });
    }

    @OnClick({R.id.toolbar_back, R.id.extendImage})
    void myClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.extendImage:
                // animator1 turns the arrow from 0 to 180 degrees while the text is hidden, and
                // animator2 turns it back when the text is shown again.
                if (isExtend){
                    isExtend=false;
                    animator1.start();
                    description.setVisibility(View.GONE);
                }else {
                    isExtend=true;
                    description.setVisibility(View.VISIBLE);
                    animator2.start();
                }
                break;
        }
    }

    /**
     * 获取数据
     *
     * @param divCode 行政区编号
     */
    public void getRemoteData(String divCode) {
        // The loading dialog is dismissed in both onNext and onError, so every finished request
        // closes it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // For the two province codes the area name becomes the province name, so returning to that
        // level does not keep showing the last chosen child's name.
        if (divCode.equals(AppConfig.ZheJiangCODE)){
            area="浙江省";
        }else if (divCode.equals(AppConfig.GuangXiCode)){
            area="广西壮族自治区";
        }
        List<String> list = new ArrayList<>();
        list.add(userID);
        list.add(divCode);
        List<Map<String, Object>> files = new ArrayList<>();
        // Builds one JSON part per name: FileName "userID" with the user id, then FileName
        // "Admin_Div_Code" with divCode.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);

        Subscription subNew = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getStasticsByDivID(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverChiefManagerActivity.this, "请求数据失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // If the reply's success flag is false, only its message is shown, and the
                        // screen keeps its previous data.
                        if (jsonObject.getBoolean("success")){
                            adminDivCode=divCode;//点击切换行政区及其子区成功，记录ID
                            // The JSONObject is turned back into text and then parsed into
                            // HomePageBean.
                            HomePageBean homePageBean= JSON.parseObject(""+jsonObject,HomePageBean.class);
                            setData(homePageBean);
                        }else {
                            ToastUtil.show(RiverChiefManagerActivity.this, "请求数据失败："
                                    +jsonObject.getString("message"));
                        }

                    }
                });
        // Registering the subscription lets onDestroy cancel it, so its callbacks no longer reach
        // a destroyed activity.
        compositeSubscription.add(subNew);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    /**
     * 显示数据
     *
     * @param homePageBean
     */
    public void setData(HomePageBean homePageBean) {
        // Each child division becomes one map with the keys code, name, projectCount and
        // reportCount for MyDiagramView.
        List<HomePageBean.MessageBean.ListDivBean> listDivBeans = homePageBean.getMessage().getListDiv();
        List<Map<String, Object>> dataSource = new ArrayList<>();
        for (HomePageBean.MessageBean.ListDivBean listDiv : listDivBeans) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", listDiv.getDiv_Code());
            map.put("name", listDiv.getDiv_Name());
            map.put("projectCount", listDiv.getTotalPlanTimes());
            map.put("reportCount", listDiv.getTotalCompleteTimes());
            dataSource.add(map);
        }
        float rate=0;
        int totalPatrolPlan=homePageBean.getMessage().getTotalPlanTimes();
        int totalPatrolComplete=homePageBean.getMessage().getTotalCompleteTimes();
        // With no planned patrols the rate stays 0 instead of dividing by zero. For example, 45
        // completed of 60 planned gives 75, which df formats as "75.0".
        if (totalPatrolPlan!=0){
            rate= (float) totalPatrolComplete /(float) totalPatrolPlan *100;
        }
        String  patrolRate=df.format(rate);//保留小数点后一位

        description.setText("        截至本月， " + area  + "拥有河道数 "
                        + homePageBean.getMessage().getRiver_Count() + " ，共有河长 "
                        + homePageBean.getMessage().getRiver_Master_Count() + "人，" + " 应巡查次数 "
                        + homePageBean.getMessage().getTotalPlanTimes() + " 次， 实际巡查次数" +
                        +homePageBean.getMessage().getTotalCompleteTimes() + "次，" + " 巡查完成率"
                        + patrolRate + "%。");
        // The diagram is hidden while its data source is replaced and shown again afterwards.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(dataSource);
        myDiagramView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen when a two-character code is shown, or when the user's own code
        // has four or more characters. Otherwise it requests the two-character prefix. For
        // example, with own code "33" and "3301" shown, Back requests "33". After that request
        // succeeds, the next Back exits.
        if (adminDivCode.length()==2||selfDivCode.length()>=4) {
            super.onBackPressed();
        } else {
            getRemoteData(adminDivCode.substring(0, 2));
        }
    }
}
