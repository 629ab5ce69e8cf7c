/*
 * Shows the archive record of one water body: each time the screen resumes it takes a riverId from
 * the hosting activity's intent and posts it with the stored user id as a multipart request. A
 * successful reply fills the labels, two photos, the responsible-person block, the remediation
 * texts and two lists. onCreateView must run first, because it binds the views and creates both
 * adapters and the CompositeSubscription that getRemote adds its request to. The photo URLs saved
 * by showData are what the click handler later opens full screen. onDestroy cancels pending
 * requests and drops the shared instance.
 */
package com.sellevik.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.application.widget.PhotoViewActivity;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.YihuYiDangBean;

import java.util.ArrayList;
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

public class YiHuYiDangFragment extends Fragment {


    /**
     * The views below are assigned by ButterKnife.bind in onCreateView, and each id must exist in
     * fragment_yi_hu_yi_dang or binding fails.
     */
    @BindView(R.id.sectionListView)
    MyListView sectionListView;
    @BindView(R.id.sewageOutfallListView)
    MyListView sewageOutfallListView;
    @BindView(R.id.masterName)
    TextView masterName;
    @BindView(R.id.masterLevel)
    TextView masterLevel;
    @BindView(R.id.masterUnit)
    TextView masterUnit;
    @BindView(R.id.masterPosition)
    TextView masterPosition;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.contactUnit)
    TextView contactUnit;
    @BindView(R.id.warnName)
    TextView warnName;
    @BindView(R.id.warnMobile)
    TextView warnMobile;
    @BindView(R.id.surfaceArea)
    TextView surfaceArea;
    @BindView(R.id.basinName)
    TextView basinName;
    @BindView(R.id.riverName)
    TextView riverName;
    /**
     * Bound to the adminDivName id; the field name differs from the id.
     */
    @BindView(R.id.adminDivName)
    TextView adminName;
    /**
     * tv1 to tv10 and riverMasterTv are label views whose text showData rewrites by water-area
     * type; tv4 to tv10 and riverMasterTv change only in the branch with river labels.
     */
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.riverMasterTv)
    TextView riverMasterTv;
    @BindView(R.id.riverMasterPhoto)
    ImageView riverMasterPhoto;
    @BindView(R.id.riverPhoto)
    ImageView riverPhoto;

    /**
     * Both photo views share this handler, and the clicked view's id picks which saved URL to
     * open.
     */
    @OnClick({R.id.riverMasterPhoto, R.id.riverPhoto})
    void click(View view){
        switch (view.getId()){
            case R.id.riverMasterPhoto:
                ArrayList<String> pics = new ArrayList<>();
                // The URL is set by the last showData call. While it is null (no reply yet) or
                // empty, a click does nothing; otherwise a one-element list is passed to
                // PhotoViewActivity under the "pics" extra.
                if(riverMasterPhotoStr!=null&&!riverMasterPhotoStr.equals("")){
                    pics.add(riverMasterPhotoStr);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("pics", pics);
                    startActivity(intent);
                }
                break;
            case R.id.riverPhoto:
                ArrayList<String> pics2 = new ArrayList<>();
                if(riverPhotoStr!=null&&!riverPhotoStr.equals("")){
                    pics2.add(riverPhotoStr);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("pics", pics2);
                    startActivity(intent);
                }

                break;
        }
    }
    @BindView(R.id.noSewage)
    TextView noSewage;
    @BindView(R.id.noSection)
    TextView noSection;

    @BindView(R.id.renovatingTarget)
    TextView renovatingTarget;
    @BindView(R.id.governanceMeasures)
    TextView governanceMeasures;
    @BindView(R.id.problem)
    TextView problem;
    @BindView(R.id.tv10)
    TextView tv10;
    /**
     * Shared instance handed out by getInstance; onDestroy resets it so a later call builds a new
     * fragment instead of returning the destroyed one.
     */
    public static YiHuYiDangFragment instance = null;

    /**
     * Creates the instance on the first call and returns that same object until onDestroy clears
     * it; there is no locking around the check.
     */
    public static YiHuYiDangFragment getInstance() {
        if (null == instance) {
            instance = new YiHuYiDangFragment();
        }
        return instance;
    }

    View view;

    SectionAdapter sectionAdapter;
    SewageOutfallAdapter sewageOutfallAdapter;
    /**
     * riverId is replaced from the intent on every resume and userId is read from storage when the
     * view is created; getRemote sends both as request parts.
     */
    String riverId = "";
    /**
     * Photo URLs from the last successful reply, read by click.
     */
    String riverPhotoStr;
    String riverMasterPhotoStr;
    String userId = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to container itself.
        view = inflater.inflate(R.layout.fragment_yi_hu_yi_dang, container, false);
        ButterKnife.bind(this, view);
        // Both adapters start with empty lists, so the lists show no rows until the first
        // successful reply.
        sectionAdapter = new SectionAdapter(getActivity());
        sewageOutfallAdapter = new SewageOutfallAdapter(getActivity());
        sectionListView.setAdapter(sectionAdapter);
        sewageOutfallListView.setAdapter(sewageOutfallAdapter);
        // The signed-in person's id, read from storage under AppConfig.PERSONID, becomes the
        // userID part of every request.
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        // Must exist before getRemote runs; onResume follows onCreateView in the lifecycle, so the
        // first request always finds it.
        subscriptionList = new CompositeSubscription();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The id comes from the hosting activity's intent extras, not from fragment arguments. The
        // record is fetched again on every resume, so returning to the screen reloads it.
        Bundle bundle = getActivity().getIntent().getExtras();
        riverId = bundle.getString("riverId");
        getRemote();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every request still in flight, so no late reply reaches showData
        // after the fragment is destroyed.
        subscriptionList.clear();
        instance = null;
    }

    /**
     * Lists the sewage outfalls of the record, one row per item with five text fields.
     */
    class SewageOutfallAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        List<YihuYiDangBean.MessageBean.SewageOutfall> list = new ArrayList<>();

        public SewageOutfallAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * A null list leaves the current rows in place, and notifyDataSetChanged runs either way
         * so the list redraws.
         */
        public void setData(List<YihuYiDangBean.MessageBean.SewageOutfall> sewageOutfallList) {
            if (null != sewageOutfallList) {
                this.list = sewageOutfallList;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. A recycled row has all five
            // texts overwritten below, so none keeps a value from its earlier position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_yihuyidang_sewageoutfall, null);
            }
            TextView sewageOutfallName = ViewHolder.get(convertView, R.id.sewageOutfallName);
            TextView sewageOutfallNo = ViewHolder.get(convertView, R.id.sewageOutfallNo);
            TextView pollutantType = ViewHolder.get(convertView, R.id.pollutantType);
            TextView sewageOutfallPosition = ViewHolder.get(convertView, R.id.sewageOutfallPosition);
            TextView manageUnit = ViewHolder.get(convertView, R.id.manageUnit);
            sewageOutfallName.setText(Check.line(list.get(position).getSewage_Outfall_Name()));
            sewageOutfallNo.setText(Check.line(list.get(position).getSewage_Outfall_No()));
            pollutantType.setText(Check.line(list.get(position).getPollutant_Types()));
            sewageOutfallPosition.setText(Check.line(list.get(position).getSewage_Outfall_Position()));
            manageUnit.setText(Check.line(list.get(position).getManage_Unit()));
            return convertView;
        }
    }

    /**
     * Lists the monitoring sections of the record, built like SewageOutfallAdapter but with eight
     * text fields per row.
     */
    class SectionAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        List<YihuYiDangBean.MessageBean.WaterQuality> list = new ArrayList<>();

        public SectionAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Same null rule as SewageOutfallAdapter.setData: null keeps the old rows, and the list is
         * notified anyway.
         */
        public void setData(List<YihuYiDangBean.MessageBean.WaterQuality> waterQualities) {
            if (null != waterQualities) {
                this.list = waterQualities;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // All eight text views are set below, so a recycled row shows only this position's
            // values.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_yihuyidang_section, null);
            }
            TextView sectionName = ViewHolder.get(convertView, R.id.sectionName);
            TextView monitorNo = ViewHolder.get(convertView, R.id.monitorNo);
            TextView sectionPosition = ViewHolder.get(convertView, R.id.sectionPosition);
            TextView monitorFrequency = ViewHolder.get(convertView, R.id.monitorFrequency);
            TextView controlLevel = ViewHolder.get(convertView, R.id.controlLevel);
            TextView monitorType = ViewHolder.get(convertView, R.id.monitorType);
            TextView waterQualityTarget = ViewHolder.get(convertView, R.id.waterQualityTarget);
            TextView waterQuality = ViewHolder.get(convertView, R.id.waterQuality);
            sectionName.setText(Check.line(list.get(position).getSection_Name()));
            monitorNo.setText(Check.line(list.get(position).getMonitor_No()));
            monitorFrequency.setText(Check.line(list.get(position).getMonitor_Frequency()));
            monitorType.setText(Check.line(list.get(position).getMonitor_Type()));
            controlLevel.setText(Check.line(list.get(position).getControl_Level()));
            sectionPosition.setText(Check.line(list.get(position).getSection_Position()));
            waterQuality.setText(Check.line(list.get(position).getWater_Quality()));
            waterQualityTarget.setText(Check.line(list.get(position).getWater_Quality_Target()));
            return convertView;
        }
    }

    /**
     * Holds every request subscription started by getRemote so onDestroy can cancel them together.
     */
    CompositeSubscription subscriptionList;

    /**
     * Sends the two ids as json-typed file entries named userID and River_ID, which RetrofitUtil
     * turns into multipart parts for getRiverYiHeYiDan. The call runs on the IO scheduler and
     * delivers on the main thread, which showData needs because it updates views.
     */
    public void getRemote() {
        List<Map<String, Object>> fils = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "River_ID");
        map1.put("FileBody", riverId);
        fils.add(map);
        fils.add(map1);

        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(fils);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverYiHeYiDan(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the screen keeps whatever it showed before.
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a reply whose success flag is true is parsed; any other reply
                        // leaves the screen unchanged. The whole reply is turned back into JSON
                        // text and mapped onto YihuYiDangBean.
                        boolean result = jsonObject.getBoolean("success");
                        if (result) {
                            YihuYiDangBean bean = JSONObject.parseObject(jsonObject + "", YihuYiDangBean.class);
                            showData(bean);
                        }

                    }
                });

        subscriptionList.add(subscription);
    }

    public void showData(YihuYiDangBean bean) {
        // The water-area type selects the labels. Each of the three listed identifiers sets its
        // own name, size and photo labels, and only the one with river labels also relabels the
        // responsible-person block and tv10. Any other value leaves every label as it was.
        switch (bean.getMessage().getRiverInfo().getWater_Area_Type()) {
            case "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E":
                tv1.setText("水库名称：");
                tv2.setText("水库水面面积(k㎡)：");
                tv3.setText("水库照片：");
                break;
            case "0333499C-87F3-4000-A95D-FE6425FF78E3":
                tv1.setText("河流名称：");
                tv2.setText("河流长度：");
                tv3.setText("河流照片：");
                riverMasterTv.setText("河长名称：");
                tv4.setText("河长基本信息");
                tv5.setText("河长级别：");
                tv6.setText("河长单位：");
                tv7.setText("河长职务：");
                tv8.setText("河长联系电话：");
                tv9.setText("河长联系部门：");
                tv10.setText("河流(段)整治信息");

                break;
            case "BAA26C01-380C-45FB-A165-FABEE7AEA255":
                tv1.setText("湖泊名称：");
                tv2.setText("湖泊水面面积(k㎡)：");
                tv3.setText("湖泊照片：");
                break;
        }
        // Kept for click, which opens these URLs full screen, while Glide loads the same URLs into
        // the two image views.
        riverPhotoStr = bean.getMessage().getRiverPhoto();
        riverMasterPhotoStr = bean.getMessage().getRiverMasterPhoto();
        Glide.with(getActivity()).load(bean.getMessage().getRiverPhoto()).into(riverPhoto);
        Glide.with(getActivity()).load(bean.getMessage().getRiverMasterPhoto()).into(riverMasterPhoto);
        // The responsible-person values come from riverMaster whatever the type; only their labels
        // depend on the branch above.
        masterName.setText(Check.line(bean.getMessage().getRiverMaster().getName()));
        masterLevel.setText(Check.line(bean.getMessage().getRiverMaster().getRiver_Master_Level_Name()));
        masterPosition.setText(Check.line(bean.getMessage().getRiverMaster().getPostion()));
        masterUnit.setText(Check.line(bean.getMessage().getRiverMaster().getOrganization_Name()));
        mobile.setText(Check.line(bean.getMessage().getRiverMaster().getContact_Number()));
        contactUnit.setText(Check.line(bean.getMessage().getRiverMaster().getLx_Contact_Unit()));
        adminName.setText(Check.line(bean.getMessage().getRiverInfo().getAdmin_Div_Name()));
        riverName.setText(Check.line(bean.getMessage().getRiverInfo().getRiver_Name()));
        basinName.setText(Check.line(bean.getMessage().getRiverInfo().getBasin_Name()));
        // A river's tv2 reads 河流长度, so it shows the length; lakes and reservoirs show the surface area.
        surfaceArea.setText(Check.line("0333499C-87F3-4000-A95D-FE6425FF78E3".equals(bean.getMessage().getRiverInfo().getWater_Area_Type())
                ? bean.getMessage().getRiverInfo().getLength() : bean.getMessage().getRiverInfo().getSurface_Area()));
        // The main document may be absent. In that case the remediation texts and the warn contact
        // keep their previous content.
        if(bean.getMessage().getMainDocument()!=null){
            renovatingTarget.setText(Check.line(bean.getMessage().getMainDocument().getRenovating_Target()));
            problem.setText(Check.line(bean.getMessage().getMainDocument().getProblem()));
            governanceMeasures.setText(Check.line(bean.getMessage().getMainDocument().getGovernance_Measures()));
            warnName.setText(Check.line(bean.getMessage().getMainDocument().getPolice_Name()));
            warnMobile.setText(Check.line(bean.getMessage().getMainDocument().getPolice_Phone_Number()));
        }

        sectionAdapter.setData(bean.getMessage().getWaterQuality());
        if (null == bean.getMessage().getWaterQuality() || bean.getMessage().getWaterQuality().size() == 0) {
            noSection.setVisibility(View.VISIBLE);
        } else {
            noSection.setVisibility(View.GONE);
        }
        // Same rule for the outfall list: noSewage is visible exactly when that list is null or
        // empty.
        sewageOutfallAdapter.setData(bean.getMessage().getSewageOutfall());
        if (null == bean.getMessage().getSewageOutfall() || bean.getMessage().getSewageOutfall().size() == 0) {
            noSewage.setVisibility(View.VISIBLE);
        } else {
            noSewage.setVisibility(View.GONE);
        }
    }
}
