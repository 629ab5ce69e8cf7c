/*
 * Shows the details of one river, looked up by its parent ID, and offers a riding route to it in
 * an installed map app. onCreate reads the river ID and two coordinate pairs from the launching
 * Intent's extras, and the user ID from WYObject. getData then posts both IDs as multipart parts.
 * On the main thread, onNext parses the reply and setData fills the bound text views. A loading
 * dialog is shown before the request and dismissed in every onNext and onError path, and the
 * request subscription is kept in compositeSubscription until onDestroy clears it.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverinfo;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.RiverParentInfoBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RiverWayDetailActivity extends AppCompatActivity {
    private static final String TAG = "RiverWayDetailActivity";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.riverParentName)
    TextView riverParentName;
    @BindView(R.id.basinName)
    TextView basinName;
    @BindView(R.id.landForm)
    TextView landForm;
    @BindView(R.id.length)
    TextView length;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.adminDivName)
    TextView adminDivName;
    @BindView(R.id.startPoint)
    TextView start;
    @BindView(R.id.endPoint)
    TextView end;
    @BindView(R.id.description)
    TextView des;
    @BindView(R.id.navigationBtn)
    Button navigationBtn;
    /**
     * Multipart field names, where index i is paired with index i of fileBodies in getData, so a
     * new name here needs its body added at the same position there or fileBodies.get(i) runs out
     * of range.
     */
    String[] params = new String[]{"userID","River_Parent_ID"};
    String riverParentId;
    String userId;

    /**
     * Destination coordinates, taken from the extras, where Bundle.getDouble yields 0.0 when a key
     * is missing.
     */
    double longitude;

    double latitude;

    /**
     * The user's own position, used as the route origin in both navigation URIs, and also 0.0 when
     * absent from the extras.
     */
    double selfLat;

    double selfLon;
    /**
     * Holds the request subscription so onDestroy can unsubscribe it.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_way_detail);
        // Must follow setContentView so the annotated fields resolve against the inflated layout,
        // and must precede the first use of title.
        ButterKnife.bind(this);
        title.setText("河道详情");
        compositeSubscription=new CompositeSubscription();
        // getExtras() is dereferenced directly, so the activity has to be started with an extras
        // Bundle carrying riverId.
        riverParentId = getIntent().getExtras().getString("riverId");
        longitude=getIntent().getExtras().getDouble("longitude");
        latitude=getIntent().getExtras().getDouble("latitude");
        selfLat=getIntent().getExtras().getDouble("selfLat");
        selfLon=getIntent().getExtras().getDouble("selfLon");
        // The user ID must be set before getData, which sends it as the first part.
        userId = (String)WYObject.getObject(this, AppConfig.PERSONID);
        getData();
    }

    @OnClick({R.id.finish,R.id.navigationBtn})
    void click(View view){
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;
            case R.id.navigationBtn:
                //启动地图导航
                Intent intent = new Intent();
                // Packages are checked in order: the second is tried only when the first is
                // absent, and with neither installed only a toast appears. For example, selfLat
                // 30.5 and selfLon 114.3 concatenate into origin=30.5,114.3 in the URI.
                if (isAvailable(RiverWayDetailActivity.this, "com.baidu.BaiduMap")) {//传入指定应用包名
                    //百度地图：骑行路线规划
                    intent.setData(Uri.parse("baidumap://map/direction?origin="+selfLat+","+selfLon+"&destination="+latitude+","+longitude+"&mode=riding&coord_type=wgs84"));
                    startActivity(intent); //启动调用
                } else if (isAvailable(RiverWayDetailActivity.this, "com.autonavi.minimap")) {
                    //高德地图：骑行路线可视化
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Only the four coordinates vary between calls, and every other query value is
                    // fixed text.
                    Uri uri = Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat="+selfLat+"&slon="+selfLon+"&sname=我的位置&did=BGVIS2&dlat="+latitude+"&dlon="+longitude+"&dname=目标地点&dev=0&t=3");
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ToastUtil.show("您的手机中还未安装百度或高德地图，请下载安装！");
                }
                break;
        }
    }

    private void getData(){
        // Shown before the request starts, and every onNext and onError path below dismisses it,
        // while onCompleted does nothing.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        List<Map<String,Object>> files = new ArrayList<>();
        List<String> fileBodies = new ArrayList<>();
        fileBodies.add(userId);
        fileBodies.add(riverParentId);
        // Builds one map per name, for example {FileType=json, FileName=userID, FileBody=userId}
        // and then the same shape for River_Parent_ID, giving two entries in request order.
        for(int i=0;i<params.length;i++){
            Map<String, Object> file = new HashMap<>();
            file.put("FileType","json");
            file.put("FileName",params[i]);
            file.put("FileBody",fileBodies.get(i));
            files.add(file);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the io scheduler and results arrive on the main thread, which
        // setData relies on because it writes to views.
        Subscription subscription = RetrofitUtil.getRetrofit().
                create(ServiceAPI.class).getRiverParentInfoByID(parts).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,e.toString());
                        ToastUtil.show("服务请求失败,请稍后重试");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a true success flag leads to parsing the whole response into the
                        // bean, and otherwise the server's message is toasted and the views keep
                        // their layout text.
                        if(jsonObject.getBoolean("success")){
                            RiverParentInfoBean bean = JSON.parseObject(jsonObject.toString(), RiverParentInfoBean.class);
                            setData(bean);
                        }else{
                            ToastUtil.show("服务请求失败："+jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes the pending request, so a late response cannot call setData or the
        // dialog helpers after the activity is destroyed.
        compositeSubscription.clear();
    }

    private void setData(RiverParentInfoBean bean){
        // Every displayed value goes through Check.line, and the description first joins cities,
        // counties and towns, in that order, each through Check.check.
        RiverParentInfoBean.MessageBean messageBean = bean.getMessage();
        riverParentName.setText(Check.line(messageBean.getRiver_Parent_Name()));
        adminDivName.setText(Check.line(messageBean.getAdmin_Div_Name()));
        length.setText(Check.line(messageBean.getLength()));
        landForm.setText(Check.line(messageBean.getLandforms()));
        area.setText(Check.line(messageBean.getArea()));
        start.setText(Check.line(messageBean.getStart_Position()));
        end.setText(Check.line(messageBean.getEnd_Position()));
        des.setText(Check.line(Check.check(messageBean.getThrough_Cities())+Check.check(messageBean.getThrough_Counties())+Check.check(messageBean.getThrough_Towns())));
        basinName.setText(Check.line(messageBean.getBasin_Name()));
    }
    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    private boolean isAvailable(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packageInfos中将包名字逐一取出，压入packageNames中
        if(packageInfos != null){
            // Collects every installed package name, then tests membership, and a null list leaves
            // the name list empty, so the result is false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
