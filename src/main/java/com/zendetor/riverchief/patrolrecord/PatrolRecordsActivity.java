/*
 * Shows the patrol records of one river for a window that starts on the first day of the current
 * month, and opens a detail screen when a record is tapped. The river ID and name come from the
 * launching intent and are reused for the title, the request and the search screen. onCreate binds
 * the views, wires the adapter and then calls getRiverPatrolList. That method shows a loading
 * dialog and posts the user ID, river ID and both date bounds with the saved token. On the main
 * thread it then fills the list or shows the empty view, and tapping the empty view runs the
 * request again.
 */
package com.zendetor.riverchief.patrolrecord;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.patrolrecord.adapter.PatrolRecordListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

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

public class PatrolRecordsActivity extends AppCompatActivity {

    /**
     * ButterKnife fills these fields during the bind call in onCreate, so they stay null until
     * then and nothing may use them earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.messageText)
    TextView messageText;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.patrolRecordList)
    RecyclerView patrolRecordList;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.refresh)
    TextView refresh;
    @BindView(R.id.finish)
    ImageView finish;

    private PatrolRecordListAdapter adapter;
    private View loadMoreView;
    private TextView loadMoreText;
    /**
     * Both are read from the intent extras; if an extra is absent the value is null, and string
     * concatenation then shows the title as "null-巡查记录".
     */
    private String riverName, riverID;
    /**
     * Holds the rows from the last successful response; each success replaces it wholesale rather
     * than appending.
     */
    private List<Map<String, Object>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record);
        // Must run right after setContentView and before any bound view is touched below.
        ButterKnife.bind(this);

        //获取参数
        riverID = getIntent().getStringExtra("riverID");
        riverName = getIntent().getStringExtra("riverName");

        //初始化标题
        title.setText(riverName + "-巡查记录");
        // Uses the same two helpers as the request, so the header text always matches the date
        // range sent to the server.
        messageText.setText("当前显示" + getCurrentMonthPreview() + "~" + getCurrentMonthBack() + "的问题记录");
        //初始化巡查记录列表
        adapter = new PatrolRecordListAdapter();
        patrolRecordList.setAdapter(adapter);
        patrolRecordList.setLayoutManager(new LinearLayoutManager(this));
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
        loadMoreText = loadMoreView.findViewById(R.id.loadMoreText);
        loadMoreText.setVisibility(View.GONE);
        adapter.setItemsOnClickListener(new PatrolRecordListAdapter.OnItemClickListener() {
            @Override
            public void onClick(Map<String, Object> map) {
                // A missing Upload_Key or Admin_Div_Code becomes an empty string; a non-empty
                // division code is cut to its first four characters.
                String upload_key = map.get("Upload_Key") == null ? "" : map.get("Upload_Key").toString();
                upload_key = upload_key == null || upload_key.equals("") ? "" : upload_key;
                String admin_div_code = map.get("Admin_Div_Code") == null ? "" : map.get("Admin_Div_Code").toString();
                admin_div_code = admin_div_code == null || admin_div_code.equals("") ? "" : admin_div_code.substring(0, 4);
                Log.e("error", admin_div_code);
                Log.e("error", upload_key);
                Intent intent = new Intent(PatrolRecordsActivity.this, RecordDetailActivity.class);
                // Patrol_ID is read without a null check, so every row must carry it.
                intent.putExtra("patrolID", map.get("Patrol_ID").toString());
                intent.putExtra("riverName", riverName);
                // The date part is the Start_Time text up to its first space, e.g. the date
                // portion of a "date time" value; a missing start time becomes a placeholder.
                intent.putExtra("time", map.get("Start_Time") == null ? "无开始时间" : map.get("Start_Time").toString().substring(0, map.get("Start_Time").toString().indexOf(" ")));
                intent.putExtra("start_time", map.get("Start_Time") == null ? "无" : map.get("Start_Time").toString());
                intent.putExtra("end_time", map.get("End_Time") == null ? "无" : map.get("End_Time").toString());
                intent.putExtra("person_name", map.get("Person_Name") == null ? "无" : map.get("Person_Name").toString());
                intent.putExtra("patrol_length", map.get("Length") == null ? "0.0" : map.get("Length").toString());
                // Both branches pass the same key and code; isWebView is true only when both are
                // non-empty.
                if(upload_key.equals("") || admin_div_code.equals("")){
                    intent.putExtra("upload_key", upload_key);
                    intent.putExtra("admin_div_code", admin_div_code);
                    intent.putExtra("isWebView", false);
                }else{
                    intent.putExtra("upload_key", upload_key);
                    intent.putExtra("admin_div_code", admin_div_code);
                    intent.putExtra("isWebView", true);
                }

                startActivity(intent);
            }
        });

        //初始化列表
        getRiverPatrolList();
    }

    @OnClick({R.id.finish, R.id.search, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(this, RecordSearchActivity.class);
                intent.putExtra("riverID", riverID);
                intent.putExtra("riverName", riverName);
                startActivity(intent);
                break;
            // The empty view doubles as a retry button and reruns the same request.
            case R.id.emptyView:
                getRiverPatrolList();
                break;
        }
    }

    public void getRiverPatrolList() {
        // The dialog opens before the request, and both onNext and onError dismiss it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> inputs = new ArrayList<>();
        // Each map describes one multipart part by FileType, FileName and FileBody, and
        // RetrofitUtil converts the list into parts.
        Map<String, Object> userID = new HashMap<>();
        userID.put("FileType", "json");
        userID.put("FileName", "userID");
        userID.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        Map<String, Object> River_ID = new HashMap<>();
        River_ID.put("FileType", "json");
        River_ID.put("FileName", "River_ID");
        River_ID.put("FileBody", riverID);
        Map<String, Object> Start_Date = new HashMap<>();
        Start_Date.put("FileType", "json");
        Start_Date.put("FileName", "Start_Date");
        Start_Date.put("FileBody", getCurrentMonthPreview());
        Map<String, Object> End_Date = new HashMap<>();
        End_Date.put("FileType", "json");
        End_Date.put("FileName", "End_Date");
        End_Date.put("FileBody", getCurrentMonthBack());
        Map<String, Object> has_Problem = new HashMap<>();
        has_Problem.put("FileType", "json");
        has_Problem.put("FileName", "has_Problem");
        has_Problem.put("FileBody", "");
        Map<String, Object> RowStart = new HashMap<>();
        RowStart.put("FileType", "json");
        RowStart.put("FileName", "RowStart");
        RowStart.put("FileBody", 0);
        Map<String, Object> PageSize = new HashMap<>();
        PageSize.put("FileType", "json");
        PageSize.put("FileName", "PageSize");
        PageSize.put("FileBody", 100);
        inputs.add(userID);
        inputs.add(River_ID);
        inputs.add(Start_Date);
        inputs.add(End_Date);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(inputs);
        // The saved token goes as the first argument; the call runs on the IO scheduler, and
        // results come back on the main thread because the callbacks change views.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverPatrolList((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // On a network or parsing failure the list is hidden and the
                                   // empty view is shown, so the user can tap to retry.
                                   RXFragUtil.dismissDialog(getSupportFragmentManager());
                                   Log.e("Error", e.toString());
                                   ToastUtil.show(PatrolRecordsActivity.this, "数据请求失败:" + e.toString());
                                   emptyView.setVisibility(View.VISIBLE);
                                   patrolRecordList.setVisibility(View.GONE);
                               }

                               @Override
                               public void onNext(JSONObject jsonObject) {
                                   RXFragUtil.dismissDialog(getSupportFragmentManager());
                                   // The server's success flag, not the HTTP result, decides which
                                   // branch runs.
                                   if (jsonObject.getBoolean("success")) {
                                       // The rows array is serialized back to a JSON string and
                                       // parsed into a list of maps, the shape the adapter and the
                                       // click handler read by key.
                                       data = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                                       // The data is swapped in before the visibility switch, so
                                       // an empty result also clears old rows from the adapter.
                                       adapter.swapData(data);
                                       if (data.size() == 0) {
                                           emptyView.setVisibility(View.VISIBLE);
                                           patrolRecordList.setVisibility(View.GONE);
                                       } else {
                                           emptyView.setVisibility(View.GONE);
                                           patrolRecordList.setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       // When success is false, the server's errorMsg is shown and
                                       // the empty view takes the list's place.
                                       emptyView.setVisibility(View.VISIBLE);
                                       patrolRecordList.setVisibility(View.GONE);
                                       ToastUtil.show(PatrolRecordsActivity.this, "数据请求失败:" + jsonObject.getString("errorMsg"));
                                   }
                               }
                           }
                );
    }

    //获取当前月第一天：
    private String getCurrentMonthPreview() {
        // The pattern yyyy-MM-dd gives strings such as a four-digit year, two-digit month and
        // two-digit day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day_of_month = c.get(Calendar.DAY_OF_MONTH);
        int day_of_year = c.get(Calendar.DAY_OF_YEAR);

        // Steps back to the month's first day. For the 15th at day-of-year 74, minus_days is 14,
        // so the day-of-year becomes 60, the first of that month.
        int minus_days = day_of_month - 1;
        day_of_year -= minus_days;
        c.set(Calendar.DAY_OF_YEAR, day_of_year);
        Date startDate = c.getTime();//获取时间


        day_of_year = c.get(Calendar.DAY_OF_YEAR);
        // Adds 29 days to the first day; from day 60 this gives day 89, the 30th of the same
        // month. For a month shorter than 30 days the result falls in the next month.
        int add_days = 29;
        day_of_year += add_days;
        c.set(Calendar.DAY_OF_YEAR, day_of_year);
        Date endDate = c.getTime();

        String ss = format.format(startDate);
        String se = format.format(endDate);

        // Only the start string is returned; the end computed here is not used by this method.
        return ss;
    }

    //获取当前月第一天之后第29天
    private String getCurrentMonthBack() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day_of_month = c.get(Calendar.DAY_OF_MONTH);
        int day_of_year = c.get(Calendar.DAY_OF_YEAR);

        // Same first-of-month step as in getCurrentMonthPreview, so the two methods stay
        // consistent when called close together.
        int minus_days = day_of_month - 1;
        day_of_year -= minus_days;
        c.set(Calendar.DAY_OF_YEAR, day_of_year);
        Date startDate = c.getTime();//获取时间


        day_of_year = c.get(Calendar.DAY_OF_YEAR);
        int add_days = 29;
        // The end is always 29 days after the first, so the range spans 30 calendar days including
        // both ends.
        day_of_year += add_days;
        c.set(Calendar.DAY_OF_YEAR, day_of_year);


        Date endDate = c.getTime();

        String ss = format.format(startDate);
        String se = format.format(endDate);

        // Returns the end string, which is sent as End_Date and shown after the "~" in the header.
        return se;
    }
}
