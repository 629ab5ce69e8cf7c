/*
 * Shows one supervision list with its chain of handling steps and lets the user accept, answer or
 * confirm the latest step. onCreate reads the user id from WYObject and the list id from the
 * intent, then getToDoDetail fetches the list; setData fills the views, stores the last step's ids
 * in fields and sets the button label that myClick later reads to pick receiverSupervise,
 * submitSupervise or confirm. Answering is two-stage: submitSupervise uploads the photos collected
 * in fileList, then submitData sends the form with the returned ids. Each request sends its values
 * as multipart parts built from FileType/FileName/FileBody maps, and each subscription joins
 * compositeSubscription, which onDestroy clears.
 */
package com.zendetor.riverchief.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.bean.ToDoSuperviseBean;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.DialogAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The screen's state lives in its fields: the ids taken from the last handling step by setData are
 * reused by all three action requests, so those requests only make sense after the detail has
 * loaded.
 */
public class ToDoSuperviseActivity extends AppCompatActivity {

    @BindView(R.id.fileName)
    TextView fileName;
    @BindView(R.id.dueTime)
    TextView dueTime;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.sendName)
    TextView sendName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.organizationName)
    TextView organizationName;
    @BindView(R.id.listContent)
    TextView listContent;
    @BindView(R.id.listRequest)
    TextView listRequest;
    @BindView(R.id.flowListView)
    MyListView flowListView;
    @BindView(R.id.situationEdit)
    EditText situationEdit;
    @BindView(R.id.opinionEdit)
    EditText opinionEdit;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    @BindView(R.id.noDealLayout)
    LinearLayout noDealLayout;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.title)
    TextView title;

    /**
     * Part names for getToDoDetail, matched by index with the values it builds: userID takes
     * userId and List_ID takes listId.
     */
    String[] params = {"userID", "List_ID"};
    /**
     * Part names for receiverSupervise, matched by index with userId and flowStepId.
     */
    String[] receiverParams = {"userID", "flowStepID"};

    String userId = "";
    String listId = "";
    /**
     * flowStepId, flowId, handleId and stepId stay empty until setData copies them from the last
     * handling step.
     */
    String flowStepId = "";
    /**
     * Local paths of the photos picked so far; myClick stops adding at three and submitSupervise
     * uploads whichever of them still exist.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Path returned by DispatchTakePic.take when the camera option is chosen, read back in
     * onActivityResult for request code 17.
     */
    String filePic = "";
    String flowId = "";
    String handleId = "";
    String stepId = "";
    /**
     * Defaults to false; when true, setData hides the action button whatever the step status is.
     */
    boolean isMySelfSend ;
    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_supervise);
        // Must exist before getToDoDetail runs, since that method adds its subscription to it.
        compositeSubscription = new CompositeSubscription();
        // Binding has to come before any bound view is touched, starting with noDealLayout on the
        // next line.
        ButterKnife.bind(this);
        noDealLayout.setVisibility(View.GONE);
        // Runs before getToDoDetail because the detail request sends userId and listId, which this
        // call fills in.
        getParams_2();
        getToDoDetail();
        title.setText("督导单详情");

    }

    /**
     * Takes the user id from WYObject storage and the list id and isMySelfSend flag from the
     * intent extras; with no extras or no id, listId stays empty.
     */
    public void getParams_2() {
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("id") != null) {
                listId = bundle.getString("id");

                    // Read only when an id extra is present; otherwise isMySelfSend keeps its
                    // false default.
                    isMySelfSend = bundle.getBoolean("isMySelfSend");

            }

        }
    }


    /**
     * One handler for the back button, the add-photo button and the action button.
     */
    @OnClick({R.id.addPhoto, R.id.finish, R.id.submitBtn})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.addPhoto:
                // Guards the three-photo limit; with two photos held the chooser still opens and
                // the picker is then limited to one more.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.submitBtn:
                // The label set by setData is the only state that picks the action, so these
                // strings have to match the ones setData writes.
                String text = submitBtn.getText().toString();
                if (text.equals("接收")) {
                    receiverSupervise();
                }else if (text.equals("提交")) {
                    // Only the completion-situation field is required; the opinion field may be
                    // sent empty.
                    if (situationEdit.getText().toString().equals("")){
                        ToastUtil.show(this,"请填写完成情况");
                        return;
                    }
                    submitSupervise();
                }else if (text.equals("确认")) {
                    confirm();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending requests stops their callbacks from touching views or fragments
        // of a destroyed activity.
        compositeSubscription.clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path saved in filePic when the camera was chosen is used only if a file now exists
        // there; when none was written, nothing is shown or added.
        if (requestCode == 17) {
            File file = new File(filePic);
            if (file.exists()) {
                CompressorUtil.compressImg(this, file);
                ShowPicture.show(this, picLayout, filePic, "");
                fileList.add(filePic);
            }
        }

        // Every result is also passed to PhotoPickUtils, which calls back into the handler below
        // for its own pick results.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data,
                new PhotoPickUtils.PickHandler() {

                    @Override
                    public void onPickSuccess(ArrayList<String> photos) {
                        for (String path : photos) {
                            // The picker is started with fileList as its selection, so paths
                            // already held can come back again; skipping them keeps each photo
                            // only once.
                            if (fileList.contains(path)) {
                                continue;
                            }
                            File file = new File(path);
                            // Compression runs only when the file exists, but the path is still
                            // shown and added either way.
                            if (file.exists()) {
                                CompressorUtil.compressImg(ToDoSuperviseActivity.this, file);
                            }
                            ShowPicture.getInstance().showPic(ToDoSuperviseActivity.this, picLayout, path);
                            fileList.add(path);
                        }

                    }

                    @Override
                    public void onPreviewBack(ArrayList<String> photos) {

                    }

                    @Override
                    public void onPickFail(String error) {
                        Toast.makeText(ToDoSuperviseActivity.this,
                                error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPickCancle() {

                    }
                }

        );


    }

    /**
     * Opens a bottom dialog offering camera, album or cancel; the chosen item starts the capture
     * or picker whose results come back through onActivityResult.
     */
    public void showChoosPic() {
        View view = View.inflate(this, R.layout
                .view_dialog_problem_handle, null);
        TextView title = (TextView) view.findViewById(R.id
                .title);
        TextView cancel = (TextView) view.findViewById(R.id
                .cancel);
        TextView confirm = (TextView) view.findViewById(R
                .id.confirm);
        title.setText("请选择图片获取方式");
        // The dialog's own cancel and confirm buttons are hidden because each list item acts
        // directly when tapped.
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView listView = view.findViewById(R.id.listView);
        List<String> dataList = new ArrayList<>();
        dataList.add("相机");
        dataList.add("相册");
        dataList.add("取消");
        DialogAdapter adapter = new DialogAdapter(this, dataList);
        listView.setAdapter(adapter);
        Dialog dialog = new Dialog(this, R.style
                .dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window
                .getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        lp.height = WindowManager.LayoutParams
                .WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams
                .MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        listView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    // The returned path is kept so onActivityResult can find the photo once the
                    // camera returns.
                    filePic = DispatchTakePic.take
                            (ToDoSuperviseActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    // Maximum is what remains of the three-photo limit: with one photo held, up to
                    // two more can be picked.
                    PhotoPickUtils.startPick(ToDoSuperviseActivity.this, false, 3 - fileList
                            .size(), (ArrayList<String>) fileList);

                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * Shows a loading dialog, sends the user and list ids, and passes a successful reply to
     * setData; the dialog is dismissed in every outcome.
     */
    public void getToDoDetail() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> parmasRealList = new ArrayList<>();
        parmasRealList.add(userId);
        parmasRealList.add(listId);
        List<Map<String, Object>> fileListMap = new ArrayList<>();
        // Builds one JSON part per name, e.g. FileName userID with FileBody userId, then List_ID
        // with listId.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", parmasRealList.get(i));
            fileListMap.add(map);

        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileListMap);
        // The token from WYObject goes with the parts; the request runs on the io scheduler and
        // its results are handled on the main thread so views can be updated.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getSteeringListsWithWorkStep((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ToDoSuperviseActivity.this, "获取信息失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            ToDoSuperviseBean bean = JSON.parseObject("" + jsonObject, ToDoSuperviseBean.class);
                            setData(bean);
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        } else {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(ToDoSuperviseActivity.this, "获取信息失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Fills the header fields from the list record, hands all handling steps to FlowAdapter, and
     * derives the screen's state from the last step.
     */
    public void setData(ToDoSuperviseBean bean) {
        ToDoSuperviseBean.MessageBean.SteeringListBean steerBean = bean.getMessage().getSteeringList();
        fileName.setText(Check.checkNull(steerBean.getList_Number()));
        dueTime.setText(Check.checkNull(steerBean.getDue_Time()));
        createTime.setText(Check.checkNull(steerBean.getCreate_Time()));
        phone.setText(Check.checkNull(steerBean.getContact_Number()));
        sendName.setText(Check.checkNull(steerBean.getPerson_Name()));
        organizationName.setText(Check.checkNull(steerBean.getOrganization_Name()));
        listContent.setText(Check.checkNull(steerBean.getList_Content()));
        listRequest.setText(Check.checkNull(steerBean.getList_Request()));

        List<ToDoSuperviseBean.MessageBean.HandleStepsBean> handleBeanList = bean.getMessage().getHandleSteps();
        flowListView.setAdapter(new FlowAdapter(handleBeanList));
        // With no steps, the ids stay empty and the button keeps its layout defaults.
        if (handleBeanList.size() > 0) {
            // The last step is taken as the current one: its status picks the button label and its
            // ids are the ones later sent by the action requests.
            String status = handleBeanList.get(handleBeanList.size() - 1).getSetpStatus();
            String stepName = handleBeanList.get(handleBeanList.size() - 1).getStep_Name();
            flowStepId = handleBeanList.get(handleBeanList.size() - 1).getFlow_Step_ID();
            flowId = handleBeanList.get(handleBeanList.size() - 1).getFlow_ID();
            handleId = handleBeanList.get(handleBeanList.size() - 1).getHandle_ID();
            stepId = handleBeanList.get(handleBeanList.size() - 1).getStep_ID();
            // 未接收 offers accept, 处理中 shows the feedback form with submit, 已处理 hides the button;
            // any other status leaves the layout as it was.
            if (status.equals("未接收")) {
                noDealLayout.setVisibility(View.GONE);
                submitBtn.setText("接收");
            } else if (status.equals("处理中")) {
                noDealLayout.setVisibility(View.VISIBLE);
                submitBtn.setText("提交");
            } else if (status.equals("已处理")) {
                noDealLayout.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
            }
            // At this step only a confirmation is offered
            if (stepId.equals("09730580-98A6-493F-BD59-2751E1BB9408")) {
                noDealLayout.setVisibility(View.GONE);
                submitBtn.setText("确认");
            }

            // Checked last so it hides the button even when an earlier case set a label.
            if (isMySelfSend) {
                submitBtn.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Lists every handling step in order, one item_flow row each, showing organization, end time,
     * person, phone and status.
     */
    class FlowAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        List<ToDoSuperviseBean.MessageBean.HandleStepsBean> handleBeanList;

        public FlowAdapter(List<ToDoSuperviseBean.MessageBean.HandleStepsBean> list) {
            handleBeanList = list;
            layoutInflater = LayoutInflater.from(ToDoSuperviseActivity.this);
        }

        @Override
        public int getCount() {
            return handleBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return handleBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused and only a null view is inflated.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_flow, null);
            }
            TextView time = (TextView) ViewHolder.get(view, R.id.time);
            TextView name = (TextView) ViewHolder.get(view, R.id.name);
            TextView phone = (TextView) ViewHolder.get(view, R.id.phone);
            TextView handleMessage = (TextView) ViewHolder.get(view, R.id.handleMessage);
            TextView statusTv = (TextView) ViewHolder.get(view, R.id.tvStatus);
            handleMessage.setText(Check.checkNull(handleBeanList.get(i).getOrganization_Name()));
            time.setText(Check.checkNull(handleBeanList.get(i).getEnd_Time()));
            name.setText(Check.checkNull(handleBeanList.get(i).getPerson_name()));
            phone.setText(Check.checkNull(handleBeanList.get(i).getMobile()));
            String handleType = handleBeanList.get(i).getSetpStatus();
            statusTv.setText(handleType);
            // Processed steps show their status in dark grey; any other status is shown in orange
            // to stand out.
            if (handleType.equals("已处理")) {
                statusTv.setTextColor(Color.parseColor("#333333"));
            } else {
                statusTv.setTextColor(Color.parseColor("#ff7200"));
            }

            return view;
        }
    }

    /**
     * Accepts the current step by sending the user id and flowStepId; on success the activity is
     * recreated so the fresh detail moves the button to the next state.
     */
    public void receiverSupervise() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> parmasRealList = new ArrayList<>();
        parmasRealList.add(userId);
        parmasRealList.add(flowStepId);
        List<Map<String, Object>> fileListMap = new ArrayList<>();
        // Loops over params.length but takes names from receiverParams; both arrays have two
        // entries, so the pairs are userID with userId and flowStepID with flowStepId.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", receiverParams[i]);
            map.put("FileBody", parmasRealList.get(i));
            fileListMap.add(map);

        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileListMap);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).acceptWorkFlowStep(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ToDoSuperviseActivity.this, "接收督导单失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            // recreate runs onCreate again, which reloads the detail and sets the
                            // button from the new last-step status.
                            recreate();
                        } else {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(ToDoSuperviseActivity.this,"接收督导单失败："+jsonObject.getString("message") );
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * First stage of answering a step: uploads the existing photos and hands the ids the server
     * returns to submitData.
     */
    public void submitSupervise() {

        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> fileListMap = new ArrayList<>();
        for (String str : fileList) {
            File file = new File(str);
            // Paths whose file is gone are dropped; when none remain, the upload is skipped and
            // submitData is called with an empty id list.
            if (file.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", str);
                map.put("FileBody", file);
                fileListMap.add(map);
            }
        }
        if (fileListMap.size() == 0){
            submitData(new ArrayList<>());
            return;
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileListMap);
        // The upload reply is a JSON array read in onNext; a failed upload goes to onError, which
        // dismisses the dialog and stops before submitData.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONArray>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   RXFragUtil.dismissDialog(getSupportFragmentManager());
                                   ToastUtil.show(ToDoSuperviseActivity.this, "提交失败，请稍后再试");
                               }

                               @Override
                               public void onNext(JSONArray objects) {
                                   List<String> picId = new ArrayList<>();
                                   // Each entry is one upload result; only entries marked
                                   // successful give a GuidName, so picId can hold fewer ids than
                                   // photos sent.
                                   for (int i = 0; i < objects.size(); i++) {
                                       JSONObject object = objects.getJSONObject(i);
                                       JSONObject obj = object.getJSONObject("message");
                                       if (object.getBoolean("success")) {
                                           String guidName = obj.getString("GuidName");
                                           picId.add(guidName);
                                       }
                                   }

                                   submitData(picId);
                               }
                           }
                );
        compositeSubscription.add(subscription);
    }

    /**
     * Second stage: sends the feedback form with the uploaded file ids and closes the screen when
     * the server reports success.
     */
    public void submitData(List<String> picId) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Eight part names matched by index with the eight values added below, so the two lists
        // must keep the same order.
        String[] submitParams = {"userID", "Handle_Detail", "Rectify_Situation", "Complete_Time","Feedback_ID","flowStepID","flowID","File_IDs"};
        StringBuffer sb = new StringBuffer();
        // Each id is followed by a comma, e.g. ids a and b give "a,b,", and no ids give an empty
        // string.
        for (String picStr : picId) {
            sb.append(picStr);
            sb.append(",");
        }
        List<String> parmasRealList = new ArrayList<>();
        parmasRealList.add(userId);
        parmasRealList.add(opinionEdit.getText().toString());
        parmasRealList.add(situationEdit.getText().toString());
        // The completion time is the device's current time from DateUtils, not a value the user
        // enters.
        parmasRealList.add(DateUtils.getNowTime());
        // handleId, flowStepId and flowId all come from the last step stored by setData.
        parmasRealList.add(handleId );
        parmasRealList.add(flowStepId);
        parmasRealList.add(flowId);
        parmasRealList.add(sb.toString());
        List<Map<String, Object>> fileListMap = new ArrayList<>();
        for (int i = 0; i < submitParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", submitParams[i]);
            map.put("FileBody", parmasRealList.get(i));
            fileListMap.add(map);

        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileListMap);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).dealFeedBack(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ToDoSuperviseActivity.this, "提交失败请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The loading dialog is dismissed before the flag is checked, so both
                        // outcomes close it.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(ToDoSuperviseActivity.this, "提交成功");
                            // The screen closes only on success; on failure it stays open with the
                            // form filled so the user can try again.
                            finish();
                        } else {
                            ToastUtil.show(ToDoSuperviseActivity.this, "提交失败" + jsonObject.getString("message"));
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Sends the user id with the last step's flowStepId and flowId to confirm it; used when
     * setData labelled the button 确认.
     */
    public void confirm() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        String[] paramsConfirm = {"userID","flowStepID","flowID"};
        List<String> parmasRealList = new ArrayList<>();
        parmasRealList.add(userId);
        parmasRealList.add(flowStepId);
        parmasRealList.add(flowId);
        List<Map<String, Object>> fileListMap = new ArrayList<>();
        // Builds the three JSON parts in the same order as paramsConfirm: userID, flowStepID,
        // flowID.
        for (int i = 0; i < paramsConfirm.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", paramsConfirm[i]);
            map.put("FileBody", parmasRealList.get(i));
            fileListMap.add(map);

        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileListMap);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).feedbackConfirm(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ToDoSuperviseActivity.this, "提交失败请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Success closes the screen; otherwise the server message is shown and the
                        // user can press confirm again.
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(ToDoSuperviseActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtil.show(ToDoSuperviseActivity.this, "提交失败" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }


}
