/*
 * Lets the user handle a problem's current workflow step and submit the result. onCreate reads the
 * problem, step, flow, river and division ids from the launching Intent, then getNextSteps fills a
 * grid with the handling types the server offers. Tapping a type marks it checked and clears any
 * earlier recipient. Depending on the type's code, it either shows the photo row or starts one
 * lookup request; that request stores candidate people or organizations in the shared data list
 * and shows or hides the recipient row. The recipient dialog sets either handleHelperCode or
 * handleOrgCode, and the commit button sends everything through dealProblem, which closes the
 * screen when the server reports success.
 */
package com.zendetor.riverchief.patrolrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.db.HandleFile;
import com.zendetor.riverchief.db.HandleFile_Table;
import com.zendetor.riverchief.problemrecord.DealProblemBean;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//问题在线处理
public class OnlineHandleActivity extends AppCompatActivity implements ShowPicture.OnDeletePicCallBack {

    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.handleSuggestion)
    EditText handleSuggestion;
    @BindView(R.id.commit)
    Button commit;
    /**
     * Holds the photo thumbnails added by ShowPicture; its child count is what enforces the
     * three-photo limit in onViewClicked.
     */
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    /**
     * Row with the add-photo control; it is made visible only for the photo handling type and
     * hidden for every other type branch.
     */
    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.unitText)
    TextView unitText;
    @BindView(R.id.handleTypeText)
    TextView handleTypeText;
    /**
     * Shown and hidden together with unitLL by each lookup response, so the recipient row and its
     * separator never disagree.
     */
    @BindView(R.id.unitLLSp)
    View unitLLSp;
    @BindView(R.id.unitLL)
    LinearLayout unitLL;
    /**
     * Grid of handling types; it starts at the visibility the layout gives it and handleTypeLL
     * toggles it open and shut.
     */
    @BindView(R.id.handleTypeGv)
    GridView handleTypeGv;
    @BindView(R.id.handleTypeLL)
    LinearLayout handleTypeLL;
    @BindView(R.id.orgTv)
    TextView orgTv;

    /**
     * Path that DispatchTakePic.take reserved for the next capture; onActivityResult reads it
     * after the camera returns, so each new capture overwrites it.
     */
    String picFile = "";
    /**
     * Paths of captured photos that existed on disk when the camera returned; onDelete removes
     * entries when a thumbnail is deleted.
     */
    List<String> fileList = new ArrayList<>();
    private String problemID;
    private String stepID;
    /**
     * Administrative division code from the Intent; the office lookups and the sibling master
     * lookup send it.
     */
    private String Admin_Div_Code;
    private String flowID;
    private String flowStepID;
    /**
     * River id from the Intent; the organization lookups and the parent and child river master
     * lookups send it.
     */
    private String riverID;
    private String handleID;
    /**
     * Null until a handling type is tapped, which sets it to an empty string; after a pick in the
     * recipient dialog, at most one of this and handleOrgCode is non-empty.
     */
    private String handleHelperCode;
    private String handleOrgCode;
    /**
     * Step entries from getNextSteps, each given an isChecked flag; HandleTypeAdapter.getView
     * reads this field directly rather than its own list.
     */
    private List<Map<String, Object>> handleTypeDatas;
    private HandleTypeAdapter handleTypeAdapter;
    /**
     * Empty until a handling type is tapped, then the Extend_1 value of that type; dealProblem
     * sends it as the handle type code.
     */
    private String handleTypeCode = "";
    /**
     * Candidates from the most recent lookup response; each lookup replaces it, and the recipient
     * dialog is built from whatever it holds when unitLL is tapped.
     */
    private List<Map<String, Object>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_handle_1);
        ButterKnife.bind(this);
        title.setText("问题处理");
        // ShowPicture is a shared instance, so registering here is what routes thumbnail deletions
        // from this screen to onDelete.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
        // getStringExtra returns null for an absent extra, and that null is then sent as the body
        // of the matching request part.
        problemID = getIntent().getStringExtra("ProblemID");
        stepID = getIntent().getStringExtra("StepID");
        flowID = getIntent().getStringExtra("FlowID");
        flowStepID = getIntent().getStringExtra("FlowStepID");
        riverID = getIntent().getStringExtra("RiverID");
        Admin_Div_Code = getIntent().getStringExtra("Admin_Div_Code");
        handleID = getIntent().getStringExtra("HandleID");
        // The adapter starts with no data, so the grid stays empty until the getNextSteps response
        // calls setData.
        handleTypeAdapter = new HandleTypeAdapter(this);
        handleTypeGv.setAdapter(handleTypeAdapter);
        handleTypeAdapter.notifyDataSetChanged();
        handleTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every entry whose Extend_1 equals the tapped entry's code is checked and all
                // others are unchecked; with codes A, B, C, tapping index 2 leaves only C checked.
                for (Map<String, Object> m : handleTypeDatas) {
                    if (m.get("Extend_1").toString().equals(handleTypeDatas.get(i).get("Extend_1").toString())) {
                        m.put("isChecked", true);
                        handleTypeText.setText(m.get("Relation_Name").toString());
                        String code = handleTypeDatas.get(i).get("Extend_1").toString();
                        handleTypeCode = code;
                        // The recipient is reset on every type change, so a person or organization
                        // chosen for an earlier type is never submitted with the new one.
                        unitText.setText("请选择");
                        handleHelperCode = "";
                        handleOrgCode = "";
                        // The tapped code picks the branch: the first branch hides the recipient
                        // row and shows the camera row, while the lookup branches hide the camera
                        // row and let their response decide whether the recipient row is shown.
                        if (code.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE")) {
                            //上传问题照片
                            unitLL.setVisibility(View.GONE);
                            unitLLSp.setVisibility(View.GONE);
                            ll_camera.setVisibility(View.VISIBLE);
                        } else if (code.equals("C7D54F38-7A1E-4A90-B244-49F0F7DD8098")) {
                            //返回父级乡镇河道办
                            ll_camera.setVisibility(View.GONE);
                            getChiefOffice();
                        } else if (code.equals("4D9A021A-EDD7-4748-92E6-DDB70702831A")) {
                            //返回子级河道长
                            ll_camera.setVisibility(View.GONE);
                            getChildRiverMaster();
                        } else if (code.equals("C502EBA1-52F1-4213-A0CC-D58331D2E82E")) {
                            // This code hides the camera row but starts no lookup, so the
                            // recipient row and the data list keep whatever state they already
                            // had.
                            ll_camera.setVisibility(View.GONE);
                        } else if (code.equals("B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F")) {
                            //返回父级组织机构
                            ll_camera.setVisibility(View.GONE);
                            getParentRiverOffice();
                        } else if (code.equals("9D74BAC6-535A-45B7-9836-C3E85B405AD9")) {
                            //返回父级河道长
                            ll_camera.setVisibility(View.GONE);
                            getParentRiverMaster();
                        } else if (code.equals("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2")) {
                            //返回所有乡镇河道办
                            ll_camera.setVisibility(View.GONE);
                            getOrganizationList();
                        } else if (code.equals("A4CBF2F6-6E2E-4976-A4FB-A50EC2672345")) {
                            //返回同级河道长
                            ll_camera.setVisibility(View.GONE);
                            getSiblingRiverMaster();
                        } else if (code.equals("688F9091-BDB3-4F76-96D4-FD546119F262")) {
                            //返回子级组织机构
                            ll_camera.setVisibility(View.GONE);
                            getChildRiverOffice();
                        }
                    } else {
                        m.put("isChecked", false);
                    }
                }
                // Passing the same list again only triggers notifyDataSetChanged, so the grid
                // redraws the changed check marks.
                handleTypeAdapter.setData(handleTypeDatas);
            }
        });
        // Started last, after the adapter and click listener are in place, so the response has a
        // grid to fill.
        getNextSteps();
    }

    @OnClick({R.id.addPhoto, R.id.commit, R.id.finish, R.id.handleTypeLL, R.id.unitLL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addPhoto:
                // The limit counts thumbnails already shown: with two present a third capture is
                // allowed, and with three the toast appears instead.
                if (picLayout.getChildCount() < 3)
                    picFile = DispatchTakePic.take(this, "");
                else
                    ToastUtil.show(this, "一次只能上传3张照片");
                break;
            case R.id.commit:
                // The handling type label still reads the placeholder until a type is tapped. That
                // same tap sets handleHelperCode and handleOrgCode to empty strings, which
                // dealProblem compares with equals, so the check also guards that precondition.
                if (handleTypeText.getText().toString().equals("请选择")) {
                    ToastUtil.show(this, "请先选择处理方式");
                } else {
                    dealProblem();
                }
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.handleTypeLL:
                // Toggles the type grid between GONE and VISIBLE on each tap of its header.
                if (handleTypeGv.getVisibility() == View.GONE) {
                    handleTypeGv.setVisibility(View.VISIBLE);
                } else {
                    handleTypeGv.setVisibility(View.GONE);
                }
                break;
            case R.id.unitLL:
                // The dialog is only offered when the last lookup returned at least one candidate;
                // otherwise a toast explains there is nothing to pick.
                if (data != null && data.size() != 0)
                    showChooseOrgDialog(data);
                else
                    ToastUtil.show(this, "当前没有可选的人员或机构");
                break;
        }
    }

    //调整拍照及从相机返回的照片显示方式
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {  //从相机拍照
                // The existence check means a capture that produced no file at picFile adds
                // nothing to the list or to the thumbnails.
                if (new File(picFile).exists()) {
                    fileList.add(picFile);
                    File file = new File(picFile);
                    // The file is passed to the compressor before it is shown, so the compression
                    // step runs once for each photo that exists.
                    CompressorUtil.compressImg(this, file);
                    ShowPicture.getInstance().showPic(this, picLayout, picFile);
                }
            }
        }
    }

    @Override
    public void onDelete(String filePath) {
        // The path is dropped from the in-memory list first. Then the matching DBFlow HandleFile
        // row, found by its fllePath column, is deleted; when no row matches, nothing else
        // happens.
        fileList.remove(filePath);
        HandleFile handleFile = new Select().from(HandleFile.class).where(HandleFile_Table.fllePath.eq(filePath)).querySingle();
        if (handleFile != null) {
            handleFile.delete();
        }
    }

    //获取下个节点
    public void getNextSteps() {

        // The loading fragment is shown before the call, and both onError and onNext dismiss it,
        // so it closes on either outcome.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // Every request here is built the same way: a list of maps with FileType, FileName and
        // FileBody, which RetrofitUtil turns into multipart parts.
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "lastStepID");
        // The step id from the Intent is sent as the last step, so the server answers with the
        // steps that can follow it.
        m0.put("FileBody", stepID);

        mapList.add(m);
        mapList.add(m0);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        // The token is sent as a separate argument. The call runs on the io scheduler and its
        // callbacks on the main thread, which is what lets onNext touch views directly.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getNextSteps((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        // The toast shows the exception's text, so network and parse failures both
                        // surface to the user.
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // Here the steps array sits inside a message object, unlike the
                            // lookups where message is itself the array.
                            handleTypeDatas = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("steps").toJSONString());
                            for (Map<String, Object> map : handleTypeDatas) {
                                // Every entry needs isChecked because HandleTypeAdapter.getView
                                // casts it to Boolean and unboxes it; an entry without the key
                                // would fail there.
                                map.put("isChecked", false);
                            }
                            handleTypeAdapter.setData(handleTypeDatas);
                        } else {
                            // When success is false, message is read as a string for the toast,
                            // and the grid keeps its earlier contents.
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    //返回所有乡镇河道办
    public void getOrganizationList() {

        // Sends userID, River_ID and IsRiverOffice set to false to the organization list endpoint,
        // with no token argument; getChiefOffice calls the same endpoint with the flag set to
        // true.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "River_ID");
        m0.put("FileBody", riverID);

        Map<String, Object> m1 = new HashMap<>();
        m1.put("FileType", "json");
        m1.put("FileName", "IsRiverOffice");
        // This boolean is the only difference from the request getChiefOffice builds.
        m1.put("FileBody", false);

        mapList.add(m);
        mapList.add(m0);
        mapList.add(m1);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getOrganizationList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // The response array replaces the shared data list. An empty or null
                            // result hides the recipient row and shows a toast, while a non-empty
                            // one shows the row so the dialog can be opened.
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            // The null test covers JsonParsing.jsonToList returning null, as well
                            // as an empty array.
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    //返回父级乡镇河道办
    public void getChiefOffice() {

        // Same request as getOrganizationList except that IsRiverOffice is true, and the response
        // handling is identical.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "River_ID");
        m0.put("FileBody", riverID);

        Map<String, Object> m1 = new HashMap<>();
        m1.put("FileType", "json");
        m1.put("FileName", "IsRiverOffice");
        m1.put("FileBody", true);

        mapList.add(m);
        mapList.add(m0);
        mapList.add(m1);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getOrganizationList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // Like every lookup, this overwrites data even if the user had already
                            // picked from an earlier list; the recipient codes were cleared when
                            // the type was tapped.
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    //返回子级乡镇河道办
    public void getChildRiverOffice() {

        // Sends the division code instead of a river id, with the token, to the child office
        // endpoint.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "Admin_Div_Code");
        m0.put("FileBody", Admin_Div_Code);

        mapList.add(m);
        mapList.add(m0);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getChildRiverOffice((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // When success is false, data is left unchanged, so the dialog would
                            // still show the previous lookup's candidates.
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }


    //返回父级组织机构
    public void getParentRiverOffice() {

        // The request body matches getChildRiverOffice; only the endpoint differs.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "Admin_Div_Code");
        m0.put("FileBody", Admin_Div_Code);

        mapList.add(m);
        mapList.add(m0);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getParentRiverOffice((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // Entries from office lookups are expected to carry Name and
                            // Organization_ID, which the dialog reads when river_master_name is
                            // absent.
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    //返回父级河道长
    public void getParentRiverMaster() {

        // Sends the river id with the token to the parent river master endpoint.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "River_ID");
        m0.put("FileBody", riverID);

        mapList.add(m);
        mapList.add(m0);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getParentRiverMaster((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // Entries from master lookups are expected to carry river_master_name
                            // and river_master_ID, which the dialog reads.
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    //返回子级河道长
    public void getChildRiverMaster() {

        // Same request shape as getParentRiverMaster, sent to the child river master endpoint.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "River_ID");
        m0.put("FileBody", riverID);

        mapList.add(m);
        mapList.add(m0);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getChildRiverMaster((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    //返回同级河道长
    public void getSiblingRiverMaster() {

        // Uses the division code rather than the river id, with the token, for the sibling river
        // master endpoint.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "Admin_Div_Code");
        m0.put("FileBody", Admin_Div_Code);

        mapList.add(m);
        mapList.add(m0);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getSiblingRiverMaster((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // The response is handled exactly as in the other lookups, so
                            // whichever lookup answers last decides what data holds.
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (data == null || data.size() == 0) {
                                unitLL.setVisibility(View.GONE);
                                unitLLSp.setVisibility(View.GONE);
                                ToastUtil.show(OnlineHandleActivity.this, "当前没有可选的人员或机构");
                            } else {
                                unitLL.setVisibility(View.VISIBLE);
                                unitLLSp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }


    //节点处理
    public void dealProblem() {

        // Builds five parts: userID, stepID, flowID, flowStepID, and problemDeal, which carries
        // the DealProblemBean serialized to a JSON string.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("FileType", "json");
        m.put("FileName", "userID");
        m.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> m0 = new HashMap<>();
        m0.put("FileType", "json");
        m0.put("FileName", "stepID");
        m0.put("FileBody", stepID);

        Map<String, Object> m1 = new HashMap<>();
        m1.put("FileType", "json");
        m1.put("FileName", "flowID");
        m1.put("FileBody", flowID);

        Map<String, Object> m2 = new HashMap<>();
        m2.put("FileType", "json");
        m2.put("FileName", "flowStepID");
        m2.put("FileBody", flowStepID);

        DealProblemBean dealProblemBean = new DealProblemBean();
        dealProblemBean.setProblemCode(problemID);
        dealProblemBean.setHandleID(handleID);
        // toString is called on the stored person id, so it must be present; the same id also goes
        // in the userID part.
        dealProblemBean.setHandlerCode(WYObject.getObject(this, AppConfig.PERSONID).toString());
        dealProblemBean.setHandleSuggestion(handleSuggestion.getText().toString());
        // The file id list is always sent as an empty string.
        dealProblemBean.setHandle_File_IDs("");
        dealProblemBean.setHandleTypeCode(handleTypeCode);
        // At most one of the two codes is set, matching the dialog. For example, picking a river
        // master with river_master_ID X sends handle_helper X and leaves handle_org unset on the
        // bean.
        if (!handleHelperCode.equals("")) {
            dealProblemBean.setHandle_helper(handleHelperCode);
        }
        if (!handleOrgCode.equals("")) {
            dealProblemBean.setHandle_org(handleOrgCode);
        }

        Map<String, Object> m3 = new HashMap<>();
        m3.put("FileType", "json");
        m3.put("FileName", "problemDeal");
        // The bean is serialized with fastjson, so the whole record travels as one text part
        // rather than as separate fields.
        m3.put("FileBody", JSON.toJSONString(dealProblemBean));


        mapList.add(m);
        mapList.add(m0);
        mapList.add(m1);
        mapList.add(m2);
        mapList.add(m3);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class).dealProblem((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Only a success response closes the screen; on failure the form stays
                        // filled so the user can submit again.
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(OnlineHandleActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtil.show(OnlineHandleActivity.this, "数据请求失败:" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    public void showChooseOrgDialog(List<Map<String, Object>> dialogData) {
        // Builds a bottom-anchored, full-width list dialog for choosing one candidate from the
        // list passed in.
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView title = view.findViewById(R.id.title);
        title.setText("请选择一个机构或者河长");
        // Cancel and confirm are hidden because tapping a row both records the choice and closes
        // the dialog; backing out works through setCancelable.
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView listView = view.findViewById(R.id.listView);
        // A new adapter is made on every call, so no earlier highlight is carried into a reopened
        // dialog.
        DialogAdapter dialogAdapter = new DialogAdapter(this, dialogData);
        listView.setAdapter(dialogAdapter);
        Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Window attributes are changed before setContentView; the style, bottom gravity and width
        // settings give the bottom-sheet look.
        window.setWindowAnimations(R.style.BottomToTop);//动画
        window.setGravity(Gravity.BOTTOM);//底部
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogAdapter.setSlectedPosition(position);
                Map<String, Object> map = dialogData.get(position);
                dialog.dismiss();
                // The label uses river_master_name when present, then Name, then an empty string;
                // an office entry with only Name and Organization_ID shows its Name.
                unitText.setText(map.get("river_master_name") == null ? (map.get("Name") == null ? "" : map.get("Name").toString()) : map.get("river_master_name").toString());
                // The presence of river_master_name decides the kind of entry. A master sets the
                // helper code from river_master_ID and clears the org code, and an office does the
                // reverse.
                if (map.get("river_master_name") == null) {
                    handleHelperCode = "";
                    handleOrgCode = map.get("Organization_ID").toString();
                } else {
                    handleHelperCode = map.get("river_master_ID").toString();
                    handleOrgCode = "";
                }
                Log.e("helperCode", handleHelperCode);
                Log.e("orgCode", handleOrgCode);
            }
        });
        dialog.show();
    }

    /**
     * List adapter for the candidate dialog; it keeps the list it was given and the index of the
     * row to highlight.
     */
    private class DialogAdapter extends BaseAdapter {

        private List<Map<String, Object>> data;
        private Context context;
        /**
         * -1 means no row is highlighted; it matches no position because positions start at 0.
         */
        private int slectedPosition = -1;

        public DialogAdapter(Context context, List<Map<String, Object>> data) {
            this.context = context;
            this.data = data;
        }

        public void setSlectedPosition(int slectedPosition) {
            this.slectedPosition = slectedPosition;
            // The refresh makes the rows redraw, so the background of the newly selected row
            // changes.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row reuses the ViewHolder stored in its tag instead of looking up the
            // text view again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = data.get(position);
            // Same label rule as the click handler, so a row and the chosen recipient text always
            // match.
            viewHolder.tyep.setText(map.get("river_master_name") == null ? (map.get("Name") == null ? "" : map.get("Name").toString()) : map.get("river_master_name").toString());
            // The selected row gets a translucent grey (ARGB with alpha 0x55), and every other row
            // is reset to transparent. The reset matters because rows are recycled and could
            // otherwise keep an old highlight.
            if (position == slectedPosition)
                convertView.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            else
                convertView.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }

        private class ViewHolder {
            private TextView tyep;
        }
    }

    /**
     * Grid adapter for the handling types; its own list drives the count, while getView reads the
     * activity's handleTypeDatas, and both are the same list in every setData call here.
     */
    private class HandleTypeAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, Object>> data;

        public HandleTypeAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            // notifyDataSetChanged makes the grid rebuild its cells, so check marks update after
            // each tap.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int i) {
            return data == null ? null : data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_handle_type_gv, null);
                viewHolder.handleType = view.findViewById(R.id.handleType);
                viewHolder.isSelected = view.findViewById(R.id.isSelected);
                view.setTag(viewHolder);
                // The layout listener is attached only when a cell is first inflated, so each cell
                // view keeps one listener for its lifetime. The tags that getView refreshes tell
                // that listener which position the cell shows now.
                viewHolder.update();
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Map<String, Object> map = handleTypeDatas.get(i);
            viewHolder.handleType.setText(map.get("Relation_Name").toString());
            // The unboxing cast relies on getNextSteps having put isChecked on every entry.
            if ((Boolean) map.get("isChecked")) {
                viewHolder.isSelected.setVisibility(View.VISIBLE);
                viewHolder.handleType.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_handle_type_selected));
            } else {
                viewHolder.isSelected.setVisibility(View.GONE);
                viewHolder.handleType.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_handle_type_normal));
            }
            // The position is stored on the check icon and the cell view on the label, so the
            // layout listener can find both after the cell is recycled to another position.
            viewHolder.isSelected.setTag(i);
            viewHolder.handleType.setTag(view);
            return view;
        }

        private class ViewHolder {
            private ImageView isSelected;
            private TextView handleType;

            // keeps the height of an item equal to that of the item before it
            public void update() {
                // The global layout listener runs on every layout pass of the view tree, not once,
                // so heights are compared again after each pass.
                handleType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int position = (int) isSelected.getTag();
                        // Position 0 has no earlier item to compare with, so it is skipped.
                        if (position > 0) {
                            View view = (View) handleType.getTag();
                            int height = view.getHeight();
                            // getChildAt counts from the first visible item: with the first
                            // visible position at 4, item 6 looks up child 1, which shows item 5.
                            View preView = handleTypeGv.getChildAt(position - 1 - handleTypeGv.getFirstVisiblePosition());
                            // When the earlier item is scrolled out of view there is no child for
                            // it, and nothing is adjusted.
                            if (preView == null) return;
                            int lastheight = preView.getHeight();
                            // Whichever of the pair is shorter is given a fixed height equal to
                            // the taller one: if the current cell measures 120 and the earlier one
                            // 90, the earlier one is set to 120.
                            if (height > lastheight) {
                                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                                preView.setLayoutParams(layoutParams);
                            } else if (height < lastheight) {
                                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lastheight);
                                view.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
            }
        }
    }
}
