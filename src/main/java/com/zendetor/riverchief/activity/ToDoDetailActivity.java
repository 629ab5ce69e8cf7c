/*
 * Shows one problem record with its photos and handling history, and lets the user submit the next
 * handling step for it. onCreate reads the problem id and status, then getData loads the record;
 * initData fills the views and copies ids from the last handle step, and getHandle uses that step
 * id to fetch the next handling choices, which initNextStep turns into checkable boxes. On submit,
 * the 自行处理 choice goes through upLoadPic, which uploads local photos and passes their returned ids
 * to submitData; any other choice goes straight to submitData with the unit or person picked in
 * the organization dialog. The fields act as shared state between these callbacks, and every
 * request's subscription is kept in one CompositeSubscription that is cleared in onDestroy.
 */
package com.zendetor.riverchief.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.GetUserInfo;
import com.zendetor.riverchief.bean.NextStepBean;
import com.zendetor.riverchief.bean.ToDoInfoDetailBean;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.DialogAdapter;
import com.nex3z.flowlayout.FlowLayout;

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
 * 问题详情
 * */
public class ToDoDetailActivity extends AppCompatActivity implements ShowPicture.OnDeletePicCallBack {
    /**
     * ButterKnife fills these view fields when bind(this) runs in onCreate, so none of them can be
     * used before that call.
     */
    @BindView(R.id.problemDes)
    TextView problemDes;
    @BindView(R.id.riverName)
    TextView riverName;
    @BindView(R.id.problemType)
    TextView problemType;
    @BindView(R.id.itemType)
    TextView itemType;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    /**
     * Holds the handling inputs and is visible only when the status extra equals "1"; any other
     * status leaves the screen read-only.
     */
    @BindView(R.id.noDealLayout)
    LinearLayout noDealLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.editDescription)
    EditText editDescription;
    @BindView(R.id.dealType)
    TextView dealType;
    /**
     * Holds one inflated box view per dealTypeList entry, added in list order, so child k always
     * matches dealTypeList entry k; the submit and organization handlers both depend on that index
     * match.
     */
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.dealLayout)
    RelativeLayout dealLayout;
    @BindView(R.id.organizationLayout)
    RelativeLayout organizationLayout;
    @BindView(R.id.organizationName)
    TextView organizationName;
    @BindView(R.id.ll_camera)
    LinearLayout layoutCamera;
    /**
     * Lists every handle step of the problem through FlowAdapter, in the order the server returned
     * them.
     */
    @BindView(R.id.flowListView)
    ListView flowListView;
    /**
     * Holds thumbnails of the local photos to upload; its child count enforces the limit of three
     * photos per submission.
     */
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    @BindView(R.id.noDataTv)
    TextView noDataTv;
    @BindView(R.id.photoAndDescriptionLayout)
    LinearLayout photoAndDescriptionLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * problemId and status come from the intent extras; they stay empty strings only if the
     * activity starts with no extras bundle.
     */
    String problemId = "";
    String userId = "";
    String status = "";
    /**
     * Collects every network subscription so onDestroy can cancel them all and no callback runs
     * against a destroyed activity.
     */
    CompositeSubscription composite;
    /**
     * Part names for getData, in the same order as the values in its bodyList: the first pairs
     * with userId, the second with problemId.
     */
    String[] params = {"userID", "problem_ID"};
    FlowAdapter flowAdapter;
    /**
     * Path returned by DispatchTakePic.take when the camera is launched; onActivityResult reads it
     * back for request code 17.
     */
    String fileString = "";//照片路径
    /**
     * Local paths of the photos shown in picLayout. Camera and picker results add to it, onDelete
     * removes from it, the picker gets it as the preselected list, and upLoadPic sends the files
     * that still exist.
     */
    List<String> fileList = new ArrayList<>();//本地图片集合
    /**
     * Each entry has a "name" and an "id" key. getHandle replaces the whole list, and the last
     * entry is always the fixed 自行处理 choice.
     */
    List<Map<String, String>> dealTypeList = new ArrayList<>();//处理方式集合


    /**
     * Set at submit time from the id of the checked handling box and sent as handleTypeCode.
     */
    String handleTypeId = "";
    String handleSuggestion = "";//处理说明
    /**
     * flowId, flowStepId, stepId, handleId and riverID are copied from the last handle step in
     * initData and sent back with the submission.
     */
    String flowId = "";
    String flowStepId = "";
    String stepId = "";
    /**
     * After a pick in the organization dialog at most one of handleOrgId and handleHelperId is
     * non-empty. Each tap on a handling box resets both, and a submit for any choice other than
     * 自行处理 needs one of them set.
     */
    String handleOrgId = "";//机构id
    String handleHelperId = "";//人员id
    String handleId = "";//处理id
    String riverID = "";//河道id
    /**
     * Sent as riverID in submitData: either the picked row's riverId, the problem's riverID, or
     * empty, depending on the handling type.
     */
    String handlerRiverId = "";//处理人的河道id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_detail);
        ButterKnife.bind(this);
        title.setText("问题详情");
        // The current user's id is read from the object stored under PERSONID and sent with every
        // request made here.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // Registers this activity on the ShowPicture singleton so that removing a thumbnail calls
        // onDelete and keeps fileList in step with picLayout.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
        Bundle bundle = getIntent().getExtras();
        // Created before getData runs, because getData adds its subscription to it at once.
        composite = new CompositeSubscription();
        if (bundle != null) {
            problemId = bundle.getString("id");
            status = bundle.getString("status");
        }
        // Status "1" shows the handling panel; any other value keeps only the read-only detail and
        // history.
        if (status.equals("1")) {
            noDealLayout.setVisibility(View.VISIBLE);
        } else {
            noDealLayout.setVisibility(View.GONE);
        }

        // Starts the load chain: getData, then initData, then getHandle, then initNextStep.
        getData();
    }

    /**
     * One click handler for five views, which tells them apart by view id.
     */
    @OnClick({R.id.finish, R.id.dealLayout, R.id.submitBtn, R.id.organizationLayout, R.id.addPhoto})
    void myClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.dealLayout:
                // Tapping the handling row shows or hides the box list.
                if (flowLayout.isShown()) {
                    flowLayout.setVisibility(View.GONE);
                } else {
                    flowLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.submitBtn:
                // The description is read first, then the boxes are walked to find the checked
                // one. If no box is checked, the loop finds nothing and no request is sent.
                handleSuggestion = editDescription.getText().toString();
                int i = flowLayout.getChildCount();
                for (int k = 0; k < i; k++) {
                    CheckedTextView checkedTextView = (CheckedTextView) flowLayout.getChildAt(k).findViewById(R.id.checkTv);
                    if (checkedTextView.isChecked()) {
                        Map<String, String> map = dealTypeList.get(k);
                        handleTypeId = map.get("id");
                        // For 自行处理, the unit and person ids are cleared and the photos are
                        // uploaded before submitting; the break ends the walk at the first checked
                        // box.
                        if (map.get("name").equals("自行处理")) {
                            handleHelperId = "";
                            handleOrgId = "";
                            upLoadPic();
                            break;
                        } else {
                            // Other choices send no photos: submitData gets an empty list, and
                            // only after a unit or person has been picked.
                            if (handleOrgId.equals("") && handleHelperId.equals("")) {
                                ToastUtil.show(ToDoDetailActivity.this, "请选择责任单位或人员");
                            } else {
                                submitData(new ArrayList<>());
                            }
                        }
                    }
                }

                break;
            case R.id.organizationLayout:
                // Opens the picker for the checked handling type. Its id is matched against fixed
                // ids, some by equals and some by contains, to choose the key string for the
                // stored list. An id that matches none leaves the key empty.
                int flowCount = flowLayout.getChildCount();
                for (int k = 0; k < flowCount; k++) {
                    CheckedTextView checkedTextView = (CheckedTextView) flowLayout.getChildAt(k).findViewById(R.id.checkTv);
                    if (checkedTextView.isChecked()) {
                        Map<String, String> map = dealTypeList.get(k);
                        String type = map.get("id");
                        String typeString = "";
                        if (type.equals("9D74BAC6-535A-45B7-9836-C3E85B405AD9")) {
                            typeString = "GetParentRiverMaster";
                        } else if (type.contains("4D9A021A-EDD7-4748-92E6-DDB70702831A")) {
                            typeString = "GetChildRiverMaster";
                        } else if (type.contains("B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F")) {
                            typeString = "GetParentRiverOffice";
                        } else if (type.contains("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2")) {
                            typeString = "getSiblingOrganizationObservable";
                        } else if (type.contains("688F9091-BDB3-4F76-96D4-FD546119F262")) {
                            typeString = "GetChildRiverOffice";
                        } else if (type.contains("A4CBF2F6-6E2E-4976-A4FB-A50EC2672345")) {
                            typeString = "GetSiblingRiverMaster";
                        } else if (type.equals("C502EBA1-52F1-4213-A0CC-D58331D2E82E")) {
                            typeString = "GetOrganizationList";
                        } else if (type.equals("C7D54F38-7A1E-4A90-B244-49F0F7DD8098")) {
                            typeString = "getSiblingOrganizationObservableRiverOffice";
                        }
                        // Reads the list stored under that key with WYObject.getObject. A null or
                        // empty list shows a toast and returns, leaving any earlier choice
                        // unchanged.
                        final List<Map<String, String>> mapList = (List<Map<String, String>>) WYObject.getObject(this, typeString);
                        if (mapList==null|| mapList.size()==0){
                            ToastUtil.show(ToDoDetailActivity.this,"没有发现可用的人员或机构");
                            return;
                        }
                        // Builds a plain AlertDialog whose only content is a ListView of
                        // OrganizationAdapter rows.
                        ListView listView = new ListView(ToDoDetailActivity.this);
                        OrganizationAdapter organizationAdapter = new OrganizationAdapter(mapList);
                        listView.setAdapter(organizationAdapter);
                        final Dialog dialog = new AlertDialog.Builder(ToDoDetailActivity.this).setView(listView).create();
                        dialog.show();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                dialog.dismiss();
                                Map<String, String> organizationMap = (Map<String, String>) parent.getItemAtPosition(position);
                                // For the three ids tested here, the row's nameId becomes the
                                // helper (person) id and its riverId is kept. For the one sibling
                                // id, nameId becomes the unit id with the problem's riverID. For
                                // the rest, nameId becomes the unit id with no river. For example,
                                // a row with nameId "X" under the sibling id gives handleOrgId
                                // "X", handleHelperId "" and handlerRiverId equal to riverID.
                                if (type.contains("9D74BAC6-535A-45B7-9836-C3E85B405AD9") || type.contains("4D9A021A-EDD7-4748-92E6-DDB70702831A") || type.contains("A4CBF2F6-6E2E-4976-A4FB-A50EC2672345")) {
                                    handleHelperId = organizationMap.get("nameId");
                                    handlerRiverId = organizationMap.get("riverId");
                                    handleOrgId = "";
                                } else {
                                    if (type.equals("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2")) {
                                        handleOrgId = organizationMap.get("nameId");
                                        handleHelperId = "";
                                        handlerRiverId = riverID;
                                    } else {
                                        handleOrgId = organizationMap.get("nameId");
                                        handleHelperId = "";
                                        handlerRiverId = "";
                                    }

                                }
                                // Shows the chosen name so the user can see which unit or person
                                // will be sent.
                                organizationName.setText((organizationMap.get("name")));
                            }
                        });
                    }

                }
                break;
            case R.id.addPhoto:
                // Opens the source dialog only while fewer than three thumbnails are shown. With
                // two shown, the dialog opens and the picker allows one more.
                if (picLayout.getChildCount() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(ToDoDetailActivity.this, "一次只能上传3张照片");
                }

                break;

        }
    }

    public void getData() {
        // Shows a loading fragment, which is dismissed in onError and at the end of onNext;
        // onCompleted does nothing.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> bodyList = new ArrayList<>();
        bodyList.add(userId);
        bodyList.add(problemId);
        // A local list of request parts. It is separate from the photo field of the same name.
        List<Map<String, Object>> fileList = new ArrayList<>();
        // Each part is a json entry whose FileName is the part name and whose FileBody is the
        // matching value, so the order of params and bodyList must stay aligned.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", bodyList.get(i));
            fileList.add(map);
        }
        List<MultipartBody.Part> multipartBodyParts = RetrofitUtil.filesToMultipartBodyParts(fileList);

        // The token is read from the object stored under TOKEN. The request runs on the IO
        // scheduler and its callbacks run on the main thread, so they can touch views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getProblemWithWorkStep(multipartBodyParts, (String) WYObject.getObject(ToDoDetailActivity.this, AppConfig.TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ToDoDetailActivity.this, "获取数据失败");
                        Log.e("错误原因：", e.toString());

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            ToDoInfoDetailBean mBean = JSON.parseObject("" + jsonObject, ToDoInfoDetailBean.class);
                            ToDoInfoDetailBean.MessageBean messageBean = mBean.getMessage();

                            initData(messageBean);

                        } else {
                            ToastUtil.show(ToDoDetailActivity.this, "获取数据失败：" + jsonObject.getString("message"));
                        }
                        // Dismissed in both branches, so a failed response does not leave the
                        // loading fragment on screen.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        composite.add(subscription);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 is the camera launch from showChoosPic. The result code is not checked;
        // only a file that exists at the saved path is compressed, shown and added.
        if (requestCode == 17) {
            File file = new File(fileString);
            if (file.exists()) {
                CompressorUtil.compressImg(ToDoDetailActivity.this, new File(fileString));
                ShowPicture.show(ToDoDetailActivity.this, picLayout, fileString, "");
                fileList.add(fileString);
            }
        }
        // Every result is also passed to PhotoPickUtils, whose handler receives the picker's
        // results.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String path : photos) {
                    // The picker gets fileList as its preselected list and can return those paths
                    // again. Skipping known paths stops a photo from being shown or uploaded
                    // twice.
                    if (fileList.contains(path)) {
                        continue;
                    } else {
                        ShowPicture.getInstance().showPic(ToDoDetailActivity.this, picLayout, path);
                        fileList.add(path);
                    }
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(ToDoDetailActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {
            }
        });
    }


    /**
     * Builds a bottom dialog with three rows, camera, album and cancel, and hides its cancel and
     * confirm buttons because each row acts on tap.
     */
    public void showChoosPic() {
        View mainView = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = (TextView) mainView.findViewById(R.id.title);
        TextView cancel = (TextView) mainView.findViewById(R.id.cancel);
        TextView confirm = (TextView) mainView.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);

        ListView lv = (ListView) mainView.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        final DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);

        // A full-width dialog with content height, pinned to the bottom and using the
        // bottom-to-top animation style.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams WMLP = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(WMLP);
        dialog.setCancelable(true);

        dialog.setContentView(mainView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    // The photo path is saved before the camera returns, so onActivityResult can
                    // find the file.
                    fileString = DispatchTakePic.take(ToDoDetailActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    // Allows three minus the number of shown thumbnails; with one shown, up to two
                    // can be picked. The cast holds because the field is created as an ArrayList.
                    PhotoPickUtils.startPick(ToDoDetailActivity.this, false, 3 - picLayout.getChildCount(), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every request still running, so none of their callbacks reach this
        // activity's views afterwards.
        composite.clear();
    }

    //    问题基本信息
    public void initData(ToDoInfoDetailBean.MessageBean messageBean) {
        // Fills the description and river name, then the item lists, photos and handle steps from
        // the parsed response.
        ToDoInfoDetailBean.MessageBean.ProblemInfoBean problemInfo = messageBean.getProblemInfo();
        problemDes.setText(Check.checkNull(problemInfo.getDescription()));
        riverName.setText(Check.checkNull(problemInfo.getRiver_Name()));

//        问题性质
        List<ToDoInfoDetailBean.MessageBean.ProblenItemsBean> problenItemsList = messageBean.getProblenItems();
        StringBuffer np = new StringBuffer();
        StringBuffer nt = new StringBuffer();
        // Joins the names, each followed by a semicolon: items with type names "A" and "B" give
        // "A;B;". The type names go to itemType and the item names go to problemType.
        for (int i = 0; i < problenItemsList.size(); i++) {
            np.append(problenItemsList.get(i).getItem_Type_Name());
            np.append(";");
            nt.append(problenItemsList.get(i).getItem_Name());
            nt.append(";");
        }
        itemType.setText(np.toString());
        problemType.setText(nt.toString());

        //照片
        List<ToDoInfoDetailBean.MessageBean.ProblemFilesBean> fileBeanList = messageBean.getProblemFiles();
        for (int i = 0; i < fileBeanList.size(); i++) {
            // Server photos go into imageLayout, not picLayout, so they neither count toward the
            // three-photo limit nor get uploaded.
            ShowPicture.show(ToDoDetailActivity.this, imageLayout, fileBeanList.get(i).getAbsolute_URL(), "显示");
        }

        // With no description and no photos, the whole block is hidden and the empty-data text is
        // shown instead.
        if ((problemInfo.getDescription() == null || problemInfo.getDescription().equals("")) && fileBeanList.size() == 0) {
            photoAndDescriptionLayout.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }
//        处理流程
        List<ToDoInfoDetailBean.MessageBean.HandleStepsBean> problemFlowBeanList = messageBean.getHandleSteps();

        flowAdapter = new FlowAdapter(problemFlowBeanList);
        flowListView.setAdapter(flowAdapter);
//        取最后一个的ID


        int count = problemFlowBeanList.size();
        // The last step's ids drive the next submission. With no steps, getHandle is never called,
        // so no handling boxes appear.
        if (count >= 1) {
            stepId = problemFlowBeanList.get(count - 1).getStep_ID();
            flowId = problemFlowBeanList.get(count - 1).getFlow_ID();
            flowStepId = problemFlowBeanList.get(count - 1).getFlow_Step_ID();
            handleId = problemFlowBeanList.get(count - 1).getHandle_ID();
            riverID = problemFlowBeanList.get(count - 1).getRiver_ID();

            getHandle(stepId);
        }


    }

    //    处理流程listView
    class FlowAdapter extends BaseAdapter {
        /**
         * The handle steps passed in from initData, in the order the server returned them.
         */
        List<ToDoInfoDetailBean.MessageBean.HandleStepsBean> problemFlowBeanList;
        LayoutInflater layoutInflater;

        public FlowAdapter(List<ToDoInfoDetailBean.MessageBean.HandleStepsBean> problemFlowBeanList) {
            this.problemFlowBeanList = problemFlowBeanList;
            layoutInflater = LayoutInflater.from(ToDoDetailActivity.this);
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
            // Reuses convertView when the list offers one; ViewHolder.get does the child lookups.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_flow, null);
            }
            TextView time = ViewHolder.get(convertView, R.id.time);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView phone = ViewHolder.get(convertView, R.id.phone);
            TextView handleMessage = ViewHolder.get(convertView, R.id.handleMessage);
            final TextView statusTv = ViewHolder.get(convertView, R.id.tvStatus);
            handleMessage.setText(Check.checkNull(problemFlowBeanList.get(position).getHandleMessage()));
            time.setText(Check.line(problemFlowBeanList.get(position).getEnd_Time()));
            name.setText(Check.line(problemFlowBeanList.get(position).getPerson_name()));
            phone.setText(Check.line(problemFlowBeanList.get(position).getMobile()));
            // The step status text is shown as is, in dark gray when it equals "已处理" and in orange
            // for any other value.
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

    //    获取处理方式
    public void getHandle(String s) {
        // Part names for this request, aligned by index with the user id and the last step id
        // passed in.
        String[] params = {"userID", "lastStepID"};
        List<Map<String, Object>> bodyList = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(s);
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            bodyList.add(map);
        }
        List<MultipartBody.Part> part = RetrofitUtil.filesToMultipartBodyParts(bodyList);
        Subscription subscription2 = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getNextSteps((String) WYObject.getObject(ToDoDetailActivity.this, AppConfig.TOKEN), part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure only a toast is shown, since no loading fragment is opened for
                    // this request.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(ToDoDetailActivity.this, "获取处理方式失败");
                        Log.e("错误类型",e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            NextStepBean nextBean = JSON.parseObject("" + jsonObject, NextStepBean.class);
                            List<NextStepBean.MessageBean.StepsBean> messageBeanList = nextBean.getMessage().getSteps();
                            // A fresh list is built from the server steps, using each step's
                            // Relation_Name as the name and its Extend_1 as the id.
                            dealTypeList = new ArrayList<>();
                            for (int i = 0; i < messageBeanList.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", messageBeanList.get(i).getRelation_Name());
                                map.put("id", messageBeanList.get(i).getExtend_1());
                                dealTypeList.add(map);
                            }
                            // The fixed 自行处理 entry is always appended last, so it is always the
                            // last box and the submit handler can find it by name.
                            Map<String, String> map = new HashMap<>();
                            map.put("name", "自行处理");
                            map.put("id", "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE");
                            dealTypeList.add(map);
                            initNextStep();

                        } else {
                            ToastUtil.show(ToDoDetailActivity.this, "获取处理方式信息失败");
                        }
                    }
                });
        composite.add(subscription2);
    }

    //    初始化处理方式
    public void initNextStep() {
        // One box per entry, added in list order so that child index and dealTypeList index stay
        // aligned.
        for (int i = 0; i < dealTypeList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_checktextview, null);
            final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.checkTv);
            checkedTextView.setText(dealTypeList.get(i).get("name"));
            flowLayout.addView(view);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any earlier unit or person choice is cleared, because it belonged to the
                    // previous handling type.
                    organizationName.setText("");
                    handleOrgId = "";
                    handleHelperId = "";
                    handlerRiverId = "";
                    int count = flowLayout.getChildCount();

                    // This makes the boxes act like one radio group that can also be unchecked.
                    // Tapping a checked box clears it. Tapping an unchecked one clears all the
                    // others first. The shown unit name and the picked ids are reset on every tap.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        for (int k = 0; k < count; k++) {
                            CheckedTextView checkedTextView1 = (CheckedTextView) flowLayout.getChildAt(k).findViewById(R.id.checkTv);
                            if (checkedTextView1.isChecked()) {
                                checkedTextView1.setChecked(false);
                            }
                        }
                        checkedTextView.setChecked(true);
                    }

                    //判断是自行处理，还是责任人
                    for (int i = 0; i < count; i++) {
                        CheckedTextView checkedTextView1 = (CheckedTextView) flowLayout.getChildAt(i).findViewById(R.id.checkTv);
                        if (checkedTextView1.isChecked()) {
                            if (dealTypeList.get(i).get("name").equals("自行处理")) {
                                layoutCamera.setVisibility(View.VISIBLE);
                                organizationLayout.setVisibility(View.GONE);
                            } else {
                                organizationLayout.setVisibility(View.VISIBLE);
                                layoutCamera.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
        // Calls GetUserInfo.getInfo once per handling id with the problem's river id, including
        // the fixed 自行处理 id.
        for (int i = 0; i < dealTypeList.size(); i++) {
            GetUserInfo.getInfo(ToDoDetailActivity.this, dealTypeList.get(i).get("id"), riverID);
        }
    }

    //责任人机构后台数据Adapter
    class OrganizationAdapter extends BaseAdapter {
        /**
         * The empty initial list is replaced by the constructor argument.
         */
        List<Map<String, String>> mapList = new ArrayList<>();

        public OrganizationAdapter(List<Map<String, String>> mapList) {
            this.mapList = mapList;
        }

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ToDoDetailActivity.this).inflate(R.layout.item_list, null);
            }
            TextView textView = ViewHolder.get(convertView, R.id.textView);
            // A row shows the name, with the river name added when one exists: name "A" and
            // riverName "B" give "A( B )".
            if (mapList.get(position).get("riverName") == null || mapList.get(position).get("riverName").equals("")){
                textView.setText(mapList.get(position).get("name"));
            }else {
                textView.setText(mapList.get(position).get("name") + "( " + mapList.get(position).get("riverName") + " )");
            }
            return convertView;
        }
    }

    //    上传照片
    public void upLoadPic() {
        // Shows a loading fragment, then builds one photo part per path whose file still exists;
        // FileName is the local path.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> bodyList = new ArrayList<>();
        for (String string : fileList) {
            File picFile = new File(string);
            if (picFile.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", string);
                map.put("FileBody", picFile);
                bodyList.add(map);
            }
        }
        // With no files left to send, the upload is skipped and the handling is submitted with no
        // photo ids.
        if (bodyList.size() == 0) {
            submitData(new ArrayList<String>());
        } else {
            List<MultipartBody.Part> part = RetrofitUtil.filesToMultipartBodyParts(bodyList);
            Subscription subscription3 = RetrofitUtil.getRetrofit().create(ServiceAPI.class).uploadMultiFile((String) WYObject.getObject(ToDoDetailActivity.this, AppConfig.TOKEN), part)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(ToDoDetailActivity.this, "提交失败，请稍后再试");
                        }

                        @Override
                        public void onNext(JSONArray objects) {
                            // Keeps the GuidName of each upload the server marks successful. A
                            // failed entry is left out, and the submit still goes ahead with the
                            // rest.
                            List<String> picId = new ArrayList<>();
                            for (int i = 0; i < objects.size(); i++) {
                                JSONObject object = objects.getJSONObject(i);
                                if (object.getBoolean("success")) {
                                    picId.add(object.getJSONObject("message").getString("GuidName"));
                                }
                            }
                            submitData(picId);
                        }
                    });
            composite.add(subscription3);
        }
    }

    public void submitData(List<String> picId) {
        // Sends five json parts. The last, problemDeal, carries the handling details as one JSON
        // string built from the fields below.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        String[] params = {"userID", "stepID", "flowID", "flowStepID", "problemDeal"};
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(stepId);
        list.add(flowId);
        list.add(flowStepId);


        // Joins the photo ids, each followed by a comma: ["a","b"] gives "a,b,", and an empty list
        // gives "".
        StringBuffer sb = new StringBuffer();
        for (String s : picId) {
            sb.append(s);
            sb.append(",");
        }
        Map<String, String> map2 = new HashMap<>();
        map2.put("problemCode", problemId);
        map2.put("handleID", handleId);
        map2.put("handlerCode", userId);
        map2.put("handleTypeCode", handleTypeId);
        map2.put("handleSuggestion", handleSuggestion);
        map2.put("handle_org", handleOrgId);
        map2.put("handle_helper", handleHelperId);
        map2.put("riverID", handlerRiverId);
        map2.put("Handle_File_IDs", sb.toString());
        String json = JSON.toJSONString(map2);
        list.add(json);


        List<Map<String, Object>> bodyList = new ArrayList<>();
        // params and list must stay in the same order; list gets its fifth value, the problemDeal
        // JSON, just above.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            bodyList.add(map);
        }
        List<MultipartBody.Part> part = RetrofitUtil.filesToMultipartBodyParts(bodyList);
        Subscription subscription4 = RetrofitUtil.getRetrofit().create(ServiceAPI.class).dealProblem((String) WYObject.getObject(ToDoDetailActivity.this, AppConfig.TOKEN), part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ToDoDetailActivity.this, "提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The loading fragment is dismissed first; on success the activity
                        // finishes, and on failure the server's message is shown.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(ToDoDetailActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtil.show(ToDoDetailActivity.this, "提交失败:" + jsonObject.getString("message"));
                        }
                    }
                });
        composite.add(subscription4);

    }

    @Override
    public void onDelete(String imgPath) {
        // Called from ShowPicture when a thumbnail is removed, so that path is neither uploaded
        // nor preselected in the picker.
        fileList.remove(imgPath);
    }
}
