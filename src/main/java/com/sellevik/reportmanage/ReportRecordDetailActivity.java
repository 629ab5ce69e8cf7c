/*
 * Shows one report record in detail: onCreate binds the views, reads the record ID from the
 * launching Intent, sets up a tiled street map with a marker layer, and then calls
 * getRiverObjectsByID. That method posts the user ID and record ID as multipart parts along with
 * the stored token. On the main thread, the reply fills the coordinate, location, name,
 * description, reporter, time and status texts, centers the map on a flag marker and adds a
 * picture for each listed file. The satellite and street buttons swap between two pairs of base
 * layers, while the marker layer stays in the map.
 */
package com.sellevik.reportmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceType;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DCBitmapUtil;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportRecordDetailActivity extends AppCompatActivity {


    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.satelliteIv)
    ImageView mSatelliteIv;
    @BindView(R.id.satelliteMap)
    LinearLayout mSatelliteMap;
    @BindView(R.id.streetIv)
    ImageView mStreetIv;
    @BindView(R.id.streetMap)
    LinearLayout mStreetMap;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.longitudeText)
    TextView mLongitudeText;
    @BindView(R.id.latitudeText)
    TextView mLatitudeText;
    @BindView(R.id.locationInfoText)
    TextView mLocationInfoText;
    @BindView(R.id.sep_view)
    View mSepView;
    @BindView(R.id.ac_pic_rl)
    LinearLayout mAcPicRl;
    @BindView(R.id.horScrollView)
    HorizontalScrollView mHorScrollView;
    @BindView(R.id.ll_camera)
    LinearLayout mLlCamera;
    @BindView(R.id.reportName)
    TextView mReportName;
    @BindView(R.id.descriptionText)
    TextView mDescriptionText;
    @BindView(R.id.reporterName)
    TextView mReporterName;
    @BindView(R.id.reportTime)
    TextView mReportTime;
    @BindView(R.id.status)
    TextView mStatus;
    /**
     * The four tiled layers form two pairs: t_img with t_cia for satellite view, and t_vec with
     * t_cva for street view. Only one pair is in the map at a time, and the street pair is the
     * first one shown.
     */
    private TianDiTuTiledMapServiceLayer t_cia;
    private TianDiTuTiledMapServiceLayer t_cva;
    private TianDiTuTiledMapServiceLayer t_img;
    private TianDiTuTiledMapServiceLayer t_vec;
    /**
     * Holds the flag marker. It is created once in onCreate and added after the base layers, and
     * onViewClicked adds it again after each swap.
     */
    private GraphicsLayer aimLayer;
    /**
     * Set only when the response gives both x and y.
     */
    private Point point;
    /**
     * Prepended to each file's Relative_URL to build the picture address. onCreate replaces it
     * with the value stored under AppConfig.FileUrlPrefix.
     */
    private String uriPrefix = "";
    /**
     * The record key, read from the "objectID" Intent extra and sent as the Object_ID part. A
     * missing extra leaves it null.
     */
    private String objectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_record_detail);
        // Binding must come before any use of the view fields below, because they stay null until
        // it runs.
        ButterKnife.bind(this);
        mTitle.setText("记录详情");
        objectID = getIntent().getStringExtra("objectID");
        uriPrefix = (String) WYObject.getObject(this, AppConfig.FileUrlPrefix);
        t_img = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.IMG_C);
        t_cia = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CIA_C);
        t_vec = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.VEC_C);
        t_cva = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CVA_C);
        // Street view is the starting mode, so the street pair goes in first and the street button
        // is disabled while the satellite one stays clickable. onViewClicked keeps the same
        // pattern of disabling the button for the mode on screen.
        mMapView.addLayer(t_vec);
        mMapView.addLayer(t_cva);
        mSatelliteMap.setEnabled(true);
        mStreetMap.setEnabled(false);
        mSatelliteMap.setBackgroundColor(Color.parseColor("#757575"));
        mStreetMap.setBackgroundColor(Color.parseColor("#6889ff"));
        // Created before the request starts, so onNext always finds it non-null when it adds the
        // marker.
        aimLayer = new GraphicsLayer();
        mMapView.addLayer(aimLayer);
        // The request starts only after all layers exist, because the response handler adds the
        // marker to aimLayer.
        getRiverObjectsByID();
    }

    /**
     * Each map branch removes the other mode's pair and adds its own. Disabling the active mode's
     * button means a second tap on it does not add the same layers twice.
     */
    @OnClick({R.id.finish, R.id.satelliteMap, R.id.streetMap})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.satelliteMap:
                mMapView.removeLayer(t_vec);
                mMapView.removeLayer(t_cva);
                mMapView.addLayer(t_img);
                mMapView.addLayer(t_cia);
                // The marker layer is added again after the new base pair, so it comes after them
                // in add order.
                if (aimLayer != null) {
                    mMapView.addLayer(aimLayer);
                }
                mSatelliteMap.setEnabled(false);
                mStreetMap.setEnabled(true);
                mSatelliteMap.setBackgroundColor(Color.parseColor("#6889ff"));
                mStreetMap.setBackgroundColor(Color.parseColor("#757575"));
                break;
            case R.id.streetMap:
                mMapView.removeLayer(t_img);
                mMapView.removeLayer(t_cia);
                mMapView.addLayer(t_vec);
                mMapView.addLayer(t_cva);
                if (aimLayer != null) {
                    mMapView.addLayer(aimLayer);
                }
                mSatelliteMap.setEnabled(true);
                mStreetMap.setEnabled(false);
                mSatelliteMap.setBackgroundColor(Color.parseColor("#757575"));
                mStreetMap.setBackgroundColor(Color.parseColor("#6889ff"));
                break;
        }
    }

    /**
     * Shows a loading dialog, sends the request on an io thread and handles the reply on the main
     * thread. Both onNext and onError dismiss the dialog; onCompleted does nothing.
     */
    public void getRiverObjectsByID() {
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        // each request field is sent as a separate json multipart part
        String[] keys ={"userID","Object_ID"};
        // keys and datas are parallel arrays: index 0 pairs "userID" with the stored PERSONID, and
        // index 1 pairs "Object_ID" with objectID. Both arrays must keep the same length and
        // order.
        String[] datas ={(String) WYObject.getObject(this,AppConfig.PERSONID),objectID};
        List<Map<String,Object>> fileList =new ArrayList<>();
        // Each pass builds one map, for example {FileType=json, FileName=Object_ID,
        // FileBody=objectID}, which RetrofitUtil then turns into a part.
        for (int i = 0; i < keys.length; i++) {
            Map<String,Object> map =new HashMap<>();
            map.put("FileType","json");
            map.put("FileName",keys[i]);
            map.put("FileBody",datas[i]);
            fileList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileList);
        // The token read from AppConfig.TOKEN is the first argument of the service call, with the
        // parts after it.
        RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverObjectsByID((String)WYObject.getObject(this,AppConfig.TOKEN),parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                          Log.e("error",e.toString());
                        ToastUtil.show(ReportRecordDetailActivity.this,"获取数据失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The dialog is dismissed before parsing, so it closes even when success
                        // is false.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if(jsonObject.getBoolean("success")){
                            JSONObject coordinatesObj =  jsonObject.getJSONObject("message")
                                    .getJSONObject("Coordinates_ESRI");
                            // Without a Coordinates_ESRI object, both coordinate texts keep their
                            // layout values and no marker is drawn.
                            if(coordinatesObj!=null){
                                // A missing x or y is shown as the placeholder "无", and that same
                                // placeholder blocks the marker. A record with x but no y
                                // therefore gets its texts but no point.
                                String longitude = coordinatesObj.getString("x") == null ? "无" : coordinatesObj.getString("x");
                                String latitude = coordinatesObj.getString("y") == null ? "无" : coordinatesObj.getString("y");
                                mLongitudeText.setText(longitude);
                                mLatitudeText.setText(latitude);
                                if(!longitude.equals("无") && !latitude.equals("无")){
                                    // Both strings are parsed as doubles; for example, x "120.5"
                                    // and y "29.1" give Point(120.5, 29.1). The map centers on
                                    // that point and zooms to a fixed resolution there, and a 120
                                    // by 120 flag is added to aimLayer.
                                    point= new Point(Double.parseDouble(longitude), Double.parseDouble(latitude));
                                    mMapView.centerAt(point, true);
                                    mMapView.zoomToResolution(point, 0.000005);
                                    Graphic graphic = new Graphic(point,new PictureMarkerSymbol(DCBitmapUtil.getInstance(ReportRecordDetailActivity.this).getSizeDrawable(R.mipmap.ic_flag_1,120,120)));
                                    aimLayer.addGraphic(graphic);
                                }
                            }
                            JSONObject riverObjectsObj =  jsonObject.getJSONObject("message")
                                    .getJSONObject("RiverObjects");
                            // Each text falls back to a placeholder when its key is missing. The
                            // description also falls back when it is an empty string.
                            if(riverObjectsObj!=null){
                                mLocationInfoText.setText(riverObjectsObj.getString("Location") == null ? "无" : riverObjectsObj.getString("Location"));
                                mReportName.setText(riverObjectsObj.getString("Object_Name") == null ? "无" : riverObjectsObj.getString("Object_Name"));
                                mDescriptionText.setText(riverObjectsObj.getString("Description") == null || riverObjectsObj.getString("Description").equals("") ? "此次上报无描述文字" : riverObjectsObj.getString("Description"));
                                mReporterName.setText(riverObjectsObj.getString("Upload_User_Name") == null ? "无" : riverObjectsObj.getString("Upload_User_Name"));
                                mReportTime.setText(riverObjectsObj.getString("Upload_Time") == null ? "无" : riverObjectsObj.getString("Upload_Time"));
                                // The status name and the review opinion are joined with a line
                                // break. A missing opinion puts its placeholder text under the
                                // status name.
                                String Check_Status_Name = riverObjectsObj.getString("Check_Status_Name") == null ? "无" : riverObjectsObj.getString("Check_Status_Name");
                                String Check_Opinion = riverObjectsObj.getString("Check_Opinion") == null ? "无审核意见" : riverObjectsObj.getString("Check_Opinion");
                                mStatus.setText(Check_Status_Name + "\n" + Check_Opinion);
                            }
                            JSONArray listFileArr =  jsonObject.getJSONObject("message")
                                    .getJSONArray("ListFile");
                            // Each file adds one picture to mAcPicRl whose address is uriPrefix
                            // plus its Relative_URL; for example, prefix "p/" and "a.jpg" give
                            // "p/a.jpg".
                            if(listFileArr!=null&&listFileArr.size()>0){
                                for (int i = 0; i < listFileArr.size(); i++) {
                                    JSONObject fileObj = listFileArr.getJSONObject(i);
                                    ShowPicture.getInstance().showPicNoDelete(ReportRecordDetailActivity.this,mAcPicRl,uriPrefix+fileObj.getString("Relative_URL"));
                                }
                            }else{
                                // With no files, the separator and camera section are hidden
                                // rather than left empty.
                                mSepView.setVisibility(View.GONE);
                                mLlCamera.setVisibility(View.GONE);
                            }
                        }else{
                            // When the success flag is false, the toast appends the response's
                            // message field to the failure text.
                            ToastUtil.show(ReportRecordDetailActivity.this,"获取数据失败"+jsonObject.getString("message"));
                        }
                    }
                });
    }
}
