/*
 * Shows the details of one project. onCreate binds the views, reads the project id from the
 * launching intent and the user id from stored settings. getDetailData then posts both to the
 * server, and setData copies the returned fields into the text views. A loading dialog stays up
 * from the start of the request until a reply or an error arrives. The request's subscription is
 * kept in compositeSubscription, which onDestroy clears so a late reply no longer reaches this
 * activity.
 */
package com.sellevik.generalmessage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProjectDetailActivity extends AppCompatActivity {
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.projectName)
    TextView projectName;
    @BindView(R.id.leaderUnit)
    TextView leaderUnit;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.planYear)
    TextView planYear;
    @BindView(R.id.planStartTime)
    TextView planStartTime;
    @BindView(R.id.planEndTime)
    TextView planEndTime;
    @BindView(R.id.planInvested)
    TextView planInvested;
    @BindView(R.id.finishTime)
    TextView finishTime;
    @BindView(R.id.timeDescription)
    TextView timeDescription;
    @BindView(R.id.requireDescription)
    TextView requireDescription;
    @BindView(R.id.responsibleUnit)
    TextView responsibleUnit;
    @BindView(R.id.finishThisYear)
    TextView finishThisYear;
    @BindView(R.id.adminDivName)
    TextView adminDivName;
    @BindView(R.id.projectTypeName)
    TextView projectTypeName;

    CompositeSubscription compositeSubscription;

    /**
     * Both default to empty strings, so the request still goes out when no project id was passed
     * in.
     */
    String userId = "",projectId = "";

    /**
     * Form-field names paired by index with the values built in getDetailData. Position 0 carries
     * userId and position 1 carries projectId, so both lists must keep the same order and length.
     */
    String[] params = new String[]{
            "userID",
            "Project_ID"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
        title.setText("项目详情");
        // Created before getDetailData runs, because that method adds its subscription to it.
        compositeSubscription = new CompositeSubscription();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.getString("projectId")!=null){
                projectId = bundle.getString("projectId");
            }
        }
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        getDetailData();
    }

    public void getDetailData(){
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        List<String> dataList = new ArrayList<>();
        dataList.add(userId);
        dataList.add(projectId);
        List<Map<String, Object>> fileValueList = new ArrayList<>();
        // Each field becomes a map holding type json, its name and its value. For userId "u1" and
        // projectId "p9" this yields two maps, userID→u1 and Project_ID→p9, which RetrofitUtil
        // turns into multipart parts.
        for (int num = 0; num < params.length; num++) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("FileType", "json");
            paramsMap.put("FileName", params[num]);
            paramsMap.put("FileBody", dataList.get(num));
            fileValueList.add(paramsMap);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(fileValueList);
        // The call runs on an IO thread and delivers to the main thread, so the callbacks below
        // may touch views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProjectDetail(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on both the error path and the reply path.
                        // onCompleted does nothing, so removing either dismissal would leave the
                        // loading dialog on screen.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ProjectDetailActivity.this,"获取数据失败,请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // When the success flag is true, message holds the project object.
                        // Otherwise message is read as text and appended to the failure toast.
                        if (object.getBoolean("success")==true){
                            JSONObject message = object.getJSONObject("message");
                            setData(message);
                        }else {
                            ToastUtil.show(ProjectDetailActivity.this,"获取数据失败"+object.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @OnClick(R.id.finish)
    void myClick(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes any pending request, so its callbacks cannot run against this
        // destroyed activity's views or fragment manager.
        compositeSubscription.clear();
    }

    /**
     * Each view is filled from one key of the reply, and the keys must match the server's names
     * exactly. getString turns non-text values, such as the planned investment, into text.
     */
    public void setData(JSONObject object){
        projectName.setText(object.getString("Project_Name"));
        leaderUnit.setText(object.getString("Leader_Unit"));
        phone.setText(object.getString("Contact_Number"));
        planYear.setText(object.getString("Plan_Year"));
        planStartTime.setText(object.getString("Plan_Stard_Time"));
        planEndTime.setText(object.getString("Plan_End_Time"));
        planInvested.setText(object.getString("Plan_Investment_Fund"));
        finishTime.setText(object.getString("Finish_Time"));
        timeDescription.setText(object.getString("Time_Limit_Description"));
        requireDescription.setText(object.getString("Progress_Require_Description"));
        responsibleUnit.setText(object.getString("Responsible_Unit"));
        // The flag is shown as 是 when true and 否 when false, instead of the raw boolean.
        if(object.getBoolean("Need_Finish_This_Year")==true){
            finishThisYear.setText("是");
        }else {
            finishThisYear.setText("否");
        }
        adminDivName.setText(object.getString("Admin_Div_Name"));
        projectTypeName.setText(object.getString("Project_Type_Name"));
    }
}
