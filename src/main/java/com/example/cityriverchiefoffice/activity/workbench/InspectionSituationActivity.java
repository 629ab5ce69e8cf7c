/*
 * Shows inspection statistics for an administrative division: on open it loads figures for the
 * province code, and tapping a bar in MyDiagramView loads that child division instead.
 * getRemoteData sends the user ID and division code as multipart JSON parts and passes a
 * successful reply to setData, which fills the chart and a summary sentence. The fields
 * adminDivCode and area carry the current division between the chart listener, the request
 * callback, setData and onBackPressed. Back from a lower level reloads the province, and back from
 * the top level leaves the screen.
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

public class InspectionSituationActivity extends AppCompatActivity {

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

    /**
     * animator1 turns the expand arrow to 180 degrees when the description is hidden, and
     * animator2 turns it back when the description is shown.
     */
    ObjectAnimator animator1, animator2;
    /**
     * Place name used in the summary sentence; it stays on the province name until a chart item is
     * chosen.
     */
    String area = "浙江省";

    CompositeSubscription compositeSubscription;
    String userID = "";
    String adminDivCode = "";
    /**
     * Part names sent by getRemoteData, matched by index to the values it builds (user ID first,
     * then division code), so order and length must match that list.
     */
    String[] stringParams = {"userID", "Admin_Div_Code"};
    /**
     * True while the description text is visible; the extendImage click flips it.
     */
    boolean textIsShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_situation);
        ButterKnife.bind(this);
        title.setText("巡查情况");
        subTitle.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);

        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0.0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180.0f, 0f);
        animator2.setDuration(500);

        compositeSubscription = new CompositeSubscription();
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        adminDivCode = AppConfig.ZheJiangCODE;
        // The first load always uses the province code, so the screen opens at the top level.
        getRemoteData(adminDivCode);

        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // Codes longer than four characters are dropped, so tapping below city level does
                // nothing; adminDivCode and area are set before the request, so they already point
                // at the new division even if it fails.
                if (indexCode.length() > 4) {
                    //只获取省市两级的数据
                    return;
                }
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
                finish();
                break;
            case R.id.toolbar_subtitle:
                startActivity(new Intent(this, FirstStepActivity.class));
                break;
            case R.id.extendImage:
                // Hiding starts the rotation to 180 degrees and showing starts the rotation back
                // to 0, keeping the arrow direction in step with textIsShow.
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
     * Shows a loading dialog and posts the division's statistics request on the IO thread; the
     * callbacks run on the main thread, close the dialog on either outcome, and hand a successful
     * reply to setData.
     */
    public void getRemoteData(String adminDivCode) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Going back to the province resets the label here, because the chart listener only sets
        // area for lower levels.
        if (adminDivCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        }
        List<String> list = new ArrayList<>();
        list.add(userID);
        list.add(adminDivCode);
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        // Builds one JSON part per name in stringParams; for example index 1 pairs
        // "Admin_Div_Code" with the requested division code.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getStasticsByDivID(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(InspectionSituationActivity.this, "请求数据失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // The parameter shadows the field, so the qualified name is needed.
                            // When onBackPressed reloads the province, the field only becomes the
                            // province code here, after a successful reply, so a failed reload
                            // leaves the city code and the next back press tries again.
                            InspectionSituationActivity.this.adminDivCode = adminDivCode;
                            // The reply is turned back into a string and parsed into HomePageBean,
                            // so its keys must match that bean's properties.
                            HomePageBean homePageBean = JSON.parseObject("" + jsonObject, HomePageBean.class);
                            setData(homePageBean);
                        } else {
                            ToastUtil.show(InspectionSituationActivity.this, "请求数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the subscriptions on destroy stops pending replies from touching views of a
        // finished activity.
        compositeSubscription.clear();
    }

    /**
     * Turns each child division into a map with the keys code, name, projectCount and reportCount
     * for the chart, then writes the completion-rate sentence for the current area.
     */
    public void setData(HomePageBean homePageBean) {
        List<HomePageBean.MessageBean.ListDivBean> listDivBeans = homePageBean.getMessage().getListDiv();
        List<Map<String, Object>> maps = new ArrayList<>();
        for (HomePageBean.MessageBean.ListDivBean listDivBean : listDivBeans) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", listDivBean.getDiv_Code());
            map.put("name", listDivBean.getDiv_Name());
            // Planned inspections go in as projectCount and completed ones as reportCount.
            map.put("projectCount", listDivBean.getTotalPlanTimes());
            map.put("reportCount", listDivBean.getTotalCompleteTimes());
            maps.add(map);
        }
        int planTime = homePageBean.getMessage().getTotalPlanTimes();
        int completeTime = homePageBean.getMessage().getTotalCompleteTimes();
        float rate = 0.0f;
        // A zero planned count leaves the rate at 0 instead of dividing by zero; for example 6
        // completed of 8 planned gives 75.0.
        if (planTime != 0) {
            rate = (float) completeTime / planTime * 100;
        }
        // One decimal place, so 2 of 3 gives 66.666… and shows as "66.7".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String rateString = decimalFormat.format(rate);
        description.setText("截至本月， " + area + "应巡查次数 " + homePageBean.getMessage().getTotalPlanTimes() +
                " 次， 实际巡查次数" + homePageBean.getMessage().getTotalCompleteTimes() + "次， 巡查完成率" + rateString + "%");
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(maps);
        myDiagramView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A two-character code counts as the top level and leaves the screen; any other code
        // reloads the province figures instead.
        if (adminDivCode.length() == 2) {
            super.onBackPressed();
        } else {
            getRemoteData(AppConfig.ZheJiangCODE);
        }
    }
}
