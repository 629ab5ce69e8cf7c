/*
 * Shows one task-flow record and lets the current user forward it, send it back with a written
 * reason, or open a screen to receive it. onCreate reads the event id and a status from the intent
 * and hides the action panel when status is "0". It then calls getTaskDetail, which posts the user
 * id and event id as multipart JSON parts with the stored token. On success, initDetail fills the
 * text fields, loads attachments, lists the handling steps and keeps the last step's id in
 * flowStepId, which the receive, forward and send-back actions all send. Every request's
 * subscription goes into compositeSubscription, which is cleared in onDestroy.
 */
package com.sellevik.workbench;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.TaskFlowBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.TranspondPersonBean;
import com.sellevik.workbench.sendsupervision.ActivityController;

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

public class TaskFlowActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.eventTitle)
    TextView eventTitle;
    @BindView(R.id.eventReporter)
    TextView eventReporter;
    @BindView(R.id.reporterMobile)
    TextView reporterMobile;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.shuntDate)
    TextView shuntDate;
    @BindView(R.id.reportTime)
    TextView reportTime;
    @BindView(R.id.adminName)
    TextView adminName;
    @BindView(R.id.limitTime)
    TextView limitTime;
    @BindView(R.id.statusName)
    TextView statusName;
    @BindView(R.id.eventContent)
    TextView eventContent;
    @BindView(R.id.flowListView)
    ListView flowListView;
    @BindView(R.id.eventDealLayout)
    LinearLayout eventDealLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.showLayout)
    LinearLayout showFileLayout;
    @BindView(R.id.eventLocation)
    TextView eventLocation;
    @BindView(R.id.sourcePlatform)
    TextView sourcePlatform;
    @BindView(R.id.shuntPlatform)
    TextView shuntPlatform;
    /**
     * Event id taken from the "id" extra; getTaskDetail sends it as the Event_ID part.
     */
    private String problemId;
    /**
     * Status taken from the "status" extra; only the value "0" hides the action panel.
     */
    private String status;
    /**
     * Current user's id, read from WYObject storage under AppConfig.PERSONID in onCreate and sent
     * as the userID part of every request.
     */
    private String userId;
    /**
     * Send-back dialog; showDialogDeal replaces it each time it runs.
     */
    Dialog dialog;
    /**
     * Collects each request's subscription so that clear() in onDestroy unsubscribes them and no
     * callback reaches views after the activity is gone.
     */
    CompositeSubscription compositeSubscription;

    /**
     * Part names for sendBack, matched to its value list by index: 0 is userId, 1 is flowStepId
     * and 2 is dealMessage, so the order of names and values must stay the same.
     */
    private String[] sendBackParam = {"userID", "flowStepID", "Deal_Message"};
    /**
     * Part names for submitNextPerson, matched by index to userId, flowStepId and forwardUserId in
     * that order.
     */
    private String[] transpondParam = {"userID", "flowStepID", "Forward_UserID"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_flow);
        // Binding needs the layout set by setContentView on the previous line, because the
        // @BindView fields are looked up in it.
        butterknife.ButterKnife.bind(this);
        compositeSubscription = new CompositeSubscription();
        ActivityController.addActivity(this);
        // The caller must supply extras that include a non-null "status", because status.equals is
        // called on it directly.
        Bundle bundle = getIntent().getExtras();
        problemId = bundle.getString("id");
        status = bundle.getString("status");
        // "0" hides the forward, send-back and receive panel; any other status value, including an
        // empty string, shows it.
        if (status.equals("0")) {
            eventDealLayout.setVisibility(View.GONE);
        } else {
            eventDealLayout.setVisibility(View.VISIBLE);
        }
        title.setText("任务流转");
        // The value is cast to String, so it must have been stored as one under PERSONID.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // Runs asynchronously, so the detail fields and flowStepId are filled in later by
        // initDetail.
        getTaskDetail();
        // Runs right after the request starts, before any detail content has arrived.
        scrollView.smoothScrollTo(0, 20);
    }

    /**
     * One handler serves four buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.transpondBtn, R.id.sendBackBtn, R.id.receiveBtn, R.id.finish})
    void click(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            // 转发
            case R.id.transpondBtn:
                showTranspondDialog();
                break;
            // 退回
            case R.id.sendBackBtn:
                showDialogDeal();
                break;
            // 接收
            case R.id.receiveBtn:
                // flowStepId is still "" if this is pressed before initDetail has seen at least
                // one handling step.
                Intent intent = new Intent(this, AcceptTaskFlowActivity.class);
                intent.putExtra("flowStepId", flowStepId);
                if (eventContent.getText().toString() != null) {
                    intent.putExtra("problem", eventContent.getText().toString());
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Each map describes one form part: FileType "json", FileName as the field name and FileBody
     * as the value, and RetrofitUtil turns the list into multipart parts. Here there are two
     * parts, userID and Event_ID.
     */
    public void getTaskDetail() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userId);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "Event_ID");
        map2.put("FileBody", problemId);
        List<Map<String, Object>> mapList = new ArrayList<>();
        mapList.add(map1);
        mapList.add(map2);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // The token is read from WYObject storage under AppConfig.TOKEN. The request runs on the
        // io scheduler and results are delivered on the main thread, so the callbacks may update
        // views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getTaskWithWorkStep((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error the loading dialog is closed as well, so it
                        // does not stay on screen.
                        ToastUtil.show("获取流转单详情失败");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The loading dialog is closed before branching, so both the success and
                        // the failure case leave it closed.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The same JSON is parsed again, this time into TaskFlowBean, to get
                            // typed access to the message.
                            TaskFlowBean taskFlowBean = JSON.parseObject(jsonObject.toString(), TaskFlowBean.class);
                            initDetail(taskFlowBean);
                        } else {
                            // The server's "message" field is appended so the user sees why the
                            // request failed.
                            ToastUtil.show("获取流转单详情失败：" + jsonObject.getString("message"));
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

    /**
     * Fills every header field from the event info, passing each value through Check.line first.
     * It then sets flowStepId, adds the attachment views and attaches the step list.
     */
    public void initDetail(TaskFlowBean taskFlowBean) {
        TaskFlowBean.MessageBean detailBean = taskFlowBean.getMessage();
        TaskFlowBean.MessageBean.EventInfoBean eventInfoBean = detailBean.getEventInfo();
        eventTitle.setText(Check.line(eventInfoBean.getEvent_Title()));
        eventReporter.setText(Check.line(eventInfoBean.getEvent_Reporter()));
        reporterMobile.setText(Check.line(eventInfoBean.getEvent_Reporter_Mobile()));
        createTime.setText(Check.line(eventInfoBean.getCreate_Time()));
        shuntDate.setText(Check.line(eventInfoBean.getShunt_Date()));
        reportTime.setText(Check.line(eventInfoBean.getReport_Date()));
        adminName.setText(Check.line(eventInfoBean.getAdmin_Div_Name()));
        limitTime.setText(Check.line(eventInfoBean.getLimit_Date()));
        statusName.setText(Check.line(eventInfoBean.getEvent_Status_Name()));
        eventContent.setText(Check.line(eventInfoBean.getEvent_Content()));
        eventLocation.setText(Check.line(eventInfoBean.getEvent_Location()));
        sourcePlatform.setText(Check.line(eventInfoBean.getSource_Platform_Name()));
        shuntPlatform.setText(Check.line(eventInfoBean.getShunt_Platform_Name()));
        // The same list feeds both flowStepId and FlowAdapter.
        List<TaskFlowBean.MessageBean.HandleStepsBean> flowBeanList = detailBean.getHandleSteps();
        // The last entry is taken as the current step; for three steps, index 2 is used. With an
        // empty list flowStepId keeps its previous value, which is "" on first load.
        if (flowBeanList.size() > 0) {
            flowStepId = flowBeanList.get(flowBeanList.size() - 1).getFlow_Step_ID();
        }
        List<TaskFlowBean.MessageBean.ListFileBean> fileBeanList = detailBean.getListFile();
        // Each attachment's absolute URL is handed to ShowPicture.show with showFileLayout as the
        // container, so one call is made per file.
        for (int i = 0; i < fileBeanList.size(); i++) {
            ShowPicture.show(this, showFileLayout, fileBeanList.get(i).getAbsolute_URL(), "显示");
        }
        flowListView.setAdapter(new FlowAdapter(flowBeanList));
    }

    /**
     * Person picker dialog; initPersonList replaces it each time it runs.
     */
    Dialog transDialog;

    /**
     * First requests the list of people the user can forward to. The picker dialog itself is built
     * only after a successful reply, in initPersonList.
     */
    private void showTranspondDialog() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userId);
        mapList.add(map1);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getCanForwardPersonList((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取可流转人员数据失败！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Here the loading dialog is closed after the result is handled, in both
                        // branches.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            TranspondPersonBean personBean = JSON.parseObject(jsonObject.toString(), TranspondPersonBean.class);
                            initPersonList(personBean);
                        } else {
                            ToastUtil.show("获取可流转人员数据失败：" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Builds a ListView in code and shows it inside an AlertDialog. Tapping a row closes the
     * dialog and submits the forward straight away, with no further confirmation.
     */
    private void initPersonList(TranspondPersonBean transpondPersonBean) {
        final List<TranspondPersonBean.MessageBean> messageBeanList = transpondPersonBean.getMessage();
        ListView listView = new ListView(this);
        final PersonAdapter personAdapter = new PersonAdapter(this, messageBeanList);
        listView.setAdapter(personAdapter);
        transDialog = new AlertDialog.Builder(this).setView(listView).create();
        transDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns PersonAdapter.getItem, which is the bean at that
                // position in the server's list.
                TranspondPersonBean.MessageBean messageBean = (TranspondPersonBean.MessageBean) parent.getItemAtPosition(position);
                transDialog.dismiss();
                // Kept in a field because submitNextPerson reads it rather than taking a
                // parameter.
                forwardUserId = messageBean.getPerson_ID();
                submitNextPerson();
            }
        });
    }

    /**
     * Chosen recipient's Person_ID, set in the picker's click listener just before
     * submitNextPerson runs.
     */
    String forwardUserId;

    /**
     * Builds three parts by pairing transpondParam with paramList by index: userID gets userId,
     * flowStepID gets flowStepId and Forward_UserID gets forwardUserId.
     */
    private void submitNextPerson() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        List<String> paramList = new ArrayList<>();
        paramList.add(userId);
        paramList.add(flowStepId);
        paramList.add(forwardUserId);
        for (int i = 0; i < transpondParam.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", transpondParam[i]);
            map.put("FileBody", paramList.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).forwardTask((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("转发失败，请稍后再试!");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            ToastUtil.show("转发成功");
                            // The outer instance is named because plain finish() inside the
                            // anonymous Subscriber would need resolving through the enclosing
                            // class. Closing the screen returns the user to the previous screen
                            // once the task has been forwarded.
                            TaskFlowActivity.this.finish();
                        } else {
                            ToastUtil.show("转发失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);

    }

    //退回
    private void showDialogDeal() {
        // Builds the input field in code: black 14-size text, a minimum height of 200, padding of
        // 30 on each side, and no background drawable.
        final EditText editText = new EditText(this);
        editText.setHint("请输入处理意见（必填）");
        editText.setTextColor(Color.BLACK);
        editText.setTextSize(14);
        editText.setMinHeight(200);
        editText.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setPadding(30, 30, 30, 30);
        editText.setBackground(null);
        editText.setGravity(Gravity.START);
        dialog = new AlertDialog.Builder(this)
                .setTitle("退回处理意见")
                .setView(editText)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; dealMessage is left unchanged.
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only non-empty text triggers sendBack; text that is only spaces passes,
                        // since it is not trimmed. The builder's buttons close the dialog after
                        // this listener runs, so on empty input the toast shows and the user must
                        // reopen the dialog.
                        if (editText.getText() != null && !(editText.getText().toString()).equals("")) {
                            dealMessage = editText.getText().toString();
                            sendBack();
                        } else {
                            ToastUtil.show("请填写处理意见！");
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Id of the current handling step. It is "" until initDetail finds at least one step, and is
     * read by receive, forward and send-back.
     */
    private String flowStepId = "";
    /**
     * Reason for the send-back, set from the dialog just before sendBack runs.
     */
    private String dealMessage = "";

    /**
     * Sends three parts, paired by index with sendBackParam: userID gets userId, flowStepID gets
     * flowStepId and Deal_Message gets dealMessage.
     */
    private void sendBack() {
        //"userID","flowStepID","Deal_Message"
        List<String> paramsList = new ArrayList<>();
        paramsList.add(userId);
        paramsList.add(flowStepId);
        paramsList.add(dealMessage);
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < sendBackParam.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", sendBackParam[i]);
            map.put("FileBody", paramsList.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // Uses the outer instance as the context because this method is reached from inside the
        // dialog's click listener.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).returnTask((String) WYObject.getObject(TaskFlowActivity.this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("提交失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            ToastUtil.show("提交成功！");
                            // On success the screen closes, since this task has been handed back.
                            finish();
                        } else {
                            ToastUtil.show("提交失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * Shows one row per handling step, in the order the server returned them.
     */
    class FlowAdapter extends BaseAdapter {
        List<TaskFlowBean.MessageBean.HandleStepsBean> problemFlowBeanList;
        LayoutInflater layoutInflater;

        public FlowAdapter(List<TaskFlowBean.MessageBean.HandleStepsBean> problemFlowBeanList) {
            this.problemFlowBeanList = problemFlowBeanList;
            layoutInflater = LayoutInflater.from(TaskFlowActivity.this);
        }

        @Override
        public int getCount() {
            return problemFlowBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return problemFlowBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; a new row is inflated only when the list has none
            // to offer.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_flow, null);
            }
            TextView time = ViewHolder.get(convertView, R.id.time);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView phone = ViewHolder.get(convertView, R.id.phone);
            TextView handMessage = ViewHolder.get(convertView, R.id.handleMessage);
            TextView statusTv = ViewHolder.get(convertView, R.id.tvStatus);
            // The handleMessage view shows the organization name, not a handling message.
            handMessage.setText(Check.line(problemFlowBeanList.get(position).getOrganization_Name()));
            time.setText(Check.line((problemFlowBeanList.get(position).getEnd_Time())));
            name.setText(Check.line(problemFlowBeanList.get(position).getPerson_name()));
            phone.setText(Check.line(problemFlowBeanList.get(position).getMobile()));
            // The step status must be non-null because equals is called on it. "已处理" gets dark
            // grey #333333, and any other value gets orange #ff7200.
            String handleType = problemFlowBeanList.get(position).getSetpStatus();
            statusTv.setText(handleType);
            if (handleType.equals("已处理")) {
                statusTv.setTextColor(Color.parseColor("#333333"));
            } else {
                statusTv.setTextColor(Color.parseColor("#ff7200"));
            }
            return convertView;
        }
    }

    /**
     * Shows one row per person who can receive a forward; the list passed in replaces the empty
     * list the field starts with.
     */
    class PersonAdapter extends BaseAdapter {
        Context context;
        List<TranspondPersonBean.MessageBean> messageBeanList = new ArrayList<>();
        LayoutInflater layoutInflater;

        public PersonAdapter(Context context, List<TranspondPersonBean.MessageBean> messageBeanList) {
            this.context = context;
            this.messageBeanList = messageBeanList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return messageBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_taskflow_person, null);
            }
            TextView personName = ViewHolder.get(convertView, R.id.personName);
            TextView personMobile = ViewHolder.get(convertView, R.id.personMobile);
            // Name and mobile are set as given, without Check.line, unlike the fields in
            // FlowAdapter.
            personName.setText(messageBeanList.get(position).getUser_Name());
            personMobile.setText(messageBeanList.get(position).getMobile());
            return convertView;
        }
    }
}
