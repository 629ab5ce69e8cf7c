/*
 * Shows one address-book person's details and lets the user reveal a masked mobile number or dial
 * it. init reads the person id and an optional flag from the launching Intent and picks one of two
 * server requests: the province lookup when the flag is exactly 省通讯录, otherwise the person-detail
 * lookup. Both requests run on an IO thread, deliver on the main thread, and fill the views. The
 * mobile field they store is later read by the click handler for masking and dialing. Dialing
 * always goes through a confirmation dialog that opens the phone dialer.
 */
package com.sellevik.workbench;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.AddressBookPersonDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录人员详情
 */

public class AddressDetailActivity extends BaseActivity {
    /**
     * The view fields are written directly by AddressDetailActivity_ViewBinding, both when binding
     * and when unbinding, so they cannot be made private.
     */
    @BindView(R.id.personNameTv)
    TextView personName;
    @BindView(R.id.phoneNumberTv)
    TextView phoneNumberTv;
    @BindView(R.id.showOrHideTv)
    TextView showOrHideTv;
    @BindView(R.id.callPersonImg)
    ImageView callPersonImg;
    @BindView(R.id.positionTv)
    TextView positionTv;
    @BindView(R.id.fromUtilTv)
    TextView fromUtilTv;
    @BindView(R.id.officePhoneTv)
    TextView officePhoneTv;
    @BindView(R.id.callOfficeImg)
    ImageView callOfficeImg;
    /**
     * The title id comes from butterknife.R rather than the app's R, matching the lookup in the
     * binding class.
     */
    @BindView(butterknife.R.id.title)
    TextView titleTv;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.departmentNameTv)
    TextView departmentNameTv;
    /**
     * Id of the person to show, from the launching Intent's personId extra; it is sent as pID or
     * as the third listProvinceContact argument.
     */
    private String personId;

    /**
     * The current user's id, read through WYObject with AppConfig.PERSONID; it is sent as userID
     * or as the first listProvinceContact argument.
     */
    private String userId;
    /**
     * False while the number is shown masked; the toggle branch flips it after each click.
     */
    boolean isShow = false;
    /**
     * Raw mobile string from the last response. It starts empty so the toggle and call clicks do
     * nothing before data arrives, and it may become null if a response carries no number.
     */
    private String mobile = "";
    String flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    public void init() {
        personId = getIntent().getStringExtra("personId");
        titleTv.setText("人员信息");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        flag = getIntent().getStringExtra("flag");
        // Only the exact value 省通讯录 selects the province lookup; a missing, empty or different
        // flag falls back to getPersonDetail.
        if (flag != null && !flag.equals("") && flag.equals("省通讯录")) {
            getProvincePerson();
        } else {
            getPersonDetail();
        }
    }


    /**
     * Shared handler for the four clickable views wired by the binding class; the branch is chosen
     * by view id.
     */
    @OnClick({R.id.showOrHideTv, R.id.callPersonImg, R.id.callOfficeImg, R.id.finish})
    void click(View view) {
        switch (view.getId()) {
            case R.id.showOrHideTv:
                // Does nothing until a non-empty number is loaded. The masked form keeps the
                // characters before index 3 and from index 7 to 10, so 13812345678 becomes
                // 138****5678. This needs an 11-character number, which holds because showData
                // hides the toggle when isMobileNum rejects the number.
                if (mobile != null && !mobile.equals("")) {
                    if (!isShow) {
                        phoneNumberTv.setText(mobile);
                        showOrHideTv.setText("隐藏");
                    } else {
                        showOrHideTv.setText("显示");
                        phoneNumberTv.setText(mobile.substring(0, 3) +
                                "****" + mobile.substring(7, 11));
                    }
                    isShow = !isShow;

                }
                break;
            case R.id.callPersonImg:
                if (mobile != null && !mobile.equals("")) {
                    callDeal(mobile);
                }
                break;
            case R.id.callOfficeImg:
                // Dials whatever text the office phone view holds; showData hides this button when
                // the office phone is null or empty.
                callDeal(officePhoneTv.getText().toString());
                break;
            case R.id.finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取人员详情
     */
    private void getPersonDetail() {
        // The loading dialog shown here is dismissed in both onError and onNext; onCompleted
        // leaves it alone.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The request body is two multipart parts, each described by a FileType/FileName/FileBody
        // map and converted by RetrofitUtil.filesToMultipartBodyParts: userID carries the viewer's
        // id and pID the person being shown.
        Map<String, Object> userIdStr = new HashMap<>();
        userIdStr.put("FileType", "json");
        userIdStr.put("FileName", "userID");
        userIdStr.put("FileBody", userId);
        Map<String, Object> pidStr = new HashMap<>();
        pidStr.put("FileType", "json");
        pidStr.put("FileName", "pID");
        pidStr.put("FileBody", personId);
        List<Map<String, Object>> maps = new ArrayList<>();
        maps.add(userIdStr);
        maps.add(pidStr);
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(maps);
        // The saved token is the first argument. The call runs on the RxJava IO scheduler and
        // results return on the Android main thread, so the callbacks can update views.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getPersonInfoByID((String) WYObject.getObject(this, AppConfig.TOKEN),
                        partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("服务器连接失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // A false success flag shows the server message and returns early, so
                        // layout1 is not made visible.
                        if (!jsonObject.getBoolean("success")) {
                            ToastUtil.show("获取人员详情信息失败:" + jsonObject.getString("message"));
                            return;
                        }
                        // The whole response is parsed again with fastjson into
                        // AddressBookPersonDetailBean; its message part holds the person fields.
                        AddressBookPersonDetailBean bean = JSON.parseObject(jsonObject.toString(), AddressBookPersonDetailBean.class);
                        showData(bean.getMessage());
                        layout1.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Fills each detail view from one parsed person and stores the mobile number for the click
     * handler.
     */
    private void showData(AddressBookPersonDetailBean.MessageBean data) {
        personName.setText(Check.checkNull(data.getName()));
        mobile = data.getMobile();
        // Three outcomes: a number that isMobileNum accepts is masked and keeps the toggle and
        // call buttons; any other non-empty string is shown as is with both buttons hidden; null
        // or empty shows -- with both hidden.
        if (mobile != null && !mobile.equals("")) {
            if (isMobileNum(mobile)) {
                phoneNumberTv.setText(mobile.substring(0, 3) +
                        "****" + mobile.substring(7, 11));
            } else {
                phoneNumberTv.setText(mobile);
                callPersonImg.setVisibility(View.GONE);
                showOrHideTv.setVisibility(View.GONE);
            }

        } else {
            phoneNumberTv.setText("--");
            callPersonImg.setVisibility(View.GONE);
            showOrHideTv.setVisibility(View.GONE);
        }
        departmentNameTv.setText(Check.checkNull(data.getOrg()));
        fromUtilTv.setText(Check.checkNull(data.getFrom_Unit()));
        officePhoneTv.setText(Check.checkNull(data.getOffice_Phone()));
        // With no office phone, the office dial button is hidden, so callDeal is not offered an
        // empty number.
        if (data.getOffice_Phone() == null || data.getOffice_Phone().equals(""))
            callOfficeImg.setVisibility(View.GONE);
        positionTv.setText(Check.checkNull(data.getPostion()));
    }

    //    验证手机号码
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits starting with 13 or 18 plus any digit, or with 15 plus any
        // digit except 4. For example, 15912345678 passes, while 15412345678 and the 10-digit
        // 1381234567 fail.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Asks for confirmation before dialing; the negative button only closes the dialog.
     */
    private void callDeal(final String number) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setMessage("是否拨打电话？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Uri numberUri = Uri.parse("tel:" + number);
                        Intent intent = new Intent(Intent.ACTION_DIAL, numberUri);
                        startActivity(intent);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 获取省通讯录人员详情
     */
    private void getProvincePerson() {
        // Looks up the person through listProvinceContact with an empty second argument and uses
        // only the first entry of the message array. Only the name and mobile views are filled
        // here, and layout1 is not touched.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).listProvinceContact(userId, "", personId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("服务器连接失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The loading dialog is dismissed at the end of onNext after either
                        // branch, and also in onError.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            // An empty array leaves the views unchanged and shows no message.
                            if (jsonArray.size() > 0) {
                                JSONObject object = jsonArray.getJSONObject(0);
                                personName.setText(Check.checkNull(object.getString("Contact_Name")));
                                mobile = object.getString("Contact_Phone");
                                // Same three-way rule as in showData: masked if valid, shown raw
                                // if other text, -- if absent.
                                if (mobile != null && !mobile.equals("")) {
                                    if (isMobileNum(mobile)) {
                                        phoneNumberTv.setText(mobile.substring(0, 3) +
                                                "****" + mobile.substring(7, 11));
                                    } else {
                                        phoneNumberTv.setText(mobile);
                                        callPersonImg.setVisibility(View.GONE);
                                        showOrHideTv.setVisibility(View.GONE);
                                    }

                                } else {
                                    phoneNumberTv.setText("--");
                                    callPersonImg.setVisibility(View.GONE);
                                    showOrHideTv.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtil.show("获取数据失败：" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
    }

}
