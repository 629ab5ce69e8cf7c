/*
 * Shows one reported problem: onCreate reads the problem ID and status from the launching intent
 * and calls getDataDetail, which requests the problem by ID and fills in the text fields, the
 * source badge and the attached pictures. The source badge, title label and online-handling button
 * stay hidden until a successful reply arrives. The handling button is shown only when the status
 * is not resolved, and it opens DealOnLineActivity with the same problem ID.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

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

public class ProblemDetailActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fromType)
    TextView type;
    @BindView(R.id.subTitleString)
    TextView subTitleString;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.descriptionText)
    TextView descriptionText;
    @BindView(R.id.dateText)
    TextView dateText;
    @BindView(R.id.unitText)
    TextView unitText;
    @BindView(R.id.dealOnLine)
    Button dealOnLine;
    @BindView(R.id.picLayout)
    LinearLayout picLayout;


    /**
     * Holds the detail request so onDestroy can cancel it.
     */
    CompositeSubscription subscriptionList;
    String userID = "";
    String Problem_ID = "";
    String status = "";
    List<String> picUrlList = new ArrayList<>();
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static ProblemDetailActivity instance = null;
    /**
     * Prefix joined to each file's relative URL to build a picture address.
     */
    String urlPrefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_detail);
        ButterKnife.bind(this);
        title.setText("问题详情");
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        urlPrefix = (String) WYObject.getObject(this, AppConfig.FileUrlPrefix);
        type.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        dealOnLine.setVisibility(View.GONE);
        instance = this;
        subscriptionList = new CompositeSubscription();
        // The intent needs a "problemId" extra; "status" may be absent, and the null checks below
        // then treat the problem as unresolved.
        Bundle bundle = getIntent().getExtras();
        Problem_ID = bundle.getString("problemId");
        status = bundle.getString("status");
        if (status != null && status.equals("已解决")) {
            dealOnLine.setVisibility(View.GONE);
        }
        getDataDetail();
    }

    @OnClick({R.id.finish, R.id.dealOnLine})
    void click(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.dealOnLine:
                Intent intent = new Intent(this, DealOnLineActivity.class);
                // The problem ID is passed on under the key "problemID", which differs in case
                // from the key this screen reads.
                intent.putExtra("problemID", Problem_ID);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionList.clear();
    }

    /**
     * Sends the user ID and Problem_ID as two JSON parts and fills the screen from the "message"
     * object of a successful reply; any failure closes the loading dialog and shows a toast.
     */
    public void getDataDetail() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("FileType", "json");
        map1.put("FileName", "Problem_ID");
        map1.put("FileBody", Problem_ID);

        files.add(map);
        files.add(map1);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getProblemByID(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("错误原因", e.toString());
                        ToastUtil.show(ProblemDetailActivity.this, "请求服务信息失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.e("akkakakakak", jsonObject + "");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        picUrlList = new ArrayList<>();
                        // When success is false, the reply's "message" string is shown as a toast
                        // and the hidden views stay hidden.
                        if (jsonObject.getBoolean("success")) {
                            type.setVisibility(View.VISIBLE);
                            titleText.setVisibility(View.VISIBLE);
                            // The status is checked again here because the button was hidden in
                            // onCreate whatever the status.
                            if (status != null && status.equals("已解决")) {
                                dealOnLine.setVisibility(View.GONE);
                            } else {
                                dealOnLine.setVisibility(View.VISIBLE);
                            }
                            JSONObject message = jsonObject.getJSONObject("message");
                            descriptionText.setText(Check.checkNull(message.getString("Description")));
                            String sourceFrom = message.getString("Problem_Source");
                            // The source text picks the badge style: text containing "巡" (patrol
                            // inspection) gets the blue title style, text containing "投"
                            // (complaint) keeps the layout's default look, and a null or other
                            // source shows "未知" (unknown) with the same blue style as inspection.
                            if (sourceFrom != null && sourceFrom.contains("巡")) {
                                type.setText(sourceFrom);//问题来源于巡查
                                type.setBackgroundResource(R.drawable.bg_problem);
                                titleText.setBackgroundResource(R.drawable.bg_problen_title_blue);
                                titleText.setTextColor(Color.parseColor("#2F6AB8"));
                            } else if (sourceFrom != null && sourceFrom.contains("投")) {
                                type.setText(sourceFrom);//问题来源于投诉
                            } else {
                                type.setText("未知");//问题来源于未知情况
                                type.setBackgroundResource(R.drawable.bg_problem);
                                titleText.setBackgroundResource(R.drawable.bg_problen_title_blue);
                                titleText.setTextColor(Color.parseColor("#2F6AB8"));
                            }
                            subTitleString.setText(Check.checkNull(message.getString("Problem_Item_Name")));
                            titleText.setText(Check.checkNull(message.getString("Problem_Item_Alias")));
                            dateText.setText(Check.checkNull(message.getString("Report_Time")));
                            unitText.setText(Check.checkNull(message.getString("Reporter_Contact")));
                            // Each entry in ListFile adds one picture to picLayout, so an empty
                            // array shows none; the screen requests once, so pictures are not
                            // added twice.
                            JSONArray jsonArray = message.getJSONArray("ListFile");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ShowPicture.show(ProblemDetailActivity.this, picLayout, urlPrefix + jsonArray.getJSONObject(i).getString("Relative_URL"), "");
                            }
                        } else {
                            ToastUtil.show(ProblemDetailActivity.this, jsonObject.getString("message"));
                        }
                    }
                });
        subscriptionList.add(subscription);
    }

}
