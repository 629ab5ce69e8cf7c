/*
 * Lets the user record how a problem was handled. onCreate reads the problem ID from the intent,
 * and getHandleList fetches the handling styles, which setData shows as single-choice
 * CheckedTextViews in flowLayout. The add-photo button launches the camera through
 * DispatchTakePic, and onActivityResult with request code 17 records, compresses and previews the
 * photo. On submit, the checked style, the opinion text, the organization and the stored photo
 * paths are posted by submit, and a successful reply closes both this screen and
 * ProblemDetailActivity.instance. messageBeanList and the children of flowLayout share indexes,
 * which is how a checked view maps back to a style code.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.cityriverchiefoffice.bean.ProblemHandleStyleListBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.nex3z.flowlayout.FlowLayout;

import java.io.File;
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

public class DealOnLineActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;

    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;

    @BindView(R.id.descriptionEdit)
    EditText descriptionEdit;

    @BindView(R.id.organizationEdit)
    EditText organizationEdit;

    /**
     * Handling styles from the server; index i matches the i-th child of flowLayout, which setData
     * creates and the submit click reads.
     */
    List<ProblemHandleStyleListBean.MessageBean> messageBeanList;
    /**
     * Collects request subscriptions so that onDestroy can cancel those still pending.
     */
    CompositeSubscription subscriptionList;

    String userID = "";
    /**
     * Path returned by DispatchTakePic.take for the current photo; onActivityResult reads it after
     * the camera returns.
     */
    String picFile = "";
    String handleStyle = "";
    String description = "";
    String handlerOrganization = "";
    String problemId = "";
    /**
     * Part names used by submit, in the same order as the values it builds: user, style,
     * description, organization, problem ID.
     */
    String[] params = {"userID", "Handle_Style", "Description", "Handler_Organization", "Problem_ID"};
    /**
     * Paths of captured photos that existed when the camera returned; submit sends each one still
     * on disk as a "photo" part.
     */
    List<String> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_on_line);
        ButterKnife.bind(this);
        title.setText("在线处理");
        userID = (String) WYObject.getObject(DealOnLineActivity.this, AppConfig.PERSONID);
        subscriptionList = new CompositeSubscription();
        // The launching intent must supply "problemID" in its extras.
        problemId = getIntent().getExtras().getString("problemID");
        getHandleList();
    }

    /**
     * Sends only userID as one "json" part to getHandlesList; on success it stores the message
     * list and calls setData, and both onNext and onError dismiss the loading dialog.
     */
    public void getHandleList() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        //参数拼装处理
        List<Map<String, Object>> fileList = new ArrayList<>();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("FileType", "json");
        paramMap.put("FileName", "userID");
        paramMap.put("FileBody", userID);
        fileList.add(paramMap);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getHandlesList(parts)
                .subscribeOn(Schedulers.io())  //请求分配在子线程
                .observeOn(AndroidSchedulers.mainThread()) //完成后在主线程处理数据
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(DealOnLineActivity.this, "请求服务信息失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ProblemHandleStyleListBean problemHandleStyleListBean = JSON.parseObject("" + jsonObject, ProblemHandleStyleListBean.class);
                            messageBeanList = problemHandleStyleListBean.getMessage();
                            setData();
                        } else {
                            ToastUtil.show(DealOnLineActivity.this, jsonObject.getString("message"));
                        }
                    }
                });
        subscriptionList.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionList.clear();
    }

    @OnClick({R.id.addPhoto, R.id.finish, R.id.submitBtn})
    void myClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.addPhoto:
                // The limit counts the preview views in picLayout, so once three previews are
                // shown another tap only shows a toast.
                if (picLayout.getChildCount() < 3) {
                    picFile = DispatchTakePic.take(this, "");
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.submitBtn:
                description = descriptionEdit.getText().toString();
                // An empty opinion blocks submission, while the organization field may be left
                // empty.
                if (description == null || description.equals("")) {
                    ToastUtil.show(DealOnLineActivity.this, "请填写处理意见");
                } else {
                    handlerOrganization = organizationEdit.getText().toString();
                    int size = flowLayout.getChildCount();
                    // Walks every style view; the single-choice listener in setData leaves at most
                    // one checked, and if none is checked handleStyle is not changed.
                    for (int i = 0; i < size; i++) {
                        View view = flowLayout.getChildAt(i);
                        CheckedTextView checkedTextView = view.findViewById(R.id.checkTv);
                        if (checkedTextView.isChecked()) {
                            handleStyle = messageBeanList.get(i).getCode();
                        }
                    }
                    submit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照返回
            case 17:
                if (resultCode == RESULT_OK) {
                    File file = new File(picFile);
                    if (file.exists()) {
                        fileList.add(picFile);
                        //压缩图片
                        CompressorUtil.compressImg(this, new File(picFile));
                        // The preview is added to picLayout, which is what the three-photo limit
                        // counts.
                        ShowPicture.show(this, picLayout, picFile, "");
                    }
                }
                break;
        }
    }

    /**
     * Inflates one view_checktextview per style in list order, so child index equals list index;
     * the click listener makes the group single-choice.
     */
    public void setData() {
        for (int i = 0; i < messageBeanList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_checktextview, null);
            CheckedTextView checkedTextView = view.findViewById(R.id.checkTv);
            checkedTextView.setText(messageBeanList.get(i).getName());
            flowLayout.addView(view);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a checked item unchecks it and leaves none selected; tapping an
                    // unchecked one first clears all other items and then checks it, so at most
                    // one is checked.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        int size = flowLayout.getChildCount();
                        for (int i = 0; i < size; i++) {
                            View child = flowLayout.getChildAt(i);
                            CheckedTextView textView = child.findViewById(R.id.checkTv);
                            if (textView.isChecked()) {
                                textView.setChecked(false);
                            }
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading dialog and posts the five text parts, plus one "photo" part per path that
     * still exists, to addProblemHandle.
     */
    public void submit() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> fileList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        stringList.add(userID);
        stringList.add(handleStyle);
        stringList.add(description);
        stringList.add(handlerOrganization);
        stringList.add(problemId);
        //json对象参数
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> fileMap = new HashMap<>();
            fileMap.put("FileType", "json");
            fileMap.put("FileName", params[i]);
            fileMap.put("FileBody", stringList.get(i));
            fileList.add(fileMap);
        }
        //图片参数
        for (String fileString : this.fileList) {
            File file = new File(fileString);
            // A photo deleted since capture is skipped rather than failing the upload.
            if (file.exists()) {
                Map<String, Object> fileMap = new HashMap<>();
                fileMap.put("FileType", "photo");
                // The full path is used as the part's file name.
                fileMap.put("FileName", fileString);
                fileMap.put("FileBody", new File(fileString));
                fileList.add(fileMap);
            }
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileList);
        Subscription handleSubscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .addProblemHandle(parts)
                .subscribeOn(Schedulers.io())  //请求分配在子线程
                .observeOn(AndroidSchedulers.mainThread()) //完成后在主线程处理数据
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(DealOnLineActivity.this, "提交失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(DealOnLineActivity.this, "提交成功！");
                            //退出上一层
                            ProblemDetailActivity.instance.finish();
                            finish();
                        } else {
                            ToastUtil.show(DealOnLineActivity.this, "提交失败" + jsonObject.getString("message"));
                        }
                    }
                });
        subscriptionList.add(handleSubscription);
    }
}
