/*
 * Lets the user fill in and send a supervision order. On creation it asks whom the order goes to,
 * loads the selectable people, order types and units from the server, and fills a two-level
 * administrative division wheel from bundled JSON. Picker dialogs copy each chosen name into a
 * view and the matching ID into a field such as typeCode, unitCode, selectPersonId or
 * Admin_Div_Code. Photos come back through onActivityResult into picList and picLayout. On submit,
 * the click handler checks the send mode and the required choices, then submit() packs every field
 * and each existing photo into multipart parts and posts them. Every network subscription is held
 * in one CompositeSubscription that onDestroy clears.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.AdminDivisionBean;
import com.example.cityriverchiefoffice.bean.SuperviseOrganizationBean;
import com.example.cityriverchiefoffice.bean.SupervisePersonSourceBean;
import com.example.cityriverchiefoffice.bean.SuperviseTypeBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives the chosen deadline through onDateSet, because the activity itself is the date picker's
 * listener.
 */
public class SendBillActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    @BindView(R.id.requirEdit)
    EditText requirEdit;
    @BindView(R.id.typeText)
    TextView textType;
    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.phoneEdit)
    EditText phoneEdit;
    @BindView(R.id.personEdit)
    TextView personEdit;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.dateText)
    TextView dateText;
    @BindView(R.id.unitEdit)
    TextView unitEdit;
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    @BindView(R.id.unitLayout)
    RelativeLayout unitLayout;
    @BindView(R.id.adminLayout)
    LinearLayout adminLayout;
    @BindView(R.id.organizationLayout)
    RelativeLayout organizationLayout;
    @BindView(R.id.main_wheelview)
    WheelView mainWheelView;
    @BindView(R.id.sub_wheelview)
    WheelView subWheelView;
    @BindView(R.id.OrganizationName)
    EditText OrganizationName;
    /**
     * Found in the inflated send-object view, not bound by ButterKnife, because that view is not
     * part of the activity layout.
     */
    RadioGroup radioGroup;
    CompositeSubscription subscriptionList;
    /**
     * Send-object chooser shown on creation and reopened from the setting icon; the pickers use
     * their own local dialogs, not this field.
     */
    Dialog dialog;
    /**
     * These three lists stay null until the matching server response arrives in getListType, and
     * each picker shows an "empty" toast while its list is null or empty.
     */
    List<SupervisePersonSourceBean> beanPersonList;
    List<SuperviseTypeBean> beanList;
    List<SuperviseOrganizationBean> beanOrganList;
    String userId = "";
    String typeCode = "";
    String selectPersonId = "";
    String unitCode = "";
    /**
     * Set only by the sub wheel's selection listener; submit() clears it when sendType is 1.
     */
    String Admin_Div_Code = "";
    /**
     * Paths of photos taken so far, in order; submit() attaches only those whose file still
     * exists.
     */
    List<String> picList = new ArrayList<>();
    /**
     * Path handed to the camera helper before the capture, read back in onActivityResult once the
     * capture returns.
     */
    String picFile = "";
    DatePickerDialog datePickerDialog;
    StringBuffer stringBuffer;
    public static final String DATEPICKER_TAG = "datepicker";
    List<AdminDivisionBean> listBean = new ArrayList<>();
    /**
     * 0 until a choice is made in the send-object dialog, then 1 for radioBtnIn (responsible unit)
     * or 2 for the other button (administrative division plus organization name); submit is
     * refused while it is 0.
     */
    int sendType = 0;
    /**
     * Part names for submit(); index i here must match the i-th value that submit() adds to its
     * params list, and both hold 10 entries.
     */
    String[] stringParams = new String[]{
            "userID", "Organization_ID", "List_Type",
            "List_Content", "List_Request", "Due_Time", "Person_ID", "Contact_Number","Organization_Name","Admin_Div_Code",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_bill);
        ButterKnife.bind(this);
        // Created before any request starts, because getListType adds its subscription to it.
        subscriptionList = new CompositeSubscription();
        setting.setVisibility(View.VISIBLE);
        userId = (String) WYObject.getObject(SendBillActivity.this, AppConfig.PERSONID);
        // The division list must be parsed before setWheelData, which builds both wheels from it.
        listBean = JSON.parseArray(AppConfig.AREAJSON, AdminDivisionBean.class);
        setWheelData();
        View view = LayoutInflater.from(SendBillActivity.this).inflate(R.layout.view_select_sendobject, null);
        radioGroup = view.findViewById(R.id.radioGroup);
        // The dialog is shown immediately and cannot be closed by tapping outside, so the user
        // must pick a send mode before filling the form.
        dialog = new AlertDialog.Builder(SendBillActivity.this).setTitle("请选择发送对象").setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Starts the person, type and unit requests at once, so the pickers usually have data by
        // the time the user taps them.
        getListType();
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date; Calendar.MONTH is zero-based, which is why onDateSet
        // adds 1.
        datePickerDialog = DatePickerDialog.newInstance(SendBillActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        title.setText("派发督导单");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any choice closes the dialog; the branches then show only the views for that
                // mode and blank the text of the other mode's field.
                dialog.dismiss();
                if (checkedId == R.id.radioBtnIn) {
                    sendType = 1;
                    // Switching to unit mode empties the organization name so a stale name is not
                    // posted; Admin_Div_Code itself is cleared later, in submit.
                    OrganizationName.setText("");
                    adminLayout.setVisibility(View.GONE);
                    organizationLayout.setVisibility(View.GONE);
                    unitLayout.setVisibility(View.VISIBLE);

                } else {
                    sendType = 2;
                    adminLayout.setVisibility(View.VISIBLE);
                    organizationLayout.setVisibility(View.VISIBLE);
                    // Only the unit label is blanked here; unitCode keeps its value until the
                    // submit check clears it for mode 2.
                    unitEdit.setText("");
                    unitLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One handler for every clickable view; ButterKnife routes the listed IDs here after bind in
     * onCreate.
     */
    @OnClick({R.id.finish, R.id.addPhoto, R.id.submit, R.id.typeText, R.id.unitEdit, R.id.dateText, R.id.personEdit, R.id.setting})
    void click(View view) {
        switch (view.getId()) {
            case R.id.setting:
                // Guard so a second tap on the icon does not call show on a dialog that is already
                // showing.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.dateText:
                datePickerDialog.setVibrate(true);
                // Limits the years the picker offers; the chosen date reaches the screen only
                // through onDateSet.
                datePickerDialog.setYearRange(1985, 2036);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.personEdit:
                selectPerson();
                break;
            case R.id.addPhoto:
                // The limit counts the photo views already in picLayout, so with 3 shown no new
                // capture starts.
                if (picLayout.getChildCount() < 3) {
                    picFile = DispatchTakePic.take(SendBillActivity.this, "");
                } else {
                    ToastUtil.show(SendBillActivity.this, "一次最多上传3张图片");
                }
                break;
            case R.id.typeText:
                showTypeList();
                break;
            case R.id.unitEdit:
                selectUnit();
                break;
            case R.id.submit:
                // Only the type label is checked for emptiness here; content, requirement, date,
                // person and phone may be sent empty.
                if (textType.getText().toString().equals("")) {
                    ToastUtil.show(SendBillActivity.this, "请填写督办类型");
                    return;
                }
                if (sendType == 1) {
                    // In unit mode a unit must be chosen, and the division code is blanked so only
                    // the unit is posted.
                    if (unitCode.equals("")) {
                        ToastUtil.show(SendBillActivity.this, "请选择责任单位");
                        return;
                    } else {
                        Admin_Div_Code = "";
                    }
                } else if (sendType == 2) {
                    // In division mode a division must have been picked on the wheel, and the unit
                    // ID and label are blanked so only the division is posted.
                    if (Admin_Div_Code.equals("")) {
                        ToastUtil.show(SendBillActivity.this, "请选择行政区划");
                        return;
                    } else {
                        unitCode = "";
                        unitEdit.setText("");
                    }
                } else {
                    ToastUtil.show(SendBillActivity.this, "请先选择发送对象");
                    return;
                }
                submit();
                break;
            default:
        }
    }

    public void setWheelData() {
        // Looks up the same views that ButterKnife already bound, replacing the fields with them.
        mainWheelView = findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mainWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mainWheelView.setWheelData(createMainDatas()); // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.textSize = 13;
        mainWheelView.setStyle(style);
        subWheelView = findViewById(R.id.sub_wheelview);
        subWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        subWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // 为联动对象设置数据
        subWheelView.setWheelData(createSubDatas().get(createMainDatas().get(mainWheelView.getSelection())));
        subWheelView.setStyle(style);
        // join plus joinDatas makes the sub wheel swap to the child list keyed by the newly
        // selected parent name whenever the main wheel moves.
        mainWheelView.join(subWheelView);
        mainWheelView.joinDatas(createSubDatas());

        subWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The wheel returns only the shown name, so the code is found by matching that
                // name against every child of every parent; if names repeat, the last match found
                // wins.
                String s = "" + o; // 为WheelView的返回值
                for (AdminDivisionBean bean : listBean) {
                    for (AdminDivisionBean.SubListBean subListBean : bean.getSubList()) {
                        if (s.equals(subListBean.getAdminName())) {
                            Admin_Div_Code = subListBean.getAdminCode();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取主菜单数据集合
     *
     * @return
     */
    private List<String> createMainDatas() {
        // Parent names in listBean order, which is the order the main wheel shows and the index
        // getSelection refers to.
        List<String> mainDatas = new ArrayList<>();
        for (AdminDivisionBean bean : listBean) {
            mainDatas.add(bean.getParentAdminName());
        }
        return mainDatas;
    }

    /**
     * 获取与主菜单关联的子菜单的数据集合
     *
     * @return
     */
    private HashMap<String, List<String>> createSubDatas() {
        // Keyed by parent name; if two parents share a name, the later one's child list replaces
        // the earlier one.
        HashMap<String, List<String>> maps = new HashMap<>();

        for (AdminDivisionBean bean : listBean) {

            List<String> subDatas = new ArrayList<>();
            for (int i = 0; i < bean.getSubList().size(); i++) {

                subDatas.add(bean.getSubList().get(i).getAdminName());
            }
            maps.put(bean.getParentAdminName(), subDatas);
        }
        return maps;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 17 are handled; a cancelled capture (resultCode other
        // than RESULT_OK) or a missing file adds nothing.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                File file = new File(picFile);
                if (file.exists()) {
                    // The photo is compressed before its path is stored, so submit() later uploads
                    // the file at that path.
                    CompressorUtil.compressImg(this, file);
                    picList.add(picFile);
                    ShowPicture.show(SendBillActivity.this, picLayout, picFile, "");
                }
            }
        }
    }

    //选择单位
    public void selectUnit() {
        if (beanOrganList != null && beanOrganList.size() != 0) {
            ListView listView = new ListView(SendBillActivity.this);
            List<String> listString = new ArrayList<>();
            for (SuperviseOrganizationBean bean : beanOrganList) {
                listString.add(bean.getName());
            }
            // The names are added in beanOrganList order, so the clicked position indexes straight
            // back into that list for the ID.
            listView.setAdapter(new ArrayAdapter(SendBillActivity.this, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, listString));
            Dialog dialog = new AlertDialog.Builder(SendBillActivity.this).setView(listView).create();
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    unitEdit.setText(beanOrganList.get(position).getName());
                    unitCode = beanOrganList.get(position).getOrganization_ID();
                    dialog.dismiss();
                }
            });
        } else {
            ToastUtil.show(SendBillActivity.this, "暂无可选择的单位");
        }
    }

    //获取指派人员、督办类型和单位
    public void getListType() {
        // The person and type requests send only the userID part; the unit list request also sends
        // empty Name, Type_Code and Admin_Div_Code parts.
        List<Map<String, Object>> files = new ArrayList<>();
        List<Map<String, Object>> files2 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);
        files.add(map);
        // The same userID map object goes into both lists; both are turned into parts separately
        // below.
        files2.add(map);

        Map<String, Object> orName = new HashMap<>();
        orName.put("FileType", "json");
        orName.put("FileName", "Name");
        orName.put("FileBody", "");

        Map<String, Object> type_Code = new HashMap<>();
        type_Code.put("FileType", "json");
        type_Code.put("FileName", "Type_Code");
        type_Code.put("FileBody", "");

        Map<String, Object> Admin_Div = new HashMap<>();
        Admin_Div.put("FileType", "json");
        Admin_Div.put("FileName", "Admin_Div_Code");
        Admin_Div.put("FileBody", "");

        files2.add(orName);
        files2.add(type_Code);
        files2.add(Admin_Div);

        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        List<MultipartBody.Part> params2 = RetrofitUtil.filesToMultipartBodyParts(files2);

        Observable GetAssignPerson = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getPersonSelectSource(params);
        Observable GetListType = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getListTypeEnum(params);
        Observable groupList = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getOrganizationList(params2);

        // concat subscribes to the three requests one after another and passes each response to
        // onNext in that order; if one fails, onError is called and the requests after it are not
        // made.
        Subscription subscription = Observable.concat(GetAssignPerson, GetListType, groupList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(SendBillActivity.this, "网络请求错误");
            }

            @Override
            public void onNext(Object s) {
                // Responses are not typed, so the kind is told from the first element of
                // "message": a Code field means types, True_Name means people, Organization_ID
                // means units, checked in that order.
                String string = "" + s;
                //通过json中的不同字段来控制返回不同的集合对象
                JSONObject obj1 = new JSONObject();
                JSONObject obj2 = new JSONObject();
                JSONObject obj3 = new JSONObject();
                JSONObject type = JSON.parseObject(string);
                if (type.getBoolean("success")) {
                    JSONArray array2 = type.getJSONArray("message");
                    // A response with success false or an empty message array matches no branch,
                    // so the matching list stays null or keeps its earlier value.
                    if (array2.size() != 0 && array2.getJSONObject(0).getString("Code") != null) {
                        obj2 = JSON.parseObject(string);
                    } else if (array2.size() != 0 && array2.getJSONObject(0).getString("True_Name") != null) {
                        obj1 = JSON.parseObject(string);
                    } else if (array2.size() != 0 && array2.getJSONObject(0).getString("Organization_ID") != null) {
                        obj3 = JSON.parseObject(string);
                    }
                }

                //督办人员集合得到
                if (obj1.getBoolean("success") != null && obj1.getBoolean("success")) {
                    JSONArray array = obj1.getJSONArray("message");
                    // A new list replaces any earlier one on each matching response, so each list
                    // holds only the latest server data.
                    beanPersonList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        SupervisePersonSourceBean bean = new SupervisePersonSourceBean();
                        bean.setTrueName(array.getJSONObject(i).getString("True_Name"));
                        bean.setPersonId(array.getJSONObject(i).getString("Person_ID"));
                        bean.setMobile(array.getJSONObject(i).getString("Mobile"));
                        beanPersonList.add(bean);
                    }
                } else if (obj2.getBoolean("success") != null && obj2.getBoolean("success")) { //督办类型集合得到
                    JSONArray array = obj2.getJSONArray("message");
                    beanList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        SuperviseTypeBean bean = new SuperviseTypeBean();
                        bean.setCode(array.getJSONObject(i).getString("Code"));
                        bean.setName(array.getJSONObject(i).getString("Name"));
                        beanList.add(bean);
                    }
                } else if (obj3.getBoolean("success") != null && obj3.getBoolean("success")) { //单位集合得到
                    JSONArray array = obj3.getJSONArray("message");
                    beanOrganList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        SuperviseOrganizationBean bean = new SuperviseOrganizationBean();
                        bean.setName(array.getJSONObject(i).getString("Name"));
                        bean.setOrganization_ID(array.getJSONObject(i).getString("Organization_ID"));
                        beanOrganList.add(bean);
                    }
                }
            }
        });

        subscriptionList.add(subscription);
    }

    /**
     * Same pattern as selectUnit: names in list order, clicked position maps back to the type code
     * stored in typeCode.
     */
    public void showTypeList() {
        if (beanList != null && beanList.size() != 0) {
            ListView listView = new ListView(SendBillActivity.this);
            List<String> listString = new ArrayList<>();
            for (SuperviseTypeBean bean : beanList) {
                listString.add(bean.getName());
            }
            listView.setAdapter(new ArrayAdapter(SendBillActivity.this, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, listString));
            Dialog dialog = new AlertDialog.Builder(SendBillActivity.this).setView(listView).create();
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    textType.setText(beanList.get(position).getName());
                    typeCode = beanList.get(position).getCode();
                    Log.e("编号", typeCode);
                    dialog.dismiss();
                }
            });
        } else {
            ToastUtil.show(SendBillActivity.this, "暂无类型");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any request still running so its callbacks do not show toasts, dismiss
        // dialogs or finish a destroyed activity.
        subscriptionList.clear();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The month from the picker is zero-based, so 1 is added; no zero padding is done, so
        // month index 0 with day 5 ends in "-1-5".
        stringBuffer = new StringBuffer();
        stringBuffer.append(year + "-" + (month + 1) + "-" + day);
        dateText.setText(stringBuffer.toString());
    }

    //提交单子
    public void submit() {
        // The loading dialog is dismissed in both onError and onNext, so every outcome of the
        // request closes it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> files = new ArrayList<>();
        // The order of these values must follow stringParams, since the loop below pairs them by
        // index.
        List<String> params = new ArrayList<>();
        params.add(userId);//userID
        params.add(unitCode);//责任单位ID
        params.add(typeCode);//督办类型
        params.add(contentEdit.getText().toString());//督办内容
        params.add(requirEdit.getText().toString());//督办要求
        // The label text is sent as is, so it is an empty string if no date was ever picked.
        params.add(dateText.getText().toString());//限制日期
        params.add(selectPersonId);//指派人id
        params.add(phoneEdit.getText().toString());//联系电话
        params.add(OrganizationName.getText().toString());//机构名称
        params.add(Admin_Div_Code);//行政区划
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", params.get(i));
            files.add(map);
        }
        // Each photo becomes a "photo" part named by its own path, added after the 10 text parts.
        for (String picPath : picList) {
            if (new File(picPath).exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", picPath);
                map.put("FileBody", new File(picPath));
                files.add(map);
            }
        }
        List<MultipartBody.Part> body = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .addSteeringLists(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(SendBillActivity.this, "提交失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // The server's success flag decides the outcome; on failure its "message"
                        // text is shown and the form stays open for another try.
                        if (s.getBoolean("success")) {
                            ToastUtil.show(SendBillActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtil.show(SendBillActivity.this, "提交失败：" + s.getString("message"));
                        }
                    }
                });
        subscriptionList.add(subscription);
    }

    // 选择人员
    public void selectPerson() {
        if (beanPersonList != null && beanPersonList.size() != 0) {
            ListView listView = new ListView(SendBillActivity.this);
            List<String> listString = new ArrayList<>();
            for (SupervisePersonSourceBean bean : beanPersonList) {
                listString.add(bean.getTrueName());
            }
            // Names are added in beanPersonList order, so the clicked position indexes the same
            // person for ID and mobile.
            listView.setAdapter(new ArrayAdapter(SendBillActivity.this, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, listString));
            Dialog dialog = new AlertDialog.Builder(SendBillActivity.this).setView(listView).create();
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    personEdit.setText(beanPersonList.get(position).getTrueName());
                    selectPersonId = beanPersonList.get(position).getPersonId();
                    // Choosing a person also fills the contact phone with that person's mobile,
                    // overwriting any number typed before; it can still be edited before submit.
                    phoneEdit.setText(beanPersonList.get(position).getMobile());
                    dialog.dismiss();
                }
            });
        } else {
            ToastUtil.show(SendBillActivity.this, "暂无可选择的人员");
        }
    }
}
