/*
 * Lists the rivers a user patrols and lets the user start, resume or restart a local patrol record
 * for each one before opening ChiefPatrolActivity. River rows come from the server into a DBFlow
 * table, and the list is always drawn from that table rather than from the network reply. On
 * creation the screen checks GPS and location permission and loads the patrol-cycle text. It then
 * either refreshes from the network or shows the stored rows. A refresh saves rivers and lookup
 * lists, redraws, then asks the server which local record codes it already holds and deletes those
 * records. A record at least three days old can be uploaded, photos first and then the record
 * itself, after which a new record is opened for the same river.
 */
package com.zendetor.riverchief.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.db.AppDatabase;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.HandleFile;
import com.zendetor.riverchief.db.HandleFile_Table;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.PatrolRecord_Table;
import com.zendetor.riverchief.db.PatrolTrail;
import com.zendetor.riverchief.db.ProblemHandle;
import com.zendetor.riverchief.db.RiverInfo;
import com.zendetor.riverchief.db.RiverInfo_Table;
import com.zendetor.riverchief.db.UploadDataBean;
import com.zendetor.riverchief.db.UploadFile;
import com.zendetor.riverchief.db.UploadFile_Table;
import com.zendetor.riverchief.db.UploadPatrolTrail;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFileUtil;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shared state: the ButterKnife-bound views, the one adapter, the loading dialog and the user id.
 * The bound view fields stay null until ButterKnife.bind runs in onCreate, so nothing may use them
 * before that call.
 */
public class ModifyPatrolRiversActivity extends AppCompatActivity {
    /**
     * One adapter instance for the whole screen. Every reload path passes it a fresh query result
     * through setData instead of creating a new adapter, so the ListView keeps the same adapter.
     */
    private RiverAdapter riverAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.riverListView)
    ListView riverListView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.refreshCache)
    ImageView refreshCache;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.patrolDurtionText)
    TextView patrolDurtionText;
    /**
     * Loading dialog built once in onCreate. getRiverPatrolInfos shows it, and it is dismissed
     * either inside checkExistPatrolID or by the fetch's onError. Several methods declare a local
     * variable named dialog that hides this field inside their bodies.
     */
    Dialog dialog;
    /**
     * Person id read in onCreate before getPatraolCycle sends it. The other requests read the same
     * AppConfig.PERSONID key again instead of using this field.
     */
    private String userId;

    /**
     * Order matters here. ButterKnife.bind must follow setContentView so that patrolDurtionText
     * exists when the cached text is written. The loading dialog must be built before either load
     * branch below, because getRiverPatrolInfos calls dialog.show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_rivers);
        ButterKnife.bind(this);
        //获取巡查周期说明
        String patrolCycleName= (String) WYObject.getObject(this,AppConfig.PATROL_CYCLE);
        // A description cached by an earlier successful getPatraolCycle is shown at once. The
        // built-in text is used only when nothing is stored or the stored value is an empty
        // string; the network reply may replace it a moment later.
        if (patrolCycleName!=null&&!patrolCycleName.equals("")){
            patrolDurtionText.setText(patrolCycleName);
        }else {
            patrolDurtionText.setText("巡查周期：村级1号开始，7天一次，镇级10天一次，县级半个月一次");
        }

        //刷新加载框
        View rootView = View.inflate(ModifyPatrolRiversActivity.this, R.layout.my_loading, null);
        // Transparent-style dialog that wraps the my_loading layout and sizes itself to its
        // content. It is not cancelable, so a back press cannot hide it while a refresh or the
        // record check that follows it is still running.
        dialog = new Dialog(ModifyPatrolRiversActivity.this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog高度为自适应
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog宽度为自适应
        window.setAttributes(params);
        dialog.setCancelable(false);
        dialog.setContentView(rootView);

        //检查 定位 权限和GPS开启情况
        isGpsAvailable();
        // isGpsAvailable runs before the list loads. When GPS is off it only shows a prompt, so
        // the permission check and the start of location updates happen later through
        // onActivityResult. userId is read before getPatraolCycle because that request sends it.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        //获取巡查周期
        getPatraolCycle();
        title.setText("巡查管理");

        // The refresh icon asks for confirmation before calling getRiverPatrolInfos. The delete
        // icon asks before wiping local records. The finish icon only closes the screen.
        refreshCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshCacheDialog();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteCacheDialog();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is created and attached before the load branches below, because both
        // branches and the emptyView click call riverAdapter.setData.
        riverAdapter = new RiverAdapter(this);
        riverListView.setAdapter(riverAdapter);
        // Tapping the empty placeholder repeats the startup choice. With a connection it runs a
        // network refresh; without one it shows a toast and redraws from the stored RiverInfo
        // rows, so it stays empty if the table is empty.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.hasNetConnection(ModifyPatrolRiversActivity.this)) {
                    getRiverPatrolInfos();
                } else {
                    ToastUtil.show(ModifyPatrolRiversActivity.this, "当前没有网络连接,从本地读取数据");
                    List<RiverInfo> data = new Select().from(RiverInfo.class).queryList();
                    if (data == null || data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        riverListView.setVisibility(View.GONE);
                    } else {
                        riverAdapter.setData(data);
                        emptyView.setVisibility(View.GONE);
                        riverListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Startup load. With a connection the list is filled later by getRiverPatrolInfos's
        // onCompleted. Without one the stored rows are shown at once. In both cases onResume,
        // which follows onCreate, reads the table again.
        if (NetWorkUtil.hasNetConnection(ModifyPatrolRiversActivity.this)) {
            getRiverPatrolInfos();
        } else {
            ToastUtil.show(ModifyPatrolRiversActivity.this, "当前没有网络连接,从本地读取数据");
            List<RiverInfo> data = new Select().from(RiverInfo.class).queryList();
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                riverListView.setVisibility(View.GONE);
            } else {
                riverAdapter.setData(data);
                emptyView.setVisibility(View.GONE);
                riverListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the cycle description for the token and userId. Errors and unsuccessful replies are
     * ignored, so the cached or built-in text stays on screen. A non-empty message replaces the
     * label and is stored under AppConfig.PATROL_CYCLE, the key onCreate reads on its next run.
     */
    private void getPatraolCycle() {
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getPatrolCycleDescribe((String) WYObject.getObject(this, AppConfig.TOKEN), userId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")){
                            String patrolCycleName=jsonObject.getString("message");
                            if (patrolCycleName!=null&&!patrolCycleName.equals("")){
                                patrolDurtionText.setText(patrolCycleName);
                                RXFileUtil.saveObject(ModifyPatrolRiversActivity.this,patrolCycleName,AppConfig.PATROL_CYCLE);
                            }
                        }
                    }
                });
    }

    /**
     * 页面恢复时刷新河道列表
     */
    @Override
    protected void onResume() {
        // Reads only the database, never the network. Changes that the patrol screen made to the
        // stored rows therefore appear when the user comes back. It repeats the same empty-or-list
        // toggle used by the other reload paths, and all of them must stay consistent.
        super.onResume();
        List<RiverInfo> data = new Select().from(RiverInfo.class).queryList();
        if (data == null || data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            riverListView.setVisibility(View.GONE);
        } else {
            riverAdapter.setData(data);
            emptyView.setVisibility(View.GONE);
            riverListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the location listener started through MyApplication by isGpsAvailable or by the
     * permission callback. The stop call runs on every destroy, whether or not the listener was
     * ever started in this visit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeLocationListener();
    }

    /**
     * 检查 定位 权限和GPS开启情况
     */
    public void isGpsAvailable() {
        //手机是否打开gps
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Two checks in order: GPS first, then permission. Only the GPS provider is tested. With
        // GPS off the method shows the settings prompt and returns without starting location.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.e("test", "test_gps_close");
            // The positive button opens the system location settings with request code 100, and
            // onActivityResult repeats this check when the user returns. Cancel only dismisses the
            // prompt, so location is not started during this visit unless the screen is created
            // again.
            AlertDialog gpsCheckDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("GPS尚未开启，去开启GPS?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 100);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            gpsCheckDialog.show();
        } else {
            Log.e("test", "test_gps_open");
            // 检测定位权限
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission counts as missing only when both fine and coarse location are
                // refused, so coarse alone is enough to start updates. The toast explains the
                // request, and code 1001 routes the user's answer to onRequestPermissionsResult.
                Toast.makeText(this, "当前应用定位权限没有开启,无法进行巡河,请开启后再试", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(ModifyPatrolRiversActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
            } else {
                //定位权限没问题
                Log.e("test", "test_gps_open_begin_location");
                MyApplication.getInstance().beginLocationListener();//开启定位
            }
        }

    }

    /**
     * An empty grantResults array fails the length check below and is treated as a refusal, so the
     * screen closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 matches the request above. grantResults[0] is the fine-location result and
        // grantResults[1] the coarse one; either is enough. If both are refused, the screen closes,
        // since patrols need location.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                //权限同意
                MyApplication.getInstance().beginLocationListener();
            } else {
                Toast.makeText(this, "当前应用定位权限没有开启,无法进行巡河,请开启后再试", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * resultCode is ignored for request 100; the GPS state is simply read again. If GPS is still
     * off, the same prompt appears once more, and the user can keep cycling through settings until
     * they cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            isGpsAvailable();
        }
    }

    /**
     * Adapter over RiverInfo rows that also writes to the database. Its start path saves the river
     * and creates a PatrolRecord, and its continue path can lead into the outer activity's upload
     * chain through uploadImage.
     */
    private class RiverAdapter extends BaseAdapter {
        /**
         * Null until the first setData call. While it is null, getCount reports zero and getItem
         * returns null, so the list simply renders empty.
         */
        private List<RiverInfo> data;
        private Context mContext;
        /**
         * Formats patrolLength with exactly two decimals, so 3.456 shows as 3.46 and 2 shows as
         * 2.00 in the row summary.
         */
        DecimalFormat decimalFormat;

        /**
         * Keeps the context for inflating rows and loading drawables. The format object is built
         * once here rather than on every bind.
         */
        public RiverAdapter(Context context) {
            this.mContext = context;
            decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        }


        /**
         * Replaces the whole list reference rather than copying it, then redraws. Callers pass a
         * fresh query result each time, so no list is shared between reloads.
         */
        public void setData(List<RiverInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public RiverInfo getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; nothing here relies on stable ids.
            return position;
        }

        /**
         * Standard holder reuse: a new row inflates item_river_patrol_modify and caches its views
         * in the tag, while a recycled row reuses the cached views. Every branch below sets text,
         * color, background and visibility explicitly, because a recycled row still shows the
         * previous river's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row's own root layout parameters are not
                // applied from the ListView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_river_patrol_modify, null);
                holder.item_view=convertView.findViewById(R.id.item_view);
                holder.riverName = convertView.findViewById(R.id.riverName);
                holder.patrolCycleLayout = convertView.findViewById(R.id.patrolCycleLayout);
                holder.patrolCycleDesc = convertView.findViewById(R.id.tvPatrolDesc);
                holder.startPoint = convertView.findViewById(R.id.startPoint);
                holder.endPoint = convertView.findViewById(R.id.endPoint);
                holder.lastPatrol = convertView.findViewById(R.id.lastPatrol);
                holder.patrolDeadTimeLayout = convertView.findViewById(R.id.patrolDeadTimeLayout);
                holder.iv24h = convertView.findViewById(R.id.iv24h);
                holder.patrolDeadTime = convertView.findViewById(R.id.patrolDeadTime);
                holder.patrolButton = convertView.findViewById(R.id.patrolButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RiverInfo riverInfo = getItem(position);
            if (riverInfo != null) {
                //设置为粗体
                SpannableString spannableString = new SpannableString(riverInfo.River_Name);
                // One bold span covers the whole name, from index 0 to its length, so the full
                // river name renders bold.
                StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan_B, 0, riverInfo.River_Name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.riverName.setText(spannableString);
                // A missing start or end point shows a placeholder text instead of leaving the
                // previous row's text.
                holder.startPoint.setText((riverInfo.getStart_Point() == null ? "暂无" : riverInfo.getStart_Point()));
                holder.endPoint.setText((riverInfo.getEnd_Point() != null ? riverInfo.getEnd_Point() : "暂无"));
                //划分巡查最后 时限颜色
                if (riverInfo.Dead_Time != -1) {
                    // Dead_Time holds the hours left in the current cycle; -1, put in by
                    // getRiverPatrolInfos when the server omits the field, goes to the else branch
                    // below. Above one day the value is split into days and hours, so 50 becomes 2
                    // days 2 hours, in neutral grey without the 24h icon. Exactly 24 is not above
                    // 24, so it falls through and shows as 24 hours in red.
                    if (riverInfo.Dead_Time > 24) {
                        int day = riverInfo.Dead_Time / 24;
                        int hour = riverInfo.Dead_Time % 24;
                        holder.iv24h.setVisibility(View.GONE);
                        holder.patrolDeadTime.setText("需要在" + day + "天" + hour + "小时内完成一次巡查");
                        holder.patrolDeadTime.setTextColor(Color.parseColor("#333333"));
                        holder.patrolDeadTimeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_white));
                    } else {
                        // Zero means this cycle's patrol is already done and is drawn in teal on a
                        // white background. Any other value not above 24 shows the 24h icon with
                        // orange-red text on the red background, for example 5 shows five hours
                        // left.
                        if (riverInfo.Dead_Time==0){
                            holder.iv24h.setVisibility(View.GONE);
                            holder.patrolDeadTime.setText("本周期巡查任务已完成");
                            holder.patrolDeadTime.setTextColor(Color.parseColor("#3EB2AE"));
                            holder.patrolDeadTimeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_white));
                        }else {
                            holder.iv24h.setVisibility(View.VISIBLE);
                            holder.patrolDeadTime.setText("需要在" + riverInfo.Dead_Time + "小时内完成一次巡查");
                            holder.patrolDeadTime.setTextColor(Color.parseColor("#FF5C27"));
                            holder.patrolDeadTimeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red));
                        }
                    }
                } else {
                    // The no-data case hides the icon and shows amber text, so a missing deadline
                    // is visibly different from both a finished cycle and an urgent one.
                    holder.iv24h.setVisibility(View.GONE);
                    holder.patrolDeadTimeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_white));
                    holder.patrolDeadTime.setTextColor(Color.parseColor("#ffb300"));
                    holder.patrolDeadTime.setText("巡查时限无数据");
                }
                //划分最后巡查时间
                if (riverInfo.Last_Time == -1) {
                    // Last_Time counts days since the last patrol: -1, set when the server omits
                    // it, prints no data, 0 prints today, and any other value prints that many
                    // days ago, so 3 prints 3天前.
                    holder.lastPatrol.setText("无数据");
                } else if (riverInfo.Last_Time == 0) {
                    holder.lastPatrol.setText("今天");
                } else {
                    holder.lastPatrol.setText(riverInfo.Last_Time + "天前");
                }
                //划分按钮显示效果
                if (riverInfo.isPatrol) {
                    // isPatrol marks a river that has an open local record, so the row shows
                    // continue plus that record's length and duration. Minutes appear only when
                    // there is at least one: 125 seconds prints 2分钟5秒, and 45 seconds prints 45秒.
                    PatrolRecord record = new Select().from(PatrolRecord.class)
                            .where(PatrolRecord_Table.riverInfo_River_ID.eq(riverInfo.River_ID))
                            .querySingle();
                    holder.patrolButton.setText("继续");
                    holder.patrolCycleLayout.setVisibility(View.VISIBLE);
                    holder.patrolCycleDesc.setText("长度"+decimalFormat.format(record.patrolLength)+"km , 时间"+
                            (record.patrolTimeSeconds/60>0?record.patrolTimeSeconds/60+"分钟":"")+record.patrolTimeSeconds%60+"秒");
                } else {
                    holder.patrolButton.setText("开始");
                    holder.patrolCycleLayout.setVisibility(View.GONE);
                }
                // A new listener is set on every bind, so a recycled button acts on the river at
                // this position. The final holder and riverInfo of this bind are captured for the
                // click.
                holder.patrolButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branch is chosen from the button's current text, which this bind
                        // derived from isPatrol just above.
                        if (holder.patrolButton.getText().toString().equals("开始")) {
                            //创建新的巡查记录
                            riverInfo.isPatrol = true;
                            // Start path: the river is marked patrolling and saved before the
                            // record exists. The record gets a random UUID code, the current time
                            // in the yyyy-MM-dd HH:mm:ss pattern that differentDaysByMillisecond
                            // parses later, and the creator's person id.
                            riverInfo.save();//设置为巡查中
                            PatrolRecord patrolRecord = new PatrolRecord();
                            patrolRecord.recordCode = UUID.randomUUID();
                            patrolRecord.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            patrolRecord.creatorId = (String) WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.PERSONID);
                            patrolRecord.setRiverInfo(riverInfo);
                            patrolRecord.save();

                            // notifyDataSetChanged redraws the row from riverInfo, whose isPatrol
                            // is now true. The patrol screen receives the record code as a UUID
                            // extra together with the river id, and the river id is also stored
                            // under AppConfig.RiverID.
                            holder.patrolButton.setText("继续");
                            notifyDataSetChanged();
                            Intent intent = new Intent(ModifyPatrolRiversActivity.this, ChiefPatrolActivity.class);
                            intent.putExtra("recordCode", patrolRecord.recordCode);
                            intent.putExtra("riverID", riverInfo.River_ID);
                            startActivity(intent);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);
                        } else {
                            // Continue path: the river's record is looked up by river id, and its
                            // age in whole days, measured from startTime to now, decides what
                            // happens. Under three days the patrol screen opens directly with the
                            // existing record code.
                            PatrolRecord record = new Select().from(PatrolRecord.class)
                                    .where(PatrolRecord_Table.riverInfo_River_ID.eq(riverInfo.River_ID))
                                    .querySingle();
                            int day = ModifyPatrolRiversActivity.this.differentDaysByMillisecond(record.startTime,
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            // At three days or more a cancelable choice dialog appears. For
                            // example, a record started 80 hours ago gives 3 and shows the dialog,
                            // while one started 71 hours ago gives 2 and skips it.
                            if (day >= 3) {
                                View rootView = View.inflate(ModifyPatrolRiversActivity.this, R.layout.view_attention_1, null);
                                TextView contentTv = rootView.findViewById(R.id.contentTv);
                                Button dialogConfirmBtn = rootView.findViewById(R.id.confirmBtn);
                                Button dialogCancelBtn = rootView.findViewById(R.id.cancelBtn);
                                // Local dialog built with the same transparent style and sizing as
                                // the loading dialog. It is cancelable, so backing out leaves the
                                // record untouched and opens nothing.
                                final Dialog dialog = new Dialog(ModifyPatrolRiversActivity.this, R.style.dialog_transparent_1);
                                Window window = dialog.getWindow();
                                WindowManager.LayoutParams params = window.getAttributes();
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog高度为自适应
                                params.width = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog宽度为自适应
                                window.setAttributes(params);
                                dialog.setCancelable(true);
                                dialog.setContentView(rootView);
                                contentTv.setText("此次巡查开始时间为" + day + "天前，间隔过长，建议提交此次记录，为您开始一次新的巡查");
                                dialogCancelBtn.setText("我要接着" + day + "天前继续巡查");
                                dialogConfirmBtn.setText("我要开始新的巡查");

                                // Keeping the old record opens the patrol screen with its existing
                                // code, the same as the under-three-days path below.
                                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        //此处直接跳转到巡河页面
                                        Intent intent = new Intent(ModifyPatrolRiversActivity.this, ChiefPatrolActivity.class);
                                        intent.putExtra("recordCode", record.recordCode);
                                        intent.putExtra("riverID", riverInfo.River_ID);
                                        startActivity(intent);
                                        WYObject.saveObject(ModifyPatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);
                                    }
                                });
                                // Starting over only dismisses the dialog and begins the upload.
                                // The new record and the patrol screen come from uploadRecord's
                                // success handler; if either upload step fails, the old record
                                // stays so the user can try again.
                                dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        //先提交上一条记录
                                        uploadImage(record);
                                    }
                                });
                                dialog.show();
                            } else {
                                //此处直接跳转到巡河页面
                                Intent intent = new Intent(ModifyPatrolRiversActivity.this, ChiefPatrolActivity.class);
                                // Same hand-off as the start path, except that the existing record
                                // code is reused instead of a new one.
                                intent.putExtra("recordCode", record.recordCode);
                                intent.putExtra("riverID", riverInfo.River_ID);
                                startActivity(intent);
                                WYObject.saveObject(ModifyPatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches one row's views so recycled rows skip findViewById. The fields are filled once
         * per inflated row and read on every bind.
         */
        private class ViewHolder {
            private LinearLayout item_view;
            private TextView riverName;
            private LinearLayout patrolCycleLayout;
            private TextView patrolCycleDesc;
            private TextView startPoint;
            private TextView endPoint;
            private TextView lastPatrol;
            private LinearLayout patrolDeadTimeLayout;
            private ImageView iv24h;
            private TextView patrolDeadTime;
            private Button patrolButton;
        }
    }

    /**
     * Confirmation before a refresh, using the layout's own title and texts. Only confirm calls
     * getRiverPatrolInfos, which itself refuses when there is no connection.
     */
    public void showRefreshCacheDialog() {
        View rootView = View.inflate(ModifyPatrolRiversActivity.this, R.layout.view_dialog_refresh_cache, null);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.confirm);
        // A local dialog that matches the screen width, unlike the loading dialog. Cancel and
        // confirm both dismiss it before anything else happens.
        Dialog dialog = new Dialog(ModifyPatrolRiversActivity.this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog高度为自适应
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置dialog宽度与屏幕相同
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getRiverPatrolInfos();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the refresh layout but replaces its title, content and button texts so the same view
     * asks about clearing local data instead.
     */
    public void showDeleteCacheDialog() {
        View rootView = View.inflate(ModifyPatrolRiversActivity.this, R.layout.view_dialog_refresh_cache, null);
        TextView title = rootView.findViewById(R.id.title);
        TextView content = rootView.findViewById(R.id.content);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.confirm);
        title.setText("清除本地离线数据");
        content.setText("是否清除所有河道未上报的巡查记录,重置所有河道的巡查状态?");
        cancel.setText("取消");
        confirm.setText("确定清除");
        Dialog dialog = new Dialog(ModifyPatrolRiversActivity.this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog高度为自适应
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置dialog宽度与屏幕相同
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm deletes every PatrolRecord, unsent ones included, then clears isPatrol on every
        // river, and only then redraws from the table. The redraw therefore shows start on every
        // row.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records are deleted one by one through the model's delete. With no records the
                // loop is skipped and the river reset still runs.
                List<PatrolRecord> records = new Select().
                        from(PatrolRecord.class).
                        queryList();
                if (records != null && records.size() > 0) {
                    for (PatrolRecord record : records) {
                        record.delete();
                    }
                }

                // Every river is saved with isPatrol false so that no row offers continue for a
                // record that no longer exists.
                List<RiverInfo> riverInfos = new Select().
                        from(RiverInfo.class).
                        queryList();
                if (riverInfos != null && riverInfos.size() > 0) {
                    for (RiverInfo info : riverInfos) {
                        info.isPatrol = false;
                        info.save();
                    }
                }

                // The table is read back after both steps, so the list matches the reset state; an
                // empty table shows the placeholder.
                List<RiverInfo> riverInfoS = new Select().from(RiverInfo.class).queryList();
                if (riverInfoS == null || riverInfoS.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    riverListView.setVisibility(View.GONE);
                } else {
                    riverAdapter.setData(riverInfoS);
                    emptyView.setVisibility(View.GONE);
                    riverListView.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取河道信息以及各类所需基础配置信息库
     */
    public void getRiverPatrolInfos() {
        // Refresh flow: show the loading dialog, post the user id, store the reply in onNext, then
        // in onCompleted redraw from the table and hand off to checkExistPatrolID, which ends the
        // refresh. Without a connection it only shows a toast, and the loading dialog is never
        // shown.
        if (!NetWorkUtil.hasNetConnection(ModifyPatrolRiversActivity.this)) {
            ToastUtil.show(ModifyPatrolRiversActivity.this, "当前网络不可用,无法进行刷新");
            return;
        }
        dialog.show();
        // Parameters are maps of FileType, FileName and FileBody that
        // RetrofitUtil.filesToMultipartBodyParts turns into multipart parts. Here a single json
        // part named userID carries the person id.
        List<Map<String, Object>> params = new ArrayList<>();//请求参数
        Map<String, Object> map0 = new HashMap<>();
        map0.put("FileType", "json");
        map0.put("FileName", "userID");
        map0.put("FileBody", WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.PERSONID));
        params.add(map0);
        List<MultipartBody.Part> list = RetrofitUtil.filesToMultipartBodyParts(params);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getRiverPatrolInfos((String) WYObject.getObject(this, AppConfig.TOKEN), list).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the table already holds the saved rivers when it
                        // is read back. It also runs when success was false, in which case it
                        // redraws the existing rows and still checks the record codes.
                        List<RiverInfo> riverInfoS = new Select().from(RiverInfo.class).queryList();
                        if (riverInfoS == null || riverInfoS.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            riverListView.setVisibility(View.GONE);
                        } else {
                            riverAdapter.setData(riverInfoS);
                            emptyView.setVisibility(View.GONE);
                            riverListView.setVisibility(View.VISIBLE);
                        }
                        checkExistPatrolID();
                    }

                    // A failed request dismisses the loading dialog here, because
                    // checkExistPatrolID is not reached. The list keeps whatever it showed before.
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        ToastUtil.show(ModifyPatrolRiversActivity.this, "获取数据出错");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Missing Last_Time and Dead_Time values are filled with -1 before
                        // conversion. This lets getView tell no data apart from 0, which means
                        // today or cycle done.
                        if (jsonObject.getBoolean("success")) {
                            List<Map<String, Object>> JsonToList = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("riverInfos").toJSONString());
                            for (Map<String, Object> river : JsonToList) {
                                if ((river.get("Last_Time") == null)) {
                                    river.put("Last_Time", -1);
                                }
                                if ((river.get("Dead_Time") == null)) {
                                    river.put("Dead_Time", -1);
                                }
                            }
                            // The maps are serialized again and parsed into RiverInfo objects,
                            // which carries the -1 defaults into the model fields.
                            List<RiverInfo> rivers = JSON.parseArray(JSON.toJSONString(JsonToList), RiverInfo.class);
                            // Both operands are the same literal, so the filtered branch is the
                            // one taken.
                            if ("org.zihe.quzhou".equals("org.zihe.quzhou")) {
                                List<RiverInfo> riverList = new ArrayList<>();
                                for (RiverInfo info : rivers) {
                                    // Rivers whose Water_Area_Type equals this fixed id are left
                                    // out before saving. They never reach the table and so never
                                    // appear in the list.
                                    if (!info.Water_Area_Type.equals("276C74B7-0175-449D-BAC4-E5D4D6D8DB5E")) {
                                        riverList.add(info);
                                    }
                                }
                                saveRiverInfoToDB(riverList);
                            } else {
                                saveRiverInfoToDB(rivers);
                            }
                            // The remaining arrays of the reply are stored as objects under their
                            // AppConfig keys for later reads. Most go through
                            // JsonParsing.jsonToList into lists of maps, while parentRiverMaster,
                            // childRiverMaster and riverOrganization are stored as the raw
                            // JSONArray.
                            WYObject.saveObject(ModifyPatrolRiversActivity.this, JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("problemItem").toJSONString()), AppConfig.PROBLEMS);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this, JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("handleStyle").toJSONString()), AppConfig.HANDLESTYLE);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this,jsonObject.getJSONObject("message").getJSONArray("parentRiverMaster"), AppConfig.parentRiverMaster);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this,jsonObject.getJSONObject("message").getJSONArray("childRiverMaster"), AppConfig.childRiverMaster);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this,jsonObject.getJSONObject("message").getJSONArray("riverOrganization"), AppConfig.riverOrganization);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this,JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("siblingRiverMaster").toJSONString()), AppConfig.siblingRiverMaster);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this,JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("siblingOrganization").toJSONString()), AppConfig.siblingOrganization);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this, JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("plotInfo").toJSONString()), AppConfig.PLOTINFO);
                        } else {
                            // On failure the server's errorMsg is shown, and no river or lookup
                            // data is written.
                            ToastUtil.show(ModifyPatrolRiversActivity.this, "获取数据出错 :" + jsonObject.getJSONObject("message").getString("errorMsg"));
                        }
                    }
                });
    }

    /**
     * 河道信息保存到数据库，保留本地已有的巡查状态
     */
    public void saveRiverInfoToDB(List<RiverInfo> rivers) {
        // Copying isPatrol from the stored row before the save lets the server data replace every
        // other field while an open record keeps its river marked as patrolling. Rivers stored
        // locally but absent from the reply are left in the table.
        DatabaseDefinition databaseDefinition = FlowManager.getDatabase(AppDatabase.class);
        ProcessModelTransaction<RiverInfo> processModelTransaction =
                new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<RiverInfo>() {
                    @Override
                    public void processModel(RiverInfo riverInfo, DatabaseWrapper wrapper) {
                        // The lookup by River_ID finds the existing row, if any, for the same
                        // river.
                        RiverInfo info = new Select().from(RiverInfo.class).
                                where(RiverInfo_Table.River_ID.eq(riverInfo.River_ID)).
                                querySingle();
                        // The save overwrites the stored row with the incoming object. A river
                        // that is new to the table keeps whatever isPatrol value came from
                        // parsing.
                        if (info != null) {
                            riverInfo.isPatrol = info.isPatrol;
                            riverInfo.save();
                        } else {
                            riverInfo.save();
                        }
                    }
                }).processListener(new ProcessModelTransaction.OnModelProcessListener<RiverInfo>() {
                    // The progress callback is empty; the transaction is built only for its
                    // per-model processing.
                    @Override
                    public void onModelProcessed(long current, long total, RiverInfo modifiedModel) {

                    }
                }).addAll(rivers).build();
        // saved before onCompleted reads the table back into the list
        databaseDefinition.executeTransaction(processModelTransaction);
    }

    /**
     * Sends every local record code to the server, which answers with the codes it already has.
     * Those local records are deleted and their rivers reset. Each early return dismisses the
     * loading dialog, because this method ends the refresh started by getRiverPatrolInfos.
     */
    public void checkExistPatrolID() {
        if (!NetWorkUtil.hasNetConnection(ModifyPatrolRiversActivity.this)) {
            ToastUtil.show(ModifyPatrolRiversActivity.this, "当前网络不可用");
            dialog.dismiss();
            return;
        }
        // Codes are gathered per stored river, so a record whose river is no longer in the table
        // is not sent. Each code is followed by a comma, and the last comma is cut off, so two
        // records A and B give A,B.
        String records = "";
        List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
        if (riverInfos == null || riverInfos.size() == 0) {
            dialog.dismiss();
            return;
        } else {
            for (int i = 0; i < riverInfos.size(); i++) {
                List<PatrolRecord> recordList = new Select().from(PatrolRecord.class)
                        .where(PatrolRecord_Table.riverInfo_River_ID.eq(riverInfos.get(i).River_ID))
                        .queryList();
                if (recordList != null && recordList.size() != 0) {
                    for (int x = 0; x < recordList.size(); x++) {
                        records = records + recordList.get(x).recordCode + ",";
                    }
                }
            }
            // No local records means there is nothing to check, so the method returns before
            // building any request.
            if (records.equals("")) {
                dialog.dismiss();
                return;
            }
            records = records.substring(0, records.length() - 1);
            List<Map<String, Object>> params = new ArrayList<>();//请求参数
            Map<String, Object> map0 = new HashMap<>();
            map0.put("FileType", "json");
            map0.put("FileName", "userID");
            map0.put("FileBody", WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.PERSONID));
            params.add(map0);
            // A second json part, Patrol_IDS, carries the comma-joined codes next to the user id.
            Map<String, Object> map1 = new HashMap<>();
            map1.put("FileType", "json");
            map1.put("FileName", "Patrol_IDS");
            map1.put("FileBody", records);
            params.add(map1);
            List<MultipartBody.Part> list = RetrofitUtil.filesToMultipartBodyParts(params);
            RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                    checkExistPatrolID((String) WYObject.getObject(this, AppConfig.TOKEN), list).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            Log.e("error", e.toString());
                            ToastUtil.show(ModifyPatrolRiversActivity.this, "检测是否有重复巡查记录失败");
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // The dialog is dismissed first, so both a success and a failure reply
                            // end the refresh.
                            dialog.dismiss();
                            if (jsonObject.getBoolean("success")) {
                                // message is a JSON array of record-code strings. Each string is
                                // parsed back into a UUID to match PatrolRecord.recordCode, and an
                                // empty list returns without a redraw or toast.
                                List<String> records = JSON.parseArray(JSON.toJSONString(jsonObject.get("message")), String.class);
                                if (records == null || records.size() == 0) {
                                    return;
                                }
                                for (int i = 0; i < records.size(); i++) {
                                    List<PatrolRecord> recordList = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(UUID.fromString(records.get(i)))).queryList();

                                    if (recordList != null && recordList.size() != 0) {
                                        for (int x = 0; x < recordList.size(); x++) {
                                            PatrolRecord record = recordList.get(x);
                                            if (record != null) {
                                                // The owning river is reloaded by id, cleared of
                                                // isPatrol and saved before its record is deleted,
                                                // so its row offers start instead of continue.
                                                RiverInfo riverInfo = new Select().from(RiverInfo.class).where(RiverInfo_Table.River_ID.eq(record.getRiverInfo().River_ID)).querySingle();
                                                if (riverInfo != null) {
                                                    riverInfo.isPatrol = false;
                                                    riverInfo.save();
                                                }
                                                //清除重复的巡查记录
                                                record.delete();
                                            }
                                        }
                                    }
                                }

                                // Redraws once, after all matched records are handled, so the list
                                // reflects every reset together.
                                List<RiverInfo> riverListS = new Select().from(RiverInfo.class).queryList();
                                if (riverListS == null || riverListS.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    riverListView.setVisibility(View.GONE);
                                } else {
                                    riverAdapter.setData(riverListS);
                                    emptyView.setVisibility(View.GONE);
                                    riverListView.setVisibility(View.VISIBLE);
                                }
                                ToastUtil.show(ModifyPatrolRiversActivity.this, "已重置有重复巡查记录的河道巡查状态");
                            } else {
                                // An unsuccessful reply shows the server's message and leaves the
                                // local records untouched.
                                ToastUtil.show(ModifyPatrolRiversActivity.this, jsonObject.get("message").toString());
                            }
                        }
                    });
        }
    }

    /**
     * First half of the upload chain. It collects photo paths from the record's problems and their
     * handlings, uploads those still on disk, and writes the returned server names back into the
     * UploadFile and HandleFile rows. It then calls uploadRecord, which builds the payload from
     * those rows. With no files on disk it goes straight to uploadRecord.
     */
    public void uploadImage(final PatrolRecord patrolRecord) {
        if (!NetWorkUtil.hasNetConnection(ModifyPatrolRiversActivity.this)) {
            ToastUtil.show(ModifyPatrolRiversActivity.this, "当前网络不可用,请在网络可用时再进行上传");
            return;
        }
        // The loading fragment is dismissed through RXFragUtil.dismissDialog on the failure paths
        // here or in uploadRecord's reply handlers.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<DangerProblem> problemList = patrolRecord.getDangerProblems();
        List<List<UploadFile>> fileLists = new ArrayList<>();
        List<List<HandleFile>> handleLists = new ArrayList<>();
        // A problem adds its file list only when it is non-empty, and its handling adds files only
        // when a handling exists and has files.
        if (problemList != null && problemList.size() > 0) {
            for (DangerProblem dp : problemList) {
                List<UploadFile> dpFilList = dp.getUploadFiles();
                if (dpFilList != null && dpFilList.size() > 0) {
                    fileLists.add(dpFilList);
                }
                ProblemHandle ph = dp.getProblemHandle();
                if (ph != null) {
                    List<HandleFile> handleFiles = ph.getHandleFiles();
                    if (handleFiles != null && handleFiles.size() > 0) {
                        handleLists.add(handleFiles);
                    }
                }
            }
        }
        // params always starts with the userID part, so params.size() > 1 below means at least one
        // photo file exists on disk.
        List<Map<String, Object>> params = new ArrayList<>();//请求参数
        Map<String, Object> map_user = new HashMap<>();
        map_user.put("FileType", "json");
        map_user.put("FileName", "userID");
        map_user.put("FileBody", WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.PERSONID));
        params.add(map_user);

        if (fileLists.size() != 0) {
            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
            for (List<UploadFile> listFiles : fileLists) {
                for (UploadFile uploadFile : listFiles) {
                    // A file whose path no longer exists is skipped and gets no server name from
                    // this upload.
                    File file = new File(uploadFile.fllePath);
                    if (file.exists()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("FileType", "photo");
                        // FileName is the full local path, and FileBody is a File built from the
                        // same path.
                        map.put("FileName", uploadFile.fllePath);
                        map.put("FileBody", new File(uploadFile.fllePath));
                        params.add(map);
                    }
                }
            }
        }
        if (handleLists.size() != 0) {
            for (List<HandleFile> listFiles : handleLists) {
                for (HandleFile handleFile : listFiles) {
                    File file = new File(handleFile.fllePath);
                    if (file.exists()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("FileType", "photo");
                        map.put("FileName", handleFile.fllePath);
                        map.put("FileBody", new File(handleFile.fllePath));
                        params.add(map);
                    }
                }
            }
        }
        // Only when real files were added is the multi-file request made; otherwise the record
        // goes out with no file ids.
        if (params.size() > 1) {
            List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(params);
            RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                    uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN),
                            partList).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            Log.e("error", e.toString());
                            ToastUtil.show(ModifyPatrolRiversActivity.this, "提交失败，请稍后再试！");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }

                        @Override
                        public void onNext(JSONArray jsonArray) {
                            Log.e("照片路径", "" + jsonArray);
                            // An empty or null reply is treated as a failure: the loading fragment
                            // is dismissed and the record is not sent.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                List<UploadFile> uploadFiles = new Select().from(UploadFile.class)
                                        .queryList();
                                List<HandleFile> handleFiles = new Select().from(HandleFile.class)
                                        .queryList();
                                // Each successful item is matched by OldName plus ExtName against
                                // fileName of every UploadFile and HandleFile row in the table,
                                // not only this record's rows. The first exact match takes
                                // GuidName as its fileUrlId and is saved. Unsuccessful items are
                                // skipped.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.getBoolean("success")) {
                                        for (UploadFile uploadFile : uploadFiles) {
                                            if ((jsonObject.getJSONObject("message").
                                                    getString("OldName") +
                                                    jsonObject.getJSONObject("message").
                                                            getString("ExtName")).
                                                    equals(uploadFile.fileName)) {
                                                uploadFile.fileUrlId = jsonObject.getJSONObject("message").
                                                        getString("GuidName");
                                                uploadFile.save();
                                                break;
                                            }
                                        }
                                        for (HandleFile handleFile : handleFiles) {
                                            if ((jsonObject.getJSONObject("message").
                                                    getString("OldName") +
                                                    jsonObject.getJSONObject("message").
                                                            getString("ExtName")).
                                                    equals(handleFile.fileName)) {
                                                handleFile.fileUrlId = jsonObject.getJSONObject("message").
                                                        getString("GuidName");
                                                handleFile.save();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // uploadRecord runs only after the names are saved, because it
                                // reads fileUrlId from the database.
                                uploadRecord(patrolRecord);
                            } else {
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                ToastUtil.show(ModifyPatrolRiversActivity.this, "提交失败");
                            }
                        }
                    });
        } else {
            // No files to send, so the record is posted directly.
            uploadRecord(patrolRecord);
        }
    }

    /**
     * Second half of the chain. It stamps endTime, builds one UploadDataBean from the record, its
     * problems, handlings and trail, and posts it with the user id as json parts. On success the
     * old record is replaced by a new one for the same river, which the patrol screen then opens;
     * on failure the record stays with its new endTime.
     */
    public void uploadRecord(final PatrolRecord patrolRecord) {
        if (!NetWorkUtil.hasNetConnection(ModifyPatrolRiversActivity.this)) {
            ToastUtil.show(ModifyPatrolRiversActivity.this, "当前网络不可用,请在网络可用时再进行上传");
            return;
        }
        // endTime is saved before sending, so even a failed upload leaves the record with this end
        // time; a retry stamps it again.
        patrolRecord.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        patrolRecord.save();
        List<Map<String, Object>> params = new ArrayList<>();//请求参数
        Map<String, Object> map_user = new HashMap<>();
        map_user.put("FileType", "json");
        map_user.put("FileName", "userID");
        map_user.put("FileBody", WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.PERSONID));
        params.add(map_user);

        // River code and device details form the top of the payload. The operating system text
        // joins brand, model, /Android and the release with no separators.
        UploadDataBean bean = new UploadDataBean();
        bean.setRiverCode(patrolRecord.getRiverInfo().River_ID);
        Log.e("riverId", patrolRecord.getRiverInfo().River_ID);
        bean.setDevice_No(Build.SERIAL);
        bean.setOperation_System(Build.BRAND + Build.MODEL + "/Android" + Build.VERSION.RELEASE);
        UploadDataBean.PatrolRecordMessageBean recordBean = new UploadDataBean.PatrolRecordMessageBean();
        recordBean.setRecordCode(patrolRecord.recordCode.toString());
        recordBean.setStartTime(patrolRecord.startTime);
        recordBean.setEndTime(patrolRecord.endTime);
        recordBean.setLength(patrolRecord.patrolLength);
        recordBean.setTime_Length(patrolRecord.patrolTimeSeconds);

        // The problem list stays empty when the record has no problems; it is set on the bean
        // either way.
        List<UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean> problemBeanList = new ArrayList<>();
        if (patrolRecord.getDangerProblems() == null || patrolRecord.getDangerProblems().size() == 0) {
            //如果问题记录为空的时候
        } else {
            for (int i = 0; i < patrolRecord.getDangerProblems().size(); i++) {
                DangerProblem dangerProblem = patrolRecord.getDangerProblems().get(i);
                UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean problemsBean =
                        new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean();
                problemsBean.setProblemCode(dangerProblem.problemCode.toString());
                problemsBean.setProblemTime(dangerProblem.problemTime);
                problemsBean.setPosition(dangerProblem.Position);
                problemsBean.setLatitude(dangerProblem.latitude);
                problemsBean.setLongitude(dangerProblem.longitude);
                // problemItemsCode holds a JSON array of strings and is parsed back into a list
                // for the payload.
                List<String> list = JSON.parseArray(dangerProblem.problemItemsCode, String.class);
                problemsBean.setProblemItems(list);
                problemsBean.setProblemDescription(dangerProblem.problemDescription);
                if (dangerProblem.getUploadFiles() == null || dangerProblem.getUploadFiles().size() == 0) {
                    problemsBean.setProblem_File_IDs("");
                } else {
                    // Only files with a non-empty fileUrlId, meaning those the server has named,
                    // are joined with commas. If none qualify the id string is empty, so there is
                    // never a trailing comma.
                    String fileIDS = "";
                    List<UploadFile> files = new Select().from(UploadFile.class).
                            where(UploadFile_Table.dangerProblem_problemCode.eq(dangerProblem.problemCode),
                                    UploadFile_Table.fileUrlId.notEq("")).
                            queryList();
                    if (files != null && files.size() > 0) {
                        for (UploadFile uploadFile : files) {
                            fileIDS = fileIDS + uploadFile.fileUrlId + ",";
                        }
                        problemsBean.setProblem_File_IDs(fileIDS.substring(0, fileIDS.length() - 1));
                    } else {
                        problemsBean.setProblem_File_IDs("");
                    }
                }
                // A handling is sent only if one exists. Its file ids are gathered the same way,
                // filtered by handleCode and a non-empty fileUrlId.
                ProblemHandle handle = dangerProblem.getProblemHandle();
                if (handle != null) {
                    UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean handleBean =
                            new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean();
                    if (handle.getHandleFiles() == null || handle.getHandleFiles().size() == 0) {
                        handleBean.setHandle_File_IDs("");
                    } else {
                        String handleFileIDS = "";
                        List<HandleFile> fileList = new Select().from(HandleFile.class).
                                where(HandleFile_Table.problemHandle_handleCode.eq(handle.handleCode),
                                        HandleFile_Table.fileUrlId.notEq("")).
                                queryList();
                        if (fileList != null && fileList.size() > 0) {
                            for (HandleFile file : fileList) {
                                handleFileIDS = handleFileIDS + file.fileUrlId + ",";
                            }
                            handleBean.setHandle_File_IDs(handleFileIDS.substring(0, handleFileIDS.length() - 1));
                        } else {
                            handleBean.setHandle_File_IDs("");
                        }
                    }


                    handleBean.setHandleID(handle.handleCode.toString());
                    handleBean.setProblemCode(dangerProblem.problemCode.toString());
                    // handle_helper holds two values joined by a semicolon: the part before it
                    // goes to Handle_helper and the part after it goes to RiverID. A null or empty
                    // value sends null for both.
                    if (handle.handle_helper == null || handle.handle_helper.equals("")) {
                        handleBean.setHandle_helper(null);
                        handleBean.setRiverID(null);
                    } else {
                        String[] idAndType = handle.handle_helper.split(";");
                        handleBean.setHandle_helper(idAndType[0]);
                        handleBean.setRiverID(idAndType[1]);
                    }
                    // An empty organisation is sent as null rather than an empty string, matching
                    // how the helper is handled.
                    if (handle.handle_org == null || handle.handle_org.equals("")) {
                        handleBean.setHandle_org(null);
                    } else {
                        handleBean.setHandle_org(handle.handle_org);
                    }
                    handleBean.setHandlerCode(handle.handlerCode);
                    handleBean.setHandleTypeCode(handle.handleTypeCode);
                    handleBean.setHandleSuggestion(handle.handleSuggestion);
                    problemsBean.setProblemDeal(handleBean);
                }
                problemBeanList.add(problemsBean);
            }
        }
        recordBean.setDangerProblems(problemBeanList);
        // Trail points are copied field by field into UploadPatrolTrail, serialized to JSON, and
        // the text is wrapped in double quotes. A record with no points sends an empty string.
        List<PatrolTrail> trails = patrolRecord.getTrails();
        if (trails != null && trails.size() > 0) {
            List<UploadPatrolTrail> trailList = new ArrayList<>();
            for (PatrolTrail trail : trails) {
                UploadPatrolTrail uploadTrail = new UploadPatrolTrail();
                uploadTrail.latitude = trail.latitude;
                uploadTrail.longitude = trail.longitude;
                uploadTrail.time = trail.time;
                uploadTrail.bearing = trail.bearing;
                uploadTrail.accuracy = trail.accuracy;
                uploadTrail.speed = trail.speed;
                trailList.add(uploadTrail);
            }
            String trailListStr = JSON.toJSONString(trailList);
            recordBean.setTrail("\"" + trailListStr + "\"");
        } else {
            recordBean.setTrail("");
        }
        bean.setPatrolRecord(recordBean);

        // The patrolInfo part carries the whole bean as JSON, and the same string is written to
        // the log.
        Map<String, Object> map_info = new HashMap<>();
        map_info.put("FileType", "json");
        map_info.put("FileName", "patrolInfo");
        map_info.put("FileBody", JSON.toJSONString(bean));
        params.add(map_info);
        Log.e("patrolInfoJson", JSON.toJSONString(bean));
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(params);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                uploadPatolInfo((String) WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.TOKEN),
                        partList).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        ToastUtil.show(ModifyPatrolRiversActivity.this, "提交失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Dismissed before branching so that both outcomes close the loading
                        // fragment.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(ModifyPatrolRiversActivity.this, "上报成功");
                            // The river is reloaded by id so that the new record attaches to the
                            // stored row. isPatrol is not touched, so the river stays patrolling
                            // with the new record.
                            RiverInfo riverInfo = new Select().
                                    from(RiverInfo.class).
                                    where(RiverInfo_Table.River_ID.eq(patrolRecord.getRiverInfo().River_ID)).
                                    querySingle();
                            // The old record is found by its code and deleted, which keeps one
                            // open record for this river.
                            PatrolRecord oldRecord = new Select().from(PatrolRecord.class).
                                    where(PatrolRecord_Table.recordCode.eq(patrolRecord.recordCode)).
                                    querySingle();
                            if (oldRecord != null) {
                                oldRecord.delete();
                            }
                            // The new record is built the same way as in the adapter's start path,
                            // then the patrol screen opens with its code and the river id is
                            // stored.
                            PatrolRecord record = new PatrolRecord();
                            record.recordCode = UUID.randomUUID();
                            record.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                                    format(new Date());
                            record.creatorId = (String) WYObject.getObject(ModifyPatrolRiversActivity.this, AppConfig.PERSONID);
                            record.setRiverInfo(riverInfo);
                            record.save();
                            Intent intent = new Intent(ModifyPatrolRiversActivity.this, ChiefPatrolActivity.class);
                            intent.putExtra("recordCode", record.recordCode);
                            intent.putExtra("riverID", riverInfo.River_ID);
                            startActivity(intent);
                            WYObject.saveObject(ModifyPatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);
                        } else {
                            ToastUtil.show(ModifyPatrolRiversActivity.this, "提交失败" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * 通过毫秒数判定时间差
     * date1_s，date2_s为需要比较的日期
     */
    public int differentDaysByMillisecond(String date1_s, String date2_s) {
        // Whole days from the first time to the second, both parsed with the yyyy-MM-dd HH:mm:ss
        // pattern. A string that fails to parse yields 0, which the caller treats as under three
        // days.
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(date1_s);
            Date date2 = sdf.parse(date2_s);
            // The millisecond difference is divided by 86,400,000 and truncated, so 47 hours gives
            // 1 and 48 hours gives 2. A negative difference truncates toward zero.
            days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return days;
    }

}
