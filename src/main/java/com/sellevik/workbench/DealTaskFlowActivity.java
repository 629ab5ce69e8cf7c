/*
 * Lets a user choose how a river problem is handled, pick a helper person or unit, attach up to
 * three photos, and submit the problem together with its handling in one request. Handling types
 * come from a locally cached list shown as tags. Tapping a tag resets the selection, switches
 * between the helper row and the photo row, and fills the shared dataList from cached river-master
 * and organization arrays or from a network lookup; that list feeds subAdapter and helperDialog.
 * Submitting runs a fixed chain: uploadDealFile, then uploadProFile, then submitData, each step
 * started from the previous step's success callback. The returned file IDs sit in Handle_File_IDs
 * and Problem_File_IDs until submitData joins them, and every request is added to
 * compositeSubscription so onDestroy can cancel it.
 */
package com.sellevik.workbench;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.DialogAdapter;
import com.sellevik.adapter.DialogSubAdapter;
import com.sellevik.workbench.sendsupervision.ActivityController;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * All form state lives in plain fields shared by the tag listener, the helper list listener, the
 * click handler and the three-step submit chain, so a change to one of these paths must keep the
 * fields the others read consistent.
 */
public class DealTaskFlowActivity extends AppCompatActivity {
    //界面数据
    @BindView(R.id.dealTypeLayout)
    TagFlowLayout dealTypeLayout;   // 处理方式
    @BindView(R.id.dealTypeTv)
    TextView dealTypeTv;    // 处理方式汉名
    @BindView(R.id.dealSuggestionEdit)
    EditText dealSuggestionEdit;    //处理意见
    @BindView(R.id.helpLayout)
    RelativeLayout helpLayout;  //选择人员或单位布局
    @BindView(R.id.helperTv)
    TextView helperTv;  //人员或单位汉名
    @BindView(R.id.photoLayout)
    LinearLayout photoLayout;  //图片容器布局
    @BindView(R.id.takePhotoLayout)
    LinearLayout takePhotoLayout; //点击上传照片布局
    @BindView(R.id.dealTypePic)
    ImageView dealTypePic; //展开收缩图标

    @BindView(R.id.title)
    TextView title;     // 标题
    /**
     * Built in code rather than bound, and placed as the only view of helperDialog, so its item
     * clicks are the one place a helper or unit gets picked.
     */
    ListView listView;  // 下拉列表控件
    /**
     * Shows dataList; its item count decides whether tapping helpLayout opens the dialog or shows
     * a toast.
     */
    DialogSubAdapter subAdapter;    //下拉列表控件数据适配器
    CompositeSubscription compositeSubscription;    //网络请求订阅

    String userId = ""; // 当前用户Id
    /**
     * Sent unchanged as the "flowStepID" multipart part in submitData.
     */
    String flowStepId = ""; // 当前问题阶段ID，动态更新
    /**
     * Sent as "handle_org"; submitData sets it from selectCode only for the unit-type and
     * department-transfer handling codes.
     */
    String handlerOrangeCode = "";    // 处理人员所属的单位ID
    /**
     * Sent as "handle_helper"; submitData sets it from selectCode only for the three river-master
     * handling codes.
     */
    String handlerRiverId = ""; //处理人员所属的单位河长Id
    /**
     * Starts as an empty string rather than null because the submit checks and both switch
     * statements call equals on it before any tag may have been tapped.
     */
    String dealCode = ""; // 处理方式
    /**
     * Filled either from the picked list item's "riverID" entry or, for handling code 63E9A70E...,
     * from the problem river's cached element as soon as that type is chosen.
     */
    String riverID = "";    // 问题所在的河流ID (当选择转派本级部门或上级部门时)
    /**
     * Key used by problemRiver to pick the element of a cached per-river array whose "riverID"
     * matches the problem's river.
     */
    String problemRiverId = ""; //问题的River_ID
    /**
     * Cleared on every tag click, so switching handling type forces a fresh pick before the submit
     * check for a non-empty selectCode passes again.
     */
    String selectCode = ""; //选中处理方式下Item的Code

    Context context;

    /**
     * Set when the camera is launched and read back in onActivityResult to find the captured
     * image.
     */
    String picFile = "";    //调用相机后返回的图片文件路径
    /**
     * Handling photos; the click handler and the picker limit together keep it at no more than
     * three paths.
     */
    List<String> fileList = new ArrayList<>();  //图片文件路径
    /**
     * Problem photos from the previous screen; uploaded second in the submit chain, after the
     * handling photos.
     */
    ArrayList<String> addProFileList = new ArrayList<>();   //上一步传递过来的图片路径(添加问题时)
    /**
     * Filled from the upload response in uploadDealFile and joined with commas into
     * "Handle_File_IDs" by submitData.
     */
    List<String> Handle_File_IDs=new ArrayList<>(); //处理图片上传后返回的ID
    List<String> Problem_File_IDs=new ArrayList<>();    //问题图片上传后返回的ID
    /**
     * One shared list rebuilt for whichever handling type is chosen; the local branches fill it at
     * once, the network lookups fill it when their response arrives.
     */
    List<Map<String, String>> dataList = new ArrayList<>(); //下拉列表数据
    /**
     * Like childRiverMaster and riverOrganization, read through problemRiver, which expects each
     * element to carry "riverID" and a "data" array.
     */
    private JSONArray parentRiverMaster;    //直接上级河长
    private JSONArray childRiverMaster; //直接下级河长
    /**
     * Unlike the other cached arrays this is one flat list of river-master maps, used without
     * filtering by river.
     */
    private List<Map<String,Object>> siblingRiverMaster;    //平级河长
    private JSONArray riverOrganization;    //河道信息
    /**
     * Each map needs "Name" for the tag text and "Code" for dealCode, or the toString calls in the
     * tag adapter and listener fail.
     */
    private List<Map<String,Object>> handleTypeDatas=new ArrayList<>(); //处理方式
    Dialog helperDialog;    //选择协办人员或单位弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_task_flow);
        ButterKnife.bind(this);
        context = this;
        // The same intent extras are read again in submitData through getExtras, so the previous
        // screen must supply problemDescription, River_ID, problemTime and problemItems as well as
        // these.
        addProFileList = getIntent().getStringArrayListExtra("fileList");   //接收上一步传递过来的数据
        flowStepId = getIntent().getStringExtra("flowStepId");
        // WYObject returns the locally cached objects stored under AppConfig keys; the casts here
        // assume each key was saved with exactly these types.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        problemRiverId = getIntent().getStringExtra("River_ID");
        //接收界面初始化时的上级，下级，平级河长，河流信息。
        parentRiverMaster = (JSONArray) WYObject.getObject(this, AppConfig.parentRiverMaster);
        childRiverMaster = (JSONArray) WYObject.getObject(this, AppConfig.childRiverMaster);
        siblingRiverMaster = (List<Map<String,Object>>) WYObject.getObject(this, AppConfig.siblingRiverMaster);
        riverOrganization = (JSONArray) WYObject.getObject(this, AppConfig.riverOrganization);
        //初始化协办人员或单位列表控件
        listView = new ListView(this);
        subAdapter = new DialogSubAdapter(this);
        listView.setAdapter(subAdapter);
        // Created once and reused; only its list contents change when the handling type changes.
        helperDialog = new AlertDialog.Builder(context).setView(listView).create();

        title.setText("问题处理");

        compositeSubscription = new CompositeSubscription();
        // Builds the handling-type tags before the helper list listener is attached; neither
        // depends on the other.
        getDealType();

        //协办人员或单位列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses the dialog first, then copies the picked item's name to helperTv and
                // its code to selectCode, which is what the submit check and submitData read.
                helperDialog.dismiss(); //移除当前窗口
                Map<String,String> map = (Map<String, String>) parent.getItemAtPosition(position);  //获取当前item的map
                helperTv.setText(map.get("name"));    //设置对应的当前选中的名字
                selectCode = map.get("code"); //设置当前code
                // Only river-master items built from the per-river arrays carry "riverID"; unit
                // and sibling items do not, so riverID keeps whatever the tag click left in it.
                if (map.get("riverID") != null) {
                    riverID = map.get("riverID"); //有些处理方式需要河流Id，有些没有，因此此处加个判断
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request so no response callback touches views or dialogs
        // after the activity is gone.
        compositeSubscription.clear();
    }

    //点击事件汇总
    @OnClick({R.id.helpLayout, R.id.handlePicLayout,R.id.dealTypePic,R.id.submitBtn,R.id.finish})
    void click(View v) {
        switch (v.getId()) {
            case R.id.finish:
                //返回上一页
                finish();
                break;
            case R.id.helpLayout:
                //邀请下属河长                 对应  邀请协办人员
                if (subAdapter.getCount()==0){
                    //没加载到数据
                    ToastUtil.show("暂无可选人员或单位！");
                }else {
                    //有数据
                    helperDialog.show();
                }
                break;
            case R.id.handlePicLayout:
                //问题处理界面的上传图片
                if (fileList.size() < 3) {
                    //最多上传3张图片
                    showChoosPic();
                } else {
                    ToastUtil.show(this,"一次只能上传3张照片");
                }
                break;

            case R.id.dealTypePic:
                //问题处理方式  收缩展开
                if (dealTypeLayout.getVisibility() == View.VISIBLE) {
                    dealTypeLayout.setVisibility(View.GONE);
                    dealTypePic.setImageResource(R.drawable.ic_arrow_right);
                } else {
                    dealTypeLayout.setVisibility(View.VISIBLE);
                    dealTypePic.setImageResource(R.drawable.ic_arrow_down);
                }
                break;

            case R.id.submitBtn:
                //提交
                if (dealSuggestionEdit.getText().toString().equals("")) {
                    //处理意见为空的话
                    ToastUtil.show("请填写处理意见！");
                    return;
                }

                if (!dealCode.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE") && selectCode.equals("")) {
                    //处理方式不为"自行处理",且人员和单位未选中。
                    ToastUtil.show("请选择协助人员或单位");
                    return;
                }

                // Only the 600B165B... type shows the photo row, so photos picked under it are
                // discarded here before upload if the user has switched to any other type.
                if (!dealCode.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE")) {
                    //清空图片集合
                    fileList.clear();
                }
                // Starts the chain; the outcome arrives asynchronously through the network
                // callbacks.
                uploadDealFile();
                break;
        }
    }
    //上传处理的图片
    private void uploadDealFile() {
        // The loading dialog shown here is dismissed only by an error in one of the two uploads or
        // by the final request's callbacks in submitData.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Both ID lists are cleared on every submit so a retry after a failed request does not
        // append the IDs of the earlier attempt a second time.
        Handle_File_IDs.clear();
        Problem_File_IDs.clear();
        List<Map<String, Object>> mapList = new ArrayList<>();  //封装文件
        // Paths whose file no longer exists are skipped without notice.
        for(String strFile:fileList) {
            File file = new File(strFile);
            if (file.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", strFile);
                map.put("FileBody", file);
                mapList.add(map);
            }
        }
        // With no handling photo to send, the chain goes straight to uploadProFile on the same
        // thread and the loading dialog stays up.
        if (mapList.size()==0){
            uploadProFile();
            return;
        }
        // Each map becomes one multipart part; "photo" entries carry the File object as their
        // body.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);   //转为请求部分，一个部分对应一张图片
        //提交网络请求
            Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show("提交失败，请稍后再试");
                        }
                        @Override
                        public void onNext(JSONArray objects) {
                            // The response holds one result per uploaded file; only entries with
                            // success true add their "GuidName", so a failed file just drops out
                            // of the submitted IDs.
                            for(int i=0;i<objects.size();i++){
                                JSONObject jsonObject=objects.getJSONObject(i);
                                if (jsonObject.getBoolean("success")){  //接收数据，解析data数据
                                    Handle_File_IDs.add(jsonObject.getJSONObject("message").getString("GuidName"));
                                }
                            }
                            // Called only after the upload response has been read, so
                            // Handle_File_IDs is complete before the problem photos are sent.
                            uploadProFile();
                        }
                    });
            compositeSubscription.add(subscription);
    }

    //上传添加问题上的图片
    public void uploadProFile() {
        List<Map<String, Object>> mapList = new ArrayList<>();  //封装文件
        for(String strFile:addProFileList) {
            File file = new File(strFile);
            if (file.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", strFile);
                map.put("FileBody", file);
                mapList.add(map);
            }
        }
        // No problem photo to send moves straight on to the final request.
        if (mapList.size()==0){
            submitData();
            return;
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        //提交上传图片
            Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show("提交失败，请稍后再试");
                        }
                        @Override
                        public void onNext(JSONArray objects) {
                            for(int i=0;i<objects.size();i++){
                                JSONObject jsonObject=objects.getJSONObject(i);
                                if (jsonObject.getBoolean("success")){
                                    // The same per-file filtering as in uploadDealFile, but
                                    // collecting into Problem_File_IDs.
                                    Problem_File_IDs.add(jsonObject.getJSONObject("message").getString("GuidName"));
                                }
                            }
                            submitData();
                        }
                    });
            compositeSubscription.add(subscription);

    }
    //上传最终数据
    private void submitData() {
        //添加问题图片file拼接
        StringBuffer problemFile= new StringBuffer();
        // Joins the IDs with a trailing separator, for example ["a1","b2"] gives "a1,b2," before
        // the trim below.
        for(int i=0;i<Problem_File_IDs.size();i++){
            problemFile.append(Problem_File_IDs.get(i)).append(",");
        }
        // Removes the trailing comma, so "a1,b2," becomes "a1,b2"; with no IDs the buffer stays
        // empty and an empty string is sent.
        if (problemFile.length()>1){
            problemFile.deleteCharAt(problemFile.length()-1);
        }
        //获取添加问题界面的数据
        Bundle bundle = getIntent().getExtras();
        String problemDescription = bundle.getString("problemDescription");
        String River_ID = bundle.getString("River_ID");
        String problemTime = bundle.getString("problemTime");
        ArrayList<String> problemItems = bundle.getStringArrayList("problemItems");
        Map<String, Object> mapJson = new HashMap<>(); //上传
        mapJson.put("problemDescription", problemDescription);
        mapJson.put("River_ID", River_ID);
        mapJson.put("problemTime", problemTime);
        mapJson.put("problemItems", problemItems);
        mapJson.put("Problem_File_IDs",problemFile.toString());
        // Location fields are always sent as empty strings from this screen.
        mapJson.put("longitude", "");
        mapJson.put("latitude", "");
        mapJson.put("Position", "");
        //连接所有数据
        mapJson.put("problemDeal", "");
        // Decides which of handle_org, handle_helper and riverID carry selectCode for the chosen
        // type; a code not listed here leaves the fields as the tag listener and list click set
        // them.
        switch (dealCode){
            case "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE":
                //自行处理
                //初始化信息都是空。
                handlerOrangeCode="";
                handlerRiverId="";
                riverID="";
                break;
            // Unit types send the picked Organization_ID as handle_org and clear the other two
            // targets.
            case "C7D54F38-7A1E-4A90-B244-49F0F7DD8098":
            case "C502EBA1-52F1-4213-A0CC-D58331D2E82E":
            case "B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F":
            case "688F9091-BDB3-4F76-96D4-FD546119F262":
                //河道，上级，平级，下级单位联系人
                riverID="";
                handlerRiverId="";
                handlerOrangeCode=selectCode;
                break;
            // River-master types send the picked river_master_ID as handle_helper; riverID is left
            // untouched, so it holds the picked item's River_ID for the first and third codes and
            // the empty string set by the tag click for A4CBF2F6....
            case "4D9A021A-EDD7-4748-92E6-DDB70702831A":
            case "A4CBF2F6-6E2E-4976-A4FB-A50EC2672345":
            case "9D74BAC6-535A-45B7-9836-C3E85B405AD9":
                //上级，平级，下级河长邀请协办人员
                handlerRiverId=selectCode;
                handlerOrangeCode="";
                break;
            // Department transfer keeps the riverID taken from problemRiver when the type was
            // chosen and sends the picked unit as handle_org.
            case "63E9A70E-39AF-46F3-B8F4-21EF3748E9F2":
                //转派本级部门或上级部门
                handlerRiverId="";
                handlerOrangeCode=selectCode;
                break;
        }
        // Same comma join and trailing-comma trim as the problem photo IDs above.
        StringBuffer handleSb=new StringBuffer();
        for(int i=0;i<Handle_File_IDs.size();i++){
            handleSb.append(Handle_File_IDs.get(i)).append(",");
        }
        if (handleSb.length()>1){
            handleSb.deleteCharAt(handleSb.length()-1);
        }
        Map<String, Object> subMap = new HashMap<>();
        subMap.put("handlerCode", userId);
        subMap.put("handleTypeCode", dealCode);
        subMap.put("handleSuggestion", dealSuggestionEdit.getText().toString());
        subMap.put("handle_org", handlerOrangeCode);
        subMap.put("handle_helper", handlerRiverId);
        subMap.put("riverID", riverID);
        subMap.put("Handle_File_IDs",handleSb.toString());
        mapJson.put("problemDeal", subMap);
        // fastjson serialises the nested handling map and the problemItems list into one JSON
        // string.
        String json = JSONObject.toJSONString(mapJson);
        // The request carries three "json" parts: the user ID, the flow step ID and the whole
        // problem JSON under "ProblemJson".
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);
        mapList.add(map);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "flowStepID");
        map1.put("FileBody", flowStepId);
        mapList.add(map1);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "ProblemJson");
        map2.put("FileBody", json);
        mapList.add(map2);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        //提交网络请求
            Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .addProblem((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show("提交失败!");
                            Log.e("error",e.toString());
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // The loading dialog is dismissed before the success flag is read, so
                            // a rejected submit leaves the form open for another try.
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.show("提交成功!");
                                //关闭之前打开的相关界面
                                ActivityController.finishAllActivity();
                                finish();
                            } else {
                                // A failure here comes from the server's "success" flag; the
                                // uploaded file IDs are rebuilt from scratch on the next submit.
                                ToastUtil.show("提交失败:" + jsonObject.getString("message"));
                            }
                        }
                    });
            compositeSubscription.add(subscription);

    }

    //获取到处理文件的拍摄或者系统相册选择后的数据。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both photo sources in one callback: the camera result first, then the gallery
        // result through PhotoPickUtils.
        super.onActivityResult(requestCode, resultCode, data);
        //相机正确接收
        if (requestCode == 17 && resultCode == -1)
        if (new File(picFile).exists()) {
            // Compressed before it is listed, so the later upload sends the compressed file.
            CompressorUtil.compressImg(this, new File(picFile));
            fileList.add( picFile);
            ShowPicture.getInstance().showPicFileList(this,photoLayout,picFile, fileList);
        }
        //系统相册返回接收
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String path : photos) {
                    // Paths already in fileList are skipped, so picking the same image again does
                    // not list or upload it twice.
                    if (fileList.contains(path)) {  //去重机制
                        continue;
                    }

                    File file = new File(path);
                    // Only existing files are compressed, but the path is added either way;
                    // uploadDealFile later drops paths whose file is missing.
                    if (file.exists()) {
                        CompressorUtil.compressImg(DealTaskFlowActivity.this,file);
                    }
                    fileList.add(path);
                    ShowPicture.getInstance().showPicFileList(DealTaskFlowActivity.this,photoLayout,path, fileList);
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                ToastUtil.show(error);
            }

            @Override
            public void onPickCancle() {

            }
        });
    }

    //得到对应的处理方式（自行处理(600B165B-7DD9-4BD0-9EEC-E0E7590A45AE),其他方式处理）
    private void getDealType() {
        //获得本地保存的处理方式数据
        handleTypeDatas=(List<Map<String, Object>>) WYObject.getObject(this, AppConfig.HANDLESTYLE);
        // Without cached types no tags appear, dealCode stays empty and the submit check for a
        // picked helper blocks every submission.
        if (handleTypeDatas==null){
            ToastUtil.show("您没有问题处理方式的内容。");
        }else {
            //初始化填充
            TagAdapter adapter = new TagAdapter(handleTypeDatas) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    // Each tag is inflated from bg_select_btn with the type's "Name" as text.
                    TextView tv = (TextView) LayoutInflater.from(DealTaskFlowActivity.this).inflate(
                            R.layout.bg_select_btn, dealTypeLayout, false);
                    tv.setText(((Map<String,Object>) handleTypeDatas.get(position)).get("Name").toString());
                    return tv;
                }
            };
            //设置适配器
            dealTypeLayout.setAdapter(adapter);
            //设置Item监听
            dealTypeLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    //获取当前被点击的Item
                    dealTypeTv.setText(((Map<String,Object>) handleTypeDatas.get(position)).get("Name").toString());
                    // dealCode is the single value the later switches test; the UUID strings here
                    // must match the ones in the submit checks and submitData.
                    dealCode = ((Map<String,Object>) handleTypeDatas.get(position)).get("Code").toString();
                    // Clearing the shared list and selectCode first means a stale pick from
                    // another type can never be submitted.
                    dataList.clear();
                    selectCode = "";
                    //根据当前内容处理情况
                    switch (dealCode) {
                        case "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE":
                            //自行处理
                            //初始化信息都是空。
                            helpLayout.setVisibility(View.GONE);
                            takePhotoLayout.setVisibility(View.VISIBLE);
                            helperTv.setText("");
                            handlerOrangeCode="";
                            riverID="";
                            break;

                        case "C7D54F38-7A1E-4A90-B244-49F0F7DD8098":
                        case "C502EBA1-52F1-4213-A0CC-D58331D2E82E":
                        case "B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F":
                        case "688F9091-BDB3-4F76-96D4-FD546119F262":
                            //河道，上级，平级，下级单位联系人
                            helpLayout.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.GONE);
                            riverID="";
                            helperTv.setText("");
                            // Within the unit group, C7D54F38... asks for river office units,
                            // C502EBA1... for sibling units, B98416D9... for parent units and the
                            // rest for child units, each filling dataList when its response
                            // arrives.
                            if (dealCode.equals("C7D54F38-7A1E-4A90-B244-49F0F7DD8098")){
                                handlerRiverId="";
                                //获取河道单位数据
                                getRiverOffice(true);
                            }else if (dealCode.equals("C502EBA1-52F1-4213-A0CC-D58331D2E82E")){
                                //获取平级单位数据
                                getRiverOffice(false);
                            }else if (dealCode.equals("B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F")){
                                //获取上级单位数据
                                getChildorParentOffice("parent");
                            }else {
                                //获取下级单位数据
                                getChildorParentOffice("child");
                            }
                            break;

                        case "4D9A021A-EDD7-4748-92E6-DDB70702831A":
                            //上级河长邀请协办人员
                            helpLayout.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.GONE);
                            handlerOrangeCode="";
                            helperTv.setText("");
                            // The cached array holds one element per river of the user, with a "data"
                            // array. Each item also carries River_ID, which the list click copies into riverID.
                            JSONArray childData = problemRiver(childRiverMaster).getJSONArray("data");
                            // Size zero covers both an empty list and no cached element matching
                            // the problem's river, since problemRiver then returns an empty "data"
                            // array.
                            if (childData.size() == 0) {
                                ToastUtil.show("没有可选择的下级河长！");
                            } else {
                                //处理数组数据，获取到对应的单位
                                for (int i = 0; i < childData.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    // Each item keeps the master's name, phone as subName, ID as
                                    // code and River_ID, the last of which the list click copies
                                    // into riverID.
                                    map.put("name", childData.getJSONObject(i).getString("river_master_name"));
                                    map.put("subName", childData.getJSONObject(i).getString("Contact_Number"));
                                    map.put("code", childData.getJSONObject(i).getString("river_master_ID"));
                                    map.put("riverID", childData.getJSONObject(i).getString("River_ID"));
                                    dataList.add(map);
                                }
                                subAdapter.setData(dataList);
                            }
                            break;

                        case "9D74BAC6-535A-45B7-9836-C3E85B405AD9":
                            //下级河长邀请协办人员
                            helpLayout.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.GONE);
                            handlerOrangeCode="";
                            helperTv.setText("");
                            // Same list building as the previous case, but read from
                            // parentRiverMaster.
                            JSONArray parentData = problemRiver(parentRiverMaster).getJSONArray("data");
                            if (parentData.size() == 0) {
                                ToastUtil.show("没有可选择的下级河长！");
                            } else {
                                for (int i = 0; i < parentData.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", parentData.getJSONObject(i).getString("river_master_name"));
                                    map.put("subName", parentData.getJSONObject(i).getString("Contact_Number"));
                                    map.put("code", parentData.getJSONObject(i).getString("river_master_ID"));
                                    map.put("riverID", parentData.getJSONObject(i).getString("River_ID"));
                                    dataList.add(map);
                                }
                                subAdapter.setData(dataList);
                            }
                            break;

                        case "A4CBF2F6-6E2E-4976-A4FB-A50EC2672345":
                            //平级河长邀请协办人员
                            handlerOrangeCode="";
                            riverID="";
                            helpLayout.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.GONE);
                            helperTv.setText("");
                            // The sibling list is not filtered by river and its items carry no
                            // "riverID", so riverID stays the empty string set above.
                            if (siblingRiverMaster.size() == 0) {
                                ToastUtil.show("没有可选择的河长！");
                            } else {
                                for (int i = 0; i < siblingRiverMaster.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", siblingRiverMaster.get(i).get("river_master_name").toString());
                                    // Contact_Number goes through Check.line instead of toString,
                                    // unlike the name and ID fields of the same item.
                                    map.put("subName", Check.line(siblingRiverMaster.get(i).get("Contact_Number")));
                                    map.put("code", siblingRiverMaster.get(i).get("river_master_ID").toString());
                                    dataList.add(map);
                                }
                            }
                            // Called even when the list is empty, so the adapter is given the
                            // cleared dataList.
                            subAdapter.setData(dataList);
                            break;

                        case "63E9A70E-39AF-46F3-B8F4-21EF3748E9F2":
                            //转派本级部门或上级部门
                            helpLayout.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.GONE);
                            helperTv.setText("");
                            // riverID is taken from the problem river's cached element as soon as this
                            // type is chosen, before any unit is picked.
                            JSONArray riverOrangeArr = problemRiver(riverOrganization).getJSONArray("data");
                            // Set before any unit is picked; for example, with no cached element
                            // for the problem's river, problemRiver's fallback makes riverID equal
                            // problemRiverId.
                            riverID = problemRiver(riverOrganization).getString("riverID");
                            if (riverOrangeArr.size() == 0) {
                                ToastUtil.show("没有可选择的联系单位！");
                            } else {
                                //处理数据，提取对应的联系单位名称
                                for (int i = 0; i < riverOrangeArr.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", riverOrangeArr.getJSONObject(i).getString("Name"));
                                    map.put("code", riverOrangeArr.getJSONObject(i).getString("Organization_ID"));
                                    dataList.add(map);
                                }
                                subAdapter.setData(dataList);
                            }
                            break;
                    }
                    // Returning true reports the tag click as handled to TagFlowLayout.
                    return true;
                }
            });
        }

    }

    /** The element of a cached per-river list that belongs to the problem's river (none: an empty one). */
    private JSONObject problemRiver(JSONArray perRiver) {
        for (int i = 0; i < perRiver.size(); i++) {
            // Compares by the element's "riverID" with problemRiverId as the receiver, so an
            // element lacking that key simply does not match.
            if (problemRiverId.equals(perRiver.getJSONObject(i).getString("riverID"))) {
                return perRiver.getJSONObject(i);
            }
        }
        // The fallback carries the problem's own river ID and an empty "data" array, so callers
        // can read both keys without a null check and fall into their empty-list toast.
        JSONObject none = new JSONObject();
        none.put("riverID", problemRiverId);
        none.put("data", new JSONArray());
        return none;
    }

    //选相机还是手机图库的dialog
    public void showChoosPic() {
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        // The layout's cancel and confirm buttons are hidden because a list item tap alone closes
        // the sheet.
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);
        // Anchored to the bottom, full width and wrap-content height, with the BottomToTop
        // animation.
        Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);

                if (position == 0) {
                    dialog.dismiss();
                    // picFile is stored now because onActivityResult needs it to find the captured
                    // image.
                    picFile= DispatchTakePic.take(DealTaskFlowActivity.this,"");
                } else if (position == 1) {
                    dialog.dismiss();
                    // The pick limit is what is left of the three allowed, for example two listed
                    // photos allow one more; the current fileList is passed along to the picker.
                    PhotoPickUtils.startPick(DealTaskFlowActivity.this, false, 3 - fileList.size(), (ArrayList) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    //获取河道单位或平级单位数据
    private void getRiverOffice(boolean bool) {
        // Cleared again because the response arrives later and must not append to entries left
        // from an earlier lookup.
        dataList.clear();
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        files.add(userId);
        files.add(WYObject.getObject(this,AppConfig.ADBC).toString());
        files.add(bool);
        // Names are paired with the values in files by index, so both lists must keep the same
        // order and length.
        String[] fileNames = new String[]{"userID", "Admin_Div_Code","IsRiverOffice"};
        for (int i = 0; i < fileNames.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", fileNames[i]);
            map.put("FileBody", files.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        //提交网络请求
            Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getSiblingOrganization((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show("获取单位信息失败！");
                        }
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            if (jsonObject.getBoolean("success")) {
                                // On success "message" holds the unit array; each entry's "Name"
                                // and "Organization_ID" become the list item's name and code.
                                JSONArray messageArr = jsonObject.getJSONArray("message");
                                if (messageArr.size() == 0) {
                                    ToastUtil.show("没有可选择的单位！");
                                } else {
                                    for (int i = 0; i < messageArr.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                        map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                        dataList.add(map);
                                    }
                                    subAdapter.setData(dataList);
                                }
                            } else {
                                ToastUtil.show("获取单位信息失败：" + jsonObject.getString("message"));
                            }
                        }
                    });
            compositeSubscription.add(subscription);
    }

    //获取上级或下级单位数据
    private void getChildorParentOffice(String res) {
        dataList.clear();
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        files.add(userId);
        files.add(WYObject.getObject(this,AppConfig.ADBC).toString());
        String[] fileNames = new String[]{"userID", "Admin_Div_Code"};
        for (int i = 0; i < fileNames.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", fileNames[i]);
            map.put("FileBody", files.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // Both observables are built from the same parts, but only the one chosen below is
        // subscribed.
        Observable<JSONObject> childOb=RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getChildRiverOffice((String) WYObject.getObject(this, AppConfig.TOKEN), parts);
        Observable<JSONObject> parentOb=RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getParentRiverOffice((String) WYObject.getObject(this, AppConfig.TOKEN), parts);
        Subscription subscription;
        if(res.equals("child")) {    //下级单位
            //提交网络请求
            subscription = childOb.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show("获取单位数据失败！");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            if (jsonObject.getBoolean("success")) {
                                JSONArray messageArr = jsonObject.getJSONArray("message");
                                if (messageArr.size() == 0) {
                                    ToastUtil.show("没有可选择的单位！");
                                } else {
                                    for (int i = 0; i < messageArr.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                        map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                        dataList.add(map);
                                    }
                                    subAdapter.setData(dataList);
                                }
                            } else {
                                ToastUtil.show("获取单位信息失败：" + jsonObject.getString("message"));
                            }
                        }
                    });
        }else {
            subscription = parentOb.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show("获取单位数据失败！");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            if (jsonObject.getBoolean("success")) {
                                JSONArray messageArr = jsonObject.getJSONArray("message");
                                if (messageArr.size() == 0) {
                                    ToastUtil.show("没有可选择的单位！");
                                } else {
                                    for (int i = 0; i < messageArr.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                        map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                        dataList.add(map);
                                    }
                                    subAdapter.setData(dataList);
                                }
                            } else {
                                ToastUtil.show("获取单位信息失败：" + jsonObject.getString("message"));
                            }
                        }
                    });
        }
        // Added after the branch so whichever request was started is cancelled by onDestroy.
        compositeSubscription.add(subscription);
    }
}
