/*
 * Collects a supervision order's type, content, requirement, due date and phone number from a
 * form, then posts them as multipart fields along with the signed-in user's ID and the
 * organization and handling-person IDs from the launching Intent. onCreate reads the user ID,
 * builds a date picker set to today and requests the supervision type list. Each type's name and
 * code feed the spinner, and the selected item's code becomes superviseTypeId. Both network calls
 * run on an IO thread and deliver on the main thread, and their subscriptions are held in
 * compositeSubscription so onDestroy can clear them.
 */
package com.sellevik.workbench.sendsupervision;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sellevik.adapter.CustomSpinnerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FourthStepActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.phoneEdit)
    EditText phoneEdit;
    @BindView(R.id.superviseSpinner)
    Spinner superviseSpinner;
    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.requireEdit)
    EditText requireEdit;
    @BindView(R.id.stepName)
    TextView stepName;
    /**
     * Holds both network subscriptions; clearing it in onDestroy stops their callbacks from
     * reaching views after the activity is gone.
     */
    CompositeSubscription compositeSubscription;
    DatePickerDialog datePickerDialog;
    StringBuffer stringBuffer;
    /**
     * These IDs default to empty strings rather than null, so every submitted field still gets a
     * body when an Intent extra or a spinner selection is missing.
     */
    String userID = "";
    String superviseTypeId = "";
    String organizationId = "";
    String handlePersonId = "";
    public static final String DATEPICKER_TAG = "datepicker";
    CustomSpinnerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourth_step);
        ButterKnife.bind(this);
        title.setText("督导下达");
        // Registers with ActivityController, whose finishAllActivity is called after a successful
        // submit.
        ActivityController.addActivity(this);

        compositeSubscription = new CompositeSubscription();

        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // 初始化日历
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, which is the base onDateSet also receives and corrects
        // by adding 1.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);

        Bundle bundle = getIntent().getExtras();
        // Each extra is copied only when it is present, so a missing key keeps the empty-string
        // default.
        if (bundle != null && bundle.getString("organizationId") != null)
            organizationId = bundle.getString("organizationId");
        if (bundle != null && bundle.getString("riverMasterId") != null)
            handlePersonId = bundle.getString("riverMasterId");
        if (bundle != null && !(bundle.getString("step") == null)) {
            stepName.setText(bundle.getString("step"));
        }
        // Must run after userID is read, because the user ID is the only field this request sends.
        getSuperviseType();
    }

    @OnClick({R.id.finish, R.id.dateTv, R.id.completeBtn,R.id.lastStep})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.completeBtn:
                // 提交督导数据
                submitSupervise();
                break;
            case R.id.dateTv:
                // Picker options are applied again on every tap before the dialog is shown; years
                // outside 1985 to 2036 cannot be chosen.
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2036);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;
            case R.id.lastStep:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The date is written without zero padding: month index 2 and day 5 become "-3-5" after
        // the year, because 1 is added to the zero-based month.
        stringBuffer = new StringBuffer();
        stringBuffer.append(year + "-" + (month + 1) + "-" + day);
        dateTv.setText(stringBuffer.toString());
    }

    /**
     * 获取当前督导类型列表
     */
    public void getSuperviseType() {

        List<Map<String, Object>> supDataList = new ArrayList<>();

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Each map describes one multipart part, with the field name in FileName and its value in
        // FileBody; RetrofitUtil.filesToMultipartBodyParts turns the list into parts.
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);
        mapList.add(map);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        Subscription getSuperviseTypeSubscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getListTypeEnum(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown, so the spinner stays without an adapter and
                        // superviseTypeId stays empty.
                        ToastUtil.show(FourthStepActivity.this, "获取督导类型失败,请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // When success is true, message holds an array of objects with Name and
                        // Code; otherwise message holds text that is appended to the toast.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Map<String, Object> map1 = new HashMap<>();
                                // Each entry is reshaped into "name" and "code" keys, and the
                                // spinner listener reads "code" back from them.
                                map1.put("name", jsonArray.getJSONObject(i).getString("Name"));
                                map1.put("code", jsonArray.getJSONObject(i).getString("Code"));
                                supDataList.add(map1);
                                setSuperviseData(supDataList);
                            }
                        } else {
                            ToastUtil.show(FourthStepActivity.this, "获取督导类型失败" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(getSuperviseTypeSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes any pending request, so a late response cannot toast or touch the
        // dialog of a destroyed activity.
        compositeSubscription.clear();
    }

    /**
     * 设置督导类型列表
     */
    public void setSuperviseData(List<Map<String, Object>> superviseTypeList) {

        // A new adapter is built and the listener is set again on every call, so the spinner
        // always shows the list passed in.
        adapter = new CustomSpinnerAdapter(this, superviseTypeList);

        superviseSpinner.setAdapter(adapter);
        superviseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Items are the maps built in getSuperviseType, so "code" holds the type code that
                // submitSupervise sends as List_Type.
                Map<String, String> map = (Map) adapterView.getItemAtPosition(i);
                superviseTypeId = map.get("code");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 提交督导
     */
    public void submitSupervise() {
        // An empty phone number is accepted. Any other length than 11 characters stops the submit
        // before the loading dialog appears; for example, 10 digits only shows a toast. Only the
        // length is checked.
        if (!phoneEdit.getText().toString().equals("")) {
            if (phoneEdit.getText().toString().length() != 11) {
                ToastUtil.show(this, "请输入正确的手机号码");
                return;
            }
        }
        // The loading dialog is dismissed in both onNext and onError, so every response removes
        // it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // param and list run in parallel: entry i of param names the field whose value is entry i
        // of list. Both hold 8 entries, and their order must match.
        String[] param = new String[]{"userID", "Organization_ID", "handle_Person_ID", "List_Type", "List_Content",
                "List_Request", "Due_Time", "Contact_Number"};

        List<Map<String, Object>> mapList = new ArrayList<>();

        List<String> list = new ArrayList<>();
        list.add(userID);
        list.add(organizationId);
        list.add(handlePersonId);
        list.add(superviseTypeId);
        list.add(contentEdit.getText().toString());
        list.add(requireEdit.getText().toString());
        // Sends whatever dateTv currently shows, including its text from before any date is
        // picked.
        list.add(dateTv.getText().toString());
        list.add(phoneEdit.getText().toString());

        for (int i = 0; i < param.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", param[i]);
            map.put("FileBody", list.get(i));

            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        Subscription submitSuperviseSubscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).distributeSteeringLists(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(FourthStepActivity.this, "提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // failure as well.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(FourthStepActivity.this, "提交成功");
                            // After a successful submit, closes the activities registered with
                            // ActivityController, including this one.
                            ActivityController.finishAllActivity();
                        } else {
                            ToastUtil.show(FourthStepActivity.this, "提交失败" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(submitSuperviseSubscription);
    }
}
