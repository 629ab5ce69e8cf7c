/*
 * Lets a user write an instruction on a reported river problem and forward it either to contact
 * units or to chosen subordinate river chiefs, then posts it as a problem-handling step. Problem
 * and workflow identifiers arrive as intent extras, and session values are read from WYObject.
 * Three option lists are fetched from ServiceAPI on first need and cached. One reusable bottom
 * dialog shows whichever list the int flag names, and onItemClick reads each tap by that same
 * flag, so flag is set before the dialog opens. Checked beans are mirrored into selectedList as
 * deletable entries, and submitData joins the checked codes of the active mode into one field.
 */
package com.sellevik.todo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * Item taps from the bottom dialog's ListView arrive here, because initDialog registers this
 * activity as that list's item listener.
 */
public class CommandHandleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.riverTv)
    TextView riverTv;
    @BindView(R.id.riverMasterLayout)
    LinearLayout riverMasterLayout;
    @BindView(R.id.riverMasterTv)
    TextView riverMasterTv;
    @BindView(R.id.selectLayout)
    LinearLayout selectLayout;
    @BindView(R.id.selectLv)
    MyListView selectLv;
    @BindView(R.id.objectTv)
    TextView objectTv;
    @BindView(R.id.commandEdit)
    EditText commandEdit;
    @BindView(R.id.contactUnitLayout)
    RelativeLayout contactUnitLayout;
    @BindView(R.id.unitTv)
    TextView unitTv;

    /**
     * River of the problem being handled. It is sent as River_ID when loading contact units, as
     * the parent river when loading subordinate rivers, and as riverID in contact-unit
     * submissions.
     */
    private String toDoRiverId;
    /**
     * Workflow identifiers read from intent extras and passed through unchanged into the submit
     * payload; none of them is checked for null.
     */
    String handleId;
    String problemId;
    String stepId;
    String flowId;
    String flowStepId;
    /**
     * Sent as handleTypeCode in the submitted record, while the dealName extra only sets the
     * title.
     */
    String dealCode;
    /**
     * Session values read from WYObject in initParams; token goes into every request, and userId
     * also serves as the handler code.
     */
    String token, adcd, userId;
    /**
     * A single dialog and adapter serve every list; adapter.setData swaps which cached list backs
     * the rows.
     */
    Dialog bottomDialog;
    BottomDialogListAdapter adapter;
    /**
     * Display height in pixels, halved for the dialog when a list has more than ten rows.
     */
    int screenHeight;
    // 转发对象集合
    List<SelectTextBean> forwardObject;
    /**
     * Cached result lists, each ending with an appended cancel row once loaded. A non-empty list
     * is reused instead of fetched again, and riverMasterList is emptied whenever a different
     * river is picked.
     */
    List<SelectTextBean> riverList, riverMasterList, contactList;
    /**
     * Forward-target menu texts. onItemClick and submitData match these exact strings, and
     * submitData indexes 0 and 1, so their order matters.
     */
    String[] forwardArr = {
            "联系单位协助",
            "安排下级河长",
            "取消"
    };
    // list适配器
    SelectTextAdapter selectAdapter;
    /**
     * Beans shown in selectLv. They are the same instances held in contactList or riverMasterList,
     * so their checked state is shared with the dialog rows.
     */
    List<SelectTextBean> selectedList;
    InputMethodManager inputMethodManager;
    /**
     * Which list the dialog shows and how a tap is read: 0 is the forward-target menu, 1 contact
     * units, 2 subordinate rivers and 3 subordinate river chiefs. The delete listener and
     * initSelectedData also branch on it.
     */
    int flag = 0;
    /**
     * Code of the single river chosen in mode 2. It is null until the first pick and is used both
     * to fetch chiefs and as riverID when arranging subordinate chiefs.
     */
    String selectedRiverId;
    /**
     * Set in submitData from the chosen forward target and sent as Comments_Handle_Type; its value
     * also decides which field receives the joined codes.
     */
    String commentsHandleType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_resolve;
    }

    @Override
    public void init() {
        // Order matters: initParams fills the lists and ids used later, measureScreen sets
        // screenHeight before any dialog sizing, and the dialog exists before any click handler
        // can show it.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initParams();
        measureScreen();
        initSelectAdapter();
        initDialog();
    }

    private void initParams() {
        titleTv.setText(getIntent().getStringExtra("dealName"));
        dealCode = getIntent().getStringExtra("dealCode");
        problemId = getIntent().getStringExtra("problemId");
        toDoRiverId = getIntent().getStringExtra("toDoRiverId");
        stepId = getIntent().getStringExtra("stepId");
        flowId = getIntent().getStringExtra("flowId");
        flowStepId = getIntent().getStringExtra("flowStepId");
        handleId = getIntent().getStringExtra("handleId");
        // A missing river id only raises a toast; setup carries on.
        if (toDoRiverId == null) {
            ToastUtil.show("没有找到待处理的问题河段编码！");
        }
        token = (String) WYObject.getObject(this, AppConfig.TOKEN);
        adcd = (String) WYObject.getObject(this, AppConfig.ADBC);
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        forwardObject = new ArrayList<>();
        // Menu beans all carry an empty code, so mode-0 selections are dispatched by name.
        for (String forward : forwardArr) {
            SelectTextBean selectTextBean = new SelectTextBean();
            selectTextBean.setName(forward);
            selectTextBean.setCode("");
            forwardObject.add(selectTextBean);
        }
        contactList = new ArrayList<>();
        riverList = new ArrayList<>();
        riverMasterList = new ArrayList<>();
    }

    private void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    /**
     * Builds the bottom sheet: a white ListView whose taps go to onItemClick, wrapped in a
     * transparent-styled AlertDialog anchored to the bottom with a slide-up animation. Full width
     * and wrap-content height are written to the window's attribute object.
     */
    private void initDialog() {
        // 底部弹出对话框
        ListView lv = new ListView(this);
        lv.setBackgroundColor(Color.WHITE);
        lv.setOnItemClickListener(this);
        adapter = new BottomDialogListAdapter(this);
        lv.setAdapter(adapter);
        bottomDialog = new AlertDialog.Builder(this, R.style.dialog_transparent).setView(lv).create();
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //底部显示
        window.setWindowAnimations(R.style.BottomToTop);     //从底部动画显示
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Binds selectLv to selectedList once; later code mutates this same list instance and only
     * calls notifyDataSetChanged.
     */
    public void initSelectAdapter() {
        selectedList = new ArrayList<>();
        selectAdapter = new SelectTextAdapter(this);
        selectLv.setAdapter(selectAdapter);
        selectAdapter.setData(selectedList);
        selectAdapter.setOnDeleteListener(new SelectTextAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String code) {
                // A delete also unchecks the bean with the same code in the cached source list, so
                // the dialog row and a later submit agree with the visible list. With flag 0 or 2,
                // a delete changes nothing.
                switch (flag) {
                    // 联系单位
                    case 1:
                        for (SelectTextBean selectTextBean : contactList) {
                            if (code.equals(selectTextBean.getCode())) {
                                selectTextBean.setChecked(false);
                            }
                        }
                        // Removal by position works because the adapter displays selectedList
                        // directly, so its positions match the list's.
                        selectedList.remove(position);
                        selectAdapter.notifyDataSetChanged();
                        break;
                    // 安排下级河长
                    case 3:
                        for (SelectTextBean selectTextBean : riverMasterList) {
                            if (code.equals(selectTextBean.getCode())) {
                                selectTextBean.setChecked(false);
                            }
                        }
                        selectedList.remove(position);
                        selectAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.finish, R.id.submitBtn, R.id.objectTv, R.id.riverTv, R.id.riverMasterTv, R.id.unitTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.objectTv:
                // Menu mode has only three rows, so wrap-content height is always used; the
                // keyboard is hidden before the sheet opens.
                flag = 0;
                inputMethodManager.hideSoftInputFromWindow(commandEdit.getWindowToken(), 0); //强制隐藏键盘
                adapter.setData(forwardObject);
                setBottomDialogHeight(false);
                bottomDialog.show();
                break;
            case R.id.riverTv:
                flag = 2;
                // 显示下级河湖：先获取下级河湖选择列表
                if (riverList.size() == 0) {
                    getRiverData();
                } else {
                    adapter.setData(riverList);
                    // The count includes the appended cancel row. For example, 10 rivers plus
                    // cancel gives 11, which switches to half-screen height.
                    if (adapter.getCount() > 10) {
                        setBottomDialogHeight(true);
                    } else {
                        setBottomDialogHeight(false);
                    }
                    bottomDialog.show();
                }
                break;
            case R.id.riverMasterTv:
                // Chiefs are fetched per river, so a river must be chosen first; the check
                // compares against the prompt text that riverTv shows until a pick.
                if (riverTv.getText().toString().equals("请选择")) {
                    ToastUtil.show("请先选择河湖！");
                    return;
                }
                flag = 3;
                // riverMasterList is cleared whenever a different river is picked, so an empty
                // list here means the current river's chiefs still need loading.
                if (riverMasterList.size() == 0) {
                    getPersonByRiverId();
                } else {
                    adapter.setData(riverMasterList);
                    // 有多个数据时，设置高度
                    if (adapter.getCount() > 10) {
                        setBottomDialogHeight(true);
                    } else {
                        setBottomDialogHeight(false);
                    }
                    bottomDialog.show();
                }
                break;
            case R.id.unitTv:
                flag = 1; // 联系单位
                // 显示联系单位：先获取联系单位数据
                if (contactList.size() == 0) {
                    getContactUnitData();
                } else {
                    adapter.setData(contactList);
                    // 有多个数据时，设置高度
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

    // 动态设置对话框的高度
    private void setBottomDialogHeight(boolean change) {
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (change) {
            lp.height = screenHeight / 2;
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    // 初始化已选中的列表数据
    private void initSelectedData() {
        selectedList.clear();
        switch (flag) {
            // 联系单位
            case 1:
                for (SelectTextBean selectTextBean : contactList) {
                    if (selectTextBean.isChecked()) {
                        selectedList.add(selectTextBean);
                    }
                }
                break;
            // 安排下级河长
            case 3:
                for (SelectTextBean selectTextBean : riverMasterList) {
                    if (selectTextBean.isChecked()) {
                        selectedList.add(selectTextBean);
                    }
                }
                break;
        }
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped bean from whichever list the dialog currently holds and interprets it
        // by flag; cancel rows are recognized by name in every mode.
        SelectTextBean selectTextBean = (SelectTextBean) parent.getItemAtPosition(position);
        String name = selectTextBean.getName();
        String code = selectTextBean.getCode();
        switch (flag) {
            case 0:
                switch (name) {
                    case "联系单位协助":
                        // flag changes before initSelectedData so the rebuild reads contactList.
                        // The rebuild is skipped when this target is already chosen, which keeps
                        // the current entries.
                        flag = 1;
                        // 转发对象列表集合中的数据和联系单位的数据要隔离
                        if (!objectTv.getText().toString().equals(name)) {
                            initSelectedData(); // 已选中的列表数据
                        }
                        bottomDialog.dismiss();
                        objectTv.setText(name);
                        // Only the unit picker row shows in this mode; the river and chief row is
                        // hidden.
                        contactUnitLayout.setVisibility(View.VISIBLE);
                        riverMasterLayout.setVisibility(View.GONE);
                        selectLayout.setVisibility(View.VISIBLE);
                        break;
                    case "安排下级河长":
                        // Set before the rebuild so initSelectedData reads riverMasterList; the
                        // layout then shows the river and chief row instead of the unit row.
                        flag = 3; // 安排下级河长
                        // 转发对象列表集合中的数据和联系单位的数据要隔离
                        if (!objectTv.getText().toString().equals(name)) {
                            initSelectedData(); // 已选中的列表数据
                        }
                        bottomDialog.dismiss();
                        objectTv.setText(name);
                        contactUnitLayout.setVisibility(View.GONE);
                        riverMasterLayout.setVisibility(View.VISIBLE);
                        selectLayout.setVisibility(View.VISIBLE);
                        break;
                    case "取消":
                        bottomDialog.dismiss();
                        break;
                    default:
                        // Reached only for a menu text that has no case here.
                        ToastUtil.show("文字描述有误，请检查！");
                }
                break;
            case 1:
                if (name.equals("取消")) {
                    bottomDialog.dismiss();
                } else {
                    // Multi-select toggle. The bean is flipped in place, so the dialog row and the
                    // selection list both reflect it, and the dialog stays open for more picks.
                    // The contains check stops a duplicate entry, and any uncheck removes it.
                    selectTextBean.setChecked(!selectTextBean.isChecked());
                    adapter.notifyDataSetChanged();
                    if (selectTextBean.isChecked() && !selectedList.contains(selectTextBean)) {
                        selectedList.add(selectTextBean);
                        selectAdapter.notifyDataSetChanged();
                    } else {
                        selectedList.remove(selectTextBean);
                        selectAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                if (name.equals("取消")) {
                    bottomDialog.dismiss();
                } else {
                    // A different river drops the cached chiefs and their chips, so the next tap
                    // fetches chiefs for the new river.
                    if (!code.equals(selectedRiverId)) {
                        riverMasterList.clear();
                        selectedList.clear();
                        selectAdapter.notifyDataSetChanged();
                    }
                    // Single select: every other river is unchecked, and the label and
                    // selectedRiverId take the tapped one. For example, picking B after A clears
                    // A's chiefs and selection, then marks only B.
                    for (SelectTextBean selectTextBean1 : riverList) {
                        if (selectTextBean1.getCode().equals(code)) {
                            selectTextBean1.setChecked(true);
                            riverTv.setText(selectTextBean1.getName());
                            selectedRiverId = selectTextBean1.getCode();
                        } else {
                            selectTextBean1.setChecked(false);
                        }
                    }
                    bottomDialog.dismiss();
                }
                break;
            case 3:
                if (name.equals("取消")) {
                    bottomDialog.dismiss();
                } else {
                    // Same multi-select toggle as mode 1, applied to riverMasterList beans.
                    selectTextBean.setChecked(!selectTextBean.isChecked());
                    adapter.notifyDataSetChanged();
                    if (selectTextBean.isChecked() && !selectedList.contains(selectTextBean)) {
                        selectedList.add(selectTextBean);
                        selectAdapter.notifyDataSetChanged();
                    } else {
                        selectedList.remove(selectTextBean);
                        selectAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    // 获取联系单位数据
    private void getContactUnitData() {
        // Shows a loading fragment, requests contact units on the io scheduler and handles the
        // reply on the main thread; onNext and onError both dismiss the loader.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        Map<String, Object> map = new HashMap<>();
        map.put("Admin_Div_Code", adcd);
        map.put("River_ID", toDoRiverId);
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
                        ToastUtil.show("获取联系单位数据失败！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Rows map Name to the label and Organization_ID to the code. Results are
                        // appended to contactList, and callers reach this only while that list is
                        // empty.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray message = jsonObject.getJSONArray("message");
                            for (int i = 0; i < message.size(); i++) {
                                SelectTextBean selectTextBean = new SelectTextBean();
                                selectTextBean.setName(message.getJSONObject(i).getString("Name"));
                                selectTextBean.setCode(message.getJSONObject(i).getString("Organization_ID"));
                                contactList.add(selectTextBean);
                            }
                            if (contactList.size() == 0) {
                                ToastUtil.show("没有可选择的联系单位！");
                            } else {
                                // The cancel row is appended last, so it sits at the bottom and
                                // counts toward the ten-row height threshold.
                                SelectTextBean selectTextBean = new SelectTextBean();
                                selectTextBean.setName("取消");
                                selectTextBean.setCode("");
                                contactList.add(selectTextBean);

                                adapter.setData(contactList);
                                // 有多个数据时，设置高度
                                if (adapter.getCount() > 10) {
                                    setBottomDialogHeight(true);
                                } else {
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }

                        } else {
                            // On failure the server's message field is shown.
                            ToastUtil.show("获取联系单位数据失败:" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });

    }

    // 获取下级河湖数据列表
    private void getRiverData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverSelectSource(token, toDoRiverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showUrlErrorWithMsg("获取河段数据失败！", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            JSONArray message = jsonObject.getJSONArray("message");
                            for (int i = 0; i < message.size(); i++) {
                                SelectTextBean selectTextBean = new SelectTextBean();
                                selectTextBean.setName(message.getJSONObject(i).getString("River_Name"));
                                selectTextBean.setCode(message.getJSONObject(i).getString("River_ID"));
                                riverList.add(selectTextBean);
                            }
                            if (riverList.size() == 0) {
                                ToastUtil.show("没有可选择的下级河湖！");
                            } else {
                                SelectTextBean selectTextBean = new SelectTextBean();
                                selectTextBean.setName("取消");
                                selectTextBean.setCode("");
                                riverList.add(selectTextBean);

                                adapter.setData(riverList);
                                // 有多个数据时，设置高度
                                if (adapter.getCount() > 10) {
                                    setBottomDialogHeight(true);
                                } else {
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }
                        } else {
                            // Unlike the contact-unit loader, the server's message is not shown
                            // here.
                            ToastUtil.show("获取河段数据失败！");
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
    }

    // 获取下级河长数据
    private void getPersonByRiverId() {
        // Loads chiefs for selectedRiverId rather than the problem's river, mapping
        // river_master_name and river_master_ID to label and code.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverMasterByRiver(token, userId, selectedRiverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showUrlErrorWithMsg("获取河湖长数据失败！", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            JSONArray message = jsonObject.getJSONArray("message");
                            for (int i = 0; i < message.size(); i++) {
                                SelectTextBean selectTextBean = new SelectTextBean();
                                // river_master_ID,river_master_name
                                selectTextBean.setName(message.getJSONObject(i).getString("river_master_name"));
                                selectTextBean.setCode(message.getJSONObject(i).getString("river_master_ID"));
                                riverMasterList.add(selectTextBean);
                            }
                            if (riverMasterList.size() == 0) {
                                ToastUtil.show("没有可选择的下级河湖长！");
                            } else {
                                SelectTextBean selectTextBean = new SelectTextBean();
                                selectTextBean.setName("取消");
                                selectTextBean.setCode("");
                                riverMasterList.add(selectTextBean);

                                adapter.setData(riverMasterList);
                                // 有多个数据时，设置高度
                                if (adapter.getCount() > 10) {
                                    setBottomDialogHeight(true);
                                } else {
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }
                        } else {
                            ToastUtil.show("获取河湖长数据失败！");
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });


    }

    // 提交数据
    private void submitData() {
        // Validates in order: instruction text, forward target, then a selection for that target.
        // Each failure shows a toast and returns before any request. Only beans checked in the
        // active mode's list are collected, each code followed by a comma.
        StringBuffer buffer = new StringBuffer();
        if (commandEdit.getText().toString().equals("")) {
            ToastUtil.show("请输入批示内容！");
            return;
        }

        String objectStr = objectTv.getText().toString();
        if (objectStr.equals("请选择")) {
            ToastUtil.show("请选择转发对象！");
            return;
        }

        // Matching the same menu strings keeps this branch aligned with the choice made in
        // onItemClick.
        if (objectStr.equals(forwardArr[0])) {
            commentsHandleType = "63E9A70E-39AF-46F3-B8F4-21EF3748E9F2";
            // 联系单位协助
            for (SelectTextBean selectTextBean : contactList) {
                if (selectTextBean.isChecked()) {
                    buffer.append(selectTextBean.getCode());
                    buffer.append(",");
                }
            }
            if (buffer.length() == 0) {
                ToastUtil.show("请选择联系单位！");
                return;
            }
        } else if (objectStr.equals(forwardArr[1])) {
            // 安排下级
            commentsHandleType = "4D9A021A-EDD7-4748-92E6-DDB70702831A";
            // Arranging chiefs also requires a chosen river, because that river is sent as
            // riverID.
            if (riverTv.getText().toString().equals("请选择")) {
                ToastUtil.show("请选择下级河湖数据！");
                return;
            } else {
                for (SelectTextBean selectTextBean : riverMasterList) {
                    if (selectTextBean.isChecked()) {
                        buffer.append(selectTextBean.getCode());
                        buffer.append(",");
                    }
                }
                if (buffer.length() == 0) {
                    ToastUtil.show("请选择下级河湖长！");
                    return;
                }
            }
        }

        // The outer map carries the workflow ids. The handling record goes into problemDeal as a
        // JSON string, so the server receives JSON nested inside the request map.
        Map<String, Object> map = new HashMap<>();
        map.put("userID", userId);
        map.put("stepID", stepId);
        map.put("flowID", flowId);
        map.put("flowStepID", flowStepId);
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("problemCode", problemId);
        contentMap.put("handleID", handleId);
        contentMap.put("handlerCode", userId);
        // 按键日志状态编码
        contentMap.put("handleTypeCode", dealCode);
        contentMap.put("handleSuggestion", commandEdit.getText().toString());

        // deleteCharAt drops the trailing comma, so codes A and B become "A,B," and then "A,B".
        // Contact assistance stays on the problem's river and fills handle_org; arranging chiefs
        // uses the chosen river and fills handle_helper.
        if (commentsHandleType.equals("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2")) {
            contentMap.put("riverID", toDoRiverId);
            contentMap.put("handle_org", buffer.deleteCharAt(buffer.length() - 1).toString());
        } else {
            contentMap.put("riverID", selectedRiverId);
            contentMap.put("handle_helper", buffer.deleteCharAt(buffer.length() - 1).toString());
        }
        // 批示后处理方式，联系单位协助：63E9A70E-39AF-46F3-B8F4-21EF3748E9F2；安排下级河长：4D9A021A-EDD7-4748-92E6-DDB70702831A
        contentMap.put("Comments_Handle_Type", commentsHandleType);
        String content = JSON.toJSONString(contentMap);
        map.put("problemDeal", content);

        // The loader is dismissed before the result is checked. Success reports RESULT_OK to the
        // launching screen and closes; failure shows the server message and keeps the form open
        // for another try.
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
                        ToastUtil.showSuccessOrFalse(CommandHandleActivity.this, "网络连接错误", false);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.showSuccessOrFalse(CommandHandleActivity.this, "", true);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showSuccessOrFalse(CommandHandleActivity.this, jsonObject.getString("message"), false);
                        }
                    }
                });
    }

}
