/*
 * Shows a filterable, paged list of reported river-patrol problems and opens the detail screen for
 * the chosen one. Three spinners and a custom date dialog set the shared filter fields (date
 * range, own-records flag, status code) and then call getProblemPageList, which posts those fields
 * as multipart parts with the stored token and fills ProblemAdapter from the returned rows.
 * Scrolling to the footer while idle sets isLoadMore and advances the start row, so the next
 * response is appended instead of replacing the list. The isCanLoad flag stays false until the
 * first response arrives, and until then spinner selections are ignored.
 */
package com.zendetor.riverchief.problemrecord;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MySpinner;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ScreenUtils;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 巡查记录模块 --> 问题记录--> 筛选
 */
public class ProblemRecordSearchActivity extends AppCompatActivity implements AbsListView.OnScrollListener{

    /**
     * Holds whichever date picker was opened last, from either the start or the end button of the
     * custom date dialog.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * The row list from the latest first-page response; load-more responses are appended to this
     * same list, which is also the one handed to the adapter.
     */
    private List<Map<String , Object>> data;
    @BindView(R.id.search_results_list)
    ListView searchResultsList;
    private ProblemAdapter mSearchResultsAdapter;
    @BindView(R.id.leftSpinner)
    MySpinner leftSpinner;
    @BindView(R.id.middleSpinner)
    MySpinner middleSpinner;
    @BindView(R.id.rightSpinner)
    MySpinner rightSpinner;
    /**
     * Row that contains the three spinners; its measured height sets how far below them each
     * drop-down opens.
     */
    @BindView(R.id.ll)
    LinearLayout spinnerLL;
    @BindView(R.id.finish)
    ImageView finish;
    /**
     * Shown in place of the list when a request fails or returns no rows; it acts as a retry
     * button only while it is enabled.
     */
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.msgTv)
    TextView msgTv;
    /**
     * Footer added below the list rows; the scroll check counts it as the last list position.
     */
    private View loadMoreView;
    private TextView loadMoreText;
    private int visibleItemCount; // 当前可见的item个数

    /**
     * Labels for the date-range spinner; the listener branches on position 0 to 3 in this order,
     * and left_subStatus must stay the same length.
     */
    private String[] left_status = new String[]{
            "本月",
            "本周",
            "近三个月",
            "自定义日期"
    };

    /**
     * Second-line hints for the drop-down, read by the same index as left_status.
     */
    private String[] left_subStatus = new String[]{
            "只显示本月的记录",
            "只显示本周的记录",
            "只显示最近三个月的数据",
            "输入自定义日期进行筛选"
    };

    /**
     * Position 0 clears isPersonal and position 1 sets it to "true"; middle_subStatus is read by
     * the same index.
     */
    private String[] middle_status = new String[]{
            "全部",
            "本人记录"
    };

    private String[] middle_subStatus = new String[]{
            "展示全部问题记录",
            "只展示自己的问题记录"
    };

    /**
     * Position 0 sends an empty status, 1 sends UN_STATUS_CODE and 2 sends ED_STATUS_CODE;
     * rigth_subStatus is read by the same index.
     */
    private String[] rigth_status = new String[]{
            "全部",
            "未处理记录",
            "已处理记录"
    };

    private String[] rigth_subStatus = new String[]{
            "展示全部问题记录",
            "只展示未处理的问题记录",
            "只展示已处理的问题记录"
    };

    private String startDate = "";
    private String endDate = "";
    private String ishandled = ""; //""为查询所有,否则为问题状态编码
    /**
     * Status codes the server expects in the Problem_Status part; they are chosen by position in
     * the right spinner.
     */
    private static final String UN_STATUS_CODE = "79B5DF25-CBD1-493E-B4B3-E2EB19C62D41"; //未处理
    private static final String  ED_STATUS_CODE = "697A4330-189C-421B-98D5-6892369F38F2";//已解决
    /**
     * False until the first response reaches onNext; the spinner listeners do nothing before then,
     * so only the request from onCreate loads the first page. A failed first request leaves it
     * false.
     */
    private boolean isCanLoad = false;
    /**
     * Adapter position of the last row on screen, updated by onScroll and compared against the
     * footer position in onScrollStateChanged.
     */
    private int 	visibleLastIndex = 0;
    private int numPerPage = 50; //默认为50
    private int page = 0; //起始行,默认为0
    /**
     * Set true only by the scroll handler and reset to false by the spinner listeners; it decides
     * whether onNext appends to data or replaces it, and whether page is reset.
     */
    private boolean isLoadMore = false;
    private String isPersonal = "";//是否只展示自己的,true为只展示自己的,""为全部不传该参数

    //照片地址的前缀
    private String uriPrefix = "";

    /**
     * Binds views, sets up the list before the spinners, and then requests the current month's
     * records.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_problem_record_search);

        // Fills the @BindView fields; every use of those fields below depends on this running
        // right after setContentView.
        ButterKnife.bind(this);

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once here; getView prefixes each row's Relative_URL with it to build the image
        // address.
        uriPrefix = (String) WYObject.getObject(this, AppConfig.FileUrlPrefix);

        // The list and its adapter must exist before any request, because onNext writes into
        // mSearchResultsAdapter.
        setupResultsList();
        setupSpinner();

        // Disabled at start so taps on the empty view do nothing until a failure enables it as a
        // retry.
        emptyView.setEnabled(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProblemPageList();
            }
        });
        // The default range matches spinner position 0: the first to the last day of the current
        // month.
        startDate = getCurrentMonthPreview();
        endDate = getCurrentMonthBack();
        date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
        // This first call is what sets isCanLoad, which then lets the spinner listeners respond.
        getProblemPageList();
    }
    /**
     * Builds three spinners that share one pattern: an ArrayAdapter whose drop-down rows show a
     * label, a hint and a tick on the selected row, and a listener that sets one filter field and
     * reloads from the first page.
     */
    private void setupSpinner() {
        // Measuring with UNSPECIFIED gives the row's natural height even before layout has run, so
        // it can be used at creation time.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        spinnerLL.measure(w, h);
        int height = spinnerLL.getMeasuredHeight();

        // getDropDownView inflates a new item_search_panel each time and fills it from the
        // parallel label and hint arrays, ignoring convertView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_tv, R.id.tv,left_status){
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view=View.inflate(getContext(), R.layout.item_search_panel, null);
                TextView name=(TextView)view.findViewById(R.id.item);
                TextView subName = (TextView)view.findViewById(R.id.subitem);
                ImageView iv=(ImageView)view.findViewById(R.id.item_img);
                name.setText(left_status[position]);
                subName.setText(left_subStatus[position]);
                // The tick image is visible only on the row that matches the spinner's current
                // selection and is kept invisible elsewhere, so rows stay aligned.
                if(leftSpinner.getSelectedItemPosition()==position){
                    iv.setVisibility(View.VISIBLE);
                }else{
                    iv.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.item_search_panel);
        // Each drop-down is half the screen width.
        leftSpinner.setDropDownWidth(ScreenUtils.getScreenWidth(this)/2);
        // Opens the drop-down two spinner-row heights below the spinner.
        leftSpinner.setDropDownVerticalOffset(height*2);
        leftSpinner.setAdapter(adapter);
        leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Drops selections that arrive before the first response, such as one raised while
                // the adapter is being set.
                if(isCanLoad){
                    // A new filter restarts paging, so getProblemPageList resets page to 0 and
                    // replaces the list.
                    isLoadMore = false;
                    if(position == 0){
                        startDate = getCurrentMonthPreview();
                        endDate = getCurrentMonthBack();
                        date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
                        getProblemPageList();
                    }else if(position == 1){
                        startDate = getWeekStart();
                        endDate = getWeekEnd();
                        date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
                        getProblemPageList();
                    }else if(position == 2){
                        // Three-month range from DateUtils: its start is the value DateUtils
                        // reports for three months back and its end is today.
                        startDate = DateUtils.getLastThreeMonth();
                        endDate = DateUtils.getNowDate();
                        date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
                        getProblemPageList();
                    }else{
                        // Custom range: dates are not changed here; the dialog's search button
                        // sets them and reloads.
                        showDateDialog();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /* 中间的Spinner */
        ArrayAdapter<String> middleAdatper = new ArrayAdapter<String>(this,R.layout.spinner_tv, R.id.tv,middle_status){
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view=View.inflate(getContext(), R.layout.item_search_panel, null);
                TextView name=(TextView)view.findViewById(R.id.item);
                TextView subName = (TextView)view.findViewById(R.id.subitem);
                ImageView iv=(ImageView)view.findViewById(R.id.item_img);
                name.setText(middle_status[position]);
                subName.setText(middle_subStatus[position]);
                if(middleSpinner.getSelectedItemPosition()==position){
                    iv.setVisibility(View.VISIBLE);
                }else{
                    iv.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        middleAdatper.setDropDownViewResource(R.layout.item_search_panel);
        middleSpinner.setDropDownWidth(ScreenUtils.getScreenWidth(this)/2);
        middleSpinner.setDropDownVerticalOffset(height*2);
        middleSpinner.setAdapter(middleAdatper);
        middleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Same guard and paging reset as the date spinner.
                if(isCanLoad){
                    isLoadMore = false;
                    if(position == 0){
                        isPersonal = "";
                        getProblemPageList();
                    }else if(position == 1){
                        // Any non-empty isPersonal makes getProblemPageList add the is_Self_River
                        // part.
                        isPersonal = "true";
                        getProblemPageList();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /* 右边的Spinner */
        ArrayAdapter<String> rightadapter = new ArrayAdapter<String>(this,R.layout.spinner_tv, R.id.tv,rigth_status){
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view=View.inflate(getContext(), R.layout.item_search_panel, null);
                TextView name=(TextView)view.findViewById(R.id.item);
                TextView subName = (TextView)view.findViewById(R.id.subitem);
                ImageView iv=(ImageView)view.findViewById(R.id.item_img);
                name.setText(rigth_status[position]);
                subName.setText(rigth_subStatus[position]);
                if(rightSpinner.getSelectedItemPosition()==position){
                    iv.setVisibility(View.VISIBLE);
                }else{
                    iv.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        rightadapter.setDropDownViewResource(R.layout.item_search_panel);
        rightSpinner.setDropDownWidth(ScreenUtils.getScreenWidth(this)/2);
        rightSpinner.setDropDownVerticalOffset(height*2);
        rightSpinner.setAdapter(rightadapter);
        rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Same guard and paging reset as the other spinners; position 0 sends an empty
                // status, which the field's comment says means all.
                if(isCanLoad){
                    isLoadMore = false;
                    if(position == 0){
                        ishandled = "";
                        getProblemPageList();
                    }else if(position == 1){
                        ishandled = UN_STATUS_CODE;
                        getProblemPageList();
                    }else{
                        ishandled = ED_STATUS_CODE;
                        getProblemPageList();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Sets up the adapter, the footer with hidden loading text, and this activity as the scroll
     * listener.
     */
    private void setupResultsList() {
        mSearchResultsAdapter = new ProblemAdapter(ProblemRecordSearchActivity.this);
        searchResultsList.setAdapter(mSearchResultsAdapter);
        // Inflated with a null parent, so the footer takes its size from the ListView when it is
        // added.
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadMoreText);
        loadMoreText.setVisibility(View.GONE);
        // onScroll and onScrollStateChanged together detect when the footer comes into view.
        searchResultsList.setOnScrollListener(this);
        // 为ListView添加底部布局
        searchResultsList.addFooterView(loadMoreView);
    }

    /**
     * 获取巡查问题的分页数据列表
     */
    public void getProblemPageList(){
        //重新筛选时从第一行开始
        if(!isLoadMore){
            // A fresh query starts at row 0; a load-more keeps the page value the scroll handler
            // has already advanced.
            page = 0;
        }
        // The loading dialog is dismissed in both onNext and onError.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String,Object>> files = new ArrayList<>();

        // Each map describes one multipart field by type, name and body, and RetrofitUtil turns
        // the list into parts. The user id is read from storage on each call.
        Map<String,Object> file1 = new HashMap<>();
        file1.put("FileType","json");
        file1.put("FileName","userID");
        file1.put("FileBody", WYObject.getObject(this,AppConfig.PERSONID));

        Map<String,Object> file2 = new HashMap<>();
        file2.put("FileType","json");
        file2.put("FileName","Start_Date");
        file2.put("FileBody",startDate);

        Map<String,Object> file3 = new HashMap<>();
        file3.put("FileType","json");
        file3.put("FileName","End_Date");
        file3.put("FileBody",endDate);

        Map<String,Object> file4 = new HashMap<>();
        file4.put("FileType","json");
        file4.put("FileName","Problem_Status");
        file4.put("FileBody",ishandled);

        Map<String,Object> file5 = new HashMap<>();
        file5.put("FileType","json");
        file5.put("FileName","is_Self_River");
        // Only added when isPersonal is non-empty, and the only non-empty value set in this class
        // is "true", so the body sent is true.
        file5.put("FileBody",!isPersonal.equals("false"));

        Map<String,Object> file6 = new HashMap<>();
        file6.put("FileType","json");
        file6.put("FileName","RowStart");
        // RowStart is a row offset, not a page number: 0, then 50, 100 and so on as more pages
        // load.
        file6.put("FileBody",page);

        Map<String,Object> file7 = new HashMap<>();
        file7.put("FileType","json");
        file7.put("FileName","PageSize");
        file7.put("FileBody",numPerPage);

        files.add(file1);
        files.add(file2);
        files.add(file3);
        files.add(file4);
        // With the empty isPersonal from the "全部" choice, the is_Self_River part is left out of
        // the request.
        if(!isPersonal.equals("")){
            files.add(file5);
        }
        files.add(file6);
        files.add(file7);

        // Parts go in the list's order: userID, dates, status, the optional self flag, then
        // RowStart and PageSize.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The request runs on an IO thread and its callbacks run on the main thread, so they can
        // touch views directly.
        serviceAPI.getProblemPageList((String) WYObject.getObject(this,AppConfig.TOKEN),parts)
                  .subscribeOn(Schedulers.io())//IO线程加载数据
                  .observeOn(AndroidSchedulers.mainThread())//主线程显示
                  .subscribe(new Subscriber<JSONObject>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          // A network or parse failure hides the list and turns the empty view
                          // into a retry that repeats the request with the current filter and
                          // paging fields.
                          RXFragUtil.dismissDialog(getSupportFragmentManager());
                          Log.e("Error",e.toString());
                          ToastUtil.show(ProblemRecordSearchActivity.this, "数据请求失败:"+e.toString());
                          emptyView.setVisibility(View.VISIBLE);
                          msgTv.setText("服务请求失败了,点击重试");
                          emptyView.setEnabled(true);
                          searchResultsList.setVisibility(View.GONE);
                      }

                      @Override
                      public void onNext(JSONObject jsonObject) {
                          RXFragUtil.dismissDialog(getSupportFragmentManager());
                          // Set on any response, including one with success false, which makes the
                          // spinners responsive from here on.
                          isCanLoad = true;
                          if(jsonObject.getBoolean("success")){
                              if(!isLoadMore){
                                  // A first-page response replaces data and the adapter's list
                                  // with the parsed rows.
                                  data = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                  mSearchResultsAdapter.setData(data);
                                  // No rows: the empty view is shown with a hint to change
                                  // filters, and it stays disabled because retrying would give the
                                  // same result.
                                  if(data.size() == 0){
                                      emptyView.setVisibility(View.VISIBLE);
                                      msgTv.setText("没有相关搜索的数据,请选择其他搜索条件后再试");
                                      emptyView.setEnabled(false);
                                      searchResultsList.setVisibility(View.GONE);
                                  }else{
                                      emptyView.setVisibility(View.GONE);
                                      searchResultsList.setVisibility(View.VISIBLE);
                                  }
                              }else{
                                  // Load-more: the list stays visible whatever comes back, since
                                  // earlier rows are still there.
                                  emptyView.setVisibility(View.GONE);
                                  searchResultsList.setVisibility(View.VISIBLE);
                                  List<Map<String , Object>> moreData = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                  // An empty page only shows a toast; page has already moved
                                  // forward, so a later scroll asks for the next offset after it.
                                  if(moreData == null || moreData.size() == 0){
                                      ToastUtil.show(ProblemRecordSearchActivity.this,"没有更多数据了");
                                  }else{
                                      // Appends to the same list the adapter holds, and setData
                                      // then calls notifyDataSetChanged so the new rows appear.
                                      data.addAll(moreData);
                                      mSearchResultsAdapter.setData(data);
                                      Log.e("size",data.size()+"");
                                  }
                              }
                          }else{
                              // A response with success false is shown like a network failure,
                              // with a retry and the server's errorMsg in a toast.
                              emptyView.setVisibility(View.VISIBLE);
                              msgTv.setText("服务请求失败了,点击重试");
                              emptyView.setEnabled(true);
                              searchResultsList.setVisibility(View.GONE);
                              ToastUtil.show(ProblemRecordSearchActivity.this,"数据请求失败:"+jsonObject.getString("errorMsg"));

                          }
                      }
                  });
    }

    /**
     * Returns the first day of the current month as yyyy-MM-dd.
     */
    private String getCurrentMonthPreview(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        //获取要在几号的基础上推迟n天，得到第一天
        int first = c.get(Calendar.DAY_OF_MONTH);
        // Moves back by the day of the month minus one: on the 17th it steps back 16 days, landing
        // on the 1st.
        c.add(Calendar.DAY_OF_YEAR,- first+1);
        Date monthPreview = c.getTime();

        //日期加29天
        c.add(Calendar.DAY_OF_YEAR, 29);
        Date monthBack = c.getTime();

        String startDate1 =  format.format(monthPreview);
        String endDate1 = format.format(monthBack);
        return startDate1;
    }

    /**
     * Returns the last day of the current month, as yyyy-MM-dd.
     */
    private String getCurrentMonthBack(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        //获取要在几号的基础上推迟n天，得到第一天
        int first = c.get(Calendar.DAY_OF_MONTH);
        // The same step back to the 1st as in getCurrentMonthPreview; the month's length is then
        // read from that date.
        c.add(Calendar.DAY_OF_YEAR,- first+1);
        Date monthPreview = c.getTime();
        //日期加到本月最后一天
        c.add(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
        // For example, 1 March gives 31 March, and 1 February gives 28 February in a non-leap year.
        Date monthBack = c.getTime();

        // Only endDate1 is returned.
        String startDate1 =  format.format(monthPreview);
        String endDate1 = format.format(monthBack);
        return endDate1;
    }
    /**
     * Returns the Sunday that starts the current week as yyyy-MM-dd.
     */
    private String getWeekStart(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        //获取要在星期几的基础上推迟n天，得到第一天
        int week = c.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stepping back week
        // minus one days lands on Sunday: a Wednesday (4) goes back 3 days.
        c.add(Calendar.DAY_OF_YEAR,- week+1);
        Date weekPreview = c.getTime();

        //日期加6天
        c.add(Calendar.DAY_OF_YEAR, 6);
        Date weekBack = c.getTime();

        String startDate1 =  format.format(weekPreview);
        String endDate1 = format.format(weekBack);
        return startDate1;
    }
    /**
     * Returns the Saturday that ends the current week, taken as that week's Sunday plus six days.
     */
    private String getWeekEnd(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        //获取要在星期几的基础上推迟n天，得到第一天
        int week = c.get(Calendar.DAY_OF_WEEK);
        // Finds Sunday the same way as getWeekStart, so both methods agree on the week; on a
        // Wednesday the 10th this gives Sunday the 7th, then Saturday the 13th.
        c.add(Calendar.DAY_OF_YEAR,- week+1);
        Date weekPreview = c.getTime();
        //日期加6天
        c.add(Calendar.DAY_OF_YEAR, 6);
        Date weekBack = c.getTime();

        String startDate1 =  format.format(weekPreview);
        String endDate1 = format.format(weekBack);
        return endDate1;
    }


    /**
     * 选择日期的弹出框
     */
    public void showDateDialog(){
        // Six text fields hold the start and end year, month and day; they can be typed or filled
        // by the two date pickers.
        View view = View.inflate(this, R.layout.view_input_date_dialog, null);
        final EditText startYear = (EditText)view.findViewById(R.id.startYear);
        final EditText startMonth = (EditText)view.findViewById(R.id.startMonth);
        final EditText startDay = (EditText)view.findViewById(R.id.startDay);
        final EditText endYear = (EditText)view.findViewById(R.id.endYear);
        final EditText endMonth = (EditText)view.findViewById(R.id.endMonth);
        final EditText endDay = (EditText)view.findViewById(R.id.endDay);
        ImageView startChoose = (ImageView)view.findViewById(R.id.startChoose);
        ImageView endChoose = (ImageView)view.findViewById(R.id.endChoose);
        Button search = (Button)view.findViewById(R.id.search);

        // Builds a full-width dialog with wrapped height; it can be closed with back or a tap
        // outside, which leaves the current filter as it was.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        // 对话框宽度满屏,高度自适应
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        // Opens a picker set to today; a chosen date fills the start fields.
        startChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                                                                        @Override
                                                                                        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                                                                                            startYear.setText(""+year);
                                                                                            // monthOfYear is zero-based, like Calendar.MONTH, so
                                                                                            // 1 is added to show the calendar month.
                                                                                            startMonth.setText(""+(monthOfYear+1));
                                                                                            startDay.setText(""+dayOfMonth);
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    };

                datePickerDialog = DatePickerDialog.newInstance(
                        onDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        true
                );
                datePickerDialog.setVibrate(true);
                // Year range passed to the picker, covering both ends as given.
                datePickerDialog.setYearRange(1985, 2036);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), "datePicker");
            }
        });

        // Same as the start picker, except that it fills the end fields and is shown under its own
        // fragment tag.
        endChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        endYear.setText(""+year);
                        endMonth.setText(""+(monthOfYear+1));
                        endDay.setText(""+dayOfMonth);
                        dialog.dismiss();
                    }
                };
                datePickerDialog = DatePickerDialog.newInstance(
                        onDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        true
                );
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2036);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), "datePicker1");
            }
        });

        // Checks that all six fields are filled, builds zero-padded dates, checks the end is not
        // before the start, then applies the range and reloads.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any empty field shows a toast and leaves the dialog open.
                if(TextUtils.isEmpty(startYear.getText().toString())|| TextUtils.isEmpty(startMonth.getText().toString())|| TextUtils.isEmpty(startDay.getText().toString())|| TextUtils.isEmpty(endYear.getText().toString())|| TextUtils.isEmpty(endMonth.getText().toString())|| TextUtils.isEmpty(endDay.getText().toString())){
                    ToastUtil.show(ProblemRecordSearchActivity.this,"还有数据未填写,请填写后再操作");
                }else{
                    String startM;
                    // Pads one-digit months and days to two digits, so a typed "3" becomes "03"
                    // and "12" stays as is; the year is used as typed.
                    if(Integer.parseInt(startMonth.getText().toString())<10){
                        startM = "0"+Integer.parseInt(startMonth.getText().toString());
                    }else{
                        startM = Integer.parseInt(startMonth.getText().toString())+"";
                    }

                    String startD;
                    if(Integer.parseInt(startDay.getText().toString())<10){
                        startD = "0"+Integer.parseInt(startDay.getText().toString());
                    }else{
                        startD = Integer.parseInt(startDay.getText().toString())+"";
                    }

                    String endM;
                    if(Integer.parseInt(endMonth.getText().toString())<10){
                        endM = "0"+Integer.parseInt(endMonth.getText().toString());
                    }else{
                        endM = Integer.parseInt(endMonth.getText().toString())+"";
                    }

                    String endD;
                    if(Integer.parseInt(endDay.getText().toString())<10){
                        endD = "0"+Integer.parseInt(endDay.getText().toString());
                    }else{
                        endD = Integer.parseInt(endDay.getText().toString())+"";
                    }
                    // Example: year 2023, month 3, day 5 gives "2023-03-05".
                    startDate = startYear.getText().toString()+ "-" +startM+ "-" +startD;
                    endDate = endYear.getText().toString() + "-" + endM  +  "-" + endD;
                    Log.e("startDate",startDate);
                    Log.e("endDate",endDate);
                    // The order check goes year first, then month and day only when the higher
                    // parts are equal.
                    if(Integer.parseInt(endYear.getText().toString())<Integer.parseInt(startYear.getText().toString())){
                        ToastUtil.show(ProblemRecordSearchActivity.this,"结束年份不能小于开始年份");
                    }else{
                        if(Integer.parseInt(endYear.getText().toString()) == Integer.parseInt(startYear.getText().toString())){
                            if(Integer.parseInt(endM) < Integer.parseInt(startM)){
                                ToastUtil.show(ProblemRecordSearchActivity.this,"结束月份不能小于开始月份");
                            }else{
                                // Equal months: the day decides, so 2023-05-10 to 2023-05-08 is
                                // rejected with a toast.
                                if(Integer.parseInt(endM) == Integer.parseInt(startM)){
                                    if(Integer.parseInt(endD) < Integer.parseInt(startD)){
                                        ToastUtil.show(ProblemRecordSearchActivity.this,"结束天数不能小于开始天数");
                                    }else{
                                        // A valid range updates the heading text and reloads with
                                        // the new dates.
                                        dialog.dismiss();
                                        date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
                                        getProblemPageList();
                                        dialog.dismiss();
                                    }
                                }else{
                                    dialog.dismiss();
                                    date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
                                    getProblemPageList();
                                    dialog.dismiss();
                                }
                            }
                        }else{
                            // End year after start year: accepted whatever the months and days.
                            dialog.dismiss();
                            date.setText("当前展示 "+startDate+" 至 "+endDate+" 的巡查记录");
                            getProblemPageList();
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests the next page when scrolling stops with the footer as the last row on screen.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑动停止且到达底部时加载更多
        int itemsLastIndex = mSearchResultsAdapter.getCount() - 1; // 数据集最后一项的索引
        // The footer sits one past the last data row, so its position equals getCount(): with 50
        // rows it is 50.
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项目
        // Both conditions must hold, so a fling that passes the footer and stops above it does not
        // trigger a load.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex){
            // 加载数据……
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("正在加载中...");
            // Moves RowStart forward by one page of 50 rows before the request.
            page = page+50;
            isLoadMore = true;
            getProblemPageList();
        }
    }

    /**
     * Called on every scroll step; it keeps the last visible position for the idle check.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible 42 and 9 on screen gives 50, the footer position when there are
        // 50 rows.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Adapter over the row maps; it gets its list only through setData and shows nothing until
     * then.
     */
    private class ProblemAdapter extends BaseAdapter {

        private Context mContext;
        private List<Map<String, Object>> data;

        public ProblemAdapter(Context context){
            mContext = context;
        }

        /**
         * Keeps the list reference rather than a copy, so items added to that list later show up
         * after the next notifyDataSetChanged.
         */
        public void setData(List<Map<String, Object>> data){
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be drawn before the first response.
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            // Returns null instead of throwing while no data has been set.
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used.
            return position;
        }

        /**
         * Binds one problem row: image, description, time, status badge, source badge, river,
         * reporter and a button that opens the detail screen.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row view is inflated and its child views cached in a ViewHolder tag; a
            // recycled view reuses the cached ones.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_record_lv,null);
                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.problemImage);
                viewHolder.problemDesc = (TextView)convertView.findViewById(R.id.problemDesc);
                viewHolder.problemTime = (TextView)convertView.findViewById(R.id.problemTime);
                viewHolder.problemSource = (TextView)convertView.findViewById(R.id.problemSource);
                viewHolder.problemStatus = (TextView)convertView.findViewById(R.id.problemStatus);
                viewHolder.riverName = (TextView)convertView.findViewById(R.id.riverName);
                viewHolder.reporterName = (TextView)convertView.findViewById(R.id.reporterName);
                viewHolder.check = (Button)convertView.findViewById(R.id.check);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Final so the check button's listener opens the problem for this position.
            final Map<String,Object> map = data.get(position);
            //处理图片地址,如果没有图片地址则会显示为默认图片
            String img_url;
            // A missing Relative_URL is treated like an empty one, and both show the default
            // image.
            if(map.get("Relative_URL")==null){
                img_url = "";
            }else{
                img_url = map.get("Relative_URL").toString();
            }

            // Glide loads from the stored prefix plus the relative path and falls back to the
            // default image if loading fails.
            if(!img_url.equals("")){
                Glide.with(mContext).load(uriPrefix+img_url).error(R.mipmap.ic_mytask_bg).crossFade().into(viewHolder.imageView);
            }else{
                viewHolder.imageView.setImageResource(R.mipmap.ic_mytask_bg);
            }

            // A missing or empty description shows a placeholder text; a missing report time shows
            // its own placeholder.
            viewHolder.problemDesc.setText((map.get("Description") == null || map.get("Description").toString().equals(""))?"问题描述信息为空":map.get("Description").toString());
            viewHolder.problemTime.setText(map.get("Report_Time") == null ? "无时间信息" : map.get("Report_Time").toString());

            String problemStatus;
            if(map.get("Problem_Status_Name")==null){
                problemStatus = "";
            }else{
                problemStatus = map.get("Problem_Status_Name").toString();
            }
            if(problemStatus.equals("")){
                viewHolder.problemStatus.setText("未知");
            }else{
                viewHolder.problemStatus.setText(problemStatus);
            }
            // The badge colour and background follow the status name: one style for "未处理", one for
            // "已解决", a red style for a missing name, and a fourth for any other name.
            if(problemStatus.equals("未处理")){
                viewHolder.problemStatus.setTextColor(Color.parseColor("#FF7200"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unfinish);
            }else{
                if(problemStatus.equals("已解决")){
                    viewHolder.problemStatus.setTextColor(Color.parseColor("#42578e"));
                    viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_finished);
                }else if(problemStatus.equals("")){
                    viewHolder.problemStatus.setTextColor(Color.parseColor("#FF0000"));
                    viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unknown);
                }else{
                    viewHolder.problemStatus.setTextColor(Color.parseColor("#28BEA4"));
                    viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
                }
            }

            String problemSource;
            if(map.get("Problem_Type_Name")==null){
                problemSource = "";
            }else{
                problemSource = map.get("Problem_Type_Name").toString();
            }
            // The source badge tests the type name in a fixed order, so a name holding both "巡"
            // and "督" shows "巡"; with none of the three characters it shows "无".
            if(problemSource.contains("巡")){
                viewHolder.problemSource.setText("巡");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#2F6AB8"));
            }else{
                if(problemSource.contains("督")){
                    viewHolder.problemSource.setText("督");
                    viewHolder.problemSource.setBackgroundColor(Color.parseColor("#FF7200"));
                }else{
                    if(problemSource.contains("投")){
                        viewHolder.problemSource.setText("投");
                        viewHolder.problemSource.setBackgroundColor(Color.parseColor("#28BEA4"));
                    }else{
                        viewHolder.problemSource.setText("无");
                        viewHolder.problemSource.setBackgroundColor(Color.parseColor("#5528BEA4"));
                    }
                }

            }

            // Empty or missing river and reporter values both show "暂无信息".
            String riverName;
            if(map.get("River_Name")==null){
                riverName = "";
            }else{
                riverName = map.get("River_Name").toString();
            }
            if(riverName.equals("")){
                viewHolder.riverName.setText("暂无信息");
            }else{
                viewHolder.riverName.setText(riverName);
            }

            String reportName;
            if(map.get("Reporter_Contact")==null){
                reportName = "";
            }else{
                reportName = map.get("Reporter_Contact").toString();
            }
            if(reportName.equals("")){
                viewHolder.reporterName.setText("暂无信息");
            }else{
                viewHolder.reporterName.setText(reportName);
            }

            // The listener is set again on every bind, so a recycled row never keeps a listener
            // for the problem it showed before.
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProblemRecordSearchActivity.this,PatrolProblemDetailActivity.class);
                    intent.putExtra("problemID",map.get("Problem_ID").toString());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so they are looked up once per inflated view.
         */
        private class ViewHolder{
            private ImageView imageView;
            private TextView problemDesc;
            private TextView problemTime;
            private TextView problemSource;
            private TextView problemStatus;
            private TextView riverName;
            private TextView reporterName;
            private Button check;
        }
    }

}
