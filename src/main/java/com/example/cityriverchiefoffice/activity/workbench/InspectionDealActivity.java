/*
 * Shows problem-handling statistics for an administrative division and lets the user drill into
 * its sub-divisions. onCreate starts at AppConfig.ZheJiangCODE and calls getRemoteData. That
 * method posts the user id and division code behind a loading dialog, and on success passes the
 * parsed HomePageBean to setData. setData feeds per-division counts to MyDiagramView and writes a
 * summary with the handling rate. Picking a diagram item reloads for that code, and back returns
 * to the province unless adminDivCode is two characters long; adminDivCode and area are shared by
 * the listener, the reply handler and onBackPressed.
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

public class InspectionDealActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar_subtitle)
    TextView subTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    @BindView(R.id.textView)
    TextView description;
    @BindView(R.id.extendImage)
    ImageView extendImage;


    CompositeSubscription compositeSubscription;
    /**
     * Division name used in the summary text. It is reset to the province name whenever the
     * province code is requested; otherwise it comes from the selected diagram item.
     */
    String area = "浙江省";

    String userID = "";
    String adminDivCode = "";
    /**
     * Part names sent by getRemoteData, paired by index with the user id and the division code, so
     * order and length must match those values.
     */
    String[] stringParams = {"userID", "Admin_Div_Code"};
    /**
     * animator1 turns extendImage from 0 to 180 degrees when the text collapses, and animator2
     * turns it back when it expands; each lasts 500 ms.
     */
    ObjectAnimator animator1, animator2;
    /**
     * True while the description text is visible; flipped on every extendImage click.
     */
    boolean textIsShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_situation);
        ButterKnife.bind(this);
        title.setText("巡查处理");
        subTitle.setVisibility(View.VISIBLE);
        //不需要分享
        share.setVisibility(View.GONE);

        compositeSubscription = new CompositeSubscription();
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        adminDivCode = AppConfig.ZheJiangCODE;


        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180, 0f);
        animator2.setDuration(500);

        getRemoteData(adminDivCode);

        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {

                // Codes longer than four characters are ignored, so drilling stops at that level
                // and no request is sent.
                if(indexCode.length()>4){
                    return;
                }

                // adminDivCode and area change before the reply arrives and are not restored if
                // the request fails.
                adminDivCode = indexCode;
                area = indexString;
                getRemoteData(adminDivCode);
            }
        });
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_subtitle, R.id.extendImage})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                //点击图标
                finish();
                break;
            case R.id.toolbar_subtitle:
                //去上传
                Intent intent = new Intent(this, FirstStepActivity.class);
                startActivity(intent);
                break;
            case R.id.extendImage:
                // Collapsing hides the text and then rotates; expanding shows the text and then
                // rotates back. Because textIsShow flips each time, the two animators always
                // alternate.
                if (textIsShow) {
                    textIsShow = false;
                    animator1.start();
                    description.setVisibility(View.GONE);
                } else {
                    textIsShow = true;
                    description.setVisibility(View.VISIBLE);
                    animator2.start();
                }
                break;
        }
    }

    /**
     * The loading dialog is dismissed in both onNext and onError, so each finished request closes
     * it.
     */
    public void getRemoteData(String divCode) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        if (divCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        }
        List<String> stringValues = new ArrayList<>();
        stringValues.add(userID);
        stringValues.add(divCode);

        List<Map<String, Object>> files = new ArrayList<>();
        // Builds one json part per name. For example, userID "u1" and code "33" give {FileName
        // userID, FileBody u1} and {FileName Admin_Div_Code, FileBody 33}.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", stringValues.get(i));
            files.add(map);
        }

        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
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
                        ToastUtil.show(InspectionDealActivity.this, "请求数据失败");
                        Log.e("错误信息", e.toString());

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());

                        if (jsonObject.getBoolean("success")) {

                            // The code is stored again only on success. This matters for calls
                            // from onBackPressed, where the selection listener has not already set
                            // it.
                            adminDivCode = divCode;
                            HomePageBean homePageBean = JSON.parseObject("" + jsonObject, HomePageBean.class);
                            setData(homePageBean);

                        } else {
                            ToastUtil.show(InspectionDealActivity.this, "请求数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });

        compositeSubscription.add(subscription);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }


    public void setData(HomePageBean bean) {
        List<HomePageBean.MessageBean.ListDivBean> messageBeanList = bean.getMessage().getListDiv();

        List<Map<String, Object>> mapList = new ArrayList<>();

        // Each sub-division becomes a map with the keys code, name, projectCount and reportCount,
        // and the list is handed to the diagram.
        for (HomePageBean.MessageBean.ListDivBean messageBean:messageBeanList){
            Map<String, Object> map = new HashMap<>();
            map.put("code",messageBean.getDiv_Code());
            map.put("name",messageBean.getDiv_Name());
            map.put("projectCount",messageBean.getTatal_Problem());
            map.put("reportCount",messageBean.getTatal_Handle_Problem());
            mapList.add(map);
        }


        int totalPlan = bean.getMessage().getTatal_Problem();
        int totalComplete = bean.getMessage().getTatal_Handle_Problem();
        // The cast applies to totalComplete before the division, so the division is done in float.
        // For 3 handled out of 8, 3/8 = 0.375 and × 100 = 37.5, shown as "37.5". With zero
        // problems the rate stays 0 and shows "0.0", with no division by zero.
        float rate = 0;
        if (totalPlan != 0) {
            rate = (float) totalComplete / totalPlan * 100;
        }

        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        String rateString = df.format(rate);//返回的是String类型的

        description.setText("截至本月， " + area + "发现问题数 "
                + bean.getMessage().getTatal_Problem() + " 个，" + " 处理问题数" + bean.getMessage().getTatal_Handle_Problem()+"个，" + " 问题处理率" + rateString + "%");

        // The diagram is hidden while its data source is replaced, then shown again.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(mapList);
        myDiagramView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A two-character code counts as the top level, so back leaves the activity. At any other
        // level, back reloads the province data instead.
        if(adminDivCode.length()==2){
            super.onBackPressed();
        }else {
            getRemoteData(AppConfig.ZheJiangCODE);
        }
    }
}
