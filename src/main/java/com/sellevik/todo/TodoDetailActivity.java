/*
 * Shows the detail of one reported problem and lets the user pick how to handle it. init reads the
 * problem id and status from the launching intent. When status is not "0", it builds a fixed
 * name-to-code menu and, from the stored user type and level code, the labels shown in a bottom
 * dialog. A network call then fills the text fields and picture strip, shows the deal button when
 * the server allows editing, and records the IDs of the last handling step. Picking a label starts
 * a handling screen with those IDs, and a RESULT_OK from that screen closes this one with
 * RESULT_OK as well.
 */
package com.sellevik.todo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.TodoProblemDetailBean;
import com.sellevik.bean.UserHandleStyleBean;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 待处理
 */
public class TodoDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @BindView(butterknife.R.id.title)
    TextView titleTv;
    @BindView(R.id.deadlineTv)
    TextView deadlineTv;
    @BindView(R.id.dealBtn)
    Button dealBtn;
    @BindView(R.id.reporterTv)
    TextView reporterTv;
    @BindView(R.id.reportTimeTv)
    TextView reportTimeTv;
    @BindView(R.id.problemStatusTv)
    TextView problemStatusTv;
    @BindView(R.id.severityTv)
    TextView severityTv;
    @BindView(R.id.problemClassifyTv)
    TextView problemClassifyTv;
    @BindView(R.id.problemDesTv)
    TextView problemDesTv;
    @BindView(R.id.fileTv)
    TextView fileTv;
    @BindView(R.id.showPicLayout)
    LinearLayout showPicLayout;
    @BindView(R.id.riverNameTv)
    TextView riverNameTv;
    @BindView(R.id.adminNameTv)
    TextView adminNameTv;
    @BindView(R.id.positionTv)
    TextView positionTv;
    /**
     * Labels shown in the handling dialog, in display order. initDealType fills it and the
     * dialog's adapter reads it, so onItemClick receives one of these strings.
     */
    List<String> dealList;
    /**
     * Built once by initDialog and reused on every deal button press. It stays null when status is
     * "0", so the deal button then opens nothing.
     */
    Dialog dealDialog;
    private TodoProblemDetailBean mTodoProblemDetailBean;

    private String userId;
    private String token;
    private String mProblemId;
    private String toDoRiverId;//传入上下游下级河长对应的消息的河长ID
    private String handleId;
    private String riverMasterLevelCode;//河长等级编码
    private String status;
    private String stepId;
    private String flowID ;
    private String flowStepId;
    /**
     * Read from stored settings only when status is not "0". initDealType has options for 1 and 4
     * only, so any other value leaves the dialog empty.
     */
    private int userType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_todo_detail;
    }

    @Override
    public void init() {
        titleTv.setText("问题查看");
        // Must run before the request so that mProblemId is set for getProblemWithWorkStep.
        initParams();
        getMyTodoDetail();
    }
    /**
     * Name-to-code pairs that getDealCode uses to turn a chosen label into the code sent to the
     * handling screen.
     */
    List<UserHandleStyleBean.MessageBean> dealMenuList;
    private void initParams(){
        mProblemId = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        token = (String) WYObject.getObject(this, AppConfig.TOKEN);
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        if (!status.equals("0")){
            riverMasterLevelCode = (String) WYObject.getObject(this, AppConfig.RIVER_MASTER_LEVEL);
            userType = (int) WYObject.getObject(this,AppConfig.USER_TYPE);
            // Runs before the dialog is built, so dealMenuList is ready before any item can be
            // clicked.
            getUserHandle();
            initDealType();
            if (dealList != null){
                initDialog();
            }
        }
    }
    /**
     * 根据用户类型和河长等级编码确定可选的处理方式
     */
    private void initDealType(){
        dealList = new ArrayList<>();
        // Options depend first on the user type. For type 1 they also depend on the stored level
        // code, and a code that matches no case leaves the list empty. Every non-empty list ends
        // with "取消", which onItemClick handles by closing the dialog without looking up a code.
        switch (userType){
            case 1:
                switch (riverMasterLevelCode){
                    case "84210348-1CA8-4E29-AD17-A75A900C04C1":
                        dealList.add("自行处理");
                        dealList.add("批示解决");
                        dealList.add("取消");
                        break;
                    case "8AB54B68-256F-49E1-8396-DE3C3099FB2D":
                    case "A2470BBF-99C5-4854-9EE3-6B6DA49146E7":
                        dealList.add("自行处理");
                        dealList.add("批示解决");
                        dealList.add("上级河长协助");
                        dealList.add("取消");
                        break;
                    case "68E567CE-69BC-4623-B1E4-A0B8A0B06C37":
                        dealList.add("自行处理");
                        dealList.add("上级河长协助");
                        dealList.add("安排下级河长");
                        dealList.add("取消");
                        break;
                    case "8D9DFB6D-F2B0-4C5E-A38A-C5B96CA44800":
                        dealList.add("自行处理");
                        dealList.add("上级河长协助");
                        dealList.add("取消");
                        break;
                }
                break;
            case 4:
                dealList.add("自行处理");
                dealList.add("取消");
                break;
        }
    }
    private void initDialog(){
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this);
        // Each row is rendered from dealList into text1 of item_text_center, so getItemAtPosition
        // returns the label string itself.
        listView.setAdapter(new ArrayAdapter(this, R.layout.item_text_center, R.id.text1, dealList));
        // The list is the dialog's only content, built with the dialog_transparent style. The
        // window is then anchored to the bottom with the BottomToTop animation.
        dealDialog = new AlertDialog.Builder(this, R.style.dialog_transparent)
                .setView(listView)
                .create();
        Window dialogWindow = dealDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomToTop);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
    }
    /**
     * 处理方式
     */
    private void getUserHandle(){
        // Rebuilt on each call. The names here must contain every label initDealType can produce,
        // because getDealCode matches by name and an unmatched label blocks the action with a
        // toast. "联系单位协助" has an entry here, but no branch of initDealType offers it.
        dealMenuList = new ArrayList<>();
        UserHandleStyleBean.MessageBean messageBean = new UserHandleStyleBean.MessageBean();
        messageBean.setCode("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE");
        messageBean.setName("自行处理");
        dealMenuList.add(messageBean);
        UserHandleStyleBean.MessageBean messageBean1 = new UserHandleStyleBean.MessageBean();
        messageBean1.setCode("4D9A021A-EDD7-4748-92E6-DDB70702831A");
        messageBean1.setName("安排下级河长");
        dealMenuList.add(messageBean1);
        UserHandleStyleBean.MessageBean messageBean2 = new UserHandleStyleBean.MessageBean();
        messageBean2.setCode("9D74BAC6-535A-45B7-9836-C3E85B405AD9");
        messageBean2.setName("上级河长协助");
        dealMenuList.add(messageBean2);
        UserHandleStyleBean.MessageBean messageBean3 = new UserHandleStyleBean.MessageBean();
        messageBean3.setCode("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2");
        messageBean3.setName("联系单位协助");
        dealMenuList.add(messageBean3);
        UserHandleStyleBean.MessageBean messageBean4 = new UserHandleStyleBean.MessageBean();
        messageBean4.setCode("4DF23566-53A0-477B-BAC4-DFB4EC54BDD7");
        messageBean4.setName("批示解决");
        dealMenuList.add(messageBean4);
    }
    @OnClick({R.id.finish,R.id.dealBtn})
    void click(View view) {
        // dealBtn opens the handling dialog if one was built. finish closes the screen.
        switch (view.getId()) {
            case R.id.dealBtn:
                if (dealDialog != null) dealDialog.show();
                break;
            case R.id.finish:
                finish();
                break;
        }
    }

    /**
     * 获取详情
     */
    private void getMyTodoDetail() {
        // Reads the token from storage again rather than from the field. The loading fragment
        // shown next is removed only in onCompleted or onError.
        String token = WYObject.getObject(this, AppConfig.TOKEN).toString();
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The request runs on the IO scheduler and the callbacks run on the main thread, so onNext
        // can set views directly.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProblemWithWorkStep(token,mProblemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception message and removes the loading fragment here,
                        // because in RxJava onCompleted does not follow onError.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject obj) {
                        // Only a response with success true is mapped. Otherwise the errorMsg from
                        // the same object is shown as a toast.
                        if (obj.getBoolean("success")) {
                            String problemList = JSON.toJSONString(obj);
                            mTodoProblemDetailBean = JSON.parseObject(problemList, TodoProblemDetailBean.class);
                            TodoProblemDetailBean.MessageBean msg = mTodoProblemDetailBean.getMessage();

                            boolean isAllowEdit = msg.isAllowEdit();
                            // The button is made visible only here. When isAllowEdit is false, its
                            // visibility is left as the layout declares it.
                            if (isAllowEdit){
                                dealBtn.setVisibility(View.VISIBLE);
                            }

                            //基本信息
                            showBaseInfo(msg.getProblemInfo());
                            //上报附件
                            showProblemImg(msg.getProblemFiles());

                            //河长考核
                            showCheckData(msg.getListPerformance());

                            //流程列表
                            showStepInfo(msg.getHandleSteps());

                        } else {
                            Toast.makeText(getApplicationContext(), obj.getString("errorMsg"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 问题基本信息
     *
     * @param problemInfoBean
     */
    private void showBaseInfo(TodoProblemDetailBean.MessageBean.ProblemInfoBean problemInfoBean) {

        //显示基本信息
        reporterTv.setText(Check.line(problemInfoBean.getReporter_Contact()));           //上报人
        reportTimeTv.setText(Check.line(problemInfoBean.getReport_Time()));            //上报时间
        //问题期限
        deadlineTv.setText(Check.line(problemInfoBean.getExpire_Time()));
        //问题状态
        problemStatusTv.setText(Check.line(problemInfoBean.getProblem_Status_Name()));
        //问题严重性
        severityTv.setText(Check.line(problemInfoBean.getSeverity_Name()));
        //问题分类
        problemClassifyTv.setText(Check.line(problemInfoBean.getProblem_Item_Name()));
        //问题描述
        problemDesTv.setText(Check.line(problemInfoBean.getDescription()));
        //河道名称
        riverNameTv.setText(Check.line(problemInfoBean.getRiver_Name()));
        //所属行政区
        adminNameTv.setText(Check.line(problemInfoBean.getAdmin_Div_Full_Name()));
        //上报地址
        positionTv.setText(Check.line(problemInfoBean.getPosition()));

        Check.check(problemInfoBean.getReport_Review_Status_Name());
        Check.check(problemInfoBean.getHandle_Review_Status_Name());
    }

    /**
     * Each file URL is appended to picList before ShowPicture.show is called for it, so each call
     * receives every path added so far. For example, the second call gets a list of two paths.
     * With no files, the label and the picture layout are both hidden.
     */
    private void showProblemImg(List<TodoProblemDetailBean.MessageBean.ProblemFilesBean> problemFilesBeanList) {
        //files
        for (int i = 0; i < problemFilesBeanList.size(); i++) {
            final String path = problemFilesBeanList.get(i).getAbsolute_URL();
            picList.add(path);
            ShowPicture.show(this, showPicLayout, path, "显示", picList);
        }
        if (problemFilesBeanList.size() == 0) {
            fileTv.setVisibility(View.GONE);
            showPicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 河长考核
     *
     * @param listPerformance
     */
    private void showCheckData(List<TodoProblemDetailBean.MessageBean.ListPerformanceBean> listPerformance) {

    }
    /**
     * Only the last handling step is used: its river, step, flow, flow step and handle IDs go into
     * the fields that onItemClick forwards. With three steps, count is 3 and index 2 is read. An
     * empty list leaves the fields unchanged.
     */
    private void showStepInfo(List<TodoProblemDetailBean.MessageBean.HandleStepsBean> reportDetailInfoBeanList) {
        if (reportDetailInfoBeanList.size() > 0){
            int count = reportDetailInfoBeanList.size();
            toDoRiverId = reportDetailInfoBeanList.get(count-1).getRiver_ID();
            stepId = reportDetailInfoBeanList.get(count-1).getStep_ID();
            flowID = reportDetailInfoBeanList.get(count-1).getFlow_ID();
            flowStepId = reportDetailInfoBeanList.get(count-1).getFlow_Step_ID();
            handleId = reportDetailInfoBeanList.get(count-1).getHandle_ID();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // For any label except "取消", the code is looked up first. If the lookup returns an empty
        // code, a toast is shown and the dialog stays open. For "取消" the code stays empty and the
        // dialog is only dismissed.
        String dealName = (String) adapterView.getItemAtPosition(position);
        String code = "";
        if (!dealName.equals("取消")){
            code = getDealCode(dealName);
            if (code.equals("")){
                ToastUtil.show("处理方式和编码不匹配，请检查！");
                return;
            }
        }

        // Every handling screen gets the same extras and only the target class depends on the
        // label. Each is started with request code 17 so onActivityResult can recognise its
        // return.
        Intent intent = new Intent();
        intent.putExtra("dealCode",code);
        intent.putExtra("problemId",mProblemId);
        intent.putExtra("dealName",dealName);
        intent.putExtra("toDoRiverId",toDoRiverId);
        intent.putExtra("flowId" ,flowID);
        intent.putExtra("flowStepId",flowStepId);
        intent.putExtra("stepId",stepId);
        intent.putExtra("handleId",handleId);
        switch (dealName){
            case "自行处理":
                dealDialog.dismiss();
                intent.setClass(this,MyselfHandleActivity.class);
                startActivityForResult(intent,17);
                break;
            case "安排下级河长":
                dealDialog.dismiss();
                intent.setClass(this,SubordinateHandleActivity.class);
                startActivityForResult(intent,17);
                break;
            case "上级河长协助":
                dealDialog.dismiss();
                intent.setClass(this,SuperiorHandleActivity.class);
                startActivityForResult(intent,17);
                break;
            case "联系单位协助":
                dealDialog.dismiss();
                intent.setClass(this,ContactUnitHandleActivity.class);
                startActivityForResult(intent,17);
                break;
            case "批示解决":
                dealDialog.dismiss();
                intent.setClass(this,CommandHandleActivity.class);
                startActivityForResult(intent,17);
                break;
            case "取消":
                dealDialog.dismiss();

                break;
        }
    }
    /**
     * Returns the code of the first entry whose name contains dealName, or an empty string when
     * none does. For "批示解决", the loop passes the first four entries and returns the fifth entry's
     * code.
     */
    private String getDealCode(String dealName){
        for (int i=0;i<dealMenuList.size();i++){
            if(dealMenuList.get(i).getName().contains(dealName)){
                return dealMenuList.get(i).getCode();
            }
        }
        return "";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A handling screen that returns RESULT_OK for request 17 ends this screen with RESULT_OK
        // too, passing the outcome back to the screen that opened it. Any other result leaves this
        // screen open.
        if (requestCode == 17 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Shared across the calls that showProblemImg makes to ShowPicture.show, and only ever
     * appended to.
     */
    ArrayList<String> picList = new ArrayList<>();
}
