/*
 * Shows a paged list of patrol problem records fetched from a server, with one popup to filter by
 * a date range and another to filter by a three-level administrative region. onCreate binds views,
 * reads the stored user ID and the user's own region code, builds both popups, and then starts the
 * first page request and the region tree request. getProblemPageList sends the user, region code,
 * row offset, page size and date strings as JSON multipart parts, and the isLoadMore flag decides
 * whether the returned rows replace or extend the shared row list. Scrolling to the footer
 * advances the offset and sets that flag. Confirming either filter resets the offset, clears the
 * rows, installs a fresh adapter and queries again.
 */
package com.sellevik.generalmessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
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
import com.zendetor.riverchief.problemrecord.ProblemRecordSearchActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc 问题记录列表
 */
public class PatrolProblemActivity extends AppCompatActivity implements
        AbsListView.OnScrollListener, DatePickerDialog.OnDateSetListener {

    /**
     * These views are bound from activity_problem_record by ButterKnife.bind in onCreate, so they
     * are null until that call, and every other method here assumes it has run.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.search)
    ImageView search;
    /**
     * Tapping this layout toggles the date popup, and the layout is also the anchor that popup
     * drops down from.
     */
    @BindView(R.id.dateLayout)
    RelativeLayout dateLayout;
    /**
     * Works like the date layout, but toggles and anchors the region popup.
     */
    @BindView(R.id.administrativeRegionLayout)
    LinearLayout administrativeRegionLayout;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Shown in place of the list when a fresh load returns no rows, fails, or reports success as
     * false; onCreate makes a tap on it retry the request.
     */
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Replaced by a new instance each time a date or region filter is confirmed, so an older
     * adapter reference no longer drives the list.
     */
    private ProblemAdapter adapter;
    /**
     * The adapter holds this same list because setData stores the reference. It stays null until
     * the first successful response, is replaced on a fresh load, and grows in place on a
     * load-more.
     */
    private List<Map<String, Object>> data;
    /**
     * 用户ID
     */
    String userID = "";
    /**
     * 管理员行政区划
     */
    String selfAdminCode = "";
    /**
     * Form field names for the problem list request, matched by index to the values
     * getProblemPageList adds, so reordering either side sends values under the wrong names.
     */
    String[] params = {
            "userID",
            "Admin_Div_Code",
            "RowStart",
            "PageSize",
            "Start_Date",
            "End_Date"
    };
    /**
     * Only the date popup's confirm button sets these; until then both are sent as empty strings.
     */
    String startDateString = "", endDateString = "";

    /**
     * 最后可视索引
     */
    private int visibleLastIndex = 0;
    /**
     * 可视 item 数量
     */
    private int visibleItemCount;
    /**
     * 加载更多的view
     */
    private View loadMoreView;
    /**
     * The footer's text view. It starts hidden and shows a loading message once a load-more
     * begins.
     */
    private TextView loadMoreText;
    /**
     * 每次加载多少行
     */
    private int numPerPage = 50;
    /**
     * 从第几行开始加载，首次进来为 0
     */
    private int page = 0;
    /**
     * 是否加载更多
     */
    private boolean isLoadMore = false;

    //时间
    DatePickerDialog datePickerDialog;
    /**
     * One fragment tag is shared by the start and end pickers; the flag field, not the tag,
     * decides which date field receives the result.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    TextView startDateTv;
    TextView endDateTv;
    /**
     * Both popups are created in initPopWin, and onViewClicked dereferences them, so initPopWin
     * must run in onCreate before any header click can arrive.
     */
    MyPopupWindow timePopup, adminDivPop;

    /**
     * Holds the subscription of the region tree request.
     */
    CompositeSubscription compositeSubscription;

    /**
     * Grid adapters for the three region levels, created in initPopWin, filled first by
     * getAdminData and refilled later by the grid click handlers.
     */
    GridViewAdapter cityAdapter, countyAdapter, villageAdapter;
    /**
     * Top level of the parsed region tree, set in getAdminData from the response's children; the
     * city click handler searches it by code.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    /**
     * Children of the chosen city. It is reset on each city click and read again by the county
     * click handler to find villages.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    /**
     * Children of the chosen county, looked up in countyBean on each county click.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.
            ListChildrenBean> villageBean;
    /**
     * Display names that are joined, city then county then village, into the popup's selection
     * label.
     */
    String city = "", county = "", village = "";
    /**
     * Codes of the current choice at each level. An empty code means nothing is chosen or the
     * catch-all entry is chosen, and the region confirm button uses the deepest non-empty one.
     */
    String cityCode = "", countyCode = "", villageCode = "";
    /**
     * Region code sent with every problem list request. It starts as the user's own code, and for
     * a code of nine or more characters getAdminData resets it to the first nine.
     */
    String adminDivCode = "";

    /**
     * Order matters: views are bound first, stored values are read next, and the popups are built
     * before the two requests start, because getAdminData fills grid adapters that exist only
     * after initPopWin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_record);
        ButterKnife.bind(this);

        title.setText("巡查问题记录");
        // The stored person ID is sent as userID in both requests.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // The user's own region code seeds the filter for the first query. It also stays in
        // selfAdminCode, whose length later decides which region levels the user may change.
        adminDivCode = selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        compositeSubscription = new CompositeSubscription();

        //日期时间选择器
        Calendar calendar = Calendar.getInstance();
        // A single picker, opened at today's date, is reused for both the start and end fields.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);

        adapter = new ProblemAdapter(this);
        listView.setAdapter(adapter);
        // The footer occupies one list position past the last row. That is why
        // onScrollStateChanged compares against the adapter's row count itself rather than the
        // count minus one.
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadMoreText);
        // Kept hidden until a load-more starts.
        loadMoreText.setVisibility(View.GONE);
        listView.setOnScrollListener(this);//监听数据
        listView.addFooterView(loadMoreView);//最后加载 loadMoreView

        // Tapping the empty view retries with the current filters and offset.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProblemPageList();
            }
        });
        initPopWin();
        // The first page goes out with offset 0, no dates, and the user's own region code.
        getProblemPageList();
        getAdminData();
    }

    /**
     * Handles the four header clicks. A date or region click toggles its own popup and dismisses
     * the other, so at most one popup is showing afterwards.
     */
    @OnClick({R.id.administrativeRegionLayout, R.id.search, R.id.finish, R.id.dateLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.search:
                // The search screen is started without extras.
                startActivity(new Intent(this, ProblemRecordSearchActivity.class));
                break;
            case R.id.dateLayout:
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                } else {
                    timePopup.showAsDropDown(dateLayout);
                }
                adminDivPop.dismiss();
                break;
            case R.id.administrativeRegionLayout:
                if (adminDivPop.isShowing()) {
                    adminDivPop.dismiss();
                } else {
                    adminDivPop.showAsDropDown(administrativeRegionLayout);
                }
                timePopup.dismiss();
                break;
        }
    }

    /**
     * 通过接口传递的参数，获取相应参数库表中的数据
     */
    public void getProblemPageList() {
        // A loading dialog is shown for every page request, load-mores included, and both the
        // success and error callbacks dismiss it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Each value becomes a JSON part named by params at the same index. For example, index 2
        // is sent as RowStart carrying the current offset.
        List<Map<String, Object>> files = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        list.add(userID);
        list.add(adminDivCode);
        list.add(page);
        list.add(numPerPage);
        list.add(startDateString);
        list.add(endDateString);
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        // RetrofitUtil turns these part descriptions into the multipart parts of the request.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        // The request runs on the IO scheduler and its results arrive on the main thread, which
        // the callbacks need because they touch views. The stored token is passed along with the
        // parts.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProblemPageList((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(PatrolProblemActivity.this, "数据请求失败:" + e.toString());
                        // A failed load-more moves the offset back by one page and keeps the rows
                        // already shown, so the next scroll to the bottom asks for the same rows
                        // again. For example, an offset of 100 returns to 50.
                        if (isLoadMore) {
                            isLoadMore = false;
                            page -= numPerPage;
                            return;
                        }
                        // A failed fresh load hides the list and shows the retry view.
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Rows are read only when the body's success flag is true. Otherwise the
                        // list is hidden and the body's errorMsg is shown.
                        if (jsonObject.getBoolean("success")) {
                            // A fresh load replaces the shared list outright, so rows from an
                            // earlier filter never mix with the new ones.
                            if (!isLoadMore) {
                                List<Map<String, Object>> maps = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                data = maps;
                                adapter.setData(data);
                                // An empty first page swaps the list for the tappable empty view.
                                if (data.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The flag is cleared before parsing so that a later scroll can
                                // trigger another page.
                                isLoadMore = false;
                                List<Map<String, Object>> maps = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                // An empty or missing page only shows a toast. The offset is not
                                // moved back here, so another scroll to the bottom requests the
                                // following offset.
                                if (maps == null || maps.size() == 0) {
                                    ToastUtil.show(PatrolProblemActivity.this, "没有更多数据了");
                                } else {
                                    // Rows are appended to the list the adapter already holds;
                                    // setData is called with that same list only so that it
                                    // triggers notifyDataSetChanged.
                                    data.addAll(maps);
                                    adapter.setData(data);
                                    Log.e("size", data.size() + "");
                                }
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ToastUtil.show(PatrolProblemActivity.this, "数据请求失败:" + jsonObject.getString("errorMsg"));
                        }
                    }
                });
    }

    /**
     * Binds each row map from the server to a row view. It keeps the list reference it is given,
     * so changes the activity makes to data appear after the next notify.
     */
    private class ProblemAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> data;
        /**
         * The stored file URL prefix is read once, at construction, and is put in front of each
         * row's Relative_URL.
         */
        String fileUrlPrefix = "";

        public ProblemAdapter(Context context) {
            mContext = context;
            fileUrlPrefix = (String) WYObject.getObject(context, AppConfig.FileUrlPrefix);
        }

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData has been called, which covers the time before the
            // first response.
            return (null == data ? 0 : data.size());
        }

        @Override
        public Map<String, Object> getItem(int i) {
            return (null == data ? null : data.get(i));
        }

        @Override
        public long getItemId(int i) {
            // A row's position doubles as its ID.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            final Map<String, Object> map = data.get(i);
            // Child views are looked up once per inflated row and cached in the view's tag, and
            // recycled rows reuse the cached holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_problem_record_lv, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.problemImage);

                viewHolder.problemDesc = (TextView) view.findViewById(R.id.problemDesc);
                viewHolder.problemTime = (TextView) view.findViewById(R.id.problemTime);
                viewHolder.problemSource = (TextView) view.findViewById(R.id.problemSource);
                viewHolder.problemStatus = (TextView) view.findViewById(R.id.problemStatus);
                viewHolder.check = (Button) view.findViewById(R.id.check);
                viewHolder.riverName = (TextView) view.findViewById(R.id.riverName);
                viewHolder.reporterName = (TextView) view.findViewById(R.id.reporterName);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Missing fields fall back to empty text or a fixed placeholder, so a row with none of
            // these keys still binds.
            viewHolder.reporterName.setText(map.get("Reporter_Contact") == null ? "" : map.get("Reporter_Contact").toString());
            viewHolder.riverName.setText(map.get("River_Name") == null ? "" : map.get("River_Name").toString());
            String img_url = (map.get("Relative_URL") == null ? "" : map.get("Relative_URL").toString());
            // A row with no image path shows the default image directly. With a path, Glide loads
            // prefix plus path and shows the same default image on error.
            if (!img_url.equals("")) {
                Glide.with(mContext).load(fileUrlPrefix + img_url).error(R.mipmap.ic_mytask_bg).crossFade().into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.ic_mytask_bg);
            }
            // A description that is missing or empty gets placeholder text, and a missing
            // Report_Time gets a placeholder of its own.
            viewHolder.problemDesc.setText((map.get("Description") == null || map.get("Description").toString().equals("")) ? "问题描述信息为空" : map.get("Description").toString());
            viewHolder.problemTime.setText(map.get("Report_Time") == null ? "无时间信息" : map.get("Report_Time").toString());
            // An empty status shows a fixed label. The status text is matched exactly against two
            // known values, empty is a third case, and anything else gets the in-progress style.
            // Each branch sets both the colour and the background, so a recycled row never keeps
            // the previous row's styling.
            String status = map.get("Problem_Status_Name") == null ? "" : map.get("Problem_Status_Name").toString();
            if (status.equals("")) {
                viewHolder.problemStatus.setText("未知");
            } else {
                viewHolder.problemStatus.setText(status);
            }
            if (status.equals("未处理")) {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#FF7200"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unfinish);
            } else if (status.equals("已解决")) {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#42578e"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_finished);
            } else if (status.equals("")) {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#FF0000"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unknown);
            } else {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#28BEA4"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
            }
            // The type name is tested for three characters in a fixed order, and the first one
            // found wins. A name holding two of them takes the earlier branch's badge, and a
            // missing name or one with none of them gets a fourth badge.
            String problemSource = map.get("Problem_Type_Name") == null ? "" : map.get("Problem_Type_Name").toString();
            if (problemSource.contains("巡")) {
                viewHolder.problemSource.setText("巡");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#2F6AB8"));
            } else if (problemSource.contains("督")) {
                viewHolder.problemSource.setText("督");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#FF7200"));
            } else if (problemSource.contains("投")) {
                viewHolder.problemSource.setText("投");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#28BEA4"));
            } else {
                viewHolder.problemSource.setText("无");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#5528BEA4"));
            }

            // The listener is set on every bind and captures this row's map, so a recycled view
            // opens the row it currently shows. The detail screen receives the row's Problem_ID as
            // a string extra.
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PatrolProblemActivity.this, PatrolProblemDetailActivity.class);
                    intent.putExtra("problemID", map.get("Problem_ID").toString());
                    startActivity(intent);
                }
            });

            return view;
        }


        /**
         * Holds the cached child views of one row.
         */
        private class ViewHolder {
            private ImageView imageView;
            private TextView problemDesc;
            private TextView problemTime;
            private TextView problemSource;
            private TextView problemStatus;
            private Button check;
            private TextView riverName;
            private TextView reporterName;
        }
    }

    /**
     * Starts a load-more when scrolling stops with the footer as the last visible position. For
     * example, with 50 rows the footer sits at position 50, so stopping with positions 42 to 50
     * visible gives visibleLastIndex 50 and triggers a request.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;//数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;//加上底部的 loadMoreView 项。
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("正在加载中...");
            // page is a row offset, not a page number, so it advances by the page size. For
            // example, the first request sends RowStart 0, and after two scroll-to-bottom loads it
            // sends 100.
            page += numPerPage;
            // The flag is set before the request so that onNext appends instead of replacing and
            // onError knows to move the offset back.
            isLoadMore = true;
            getProblemPageList();
        }
    }

    /**
     * Stores the index of the last visible position, footer included, for onScrollStateChanged to
     * compare against.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Says which date field the picker result belongs to: 1 for start and 2 for end. It stays 0
     * until a field is tapped, and while it is 0 a result is written nowhere.
     */
    int flag = 0;

    /**
     * The picker's month is zero-based, so one is added. The parts are joined without
     * zero-padding, so year Y, month index 0 and day 5 give Y-1-5, the same text the confirm
     * button reads back later.
     */
    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int day) {
        int trueMonth = month + 1;
        if (flag == 1) {
            startDateTv.setText(year + "-" + trueMonth + "-" + day);
        } else if (flag == 2) {
            endDateTv.setText(year + "-" + trueMonth + "-" + day);
        }
    }

    /**
     * Builds both popups and wires every control inside them. It runs once from onCreate, and the
     * grid adapters it creates are the ones getAdminData fills later.
     */
    private void initPopWin() {
        timePopup = new MyPopupWindow(dateLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adminDivPop = new MyPopupWindow(administrativeRegionLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View timeSelectView = LayoutInflater.from(this).inflate(R.layout.view_date_dialog, null);
        View adminSelectView = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);
        timePopup.setContentView(timeSelectView);
        adminDivPop.setContentView(adminSelectView);

        final TextView selectedTv = (TextView) adminSelectView.findViewById(R.id.selectedTv);
        final MyGridView cityView = (MyGridView) adminSelectView.findViewById(R.id.cityView);
        final MyGridView countyView = (MyGridView) adminSelectView.findViewById(R.id.countyView);
        final MyGridView villageView = (MyGridView) adminSelectView.findViewById(R.id.villageView);
        Button confirmBtn = (Button) adminSelectView.findViewById(R.id.confirmBtn);
        // All three region grids lay out in three columns.
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);
        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);
        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);

        startDateTv = (TextView) timeSelectView.findViewById(R.id.dialogStartDate);
        endDateTv = (TextView) timeSelectView.findViewById(R.id.dialogEndDate);
        Button dateConfirmBtn = (Button) timeSelectView.findViewById(R.id.submitBtn);
        Button dateCancelBtn = (Button) timeSelectView.findViewById(R.id.cancelBtn);
        // Tapping either date field records in flag which field is being set, then opens the
        // shared picker.
        startDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 1;
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        endDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 2;
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        //确定按钮，条件查询
        dateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dates must be present before the range is checked.
                if (endDateTv.getText().toString().equals("") || startDateTv.getText().toString().equals("")) {
                    ToastUtil.show(PatrolProblemActivity.this, "请选择开始或结束时间");
                } else {
                    startDateString = startDateTv.getText().toString();
                    endDateString = endDateTv.getText().toString();
                    // Both texts are converted to timestamps for the comparison. Equal values are
                    // rejected along with a later start, so the start must convert to an earlier
                    // timestamp than the end.
                    long startTime = DateUtils.dateToStamp(startDateString);
                    long endTime = DateUtils.dateToStamp(endDateString);
                    if (startTime >= endTime) {
                        ToastUtil.show(PatrolProblemActivity.this, "开始时间不能大于结束时间");
                    } else {
                        // A new query restarts at offset 0, empties the shared row list and
                        // installs a fresh adapter before requesting, so the old rows vanish right
                        // away instead of only after the response.
                        page = 0;
                        if (data != null) {
                            data.clear();
                        }
                        timePopup.dismiss();
                        adapter = new ProblemAdapter(PatrolProblemActivity.this);
                        listView.setAdapter(adapter);
                        getProblemPageList();
                    }
                }
            }
        });
        //重置
        dateCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only clears the two fields and closes the popup. The date strings already
                // in use stay in effect until the next confirm.
                startDateTv.setText("");
                endDateTv.setText("");
                timePopup.dismiss();
            }
        });

        // Users whose own code has four or more characters cannot change the city, so the handler
        // returns at once. Otherwise every item's status is set to false and the tapped one to
        // true, the lower-level codes are cleared, the county grid is rebuilt with a catch-all
        // entry first, and the village grid is emptied.
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (selfAdminCode.length() >= 4) return;
                int size = cityView.getCount();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> map = (Map<String, Object>) adapterView.getItemAtPosition(i);
                    map.put("status", "false");
                }
                Map<String, String> mapChecked = (Map<String, String>) adapterView.getItemAtPosition(position);
                mapChecked.put("status", "true");
                city = mapChecked.get("name");
                cityCode = mapChecked.get("code");
                countyCode = "";
                villageCode = "";
                selectedTv.setText(mapChecked.get("name"));
                cityAdapter.notifyDataSetChanged();
                List<Map<String, String>> countys = new ArrayList<>();
                Map<String, String> countymap = new HashMap<>();
                countymap.put("name", "全部");
                countymap.put("code", "");
                countys.add(countymap);
                countyBean = new ArrayList<>();
                // When the tapped code is not among the top-level children, countyBean stays an
                // empty list and the county grid shows only the catch-all entry.
                for (int i = 0; i < cityListBean.size(); i++) {
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(mapChecked.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }

                for (int i = 0; i < countyBean.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                    countys.add(map);
                }
                countyAdapter.setData(countys);
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });
        // Locked when the user's own code has six or more characters. Otherwise it marks the
        // tapped county, clears the village code, and offers that county's villages after a
        // catch-all entry.
        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (selfAdminCode.length() >= 6) return;
                int size = countyView.getCount();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> map = (Map<String, Object>) adapterView.getItemAtPosition(i);
                    map.put("status", "false");
                }
                Map<String, String> mapChecked = (Map<String, String>) adapterView.getItemAtPosition(position);
                mapChecked.put("status", "true");
                county = mapChecked.get("name");
                countyCode = mapChecked.get("code");
                villageCode = "";
                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();
                villageBean = new ArrayList<>();
                for (int i = 0; i < countyBean.size(); i++) {
                    if (countyBean.get(i).getAdmin_Div_Code().equals(mapChecked.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }
                List<Map<String, String>> villages = new ArrayList<>();
                Map<String, String> villagemap = new HashMap<>();
                villagemap.put("name", "全部");
                villagemap.put("code", "");
                villages.add(villagemap);
                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", villageBean.get(i).getAdmin_Div_Name());
                    map.put("code", villageBean.get(i).getAdmin_Div_Code());
                    villages.add(map);
                }
                villageAdapter.setData(villages);
            }
        });
        // Locked when the user's own code has nine or more characters. It only records the chosen
        // village and updates the label; no grid below it is rebuilt.
        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (selfAdminCode.length() >= 9) return;
                int size = villageView.getCount();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> map = (Map<String, Object>) adapterView.getItemAtPosition(i);
                    map.put("status", "false");
                }
                Map<String, String> mapChecked = (Map<String, String>) adapterView.getItemAtPosition(position);
                mapChecked.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                village = mapChecked.get("name");
                villageCode = mapChecked.get("code");
                selectedTv.setText(city + county + village);
            }
        });

        // Uses the deepest level that has a non-empty code, so picking the catch-all at any level
        // sends the level above it, and with no city code at all a fixed code is sent. For
        // example, cityCode 1234, countyCode 123456 and an empty villageCode send 123456.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminDivPop.dismiss();
                if (cityCode.equals("")) {
                    adminDivCode = "33";
                } else if (!cityCode.equals("") && countyCode.equals("")) {
                    adminDivCode = cityCode;
                } else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals("")) {
                    adminDivCode = countyCode;
                } else {
                    adminDivCode = villageCode;
                }
                // Resets the offset, rows and adapter in the same way as the date confirm button
                // before querying again.
                page = 0;
                if (data != null) {
                    data.clear();
                }
                adapter = new ProblemAdapter(PatrolProblemActivity.this);
                listView.setAdapter(adapter);
                getProblemPageList();
                Log.e("选择的河道级别", "选择的政区编号" + adminDivCode);
            }
        });
    }

    /**
     * 根据管理员的行政区划信息加载行政区划列表
     */
    private void getAdminData() {
        // Requests the region tree for the stored user with a single userID part, then fills the
        // grids according to how many characters selfAdminCode has.
        List<Map<String, Object>> paramsMap = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        paramsMap.add(map);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(paramsMap);
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getAdminDivisionsTreeLevelSource((String) WYObject.getObject(PatrolProblemActivity.this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(PatrolProblemActivity.this, "获取政区数据失败，请稍后重试");
                        Log.e("error message", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        List<Map<String, String>> mapList = new ArrayList<>();
                        if (jsonObject.getBoolean("success")) {
                            Map<String, String> map1;
                            // The whole body is parsed into AdministrativeRegionBean, and the
                            // children of its message become the top-level list.
                            AdministrativeRegionBean administrativeRegionBean = JSON.parseObject(jsonObject + "", AdministrativeRegionBean.class);
                            cityListBean = administrativeRegionBean.getMessage().getListChildren();
                            // With fewer than four characters, the whole top level is offered,
                            // headed by the root region itself, and nothing is preselected.
                            if (selfAdminCode.length() < 4) {
                                map1 = new HashMap<>();
                                map1.put("name", administrativeRegionBean.getMessage().getAdmin_Div_Name());
                                map1.put("code", administrativeRegionBean.getMessage().getAdmin_Div_Code());
                                mapList.add(map1);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                    map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                    mapList.add(map);
                                }
                                cityAdapter.setData(mapList);
                            } else if (selfAdminCode.length() >= 4 && selfAdminCode.length() < 6) {
                                String code = selfAdminCode.substring(0, 4);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    if (cityListBean.get(i).getAdmin_Div_Code().equals(code)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                        map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                        map.put("status", "true");
                                        city = cityListBean.get(i).getAdmin_Div_Name();
                                        cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(i).getListChildren();
                                        mapList.add(map);
                                        break;
                                    }
                                }
                                cityAdapter.setData(mapList);

                                mapList = new ArrayList<>();
                                map1 = new HashMap<>();
                                map1.put("name", "全部");
                                map1.put("code", "");
                                mapList.add(map1);
                                for (int i = 0; i < countyBean.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                                    mapList.add(map);
                                }
                                countyAdapter.setData(mapList);
                            } else if (selfAdminCode.length() >= 6 && selfAdminCode.length() < 9) {
                                String code = selfAdminCode.substring(0, 4);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    if (cityListBean.get(i).getAdmin_Div_Code().equals(code)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                        map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                        map.put("status", "true");
                                        city = cityListBean.get(i).getAdmin_Div_Name();
                                        cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(i).getListChildren();
                                        mapList.add(map);
                                        break;
                                    }
                                }
                                cityAdapter.setData(mapList);

                                String countyCodes = selfAdminCode.substring(0, 6);
                                mapList = new ArrayList<>();
                                for (int i = 0; i < countyBean.size(); i++) {
                                    if (countyBean.get(i).getAdmin_Div_Code().equals(countyCodes)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", countyBean.get(i).getAdmin_Div_Name());
                                        map.put("code", countyBean.get(i).getAdmin_Div_Code());
                                        county = countyBean.get(i).getAdmin_Div_Name();
                                        countyCode = countyBean.get(i).getAdmin_Div_Code();
                                        map.put("status", "true");
                                        villageBean = countyBean.get(i).getListChildren();
                                        mapList.add(map);
                                        break;
                                    }
                                }
                                countyAdapter.setData(mapList);

                                mapList = new ArrayList<>();
                                map1 = new HashMap<>();
                                map1.put("name", "全部");
                                map1.put("code", "");
                                mapList.add(map1);
                                for (int i = 0; i < villageBean.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", villageBean.get(i).getAdmin_Div_Name());
                                    map.put("code", villageBean.get(i).getAdmin_Div_Code());
                                    mapList.add(map);
                                }
                                villageAdapter.setData(mapList);
                            } else if (selfAdminCode.length() >= 9) {
                                String code = selfAdminCode.substring(0, 4);
                                for (int i = 0; i < cityListBean.size(); i++) {
                                    if (cityListBean.get(i).getAdmin_Div_Code().equals(code)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("code", cityListBean.get(i).getAdmin_Div_Code());
                                        map.put("name", cityListBean.get(i).getAdmin_Div_Name());
                                        map.put("status", "true");
                                        city = cityListBean.get(i).getAdmin_Div_Name();
                                        cityCode = cityListBean.get(i).getAdmin_Div_Code();
                                        countyBean = cityListBean.get(i).getListChildren();
                                        mapList.add(map);
                                        break;
                                    }
                                }
                                cityAdapter.setData(mapList);

                                String countyAndVillage = selfAdminCode.substring(0, 6);
                                mapList = new ArrayList<>();
                                for (int i = 0; i < countyBean.size(); i++) {
                                    if (countyBean.get(i).getAdmin_Div_Code().equals(countyAndVillage)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", countyBean.get(i).getAdmin_Div_Name());
                                        map.put("code", countyBean.get(i).getAdmin_Div_Code());
                                        map.put("status", "true");
                                        county = countyBean.get(i).getAdmin_Div_Name();
                                        countyCode = countyBean.get(i).getAdmin_Div_Code();
                                        villageBean = countyBean.get(i).getListChildren();
                                        mapList.add(map);
                                        break;
                                    }
                                }
                                countyAdapter.setData(mapList);

                                countyAndVillage = selfAdminCode.substring(0, 9);
                                mapList = new ArrayList<>();
                                for (int i = 0; i < villageBean.size(); i++) {
                                    if (villageBean.get(i).getAdmin_Div_Code().equals(countyAndVillage)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", villageBean.get(i).getAdmin_Div_Name());
                                        map.put("code", villageBean.get(i).getAdmin_Div_Code());
                                        map.put("status", "true");
                                        village = villageBean.get(i).getAdmin_Div_Name();
                                        villageCode = villageBean.get(i).getAdmin_Div_Code();
                                        mapList.add(map);
                                        break;
                                    }
                                }
                                villageAdapter.setData(mapList);
                                // The query filter becomes the first nine characters. The first
                                // page request, which onCreate sent before this request, used the
                                // full code.
                                adminDivCode = countyAndVillage;
                            }
                        } else {
                            // When the body's success flag is false, the body's message is shown
                            // and the grids are left as they are.
                            ToastUtil.show(PatrolProblemActivity.this, "获取政区数据失败：" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // The subscription is added to compositeSubscription.
        compositeSubscription.add(subscription);
    }
}
