/*
 * Lets the user pick one subordinate river and one or more of its river masters, then submits a
 * problem-handling step that names those masters as helpers. One bottom dialog with one list
 * adapter serves both pickers, and the flag field records which picker is open so onItemClick
 * knows whether a tap selects a river or toggles a master. River and master lists are fetched
 * through ServiceAPI the first time their picker opens, then reused. Choosing a different river
 * clears the master list and the current selection, so masters are fetched again for the new
 * river. Chosen masters are kept in selectedList, shown in selectLv, and sent by submitData
 * together with the workflow ids read from the launching intent.
 */
package com.sellevik.todo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.SelectTextBean;
import com.sellevik.todo.adapter.BottomDialogListAdapter;
import com.sellevik.todo.adapter.SelectTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubordinateHandleActivity extends BaseActivity
    implements AdapterView.OnItemClickListener{
    @BindView(R.id.title) TextView titleTv;
    @BindView(R.id.riverTv) TextView riverTv;
    @BindView(R.id.selectLayout) LinearLayout selectLayout;
    @BindView(R.id.selectLv) MyListView selectLv;
    /**
     * Built once in initDialog and reused by both pickers; only the adapter data and window height
     * change between openings.
     */
    Dialog bottomDialog;
    BottomDialogListAdapter adapter;
    SelectTextAdapter selectAdapter;
    String dealCode;
    String problemId;
    String toDoRiverId;
    /**
     * Full display height in pixels, used to cap the dialog at half the screen when a list is
     * long.
     */
    int screenHeight;
    /**
     * Masters of the selected river, followed by a trailing cancel entry once loaded; an empty
     * list means they have not been fetched yet for the current river.
     */
    List<SelectTextBean> riverMasterList = new ArrayList<>();
    List<SelectTextBean> riverList = new ArrayList<>();
    /**
     * 1 while the river picker is open, 2 while the master picker is open; set in onClick before
     * the dialog is shown and read in onItemClick.
     */
    int flag;
    String adcd;
    /**
     * Stays null until a river is tapped; it is the river id used both for fetching masters and
     * for the submitted riverID.
     */
    String selectedRiverId;
    /**
     * Holds the same bean objects as riverMasterList, so a bean's checked flag and its presence
     * here are changed together.
     */
    List<SelectTextBean> selectedList;
    String userId;
    String stepId;
    String flowId;
    String flowStepId;
    String handleId;
    String token;



    @Override
    public int getLayoutId() {
        return R.layout.activity_subordinate_handler;
    }

    @Override
    public void init() {
        // Order matters: intent values and screen height must be ready before any picker opens,
        // and selectLv must have its adapter before anything is selected.
        initParams();
        measureScreen();
        initSelectAdapter();
        initDialog();
    }

    private void initParams() {
        titleTv.setText(getIntent().getStringExtra("dealName"));
        dealCode=getIntent().getStringExtra("dealCode");
        problemId=getIntent().getStringExtra("problemId");
        toDoRiverId=getIntent().getStringExtra("toDoRiverId");
        stepId=getIntent().getStringExtra("stepId");
        flowId=getIntent().getStringExtra("flowId");
        flowStepId=getIntent().getStringExtra("flowStepId");
        handleId=getIntent().getStringExtra("handleId");
        userId=(String) WYObject.getObject(this,AppConfig.PERSONID);
        token=(String) WYObject.getObject(this, AppConfig.TOKEN);
        riverList=new ArrayList<>();
        riverMasterList=new ArrayList<>();
    }

    private void measureScreen(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight= dm.heightPixels;
    }

    /**
     * The ListView's item clicks go to this activity's onItemClick, so a tap in either picker is
     * handled there.
     */
    private void initDialog(){
        ListView listView=new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this);
        adapter=new BottomDialogListAdapter(this);
        listView.setAdapter(adapter);

        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.dialog_transparent)
                .setView(listView);
        bottomDialog=builder.create();
        Window window=bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomToTop);
        // Full width and content height are the defaults; setBottomDialogHeight later changes
        // lp.height when a list has more than ten rows.
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void initSelectAdapter(){
        selectedList=new ArrayList<>();
        selectAdapter=new SelectTextAdapter(this);
        selectLv.setAdapter(selectAdapter);
        selectAdapter.setData(selectedList);
        selectAdapter.setOnDeleteListener(new SelectTextAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String code) {
                // Unchecks the matching master by code so it appears unselected the next time the
                // master picker opens.
                for(SelectTextBean b:riverMasterList){
                    if(code.equals(b.getCode())){
                        b.setChecked(false);
                    }
                }
                selectedList.remove(position);
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.riverTv,R.id.riverMasterTv,R.id.finish,R.id.submitBtn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.riverTv:
                flag=1;
                // An empty list means the data was never fetched or the last fetch returned
                // nothing; the fetch method opens the dialog itself once data arrives.
                if(riverList.size()==0){
                    getRiverData();
                }else{
                    adapter.setData(riverList);
                    // The count includes the cancel entry, so eleven rivers plus cancel (12 rows)
                    // gives a half-screen dialog, while nine plus cancel (10 rows) wraps its
                    // content.
                    if(adapter.getCount()>10){
                        setBottomDialogHeight(true);
                    }else{
                        setBottomDialogHeight(false);
                    }
                    bottomDialog.show();
                }
                break;
            case R.id.riverMasterTv:
                flag=2;
                // riverTv still shows the placeholder text until a river is tapped, so this blocks
                // the master request while selectedRiverId is still null.
                if(riverTv.getText().toString().equals("请选择")){
                    ToastUtil.show("请先选择河湖！");
                    return;
                }
                if(riverMasterList.size()==0){
                    getPersonByRiverId();
                }else{
                    adapter.setData(riverMasterList);
                    if(adapter.getCount()>10){
                        setBottomDialogHeight(true);
                    }else{
                        setBottomDialogHeight(false);
                    }
                    bottomDialog.show();
                }
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.submitBtn:
                submitData();
                break;
        }
    }

    /**
     * With change true the height is half the screen, for example 1920 pixels giving 960;
     * otherwise the dialog wraps its content.
     */
    private void setBottomDialogHeight(boolean change){
        Window window=bottomDialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        if(change){
            lp.height=screenHeight/2;
        }else{
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SelectTextBean bean= (SelectTextBean) adapterView.getItemAtPosition(i);
        String name=bean.getName();
        String code=bean.getCode();
        if(name.equals("取消")){
            bottomDialog.dismiss();
        }else{
            switch (flag){
                case 1:
                    // Picking a river different from the current one drops the cached masters and
                    // the selected helpers, which belonged to the previous river. On the first
                    // pick selectedRiverId is null, so this branch always runs.
                    if(!code.equals(selectedRiverId)){
                        riverMasterList.clear();
                        selectedList.clear();
                        selectAdapter.notifyDataSetChanged();
                    }
                    // Marks only the tapped river as checked, so the river picker behaves as a
                    // single choice and riverTv shows the chosen name.
                    for(SelectTextBean b:riverList){
                        if(b.getCode().equals(code)){
                            b.setChecked(true);
                            riverTv.setText(b.getName());
                            selectedRiverId=b.getCode();
                        }else{
                            b.setChecked(false);
                        }
                    }
                    bottomDialog.dismiss();
                    break;
                case 2:
                    // The master picker stays open and allows several choices; each tap flips the
                    // bean's checked flag and redraws the dialog list.
                    bean.setChecked(!bean.isChecked());
                    adapter.notifyDataSetChanged();
                    // A bean that is now unchecked is taken out of selectedList, and a newly
                    // checked bean that is not yet in it is added, so the chips under selectLv
                    // follow the picker.
                    if(!bean.isChecked()||selectedList.contains(bean)){
                        selectedList.remove(bean);
                        selectAdapter.notifyDataSetChanged();
                    }else{
                        selectedList.add(bean);
                        selectAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 获取河段数据
     */
    private void getRiverData() {
        // The loading fragment is dismissed in onError and at the end of onNext, so it closes
        // whether or not the request succeeds.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverSelectSource(token,toDoRiverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showUrlErrorWithMsg("获取河段数据失败！",e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        // The response carries a success flag and, under "message", an array of
                        // rivers whose River_Name and River_ID become each bean's name and code.
                        if (s.getBoolean("success")) {
                            JSONArray array = s.getJSONArray("message");
                            for (int i = 0; i < array.size(); i++) {
                                SelectTextBean selectedBean = new SelectTextBean();
                                selectedBean.setName(array.getJSONObject(i).getString("River_Name"));
                                selectedBean.setCode(array.getJSONObject(i).getString("River_ID"));
                                riverList.add(selectedBean);
                            }
                            // When nothing comes back, riverList stays empty, so the next tap on
                            // riverTv requests the rivers again instead of opening an empty
                            // dialog.
                            if(riverList.size()==0){
                                ToastUtil.show("没有可选择的下级河湖！");
                            }else{
                                // The cancel entry is appended after the real rows so it is always
                                // the last row of the dialog.
                                SelectTextBean cancelBean=new SelectTextBean();
                                cancelBean.setName("取消");
                                cancelBean.setCode("");
                                riverList.add(cancelBean);
                                adapter.setData(riverList);
                                if(adapter.getCount()>10){
                                    setBottomDialogHeight(true);
                                }else{
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }
                        }else{
                            ToastUtil.show("获取河段数据失败！");
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
    }

    /**
     * 获取河长人员
     */
    private void getPersonByRiverId() {
        // Masters are requested for the current user and selectedRiverId, which the check in
        // onClick ensures has been set.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverMasterByRiver(token,userId,selectedRiverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showUrlErrorWithMsg("获取河湖长数据失败！",e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        // Same shape as the river response, but each item supplies
                        // river_master_name and river_master_ID.
                        if (s.getBoolean("success")) {
                            JSONArray array = s.getJSONArray("message");
                            for (int i = 0; i < array.size(); i++) {
                                SelectTextBean selectedBean = new SelectTextBean();
                                selectedBean.setName(array.getJSONObject(i).getString("river_master_name"));
                                selectedBean.setCode(array.getJSONObject(i).getString("river_master_ID"));
                                riverMasterList.add(selectedBean);
                            }
                            // An empty result leaves riverMasterList empty, so the next tap on the
                            // master field requests the masters again.
                            if(riverMasterList.size()==0){
                                ToastUtil.show("没有可选择的下级河湖长！");
                            }else{
                                SelectTextBean cancelBean=new SelectTextBean();
                                cancelBean.setName("取消");
                                cancelBean.setCode("");
                                riverMasterList.add(cancelBean);
                                adapter.setData(riverMasterList);
                                if(adapter.getCount()>10){
                                    setBottomDialogHeight(true);
                                }else{
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }
                        }else{
                            ToastUtil.show("获取河湖长数据失败！");
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // This guard also keeps the trailing-comma removal below from running on an empty buffer.
        if(selectedList.size()==0){
            ToastUtil.show("请选择下级河湖长！");
            return;
        }
        //helperId
        StringBuffer stringBuffer=new StringBuffer();
        for(SelectTextBean b:selectedList){
            stringBuffer.append(b.getCode());
            stringBuffer.append(",");
        }
        // The outer map carries the workflow ids as separate fields, while the problem details go
        // inside it as one JSON string under problemDeal.
        Map<String,Object> submitMap=new HashMap<>();
        submitMap.put("userID",userId);
        submitMap.put("stepID",stepId);
        submitMap.put("flowID",flowId);
        submitMap.put("flowStepID",flowStepId);
        Map<String,Object> submitData=new HashMap<>();
        submitData.put("problemCode",problemId);
        submitData.put("handleID",handleId);
        // The current user is sent both as userID in the outer map and as handlerCode in the
        // nested problem details.
        submitData.put("handlerCode",userId);
        submitData.put("handleTypeCode",dealCode);
        submitData.put("riverID",selectedRiverId);
        submitData.put("handle_helper",stringBuffer.deleteCharAt(stringBuffer.length()-1).toString());
        String jsonStr=JSON.toJSONString(submitData);
        submitMap.put("problemDeal",jsonStr);
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .dealProblem(token,submitMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showSuccessOrFalse(SubordinateHandleActivity.this,"网络连接错误",false);
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        // The loading fragment is dismissed before the outcome is shown, on both
                        // the success path and the failure path.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if(s.getBoolean("success")){
                            ToastUtil.showSuccessOrFalse(SubordinateHandleActivity.this,"",true);
                            // RESULT_OK tells the calling screen that the handling step was
                            // accepted before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            // On failure the screen stays open with its selections, and the
                            // server's message text is shown to the user.
                            ToastUtil.showSuccessOrFalse(SubordinateHandleActivity.this,s.getString("message"),false);
                        }
                    }
                });
    }
}
