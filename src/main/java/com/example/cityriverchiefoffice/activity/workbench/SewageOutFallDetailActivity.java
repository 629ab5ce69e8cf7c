/*
 * Shows the details of one sewage outfall in two swipeable tabs, basic information and unit
 * information, and lets the user call the unit's contact number. onCreate reads the outfall id
 * from the starting Intent and the user id from stored settings, builds both tab pages with
 * initView, then requests the record with getDetailData. The reply is parsed and handed to
 * showData, which fills text views inside the two inflated pages and sets up the call button. A
 * loading dialog stays up from the request until a reply or an error, and the request is held in
 * compositeSubscription.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.SewageOutfallDetailBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**排污口调详情**/
public class SewageOutFallDetailActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    CompositeSubscription compositeSubscription;
    LayoutInflater layoutInflater;
    /**
     * Tab titles indexed by page position; there must be one for each page added in initView.
     */
    String tabTitle[] = new String[]{"基本信息", "单位信息"};
    /**
     * Each page is inflated once and kept here, so showData can find its text views whether or not
     * the page is attached at that moment.
     */
    View baseView, infoUnitView;
    String outfallID;
    String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sewage_out_fall_detail);
        ButterKnife.bind(this);
        title.setText("排污口详情");
        // The starting Intent must carry extras with an "ObjectID" string; the value is sent to
        // the server as OBJECTID.
        outfallID = getIntent().getExtras().getString("ObjectID");
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        layoutInflater = LayoutInflater.from(this);
        compositeSubscription=new CompositeSubscription();

        // initView runs before the request so that the page views exist by the time showData looks
        // them up.
        initView();
        getDetailData();
    }

    @OnClick(R.id.finish)
    void click() {
        finish();
    }

    private void initView() {
        // Inflated with no parent; the pager attaches them later through instantiateItem.
        baseView = layoutInflater.inflate(R.layout.view_outfall_detail_baseinfo, null);
        infoUnitView = layoutInflater.inflate(R.layout.view_outfall_detail_unit, null);
        final List<View> list_view = new ArrayList<>();
        list_view.add(baseView);
        list_view.add(infoUnitView);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list_view.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so the pager matches
                // pages by identity.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view instance is added and removed each time, so text set by showData
                // survives a page leaving and coming back into the pager.
                container.addView(list_view.get(position));
                return list_view.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list_view.get(position));
            }
        });
        viewPager.setCurrentItem(0);
        // Called after the adapter is set so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
    //获取排污口详情数据
    private void getDetailData() {
        // The dialog is dismissed in onError and after both branches of onNext, so every reply
        // path closes it.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Two parts, userID and OBJECTID, each typed as json with the value as its body.
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);
        mapList.add(map);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "OBJECTID");
        map1.put("FileBody", outfallID);
        mapList.add(map1);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getSewageOutfallsByID(parts).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("获取数据失败");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("errMessage", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            // The reply is serialised again and parsed into
                            // SewageOutfallDetailBean; its message object holds every field shown.
                            SewageOutfallDetailBean bean = JSON.parseObject("" + jsonObject, SewageOutfallDetailBean.class);
                            showData(bean);
                        } else {
                            // An unsuccessful reply shows the server's message text and leaves
                            // both pages as they were.
                            ToastUtil.show("获取数据失败：" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void showData(SewageOutfallDetailBean bean) {
        // Views are looked up in baseView and infoUnitView rather than in the activity, since the
        // pages are separate inflations.
        TextView outName = (TextView) baseView.findViewById(R.id.outfallName);
        TextView adminName = (TextView) baseView.findViewById(R.id.adminName);
        TextView riverName = (TextView)baseView. findViewById(R.id.riverName);
        TextView basinName = (TextView)baseView. findViewById(R.id.basinName);
        TextView waterAreaOne = (TextView) baseView.findViewById(R.id.waterAreaOne);
        TextView waterAreaTwo = (TextView) baseView.findViewById(R.id.waterAreaTwo);
        TextView emissionName = (TextView) baseView.findViewById(R.id.emissionName);
        TextView location = (TextView) baseView.findViewById(R.id.location);
        TextView setTime = (TextView) baseView.findViewById(R.id.setTime);
        TextView intoRiverName =(TextView) baseView.findViewById(R.id.intoRiverName);
        TextView gradeName = (TextView) baseView.findViewById(R.id.gradeName);
        TextView orgName = (TextView)infoUnitView .findViewById(R.id.orgName);
        TextView orgType = (TextView) infoUnitView.findViewById(R.id.orgType);
        TextView orgClass =(TextView)infoUnitView.findViewById(R.id.orgClass);
        TextView contactPerson =(TextView) infoUnitView.findViewById(R.id.orgContactPerson);
        final TextView contactNumber = (TextView) infoUnitView.findViewById(R.id.orgContactNum);
        TextView contactLocation = (TextView) infoUnitView.findViewById(R.id.orgLocation);
        ImageView phoneCall = (ImageView)infoUnitView. findViewById(R.id.phoneCall);
          // Every value passes through Check.line before it is displayed.
          SewageOutfallDetailBean.MessageBean messageBean=bean.getMessage();
        outName.setText(Check.line(messageBean.getOutfall_Name()));
        adminName.setText(Check.line(messageBean.getAdmin_Div_Name()));
        riverName.setText(Check.line(messageBean.getRiver_Name()));
        basinName.setText(Check.line(messageBean.getBasin_Name()));
        waterAreaOne.setText(Check.line(messageBean.getWaterArea01()));
        waterAreaTwo.setText(Check.line(messageBean.getWaterArea02()));
        emissionName.setText(Check.line(messageBean.getEmission_Mode_Name()));
        location.setText(Check.line(messageBean.getLocation()));
        setTime.setText(Check.line(messageBean.getSetTime()));
        intoRiverName.setText(Check.line(messageBean.getInto_River_Mode()));
        gradeName.setText(Check.line(messageBean.getGrade()));
        orgClass.setText(Check.line(messageBean.getOrgClass()));
        orgName.setText(Check.line(messageBean.getOrgName()));
        orgType.setText(Check.line(messageBean.getOrgType()));
        contactLocation.setText(Check.line(messageBean.getOrgLocation()));
        contactPerson.setText(Check.line(messageBean.getOrgContactPerson()));
        contactNumber.setText(Check.line(messageBean.getOrgContactNum()));
        // The listener reads contactNumber at tap time, so it uses whatever text showData last
        // set.
        phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text and numbers of six characters or fewer are rejected, e.g. "12345"
                // shows the toast while "1234567" goes on to the call.
                if (contactNumber.getText().equals("") || contactNumber.getText().toString().length() <= 6) {
                    ToastUtil.show("无效的手机号码");
                } else {
                    //用intent启动拨打电话
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly, without the dialer's confirmation, and
                    // needs the CALL_PHONE permission: without it the system is asked for it and
                    // the call waits for the next tap.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + contactNumber.getText().toString()));
                    // The call intent is started only from onGranted.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SewageOutFallDetailActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                                public void onGranted() {
                                    startActivity(intent);
                                }

                                // A denial is ignored with no message to the user.
                                public void onDenied(String permission) {
                                }
                            });
                }
            }
        });
    }
}
