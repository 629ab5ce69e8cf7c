/*
 * Shows a paged list of patrol problem records and lets the user narrow it by owner (self or all),
 * handling status, date range and administrative region. onCreate reads the user's region code and
 * id, builds the filter popups in initPopWin, sends the first getProblemPageList request and then
 * fills the region grids from locally stored region JSON in getAdminData. Each applied filter
 * choice writes shared fields (dates, isSelfRiver, dealStatus, adminDivCode), resets page to 0 and
 * isLoadMore to false, and calls getProblemPageList. That method posts every filter as multipart
 * parts and either replaces or appends the rows shown by ProblemAdapter. Scrolling to the footer
 * view moves the row offset on by 50 and appends the next response, and each row can open
 * PatrolProblemDetailActivity for its problem id.
 */
package com.zendetor.riverchief.problemrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.FileUtil;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sellevik.adapter.CustomSpinnerAdapter;
import com.sellevik.adapter.GridViewAdapter;
import com.sellevik.bean.AdministrativeRegionBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnScrollListener to notice when the footer row comes into view, and OnDateSetListener
 * to receive picks from the shared datePickerDialog.
 */
public class ProblemRecordsActivity extends AppCompatActivity implements AbsListView.OnScrollListener, DatePickerDialog.OnDateSetListener {

    /**
     * Start and end text views inside the date popup; onDateSet fills them and the submit button
     * reads them, while getProblemPageList only reads startDateString and endDateString.
     */
    TextView startDateTv;
    TextView endDateTv;
    /**
     * Sent as is_Self_River; set to the opposite of isChilrenRiver in onCreate and afterwards
     * changed only by the belong popup.
     */
    boolean isSelfRiver = true;
    /**
     * Sent as is_Children_River; taken from the "isChildren" intent extra and not assigned
     * anywhere else.
     */
    boolean isChilrenRiver;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar toolbar;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.belongTv)
    TextView belongTv;
    MyPopupWindow belongPopWindow;
    @BindView(R.id.belongLayout)
    LinearLayout belongLayout;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.statusLayout)
    LinearLayout statusLayout;
    MyPopupWindow statusPopWindow;
    @BindView(R.id.administrativeRegionLayout)
    LinearLayout administrativeRegionLayout;
    String selfAdminCode = "";    // 登录用户自己的政区编号,
    String adminDivCode = "";                                     //自己或子河道层级政区编号
    /**
     * Dates sent as Start_Date and End_Date and shown in dateTv; onCreate fills them from
     * DateUtils, and each date preset or a valid custom submit replaces them.
     */
    String startDateString = "";
    String endDateString = "";
    MyPopupWindow adminDivPop;
    /**
     * Adapters for the three region grids; getAdminData seeds them and the grid clicks replace the
     * county and village rows.
     */
    GridViewAdapter cityAdapter;
    GridViewAdapter countyAdapter;
    GridViewAdapter villageAdapter;
    /**
     * Region tree parsed in getAdminData: cityListBean holds the root's children, while countyBean
     * and villageBean point at the children of whichever city and county were chosen last, and the
     * grid click handlers read them to build the next level.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;
    /**
     * Rows for the three region grids; each row map has "name" and "code", and the chosen row also
     * has "status" set to "true".
     */
    List<Map<String, String>> cityDataList = new ArrayList<>();
    List<Map<String, String>> countyDataList = new ArrayList<>();
    List<Map<String, String>> villageDataList = new ArrayList<>();
    @BindView(R.id.dateSelectImg)
    ImageView dateSelectImg;      //日期选择刷新
    @BindView(R.id.dateTv)
    TextView dateTv;              //日期展示
    /**
     * Names and codes of the chosen city, county and village; an empty code means "全部" (all) was
     * chosen at that level, and confirmBtn sends the deepest non-empty one.
     */
    String city = "";
    String county = "";
    String village = "";
    String cityCode = "";
    String countyCode = "";
    String villageCode = "";
    /**
     * Which date text view the next onDateSet result goes to: 1 for start, 2 for end; while it is
     * still 0 a pick is ignored.
     */
    int flag = 0;

    private ProblemRecordsActivity.ProblemAdapter adapter;

    /**
     * Current rows; the same list object is handed to ProblemAdapter, so load-more appends with
     * addAll and then calls setData again to refresh.
     */
    private List<Map<String, Object>> data;
    private int visibleLastIndex = 0;  // 最后的可视条目的索引
    /**
     * Rows requested per call, sent as PageSize.
     */
    private int numPerPage = 50;
    /**
     * Row offset sent as RowStart, not a page number: 0 for the first request, then 50, 100 and so
     * on as onScrollStateChanged adds 50 each time.
     */
    private int page = 0;
    CustomSpinnerAdapter belongAdapter;
    /**
     * Labels for the belong popup; choosing "本人" (self) makes isSelfRiver true and "全部" (all)
     * makes it false.
     */
    String[] belongParams = {"本人", "全部"};
    CustomSpinnerAdapter statusAdapter;
    /**
     * When true, the next successful response is appended to data instead of replacing it; every
     * filter action sets it back to false.
     */
    private boolean isLoadMore = false;
    String[] statusParams = {"未处理", "已处理"};
    /**
     * Sent as deal_status: 2 at start and for "未处理", 4 after "已处理" is chosen.
     */
    private int dealStatus = 2;
    MyPopupWindow timePopup; // 时间筛选弹窗
    private int visibleItemCount; // 当前窗口可见项总数
    private View loadMoreView; // 加载更多视图
    private TextView loadMoreText; // 加载更多文本
    CompositeSubscription compositeSubscription;

    @BindView(butterknife.R.id.title)
    TextView title;

    public static final String DATEPICKER_TAG = "datepicker";

    DatePickerDialog datePickerDialog;
    /**
     * Sent as userID; comes from the "masterId" extra or the stored AppConfig.PERSONID value.
     */
    String userId = "";

    /**
     * Wires the views and seeds the filters from the intent and stored values, then sends the
     * first query before getAdminData runs; because of that order the first request carries the
     * full selfAdminCode even when getAdminData later narrows adminDivCode.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_problem_record);
        ButterKnife.bind(this);
        compositeSubscription = new CompositeSubscription();
        title.setText("巡查问题记录");
        Calendar calendar = Calendar.getInstance();
        // One picker instance serves both the start and the end date, and flag tells onDateSet
        // which field to fill; it opens on today's date.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);

        // An explicit "masterAdminCode" extra overrides the region code stored under
        // AppConfig.ADBC.
        if (getIntent().getExtras().getString("masterAdminCode") != null) {
            /** 返回组织机构编号 */
            selfAdminCode = getIntent().getExtras().getString("masterAdminCode");
        } else {
            selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        }

        // The user id follows the same precedence: the "masterId" extra wins over the stored
        // AppConfig.PERSONID.
        if (getIntent().getExtras().getString("masterId") != null) {
            /** 责任河长id */
            userId = getIntent().getExtras().getString("masterId");
        } else {
            userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        }

        adminDivCode = selfAdminCode;                                    // 默认为自己登录的编号

        // initPopWin has to run before getAdminData and before any click handler, since both use
        // the adapters and popups it creates.
        initPopWin();

        adapter = new ProblemRecordsActivity.ProblemAdapter(this);

        Bundle bundle1 = this.getIntent().getExtras();
        if (bundle1 != null) {
            isChilrenRiver = bundle1.getBoolean("isChildren");
        }

        // The two river flags start as opposites, so isSelfRiver is true unless the caller asked
        // for child rivers.
        isSelfRiver = !isChilrenRiver;
        listView.setAdapter(adapter);

        // The footer sits at index adapter.getCount(), which onScrollStateChanged compares with
        // visibleLastIndex to start load-more; its text starts hidden.
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore,
                null);
        loadMoreText = (TextView) loadMoreView
                .findViewById(R.id.loadMoreText);
        // 初始化为不可见
        loadMoreText.setVisibility(View.GONE);

        // 添加滚动监听器
        listView.setOnScrollListener(this);
        // 添加更多视图
        listView.addFooterView(loadMoreView);

        // 重新加载
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries with the current filters, page and isLoadMore
                // unchanged.
                getProblemPageList();
            }
        });
        /*初始化时间*/
        startDateString = DateUtils.getLastDate();
        endDateString = DateUtils.getNowDate();
        // The first load uses the default range from DateUtils.getLastDate() to today, row offset
        // 0 and dealStatus 2.
        getProblemPageList();
        getAdminData();
    }

    /**
     * Each dropdown header toggles its own popup and dismisses the other three, so after any of
     * these clicks at most one filter popup is open.
     */
    @OnClick({R.id.finish, R.id.dateSelectImg, R.id.administrativeRegionLayout, R.id.dateTv, R.id.allTv, R.id.statusLayout, R.id.belongLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.belongLayout:
                if (belongPopWindow.isShowing()) {
                    belongPopWindow.dismiss();
                } else {
                    belongPopWindow.showAsDropDown(belongLayout);
                }
                statusPopWindow.dismiss();
                timePopup.dismiss();
                adminDivPop.dismiss();
                break;
            case R.id.statusLayout:
                if (statusPopWindow.isShowing()) {
                    statusPopWindow.dismiss();
                } else {
                    statusPopWindow.showAsDropDown(statusLayout);
                }
                belongPopWindow.dismiss();
                timePopup.dismiss();
                adminDivPop.dismiss();
                break;
            case R.id.administrativeRegionLayout:
                if (adminDivPop.isShowing()) {
                    adminDivPop.dismiss();
                } else {
                    adminDivPop.showAsDropDown(administrativeRegionLayout);
                }
                belongPopWindow.dismiss();
                statusPopWindow.dismiss();
                timePopup.dismiss();
                break;
            case R.id.dateSelectImg:
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                } else {
                    timePopup.showAsDropDown(dateSelectImg);
                }
                belongPopWindow.dismiss();
                statusPopWindow.dismiss();
                adminDivPop.dismiss();
                break;
            case R.id.finish:
                this.finish();
                break;
            case R.id.allTv:  // 初始化
                // Resets only the region to the user's own code; the dates, status and belong
                // filters keep their current values.
                adminDivCode = selfAdminCode;
                isLoadMore = false;
                page = 0;
                getProblemPageList();
                break;
            default:
                break;
        }
    }

    /*获取问题记录列表*/
    public void getProblemPageList() {
        // Shows the range being queried, then a loading dialog that onError and onNext each
        // dismiss.
        dateTv.setText(startDateString + "至" + endDateString);

        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> files = new ArrayList<>();
        // params and object are matched by index, so a new filter has to go at the same position
        // in both; each pair becomes one part with FileType "json", FileName the parameter name
        // and FileBody the value.
        String[] params = {"userID", "Start_Date", "End_Date", "is_Self_River", "RowStart", "PageSize", "is_Children_River", "Admin_Div_Code", "deal_status"};
        List<Object> object = new ArrayList<>();
        object.add(userId);
        object.add(startDateString);
        object.add(endDateString);
        object.add(isSelfRiver);
        object.add(page);
        object.add(numPerPage);
        object.add(isChilrenRiver);
        object.add(adminDivCode);
        object.add(dealStatus);

        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", object.get(i));
            files.add(map);
        }
        // The parts are posted with the stored AppConfig.TOKEN; the call runs on the io scheduler
        // and its results come back on the Android main thread, where the views below are changed.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getProblemPageList((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error shows its text in a toast and switches to the empty view,
                        // which the user can tap to retry.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(ProblemRecordsActivity.this, "数据请求失败:" + e.toString());
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // The server's "success" flag decides the branch; "rows" is turned by
                        // JsonParsing.jsonToList into one map per problem.
                        if (jsonObject.getBoolean("success")) {
                            if (!isLoadMore) {  //没有加载更多，初始化
                                // A fresh query replaces data outright, and an empty result swaps
                                // the list for the empty view.
                                data = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                adapter.setData(data);

                                if (data.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            } else {            //加载更多
                                // Load-more appends to the same list; an empty page only shows a
                                // toast and leaves page advanced, so the next scroll to the footer
                                // asks for the following offset.
                                List<Map<String, Object>> messageListMore = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                if (messageListMore == null || messageListMore.size() == 0) {
                                    ToastUtil.show(ProblemRecordsActivity.this, "没有更多数据了");
                                } else {
                                    data.addAll(messageListMore);
                                    adapter.setData(data);
                                    emptyView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    Log.e("size", "" + data.size());
                                }
                            }

                        } else {
                            // A false success flag shows the server's "errorMsg" and the empty
                            // view.
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ToastUtil.show(ProblemRecordsActivity.this, "数据请求失败:" + jsonObject.getString("errorMsg"));
                        }
                    }
                });
    }

    /**
     * Starts load-more when scrolling stops with the footer as the last visible row. Example: with
     * 50 rows the footer sits at index 50; if onScroll last saw first visible 40 and 11 visible
     * items, visibleLastIndex is 40 + 11 - 1 = 50, which matches, so page goes from 0 to 50 and
     * getProblemPageList runs with isLoadMore true.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;  // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             // 加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            // 如果是自动加载，可以在这里放置异步加载数据的代码
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("正在加载中...");
            page += 50;
            isLoadMore = true;
            getProblemPageList();
        }
    }

    /**
     * Records the index of the last visible row, footer included, for onScrollStateChanged to
     * compare.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /*时间选择的回调监听*/
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker counts months from 0, as the Calendar.MONTH value passed in onCreate does, so
        // one is added; the text has no zero padding, so month 3 is written as "3".
        month++;
        // flag picks the target field; with flag 0 the picked date is not written anywhere.
        if (flag == 1) {
            startDateTv.setText(year + "-" + month + "-" + day);
        } else if (flag == 2) {
            endDateTv.setText(year + "-" + month + "-" + day);
        }
    }

    /**
     * Back first closes the region and date popups if either is showing; only when neither is
     * showing does the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (adminDivPop.isShowing() || timePopup.isShowing()) {
            adminDivPop.dismiss();
            timePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /*初始化弹窗*/
    private void initPopWin() {
        // The belong and status choices each get a plain ListView inside a popup; the item click
        // handlers at the end of this method read the "name" key back from the tapped row.
        belongAdapter = new CustomSpinnerAdapter(this);
        ListView belongListView = new ListView(this);
        belongListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        belongListView.setAdapter(belongAdapter);

        statusAdapter = new CustomSpinnerAdapter(this);
        ListView statusListView = new ListView(this);
        statusListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        statusListView.setAdapter(statusAdapter);

        // Screen width in pixels sizes the two small popups to a quarter of it, e.g. 1080 px gives
        // 270 px each.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthScreen = dm.widthPixels;

        belongPopWindow = new MyPopupWindow(belongListView, widthScreen / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        belongPopWindow.setOutsideTouchable(true);

        statusPopWindow = new MyPopupWindow(statusListView, widthScreen / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusPopWindow.setOutsideTouchable(true);

        // Each label becomes a one-entry map under "name", the key the click handlers compare
        // against.
        List<Map<String, Object>> belongList = new ArrayList<>();
        for (int i = 0; i < belongParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", belongParams[i]);
            belongList.add(map);
        }
        belongAdapter.setData(belongList);

        List<Map<String, Object>> statusList = new ArrayList<>();
        for (int i = 0; i < statusParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", statusParams[i]);
            statusList.add(map);
        }

        statusAdapter.setData(statusList);

        // The date and region popups span the full width and are inflated from their own layouts;
        // the views looked up below live inside them.
        View dateSelectView = LayoutInflater.from(this).inflate(R.layout.view_selected_date_record, null);
        View adminPopupView = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);

        timePopup = new MyPopupWindow(dateSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adminDivPop = new MyPopupWindow(adminPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView selectedTv = (TextView) adminPopupView.findViewById(R.id.selectedTv);
        final MyGridView cityView = (MyGridView) adminPopupView.findViewById(R.id.cityView);
        final MyGridView countyView = (MyGridView) adminPopupView.findViewById(R.id.countyView);
        final MyGridView villageView = (MyGridView) adminPopupView.findViewById(R.id.villageView);
        final Button confirmBtn = (Button) adminPopupView.findViewById(R.id.confirmBtn);
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);

        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);

        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);

        startDateTv = (TextView) dateSelectView.findViewById(R.id.dialogStartDate);
        endDateTv = (TextView) dateSelectView.findViewById(R.id.dialogEndDate);
        Button submitBtn = (Button) dateSelectView.findViewById(R.id.submitBtn);
        final LinearLayout customDateLayout = (LinearLayout) dateSelectView.findViewById(R.id.customDateLayout);
        TextView thisWeek = (TextView) dateSelectView.findViewById(R.id.thisWeek);
        TextView thisMonth = (TextView) dateSelectView.findViewById(R.id.thisMonth);
        TextView threeMonth = (TextView) dateSelectView.findViewById(R.id.threeMonth);
        TextView customDate = (TextView) dateSelectView.findViewById(R.id.customDate);

        // Each date preset resets paging, sets the start date, ends the range at today, closes the
        // popup, reloads and hides the custom range fields.
        thisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                page = 0;
                startDateString = DateUtils.thisWeek();
                endDateString = DateUtils.getNowDate();
                timePopup.dismiss();
                getProblemPageList();
                customDateLayout.setVisibility(View.GONE);
            }
        });

        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                page = 0;
                // This month starts from the year-month text given by DateUtils with day "-01"
                // appended.
                startDateString = DateUtils.getYearMonth() + "-01";
                endDateString = DateUtils.getNowDate();
                timePopup.dismiss();
                getProblemPageList();
                customDateLayout.setVisibility(View.GONE);
            }
        });

        threeMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                page = 0;
                startDateString = DateUtils.getLastThreeMonth();
                endDateString = DateUtils.getNowDate();
                timePopup.dismiss();
                getProblemPageList();
                customDateLayout.setVisibility(View.GONE);
            }
        });

        // The custom option only reveals the start and end fields; nothing is loaded until
        // submitBtn is pressed.
        customDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDateLayout.setVisibility(View.VISIBLE);
            }
        });

        startDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 1 sends the picked date to startDateTv, and the end field handler sets 2;
                // the year range and single-tap close are set again before each show.
                flag = 1;
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        endDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be filled; the texts are then turned into timestamps with
                // DateUtils.dateToStamp and the start must be strictly earlier, so the same day
                // for both is refused.
                if (endDateTv.getText().toString().equals("") || startDateTv.getText().toString().equals("")) {
                    ToastUtil.show(ProblemRecordsActivity.this, "请选择开始或结束时间");
                } else {
                    startDateString = startDateTv.getText().toString();
                    endDateString = endDateTv.getText().toString();
                    long startTime = DateUtils.dateToStamp(startDateString);
                    long endTime = DateUtils.dateToStamp(endDateString);
                    if (startTime >= endTime) {
                        ToastUtil.show(ProblemRecordsActivity.this, "开始时间不能大于结束时间");
                    } else {
                        // Only a valid range resets paging and reloads.
                        isLoadMore = false;
                        page = 0;
                        timePopup.dismiss();
                        getProblemPageList();
                    }
                }
            }
        });

        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Users whose own code has 4 or more characters (city level and below) cannot
                // change the city; their grid holds only their own preselected city.
                if (selfAdminCode.length() >= 4) {
                    return;
                }

                // Clears "status" on every row and then sets it on the tapped one, so only that
                // row stays marked after notifyDataSetChanged.
                int count = cityView.getCount();
                for (int i = 0; i < count; i++) {
                    ((Map<String, String>) parent.getItemAtPosition(i)).put("status", "false");
                }

                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                city = map.get("name");
                // Choosing a city clears the lower codes, so confirmBtn falls back to the city
                // level until a county is picked.
                cityCode = map.get("code");
                countyCode = "";
                villageCode = "";
                selectedTv.setText(map.get("name"));
                cityAdapter.notifyDataSetChanged();

                // The county grid always starts with "全部" and an empty code, which leaves
                // countyCode empty and makes confirm send the city code.
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> listItemBean = new HashMap<>();
                listItemBean.put("name", "全部");
                listItemBean.put("code", "");
                list.add(listItemBean);

                countyBean = new ArrayList<>();
                /*传递的是编号 用来筛选该级政区包含的下级政区*/
                for (int i = 0; i < cityListBean.size(); i++) {
                    // Finds the tapped city's children by code; if nothing matches, as with the
                    // root row a province user sees first, countyBean stays an empty list and only
                    // "全部" is offered.
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }

                for (int i = 0; i < countyBean.size(); i++) {
                    Map<String, String> listItemBean1 = new HashMap<>();
                    listItemBean1.put("name", countyBean.get(i).getAdmin_Div_Name());
                    listItemBean1.put("code", countyBean.get(i).getAdmin_Div_Code());
                    list.add(listItemBean1);
                }
                countyAdapter.setData(list);
                // Village rows from an earlier city are cleared.
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });

        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blocked for users whose code has 6 or more characters; county-level users keep
                // the county getAdminData preselected.
                if (selfAdminCode.length() >= 6) {
                    return;
                }

                int count = countyView.getCount();
                for (int i = 0; i < count; i++) {
                    ((Map<String, String>) parent.getItemAtPosition(i)).put("status", "false");
                }

                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                county = map.get("name");
                // Tapping "全部" gives an empty countyCode, so confirm goes back to sending
                // cityCode.
                countyCode = map.get("code");
                villageCode = "";

                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();

                villageBean = new ArrayList<>();
                /*传递的是编号 用来筛选该级政区包含的下级政区*/
                for (int i = 0; i < countyBean.size(); i++) {
                    // Looks the county up in countyBean, which either the city click or
                    // getAdminData filled; with no match the village grid offers only "全部".
                    if (countyBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }

                List<Map<String, String>> list = new ArrayList<>();

                /**默认"全部"*/
                Map<String, String> listItemBean = new HashMap<>();
                listItemBean.put("name", "全部");
                listItemBean.put("code", "");
                list.add(listItemBean);

                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> listItemBean1 = new HashMap<>();
                    listItemBean1.put("name", villageBean.get(i).getAdmin_Div_Name());
                    listItemBean1.put("code", villageBean.get(i).getAdmin_Div_Code());
                    list.add(listItemBean1);
                }
                villageAdapter.setData(list);
            }
        });

        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only users with codes shorter than 9 characters may choose a village; for longer
                // codes getAdminData fixes it.
                if (selfAdminCode.length() >= 9) {
                    return;
                }

                int count = villageView.getCount();
                for (int i = 0; i < count; i++) {
                    ((Map<String, String>) parent.getItemAtPosition(i)).put("status", "false");
                }

                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                villageAdapter.notifyDataSetChanged();

                village = map.get("name");
                // A village "全部" row gives an empty villageCode, so confirm sends countyCode
                // instead.
                villageCode = map.get("code");
                selectedTv.setText(city + county + village);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                page = 0;
                adminDivPop.dismiss();
                // Sends the deepest chosen level: no city gives the fixed code "33", a city alone
                // gives cityCode, city and county give countyCode, and all three give villageCode.
                // Example: a county-level user whose grids getAdminData preset who confirms
                // without tapping sends countyCode.
                if (cityCode.equals("")) {              // 全部
                    adminDivCode = "33";
                } else if (!cityCode.equals("") && countyCode.equals("")) {     // 包含 某一市
                    adminDivCode = cityCode;
                } else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals("")) {
                    adminDivCode = countyCode;
                } else {
                    adminDivCode = villageCode;
                }

                getProblemPageList();
                Log.e("选择的河道级别", "选择的政区编号" + adminDivCode);
            }
        });

        belongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isSelfRiver is true only for "本人"; isChilrenRiver is left unchanged.
                String belong = ((Map<String, Object>) parent.getItemAtPosition(position)).get("name").toString();
                isSelfRiver = belong.equals("本人");
                belongPopWindow.dismiss();
                isLoadMore = false;
                page = 0;
                getProblemPageList();
            }
        });

        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the "已处理" label switches dealStatus to 4; any other label sets 2.
                String status = ((Map<String, Object>) parent.getItemAtPosition(position)).get("name").toString();
                if (status.equals("已处理")) {
                    dealStatus = 4;
                } else {
                    dealStatus = 2;
                }
                statusPopWindow.dismiss();
                isLoadMore = false;
                page = 0;
                getProblemPageList();
            }
        });

    }

    /*根据本地保存的政区数据和用户政区编号初始化政区选择*/
    private void getAdminData() {

        // Reads the region tree saved under AppConfig.UserAdmin through FileUtil and parses it
        // with fastjson; the message node gives the root name and code, and its children become
        // cityListBean.
        String jsonObject = FileUtil.getData(AppConfig.UserAdmin);
        AdministrativeRegionBean bean = JSON.parseObject("" + jsonObject, AdministrativeRegionBean.class);
        cityListBean = bean.getMessage().getListChildren();

        // The length of selfAdminCode picks the branch: 2, 4, 6, or 9 and more, and any other
        // length fills no grid. At length 2 the root entry comes first and every city follows,
        // none marked, so the lower grids stay empty until a city is tapped.
        if (selfAdminCode.length() == 2) {          //省级用户
            Map<String, String> lbMap1 = new HashMap<>();     //首项为省级政区
            lbMap1.put("name", bean.getMessage().getAdmin_Div_Name());
            lbMap1.put("code", bean.getMessage().getAdmin_Div_Code());
            cityDataList.add(lbMap1);

            for (int j = 0; j < cityListBean.size(); j++) {
                Map<String, String> listItemBean = new HashMap<>();
                listItemBean.put("name", cityListBean.get(j).getAdmin_Div_Name());
                listItemBean.put("code", cityListBean.get(j).getAdmin_Div_Code());
                cityDataList.add(listItemBean);
            }
            cityAdapter.setData(cityDataList);
        } else if (selfAdminCode.length() == 4) {   //市级用户
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(selfAdminCode)) {
                    Map<String, String> listItemBean = new HashMap<>();
                    listItemBean.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    listItemBean.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    listItemBean.put("status", "true");
                    cityDataList.add(listItemBean);
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    break;
                }
            }
            cityAdapter.setData(cityDataList);

            Map<String, String> listItemBean1 = new HashMap<>();      //县级默认为”全部“
            listItemBean1.put("name", "全部");
            listItemBean1.put("code", "");
            countyDataList.add(listItemBean1);

            for (int i = 0; i < countyBean.size(); i++) {
                Map<String, String> listItemBean2 = new HashMap<>();
                listItemBean2.put("name", countyBean.get(i).getAdmin_Div_Name());
                listItemBean2.put("code", countyBean.get(i).getAdmin_Div_Code());
                countyDataList.add(listItemBean2);
            }
            countyAdapter.setData(countyDataList);

        } else if (selfAdminCode.length() == 6) {     //县级用户
            String liteSelfAdminCode = selfAdminCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(liteSelfAdminCode)) {
                    Map<String, String> listItemBean = new HashMap<>();
                    listItemBean.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    listItemBean.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    listItemBean.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(listItemBean);

                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            String liteSelfAdminCode2 = selfAdminCode.substring(0, 6);
            // These local lists hide the fields of the same name, so the countyDataList and
            // villageDataList fields stay empty in this branch.
            List<Map<String, String>> countyDataList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(liteSelfAdminCode2)) {
                    Map<String, String> listItemBean = new HashMap<>();
                    listItemBean.put("name", countyBean.get(i).getAdmin_Div_Name());
                    listItemBean.put("code", countyBean.get(i).getAdmin_Div_Code());
                    county = countyBean.get(i).getAdmin_Div_Name();
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    listItemBean.put("status", "true");
                    villageBean = countyBean.get(i).getListChildren();
                    countyDataList.add(listItemBean);
                    break;
                }
            }

            countyAdapter.setData(countyDataList);
            List<Map<String, String>> villageDataList = new ArrayList<Map<String, String>>();
            Map<String, String> listItemBean = new HashMap<>();      //乡镇级默认为“全部”
            listItemBean.put("name", "全部");
            listItemBean.put("code", "");
            villageDataList.add(listItemBean);

            for (int i = 0; i < villageBean.size(); i++) {
                Map<String, String> listItemBean2 = new HashMap<>();
                listItemBean2.put("name", villageBean.get(i).getAdmin_Div_Name());
                listItemBean2.put("code", villageBean.get(i).getAdmin_Div_Code());
                villageDataList.add(listItemBean2);
            }

            villageAdapter.setData(villageDataList);

        } else if (selfAdminCode.length() >= 9) {     //乡镇级用户
            String liteSelfAdminCode = selfAdminCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(liteSelfAdminCode)) {
                    Map<String, String> listItemBean = new HashMap<>();
                    listItemBean.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    listItemBean.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    listItemBean.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(listItemBean);

                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            String liteSelfAdminCode2 = selfAdminCode.substring(0, 6);
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(liteSelfAdminCode2)) {
                    Map<String, String> listItemBean = new HashMap<>();
                    listItemBean.put("name", countyBean.get(i).getAdmin_Div_Name());
                    listItemBean.put("code", countyBean.get(i).getAdmin_Div_Code());
                    listItemBean.put("status", "true");
                    county = countyBean.get(i).getAdmin_Div_Name();
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    villageBean = countyBean.get(i).getListChildren();
                    countyDataList.add(listItemBean);

                    break;
                }
            }
            countyAdapter.setData(countyDataList);
            String liteSelfAdminCode3 = selfAdminCode.substring(0, 9);
            for (int i = 0; i < villageBean.size(); i++) {
                if (villageBean.get(i).getAdmin_Div_Code().equals(liteSelfAdminCode3)) {
                    Map<String, String> listItemBean = new HashMap<>();
                    listItemBean.put("name", villageBean.get(i).getAdmin_Div_Name());
                    listItemBean.put("code", villageBean.get(i).getAdmin_Div_Code());
                    listItemBean.put("status", "true");
                    village = villageBean.get(i).getAdmin_Div_Name();
                    villageCode = villageBean.get(i).getAdmin_Div_Code();
                    villageDataList.add(listItemBean);
                    break;
                }
            }

            villageAdapter.setData(villageDataList);
            // adminDivCode is narrowed to that 9-character prefix for later requests; the first
            // request from onCreate has already gone out with the full selfAdminCode.
            adminDivCode = liteSelfAdminCode3;
        }
    }

    /**
     * List adapter over the shared problem maps; getCount is 0 until setData is first called.
     */
    private class ProblemAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> data;

        public ProblemAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Keeps the given list by reference and redraws, so rows the activity adds later appear on
         * the next setData or notify.
         */
        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled through ViewHolder tags, so every field below is set on each
            // bind and a row never keeps another row's values.
            ProblemRecordsActivity.ProblemAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new ProblemRecordsActivity.ProblemAdapter.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_record_lv, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.problemImage);
                holder.problemDesc = (TextView) convertView.findViewById(R.id.problemDesc);
                holder.problemTime = (TextView) convertView.findViewById(R.id.problemTime);
                holder.problemSource = (TextView) convertView.findViewById(R.id.problemSource);
                holder.problemStatus = (TextView) convertView.findViewById(R.id.problemStatus);
                holder.check = (Button) convertView.findViewById(R.id.check);
                holder.riverName = (TextView) convertView.findViewById(R.id.riverName);
                holder.reporterName = (TextView) convertView.findViewById(R.id.reporterName);
                convertView.setTag(holder);
            } else {
                holder = (ProblemRecordsActivity.ProblemAdapter.ViewHolder) convertView.getTag();
            }

            final Map<String, Object> map = data.get(position);
            // Missing map values become empty text.
            holder.reporterName.setText(map.get("Reporter_Contact") == null ? "" : map.get("Reporter_Contact").toString());
            holder.riverName.setText(map.get("River_Name") == null ? "" : map.get("River_Name").toString());
            String img_url = map.get("Absolute_URL") == null ? "" : map.get("Absolute_URL").toString();
            // An image URL loads through Glide with ic_mytask_bg as the error image; with no URL
            // the placeholder is set directly, so a recycled row drops its old picture.
            if (!img_url.equals("")) {
                Glide.with(mContext).load(img_url).error(R.mipmap.ic_mytask_bg).crossFade().into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.mipmap.ic_mytask_bg);
            }
            // A null or empty description shows a fixed notice, and a missing Report_Time shows a
            // no-time notice.
            holder.problemDesc.setText(map.get("Description") == null || map.get("Description").toString().equals("") ? "问题描述信息为空" : map.get("Description").toString());
            holder.problemTime.setText(map.get("Report_Time") == null ? "无时间信息" : map.get("Report_Time").toString());

            // An empty status is shown as "未知" (unknown).
            String status = map.get("Problem_Status_Name") == null ? "" : map.get("Problem_Status_Name").toString();
            if (status.equals("")) {
                holder.problemStatus.setText("未知");
            } else {
                holder.problemStatus.setText(status);
            }

            // Text colour and background drawable follow the status text: "未处理", "已解决" and empty
            // each have their own pair, and any other status uses the _ing drawable.
            if (status.equals("未处理")) {
                holder.problemStatus.setTextColor(Color.parseColor("#FF7200"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unfinish);
            } else if (status.equals("已解决")) {
                holder.problemStatus.setTextColor(Color.parseColor("#42578e"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_finished);
            } else if (status.equals("")) {
                holder.problemStatus.setTextColor(Color.parseColor("#FF0000"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unknown);
            } else {
                holder.problemStatus.setTextColor(Color.parseColor("#28BEA4"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
            }
            // The source badge tests "巡", then "督", then "投" in that order, so a type name
            // containing several shows the first one found; a name with none shows "无".
            String sourceString = map.get("Problem_Type_Name") == null ? "" : map.get("Problem_Type_Name").toString();
            if (sourceString.contains("巡")) {
                holder.problemSource.setText("巡");
                holder.problemSource.setBackgroundColor(Color.parseColor("#2F6AB8"));
            } else if (sourceString.contains("督")) {
                holder.problemSource.setText("督");
                holder.problemSource.setBackgroundColor(Color.parseColor("#FF7200"));
            } else if (sourceString.contains("投")) {
                holder.problemSource.setText("投");
                holder.problemSource.setBackgroundColor(Color.parseColor("#28BEA4"));
            } else {
                holder.problemSource.setText("无");
                holder.problemSource.setBackgroundColor(Color.parseColor("#5528BEA4"));
            }

            // The detail button is rebound on every bind with this row's map and opens
            // PatrolProblemDetailActivity with Problem_ID as the "problemID" extra.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProblemRecordsActivity.this, PatrolProblemDetailActivity.class);
                    intent.putExtra("problemID", map.get("Problem_ID").toString());
                    ProblemRecordsActivity.this.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views after the first inflate so getView can skip findViewById
         * when a row is reused.
         */
        private class ViewHolder {
            private ImageView imageView;
            private Button check;
            private TextView problemDesc, problemTime, problemSource, problemStatus, riverName, reporterName;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears compositeSubscription as the activity is destroyed.
        super.onDestroy();
        compositeSubscription.clear();
    }
}
