/*
 * Shows the details of one water intake from values passed in the launching Intent and offers
 * route navigation to it in an external map app. onCreate inflates the layout, binds the views
 * through ButterKnife, then initParams copies the extras into fields and text views. The same
 * coordinate fields later build the navigation URI in click, and isAvailable decides which app
 * receives it by scanning installed package names.
 */
package com.sellevik.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

/*
* 取水业务详情
* */
public class GetWaterDetailActivity extends AppCompatActivity {
    String[] params=new String []{"userID","Intake_ID"};
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.intakeNameTv)
    TextView intakeNameTv;
    @BindView(R.id.intakeUnitNameTv)
    TextView intakeUnitNameTv;
    @BindView(R.id.permitNoTv)
    TextView permitNoTv;
    @BindView(R.id.waterSourceTv)
    TextView waterSourceTv;
    @BindView(R.id.longitudeTv)
    TextView longitudeTv;
    @BindView(R.id.latitudeTv)
    TextView latitudeTv;
    @BindView(R.id.waterCountTv)
    TextView waterCountTv;
    @BindView(R.id.navigationBtn)
    Button navigateBtn;

    /**
     * Destination coordinates of the intake; Bundle.getDouble yields 0.0 when the extra is absent.
     */
    double longitude;
    double latitude;
    /**
     * Route origin, read from the selfLat and selfLon extras and used only when building the
     * navigation URI.
     */
    double selfLat;
    double selfLon;
    String intakeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_water_detail);
        // Binding must come before initParams, which writes into the bound text views.
        ButterKnife.bind(this);
        title.setText("取水口详情");
        initParams();
    }

    private void initParams() {
        Intent intent=getIntent();
        String Unit_Name=intent.getExtras().getString("Intake_Unit_Name");
        String Intake_Name=intent.getExtras().getString("Intake_Name");
        String Water_Source=intent.getExtras().getString("Water_Source");
        String Permit_No=intent.getExtras().getString("Permit_No");
        String Water_Intake_Permit_Amount=intent.getExtras().getString("Water_Intake_Permit_Amount");
        latitude=intent.getExtras().getDouble("latitude");
        longitude=intent.getExtras().getDouble("longitude");
        selfLat=intent.getExtras().getDouble("selfLat");
        selfLon=intent.getExtras().getDouble("selfLon");
        intakeId=intent.getExtras().getString("intakeId");
        intakeNameTv.setText(Check.line(Intake_Name));
        intakeUnitNameTv.setText(Check.line(Unit_Name));
        // Concatenating with "" turns a null String into the text "null" before Check.line
        // receives it.
        waterSourceTv.setText(Check.line(Water_Source+""));
        permitNoTv.setText(Check.line(Permit_No));
        waterCountTv.setText(Check.line(Water_Intake_Permit_Amount+""));
        // The doubles become text here, so an absent coordinate shows as "0.0".
        latitudeTv.setText(Check.line(latitude+""));
        longitudeTv.setText(Check.line(longitude+""));

            // The button is hidden only when the latitude text equals "--" or the longitude text
            // is empty; any other pair keeps navigation available.
            if(latitudeTv.getText().toString().equals("--")||longitudeTv.getText().toString().equals("")){
                navigateBtn.setVisibility(View.GONE);

            }

    }

    @OnClick({R.id.finish,R.id.navigationBtn})
    void click(View v){
        switch (v.getId()){
            case R.id.finish :
                finish();
                break;
            case R.id.navigationBtn :
                 Intent intent = new Intent();
                 // Apps are tried in a fixed order: com.baidu.BaiduMap first, then
                 // com.autonavi.minimap, otherwise a toast. For selfLat 30.1, selfLon 118.8,
                 // latitude 30.2 and longitude 118.9, the first URI carries origin=30.1,118.8 and
                 // destination=30.2,118.9 with riding mode and wgs84 coordinates.
                 if(isAvailable(this,"com.baidu.BaiduMap")){
                     intent.setData(Uri.parse("baidumap://map/direction?origin=" + selfLat + "," + selfLon
                             + "&destination=" + latitude + "," + longitude
                             + "&mode=riding&coord_type=wgs84"));
                     this.startActivity(intent);
                 }else if(isAvailable(this,"com.autonavi.minimap")){
                     // This URI puts the origin and destination into separate slat/slon and
                     // dlat/dlon parameters with fixed display names.
                     intent.setAction("android.intent.action.VIEW");
                     intent.addCategory("android.intent.category.DEFAULT");
                     Uri uri = Uri.parse(
                             "amapuri://route/plan/?sid=BGVIS1&slat="+ selfLat +"&slon=" + selfLon+"&sname=我的位置"
                                     + "&did=BGVIS2&dlat="+latitude+"&dlon=" + longitude
                                     + "&dname=目标地点"
                                     + "&dev=0&t=3");
                     intent.setData(uri);
                     this.startActivity(intent);
                 }else {
                     ToastUtil.show("您的手机中还未安装百度或高德地图，请下载安装！");
                 }

                break;
        }
    }

    /**
     * 是否安装了对应包名的应用程序
     */
    private boolean isAvailable(Context context, String packageName){
        //获取手机所有应用程序的包名list
        final PackageManager packageManager = context.getPackageManager();
        // Collects every package name reported with flag 0 and checks for an exact match; a null
        // list leaves pName empty, so the result is false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }

        return pName.contains(packageName);
    }
}
