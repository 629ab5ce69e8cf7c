/*
 * Shows the details of a sluice or pump station and offers route navigation to it. onCreate binds
 * the views and calls initData, which fills the name, code and type labels and stores the
 * destination and the user's own coordinates from the launching intent's extras. click reads those
 * stored coordinates: it opens Baidu Map if that app is installed, otherwise Amap, otherwise it
 * shows a toast. isAvailable decides which app is used by checking the list of installed package
 * names.
 */
package com.sellevik.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

/**
 * 功能: 闸泵信息详情
 */
public class SluicePumpDetailActivity extends AppCompatActivity {
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.projectName)
    TextView projectName;
    @BindView(R.id.projectCode)
    TextView projectCode;
    @BindView(R.id.projectType)
    TextView projectType;
    @BindView(R.id.navigationBtn)
    Button navigationBtn;

    /**
     * latitude and longitude are the destination and selfLat and selfLon are the route's start;
     * all four are set in initData and read only in click.
     */
    double latitude, longitude, selfLat, selfLon; // 经纬度，用于地图导航

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slouice_pump_detail);
        // The bind must run before title.setText and initData, because the annotated fields stay
        // null until then.
        ButterKnife.bind(this);
        title.setText("闸泵详情");
        initData();
    }

    private void initData() {
        Intent extras = getIntent();
        projectCode.setText(Check.line(extras.getExtras().getString("project_code")));
        projectName.setText(Check.line(extras.getExtras().getString("project_name")));
        // A type code of "BZ" shows 泵站 and any other non-empty code shows 水闸; an empty code leaves
        // the label's text as it is.
        String mType = Check.line(extras.getExtras().getString("project_type"));
        if (!mType.equals("")) {
            if (mType.equals("BZ")) {
                projectType.setText("泵站");
            } else {
                projectType.setText("水闸");
            }
        }

        // Missing extras read as 0, including for selfLat and selfLon.
        latitude = extras.getExtras().getDouble("latitude", 0);
        longitude = extras.getExtras().getDouble("longitude", 0);
        selfLat = extras.getExtras().getDouble("selfLat");
        selfLon = extras.getExtras().getDouble("selfLon");
        Log.e("坐标", latitude + "-  " + longitude);

        // 没有导航坐标，不能进行导航
        if (latitude == 0 || longitude == 0) {
            // If either destination coordinate is 0, whether missing or given as 0, the button is
            // hidden, so click can't send a route without a destination.
            navigationBtn.setVisibility(View.GONE);
        }
    }


    /**
     * The finish view and the navigation button share this handler, and it branches on the clicked
     * view's id.
     */
    @OnClick({R.id.finish, R.id.navigationBtn})
    void click(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.navigationBtn:
                Intent intent = new Intent();
                // Baidu Map is checked first, so when both apps are installed Baidu is used and
                // Amap is never tried.
                if (isAvailable(this, "com.baidu.BaiduMap")) {//传入指定应用包名
                    // The Baidu URI lists each point as latitude,longitude and states that the
                    // coordinates are WGS84; for example, start 30.1,118.9 and destination
                    // 30.2,119.0.
                    intent.setData(Uri.parse("baidumap://map/direction?origin=" + selfLat + "," + selfLon + "&destination=" + latitude + "," + longitude + "&mode=riding&coord_type=wgs84"));
                    startActivity(intent); //启动调用
                } else if (isAvailable(this, "com.autonavi.minimap")) {//传入指定应用包名
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // Amap takes the start as slat/slon and the destination as dlat/dlon, with
                    // fixed display names for each point.
                    Uri uri = Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=" + selfLat + "&slon=" + selfLon + "&sname=我的位置&did=BGVIS2&dlat=" + latitude + "&dlon=" + longitude + "&dname=目标地点&dev=0&t=3");
                    intent.setData(uri);
                    startActivity(intent); //启动调用
                } else {//系统未安装  提示
                    ToastUtil.show("您的手机中还未安装百度或高德地图，请下载安装！");
                }
                break;
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安裝目标应用
     */
    private boolean isAvailable(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // Every installed package name is collected, and then the exact target name is looked up;
        // a partial match doesn't count.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);   //获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<>();
        // If the package list comes back null, the name list stays empty and the method returns
        // false.
        if (packageInfos != null) {
            for (int j = 0; j < packageInfos.size(); j++) {
                String packName = packageInfos.get(j).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }
}
