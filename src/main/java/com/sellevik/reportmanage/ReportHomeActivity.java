/*
 * Shows the reporting home screen, with one tab per reportable object type and a count label. Each
 * tab is backed by an ObjectTypeFragment, and the fragments update the count label through the
 * UpdateTextCallBack interface. onCreate reads the object type list from stored data and closes
 * the screen if the list is missing or empty. Otherwise it builds parallel title and fragment
 * lists, attaches them to the pager and tab bar, checks GPS and location permission, and starts
 * the offline upload service. The GPS check can pass through the system settings screen and a
 * permission request before location listening begins.
 */
package com.sellevik.reportmanage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.reportmanage.fragment.ObjectTypeFragment;
import com.sellevik.reportmanage.service.OfflineDataUploadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class ReportHomeActivity extends AppCompatActivity implements UpdateTextCallBack {

    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.reportNum)
    TextView mReportNum;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private List<String> titles; //标题集合

    private List<Map<String, Object>> objectTypeEnum; //上报对象类型集合

    /**
     * Kept in the same order and length as titles, because the pager adapter reads both lists by
     * the same position.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitity_report_home);
        ButterKnife.bind(this);
        mTitle.setText("上报管理");

        // Each map must hold non-null Name and Code entries, since the loop below calls toString
        // on both.
        objectTypeEnum = (List<Map<String, Object>>) WYObject.getObject(ReportHomeActivity.this, AppConfig.OBJECT_TYPE_ENUM);

        // The return is needed because finish does not end onCreate. Without it the loop would run
        // on a null or empty list.
        if(objectTypeEnum==null||objectTypeEnum.size()==0){
            ToastUtil.show(ReportHomeActivity.this,"上报管理的类型数据有误,无法进行上报");
            finish();
            return;
        }
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        for (Map<String, Object> objectTypeMap : objectTypeEnum) {
            String objectTypeName = objectTypeMap.get("Name").toString();
            String objectTypeCode = objectTypeMap.get("Code").toString();
            titles.add(objectTypeName); // 以Name维度作为标题

            // Each fragment gets both the name and the code, and reports its count back through
            // this activity's update method.
            ObjectTypeFragment fragment = ObjectTypeFragment.newInstance(objectTypeName,objectTypeCode);
            fragment.setUpdateTextCallBack(ReportHomeActivity.this);
            fragments.add(fragment);
        }

        // 设置是否全部展示tab页
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 设置tab均分配适配宽度
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // All three adapter methods index the lists built above. For example, position 2 shows
        // titles.get(2) as its tab and fragments.get(2) as its page.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        // Tabs are built from the adapter's page titles, so this call must come after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        //判断GPS是否开启
        isGpsAviliable();
        // Started on every onCreate that passes the data check, and stopped in onDestroy.
        Intent intent = new Intent(this, OfflineDataUploadService.class);
        startService(intent);
    }

    /**
     * Bound only to the finish view, and closes the screen when that view is clicked.
     */
    @OnClick({R.id.finish})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.finish) {
            finish();
        }
    }

    @Override
    public void update(String reportNum) {
        // Removes every 【 and 】 wherever they appear, so an input of 【12】 is shown as 12.
        String replace = reportNum.replace("【", "").replace("】", "");

        SpannableString spannableString = new SpannableString(replace);

        StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);
        StyleSpan styleSpan_I = new StyleSpan(Typeface.ITALIC);

        // Bold and italic both cover the whole string, from index 0 to its length.
        spannableString.setSpan(styleSpan_B, 0, replace.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan_I, 0, replace.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mReportNum.setHighlightColor(Color.parseColor("#36969696"));  //设置点击后的颜色
        mReportNum.setText(spannableString);
    }

    /**
     * Has three outcomes. If GPS is off, a dialog opens location settings with request code 100.
     * If GPS is on but neither location permission is granted, a toast is shown and both
     * permissions are requested with code 1001. If GPS is on and a permission is held, location
     * listening starts. Codes 100 and 1001 lead back here through onActivityResult and
     * onRequestPermissionsResult.
     */
    public void isGpsAviliable() {
        LocationManager locationManager
                = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.e("test", "test_gps_close");
            AlertDialog gpsDia = new AlertDialog.Builder(ReportHomeActivity.this)
                    .setMessage("GPS尚未开启，去开启GPS?") //设置顯示的内容
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//确定
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Code 100 is matched in onActivityResult, which reruns this check
                                // whatever the user did in settings.
                                startActivityForResult(intent, 100);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog. The screen stays open, and
                            // location listening is not started.
                            dialog.dismiss();
                        }
                    }).create();            //创建AlertDialog对象
            gpsDia.show();                    //显示对话框
        } else {
            Log.e("test", "test_gps_open");
            // One grant is enough, so the request is made only when both fine and coarse location
            // are missing.
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ReportHomeActivity.this, "当前应用定位权限没有开启,无法进行巡河,请开启后再试", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(ReportHomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
            } else {
                Log.e("test", "test_gps_open_begin_location");
                //如果GPS已经开启,兼备已有定位权限
                MyApplication.getInstance().beginLocationListener();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the code used in isGpsAviliable; results for other codes are ignored here.
        if (requestCode == 1001) {
            // Either entry, fine or coarse location, is enough. An empty result array counts as
            // denied.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                MyApplication.getInstance().beginLocationListener();
            } else {
                Toast.makeText(ReportHomeActivity.this, "当前应用定位权限没有开启,无法进行巡河,请开启后再试", Toast.LENGTH_LONG).show();
                // A denial closes the screen, unlike cancelling the GPS dialog.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test", "onresult");
        // Rerunning the check shows the dialog again if GPS is still off, so leaving settings
        // without enabling it repeats the prompt.
        if (requestCode == 100) {
            Log.e("test", "test_gps_set_open");
            isGpsAviliable();
        }
    }

    @Override
    protected void onDestroy() {
        // Also runs when onCreate finished early without starting the service. Stopping a service
        // that is not running has no effect.
        super.onDestroy();
        Intent intent = new Intent(this, OfflineDataUploadService.class);
        stopService(intent);
    }
}
