/*
 * Runs the river patrol list screen. It pulls the user's rivers and several lookup lists from the
 * server into the local DBFlow store, then shows each river with its deadline, last patrol and
 * patrol state, and lets the user start, resume or hand in a patrol. The RiverInfo.isPatrol flag
 * and the PatrolRecord rows together make up the local patrol state, which the adapter, the
 * clear-cache dialog, the duplicate check and the upload chain all read and reset. A download
 * shows the shared loading dialog; its error handler or the follow-up checkExistPatrolID dismisses
 * it. Handing in an old patrol runs uploadImage, then uploadRecord, which replaces the record with
 * a fresh one and opens ChiefPatrolActivity.
 */
package com.zendetor.riverchief.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The ButterKnife-annotated view fields below are filled only by ButterKnife.bind in onCreate, so
 * they are null before that call and must not be used earlier.
 */
public class PatrolRiversActivity extends AppCompatActivity {

    /**
     * Shared loading dialog, built once in onCreate with setCancelable(false) so a back press
     * cannot close it. getRiverPatrolInfos shows it, and the download's error handler or
     * checkExistPatrolID dismisses it. Several methods declare a local Dialog with the same name
     * that shadows this field.
     */
    Dialog dialog;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Toolbar buttons wired in onCreate. Refresh asks before re-downloading, delete asks before
     * wiping local patrol progress, and finish closes the screen.
     */
    @BindView(R.id.refreshCache)
    ImageView refreshCache;

    @BindView(R.id.delete)
    ImageView delete;

    @BindView(R.id.finish)
    ImageView finish;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.patrolDurtionText)
    TextView patrolDurtionText;


    @BindView(R.id.riverListView)
    ListView riverListView;

    /**
     * Shown instead of the list whenever the cached river table has no rows. It also acts as a
     * retry button: online it downloads again, offline it re-reads the local table.
     */
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Single adapter instance for the screen's lifetime; every refresh path replaces its whole
     * list through setData rather than creating a new adapter.
     */
    private RiverAdapter riverAdapter;

    /**
     * Order matters here. ButterKnife.bind must run before any bound view is touched, and the
     * loading dialog must exist before getRiverPatrolInfos calls dialog.show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_rivers);

        //绑定ButterKnife索引
        ButterKnife.bind(this);

        // Inflated once and kept as the content of the shared loading dialog for every later
        // download.
        final View dialogView = View.inflate(this, R.layout.my_loading, null);

        dialog = new Dialog(this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置宽度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);

        // The GPS and permission check runs before any data load. It may show a settings prompt or
        // a permission request, but the list load below still proceeds.
        isGpsAviliable();

        title.setText("巡查管理");

        refreshCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRefreshCacheDialog();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelateCacheDialog();
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        riverAdapter = new RiverAdapter(this);

        riverListView.setAdapter(riverAdapter);

        // Retry handler. Online it re-downloads; offline it falls back to whatever RiverInfo rows
        // are cached, keeping the empty view when there are none.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.hasNetConnection(PatrolRiversActivity.this)) {
                    getRiverPatrolInfos();
                } else {
                    ToastUtil.show(PatrolRiversActivity.this, "当前没有网络连接,从本地读取数据");

                    List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
                    if (riverInfos == null || riverInfos.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        riverListView.setVisibility(View.GONE);
                    } else {
                        riverAdapter.setData(riverInfos);
                        emptyView.setVisibility(View.GONE);
                        riverListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Initial load follows the same rule as the empty-view handler: a download when a
        // connection exists, otherwise the cached table, with the empty view shown when that table
        // has no rows.
        if (NetWorkUtil.hasNetConnection(this)) {

            getRiverPatrolInfos();
        } else {

            ToastUtil.show(PatrolRiversActivity.this, "当前没有网络连接,从本地读取数据");
            List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
            if (riverInfos == null || riverInfos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                riverListView.setVisibility(View.GONE);
            } else {
                riverAdapter.setData(riverInfos);
                emptyView.setVisibility(View.GONE);
                riverListView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Re-reads the cached rivers on every resume, so returning from ChiefPatrolActivity or from
     * the settings screen shows current isPatrol flags. It never touches the network. On first
     * start it runs right after onCreate, before any download reply arrives, so it shows whatever
     * was already cached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
        if (riverInfos == null || riverInfos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            riverListView.setVisibility(View.GONE);
        } else {
            riverAdapter.setData(riverInfos);
            emptyView.setVisibility(View.GONE);
            riverListView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Stops the location listener that isGpsAviliable or onRequestPermissionsResult started
     * through MyApplication.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeLocationListener();
    }

    /**
     * 判断GPS是否可用
     */
    public void isGpsAviliable() {
        // Only the GPS provider is checked; network-based location being switched on does not
        // count as available here.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // GPS off: the positive button opens the system location settings with request code 100.
        // onActivityResult re-runs this check when the user comes back, so the permission branch
        // below is reached only once GPS is on.
        if (!isGPSEnabled) {
            //GPS已关闭
            Log.e("test", "test_gps_close");

            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("GPS尚未开启，去开启GPS?").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 100); // 设置完成后返回到原来的界面
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            alertDialog.show();

        } else {
            //GPS已开启
            Log.e("test", "test_gps_open");

            // The permission request is made only when both fine and coarse location are missing.
            // Holding either one is enough to go straight to starting the listener.
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "当前应用定位权限没有开启,无法进行巡河,请开启后再试", Toast.LENGTH_LONG).show();
                // Request code 1001 ties this request to the handler in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1001);
            } else {
                Log.e("test", "test_gps_open_begin_location");
                MyApplication.getInstance().beginLocationListener();
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the answer to the 1001 request is handled; any other request code is ignored here.
        if (requestCode == 1001) {
            // Fine or coarse location is enough. Any other outcome shows the warning and closes
            // the screen.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                MyApplication.getInstance().beginLocationListener();
            } else {
                Toast.makeText(PatrolRiversActivity.this, "当前应用定位权限没有开启,无法进行巡河,请开启后再试", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    /**
     * resultCode is not checked. The GPS state itself is read again, so if the user left GPS off
     * the prompt simply appears again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test", "onresult");
        if (requestCode == 100) {
            Log.e("test", "test_gps_set_open");
            isGpsAviliable();
        }
    }


    /**
     * Asks for confirmation before re-downloading. The layout's default texts are used as they
     * are, whereas showDelateCacheDialog inflates the same layout and overwrites them. Confirm
     * dismisses this dialog first and then calls getRiverPatrolInfos, which shows the shared
     * loading dialog.
     */
    public void showRefreshCacheDialog() {
        final View dialogRefreshCacheView = View.inflate(this, R.layout.view_dialog_refresh_cache, null);
        TextView cancel = (TextView) dialogRefreshCacheView.findViewById(R.id.cancel);
        TextView confirm = (TextView) dialogRefreshCacheView.findViewById(R.id.confirm);

        // Local dialog that shadows the loading-dialog field. Unlike the loading dialog it is
        // cancelable and stretches to full width.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(dialogRefreshCacheView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getRiverPatrolInfos();
            }
        });

        dialog.show();

    }


    /**
     * Reuses the refresh-cache layout with its title, body and button texts replaced, to confirm
     * wiping all unreported local patrol progress.
     */
    public void showDelateCacheDialog() {
        final View dialogRefreshCacheView = View.inflate(this, R.layout.view_dialog_refresh_cache, null);
        TextView title = (TextView) dialogRefreshCacheView.findViewById(R.id.title);
        TextView content = (TextView) dialogRefreshCacheView.findViewById(R.id.content);
        TextView cancel = (TextView) dialogRefreshCacheView.findViewById(R.id.cancel);
        TextView confirm = (TextView) dialogRefreshCacheView.findViewById(R.id.confirm);
        title.setText("清除本地离线数据");
        content.setText("是否清除所有河道未上报的巡查记录,重置所有河道的巡查状态?");
        cancel.setText("取消");
        confirm.setText("确定清除");

        final Dialog dialog = new Dialog(this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(dialogRefreshCacheView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every PatrolRecord row in the table, for every river, not only those in
                // the shown list.
                List<PatrolRecord> patrolRecords = new Select().from(PatrolRecord.class).queryList();
                if (patrolRecords != null && patrolRecords.size() > 0) {
                    for (PatrolRecord patrolRecord : patrolRecords) {
                        patrolRecord.delete();
                    }
                }
                // Records and flags are reset together. The adapter shows progress only for rivers
                // flagged isPatrol and looks up their record, so both must change in the same
                // step.
                List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
                if (riverInfos != null && riverInfos.size() > 0) {
                    for (RiverInfo riverInfo : riverInfos) {
                        riverInfo.isPatrol = false;
                        riverInfo.save();
                    }
                }

                // The list is read again from the database rather than reusing riverInfos, so the
                // adapter gets the rows exactly as now stored.
                List<RiverInfo> riverInfos2 = new Select().from(RiverInfo.class).queryList();
                if (riverInfos2 == null || riverInfos2.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    riverListView.setVisibility(View.GONE);
                } else {
                    riverAdapter.setData(riverInfos2);
                    emptyView.setVisibility(View.GONE);
                    riverListView.setVisibility(View.VISIBLE);
                }


                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * 获取所有河道列表数据
     */
    public void getRiverPatrolInfos() {
        // Offline calls return before the loading dialog is shown, so nothing is left open that
        // would need dismissing.
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前网络不可用,无法进行刷新");
            return;
        }
        dialog.show();

        // The request body is a list of part descriptors (FileType, FileName, FileBody) that
        // RetrofitUtil turns into multipart parts. Here it carries only the user ID read from
        // WYObject under AppConfig.PERSONID.
        List<Map<String, Object>> files = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(PatrolRiversActivity.this, AppConfig.PERSONID));
        files.add(map);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);

        // Network work runs on the io scheduler and the callbacks run on the main thread, so the
        // view updates and database writes inside them run on the UI thread. The token read from
        // WYObject is passed as the first argument.
        serviceAPI.getRiverPatrolInfos((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            // Runs after onNext, including when the server answered with success false. It redraws
            // from the database and then chains to checkExistPatrolID. That method dismisses the
            // loading dialog when there are no record codes to check, or once the server answers.
            @Override
            public void onCompleted() {
                List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
                if (riverInfos == null || riverInfos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    riverListView.setVisibility(View.GONE);
                } else {
                    riverAdapter.setData(riverInfos);
                    emptyView.setVisibility(View.GONE);
                    riverListView.setVisibility(View.VISIBLE);
                }
                checkExistPatrolID();


            }

            // A failed request ends here without onCompleted, so the dialog is dismissed here and
            // the duplicate check is not run.
            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                ToastUtil.show(PatrolRiversActivity.this, "获取数据出错");
            }

            @Override
            public void onNext(JSONObject object) {
                // A successful reply holds a message object with riverInfos plus several lookup
                // arrays. A failed one holds errorMsg inside message.
                if (object.getBoolean("success")) {
                    List<Map<String, Object>> riverInfoList = JsonParsing.jsonToList(object.getJSONObject("message").getJSONArray("riverInfos").toJSONString());

                    // Missing Last_Time and Dead_Time are set to -1 before the typed parse, giving
                    // the int fields the value the adapter treats as no data. For example, a river
                    // whose Dead_Time is absent is shown as having no deadline data instead of a
                    // zero deadline.
                    for (Map<String, Object> map : riverInfoList) {
                        if (map.get("Last_Time") == null) {
                            map.put("Last_Time", -1);
                        }
                        if (map.get("Dead_Time") == null) {
                            map.put("Dead_Time", -1);
                        }

                    }

                    // The patched maps go through JSON text once more so that fastjson can bind
                    // them to RiverInfo fields.
                    List<RiverInfo> riverInfos = JSON.parseArray(JSON.toJSONString(riverInfoList), RiverInfo.class);
                    // Saved inside onNext, so the table is already updated when onCompleted reads
                    // it to redraw the list.
                    saveRiverInfoToDB(riverInfos);


                    // The lookup lists are cached with WYObject under AppConfig keys. problemItem,
                    // handleStyle, siblingRiverMaster, siblingOrganization and plotInfo are stored
                    // as lists of maps, while parentRiverMaster, childRiverMaster and
                    // riverOrganization are stored as the JSONArray itself, so readers must expect
                    // those types.
                    WYObject.saveObject(PatrolRiversActivity.this, JsonParsing.jsonToList(object.getJSONObject("message").getJSONArray("problemItem").toJSONString()), AppConfig.PROBLEMS);
                    WYObject.saveObject(PatrolRiversActivity.this, JsonParsing.jsonToList(object.getJSONObject("message").getJSONArray("handleStyle").toJSONString()), AppConfig.HANDLESTYLE);
                    WYObject.saveObject(PatrolRiversActivity.this, object.getJSONObject("message").getJSONArray("parentRiverMaster"), AppConfig.parentRiverMaster);
                    WYObject.saveObject(PatrolRiversActivity.this, object.getJSONObject("message").getJSONArray("childRiverMaster"), AppConfig.childRiverMaster);
                    WYObject.saveObject(PatrolRiversActivity.this, object.getJSONObject("message").getJSONArray("riverOrganization"), AppConfig.riverOrganization);
                    WYObject.saveObject(PatrolRiversActivity.this, JsonParsing.jsonToList(object.getJSONObject("message").getJSONArray("siblingRiverMaster").toJSONString()), AppConfig.siblingRiverMaster);
                    WYObject.saveObject(PatrolRiversActivity.this, JsonParsing.jsonToList(object.getJSONObject("message").getJSONArray("siblingOrganization").toJSONString()), AppConfig.siblingOrganization);
                    WYObject.saveObject(PatrolRiversActivity.this, JsonParsing.jsonToList(object.getJSONObject("message").getJSONArray("plotInfo").toJSONString()), AppConfig.PLOTINFO);

                } else {
                    // On failure the river table is left untouched, but onCompleted still redraws
                    // the list and runs the duplicate check.
                    ToastUtil.show(PatrolRiversActivity.this, "获取数据出错" + " :" + object.getJSONObject("message").getString("errorMsg"));
                }
            }
        });
    }


    /**
     * Upserts the downloaded rivers in one DBFlow transaction, matching rows by River_ID. Each
     * downloaded river is saved whole, except that isPatrol is copied from an existing row so a
     * patrol in progress survives a refresh. Rows for rivers absent from the download stay in the
     * table.
     */
    public void saveRiverInfoToDB(List<RiverInfo> riverInfos) {
        DatabaseDefinition database = FlowManager.getDatabase(AppDatabase.class);
        ProcessModelTransaction<RiverInfo> transaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<RiverInfo>() {
            @Override
            public void processModel(RiverInfo riverInfo, DatabaseWrapper wrapper) {
                // Looks up the stored row inside the transaction so its isPatrol can be carried
                // over before the save.
                RiverInfo riverInfo2 = new Select().from(RiverInfo.class).where(RiverInfo_Table.River_ID.eq(riverInfo.River_ID)).querySingle();
                if (riverInfo2 != null) {
                    riverInfo.isPatrol = riverInfo2.isPatrol;
                    riverInfo.save();
                } else {
                    riverInfo.save();
                }
            }
        }).processListener(new ProcessModelTransaction.OnModelProcessListener<RiverInfo>() {
            // The progress listener is empty; nothing is reported per saved model.
            @Override
            public void onModelProcessed(long current, long total, RiverInfo modifiedModel) {


            }
        }).addAll(riverInfos).build();

        // 同步执行保存事务
        database.executeTransaction(transaction);


    }


    /**
     * 检测是否有重复的巡查ID
     */
    public void checkExistPatrolID() {

        // Runs as the tail of a download while the loading dialog is up. Offline it only shows a
        // toast and returns.
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(PatrolRiversActivity.this, "当前网络不可用");
            return;
        }

        // Single-element array holding the comma-separated list of codes as it is built.
        final String[] recordID = {""};

        // Collects the recordCode of every PatrolRecord attached to each cached river, joined with
        // commas. Two records a and b give "a,b,", and the trailing comma is then cut to give
        // "a,b".
        List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
        if (riverInfos != null  && riverInfos.size() != 0 ) {
            for (int i=0 ; i< riverInfos.size();i++) {
                List<PatrolRecord> patrolRecords = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.riverInfo_River_ID.eq(riverInfos.get(i).River_ID))
                        .queryList();
                if (patrolRecords != null && patrolRecords.size() != 0) {
                    for (int j = 0 ; j<patrolRecords.size() ;j++) {
                        recordID[0] = recordID[0] + patrolRecords.get(j).recordCode+ ",";
                    }
                }
            }

            // With no rivers or no local records there is nothing to check, so the dialog is
            // dismissed and no request is sent.
            if (recordID[0].equals("")) {
                dialog.dismiss();
                return;
            } else {
                recordID[0] = recordID[0].substring(0 , recordID[0].length() -1);
            }
        } else {
            dialog.dismiss();
            return;
        }


        List<Map<String, Object>> files = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(PatrolRiversActivity.this, AppConfig.PERSONID));
        files.add(map);

        // The Patrol_IDS part carries the joined codes alongside the user ID part.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "Patrol_IDS");
        map1.put("FileBody", recordID[0]);
        files.add(map1);


        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // Same scheduler split as the download call, so the record deletions in onNext run on the
        // main thread.
        serviceAPI.checkExistPatrolID((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Log.e("error", e.toString());
                        ToastUtil.show(PatrolRiversActivity.this, "检测是否有重复巡查记录失败");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // Dismissed before the success check, so both branches of the reply end
                        // with the dialog gone.
                        dialog.dismiss();
                        if (object.getBoolean("success")) {
                            // A successful reply's message is a list of record-code strings the
                            // server reports as duplicates. An empty list means nothing to reset
                            // and leaves the screen as it is.
                            List<String> returnMessage = JSON.parseArray(JSON.toJSONString(object.get("message")), String.class);
                            if (returnMessage == null || returnMessage.size() ==0) {
                                return;
                            } else {
                                for (int i = 0; i < returnMessage.size(); i++) {
                                    // Each code is parsed back to a UUID so it can be compared
                                    // with PatrolRecord.recordCode.
                                    List<PatrolRecord> patrolRecords = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(UUID.fromString(returnMessage.get(i)))).queryList();
                                    if (patrolRecords != null && patrolRecords.size() != 0) {
                                        for (int j = 0; j < patrolRecords.size(); j++) {
                                            PatrolRecord patrolRecord = patrolRecords.get(j);
                                            if (patrolRecord != null) {
                                                // The river flag is cleared before the record is
                                                // deleted, because the river is reached through the
                                                // record's link.
                                                RiverInfo riverInfo = patrolRecord.getRiverInfo();
                                                if (riverInfo != null) {
                                                    riverInfo.isPatrol = false;
                                                    riverInfo.save();
                                                }
                                                patrolRecord.delete();
                                            }
                                        }

                                    }
                                }
                                // Redrawn from the database so the rivers reset above now show as
                                // not started.
                                List<RiverInfo> riverInfos2 = new Select().from(RiverInfo.class).queryList();
                                if (riverInfos2 == null || riverInfos2.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    riverListView.setVisibility(View.GONE);
                                } else {
                                    riverAdapter.setData(riverInfos2);
                                    emptyView.setVisibility(View.GONE);
                                    riverListView.setVisibility(View.VISIBLE);
                                }

                                ToastUtil.show(PatrolRiversActivity.this, "已重置有重复巡查记录的河道巡查状态");
                            }
                        } else {
                            // Here message is turned into text with toString, unlike the download
                            // call, which reads errorMsg.
                            ToastUtil.show(PatrolRiversActivity.this, object.get("message").toString());
                        }

                    }
                });


    }


    /**
     * 上传问题及处理图片
     */
    public void uploadImage(PatrolRecord patrolRecord) {

        // First step of handing in a patrol: upload the photos, then call uploadRecord. Offline it
        // stops before any loading fragment is shown.
        if (!NetWorkUtil.hasNetConnection(PatrolRiversActivity.this)) {
            ToastUtil.show(PatrolRiversActivity.this, "当前网络不可用,请在网络可用时再进行上传");
            return;
        }

        // The loading fragment is shown through RXFragUtil; the upload and record handlers close
        // it through RXFragUtil.dismissDialog.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // Groups photo lists per problem, with problem photos in uploadFilesList and handling
        // photos in handleFilesList. Problems with no photos, or with no handling, add nothing.
        List<DangerProblem> dangerProblems = patrolRecord.getDangerProblems();

        List<List<UploadFile>> uploadFilesList = new ArrayList<>();
        List<List<HandleFile>> handleFilesList = new ArrayList<>();
        if (dangerProblems != null && dangerProblems.size() > 0) {
            for (DangerProblem dangerProblem : dangerProblems) {
                List<UploadFile> uploadFiles = dangerProblem.getUploadFiles();
                if (uploadFiles != null && uploadFiles.size() > 0) {
                    uploadFilesList.add(uploadFiles);
                }
                ProblemHandle problemHandle = dangerProblem.getProblemHandle();
                if (problemHandle != null) {
                    List<HandleFile> handleFiles = problemHandle.getHandleFiles();
                    if (handleFiles != null && handleFiles.size() > 0) {
                        handleFilesList.add(handleFiles);
                    }
                }
            }
        }

        // The user ID entry is always added first, so a list longer than one means at least one
        // photo file was found on disk.
        List<Map<String, Object>> files = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(PatrolRiversActivity.this, AppConfig.PERSONID));
        files.add(map);


        if (uploadFilesList.size() != 0) {
            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

            for (List<UploadFile> uploadFiles : uploadFilesList) {
                for (UploadFile uploadFile : uploadFiles) {

                    // Only files still present on disk are sent, and the full path also serves as
                    // the part's FileName.
                    File file = new File(uploadFile.fllePath);

                    if (file.exists()) {
                        Map<String, Object> fileMap = new HashMap<>();
                        fileMap.put("FileType", "photo");
                        fileMap.put("FileName", uploadFile.fllePath);
                        fileMap.put("FileBody", new File(uploadFile.fllePath));
                        files.add(fileMap);
                    }

                }
            }
        }
        if (handleFilesList.size() != 0) {
            for (List<HandleFile> handleFiles : handleFilesList) {
                for (HandleFile handleFile : handleFiles) {
                    File file = new File(handleFile.fllePath);
                    if (file.exists()) {
                        Map<String, Object> fileMap = new HashMap<>();
                        fileMap.put("FileType", "photo");
                        fileMap.put("FileName", handleFile.fllePath);
                        fileMap.put("FileBody", new File(handleFile.fllePath));
                        files.add(fileMap);
                    }

                }
            }
        }


        // With no photo on disk, the upload request is skipped and the record goes straight to
        // uploadRecord.
        if (files.size() > 1) {

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

            ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);

            serviceAPI.uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            Log.e("error", e.toString());
                            ToastUtil.show(PatrolRiversActivity.this, "提交失败，请稍后再试！");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());

                        }

                        // The reply is an array with one result per uploaded file. For each
                        // success, OldName followed by ExtName is compared with the fileName of
                        // every stored UploadFile and HandleFile, and the first match receives the
                        // returned GuidName as its fileUrlId. For example, OldName "x" and ExtName
                        // "y" match a row whose fileName is "xy".
                        @Override
                        public void onNext(JSONArray array) {
                            Log.e("照片路径", "" + array);

                            if (array != null && array.size() > 0) {

                                // Every UploadFile and HandleFile row is loaded once, and the two
                                // lists are scanned again for each result.
                                List<UploadFile> uploadFiles = new Select().from(UploadFile.class).queryList();
                                List<HandleFile> handleFiles = new Select().from(HandleFile.class).queryList();

                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Failed entries are skipped, so those files keep no server ID
                                    // and are left out of the photo IDs that uploadRecord sends.
                                    if (object.getBoolean("success")) {

                                        //按文件名匹配并保存服务器返回的文件ID
                                        for (UploadFile uploadFile : uploadFiles) {
                                            if ((object.getJSONObject("message").getString("OldName") + object.getJSONObject("message").getString("ExtName")).equals(uploadFile.fileName)) {
                                                uploadFile.fileUrlId = object.getJSONObject("message").getString("GuidName");
                                                uploadFile.save();
                                                break;
                                            }
                                        }


                                        for (HandleFile handleFile : handleFiles) {
                                            if ((object.getJSONObject("message").getString("OldName") + object.getJSONObject("message").getString("ExtName")).equals(handleFile.fileName)) {
                                                handleFile.fileUrlId = object.getJSONObject("message").getString("GuidName");
                                                handleFile.save();
                                                break;
                                            }
                                        }
                                    }
                                }


                                // uploadRecord runs only after the IDs are saved, because it
                                // selects photos by a non-empty fileUrlId.
                                uploadRecord(patrolRecord);


                            } else {
                                // A null or empty reply ends the chain here, and the record is not
                                // sent.
                                ToastUtil.show(PatrolRiversActivity.this, "提交失败");
                            }

                        }
                    });
        } else {
            uploadRecord(patrolRecord);
        }


    }


    /**
     * 上报巡查记录
     */
    public void uploadRecord(PatrolRecord patrolRecord) {

        // Second step of handing in a patrol: builds one JSON document for the record and posts
        // it. Offline it only shows a toast and returns.
        if (!NetWorkUtil.hasNetConnection(PatrolRiversActivity.this)) {
            ToastUtil.show(PatrolRiversActivity.this, "当前网络不可用,请在网络可用时再进行上传");
            return;
        }

        // The end time is stamped and saved when the upload is attempted, in the same yyyy-MM-dd
        // HH:mm:ss form used for startTime.
        patrolRecord.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        patrolRecord.save();

        List<Map<String, Object>> files = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        files.add(map);

        // UploadDataBean is the payload. The river code, device serial and OS string sit at the
        // top, and the record message below holds its problems, their handling and the trail.
        UploadDataBean uploadDataBean = new UploadDataBean();

        uploadDataBean.setRiverCode(patrolRecord.getRiverInfo().River_ID);
        Log.e("riverId", patrolRecord.getRiverInfo().River_ID);

        // Build.SERIAL is sent as the device number.
        uploadDataBean.setDevice_No(Build.SERIAL);
        // The OS string joins brand and model with no separator, then adds "/Android" and the
        // release.
        uploadDataBean.setOperation_System(Build.BRAND + Build.MODEL + "/Android" + Build.VERSION.RELEASE);

        UploadDataBean.PatrolRecordMessageBean patrolRecordMessageBean = new UploadDataBean.PatrolRecordMessageBean();

        //基本信息
        patrolRecordMessageBean.setRecordCode(patrolRecord.recordCode.toString());
        patrolRecordMessageBean.setStartTime(patrolRecord.startTime);
        patrolRecordMessageBean.setEndTime(patrolRecord.endTime);
        patrolRecordMessageBean.setLength(patrolRecord.patrolLength);
        // Length and duration are the values kept on the record during the patrol.
        patrolRecordMessageBean.setTime_Length(patrolRecord.patrolTimeSeconds);

        //问题记录
        List<UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean> dangerProblemsMessageBeanList = new ArrayList<>();

        // With no problems the list stays empty; it is still set below, so the payload carries an
        // empty dangerProblems list rather than none.
        if (patrolRecord.getDangerProblems() == null || patrolRecord.getDangerProblems().size() == 0) {

        } else {
            for (int j = 0; j < patrolRecord.getDangerProblems().size(); j++) {
                DangerProblem dangerProblem = patrolRecord.getDangerProblems().get(j);

                UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean dangerProblemsMessageBean = new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean();

                dangerProblemsMessageBean.setProblemCode(dangerProblem.problemCode.toString());
                dangerProblemsMessageBean.setProblemTime(dangerProblem.problemTime);
                dangerProblemsMessageBean.setPosition(dangerProblem.Position);
                dangerProblemsMessageBean.setLatitude(dangerProblem.latitude);
                dangerProblemsMessageBean.setLongitude(dangerProblem.longitude);

                // problemItemsCode is stored as JSON array text and parsed back into a list of
                // codes.
                List<String> problemItems = JSON.parseArray(dangerProblem.problemItemsCode, String.class);

                dangerProblemsMessageBean.setProblemItems(problemItems);
                dangerProblemsMessageBean.setProblemDescription(dangerProblem.problemDescription);

                // Problem photo IDs are the fileUrlId values saved by uploadImage, joined by
                // commas, and rows with an empty fileUrlId are filtered out. For example, IDs g1
                // and g2 give "g1,g2", and no uploaded photo gives an empty string.
                if (dangerProblem.getUploadFiles() == null || dangerProblem.getUploadFiles().size() == 0) {
                    dangerProblemsMessageBean.setProblem_File_IDs("");
                } else {
                    String uploadFileCodeList = "";
                    List<UploadFile> uploadFiles = new Select().from(UploadFile.class).where(UploadFile_Table.dangerProblem_problemCode.eq(dangerProblem.problemCode))
                            .and(UploadFile_Table.fileUrlId.notEq(""))
                            .queryList();
                    if (uploadFiles != null && uploadFiles.size() > 0) {
                        for (UploadFile uploadFile : uploadFiles) {
                            uploadFileCodeList = uploadFileCodeList + uploadFile.fileUrlId + ",";
                        }
                        dangerProblemsMessageBean.setProblem_File_IDs(uploadFileCodeList.substring(0 , uploadFileCodeList.length() -1));
                    } else {
                        dangerProblemsMessageBean.setProblem_File_IDs("");
                    }
                }

                //问题处理记录
                ProblemHandle problemHandle = dangerProblem.getProblemHandle();
                // Handling is optional; without a ProblemHandle no problemDeal is set on the
                // problem.
                if (problemHandle != null) {

                    UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean handleMessageBean = new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean();

                    // Handling photo IDs are built the same way as problem photo IDs, keyed by the
                    // handle's handleCode.
                    if (problemHandle.getHandleFiles() == null || problemHandle.getHandleFiles().size() == 0) {
                        handleMessageBean.setHandle_File_IDs("");
                    } else {
                        String handleFileCodeList = "";
                        List<HandleFile> handleFiles = new Select().from(HandleFile.class).where(HandleFile_Table.problemHandle_handleCode.eq
                                (problemHandle.handleCode))
                                .and(HandleFile_Table.fileUrlId.notEq(""))
                                .queryList();
                        if (handleFiles != null && handleFiles.size() > 0) {
                            for (HandleFile handleFile : handleFiles) {
                                handleFileCodeList = handleFileCodeList + handleFile.fileUrlId + ",";
                            }
                            handleMessageBean.setHandle_File_IDs(handleFileCodeList.substring(0 , handleFileCodeList.length() -1));
                        } else {
                            handleMessageBean.setHandle_File_IDs("");
                        }

                    }


                    handleMessageBean.setHandleID(problemHandle.handleCode.toString());
                    handleMessageBean.setProblemCode(dangerProblem.problemCode.toString());

                    // handle_helper holds two values separated by ";". The first becomes
                    // Handle_helper and the second RiverID, so "h;r" sends helper h and river r. A
                    // null or empty value sends both as null.
                    if (problemHandle.handle_helper == null || problemHandle.handle_helper.equals("")) {
                        handleMessageBean.setHandle_helper(null);
                        handleMessageBean.setRiverID(null);
                    } else {
                        String[] datas = problemHandle.handle_helper.split(";");
                        handleMessageBean.setHandle_helper(datas[0]);
                        handleMessageBean.setRiverID(datas[1]);
                    }

                    // An empty organization is sent as null rather than as an empty string.
                    if (problemHandle.handle_org == null || problemHandle.handle_org.equals("")) {
                        handleMessageBean.setHandle_org(null);
                    } else {
                        handleMessageBean.setHandle_org(problemHandle.handle_org);
                    }

                    // Handler, handling type and suggestion are copied as stored, with no
                    // empty-to-null mapping.
                    handleMessageBean.setHandlerCode(problemHandle.handlerCode);

                    handleMessageBean.setHandleTypeCode(problemHandle.handleTypeCode);
                    handleMessageBean.setHandleSuggestion(problemHandle.handleSuggestion);

                    dangerProblemsMessageBean.setProblemDeal(handleMessageBean);
                }

                dangerProblemsMessageBeanList.add(dangerProblemsMessageBean);
            }
        }
        patrolRecordMessageBean.setDangerProblems(dangerProblemsMessageBeanList);

        // Each trail point is copied into UploadPatrolTrail with its position, time, bearing,
        // accuracy and speed. The list is serialized, and the JSON text is wrapped in double
        // quotes before being stored as the trail. With no points an empty string is sent.
        List<PatrolTrail> patrolTrails = patrolRecord.getTrails();
        if (patrolTrails != null && patrolTrails.size() > 0) {
            List<UploadPatrolTrail> uploadPatrolTrails = new ArrayList<>();
            for (PatrolTrail patrolTrail : patrolTrails) {
                UploadPatrolTrail uploadPatrolTrail = new UploadPatrolTrail();
                uploadPatrolTrail.latitude = patrolTrail.latitude;
                uploadPatrolTrail.longitude = patrolTrail.longitude;
                uploadPatrolTrail.time = patrolTrail.time;
                uploadPatrolTrail.bearing = patrolTrail.bearing;
                uploadPatrolTrail.accuracy = patrolTrail.accuracy;
                uploadPatrolTrail.speed = patrolTrail.speed;

                uploadPatrolTrails.add(uploadPatrolTrail);
            }

            String trails = JSON.toJSONString(uploadPatrolTrails);
            patrolRecordMessageBean.setTrail("\"" + trails + "\"");
        } else {
            patrolRecordMessageBean.setTrail("");
        }

        uploadDataBean.setPatrolRecord(patrolRecordMessageBean);


        // The whole payload travels as one json part named patrolInfo, after the userID part.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "patrolInfo");
        map1.put("FileBody", JSON.toJSONString(uploadDataBean));
        files.add(map1);

        Log.e("patrolInfoJson", JSON.toJSONString(uploadDataBean));

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        serviceAPI.uploadPatolInfo((String) WYObject.getObject(this, AppConfig.TOKEN), parts).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        ToastUtil.show(PatrolRiversActivity.this, "提交失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // The loading fragment is dismissed before the success check, so both the
                        // success and failure branches end with it closed.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (object.getBoolean("success")) {
                            ToastUtil.show(PatrolRiversActivity.this, "上报成功");
                            // The river is read again from the database by River_ID so the new
                            // record links to the stored row. Its isPatrol is not changed here.
                            RiverInfo riverInfo = new Select().from(RiverInfo.class).where(RiverInfo_Table.River_ID.eq(patrolRecord.getRiverInfo().River_ID)).querySingle();


                            // The submitted record is deleted before the new one is created. This
                            // keeps a single record per river, which the adapter's querySingle by
                            // river relies on.
                            PatrolRecord patrolRecord1 = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(patrolRecord.recordCode)).querySingle();
                            if (patrolRecord1 != null) {
                                patrolRecord1.delete();
                            }

                            //创建新的巡查记录并跳转到巡查
                            PatrolRecord patrolRecord2 = new PatrolRecord();
                            // The new record gets a fresh UUID, a start time of now and the
                            // current user as creator, then ChiefPatrolActivity opens on it.
                            patrolRecord2.recordCode = UUID.randomUUID();

                            patrolRecord2.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            patrolRecord2.creatorId = (String) WYObject.getObject(PatrolRiversActivity.this, AppConfig.PERSONID);
                            patrolRecord2.setRiverInfo(riverInfo);
                            patrolRecord2.save();

                            Intent intent = new Intent(PatrolRiversActivity.this, ChiefPatrolActivity.class);
                            intent.putExtra("recordCode", patrolRecord2.recordCode);
                            intent.putExtra("riverID", riverInfo.River_ID);
                            startActivity(intent);

                            // The current river ID is stored under AppConfig.RiverID each time a
                            // patrol screen is opened from this class.
                            WYObject.saveObject(PatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);

                        } else {
                            // Here message is read as a plain string.
                            ToastUtil.show(PatrolRiversActivity.this, "提交失败" + object.getString("message"));
                        }
                    }
                });
    }


    /**
     * 获取两个日期之间的间隔天数
     */
    public int differentDaysByMillisecond(String date1S, String date2S) {
        // Parses both times with the record format and divides the millisecond gap by 86,400,000,
        // truncating toward zero. For example, times 2 days 23 hours apart give 2, and a later
        // date1 gives a negative count. An unparsable string makes the method return 0, which the
        // adapter treats as a recent patrol.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2;
        Date date1 = null;
        try {
            date1 = simpleDateFormat.parse(date1S);
            date2 = simpleDateFormat.parse(date2S);
            int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Adapter over the RiverInfo rows. While binding it reads the PatrolRecord of each river
     * flagged isPatrol, and its start button writes records and flags directly to the database.
     */
    private class RiverAdapter extends BaseAdapter {
        private Context mContext;
        private List<RiverInfo> data;

        /**
         * Formats patrol length to two decimals, so 1.5 shows as 1.50.
         */
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        public RiverAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the list reference without copying it, then redraws.
         */
        public void setData(List<RiverInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which is the state before the first setData call.
            return data == null ? 0 : data.size();
        }

        @Override
        public RiverInfo getItem(int i) {
            return data == null ? null : data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item ID.
            return i;
        }


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Rows are inflated once and their child views cached in a ViewHolder kept on the tag.
            // Recycled rows are fully rebound below, so every branch must set each view it
            // changes.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_river_patrol, null);
                viewHolder.item_view = (LinearLayout) convertView.findViewById(R.id.item_view);
                viewHolder.riverImg = (ImageView) convertView.findViewById(R.id.item_river_img);
                viewHolder.riverName = (TextView) convertView.findViewById(R.id.item_river_name);
                viewHolder.patrolDurtion = (TextView) convertView.findViewById(R.id.item_patrol_durtion);
                viewHolder.startPatrol = (Button) convertView.findViewById(R.id.item_startPatrol);
                viewHolder.lastPatrol = (TextView) convertView.findViewById(R.id.item_last_patrol_time);
                viewHolder.patrolStatus = (TextView) convertView.findViewById(R.id.item_patrol_status);
                viewHolder.patrolRoadLength = (TextView) convertView.findViewById(R.id.item_patrol_road_length);
                viewHolder.startPoint = (TextView) convertView.findViewById(R.id.startPoint);
                viewHolder.endPoint = (TextView) convertView.findViewById(R.id.endPoint);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final RiverInfo riverInfo = getItem(i);
            if (riverInfo == null) {
                return convertView;
            }

            viewHolder.riverName.setText(riverInfo.River_Name);

            // A missing start or end point shows a placeholder text instead of an empty field.
            viewHolder.startPoint.setText(riverInfo.getStart_Point() == null ? "暂无" : riverInfo.getStart_Point());
            viewHolder.endPoint.setText(riverInfo.getEnd_Point() == null ? "暂无" : riverInfo.getEnd_Point());

            // Dead_Time is a count of hours, with -1 meaning no data. Above 24 it is split into
            // days and hours, so 50 reads as 2 days 2 hours. Zero marks the cycle as done in the
            // completed colours, and 1 to 24 is shown in hours with the warning colours, so
            // exactly 24 reads as 24 hours.
            if (riverInfo.Dead_Time == -1) {
                viewHolder.item_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.patrolDurtion.setTextColor(ContextCompat.getColor(mContext, R.color.textColorGray));
                viewHolder.patrolDurtion.setText("巡查时限无数据");
            } else {
                if (riverInfo.Dead_Time > 24) {

                    int hour = riverInfo.Dead_Time / 24;
                    int minut = riverInfo.Dead_Time % 24;
                    viewHolder.patrolDurtion.setText("需要在" + hour + "天" + minut + "小时内完成一次巡查");
                    viewHolder.item_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    viewHolder.patrolDurtion.setTextColor(ContextCompat.getColor(mContext, R.color.textColorGray));

                } else {
                    if (riverInfo.Dead_Time == 0) {
                        viewHolder.patrolDurtion.setText("本周期巡查任务已完成");
                        viewHolder.patrolDurtion.setTextColor(Color.parseColor("#28BEA4"));
                        viewHolder.item_view.setBackgroundColor(Color.parseColor("#5528BEA4"));
                    } else {
                        viewHolder.patrolDurtion.setText("需要在" + riverInfo.Dead_Time + "小时内完成一次巡查");
                        viewHolder.patrolDurtion.setTextColor(Color.parseColor("#FF5C27"));
                        viewHolder.item_view.setBackgroundColor(Color.parseColor("#FFEAD3"));
                    }
                }
            }

            // Last_Time is a count of days: -1 means no data, 0 means today, and 3 shows as 3 days
            // ago.
            int patrolDuration = riverInfo.Last_Time;
            if (patrolDuration == -1) {
                viewHolder.lastPatrol.setText("无数据");
            } else if (patrolDuration == 0) {
                viewHolder.lastPatrol.setText("今天");
            } else {
                viewHolder.lastPatrol.setText(riverInfo.Last_Time + "天前");
            }

            // A patrolling river shows its record's progress. Time is split into minutes and
            // seconds, and the minute part is left out when it is zero: 125 seconds reads as 2
            // minutes 5 seconds, and 45 seconds as just 45 seconds.
            if (riverInfo.isPatrol) {

                PatrolRecord patrolRecord = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.riverInfo_River_ID.eq(riverInfo.River_ID)).querySingle();

                viewHolder.startPatrol.setText("继续");
                viewHolder.patrolRoadLength.setVisibility(View.VISIBLE);
                String length = decimalFormat.format(patrolRecord.patrolLength);
                viewHolder.patrolRoadLength.setText("长度" + length + "km , 时间" + ((patrolRecord.patrolTimeSeconds / 60) > 0 ? (patrolRecord.patrolTimeSeconds / 60) + "分钟" : "") + (patrolRecord.patrolTimeSeconds % 60) + "秒");

                viewHolder.patrolStatus.setText("巡查中");
                viewHolder.patrolStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_patrol_status_ing));

            } else {
                viewHolder.startPatrol.setText("开始");
                viewHolder.patrolRoadLength.setVisibility(View.GONE);
                viewHolder.patrolStatus.setText("未开始");
                viewHolder.patrolStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_patrol_status_ns));
            }

            // The button's label, not the river flag, picks the branch, so the labels set above
            // must stay in step with isPatrol.
            viewHolder.startPatrol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (viewHolder.startPatrol.getText().toString().equals("开始")) {
                        // Start: the flag and the new record are saved before the activity opens,
                        // so the patrol screen and the next onResume find them. The record gets a
                        // random UUID, the current time and the current user.
                        riverInfo.isPatrol = true;
                        riverInfo.save();

                        PatrolRecord patrolRecord = new PatrolRecord();
                        patrolRecord.recordCode = UUID.randomUUID();

                        patrolRecord.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        patrolRecord.creatorId = (String) WYObject.getObject(PatrolRiversActivity.this, AppConfig.PERSONID);
                        patrolRecord.setRiverInfo(riverInfo);
                        patrolRecord.save();

                        viewHolder.startPatrol.setText("继续");
                        viewHolder.patrolStatus.setText("巡查中");

                        // Redraws the list so the row shows the new state and the record's
                        // progress line.
                        notifyDataSetChanged();

                        Intent intent = new Intent(PatrolRiversActivity.this, ChiefPatrolActivity.class);
                        intent.putExtra("recordCode", patrolRecord.recordCode);
                        intent.putExtra("riverID", riverInfo.River_ID);
                        startActivity(intent);

                        WYObject.saveObject(PatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);

                    } else {
                        // Continue: the river's single record is fetched, and its start time
                        // decides the path.
                        PatrolRecord patrolRecord = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.riverInfo_River_ID.eq
                                (riverInfo.River_ID)).querySingle();

                        int passDays = differentDaysByMillisecond(patrolRecord.startTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                        // Patrols begun three or more whole days ago bring up a choice; newer ones
                        // open directly in ChiefPatrolActivity.
                        if (passDays >= 3) {
                            final View dialogAttentionView = View.inflate(PatrolRiversActivity.this, R.layout.view_attention_1, null);
                            TextView contentTv = (TextView) dialogAttentionView.findViewById(R.id.contentTv);
                            Button dialogConfirmBtn = (Button) dialogAttentionView.findViewById(R.id.confirmBtn);
                            Button dialogCancelBtn = (Button) dialogAttentionView.findViewById(R.id.cancelBtn);

                            // Local dialog that shadows the activity's loading dialog; it is
                            // cancelable and sized to its content.
                            final Dialog dialog = new Dialog(PatrolRiversActivity.this, R.style.dialog_transparent_1);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            //设置高度
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            //设置宽度
                            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                            dialog.setCancelable(true);
                            dialog.setContentView(dialogAttentionView);

                            contentTv.setText("此次巡查开始时间为" + passDays + "天前，间隔过长，建议提交此次记录，为您开始一次新的巡查");
                            dialogCancelBtn.setText("我要接着" + passDays + "天前继续巡查");
                            dialogConfirmBtn.setText("我要开始新的巡查");
                            // Keep going: reopens the same record without changing its start time.
                            dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(PatrolRiversActivity.this, ChiefPatrolActivity.class);
                                    intent.putExtra("recordCode", patrolRecord.recordCode);
                                    intent.putExtra("riverID", riverInfo.River_ID);
                                    startActivity(intent);

                                    WYObject.saveObject(PatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);
                                }
                            });
                            // Hand in: uploadImage and then uploadRecord submit the old record,
                            // and on success a new record is started and opened.
                            dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    uploadImage(patrolRecord);
                                }
                            });
                            dialog.show();
                        } else {
                            Intent intent = new Intent(PatrolRiversActivity.this, ChiefPatrolActivity.class);
                            intent.putExtra("recordCode", patrolRecord.recordCode);
                            intent.putExtra("riverID", riverInfo.River_ID);
                            startActivity(intent);

                            WYObject.saveObject(PatrolRiversActivity.this, riverInfo.River_ID, AppConfig.RiverID);
                        }
                    }


                }
            });

            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private LinearLayout item_view;
            private ImageView riverImg;
            private TextView riverName;
            private TextView patrolDurtion;
            private Button startPatrol;
            private TextView lastPatrol;
            //巡查状态
            private TextView patrolStatus;
            //巡查长度
            private TextView patrolRoadLength;

            private TextView startPoint;
            private TextView endPoint;
        }

    }


}
