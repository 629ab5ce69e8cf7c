/*
 * Shows a regional statistics summary for the user's administrative division and lets the user
 * drill into sub-divisions through a diagram. onCreate reads the user ID and own division code
 * from stored objects, then getRemoteData posts both as JSON multipart parts. On a successful
 * reply, setData turns the response bean into a paragraph of totals and percentages plus a
 * per-division list for the diagram. Selecting a diagram item reloads with that item's code, while
 * back navigation steps to the two-character parent code before leaving. adminDivCode and area are
 * shared across these calls and track the division shown; every request subscription is held in
 * one composite that is cleared on destroy.
 */
package com.example.cityriverchiefoffice.activity.generalmessage;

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

public class HomePageActivity extends AppCompatActivity {
    private static final String TAG = "HomePageActivity";
    @BindView(R.id.extendImage)
    ImageView extendImage;
    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    @BindView(R.id.textView)
    TextView description;
    @BindView(R.id.toolbar_subtitle)
    TextView subTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.toolbar_title)
    TextView title;
    /**
     * Region name put into the summary text; replaced by the selected item's name, or by a fixed
     * province name when the code matches one of two configured codes.
     */
    String area = "";
    String userID = "";
    /**
     * Division currently shown; back navigation checks its length and reloads its first two
     * characters as the parent code.
     */
    String adminDivCode = "";
    /**
     * The user's own division code, read once in onCreate; a length of four or more makes back
     * leave the screen instead of climbing to the two-character level.
     */
    String selfDivCode = "";

    /**
     * Part names for the request, matched by index to the values built in getRemoteData: index 0
     * pairs with userID, index 1 with the division code.
     */
    String[] stringParams = new String[]{"userID", "Admin_Div_Code"};
    /**
     * One-decimal pattern for every percentage, so 77.777 prints as 77.8 and 0 prints as 0.0.
     */
    DecimalFormat df = new DecimalFormat("0.0");/*设置小数格式*/
    CompositeSubscription compositeSubscription;
    /**
     * True while the description is visible; each tap on extendImage flips it and picks which
     * animator runs.
     */
    boolean textIsShow = true;
    /**
     * animator1 turns the arrow from 0 to 180 degrees when the text is hidden, animator2 turns it
     * back when the text is shown; both are built once in onCreate and reused.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ButterKnife.bind(this);
        // Extras must exist and carry moduleName, or getString on a null bundle fails before
        // anything loads.
        Bundle bundle = getIntent().getExtras();
        title.setText(bundle.getString("moduleName"));
        subTitle.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        userID = (String) WYObject.getObject(HomePageActivity.this, AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        animator1=ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);//旋转180度
        animator1.setDuration(500);
        animator2=ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);
        area = (String) WYObject.getObject(this, AppConfig.ADBCCITYNAME);
        compositeSubscription = new CompositeSubscription();
        // The first load uses the user's own division, so adminDivCode starts equal to
        // selfDivCode.
        adminDivCode = selfDivCode;
        getRemoteData(adminDivCode);

        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, String name, String code) {
                // Codes longer than six characters are ignored, so drilling stops there and the
                // current data stays; otherwise adminDivCode and area change before the request is
                // sent.
                if (code.length() > 6) return;
                adminDivCode = code;
                area = name;
                getRemoteData(adminDivCode);
            }
        });

    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_subtitle,R.id.extendImage})
    void myClick(View view) {
        // Dispatches on view id for the three views bound to this method.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_subtitle:
                // Starts FirstStepActivity with no extras.
                startActivity(new Intent(HomePageActivity.this, FirstStepActivity.class));
                break;

            case R.id.extendImage:
                // Hiding rotates the arrow to 180 degrees and then removes the text; showing
                // restores the text first and then rotates back to 0.
                if(textIsShow){
                    textIsShow=false;
                    animator1.start();
                    description.setVisibility(View.GONE);
                }else{
                    textIsShow=true;
                    description.setVisibility(View.VISIBLE);
                    animator2.start();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Loads statistics for one division code. The loading dialog shown here is dismissed in both
     * onNext and onError; onCompleted does nothing.
     */
    public void getRemoteData(String code) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());


        // Only these two configured codes change area here; any other code keeps whatever name was
        // set before the call.
        if (code.equals(AppConfig.ZheJiangCODE)) area = "浙江省";
        else if (code.equals(AppConfig.GuangXiCode)) area = "广西壮族自治区";

        List<String> stringlist = new ArrayList<>();
        stringlist.add(userID);
        stringlist.add(code);
        List<Map<String, Object>> fileList = new ArrayList<>();
        // Builds one JSON part per entry of stringParams, taking the value at the same index, e.g.
        // FileName Admin_Div_Code with FileBody code; an extra name in stringParams without a
        // matching value here would overrun stringlist.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", stringlist.get(i));
            fileList.add(map);
        }
        List<MultipartBody.Part> multipartBodyParts = RetrofitUtil.filesToMultipartBodyParts(fileList);

        // The call runs on an IO thread and results arrive on the main thread, so onNext and
        // onError can touch views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getStasticsByDivID(multipartBodyParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(HomePageActivity.this, "请求数据失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());

                        if (object.getBoolean("success")) {
                            // adminDivCode is committed only on success; this is what moves it to
                            // the parent code when back triggers a reload, and a failed reload
                            // leaves it unchanged.
                            adminDivCode = code;
                            // The reply object is turned back into JSON text and parsed into
                            // HomePageBean.
                            HomePageBean bean = JSON.parseObject(object + "", HomePageBean.class);
                            setData(bean);
                        } else {
                            ToastUtil.show(HomePageActivity.this, "请求数据失败：" + object.getString("message"));
                        }
                    }
                });

        // Held so onDestroy can cancel requests still in flight.
        compositeSubscription.add(subscription);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request so no reply is handed to this finished activity.
        compositeSubscription.clear();
    }

    /**
     * Turns one successful reply into diagram data and summary text. Each ratio is part divided by
     * whole times 100, a zero whole gives 0, then the result is formatted to one decimal.
     */
    public void setData(HomePageBean bean) {
        List<HomePageBean.MessageBean.ListDivBean> listDivBeans = bean.getMessage().getListDiv();
        List<Map<String, Object>> maps = new ArrayList<>();
        // Each sub-division becomes a map keyed code, name, projectCount and reportCount;
        // projectCount carries the planned fund and reportCount the real fund.
        for (HomePageBean.MessageBean.ListDivBean listDivBean : listDivBeans) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", listDivBean.getDiv_Code());
            map.put("name", listDivBean.getDiv_Name());
            map.put("projectCount", listDivBean.getPlan_Fund());
            map.put("reportCount", listDivBean.getReal_Fund());
            maps.add(map);
        }

        // 组合描述语句
        int plan_Fund = bean.getMessage().getPlan_Fund();
        double real_Fund = bean.getMessage().getReal_Fund();

        float proportion_plan_real_fund = 0;
        if (plan_Fund != 0) {
            // E.g. plan 200 and real 150 give 150 / 200 * 100 = 75, shown as 75.0; the float cast
            // keeps the division from being integer division.
            proportion_plan_real_fund = (float) real_Fund / plan_Fund * 100;
        } else {
            proportion_plan_real_fund = 0;
        }
        String proportion_plan_real_fundstr = df.format(proportion_plan_real_fund);//保留小数点后一位

        int sectionCount = bean.getMessage().getSectionCount();/*所有个数*/
        int goodCount = bean.getMessage().getGoodCount();/*达标的个数*/
        float sectionPassCount = 0;
        if (sectionCount != 0) {
            // E.g. goodCount 7 of sectionCount 9 gives 77.77..., shown as 77.8.
            sectionPassCount = (float) goodCount / sectionCount * 100;
        } else {
            sectionPassCount = 0;
        }
        String sectionPassCountStr = df.format(sectionPassCount);//保留小数点后一位

        int totalPlanTimes = bean.getMessage().getTotalPlanTimes();/*应该*/
        int totalCompleteTimes = bean.getMessage().getTotalCompleteTimes();/*实际*/
        float totalCompletedPro = 0;
        if (totalPlanTimes != 0) {
            totalCompletedPro = (float) totalCompleteTimes / totalPlanTimes * 100;
        } else {
            totalCompletedPro = 0;
        }
        String totalCompletedProStr = df.format(totalCompletedPro);//保留小数点后一位

        int problemCount = bean.getMessage().getTatal_Problem();
        int problemSolvedCount = bean.getMessage().getTatal_Handle_Problem();
        float problemSolverPro = 0;
        if (problemCount != 0) {
            problemSolverPro = (float) problemSolvedCount / problemCount * 100;
        } else {
            problemSolverPro = 0;
        }
        String problemSolverProStr = df.format(problemSolverPro);//保留小数点后一位

        // The paragraph uses area as set by the last selection or province code, and prints raw
        // counts from the bean beside the formatted percentages.
        description.setText("        截至本月， " + area + "总项目投资额" + bean.getMessage().getPlan_Fund() + " 万，" +
                " 实际投资额" + bean.getMessage().getReal_Fund() + "万，" +
                " 完成率" + proportion_plan_real_fundstr + "%\n" +
                "        拥有河道数 " + bean.getMessage().getRiver_Count() + " ，共有河长 " + bean.getMessage().getRiver_Master_Count() +
                "人，总体水质情况良好，重点项目推进顺利。\n" +
                "        其中岸线保护类项目 " + bean.getMessage().getAXBH_Project_Count() + "个，" +
                "水污染治理类项目 " + bean.getMessage().getSWR_Project_Count() + " 个， " +
                "水环境保护类项目 " + bean.getMessage().getSZL_Project_Count() + " 个， " +
                "水生态项目 " + bean.getMessage().getSST_Project_Count() + " 个， " +
                "执法监管项目 " + bean.getMessage().getZFJG_Project_Count() + " 个，" +
                "劣五类治理项目数" + bean.getMessage().getLWL_Project_Count() + " 个。\n" +
                "        各级断面共计 " + bean.getMessage().getSectionCount() + "个，" +
                "达标个数 " + bean.getMessage().getGoodCount() + "个，" +
                "达标率为 " + sectionPassCountStr + "%\n" +
                "        应巡查次数 " + bean.getMessage().getTotalPlanTimes() + " 次， " +
                "实际巡查次数" + bean.getMessage().getTotalCompleteTimes() + "次，" +
                " 巡查完成率" + totalCompletedProStr + "%，发现问题数 " + bean.getMessage().getTatal_Problem() + " 个，解决问题数 " +
                bean.getMessage().getTatal_Handle_Problem() + " 个，" +
                "完成率" + problemSolverProStr + "%");


        // The diagram is hidden while its data source is replaced and shown again afterwards.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(maps);
        myDiagramView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // 已在省级, 或本人不属于省级时直接返回; 否则回到省级数据
        if (adminDivCode.length() == 2 || selfDivCode.length() >= 4) {
            super.onBackPressed();
        } else {
            getRemoteData(adminDivCode.substring(0, 2));
        }
    }
}
