/*
 * Screen where the user writes a resolution for a problem, attaches one to three photos from the
 * camera or gallery, and submits both to the server. Problem and workflow ids arrive as intent
 * extras in init and are held in fields until submission. Photos picked by either route, or
 * removed through the ShowPicture delete callback, all pass through fileList, which the add button
 * caps and the upload reads. Submitting is two chained requests: submitPhoto uploads the files,
 * and only when every upload reports success does submitData send the form with the returned file
 * ids.
 */
package com.sellevik.todo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.UploadMultiBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.DialogAdapter;
import com.sellevik.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自行解决
 */
public class MyselfHandleActivity extends BaseActivity implements ShowPicture.OnDeletePicCallBack {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.dealEdit)
    EditText dealEdit;
    @BindView(R.id.showPicLayout)
    LinearLayout showPicLayout;

    /**
     * Obtained in init and used to hide the soft keyboard over dealEdit before the photo chooser
     * opens.
     */
    InputMethodManager inputMethodManager;

    /**
     * Paths of the attached photos in the order they were added. The add button stops offering the
     * chooser once 3 are held, gallery paths already present are skipped, and onDelete removes
     * entries. It is created as an ArrayList, which the cast in showChoosPic relies on.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Path returned by DispatchTakePic when the camera is launched. onActivityResult reads it back
     * for request code 17, so it must still hold that path when the camera returns.
     */
    String filePic = "";

    /**
     * Read from WYObject storage in initParams. The token goes with every request, and userId is
     * sent both as userID and as handlerCode.
     */
    String userId;
    String token;
    /**
     * Handling type taken from the dealCode extra and sent as handleTypeCode.
     */
    String dealCode;
    //问题id
    String problemId;
    //河道id
    String toDoRiverId;
    //节点id
    String stepId;
    //流程id
    String flowId;
    //实例id
    String flowStepId;

    /**
     * Sent as handleID inside the problemDeal JSON.
     */
    String handleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_handle_myself;
    }

    @Override
    public void init() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initParams();

        // Registers this activity on the ShowPicture singleton, so deleting a thumbnail also drops
        // its path from fileList through onDelete.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
    }

    private void initParams() {
        // getStringExtra gives null for any absent extra, which leaves the matching field null.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        token = (String) WYObject.getObject(this, AppConfig.TOKEN);
        title.setText(getIntent().getStringExtra("dealName"));
        dealCode = getIntent().getStringExtra("dealCode");
        problemId = getIntent().getStringExtra("problemId");
        toDoRiverId = getIntent().getStringExtra("toDoRiverId");

        stepId = getIntent().getStringExtra("stepId");
        flowId = getIntent().getStringExtra("flowId");
        flowStepId = getIntent().getStringExtra("flowStepId");

        handleId = getIntent().getStringExtra("handleId");
    }

    @OnClick({R.id.finish, R.id.addPhotoLayout, R.id.submitBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.addPhotoLayout:
                //添加照片
                inputMethodManager.hideSoftInputFromWindow(dealEdit.getWindowToken(), 0);
                // The cap counts photos already attached. With 2 held the chooser still opens;
                // with 3 only the toast appears.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.submitBtn:
                // Submission needs non-empty text and at least one photo. Either check failing
                // returns before any dialog or request starts.
                if (dealEdit.getText().toString().equals("")) {
                    ToastUtil.show("请输入解决方案！");
                    return;
                }
                if (fileList.size() == 0) {
                    ToastUtil.show("请至少上传1张图片！");
                    return;
                }
                submitPhoto();
                break;
        }
    }

    /**
     * 选择图片获取方式
     */
    public void showChoosPic() {
        // Builds a full-width sheet anchored to the bottom that lists camera, gallery and cancel.
        // The layout's own cancel and confirm buttons are hidden, so the list rows are the only
        // actions.
        View vDialog = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = vDialog.findViewById(R.id.title);
        TextView cancel = vDialog.findViewById(R.id.cancel);
        TextView confirm = vDialog.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = vDialog.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(vDialog);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                // Positions follow the order of data: 0 is the camera and 1 is the gallery. Any
                // other position, which is the cancel row, only dismisses the dialog.
                if (position == 0) {
                    // The camera path is stored in filePic before any result comes back.
                    dialog.dismiss();
                    //相机
                    filePic = DispatchTakePic.take(MyselfHandleActivity.this, "");
                } else if (position == 1) {
                    // The gallery limit is the number of slots left under 3; for example, 1 photo
                    // held allows 2 more. The current list is passed as the already-selected set.
                    dialog.dismiss();
                    //相册
                    PhotoPickUtils.startPick(MyselfHandleActivity.this, false, 3 - fileList.size(), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result. The photo is compressed, shown and added only if a file exists at
        // filePic, so a capture that wrote nothing adds no entry.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            File file = new File(filePic);
            if (file.exists()) {
                CompressorUtil.compressImg(MyselfHandleActivity.this, file);
                ShowPicture.getInstance().showPic(MyselfHandleActivity.this, showPicLayout, filePic);
                fileList.add(filePic);
            }
        }
        // Every result, including the camera one, is also passed to PhotoPickUtils along with the
        // handler below.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> paths) {
                for (String filePath : paths) {
                    // Paths already in fileList are skipped, so reselecting an attached photo adds
                    // no duplicate thumbnail or entry.
                    if (fileList.contains(filePath)) {
                        continue;
                    }
                    File file = new File(filePath);
                    // Compression runs only for files that exist, but the path is shown and added
                    // either way.
                    if (file.exists()) {
                        CompressorUtil.compressImg(MyselfHandleActivity.this, file);
                    }
                    ShowPicture.getInstance().showPic(MyselfHandleActivity.this, showPicLayout, filePath);
                    fileList.add(filePath);
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> paths) {
                Toast.makeText(MyselfHandleActivity.this, "photos", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(MyselfHandleActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {
                Toast.makeText(MyselfHandleActivity.this, "cancel", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDelete(String filePath) {
        // Called by ShowPicture when a thumbnail is deleted. Dropping the path frees a slot under
        // the 3-photo cap and keeps the file out of the upload.
        fileList.remove(filePath);
    }

    /**
     * 上传文件
     */
    private void submitPhoto() {
        // On success the loading dialog stays open through submitData and is dismissed in its
        // callbacks. Only an upload error or a failed photo closes it here.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Each existing file becomes one map holding its type, name and file body. Paths whose
        // file no longer exists are left out, so the upload can hold fewer parts than fileList.
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (String strFile : fileList) {
            File file = new File(strFile);
            if (file.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", strFile);
                map.put("FileBody", file);
                mapList.add(map);
            }
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // The upload runs on the IO scheduler and its results arrive on the main thread, where the
        // dialog and toast calls are made.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile(token, partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showSuccessOrFalse(MyselfHandleActivity.this, "网络错误！", false);
                    }

                    @Override
                    public void onNext(JSONArray objects) {
                        List<String> picId = new ArrayList<>();
                        // The response array is re-parsed into beans. Each successful bean yields
                        // its GuidName, which submitData sends as the photo id.
                        List<UploadMultiBean> beanList = JSONArray.parseArray(objects.toString(), UploadMultiBean.class);
                        for (UploadMultiBean bean : beanList) {
                            // Any failed upload stops the submission and is reported.
                            if (bean.isSuccess()) {
                                picId.add(bean.getMessage().getGuidName());
                            } else {
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                ToastUtil.showSuccessOrFalse(MyselfHandleActivity.this, "图片上传失败！", false);
                                return;
                            }
                        }
                        // Reached only when every bean succeeded; picId keeps the order of the
                        // response.
                        submitData(picId);
                    }
                });
    }

    /**
     * 提交处理信息
     *
     * @param picId 已上传图片的id
     */
    private void submitData(List<String> picId) {
        // The outer form fields identify the user and the workflow step. The problem details go
        // into a separate map, which is sent as one JSON string under problemDeal.
        Map<String, Object> map = new HashMap<>();
        map.put("userID", userId);
        map.put("stepID", stepId);
        map.put("flowID", flowId);
        map.put("flowStepID", flowStepId);
        // Joins the ids with commas. For [a, b] the loop builds "a,b," and the trailing comma is
        // removed below to give "a,b"; an empty list gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (String str : picId) {
            buffer.append(str);
            buffer.append(",");
        }
        Map<String, Object> map1 = new HashMap<>();
        map1.put("problemCode", problemId);
        //问题处理编号
        map1.put("handleID", handleId);
        //处理人代码
        map1.put("handlerCode", userId);
        //处理方式代码
        map1.put("handleTypeCode", dealCode);
        //处理意见
        map1.put("handleSuggestion", dealEdit.getText().toString());
        //处理照片ID
        map1.put("Handle_File_IDs", buffer.length() > 0 ? buffer.deleteCharAt(buffer.length() - 1).toString() : "");
        String place_info = JSON.toJSONString(map1);
        map.put("problemDeal", place_info);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .dealProblem(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the loading dialog that has stayed open since submitPhoto.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showSuccessOrFalse(MyselfHandleActivity.this, "网络连接错误", false);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Any response closes the loading dialog first, before the success flag is
                        // read.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.showSuccessOrFalse(MyselfHandleActivity.this, "", true);
                            // RESULT_OK tells the calling activity that the problem was handled.
                            // When the flag is false, the screen stays open and shows the server's
                            // message.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showSuccessOrFalse(MyselfHandleActivity.this, jsonObject.getString("message"), false);
                        }
                    }
                });
    }
}
