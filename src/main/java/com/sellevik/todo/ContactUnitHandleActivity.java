/*
 * Lets the user pick one or more contact units and submits them as a handling step for a problem.
 * init reads the intent extras and the stored user id, token and area code, then wires a
 * selected-items list and a bottom dialog of candidates. The first tap on unitTv loads the
 * candidates from the server into contactList and appends a "取消" entry; later taps reuse that
 * list. Dialog taps toggle a bean's checked flag and mirror it into selectedList, and deleting
 * from the selected list unchecks the matching candidate. Submit joins the selected codes, posts
 * them with the step and flow ids, and on success returns RESULT_OK and finishes.
 */
package com.sellevik.todo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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

/**
 * 联系单位
 */
public class ContactUnitHandleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(butterknife.R.id.title)
    TextView titleTv;
    @BindView(R.id.unitTv)
    TextView unitTv;

    @BindView(R.id.selectLayout)
    LinearLayout selectLayout;
    @BindView(R.id.selectLv)
    MyListView selectLv;

    /**
     * adapter drives the bottom dialog's candidate list, while selectAdapter drives the on-screen
     * list of chosen units.
     */
    BottomDialogListAdapter adapter;
    SelectTextAdapter selectAdapter;

    Dialog bottomDialog;
    //屏幕高度
    int screenHeight;


    /**
     * Filled from intent extras in initParams and only sent back to the server in submitData.
     */
    String dealCode;
    String problemId;//问题id
    String toDoRiverId;
    String stepId;
    String flowId;
    String flowStepId;
    String handleId;//办理id

    String userId;
    String token;
    String adcd;

    /**
     * Holds the same bean objects as contactList, added by reference, so a checked flag changed
     * through either list is seen by both.
     */
    List<SelectTextBean> selectedList;
    /**
     * Also serves as a cache: while it is empty, a tap on unitTv triggers a fetch instead of
     * opening the dialog.
     */
    List<SelectTextBean> contactList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_unit_handler;
    }

    @Override
    public void init() {
        // measureScreen must run before any setBottomDialogHeight call, because the large height
        // is derived from screenHeight.
        initParams();
        measureScreen();
        initSelectAdapter();
        initDialog();
    }

    private void initParams() {
        String dealName = getIntent().getStringExtra("dealName");
        titleTv.setText(dealName);
        dealCode = getIntent().getStringExtra("dealCode");
        problemId = getIntent().getStringExtra("problemId");
        toDoRiverId = getIntent().getStringExtra("toDoRiverId");
        stepId = getIntent().getStringExtra("stepId");
        flowId = getIntent().getStringExtra("flowId");
        flowStepId = getIntent().getStringExtra("flowStepId");
        handleId = getIntent().getStringExtra("handleId");
        // These three come from app-wide storage, not from the intent, and go into the fetch and
        // submit requests.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        token = (String) WYObject.getObject(this, AppConfig.TOKEN);
        adcd = (String) WYObject.getObject(this, AppConfig.ADBC);
    }

    private void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    private void initDialog() {
        ListView view = new ListView(this);
        view.setBackgroundColor(Color.WHITE);
        view.setOnItemClickListener(this);
        adapter = new BottomDialogListAdapter(this);
        view.setAdapter(adapter);
        // The dialog is built once here and reused on every tap, so its list reflects whatever
        // adapter.setData last received.
        bottomDialog = new AlertDialog.Builder(this, R.style.dialog_transparent)
                .setView(view)
                .create();

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomToTop);
        // Full width with content height is the starting size; setBottomDialogHeight later writes
        // a new height into this same attributes object.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    //选中列表
    public void initSelectAdapter() {
        // The adapter gets the live selectedList reference, so later add and remove calls only
        // need notifyDataSetChanged.
        selectedList = new ArrayList<>();
        selectAdapter = new SelectTextAdapter(this);
        selectLv.setAdapter(selectAdapter);
        selectAdapter.setData(selectedList);
        selectAdapter.setOnDeleteListener(new SelectTextAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String code) {
                //重置已选中状态
                for (SelectTextBean bean : contactList) {
                    if (code.equals(bean.getCode())) {
                        bean.setChecked(false);
                    }
                }
                // Removal happens after the unchecking loop; position indexes selectedList as the
                // adapter displayed it.
                selectedList.remove(position);
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setBottomDialogHeight(boolean isLarge) {
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        if (isLarge) {
            // With a screen 1920 pixels tall, a long list is capped at 960 pixels, half the
            // screen.
            wl.height = screenHeight / 2;
        } else {
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    @OnClick({
            R.id.finish, R.id.submitBtn,
            R.id.unitTv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.unitTv://联系单位

                // An empty list means not loaded yet, or a previous load returned no units, so it
                // fetches again.
                if (contactList.size() == 0) {
                    getContactUnitData();
                } else {
                    adapter.setData(contactList);
                    // The count includes the "取消" entry, so 10 units plus cancel gives 11 rows and
                    // switches to the half-screen height.
                    if (adapter.getCount() > 10) {
                        setBottomDialogHeight(true);
                    } else {
                        setBottomDialogHeight(false);
                    }
                    bottomDialog.show();
                }
                break;
            case R.id.submitBtn:
                submitData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Reads the bean from the adapter behind the clicked list, which is the shared contactList
        // object.
        SelectTextBean bean = (SelectTextBean) parent.getItemAtPosition(position);
        String name = bean.getName();
        String code = bean.getCode();
        // The cancel row is recognised only by its display name, so a real unit with that name
        // would also close the dialog.
        if (name.equals("取消")) {
            bottomDialog.dismiss();
        } else {
            bean.setChecked(!bean.isChecked());
            adapter.notifyDataSetChanged();
            // Adding a bean that is already present is skipped so it cannot appear twice; an
            // unchecked bean is removed.
            if (bean.isChecked() && !selectedList.contains(bean)) {
                selectedList.add(bean);
                selectAdapter.notifyDataSetChanged();
            } else {
                selectedList.remove(bean);
                selectAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取联系单位
     */
    private void getContactUnitData() {
        // The loading dialog is dismissed in both onError and onNext, but not in onCompleted.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        Map<String, Object> map = new HashMap<>();
        map.put("Admin_Div_Code", adcd);
        map.put("IsContactUnit", true);
        map.put("userID", userId);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getSiblingOrganization(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showUrlErrorWithMsg("获取联系单位数据失败！", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // On success "message" holds the array of units; on failure it holds a
                        // text reason, shown in the else branch.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray rows = jsonObject.getJSONArray("message");
                            for (int i = 0; i < rows.size(); i++) {
                                SelectTextBean bean = new SelectTextBean();
                                bean.setName(rows.getJSONObject(i).getString("Name"));
                                bean.setCode(rows.getJSONObject(i).getString("Organization_ID"));
                                contactList.add(bean);
                            }

                            // Nothing is appended when the result is empty, so contactList stays
                            // empty and the next tap fetches again.
                            if (contactList.size() == 0) {
                                ToastUtil.show("没有可选择的联系单位！");
                            } else {
                                // The cancel entry has an empty code and is appended last, so it
                                // always shows as the final row.
                                SelectTextBean bean = new SelectTextBean();
                                bean.setName("取消");
                                bean.setCode("");
                                contactList.add(bean);

                                adapter.setData(contactList);
                                // Same sizing rule as the cached path in onClick, applied after
                                // the first load.
                                if (adapter.getCount() > 10) {
                                    setBottomDialogHeight(true);
                                } else {
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }
                        } else {
                            ToastUtil.show("获取联系单位数据失败:" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
    }

    /**
     * 提交
     */
    private void submitData() {
        // This guard also keeps the buffer non-empty, which the deleteCharAt call further down
        // depends on.
        if (selectedList.size() == 0) {
            ToastUtil.show("请选择联系单位！");
            return;
        }
        // Each code is followed by a comma: codes A1 and B2 give "A1,B2,", and the trailing comma
        // is removed later.
        StringBuffer objectCode = new StringBuffer();
        for (SelectTextBean bean : selectedList) {
            objectCode.append(bean.getCode());
            objectCode.append(",");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userID", userId);
        map.put("stepID", stepId);
        map.put("flowID", flowId);
        map.put("flowStepID", flowStepId);

        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("problemCode", problemId);//问题Code

        mapJson.put("handleID", handleId);
        mapJson.put("handlerCode", userId);
        mapJson.put("handleTypeCode", dealCode);

        mapJson.put("riverID", toDoRiverId);
        // Drops the last character, the trailing comma, so "A1,B2," becomes "A1,B2".
        mapJson.put("handle_org", objectCode.deleteCharAt(objectCode.length() - 1).toString());
        // The handling details travel as one JSON string in the problemDeal field next to the
        // plain step and flow fields.
        String json = JSON.toJSONString(mapJson);
        map.put("problemDeal", json);


        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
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
                        RXFragUtil.dismissDialog(getSupportFragmentManager());

                        ToastUtil.showSuccessOrFalse(ContactUnitHandleActivity.this, "网络连接错误", false);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // The loading dialog is closed first, so it goes away whether or not the
                        // server reports success.
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.showSuccessOrFalse(ContactUnitHandleActivity.this, "", true);
                            // Returns RESULT_OK so the calling screen can tell that the handling
                            // step was submitted.
                            setResult(RESULT_OK);
                            finish();
                        } else {

                            ToastUtil.showSuccessOrFalse(ContactUnitHandleActivity.this, jsonObject.getString("message"), false);
                        }
                    }
                });
    }
}
