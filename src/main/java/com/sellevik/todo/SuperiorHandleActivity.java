/*
 * Lets the user pick one or more superior river masters for a problem and submits that handling
 * step to the server. init reads the intent extras and the stored user id and token, measures the
 * screen, and builds the selected-items list and a bottom dialog. The first tap on the
 * river-master field fetches candidates through Retrofit on an io thread and shows them in the
 * dialog, and later taps reuse the cached list. Dialog taps toggle a bean's checked flag and
 * mirror it into selectedList, deleting from selectedList unchecks the same code among the
 * candidates, and submit sends the checked codes as one comma-joined string inside a JSON field.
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
import android.widget.RadioGroup;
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

public class SuperiorHandleActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.selectLayout)
    LinearLayout selectLayout;
    @BindView(R.id.selectLv)
    MyListView selectLv;
    @BindView(R.id.title)
    TextView titleTv;


    /**
     * Candidates for the dialog, empty until a fetch returns entries. After such a fetch it ends
     * with a cancel row, so a non-empty list lets onClick show the dialog without fetching again.
     */
    List<SelectTextBean> riverMasterList = new ArrayList<>();         // 上级河长

    Dialog bottomDialog;
    BottomDialogListAdapter adapter;
    SelectTextAdapter selectAdapter;

    /**
     * Chosen beans, shared by reference with selectAdapter. They are the same objects held in
     * riverMasterList, so toggling checked on one bean shows in both lists.
     */
    List<SelectTextBean> selectedList;

    /**
     * Used only to cap the dialog at half the screen height.
     */
    int screenHeight;

    // 问题ID
    String problemId, toDoRiverId, userId, flowId, stepId, token,
            dealCode, flowStepId, handleId, adcd;
    /**
     * Overwritten by each response entry in turn, so it holds the River_ID of the last entry and
     * is sent as riverID on submit; it stays null until a fetch has returned entries.
     */
    private String parentRiverId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_superior_handler;
    }


    /**
     * The order matters: initDialog creates adapter and bottomDialog, which the fetch callback and
     * onClick use, and measureScreen must run before any dialog height is set.
     */
    @Override
    public void init() {
        initParams();
        measureScreen();
        initSelectAdapter();    // 初始化选择部分
        initDialog();           // 初始化弹窗
    }

    /**
     * Extras missing from the intent stay null. userId and token come from values stored under
     * AppConfig keys, and token is passed with both requests.
     */
    private void initParams() {
        titleTv.setText(getIntent().getStringExtra("dealName"));
        dealCode = getIntent().getStringExtra("dealCode");
        problemId = getIntent().getStringExtra("problemId");
        toDoRiverId = getIntent().getStringExtra("toDoRiverId");
        stepId = getIntent().getStringExtra("stepId");
        flowId = getIntent().getStringExtra("flowId");
        flowStepId = getIntent().getStringExtra("flowStepId");
        handleId = getIntent().getStringExtra("handleId");

        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        token = (String) WYObject.getObject(this, AppConfig.TOKEN);
    }


    private void measureScreen() {
        // 获取屏幕高度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }


    /**
     * Builds the dialog once: a white ListView backed by adapter, with this activity as its item
     * listener, pinned to the bottom with a slide animation at full width. The height is chosen
     * again before each showing.
     */
    private void initDialog() {
        ListView dialogListView = new ListView(this);
        dialogListView.setBackgroundColor(Color.WHITE);
        dialogListView.setOnItemClickListener(this);
        dialogListView.setAdapter(adapter = new BottomDialogListAdapter(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_transparent);
        builder.setView(dialogListView);
        bottomDialog = builder.create();

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomToTop);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = RadioGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = RadioGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * selectedList is created here and handed to selectAdapter, so later add and remove calls only
     * need notifyDataSetChanged. On delete, every candidate with the same code is unchecked first,
     * so the dialog shows it unselected and submitData will not send it; then the row at that
     * position is removed.
     */
    public void initSelectAdapter() {
        selectedList = new ArrayList<>();
        selectLv.setAdapter(selectAdapter = new SelectTextAdapter(this));
        selectAdapter.setData(selectedList);
        selectAdapter.setOnDeleteListener(new SelectTextAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String code) {
                for (SelectTextBean selectBean : riverMasterList) {
                    // 如果绑定的数据和当前删除的一致
                    if (code.equals(selectBean.getCode())) {
                        selectBean.setChecked(false);
                    }
                }
                selectedList.remove(position);
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Long lists get half the screen, e.g. 1920 px high gives 960 px, so the dialog scrolls
     * instead of covering the screen; short lists wrap their content.
     */
    private void setBottomDialogHeight(boolean change) {
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (change) {
            layoutParams.height = screenHeight / 2;
        } else {
            layoutParams.height = RadioGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 获取上级河长
     */
    private void getParentRiverMaster() {
        // The loading dialog is dismissed both in onError and at the end of onNext.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getParentRiverMaster(
                token,
                toDoRiverId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showUrlErrorWithMsg("获取上级河长失败！",e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // An unsuccessful response shows the server's message instead of a list.
                        if (jsonObject.getBoolean("success")) {
                            // A fresh list replaces the old one, so fetching again does not
                            // duplicate entries.
                            riverMasterList = new ArrayList<>();
                            JSONArray jsArr = jsonObject.getJSONArray("message");
                            for (int i = 0; i < jsArr.size(); i++) {
                                String position = jsArr.getJSONObject(i).getString("Postion");
                                String name = jsArr.getJSONObject(i).getString("river_master_name");
                                parentRiverId = jsArr.getJSONObject(i).getString("River_ID");
                                SelectTextBean selectTextBean = new SelectTextBean();
                                // Postion, when present, is appended to the name with no
                                // separator: name A with Postion B displays as AB.
                                if(position!=null){
                                    selectTextBean.setName(name+position);
                                }else{
                                    selectTextBean.setName(name);
                                }
                                selectTextBean.setCode(jsArr.getJSONObject(i).getString("river_master_ID"));
                                riverMasterList.add(selectTextBean);
                            }
                            // With no entries no cancel row is added, so riverMasterList stays
                            // empty and the next tap fetches again.
                            if (riverMasterList.size() == 0) {
                                ToastUtil.show("没有可选择的上级河长！");
                            } else {
                                // This trailing cancel row has an empty code and the name that
                                // onItemClick checks for to close the dialog.
                                SelectTextBean selectTextBean = new SelectTextBean();
                                selectTextBean.setCode("");
                                selectTextBean.setName("取消");
                                riverMasterList.add(selectTextBean);
                                adapter.setData(riverMasterList);
                                // getCount includes the cancel row, so ten fetched entries make
                                // eleven rows and switch to the half-screen height.
                                if (adapter.getCount() > 10) {
                                    setBottomDialogHeight(true);
                                } else {
                                    setBottomDialogHeight(false);
                                }
                                bottomDialog.show();
                            }
                        } else {
                            ToastUtil.show("获取上级河长失败:" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
    }

    @OnClick({R.id.finish, R.id.riverMasterTv, R.id.submitBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.riverMasterTv:
                // Only an empty list triggers a fetch; otherwise the cached candidates, with their
                // checked flags, are shown directly.
                if (riverMasterList.size() > 0) {
                    adapter.setData(riverMasterList);
                    if (adapter.getCount() > 10) {
                        setBottomDialogHeight(true);
                    } else {
                        setBottomDialogHeight(false);
                    }
                    bottomDialog.show();
                } else {
                    getParentRiverMaster();
                }
                break;
            case R.id.submitBtn:
                // This check guarantees submitData has at least one selected bean to join.
                if (selectedList.size() == 0) {
                    ToastUtil.show("请选择上级河长！");
                } else {
                    submitData();
                }
                break;
        }

    }

    /**
     * listview item的点击事件，点击的是上级河长
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cancel row is recognised by its name alone; it only closes the dialog and is never
        // checked.
        SelectTextBean selectTextBean = (SelectTextBean) parent.getItemAtPosition(position);
        String name = selectTextBean.getName();
        String code = selectTextBean.getCode();
        if (name.equals("取消")) {
            bottomDialog.dismiss();
            return;
        }

        // Toggling the bean updates both adapters at once, since selectedList holds the same
        // objects; the contains check keeps a bean from being added twice.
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

    /**
     * 点击提交
     */
    private void submitData() {
        // Parameters have two levels: the flow identifiers at the top, and the handling details
        // serialised by fastjson into one JSON string under problemDeal.
        Map<String, Object> paramAll = new HashMap();
        paramAll.put("userID", userId);
        paramAll.put("stepID", stepId);
        paramAll.put("flowID", flowId);
        paramAll.put("flowStepID", flowStepId);

        // Each checked code is followed by a comma, and the last comma is removed below, e.g.
        // codes a and b give a,b.
        StringBuffer handle_helper = new StringBuffer();
        for (SelectTextBean selectText : selectedList) {
            if (selectText.isChecked()) {
                handle_helper.append(selectText.getCode()).append(",");
            }
        }


        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("problemCode", problemId);
        mapJson.put("handleID", handleId);
        mapJson.put("handlerCode", userId);
        mapJson.put("handleTypeCode", dealCode);
        // Needs at least one code in handle_helper; onClick calls this method only when
        // selectedList is non-empty.
        String s = handle_helper.deleteCharAt(handle_helper.length() - 1).toString();
        mapJson.put("handle_helper", s);
        // This is the River_ID of the last entry from the most recent fetch.
        mapJson.put("riverID", parentRiverId);
        String json = JSON.toJSONString(mapJson);
        paramAll.put("problemDeal", json);


        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).dealProblem(
                token,
                paramAll
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.showSuccessOrFalse(SuperiorHandleActivity.this, "网络连接错误", false);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // On success the activity returns RESULT_OK so the caller can refresh,
                        // then closes; on failure it stays open and shows the server's message.
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.showSuccessOrFalse(SuperiorHandleActivity.this, "", true);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showSuccessOrFalse(SuperiorHandleActivity.this
                                    , jsonObject.getString("message"), false);
                        }
                    }
                });
    }
}
