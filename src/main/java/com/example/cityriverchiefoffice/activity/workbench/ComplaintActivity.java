/*
 * Displays complaint-handling statistics for an administrative division and lets the user drill
 * down and back up through divisions. onCreate starts with the ZheJiangCODE division.
 * getRemoteData posts the user ID and a division code as multipart JSON parts, and on success
 * setData fills the summary sentence and the diagram. Tapping a diagram item whose code has at
 * most four characters reloads for that division, while the back key reloads the two-character
 * prefix until the code itself is two characters long. adminDivCode and area are shared by these
 * paths and describe the division currently shown.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.animation.ObjectAnimator;
import android.content.Intent;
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
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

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

public class ComplaintActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_subtitle)
    TextView toolbar_subtitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    @BindView(R.id.textView)
    TextView description;

    @BindView(R.id.extendImage)
    ImageView extendImage;

    /**
     * Tracks whether the description text is visible; it starts true, and each extendImage click
     * flips it and picks which arrow animation runs.
     */
    boolean textIsShow = true;
    /**
     * animator1 turns the arrow from 0 to 180 degrees when collapsing, and animator2 turns it back
     * from 180 to 0 when expanding, each over 500 ms.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    /**
     * Holds every request subscription so that onDestroy can cancel those still pending.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Region name used in the summary sentence; getRemoteData resets it for the two known province
     * codes, and item selection sets it to the tapped item's name.
     */
    String area = "浙江省";
    String userID = "";
    String adminDivCode = "";
    /**
     * Part names sent by getRemoteData, in the same order as the values it builds: user ID first,
     * then division code.
     */
    String[] stringParams = {"userID", "Admin_Div_Code"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);
        toolbar_subtitle.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        title.setText("投诉处理");
        userID = (String) WYObject.getObject(ComplaintActivity.this, AppConfig.PERSONID);
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);
        compositeSubscription = new CompositeSubscription();
        // Assigning adminDivCode here as well as passing it means the back key sees the province
        // code even before the first reply arrives.
        getRemoteData(adminDivCode = AppConfig.ZheJiangCODE);
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // Codes longer than four characters are ignored, so drill-down stops at that
                // depth; e.g. a code of length 4 reloads, while one of length 6 returns without a
                // request.
                if (indexCode.length() > 4) {
                    return;
                }
                // area is set before the request, and getRemoteData overwrites it only for the two
                // province codes, so a child division keeps the tapped name.
                adminDivCode = indexCode;
                area = indexString;
                getRemoteData(adminDivCode);
            }
        });
    }

    @OnClick({R.id.toolbar_subtitle, R.id.extendImage, R.id.toolbar_back})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.extendImage:
                if (textIsShow) {
                    textIsShow = false;
                    animator1.start();//可以看到之前按钮上方的箭头给旋转了，默认一个箭头按钮两个状态，利用旋转正好可以解决这个问题
                    description.setVisibility(View.GONE);

                } else {
                    textIsShow = true;
                    description.setVisibility(View.VISIBLE);
                    animator2.start();
                }
                break;
            case R.id.toolbar_subtitle:
                startActivity(new Intent(ComplaintActivity.this, FirstStepActivity.class));
                break;
        }
    }

    /**
     * Shows a loading dialog, then sends userID and divCode as two "json" parts to
     * getStasticsByDivID on an io thread; the reply is handled on the main thread, where both
     * onNext and onError dismiss the dialog.
     */
    public void getRemoteData(String divCode) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Only the two known province codes map to a fixed name here; for any other code, area
        // keeps the value the caller set.
        if (divCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        } else if (divCode.equals(AppConfig.GuangXiCode)) {
            area = "广西壮族自治区";
        }
        List<String> stringList = new ArrayList<>();
        stringList.add(userID);
        stringList.add(divCode);
        List<Map<String, Object>> fileList = new ArrayList<>();
        //json对象参数
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> fileMap = new HashMap<>();
            fileMap.put("FileType", "json");
            fileMap.put("FileName", stringParams[i]);
            fileMap.put("FileBody", stringList.get(i));
            fileList.add(fileMap);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getStasticsByDivID(parts)  //发起一个请求
                .subscribeOn(Schedulers.io())  //请求分配在子线程
                .observeOn(AndroidSchedulers.mainThread()) //完成后在主线程处理数据
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ComplaintActivity.this, "请求数据失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // On the back-key path adminDivCode changes only here, so after a
                            // failed reply it still names the division shown, and pressing back
                            // again requests the same parent.
                            adminDivCode = divCode;
                            // The JSONObject is turned back into text and reparsed into
                            // HomePageBean.
                            HomePageBean homePageBean = JSON.parseObject("" + jsonObject, HomePageBean.class);
                            setData(homePageBean);
                        } else {
                            ToastUtil.show(ComplaintActivity.this, "请求数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes pending requests so that their callbacks do not touch the views
        // after the activity is destroyed.
        compositeSubscription.clear();
    }

    /**
     * Builds one map per child division, with keys code, name, projectCount (total problems) and
     * reportCount (handled problems), for the diagram, and writes the totals and handling rate
     * into the description text.
     */
    public void setData(HomePageBean homePageBean) {
        List<HomePageBean.MessageBean.ListDivBean> listDiv = homePageBean.getMessage().getListDiv();
        List<Map<String, Object>> mapArrayList = new ArrayList<>();
        for (HomePageBean.MessageBean.ListDivBean data : listDiv) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", data.getDiv_Code());
            map.put("name", data.getDiv_Name());
            map.put("projectCount", data.getTatal_Problem());
            map.put("reportCount", data.getTatal_Handle_Problem());
            mapArrayList.add(map);
        }
        int totalPlan = homePageBean.getMessage().getTatal_Problem();
        int totalComplete = homePageBean.getMessage().getTatal_Handle_Problem();
        // The rate stays 0 when there are no problems, which avoids dividing by zero; e.g. 37
        // handled of 50 gives 74.0, and because the "0.0" format keeps one decimal place, 2 of 3
        // shows as 66.7.
        float rate = 0;
        if (totalPlan != 0) {
            rate = ((float) totalComplete / totalPlan) * 100;
        }
        DecimalFormat df = new DecimalFormat("0.0");
        String rateString = df.format(rate);
        description.setText("截至本月， " + area + "发现问题数 " + homePageBean.getMessage().getTatal_Problem() + " 个，" +
                " 处理问题数" + homePageBean.getMessage().getTatal_Handle_Problem() + "个，" + " 问题处理率" + rateString + "%");
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(mapArrayList);
        myDiagramView.setVisibility(View.VISIBLE);
    }

    //重写返回
    @Override
    public void onBackPressed() {
        // A two-character code is the top level, so back leaves the screen; otherwise back reloads
        // the parent given by the first two characters, so a four-character code returns straight
        // to its two-character province.
        if (adminDivCode.length() == 2) {
            super.onBackPressed();
        } else {
            getRemoteData(adminDivCode.substring(0, 2));
        }
    }
}
