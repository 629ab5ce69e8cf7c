/*
 * Runs the main screen of the base-level version of a river-patrol app, which has a home tab and a
 * settings tab. onCreate binds views and fills the header from cached user values. It also builds
 * the four shortcut cells, starts the GPS service once location is granted, and resumes pending
 * offline-map downloads when on Wi-Fi. Each onResume calls getWeatherAndData, which merges a
 * weather request and a counts request and writes badge numbers into the data list that
 * GridViewAdapter also holds. The settings actions cover sign-in, refreshing or clearing the local
 * river data, logout, the version switch, and an avatar upload that chains two requests. The field
 * fileString carries the chosen photo path from the picker or camera, through onActivityResult, to
 * the upload callback.
 */
package com.solvavan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.db.AppDatabase;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;
import com.zendetor.riverchief.db.RiverInfo_Table;
import com.download.DownloadHelper;
import com.download.FileInfo;
import com.download.activity.OfflineMapActivity;
import com.download.db.DbHolder;
import com.example.cityriverchiefoffice.activity.LoginActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.service.GpsService;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CheckUpdate;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.Lunar;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.NewMainActivity;
import com.sellevik.adapter.DialogAdapter;
import com.sellevik.reportmanage.ReportHomeActivity;
import com.sellevik.todo.TodoActivity;
import com.sellevik.workbench.NoticeWorkActivity;
import com.sellevik.workbench.WorkRecordActivity;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description:基层版主界面
 */

public class BaseMainActivity extends AppCompatActivity {
    /*权限*/
    private static final int REQUEST_FINE_LOCATION = 1;
    private static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.weather)
    TextView weather;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.homeIcon)
    ImageView homeIcon;
    @BindView(R.id.homeText)
    TextView homeText;
    @BindView(R.id.homeLL)
    LinearLayout homeLL;
    @BindView(R.id.homePager)
    LinearLayout homePager;
    @BindView(R.id.settingIcon)
    ImageView settingIcon;
    @BindView(R.id.settingText)
    TextView settingText;
    @BindView(R.id.settingPager)
    LinearLayout settingPager;
    @BindView(R.id.userPosition)
    TextView userPosition;
    @BindView(R.id.headView)
    RelativeLayout headView;
    @BindView(R.id.settingLayout)
    ScrollView settingLayout;
    @BindView(R.id.signInButton)
    Button signInButton;
    @BindView(R.id.switchVersion)
    LinearLayout switchVersion;
    @BindView(R.id.exit)
    TextView exit;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
     * the first press is always more than 2000 ms after it and only shows the prompt.
     */
    private long mExitTime;
    /**
     * Points at the AppConfig.USERINFO preferences file, which showPasswordDialog reads for the
     * stored password; logout clears that same file through a separate handle.
     */
    private SharedPreferences sharedPreferences;
    @BindView(R.id.modifyPassLL)
    LinearLayout modifyPassLL;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.updateVersion)
    Button updateVersion;
    /**
     * Created once in onCreate, where checkUpdate(0) runs at startup; the updateVersion button
     * calls checkUpdate(1) on the same instance.
     */
    CheckUpdate checkUpdate;
    @BindView(R.id.userRiver)
    TextView userRiver;
    /**
     * Read from AppConfig.PERSONID in onCreate and sent as the userID part when upLoadPersonImg
     * links an uploaded picture to the user.
     */
    String userId;
    @BindView(R.id.userPhone)
    TextView userPhone;
    /**
     * icons and names are parallel arrays, and index i of each forms grid cell i. The click switch
     * in GridViewAdapter maps positions 0 to 3 in this same order, and getView picks the
     * background by the exact name text, so reordering or renaming must change all of these
     * together.
     */
    private int[] icons = {R.mipmap.ic_patrol_iv, R.mipmap.ic_todo_iv, R.mipmap.ic_work_reocrd_iv, R.mipmap.ic_notice_iv};
    private String[] names = {"开始巡河", "待办事项", "工作记录", "通知公告"};
    /**
     * One map per grid cell with keys icon, name and an optional num. getWeatherAndData edits num
     * in place at indices 0, 1 and 3, and the adapter holds this same list instance.
     */
    private List<Map<String, Object>> data;
    private GridViewAdapter adapter;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.count_year)
    TextView count_year;
    @BindView(R.id.refreshCache)
    LinearLayout refreshCache;
    @BindView(R.id.offlineMapLL)
    LinearLayout offlineMapLL;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.riverChiefFlag)
    TextView userType;
    @BindView(R.id.switchLL)
    LinearLayout switchLL;
    @BindView(R.id.userType2)
    TextView userType2;
    @BindView(R.id.userReportMange)
    TextView userReportMange;
    /**
     * Used to list downloads still marked as loading, which are resumed at startup on Wi-Fi and
     * paused in exit() before the process ends.
     */
    private DbHolder dbHolder;
    /**
     * Request code checked in onActivityResult to recognise a finished camera capture.
     */
    private static final int REQUEST_CAMERA_IMAGE = 17;
    private DownloadHelper downloadHelper;
    /*图片选择*/
    List<String> fileList = new ArrayList<>();
    /**
     * Path of the latest avatar photo, set by the camera helper or by the picked photo.
     * onActivityResult reads it, and the upload success callback reads it again to display the new
     * avatar.
     */
    String fileString = "";
    /**
     * When false, the role flag and the sign-in button are hidden in onCreate.
     */
    boolean isRiverMaster=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_main);
        // Must run after setContentView so that every @BindView field is filled; every view access
        // below depends on it.
        ButterKnife.bind(this);
        userPosition.setText(Check.line(WYObject.getObject(this, AppConfig.POSITION)));
        String user_photo = (String) WYObject.getObject(BaseMainActivity.this, AppConfig.PERSONPIC);
        // Shows ic_river_flag both while the stored photo URL loads and when it fails to load.
        Glide.with(this).load(user_photo).asBitmap().placeholder(R.mipmap.ic_river_flag).error(R.mipmap.ic_river_flag).into(userAvatar);
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        isRiverMaster  = (Boolean) WYObject.getObject(this, AppConfig.ISRIVERMASTER);
        dbHolder = new DbHolder(this);
        downloadHelper = DownloadHelper.getInstance();
        if (!isRiverMaster){
            //非河长身份
            userType.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
        }
        if ("".equals("org.zihe.shandong_linyi") && WYObject.getObject(this,AppConfig.USER_TRUENAME).equals("张三")){
            userType2.setVisibility(View.VISIBLE);
            userType.setVisibility(View.GONE);
            userType2.setText("(副总河湖长)");
        }
        // Assigned before any dialog can read it, because showPasswordDialog uses this handle.
        sharedPreferences = getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE);
        checkUpdate = new CheckUpdate(this);
        // Startup update check; the settings button repeats it with argument 1.
        checkUpdate.checkUpdate(0);
        Calendar calendar = Calendar.getInstance();
        Lunar lunar = new Lunar(calendar);
        // Builds the lunar line as the animal year, then the cyclical year in parentheses, then
        // the lunar month and day string.
        String lunar_str = lunar.animalsYear() + "年(";
        lunar_str += lunar.cyclical() + "年)";
        lunar_str += lunar.getLunarMonthDayString();
        date.setText(getDateAndWeek());
        count_year.setText(lunar_str);
        // Falls back to the placeholder "xxx" when no true name is cached.
        userName.setText(WYObject.getObject(this, AppConfig.USER_TRUENAME) == null ? "xxx" : WYObject.getObject(this, AppConfig.USER_TRUENAME).toString());
        String pkName = this.getPackageName();
        // This default stays when the package lookup throws, because the exception is swallowed
        // and the version label still shows.
        String versionName = "1.0.0";
        try {
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        version.setText("当前版本:" + versionName+" "+"基层版");
        data = new ArrayList<>();
        // Produces four cell maps from the parallel icons and names arrays; no map carries num
        // until the first counts response arrives.
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("icon", icons[i]);
            map.put("name", names[i]);
            data.add(map);
        }
        // The adapter gets the same list object as data, so later in-place edits appear once
        // setData calls notifyDataSetChanged.
        adapter = new GridViewAdapter(this);
        gridView.setAdapter(adapter);
        adapter.setData(data);
        //请求清单中声明的权限
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
        // If location is already granted, GpsService starts now. Otherwise the request uses code
        // 11111, and onRequestPermissionsResult starts the service once the user grants it.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, GpsService.class);
            startService(intent);
        }else{
            ActivityCompat.requestPermissions(BaseMainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},11111);
        }
        // Unfinished offline-map downloads are restarted here only when the connection is Wi-Fi;
        // on any other network this block skips them.
        List<FileInfo> fileInfos = dbHolder.getAllLoadingFile();
        if (fileInfos != null && fileInfos.size() > 0 && NetWorkUtil.isWifiConnection(this)) {
            ToastUtil.show(this, "当前网络状态良好,离线地图开始下载");

            for (FileInfo fileInfo : fileInfos) {
                // Each task is rebuilt from the stored URL, name, package version and file path
                // with the tag "download". exit() passes the same values to pauseTask.
                downloadHelper.addTask(fileInfo.getDownloadUrl(), fileInfo.getName(), fileInfo.getPackageVersion(),
                        new File(fileInfo.getFilePath()), "download").submit(this);
            }
        }
    }

    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,  grantResults);
        // Handles only the location request code 11111, and skips an empty grantResults, which
        // arrives when the request is interrupted.
        if(requestCode == 11111 && grantResults.length > 0) {
            List<String> denyList = new ArrayList<>();
            // permissions[i] and grantResults[i] refer to the same permission, so the loop
            // collects the name of each one not granted.
            for (int i = 0; i < grantResults.length; i++) {
                int grant = grantResults[i];
                String permission = permissions[i];
                if(grant!=PackageManager.PERMISSION_GRANTED) {
                    denyList.add(permission);
                }
            }
            //权限全部获得
            if(denyList.isEmpty()) {
                Intent intent = new Intent(this, GpsService.class);
                startService(intent);
            }else{
                ToastUtil.show("请开启定位权限！");
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GpsService that onCreate or the permission callback started, so it does not
        // outlive this screen through this activity.
        Intent intent = new Intent(this, GpsService.class);
        stopService(intent);
    }
    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the foreground, so badges and sign-in state
        // refresh after the user returns from another screen.
        super.onResume();
        /*请求网络*/
        getWeatherAndData();
    }

    @OnClick({R.id.refreshCache, R.id.homePager, R.id.settingPager, R.id.exit,
            R.id.signInButton, R.id.logout, R.id.switchVersion, R.id.modifyPassLL, R.id.updateVersion,
            R.id.deleteCache, R.id.offlineMapLL, R.id.userAvatar, R.id.userReportMange})
    public void onViewClicked(View view) {
        // One handler serves every clickable view listed in @OnClick and dispatches on the view
        // ID.
        switch (view.getId()) {
            case R.id.refreshCache:
                showCacheDialog();
                break;
            case R.id.userReportMange:
                startActivity(new Intent(this,ReportHomeActivity.class));
                break;
            case R.id.deleteCache:
                showDelateCacheDialog();
                break;
            case R.id.updateVersion:

                // Manual update check from settings; startup uses argument 0 instead.
                checkUpdate.checkUpdate(1);
                break;
            case R.id.homePager:
                // Acts only when the home content is hidden. It swaps both tab icons, sets the
                // selected text to #F48A34 and the other to #CCCCCC, and shows homeLL while hiding
                // settingLayout.
                if (homeLL.getVisibility() != View.VISIBLE) {
                    homeIcon.setImageResource(R.mipmap.ic_home_selected);
                    homeText.setTextColor(Color.parseColor("#F48A34"));
                    settingIcon.setImageResource(R.mipmap.ic_setting_base);
                    settingText.setTextColor(Color.parseColor("#CCCCCC"));
                    homeLL.setVisibility(View.VISIBLE);
                    settingLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.settingPager:
                // Mirror of the home case: acts only when settings are hidden and swaps the
                // selection colours and visibility the other way.
                if (settingLayout.getVisibility() != View.VISIBLE) {
                    homeIcon.setImageResource(R.mipmap.ic_home_base);
                    homeText.setTextColor(Color.parseColor("#CCCCCC"));
                    settingIcon.setImageResource(R.mipmap.ic_setting_selected);
                    settingText.setTextColor(Color.parseColor("#F48A34"));
                    homeLL.setVisibility(View.GONE);
                    settingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.logout:
                // Logout clears every key in the USERINFO preferences and deletes each cached
                // RiverInfo row. PatrolRecord rows are left in place here; only the clear-data
                // dialog removes them.
                SharedPreferences sp = getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                // commit writes synchronously, so the cleared preferences are on disk before
                // LoginActivity starts.
                editor.commit();
                List<RiverInfo> list = new Select().from(RiverInfo.class).queryList();
                if (list != null && list.size() > 0) {
                    for (RiverInfo riverInfo : list) {
                        riverInfo.delete();
                    }
                }
                Intent intent = new Intent(BaseMainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.exit:
                finish();
                break;
            case R.id.offlineMapLL:
                Intent intent1 = new Intent(this, OfflineMapActivity.class);
                startActivity(intent1);
                break;
            case R.id.signInButton:
                /*签到*/
                addSignInRecord();
                break;
            case R.id.switchVersion:
                // Allows the switch if any cached role ID equals one of the four listed values. On
                // a match it opens NewMainActivity, finishes, and returns before the toast; an
                // empty list falls through to the refusal toast.
                List<String> RoleID = (List<String>) WYObject.getObject(this, AppConfig.ROLEIDS);
                for (String id : RoleID) {
                    if (id.equals("D0C72073-0FED-4A7F-AA94-8D3087567AEC") || id.equals("FCA325C0-0C19-4D7D-8D06-BD5C008BFF1A")
                            || id.equals("3FA5450D-3A25-4FBB-BC88-41F11A10070A") || id.equals("458EC29D-BE03-4565-BA8A-8EF46B51243F")) {
                        Intent intent2 = new Intent(this, NewMainActivity.class);
                        startActivity(intent2);
                        finish();
                        return;
                    }
                }
                ToastUtil.show("您没有切换版本的权限!");
                break;
            case R.id.modifyPassLL:
                Intent intent3 = new Intent(this, ModifyPasswordActivity.class);
                // Request code 100 is matched in onActivityResult, where RESULT_OK triggers a
                // click on exit and this activity finishes.
                startActivityForResult(intent3, 100);
                break;
            case R.id.userAvatar:
                showChoosePic();
                break;
        }
    }

    /**
     * Reuses the refresh-cache layout but overrides its title, content and button texts. Confirm
     * deletes every PatrolRecord and resets isPatrol to false on every RiverInfo, keeping the
     * river rows themselves.
     */
    public void showDelateCacheDialog() {
        View view = View.inflate(this, R.layout.view_dialog_refresh_cache, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("清除本地离线数据");
        content.setText("是否清除所有河道未上报的离线数据,重置所有河道的巡查状态?");
        cancel.setText("取消");
        confirm.setText("确定清除");
        // Full-width dialog whose height wraps its content; the sizes are applied through the
        // window attributes before the content view is set.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拿到所有的巡查记录 删除
                List<PatrolRecord> list = new Select().from(PatrolRecord.class).queryList();
                if (list != null && list.size() > 0) {
                    for (PatrolRecord patrolRecord : list) {
                        patrolRecord.delete();
                    }
                }

                //还原河道巡查状态
                List<RiverInfo> rivers = new Select().from(RiverInfo.class).queryList();
                if (rivers != null && rivers.size() > 0) {
                    for (RiverInfo riverInfo : rivers) {
                        riverInfo.isPatrol = false;
                        // save writes the reset isPatrol flag back, so every river shows as not
                        // yet patrolled.
                        riverInfo.save();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void addSignInRecord() {
        // The button is disabled before the request goes out so repeated taps cannot send several
        // sign-ins; each callback path sets its final state.
        signInButton.setEnabled(false);
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The request body is a single JSON part named userID, using the
        // FileType/FileName/FileBody map format shared by every request in this class. The token
        // is passed as its own argument.
        List<Map<String, Object>> maps = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        maps.add(map);
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(maps);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .addSignInRecord((String) WYObject.getObject(this, AppConfig.TOKEN), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a transport failure the loading dialog closes and the button returns to its
                // normal enabled state so the user can retry.
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                Log.e("error", String.valueOf(e.getMessage()));
                ToastUtil.show(BaseMainActivity.this, "签到失败");
                signInButton.setBackground(ContextCompat.getDrawable(BaseMainActivity.this, R.drawable.bg_sign_in_normal));
                signInButton.setText("签到");
                signInButton.setEnabled(true);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                // Only a true success flag marks the button 已签到 and leaves it disabled; otherwise
                // the server message is appended to the failure toast.
                if (jsonObject.getBoolean("success")) {
                    ToastUtil.show(BaseMainActivity.this, "签到成功");
                    signInButton.setBackground(ContextCompat.getDrawable(BaseMainActivity.this, R.drawable.bg_sign_in_checked));
                    signInButton.setText("已签到");
                    signInButton.setEnabled(false);
                } else {
                    ToastUtil.show(BaseMainActivity.this, "签到失败" + jsonObject.getString("message"));
                    signInButton.setBackground(ContextCompat.getDrawable(BaseMainActivity.this, R.drawable.bg_sign_in_normal));
                    signInButton.setText("签到");
                    signInButton.setEnabled(true);
                }
            }
        });

    }

    public void getWeatherAndData() {
        // With no connection, this shows a toast and returns before the loading dialog appears, so
        // nothing needs dismissing.
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前无网络可用,可以进行巡查,其他功能暂不可用");
            return;
        }
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        /*获取天气*/
        List<Map<String, Object>> maps = new ArrayList<>();
        // A null code becomes an empty string, and a longer one keeps only its first six
        // characters; for example "123456789" becomes "123456".
        String adbc = (String) WYObject.getObject(this, AppConfig.ADBC);
        if (adbc == null) {
            adbc = "";
        } else if (adbc.length() > 6) {
            adbc = adbc.substring(0, 6);
        }

        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "CityCode");
        map1.put("FileBody", adbc);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "WeatherType");
        map2.put("FileBody", "0");
        maps.add(map1);
        maps.add(map2);
        // Full endpoint URL handed to getWeather, separate from the Retrofit base used by the
        // other calls.
        String weatherUrl = "http://weather.example:52006/api/Weather/GetNewWeatherList";
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(maps);
        Observable<JSONObject> getWeather = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWeather(weatherUrl, params);
       /*获取待办事项数*/
        List<Map<String, Object>> maps2 = new ArrayList<>();
        Map<String, Object> map3 = new HashMap<>();
        map3.put("FileType", "json");
        map3.put("FileName", "userID");
        map3.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        maps2.add(map3);
        List<MultipartBody.Part> params2 = RetrofitUtil.filesToMultipartBodyParts(maps2);
        Observable<JSONObject> getReminaCount = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getNewWorkRemind((String) WYObject.getObject(this, AppConfig.TOKEN), params2);
        // merge delivers both responses in arrival order, not request order. An error in either
        // stream ends the merged stream in onError, so the other response may never reach onNext.
        Observable.merge(getWeather, getReminaCount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", e.toString());
                RXFragUtil.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onNext(JSONObject obj) {
                // Called on every emission, so it runs once per response that arrives.
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                // A null response or one whose success flag is not true is dropped without
                // changing the screen.
                if (obj == null || !obj.getBoolean("success")) {
                    return;
                }
                Object message = obj.get("message");
                // The response kind is told apart by the shape of message: a list is weather, and
                // any other non-null value goes to the counts branch.
                if (message instanceof List) {
                    JSONArray result = JSON.parseArray(JSON.toJSONString(message));
                    if (result.size() > 0) {
                        // Only the first weather entry is used, and missing fields become
                        // placeholders. For example, desc 晴, low 10 and high null give "晴 10 ~ n/a
                        // °C".
                        String w_desc = result.getJSONObject(0).getString("WeatherDesc");
                        String w_low = result.getJSONObject(0).getString("LowTemperature");
                        String w_high = result.getJSONObject(0).getString("HighTemperature");
                        String weatherText = "";
                        weatherText += w_desc == null ? " " : w_desc + " ";
                        weatherText += w_low == null ? "n/a ~ " : w_low + " ~ ";
                        weatherText += w_high == null ? "n/a °C" : w_high + " °C";
                        weather.setText(weatherText);
                    }
                } else if (message instanceof Object) {
                    JSONObject result = JSON.parseObject(JSON.toJSONString(message));
                    if (result == null) {
                        return;
                    }
                    // The span runs from length-1 to length, so only the final character is
                    // coloured; for riverCount 5 the text "管理河道 5" colours just "5".
                    int count = result.getInteger("riverCount");
                    SpannableString spannableString = new SpannableString("管理河道 " + count);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F68210"));
                    spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    userRiver.setText(spannableString);
                    String phone = result.getString("mobile");
                    userPhone.setText(phone == null ? "" : phone);
                    // A non-zero count is stored as a string under num, and zero removes the key
                    // so the adapter hides the badge. Index 0 is patrols, 1 is to-dos, 3 is
                    // articles, and index 2 never gets a badge here.
                    int patrolCount = result.getInteger("patrolCount");
                    if (patrolCount != 0) {
                        data.get(0).put("num", "" + patrolCount);
                    } else {
                        data.get(0).remove("num");
                    }
                    int todoCount = result.getInteger("todoCount");
                    if (todoCount != 0) {
                        data.get(1).put("num", "" + todoCount);
                    } else {
                        data.get(1).remove("num");
                    }
                    int infoCount = result.getInteger("articleCount");
                    if (infoCount != 0) {
                        data.get(3).put("num", "" + infoCount);
                    } else {
                        data.get(3).remove("num");
                    }
                    // Re-setting the same list triggers notifyDataSetChanged so the grid redraws
                    // with the new badges.
                    adapter.setData(data);
                    // The server's isSign value sets the button state on every refresh, overriding
                    // whatever addSignInRecord left.
                    boolean isSigned = result.getBoolean("isSign");
                    if (isSigned) {
                        signInButton.setBackground(ContextCompat.getDrawable(BaseMainActivity.this, R.drawable.bg_sign_in_checked));
                        signInButton.setText("已签到");
                        signInButton.setEnabled(false);
                    } else {
                        signInButton.setBackground(ContextCompat.getDrawable(BaseMainActivity.this, R.drawable.bg_sign_in_normal));
                        signInButton.setText("签到");
                        signInButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Compares the trimmed input with the stored "password" value, or with "password_base" when
     * "password" is empty or absent. For example, if password is "" and password_base is "abc",
     * the user must type "abc"; a match opens NewMainActivity and finishes this one.
     */
    public void showPasswordDialog() {
        View view = View.inflate(this, R.layout.view_dialog_pass, null);
        final EditText password = (EditText) view.findViewById(R.id.password);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = password.getText().toString().trim();
                String u_p = sharedPreferences.getString("password", "").equals("") == true
                        ? sharedPreferences.getString("password_base", "") :
                        sharedPreferences.getString("password", "");
                if (p.equals(u_p)) {
                    dialog.dismiss();
                    startActivity(new Intent(BaseMainActivity.this, NewMainActivity.class));
                    finish();
                } else {
                    ToastUtil.show(BaseMainActivity.this, "密码不一致,请确认");
                }
            }
        });
        dialog.show();
    }

    /**
     * 刷新离线数据
     */
    public void showCacheDialog() {
        // The layout's default title and texts are kept. Confirm closes the dialog before starting
        // the fetch, so the loading dialog is the only one shown.
        View view = View.inflate(this, R.layout.view_dialog_refresh_cache, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent_1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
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

    public void getRiverPatrolInfos() {
        // With no connection, this shows a toast and returns before any dialog or request.
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前网络不可用,无法进行刷新");
            return;
        }
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The single JSON part carries userID, and the token goes as a separate argument, as in
        // the other calls.
        List<Map<String, Object>> maps = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        maps.add(map);
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(maps);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverPatrolInfos((String) WYObject.getObject(this, AppConfig.TOKEN), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                // onCompleted runs after onNext has processed the payload, and it closes the
                // loading dialog and shows the success toast.
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(BaseMainActivity.this, "更新成功");
            }

            @Override
            public void onError(Throwable e) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(BaseMainActivity.this, "获取数据出错");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // On success, message holds nine arrays: riverInfos, problemItem, handleStyle,
                // parentRiverMaster, childRiverMaster, riverOrganization, siblingRiverMaster,
                // siblingOrganization and plotInfo. Each is stored below under its own key.
                if (jsonObject.getBoolean("success")) {
                    List<Map<String, Object>> riverInfoMaps = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("riverInfos").toJSONString());
                    for (Map<String, Object> map : riverInfoMaps) {
                        // Null Last_Time and Dead_Time values are replaced with -1 before mapping,
                        // so the parsed RiverInfo objects receive -1 rather than a missing value.
                        if (map.get("Last_Time") == null) {
                            map.put("Last_Time", -1);
                        }
                        if (map.get("Dead_Time") == null) {
                            map.put("Dead_Time", -1);
                        }
                    }
                    List<RiverInfo> riverInfos = JSON.parseArray(JSON.toJSONString(riverInfoMaps), RiverInfo.class);
                    // The database write is asynchronous, so the cache saves below go ahead
                    // without waiting for the rivers to be stored.
                    saveRiverInfoToDB(riverInfos);
                    /**用户保存的数据*/
                    final List<Map<String, Object>> problems = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("problemItem").toJSONString());
                    // Most arrays are cached as lists of maps after jsonToList. parentRiverMaster,
                    // childRiverMaster and riverOrganization are cached as the raw JSONArray, so
                    // their readers get that type.
                    WYObject.saveObject(BaseMainActivity.this, problems, AppConfig.PROBLEMS);
                    final List<Map<String, Object>> handles = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("handleStyle").toJSONString());
                    WYObject.saveObject(BaseMainActivity.this, handles, AppConfig.HANDLESTYLE);
                    JSONArray parentRiverMaster = jsonObject.getJSONObject("message").getJSONArray("parentRiverMaster");
                    WYObject.saveObject(BaseMainActivity.this, parentRiverMaster, AppConfig.parentRiverMaster);
                    JSONArray childRiverMaster = jsonObject.getJSONObject("message").getJSONArray("childRiverMaster");
                    WYObject.saveObject(BaseMainActivity.this, childRiverMaster, AppConfig.childRiverMaster);
                    JSONArray riverOrganization = jsonObject.getJSONObject("message").getJSONArray("riverOrganization");
                    WYObject.saveObject(BaseMainActivity.this, riverOrganization, AppConfig.riverOrganization);
                    List<Map<String, Object>> siblingRiverMaster = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("siblingRiverMaster").toJSONString());
                    WYObject.saveObject(BaseMainActivity.this, siblingRiverMaster, AppConfig.siblingRiverMaster);
                    List<Map<String, Object>> siblingOrganization = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("siblingOrganization").toJSONString());
                    WYObject.saveObject(BaseMainActivity.this, siblingOrganization, AppConfig.siblingOrganization);
                    List<Map<String, Object>> plotInfo = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("plotInfo").toJSONString());
                    WYObject.saveObject(BaseMainActivity.this, plotInfo, AppConfig.PLOTINFO);
                } else {
                    // On failure the error text is read from message.errorMsg, and no cached data
                    // is changed.
                    ToastUtil.show(BaseMainActivity.this, "获取数据出错 :" + jsonObject.getJSONObject("message").getString("errorMsg"));
                }
            }
        });
    }

    /**
     * Stores each incoming river in one asynchronous transaction. If a row with the same River_ID
     * exists, its local isPatrol is copied onto the new record before saving, so a refresh keeps
     * patrol progress. Rivers missing from the new list are not deleted.
     */
    public void saveRiverInfoToDB(List<RiverInfo> riverInfoList) {
        DatabaseDefinition databaseDefinition = FlowManager.getDatabase(AppDatabase.class);

        ProcessModelTransaction<RiverInfo> processModelTransaction
                = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<RiverInfo>() {
            @Override
            public void processModel(RiverInfo riverInfo, DatabaseWrapper wrapper) {
                RiverInfo r = new Select().from(RiverInfo.class).where(RiverInfo_Table.River_ID.eq(riverInfo.River_ID)).querySingle();
                if (r != null) {
                    riverInfo.isPatrol = r.isPatrol;
                    riverInfo.save();
                } else {
                    riverInfo.save();
                }
            }
        }).processListener(new ProcessModelTransaction.OnModelProcessListener<RiverInfo>() {
            @Override
            public void onModelProcessed(long current, long total, RiverInfo modifiedModel) {
            }
        }).addAll(riverInfoList).build();

        Transaction transaction =
                databaseDefinition.beginTransactionAsync(processModelTransaction).build();

        // execute queues the asynchronous transaction and returns at once; the rows are written
        // later, off the caller's flow.
        transaction.execute();
    }

    public String getDateAndWeek() {
        final Calendar c = Calendar.getInstance();
        // Fixing the zone at GMT+8 makes the fields follow that zone whatever the device setting
        // is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // Calendar.MONTH is zero-based, so 1 is added; for example March is read as 2 and shown as
        // 3.
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK counts from 1 for Sunday, which maps to 天, through 7 for Saturday, which
        // maps to 六. For example, a 4 on March 5 gives "3月5日 星期三".
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mMonth + "月" + mDay + "日" + " 星期" + mWay;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press goes to exit() and is consumed; repeats from a
        // held key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Exits only if this press comes within 2000 ms of the last prompt. For example, a prompt
        // at 10000 ms and a press at 11500 ms (1500 ms later) exits, while a press at 12500 ms
        // shows the prompt again and resets the time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(BaseMainActivity.this, "再按一次退出河长制", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // Pauses each download still loading, using the same values addTask used, before the
            // process ends.
            List<FileInfo> fileInfos = dbHolder.getAllLoadingFile();
            if (fileInfos != null && fileInfos.size() > 0) {
                for (FileInfo fileInfo : fileInfos) {
                    downloadHelper.pauseTask(fileInfo.getDownloadUrl(), fileInfo.getName(), fileInfo.getPackageVersion(),
                            new File(fileInfo.getFilePath()),
                            "download").submit(BaseMainActivity.this);
                }
            }
            finish();
            // Ends the whole process right after finish, so anything else running in this process
            // stops as well.
            System.exit(0);

        }
    }

    /**
     * Shows a bottom-anchored dialog with three rows: camera, album and cancel. The layout's own
     * cancel and confirm buttons are hidden, so the list rows are the only controls.
     */
    public void showChoosePic() {
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("请选择头像获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        final ListView lv = (ListView) view.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        final DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked selected in the adapter before the dialog closes.
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    /**拍照*/
                    fileString = DispatchTakePic.take(BaseMainActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    // Opens the picker limited to one photo, with fileList passed as the current
                    // selection.
                    PhotoPickUtils.startPick(BaseMainActivity.this, false, 1, (ArrayList<String>)fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result runs through all three checks in order. Code 100 with RESULT_OK comes from
        // the password change and clicks exit, which finishes this screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            exit.performClick();
        }
        if (requestCode == REQUEST_CAMERA_IMAGE) {
            /*压缩照片*/
            File imgFile = new File(fileString);
            // Compression and upload happen only if a file exists at fileString after the camera
            // returns.
            if (imgFile.exists()) {
                // compressImg gets the file first, and the upload then reads the same path.
                CompressorUtil.compressImg(this, new File(fileString));
                upLoadPersonImg(fileString);
            }
        }
        // The picker inspects the request code itself and calls the handler only for its own
        // results.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                // Each picked path replaces fileString before its upload, and the pick limit of
                // one keeps this to a single photo.
                for (String file : photos) {
                    fileString = file;
                    File f = new File(fileString);
                    if (f.exists()) {
                        CompressorUtil.compressImg(BaseMainActivity.this, new File(fileString));
                        upLoadPersonImg(fileString);

                    }
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                // A pick failure shows the library's error text as a long toast.
                Toast.makeText(BaseMainActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {

            }
        });
    }

    /**
     * Uploads the avatar in two steps: first the file goes up as a photo part named by its full
     * path, then its server id is linked to userId. A loading dialog stays up until the final
     * callback.
     */
    private void upLoadPersonImg(String strFile) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> files = new ArrayList<>();
        File file = new File(strFile);
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "photo");
        map.put("FileName", strFile);
        map.put("FileBody", file);
        files.add(map);
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), params);
        Observable<JSONArray> upPic = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray objects) {

                    }
                });

        // Switching to the IO scheduler before flatMap builds and sends the second request off the
        // main thread; the later observeOn returns to the main thread for the UI.
        upPic.observeOn(Schedulers.io()).flatMap(new Func1<JSONArray, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> call(JSONArray result) {
                /**upload person image id*/
                String picId = "";
                // Only the first entry of the upload result is read. If its success flag is not
                // true, picId stays empty and the linking request is still sent with it.
                JSONObject picObj = result.getJSONObject(0);
                if (picObj.getBoolean("success")) {
                    picId = picObj.getJSONObject("message").getString("GuidName");
                }
                List<Map<String, Object>> maps = new ArrayList<>();
                Map<String, Object> map1 = new HashMap<>();
                map1.put("FileType", "json");
                map1.put("FileName", "userID");
                map1.put("FileBody", userId);
                maps.add(map1);
                Map<String, Object> map2 = new HashMap<>();
                map2.put("FileType", "json");
                map2.put("FileName", "File_ID");
                map2.put("FileBody", picId);
                maps.add(map2);
                List<MultipartBody.Part> params1 = RetrofitUtil.filesToMultipartBodyParts(maps);
                Observable<JSONObject> upData = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                        .upLoadPersonPic((String) WYObject.getObject(BaseMainActivity.this, AppConfig.TOKEN), params1);
                return upData;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(BaseMainActivity.this, "头像上传失败!");
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (result.getBoolean("success")) {
                            ToastUtil.show(BaseMainActivity.this, "头像上传成功!");
                            // On success the avatar view loads the local file at fileString, not a
                            // copy from the server.
                            Glide.with(BaseMainActivity.this).load(fileString).into(userAvatar);
                        } else {
                            ToastUtil.show(BaseMainActivity.this, "头像上传失败!");
                        }
                    }
                });
    }

    /**
     * Renders the shortcut cells from the list given to setData, holding that list by reference;
     * getCount returns 0 until setData has run.
     */
    private class GridViewAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> data;

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public GridViewAdapter(Context context) {
            this.context = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new cell is inflated only when convertView is null,
            // otherwise its tagged holder is reused, so every field must be reset on each bind.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_base_gv, null);
                holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.frameLayout=(FrameLayout)convertView.findViewById(R.id.frameLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = data.get(position);
            if (map != null) {
                holder.icon.setImageResource((Integer) map.get("icon"));
                String name = map.get("name").toString();
                holder.name.setText(name);
                // The background is picked by label text; a name outside these four cases keeps
                // whatever background the recycled view last had.
                switch (name) {
                    case "开始巡河":
                        holder.frameLayout.setBackground( ContextCompat.getDrawable(context, R.drawable.bg_iv_patrol));
                        break;
                    case "待办事项":
                        holder.frameLayout.setBackground( ContextCompat.getDrawable(context, R.drawable.bg_iv_todo));
                        break;
                    case "工作记录":
                        holder.frameLayout.setBackground( ContextCompat.getDrawable(context, R.drawable.bg_iv_work_record));
                        break;
                    case "通知公告":
                        holder.frameLayout.setBackground( ContextCompat.getDrawable(context, R.drawable.bg_iv_notice));
                        break;
                }
            }
            // The badge shows only when the cell's map has a num value, which getWeatherAndData
            // puts or removes.
            if (map.get("num") == null) {
                holder.num.setVisibility(View.GONE);
            } else {
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText(map.get("num").toString());
            }
            // A new listener is attached on each bind and captures the current position, so
            // recycled cells open the right screen. Position 2 also passes its label as the
            // moduleName extra.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            Intent intent1 = new Intent(BaseMainActivity.this, ModifyPatrolRiversActivity.class);
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(BaseMainActivity.this, TodoActivity.class);
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(BaseMainActivity.this, WorkRecordActivity.class);
                            intent3.putExtra("moduleName", names[position]);
                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent();
                            intent4.setClass(BaseMainActivity.this, NoticeWorkActivity.class);
                            startActivity(intent4);
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the child views of one cell; it is stored as the cell's tag so recycled views
         * skip the findViewById lookups.
         */
        private class ViewHolder {
            private RelativeLayout item;
            private ImageView icon;
            private TextView name;
            private TextView num;
            private FrameLayout frameLayout;
        }
    }
}
