/*
 * Lists one river's patrol records and lets the user filter them by owner (self or everyone), by
 * date range and by whether a problem was found. init reads the river and user from the launching
 * Intent, builds the three filter popups, sets a default date range and runs the first query.
 * Every filter action writes the shared fields startDateString, endDateString, isSelf and
 * hasProblem and then calls getRiverPatrolList, which sends those fields as multipart parts and
 * loads the reply into the RecyclerView. Tapping a result opens RecordDetailActivity with that
 * record's fields as extras.
 */
package com.zendetor.riverchief.patrolrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.patrolrecord.adapter.PatrolRecordListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sellevik.adapter.CustomSpinnerAdapter;
import com.sellevik.base.BaseActivity;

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

public class RecordSearchActivity extends BaseActivity implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_record_search;
    }

    /**
     * Shown in place of the result list when a successful reply holds zero rows.
     */
    @BindView(R.id.noDataView)
    RelativeLayout noDataLayout;
    /**
     * Single handler for the three filter headers, the "all" shortcut and the close icon; each
     * header toggles its own popup and closes the other two, so at most one dropdown is open at a
     * time.
     */
    @OnClick({R.id.belongLayout, R.id.dateLayout, R.id.statusLayout, R.id.allTv, R.id.finish})
    void click(View view) {
        switch (view.getId()) {
            case R.id.belongLayout:
                if (belongPopWindow.isShowing()) {
                    belongPopWindow.dismiss();
                } else {
                    // The owner dropdown is offset 50 pixels to the right of its header; the other
                    // two drop straight below theirs.
                    belongPopWindow.showAsDropDown(belongLayout, 50, 0);
                }

                datePopup.dismiss();
                problemPop.dismiss();
                break;
            case R.id.dateLayout:
                if (datePopup.isShowing()) {
                    datePopup.dismiss();
                } else {
                    datePopup.showAsDropDown(dateLayout);
                }
                belongPopWindow.dismiss();
                problemPop.dismiss();
                break;
            case R.id.statusLayout:
                if (problemPop.isShowing()) {
                    problemPop.dismiss();
                } else {
                    problemPop.showAsDropDown(statusLayout);
                }
                belongPopWindow.dismiss();
                datePopup.dismiss();
                break;
            // Clears both the owner and problem filters (everyone, any status) and queries again.
            // The header labels are not changed here.
            case R.id.allTv:
                isSelf = false;
                hasProblem = "";
                getRiverPatrolList();
                break;
            case R.id.finish:
                finish();
                break;
        }
    }

    /**
     * While any filter popup is open, Back closes all three and stays on this screen; only a
     * second press with nothing open leaves the Activity.
     */
    @Override
    public void onBackPressed() {
        if (belongPopWindow.isShowing() || datePopup.isShowing() || problemPop.isShowing()) {
            datePopup.dismiss();
            problemPop.dismiss();
            belongPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @BindView(R.id.dateLayout)
    RelativeLayout dateLayout;
    @BindView(R.id.dateTv)
    TextView mDateTv;

    @BindView(R.id.belongTv)
    TextView belongTv;

    @BindView(R.id.statusTv)
    TextView statusTv;

    /**
     * Holds the rows of the last successful reply, in the same list that was passed to the
     * adapter.
     */
    private List<Map<String, Object>> data;

    private String isHadProblem = "";

    @BindView(R.id.statusLayout)
    LinearLayout statusLayout;

    /**
     * Set to true whenever a reply arrives, whether or not it reports success.
     */
    private boolean isCanLoad = false;


    @BindView(R.id.search_results_list)
    RecyclerView searchResultsList;
    /**
     * Receives each new result list through swapData and reports row taps back through the
     * listener set in setupResultsList.
     */
    private PatrolRecordListAdapter mSearchResultsAdapter;


    /**
     * A single picker instance is shared by the start and end date fields; flag tells onDateSet
     * which field the picked day belongs to.
     */
    private DatePickerDialog datePickerDialog;
    public static final String DATEPICKER_TAG = "datepicker";

    @BindView(R.id.finish)
    ImageView finish;

    /*
     * 时间区间选择
     * */
    MyPopupWindow datePopup;

    /**
     * Custom-range fields inside the date popup; their text is copied into the query strings only
     * when the confirm button is pressed.
     */
    TextView startDateTv, endDateTv;

    /**
     * Start and end of the queried range as text. Each is sent unchanged as Start_Date and
     * End_Date, and both are shown in the header.
     */
    String startDateString, endDateString;

    // 下拉选择框
    @BindView(R.id.belongLayout)
    LinearLayout belongLayout;

    CustomSpinnerAdapter belongAdapter;

    MyPopupWindow belongPopWindow;

    CustomSpinnerAdapter problemAdapter;

    MyPopupWindow problemPop;

    /**
     * Owner filter sent as is_Self; it starts true to match the initial "本人" label.
     */
    boolean isSelf = true;

    /**
     * Problem filter sent as has_Problem: "true", "false", or empty for any status. It starts
     * empty to match the initial "全部" label.
     */
    String hasProblem = "";



    private String riverID;


    @BindView(R.id.leftList)
    MyListView mLeftList;

    @BindView(R.id.rightList)
    MyListView mRightList;

    @BindView(R.id.listLL)
    LinearLayout mListLL;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(butterknife.R.id.title)
    TextView title;

    private String riverName;

    private String userId;




    /**
     * The order of steps matters: the popups and the result adapter must exist, and userId and
     * both date strings must be set, before the first getRiverPatrolList call, because that call
     * reads all of them.
     */
    @Override
    public void init() {
        riverID = getIntent().getStringExtra("riverID");
        riverName = getIntent().getStringExtra("riverName");
        belongTv.setText("本人");
        statusTv.setText("全部");
        title.setText(riverName+"-巡查记录");
        final Calendar calendar = Calendar.getInstance();
        // Opens the picker on today; Calendar.MONTH is zero-based, which is why onDateSet adds one
        // to the month.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        initPop();

        // A masterId extra means another person's records are being viewed; without it, the
        // signed-in person's id stored under AppConfig.PERSONID is used.
        if(getIntent().getExtras().getString("masterId")!=null){
            userId = getIntent().getExtras().getString("masterId");
        }else{
            userId = (String)WYObject.getObject(this,AppConfig.PERSONID);
        }

        setupResultsList();


        // The default range runs from DateUtils.getLastDate() up to today.
        startDateString = DateUtils.getLastDate();
        endDateString = DateUtils.getNowDate();

        getRiverPatrolList();
    }


    /**
     * Builds the date-range popup, with its quick presets and custom start and end fields, plus
     * the owner and problem dropdowns. Each choice updates the matching filter field and re-runs
     * the query.
     */
    void initPop(){
        View dateView = LayoutInflater.from(this).inflate(R.layout.view_selected_date_record, null);
        datePopup = new MyPopupWindow(dateView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        startDateTv = dateView.findViewById(R.id.dialogStartDate);
        endDateTv = dateView.findViewById(R.id.dialogEndDate);

        Button dateConfirmBtn = dateView.findViewById(R.id.submitBtn);
        final LinearLayout customDateLayout = dateView.findViewById(R.id.customDateLayout);
        // 快速时间选择

        TextView thisWeek = dateView.findViewById(R.id.thisWeek);
        TextView thisMonth = dateView.findViewById(R.id.thisMonth);
        TextView threeMonth = dateView.findViewById(R.id.threeMonth);
        TextView customDate = dateView.findViewById(R.id.customDate);
        thisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each preset sets the range to end today, closes the popup, queries again, and
                // hides the custom fields in case they were opened earlier.
                startDateString = DateUtils.thisWeek();
                endDateString = DateUtils.getNowDate();
                datePopup.dismiss();
                getRiverPatrolList();
                customDateLayout.setVisibility(View.GONE);
            }
        });

        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range starts on day 01 of the current year-month returned by DateUtils.
                startDateString = DateUtils.getYearMonth() + "-01";
                endDateString = DateUtils.getNowDate();
                datePopup.dismiss();
                getRiverPatrolList();
                customDateLayout.setVisibility(View.GONE);
            }
        });
        threeMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDateString = DateUtils.getLastThreeMonth();
                endDateString = DateUtils.getNowDate();
                datePopup.dismiss();
                getRiverPatrolList();
                customDateLayout.setVisibility(View.GONE);
            }
        });
        customDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the custom start and end fields; nothing is queried until the
                // confirm button is pressed.
                customDateLayout.setVisibility(View.VISIBLE);

            }
        });

        // 自定义时间

        startDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag = 1 sends the next picked day to the start field; the end field's listener
                // below uses 2. The picker limits years to 1985–2028 and closes after a single tap
                // on a day.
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

        dateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both custom fields must hold text before anything is parsed.
                if (endDateTv.getText().toString().equals("") || startDateTv.getText().toString().equals("")) {
                    ToastUtil.show("请选择开始或结束时间");
                } else {
                    // The typed range is stored in the shared strings before validation, so a
                    // range that is then rejected still remains in startDateString and
                    // endDateString.
                    startDateString = startDateTv.getText().toString();
                    endDateString = endDateTv.getText().toString();
                    long startDateLong = DateUtils.dateToStamp(startDateString);
                    long endDateLong = DateUtils.dateToStamp(endDateString);
                    // An equal start and end is refused with the same message as a reversed range,
                    // so a custom range always spans at least two calendar days.
                    if (startDateLong >= endDateLong) {
                        ToastUtil.show("开始时间不能大于结束时间");
                    } else {
                        datePopup.dismiss();
                        getRiverPatrolList();
                    }


                }

            }
        });

        //--------所属select

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Replaces the resource metrics with those of the default display; a third of that width
        // is used for both dropdowns.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        //设置PopUpWindow弹出的宽度
        belongAdapter = new CustomSpinnerAdapter(this);
        ListView belongListView = new ListView(this);
        belongListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        belongListView.setAdapter(belongAdapter);
        // The popup uses a plain ListView filled from belongParams, and each row map has a single
        // "name" key that the click listener reads back.
        belongPopWindow = new MyPopupWindow(belongListView, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        belongPopWindow.setOutsideTouchable(true);
        //设置适配器的对象
        List<Map<String, Object>> belongData = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < belongParams.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", belongParams[i]);
            belongData.add(item);
        }
        belongAdapter.setData(belongData);
        //监听
        belongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
                // 获取内容和数据
                String name = item.get("name").toString();
                // Only the label "本人" selects the user's own records; any other label turns the
                // owner filter off.
                isSelf = name.equals("本人");
                belongPopWindow.dismiss();
                belongTv.setText(name);
                getRiverPatrolList();
            }
        });

        // -------检出问题select
        problemAdapter = new CustomSpinnerAdapter(this);
        ListView problemListView = new ListView(this);
        problemListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        problemListView.setAdapter(problemAdapter);
        problemPop = new MyPopupWindow(problemListView, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        problemPop.setOutsideTouchable(true);
        //设置适配器的对象
        List<Map<String, Object>> problemData = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < problemParams.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", problemParams[i]);

            problemData.add(item);
        }
        problemAdapter.setData(problemData);
        //监听
        problemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
                // 获取内容和数据
                String name = item.get("name").toString();
                statusTv.setText(name);
                // The chosen label is mapped to the has_Problem value: "有问题" gives "true", "无问题"
                // gives "false", and anything else clears the filter.
                if (name.equals("有问题")) {
                    hasProblem = "true";
                } else if (name.equals("无问题")) {
                    hasProblem = "false";
                } else {
                    hasProblem = "";
                }
                problemPop.dismiss();
                getRiverPatrolList();
            }
        });

    }

    /*
     * 所属下拉
     * */

    String[] belongParams = {"本人", "全部"};

    /**
     * These labels are both the dropdown text and the values the click listeners compare against,
     * so renaming one also changes the filter logic.
     */
    String[] problemParams = {"无问题", "有问题", "全部"};

    /**
     * Attaches the result adapter and its row-tap handler. The handler turns one result map into
     * extras for RecordDetailActivity, with a fallback value for each field that may be missing.
     */
    private void setupResultsList() {
        mSearchResultsAdapter = new PatrolRecordListAdapter();
        searchResultsList.setAdapter(mSearchResultsAdapter);

        mSearchResultsAdapter.setItemsOnClickListener(new PatrolRecordListAdapter.OnItemClickListener() {
            @Override
            public void onClick(Map<String, Object> map) {

                // A null Upload_Key becomes an empty string, which decides the isWebView flag
                // further down.
                String uploadKey = (map.get("Upload_Key") == null)?"":map.get("Upload_Key").toString();
                if(uploadKey == null || uploadKey.equals("")) uploadKey = "";
                String adminDivCode = (map.get("Admin_Div_Code") == null)?"":map.get("Admin_Div_Code").toString();
                // Only the first four characters of the division code are kept; for example
                // "330802" is passed on as "3308".
                if(adminDivCode == null || adminDivCode.equals("")) {adminDivCode = ""; }else{adminDivCode = adminDivCode.substring(0,4);}
                Log.e("error",adminDivCode);
                Log.e("error",uploadKey);
                Intent intent = new Intent(RecordSearchActivity.this, RecordDetailActivity.class);
                intent.putExtra("patrolID",map.get("Patrol_ID").toString());
                intent.putExtra("riverName",riverName);
                // "time" takes the text of Start_Time before the first space, so a "date time"
                // value passes on only its date part; a missing value becomes "无开始时间".
                intent.putExtra("time", (map.get("Start_Time") == null)?"无开始时间":map.get("Start_Time").toString().substring(0, map.get("Start_Time").toString().indexOf(" ")));
                intent.putExtra("start_time",(map.get("Start_Time") == null)?"无":map.get("Start_Time").toString());
                intent.putExtra("end_time",(map.get("End_Time") == null)?"无":map.get("End_Time").toString());
                intent.putExtra("person_name",(map.get("Person_Name") != null)?map.get("Person_Name").toString():"无");
                // A missing Length is passed on as "0.0" so the detail screen always receives a
                // numeric string.
                intent.putExtra("patrol_length",(map.get("Length") == null)?"0.0":map.get("Length").toString());

                // Both branches pass the same two strings; the only difference is isWebView, which
                // is true only when the upload key and the trimmed division code are both
                // non-empty.
                if (!uploadKey.equals("") && !adminDivCode.equals("")) {
                    intent.putExtra("upload_key",uploadKey);
                    intent.putExtra("admin_div_code",adminDivCode);
                    intent.putExtra("isWebView",true);
                } else {
                    intent.putExtra("upload_key",uploadKey);
                    intent.putExtra("admin_div_code",adminDivCode);
                    intent.putExtra("isWebView",false);
                }
                startActivity(intent);
            }
        });

        searchResultsList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 请求巡查记录列表
     */

    public void getRiverPatrolList() {
        // Sends the current filter fields to the server and shows the rows that come back. It
        // first writes the range into the header and shows a loading dialog; each reply callback
        // closes that dialog.
        mDateTv.setText(startDateString + "至" + endDateString);
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // 设置列表将要的数据
        List<Map<String, Object>> files = new ArrayList<>();
        // Values are matched to the names in params by position, so the two lists must stay in the
        // same order and have the same length (eight).
        List<Object> objList = new ArrayList<>();
        objList.add(userId);
        objList.add(riverID);
        objList.add(startDateString);
        objList.add(endDateString);
        objList.add(hasProblem);
        // RowStart 0 and PageSize 150 request only the first 150 matching records; no later page
        // is fetched in this class.
        objList.add(0);
        objList.add(150);
        objList.add(isSelf);

        String[] params = {"userID", "River_ID", "Start_Date", "End_Date", "has_Problem", "RowStart", "PageSize", "is_Self"};

        for (int i = 0; i < objList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            // Each filter becomes one map with FileType "json", FileName set to the parameter name
            // and FileBody set to the value, and RetrofitUtil turns each map into one multipart
            // part.
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", objList.get(i));
            files.add(map);
        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        // The request is sent on the IO scheduler with the stored token, and the result is
        // delivered on the main thread so the callbacks can change views directly.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPatrolList((String)WYObject.getObject(this,AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onCompleted() {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onError(Throwable e) {

                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(RecordSearchActivity.this, "数据请求失败:" + e.toString());
                        // After a failed request the list is hidden but noDataLayout keeps its
                        // current visibility.
                        searchResultsList.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(com.alibaba.fastjson.JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        isCanLoad = true;
                        // A reply whose "success" flag is false keeps the previous data in the
                        // adapter and only hides the list and shows errorMsg.
                        if (jsonObject.getBoolean("success")) {

                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                            mSearchResultsAdapter.swapData(data);

                            // Zero rows switch the screen to the empty view; any row shows the
                            // list and hides that view.
                            if(data.size() == 0){
                                searchResultsList.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }else{
                                searchResultsList.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            searchResultsList.setVisibility(View.GONE);
                            ToastUtil.show(RecordSearchActivity.this, "数据请求失败:" + jsonObject.getString("errorMsg"));
                        }
                    }
                });

    }

    /**
     * BaseAdapter for rows of the item_search_panel layout. Each row map must contain the keys
     * itemText, itemLabel and isCheck, because getView calls toString on each of them.
     */
    public class ListViewAdapter extends BaseAdapter {
        private List<Map<String, Object>> data;
        private Context mContext;

        public ListViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Replaces the list reference and redraws; a null list gives a count of zero.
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
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and caches its three child
            // views in a ViewHolder stored as the view's tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_search_panel, null);
                holder.itemText = (TextView) convertView.findViewById(R.id.item);
                holder.itemLabel = (TextView) convertView.findViewById(R.id.subitem);
                holder.isCheck = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> item = getItem(position);

            holder.itemText.setText(item.get("itemText").toString());
            holder.itemLabel.setText(item.get("itemLabel").toString());
            // The check mark shows only when isCheck's text is exactly "true"; otherwise it is
            // made INVISIBLE rather than GONE, so every row keeps the same layout.
            if (item.get("isCheck").toString().equals("true")) {
                holder.isCheck.setVisibility(View.VISIBLE);
            } else {
                holder.isCheck.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView itemText;
            private TextView itemLabel;
            private ImageView isCheck;
        }
    }

    // 当前正在选择的时间：1 为开始时间，2 为结束时间
    int flag = 0;

    // 回调获取选择的时间，并处理
    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so it is shifted before formatting. No zero padding is
        // added, so month index 2 and day 5 appear as "-3-5". When flag is still 0, the picked
        // date is discarded.
        ++month;
        if (flag == 1) {
            startDateTv.setText(year + "-" + month + "-" + day);
        } else if (flag == 2) {
            endDateTv.setText(year + "-" + month + "-" + day);
        }

    }
}
