/*
 * Lists supervision entries for the signed-in user within a date range, split across two tabs.
 * onCreate builds a date-range dialog, one shared date picker, and two ListViews with their
 * FeedbackAdapters inside a ViewPager tied to the TabLayout. onResume takes the range from the
 * dialog's chosen dates when set, otherwise keeps the current fields. It then calls getDataList,
 * which posts a multipart request and sorts the response by status name into the two adapters. The
 * selectTime field records which dialog field the picker fills when onDateSet fires, and pending
 * requests are unsubscribed in onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.FeedbackAdapter;
import com.example.cityriverchiefoffice.adapter.ViewPagerViewAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.SteerListBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the picker's listener so that onDateSet receives the chosen date for the field named
 * by selectTime.
 */
public class SuperviseFeedbackActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener{

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.setting)
  ImageView settingImg;
  @BindView(R.id.Pager)
  ViewPager viewPager;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;

  @BindView(R.id.startText)
  TextView startText;
  @BindView(R.id.endText)
  TextView endText;

  /**
   * The date-range dialog and its child views are inflated once in onCreate and reused each time
   * the setting icon is tapped.
   */
  Dialog dialog;
  View dialogView;
  TextView dialogStartDate;
  TextView dialogEndDate;
  Button cancelBtn;
  Button submitBtn;

  DatePickerDialog datePickerDialog;
  public static final String DATEPICKER_TAG = "datepicker";

  FeedbackAdapter adapterFeedback;
  FeedbackAdapter adapterUnFeedback;

  ListView listViewNoFeedback;
  ListView listViewFeedback;
  /**
   * Holds the last successful response parsed into SteerListBean; it is replaced on every
   * successful fetch.
   */
  SteerListBean beanList;

  ViewPagerViewAdapter viewPagerAdapter;
  List<View> viewList;
  List<Fragment> fragmentList;
  List<String> titleList;

  String userID="";
  String Start_Date = "";
  String End_Date = "";
  /**
   * List_Type and List_Status stay empty strings in this class and are sent that way with every
   * request.
   */
  String List_Type = "";
  String List_Status = "";

  CompositeSubscription subscriptionList;
  /**
   * Selects the dialog field the next onDateSet writes: 1 for the start date, 2 for the end date.
   * At 0, before either field is tapped, onDateSet changes no field.
   */
  int selectTime = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_supervise_feedback);
    ButterKnife.bind(this);
    title.setText("督导反馈");
    settingImg.setVisibility(View.VISIBLE);

    userID=(String) WYObject.getObject(SuperviseFeedbackActivity.this,AppConfig.PERSONID);

    dialogView= LayoutInflater.from(SuperviseFeedbackActivity.this).inflate(R.layout.view_date_dialog,null);
    dialogStartDate=(TextView)dialogView.findViewById(R.id.dialogStartDate);
    dialogEndDate=(TextView)dialogView.findViewById(R.id.dialogEndDate);
    cancelBtn=(Button)dialogView.findViewById(R.id.cancelBtn);
    submitBtn=(Button)dialogView.findViewById(R.id.submitBtn);

    // One listener instance handles all four dialog views and dispatches on the view id.
    SelectDate selectDate=new SelectDate();
    dialogEndDate.setOnClickListener(selectDate);
    dialogStartDate.setOnClickListener(selectDate);
    cancelBtn.setOnClickListener(selectDate);
    submitBtn.setOnClickListener(selectDate);

    dialog=new AlertDialog.Builder(SuperviseFeedbackActivity.this).setView(dialogView).create();

    subscriptionList=new CompositeSubscription();
    final Calendar calendar = Calendar.getInstance();
    // The picker starts on today's date, and the same instance serves both the start and end
    // fields.
    datePickerDialog = DatePickerDialog.newInstance(SuperviseFeedbackActivity.this,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH), true);
    titleList=new ArrayList<>();
    fragmentList=new ArrayList<>();
    viewList=new ArrayList<>();

    // Titles, views and adapters line up by index: tab 0 shows listViewNoFeedback with
    // adapterUnFeedback, and tab 1 shows listViewFeedback with adapterFeedback.
    titleList.add("未反馈");
    titleList.add("已反馈");
    listViewFeedback=new ListView(this);
    listViewNoFeedback=new ListView(this);
    viewList.add(listViewNoFeedback);
    viewList.add(listViewFeedback);

    // This default range from DateUtils is used by the first onResume, because both dialog fields
    // are still empty then.
    Start_Date=DateUtils.getLastDate();
    End_Date=DateUtils.getNowDate();
    startText.setText(Start_Date);
    endText.setText(End_Date);

    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    viewPagerAdapter=new ViewPagerViewAdapter(viewList,titleList);

    viewPager.setAdapter(viewPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.setCurrentItem(0);
    adapterFeedback=new FeedbackAdapter(SuperviseFeedbackActivity.this);
    adapterUnFeedback=new FeedbackAdapter(SuperviseFeedbackActivity.this);

    listViewFeedback.setAdapter(adapterFeedback);
    listViewNoFeedback.setAdapter(adapterUnFeedback);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A date chosen in the dialog replaces the field value, while an empty dialog field keeps the
    // current value. onResume runs after onCreate and again on every return to the screen, so the
    // list is fetched each time.
    if (!dialogStartDate.getText().toString().equals("")){
      Start_Date=dialogStartDate.getText().toString();
    }
    if (!dialogEndDate.getText().toString().equals("")){
      End_Date=dialogEndDate.getText().toString();
    }
    startText.setText(Start_Date);
    endText.setText(End_Date);
    getDataList(Start_Date,End_Date);

  }

  @OnClick({R.id.setting, R.id.finish})
  void click(View view){
    switch (view.getId()){
      case R.id.finish:
        finish();
        break;
      case R.id.setting:
        // The hints show the range in use while the dialog's own fields are empty.
        dialogStartDate.setHint(Start_Date);
        dialogEndDate.setHint(End_Date);
        dialog.show();
        break;
    }
  }
  /**
   * Sends five multipart parts: userID, the given start and end dates, List_Type and List_Status.
   * The callbacks run on the main thread. The header shows the passed dates only after a
   * successful response, so a failed request leaves the previous range on screen.
   */
  public  void getDataList(String StartDate,String EndDate){
    RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
    List<Map<String, Object>> mapList = new ArrayList<>();
    Map<String, Object> map1 = new HashMap<>();
    map1.put("FileType", "json");
    map1.put("FileName", "userID");
    map1.put("FileBody", userID);
    Map<String, Object> map2 = new HashMap<>();
    map2.put("FileType", "json");
    map2.put("FileName", "Start_Date");
    map2.put("FileBody", StartDate);
    Map<String, Object> map3 = new HashMap<>();
    map3.put("FileType", "json");
    map3.put("FileName", "End_Date");
    map3.put("FileBody", EndDate);
    Map<String, Object> map4 = new HashMap<>();
    map4.put("FileType", "json");
    map4.put("FileName", "List_Type");
    map4.put("FileBody", List_Type);
    Map<String, Object> map5 = new HashMap<>();
    map5.put("FileType", "json");
    map5.put("FileName", "List_Status");
    map5.put("FileBody", List_Status);

    mapList.add(map1);
    mapList.add(map2);
    mapList.add(map3);
    mapList.add(map4);
    mapList.add(map5);

    List<MultipartBody.Part> bodies = RetrofitUtil.filesToMultipartBodyParts(mapList);
    Subscription subscription;
    subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
            .getSteeringLists(bodies)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<JSONObject>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(SuperviseFeedbackActivity.this,"获取数据失败！");
              }

              @Override
              public void onNext(JSONObject jsonObject) {
                // Both lists are rebuilt from scratch on each response, so entries do not
                // accumulate across fetches.
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                List<SteerListBean.MessageBean> listNo=new ArrayList<>();
                List<SteerListBean.MessageBean> listYes=new ArrayList<>();
                if(jsonObject.getBoolean("success")){
                  // The whole response is re-parsed from its JSON text into SteerListBean, whose
                  // message list holds the entries.
                  beanList= JSON.parseObject(""+jsonObject,SteerListBean.class);
                  List<SteerListBean.MessageBean> list=beanList.getMessage();
                  for (int i = 0; i <list.size() ; i++) {
                    // Entries whose status name equals "未处理" go to the first tab; every other
                    // status goes to the second.
                    if(list.get(i).getList_Status_Name().equals("未处理")){
                      listNo.add(list.get(i));
                    }else {
                      listYes.add(list.get(i));
                    }
                  }

                  // setData is followed by notifyDataSetChanged so that each ListView redraws with
                  // its new list.
                  adapterFeedback.setData(listYes);
                  adapterUnFeedback.setData(listNo);
                  adapterFeedback.notifyDataSetChanged();
                  adapterUnFeedback.notifyDataSetChanged();

                  startText.setText(StartDate);
                  endText.setText(EndDate);
                  RXFragUtil.dismissDialog(getSupportFragmentManager());
                }else {
                  RXFragUtil.dismissDialog(getSupportFragmentManager());
                  // When success is false, the toast includes the server's message text.
                  ToastUtil.show(SuperviseFeedbackActivity.this,"获取数据失败："+jsonObject.getString("message"));

                }

              }
            });
    subscriptionList.add(subscription);
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes any request still running, so its callbacks are not delivered after
    // destruction.
    subscriptionList.clear();
  }
  /**
   * Handles clicks inside the date dialog. The two date fields set selectTime and open the shared
   * picker, cancel closes the dialog, and submit checks the input before fetching.
   */
  public class SelectDate implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()){
        case R.id.dialogStartDate:
          selectTime=1;
          datePickerDialog.setVibrate(true);
          // Years outside 1985 to 2036 cannot be picked.
          datePickerDialog.setYearRange(1985, 2036);
          datePickerDialog.setCloseOnSingleTapDay(true);
          datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
          break;
        case R.id.dialogEndDate:
          selectTime=2;
          datePickerDialog.setVibrate(true);
          datePickerDialog.setYearRange(1985, 2036);
          datePickerDialog.setCloseOnSingleTapDay(true);
          datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
          break;
        case R.id.cancelBtn:
          dialog.dismiss();
          break;
        case R.id.submitBtn:
          // Submit needs both dates; a missing one shows a toast and keeps the dialog open. With
          // both set, getDataList runs with the dialog's dates. Start_Date and End_Date stay as
          // they are until the next onResume copies the dialog values into them.
          if(dialogStartDate.getText().toString().equals("")){
            ToastUtil.show(SuperviseFeedbackActivity.this,"请选择开始日期");
          }else if (dialogEndDate.getText().toString().equals("")){
            ToastUtil.show(SuperviseFeedbackActivity.this,"请选择结束日期");
          }else {
            String startDate=dialogStartDate.getText().toString();
            String endDate=dialogEndDate.getText().toString();
            getDataList(startDate,endDate);
            dialog.dismiss();
          }
          break;
      }

    }
  }
  @Override
  public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
    String month;
    String day;
    int xz=monthOfYear+1;
    if (xz<10){
      month="0"+xz;
    }else {
      month=""+xz;
    }
    if (dayOfMonth<10){
      day="0"+dayOfMonth;
    }else {
      day=""+dayOfMonth;
    }
    StringBuffer stringBuffer=new StringBuffer();
    stringBuffer.append(year+"-"+month+"-"+day);

    // The formatted text goes into the field recorded by the most recent tap in the dialog.
    if(selectTime==1){
      dialogStartDate.setText(stringBuffer.toString());
      stringBuffer.delete(0,stringBuffer.length()-1);
    }else if (selectTime==2){
      dialogEndDate.setText(stringBuffer.toString());
      stringBuffer.delete(0,stringBuffer.length()-1);
    }
  }
}
