/*
 * Runs the map screen for a river patrol that is already stored locally. It reloads the
 * PatrolRecord named by the recordCode extra, redraws its river outline, saved trail and warning
 * points, and resumes the elapsed-time clock from the stored seconds. Live positions come from the
 * bound SavePointsService through its callback and pass through the main-thread handler into
 * markLocation, which extends the drawn trail, adds haversine distance to totalLength and saves
 * the record on each fix. A worker thread increments patrolTimeSeconds once a second and writes
 * the clock text, which the end-patrol check and the save paths later parse back. Ending the
 * patrol first uploads photo files and stores the returned file ids, then posts the record JSON;
 * on success it deletes the local record and finishes.
 */
package com.zendetor.riverchief.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.DangerProblem_Table;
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
import com.zendetor.riverchief.db.WarnPoint;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceType;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.service.SavePointsService;
import com.example.cityriverchiefoffice.util.DCBitmapUtil;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.text.DecimalFormat;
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
 * Implements ServiceConnection so that the activity itself is passed to bindService in onCreate
 * and to unbindService in onDestroy.
 */
public class ChiefPatrolActivity extends AppCompatActivity implements ServiceConnection {
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.GpsStatusTv)
    TextView gpsStatusTv;
    /**
     * Most recent known fix. It is written by the service callback and by the locate button, and
     * read by the orientation listener to re-place the marker.
     */
    private Location mLocation;
    @BindView(R.id.locationButton)
    LinearLayout locationButton;
    @BindView(R.id.streetMap)
    LinearLayout streetMap;
    @BindView(R.id.satelliteMap)
    LinearLayout satelliteMap;
    @BindView(R.id.patrolTime)
    TextView patrolTime;
    @BindView(R.id.patrolLength)
    TextView patrolLength;
    @BindView(R.id.patrolProblemLL)
    LinearLayout patrolProblemLL;
    @BindView(R.id.patrolProbelmNum)
    TextView patrolProbelmNum;
    @BindView(R.id.startPatrol)
    Button startPatrol;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.exits)
    Button exits;
    @BindView(R.id.problemListView)
    ListView problemListView;
    @BindView(R.id.patrolRecordLL)
    LinearLayout patrolRecordLL;
    @BindView(R.id.operatorButtonLL)
    LinearLayout operatorButtonLL;
    @BindView(R.id.confirmNoProblemTv)
    TextView confirmNoProblemTv;
    private GraphicsLayer navigationLayer;
    private Graphic navigationGraphic;
    private PictureMarkerSymbol navigationSymbol;
    DecimalFormat decimalFormat;
    /**
     * Heading most recently reported by the orientation listener, in the same units it passes to
     * setAngle.
     */
    private float mLastX;
    private MyOrientationListener myOrientationListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * service callbacks reach markLocation on the UI thread. Message 10001 means there is no fix.
     * Every other message is sent with what left at 0 and carries a Location in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                gpsStatusTv.setText("GPS当前未定位");
                gpsStatusTv.setBackgroundColor(Color.parseColor("#d81e06"));
            } else {
                Location location = (Location) msg.obj;
                markLocation(location);
            }

        }
    };
    /**
     * Overlay layers are drawn in the order they were added. The basemap switch therefore removes
     * and re-adds all of them after the new tile layers so they stay on top.
     */
    private GraphicsLayer polyGraphicsLayer = null;
    private TianDiTuTiledMapServiceLayer t_img;
    TianDiTuTiledMapServiceLayer t_vec;
    TianDiTuTiledMapServiceLayer t_cva;
    private TianDiTuTiledMapServiceLayer t_cia;
    private GraphicsLayer graphicsLayer = null;
    private GraphicsLayer startPointLayer;
    private GraphicsLayer problemPointLayer;
    /**
     * A single path is shared by every trail graphic. Each new vertex extends it, and a fresh
     * Graphic of the current path is added to graphicsLayer.
     */
    private MultiPath polyline = new Polyline();
    /**
     * patrolStartPoint doubles as the flag for whether a trail has begun. markLocation starts a
     * new path only while it is null. patrolProblemPoint holds where the next reported problem is
     * marked.
     */
    private Point patrolStartPoint, patrolLastPoint, patrolProblemPoint;
    /**
     * recordCode identifies the stored PatrolRecord. problemCode is generated for each new report
     * and used afterwards to find the DangerProblem that ProblemReportActivity saved under it.
     */
    private UUID recordCode, problemCode;
    private String riverID;
    /**
     * Elapsed patrol seconds, seeded from the record and incremented by updateTime on its worker
     * thread.
     */
    private int patrolTimeSeconds = 0;
    /**
     * Accumulated trail length in kilometres, because getDistance returns metres and markLocation
     * divides by 1000.
     */
    private double totalLength = 0;
    private ProblemAdapter problemAdapter;
    private List<Map<String, Object>> data;
    private PatrolRecord record;
    private int problemNum = 0;
    /**
     * Keeps the clock loop running. Setting it false ends the thread after its current one-second
     * sleep.
     */
    private boolean isCanTime = true;
    /**
     * Previous fix used as the start of the next distance segment. It is seeded from the last
     * saved trail point, so a reopened patrol keeps measuring from where it stopped.
     */
    private Point lastPoint;
    private boolean isProblemPoint = false;
    private List<Map<String, Object>> problemTypes;
    /**
     * True when the user confirmed a patrol with no problems. It is saved to record.isConfirm and
     * cleared when the last problem is deleted.
     */
    private boolean noProblemConfirm = false;
    private final String TAG = ChiefPatrolActivity.class.getSimpleName();
    private File dir;
    private ArcGISLocalTiledLayer mArcGISLocalTiledLayer;
    /**
     * Earth radius in metres used by getDistance, so the distances it returns are in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    //转化为弧度(rad)
    private double rad(double d) {
        // Degrees to radians, for example 180 becomes π and 0.001 becomes about 1.745e-5.
        return d * Math.PI / 180.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_chief);
        ButterKnife.bind(this);
        /**
         * 保持屏幕常亮
         * */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Two-decimal format for the length label, for example 1.2345 km shows as "1.23". The save
        // paths parse this label back, so stored lengths are rounded the same way.
        decimalFormat = new DecimalFormat("0.00");
        myOrientationListener = new MyOrientationListener(this);
        // On each heading change, when a fix exists, the map recentres at that fix and the
        // navigation marker is rotated by the new angle.
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                if (mLocation != null) {
                    Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());

                    // 5e-06 map units per pixel is the zoom level used everywhere on this screen.
                    mMapView.zoomToResolution(wgspoint, 5e-06);
                    navigationSymbol.setAngle(x);
                    navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                    // navigationLayer holds exactly one marker, so it is replaced through the
                    // first graphic id rather than by adding another graphic.
                    navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);

                }
                mLastX = x;
            }

        });
        // All four tile layers are created up front so the basemap buttons only swap layers. Only
        // the vec/cva pair is added at first, which matches streetMap starting disabled.
        t_img = new TianDiTuTiledMapServiceLayer(
                TianDiTuTiledMapServiceType.IMG_C);
        t_cia = new TianDiTuTiledMapServiceLayer(
                TianDiTuTiledMapServiceType.CIA_C);
        t_vec = new TianDiTuTiledMapServiceLayer(
                TianDiTuTiledMapServiceType.VEC_C);
        t_cva = new TianDiTuTiledMapServiceLayer(
                TianDiTuTiledMapServiceType.CVA_C);
        mMapView.addLayer(t_vec);
        mMapView.addLayer(t_cva);
        // The button for the active basemap is disabled and the other one is enabled.
        satelliteMap.setEnabled(true);
        streetMap.setEnabled(false);

        // 添加定位图层
        navigationLayer = new GraphicsLayer();
        mMapView.addLayer(navigationLayer);
        //河道边界
        polyGraphicsLayer = new GraphicsLayer();
        mMapView.addLayer(polyGraphicsLayer);
        //巡查轨迹
        graphicsLayer = new GraphicsLayer();
        mMapView.addLayer(graphicsLayer);
        //巡查起点
        startPointLayer = new GraphicsLayer();
        mMapView.addLayer(startPointLayer);
        //问题点坐标
        problemPointLayer = new GraphicsLayer();
        mMapView.addLayer(problemPointLayer);
        // Starts from the last GPS fix. The network provider is used instead when there is no GPS
        // fix or it is 12 hours old or older. For example, a fix taken 46,800,000 ms ago gives
        // 13.0 h, so the network fix is used.
        mLocation = MyApplication.getInstance().getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (mLocation != null) {
            long bestTime = System.currentTimeMillis();// 当前系统时间
            long gpsTime = mLocation.getTime();// GPS的定位的时间
            long timePassed = bestTime - gpsTime;// GPS定位的时间与当前系统时间差
            // Routing through a string only turns the long millisecond gap into a float before
            // dividing by 3,600,000.
            String s = Long.toString(timePassed);
            float ms = Float.parseFloat(s);
            float MStoH = ms / (1000 * 3600);// 毫秒转换为小时
            // GPS定位时间超过12小时则改用网络定位
            long minTime = 12;
            if (MStoH < minTime) {
                Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());
                mMapView.zoomToResolution(wgspoint, 5e-06);
                // The marker symbol is created on first use and its graphic added. Later positions
                // replace graphic 0 instead of stacking new markers.
                if (navigationSymbol == null) {
                    navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                    navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                    navigationLayer.addGraphic(navigationGraphic);
                } else {
                    navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                    navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
                }
            } else {
                mLocation = MyApplication.getInstance().getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (mLocation != null) {
                    Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());
                    mMapView.zoomToResolution(wgspoint, 5e-06);
                    if (navigationSymbol == null) {
                        navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                        navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                        navigationLayer.addGraphic(navigationGraphic);
                    } else {
                        navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                        navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
                    }
                }

            }
        } else {
            mLocation = MyApplication.getInstance().getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (mLocation != null) {
                Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());
                mMapView.zoomToResolution(wgspoint, 5e-06);
                if (navigationSymbol == null) {
                    navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                    navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                    navigationLayer.addGraphic(navigationGraphic);
                } else {
                    navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                    navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
                }
            }

        }

        // The adapter starts empty. onResume fills it through setAdatperData.
        problemAdapter = new ProblemAdapter(this);
        problemListView.setAdapter(problemAdapter);
        problemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChooseDialog(position);

            }


        });
        // Cached problem-type table. Each entry is a map with Item_Code, Item_Type_Name and
        // Item_Name, used to label listed problems.
        problemTypes = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.PROBLEMS);
        riverID = getIntent().getStringExtra("riverID");
        // A PatrolRecord with this code must already be stored, because the lines after the query
        // dereference the result directly.
        recordCode = (UUID) getIntent().getSerializableExtra("recordCode");
        record = new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(recordCode)).querySingle();
        patrolTimeSeconds = record.patrolTimeSeconds;
        patrolTime.setText(record.patrolTime);
        patrolLength.setText(decimalFormat.format(record.patrolLength));
        totalLength = record.patrolLength;
        // The problem counter starts from the problems already stored for this record and is then
        // kept in step by report results and deletions.
        problemNum = record.getDangerProblems().size();
        patrolProbelmNum.setText(record.getDangerProblems().size() + "");
        noProblemConfirm = record.isConfirm;
        // The "no problem" confirmation text replaces the problem row only when the stored record
        // was confirmed and has no problems.
        if (problemNum == 0 && noProblemConfirm) {
            confirmNoProblemTv.setVisibility(View.VISIBLE);
            patrolProblemLL.setVisibility(View.GONE);
        }
        drawRiver();
        // The recordCode extra tells the service which patrol it serves. The binding result
        // arrives later in onServiceConnected.
        Intent mIntent = new Intent(this, SavePointsService.class);
        mIntent.putExtra("recordCode", recordCode);
        bindService(mIntent, this, BIND_AUTO_CREATE);
        // The clock thread can be started only once. When showEndPatrolDialog resumes the clock
        // after the thread has ended, it creates a new Thread.
        updateTimeThread.start();

        // The stored trail is replayed as start point, then the middle points, then the last
        // point. For example, with four points the start is t0 and the path goes to t1, t2, t3.
        // With one point the loop is skipped and the path ends at t0 itself.
        if (record.getTrails() != null && record.getTrails().size() > 0) {
            //巡查起点
            patrolStartPoint = new Point(
                    Double.parseDouble(record.getTrails().get(0).longitude), Double
                    .parseDouble(record.getTrails().get(0).latitude));
            //巡查轨迹最后一点
            lastPoint = patrolLastPoint = new Point(
                    Double.parseDouble(record.getTrails()
                            .get(record.getTrails().size() - 1).longitude), Double
                    .parseDouble(record.getTrails()
                            .get(record.getTrails().size() - 1).latitude));
            List<Point> points = new ArrayList<Point>();
            for (int i = 1; i < record.getTrails().size() - 1; i++) {
                Point point = new Point(Double
                        .parseDouble(record.getTrails().get(i).longitude), Double
                        .parseDouble(record.getTrails().get(i).latitude));
                points.add(point);
            }
            points.add(patrolLastPoint);
            reviewTrail(points);
        }
        // Saved warning points keep longitude in x and latitude in y, as written in
        // onActivityResult.
        if (record.getWarnPoints() != null && record.getWarnPoints().size() > 0) {
            List<Point> points = new ArrayList<Point>();
            for (int i = 0; i < record.getWarnPoints().size(); i++) {
                Point point = new Point(Double
                        .parseDouble(record.getWarnPoints().get(i).x), Double
                        .parseDouble(record.getWarnPoints().get(i).y));
                points.add(point);
            }
            reviewWarnPoint(points);
        }
        // Satellite mode swaps the vec/cva tiles for img/cia. It then re-adds the five overlays in
        // their original order so they draw above the new tiles.
        satelliteMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapView.removeLayer(t_vec);
                mMapView.removeLayer(t_cva);
                mMapView.removeLayer(navigationLayer);
                mMapView.removeLayer(polyGraphicsLayer);
                mMapView.removeLayer(graphicsLayer);
                mMapView.removeLayer(startPointLayer);
                mMapView.removeLayer(problemPointLayer);
                mMapView.addLayer(t_img);
                mMapView.addLayer(t_cia);
                mMapView.addLayer(navigationLayer);
                mMapView.addLayer(polyGraphicsLayer);
                mMapView.addLayer(graphicsLayer);
                mMapView.addLayer(startPointLayer);
                mMapView.addLayer(problemPointLayer);
                satelliteMap.setEnabled(false);
                streetMap.setEnabled(true);
                satelliteMap.setBackgroundColor(Color.parseColor("#6889ff"));
                streetMap.setBackgroundColor(Color.parseColor("#757575"));
            }
        });
        // Street mode does the reverse swap, from img/cia back to vec/cva, with the same re-adding
        // of overlays.
        streetMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapView.removeLayer(t_img);
                mMapView.removeLayer(t_cia);
                mMapView.removeLayer(navigationLayer);
                mMapView.removeLayer(polyGraphicsLayer);
                mMapView.removeLayer(graphicsLayer);
                mMapView.removeLayer(startPointLayer);
                mMapView.removeLayer(problemPointLayer);
                mMapView.addLayer(t_vec);
                mMapView.addLayer(t_cva);
                mMapView.addLayer(navigationLayer);
                mMapView.addLayer(polyGraphicsLayer);
                mMapView.addLayer(graphicsLayer);
                mMapView.addLayer(startPointLayer);
                mMapView.addLayer(problemPointLayer);
                satelliteMap.setEnabled(true);
                streetMap.setEnabled(false);
                streetMap.setBackgroundColor(Color.parseColor("#6889ff"));
                satelliteMap.setBackgroundColor(Color.parseColor("#757575"));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView follows the activity lifecycle through unpause here and pause in onPause.
        mMapView.unpause();
        // Refreshing on every resume picks up edits made in ProblemReportActivity. The modify path
        // starts it without a result, so this is the only refresh it gets.
        setAdatperData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        myOrientationListener.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        myOrientationListener.stop();
    }

    /*
    * 获取数据库中的问题记录，并对其显示
    * */
    public void setAdatperData() {
        // Builds one row per stored problem, in the same order as record.getDangerProblems(),
        // which showChooseDialog relies on when it maps a row back to a problem. The adapter gets
        // the new list only when there is at least one problem and the type table is loaded.
        // Otherwise data stays an empty list, and the problem row then refuses to open the list.
        data = new ArrayList<>();
        if (record.getDangerProblems().size() != 0 && problemTypes != null) {
            for (int i = 0; i < record.getDangerProblems().size(); i++) {
                DangerProblem problem = record.getDangerProblems().get(i);
                // problemItemsCode is a JSON array of item codes. Only its first code names the
                // row, so the array must not be empty.
                List<String> items = JSON.parseArray(problem.problemItemsCode, String.class);
                List<UploadFile> uploadFiles = problem.getUploadFiles();
                String problemType = "";
                String problemItem = "";
                // The row takes its labels from the matching type entry, and the last match wins.
                // With no match the labels stay empty strings.
                for (Map<String, Object> map : problemTypes) {
                    if (map.get("Item_Code").toString().equals(items.get(0))) {
                        problemType = map.get("Item_Type_Name").toString();
                        problemItem = map.get("Item_Name").toString();
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("Item_Type_Name", problemType);
                map.put("Item_Name", problemItem);
                map.put("Time", problem.problemTime);
                String image = "";
                // The first photo of a problem becomes its thumbnail. An empty path makes the
                // adapter show the placeholder image.
                if (uploadFiles != null && uploadFiles.size() != 0) {
                    image = uploadFiles.get(0).fllePath;
                }
                map.put("file", image);
                data.add(map);
            }
            problemAdapter.setData(data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the clock thread end after its current sleep instead of keeping
        // the activity referenced.
        isCanTime = false;
        //执行unbindService方法使服务与调用者不绑定
        unbindService(this);
    }

    @Override
    public void onBackPressed() {
        // Going back saves progress without uploading. The length is parsed from the two-decimal
        // label, so the stored value is rounded.
        record.patrolTimeSeconds = patrolTimeSeconds;
        record.patrolTime = patrolTime.getText().toString();
        record.patrolLength = Double.parseDouble(patrolLength.getText().toString());
        record.isConfirm = noProblemConfirm;
        record.save();
        super.onBackPressed();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Registers the location callbacks with the bound service. The Location is also stored in
        // mLocation before being posted, so the orientation listener sees it right away.
        SavePointsService.MyBinder binder = (SavePointsService.MyBinder) service;
        SavePointsService myService = binder.getService();
        myService.setLocationCallBack(new SavePointsService.LocationCallBack() {
            @Override
            public void newLocation(Location location) {
                mLocation = location;
                Message msg = new Message();
                msg.obj = location;
                handler.sendMessage(msg);
            }

            @Override
            public void notLocation() {
                // A missing fix is signalled with message 10001, which turns the status bar red.
                handler.sendEmptyMessage(10001);
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @OnClick({R.id.patrolProblemLL, R.id.startPatrol, R.id.cancel, R.id.exits, R.id.locationButton})
    public void onViewClicked(View view) {
        // exits saves the same fields as onBackPressed and closes the screen. The record stays
        // local and the patrol can be resumed later.
        switch (view.getId()) {
            case R.id.exits:
                record.patrolTimeSeconds = patrolTimeSeconds;
                record.patrolTime = patrolTime.getText().toString();
                record.patrolLength = Double.parseDouble(patrolLength.getText().toString());
                record.isConfirm = noProblemConfirm;
                record.save();
                finish();
                break;
            case R.id.locationButton:
                // Recentres on demand with the same 12-hour GPS-then-network fallback used in
                // onCreate.
                mLocation = MyApplication.getInstance().getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (mLocation != null) {
                    long bestTime = System.currentTimeMillis();// 当前系统时间
                    long gpsTime = mLocation.getTime();// GPS的定位的时间
                    long timePassed = bestTime - gpsTime;// GPS定位的时间与当前系统时间差
                    String s = Long.toString(timePassed);
                    float ms = Float.parseFloat(s);
                    float MStoH = ms / (1000 * 3600);// 毫秒转换为小时
                    // GPS定位时间超过12小时则改用网络定位
                    long minTime = 12;
                    if (MStoH < minTime) {
                        Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());
                        mMapView.zoomToResolution(wgspoint, 5e-06);
                        if (navigationSymbol == null) {
                            navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                            navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                            navigationLayer.addGraphic(navigationGraphic);
                        } else {
                            navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                            navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
                        }
                    } else {
                        mLocation = MyApplication.getInstance().getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (mLocation != null) {
                            Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());
                            mMapView.zoomToResolution(wgspoint, 5e-06);
                            if (navigationSymbol == null) {
                                navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                                navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                                navigationLayer.addGraphic(navigationGraphic);
                            } else {
                                navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                                navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
                            }
                        }

                    }
                } else {
                    mLocation = MyApplication.getInstance().getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (mLocation != null) {
                        Point wgspoint = new Point(mLocation.getLongitude(), mLocation.getLatitude());
                        mMapView.zoomToResolution(wgspoint, 5e-06);
                        if (navigationSymbol == null) {
                            navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                            navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                            navigationLayer.addGraphic(navigationGraphic);
                        } else {
                            navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                            navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
                        }
                    }

                }
                break;
            case R.id.patrolProblemLL:
                // The list toggles open only when it has rows. data is non-null here because
                // onResume always assigns it.
                if (problemListView.getVisibility() == View.GONE) {
                    if (data.size() != 0) {
                        problemListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    problemListView.setVisibility(View.GONE);
                }
                break;
            // Reports a new problem. The current GPS fix is captured as the problem's location.
            // When there is no fix, patrolProblemPoint keeps its earlier value, which is null if
            // no problem was placed yet.
            case R.id.startPatrol:
                Location location = MyApplication.getInstance().getLocationManager().
                        getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    patrolProblemPoint = new Point(location.getLongitude(), location.getLatitude());

                }
                problemCode = UUID.randomUUID();
                Intent problemIntent = new Intent(ChiefPatrolActivity.this, ProblemReportActivity.class);
                problemIntent.putExtra("recordCode", recordCode);
                problemIntent.putExtra("problemCode", problemCode);
                startActivityForResult(problemIntent, 100);
                break;
            // Ends the patrol once the clock shows at least 5 minutes. The clock text is "mm:ss"
            // or "hh:mm:ss", as written by updateTime. For example, "04:59" gives 4 minutes and is
            // refused, while "01:05:00" gives 65 minutes and is accepted.
            case R.id.cancel:
                int minTime = 5;
                String[] times = patrolTime.getText().toString().split(":");
                int time = 0;
                if (times.length == 2) {
                    time = Integer.parseInt(times[0]);
                } else if (times.length == 3) {
                    int hous = Integer.parseInt(times[0]);
                    int min = Integer.parseInt(times[1]);
                    time = hous * 60 + min;
                }
                if (time < minTime) {
                    ToastUtil.show(ChiefPatrolActivity.this, "巡查时间小于" + minTime + "分钟，请继续巡查！");
                } else {
                    // With no problems, the user either confirms and uploads directly or adds a
                    // problem, and the clock keeps running. Otherwise the clock stops before the
                    // summary dialog opens.
                    if (problemNum == 0) {

                        final AlertDialog dialog = new AlertDialog.Builder(ChiefPatrolActivity.this)
                                .setMessage("该次巡查没有任何问题,请确认？")
                                .setPositiveButton("确定上报", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        uploadImage(record);
                                    }
                                }).setNegativeButton("添加问题", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ChiefPatrolActivity.this, ProblemReportActivity.class);
                                        intent.putExtra("recordCode", recordCode);
                                        problemCode = UUID.randomUUID();
                                        intent.putExtra("problemCode", problemCode);
                                        ChiefPatrolActivity.this.startActivityForResult(intent, 100);
                                    }
                                }).create();
                        dialog.show();
                    } else {
                        isCanTime = false;
                        showEndPatrolDialog();
                    }
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful report for request 100 counts. It adds one to the counter and shows
        // the problem row in place of the confirmation text.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            problemNum++;
            patrolProbelmNum.setText(problemNum + "");
            confirmNoProblemTv.setVisibility(View.GONE);
            patrolProblemLL.setVisibility(View.VISIBLE);
            if (patrolProblemPoint != null) {
                // The live marker is drawn at 64 px and persisted as a WarnPoint. After reopening,
                // reviewWarnPoint redraws it at 32 px.
                Graphic g1 = new Graphic(patrolProblemPoint, new PictureMarkerSymbol(DCBitmapUtil.getInstance(ChiefPatrolActivity.this).getSizeDrawable(R.mipmap.ic_warn_3, 64, 64)));
                problemPointLayer.addGraphic(g1);
                WarnPoint warnPoint = new WarnPoint();
                warnPoint.x = patrolProblemPoint.getX() + "";
                warnPoint.y = patrolProblemPoint.getY() + "";
                warnPoint.setPatrolRecord(record);
                warnPoint.save();

                // Without a network connection the warning point is still saved, but the
                // DangerProblem is left without coordinates or a position text.
                if (!NetWorkUtil.hasNetConnection(this)) {
                    ToastUtil.show(this, "当前没有网络连接,巡查点位信息将为空");
                    return;
                }
                RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
                // The reverse-geocode request carries the problem point's longitude and latitude
                // in postStr.
                String url = "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + patrolProblemPoint.getX() + ",'lat':" + patrolProblemPoint.getY() + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_KEY";
                RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                        .getAdress(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                ToastUtil.show(ChiefPatrolActivity.this, "获取地址信息出错");
                                Log.e("error", e.toString());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                // Status "0" is handled as success. The position text is formatted
                                // address, then direction with "方向", then "约", then distance with
                                // "米". For example, "X", "东" and "120" give "X东方向约120米".
                                if (jsonObject.getString("status").equals("0")) {
                                    JSONObject location = jsonObject.getJSONObject("result");
                                    if (location != null) {
                                        String adress = location.getString("formatted_address");
                                        JSONObject addressComponent = location.getJSONObject("addressComponent");
                                        String direction = addressComponent.getString("poi_position");
                                        String distance = addressComponent.getString("poi_distance");
                                        direction = direction + "方向";
                                        distance = distance + "米";
                                        String location1 = adress + direction + "约" + distance;
                                        // The problem saved by ProblemReportActivity is found by
                                        // the problemCode generated before it was launched. The
                                        // coordinates are written only if that row exists.
                                        DangerProblem problem = new Select().from(DangerProblem.class).where(DangerProblem_Table.problemCode.eq(problemCode)).querySingle();
                                        if (problem != null) {
                                            problem.longitude = String.valueOf(patrolProblemPoint.getX());
                                            problem.latitude = String.valueOf(patrolProblemPoint.getY());
                                            problem.Position = location1;
                                            problem.save();
                                            ToastUtil.show(ChiefPatrolActivity.this, "保存点位信息成功:" + location1);
                                        } else {
                                            ToastUtil.show(ChiefPatrolActivity.this, "保存点位信息失败");

                                        }
                                    } else {
                                        ToastUtil.show(ChiefPatrolActivity.this, "地址信息为空");
                                    }

                                } else {
                                    ToastUtil.show(ChiefPatrolActivity.this, "获取地址信息失败" + jsonObject.getString("msg"));
                                }
                            }
                        });
            }

        }
    }

    /**
     * Looks up the plot entry whose Object_ID equals riverID, and the last match wins. Its
     * Plot_Data has its first and last character dropped before being parsed as ArcGIS JSON
     * geometry.
     */
    public void drawRiver() {
        String polygon = "";
        List<Map<String, Object>> polygons = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.PLOTINFO);
        if (polygons == null || polygons.size() == 0) {
            return;
        }
        for (Map<String, Object> map : polygons) {
            if (map.get("Object_ID").toString().equals(riverID)) {
                polygon = map.get("Plot_Data").toString();
            }
        }
        if (polygon == null || polygon.equals("")) {
            return;
        }
        try {
            MapGeometry mapGeometry = GeometryEngine.jsonToGeometry(polygon.substring(1, polygon.length() - 1));
            // A polygon is drawn filled with a 1 px outline and a polyline as a 2 px line. Other
            // geometry types are not drawn, and parse failures only show a toast.
            if (mapGeometry.getGeometry().getType() == Geometry.Type.Polygon) {
                SimpleFillSymbol sfsmarker = new SimpleFillSymbol(Color.argb(200, 200, 255, 125));
                sfsmarker.setStyle(SimpleFillSymbol.STYLE.SOLID);
                SimpleLineSymbol outline = new SimpleLineSymbol(Color.parseColor("#0000ff"), 1);//线的颜色
                outline.setStyle(SimpleLineSymbol.STYLE.SOLID);//线的样式
                sfsmarker.setOutline(outline);
                Graphic g = new Graphic(mapGeometry.getGeometry(), sfsmarker);
                polyGraphicsLayer.addGraphic(g);
            } else if (mapGeometry.getGeometry().getType() == Geometry.Type.Polyline) {
                SimpleLineSymbol outline = new SimpleLineSymbol(Color.parseColor("#0000ff"), 2);//线的颜色
                outline.setStyle(SimpleLineSymbol.STYLE.SOLID);//线的样式
                Graphic g = new Graphic(mapGeometry.getGeometry(), outline);
                polyGraphicsLayer.addGraphic(g);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(ChiefPatrolActivity.this, "绘制河道标绘出错");
        }


    }

    /**
     * List adapter for the problem rows. Each row is a map with Item_Type_Name, Item_Name, Time
     * and file, as built by setAdatperData. A null list counts as zero rows.
     */
    private class ProblemAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> data;

        public ProblemAdapter(Context context) {
            this.context = context;
        }

        public List<Map<String, Object>> getData() {
            return data;
        }

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Uses the view-holder pattern: a recycled row keeps its looked-up child views in its
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_info_lv, null);
                viewHolder.problemImage = (ImageView) convertView.findViewById(R.id.problemImage);
                viewHolder.problemType = (TextView) convertView.findViewById(R.id.problemType);
                viewHolder.problemTime = (TextView) convertView.findViewById(R.id.problemTime);
                viewHolder.problemContent = (TextView) convertView.findViewById(R.id.problemContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = data.get(position);
            // A stored photo path is loaded only if the file still exists. An empty path or a
            // missing file falls back to the placeholder image.
            if (!map.get("file").toString().equals("")) {
                if (!new File(map.get("file").toString()).exists()) {
                    Glide.with(context).
                            load(R.mipmap.ic_mytask_bg).
                            into(viewHolder.problemImage);
                } else {
                    Glide.with(context).
                            load(map.get("file").toString()).
                            into(viewHolder.problemImage);
                }

            } else {
                Glide.with(context).
                        load(R.mipmap.ic_mytask_bg).
                        into(viewHolder.problemImage);
            }
            viewHolder.problemType.setText(map.get("Item_Type_Name").toString());
            viewHolder.problemContent.setText(map.get("Item_Name").toString());
            viewHolder.problemTime.setText(map.get("Time").toString());
            return convertView;
        }

        private class ViewHolder {
            private ImageView problemImage;
            private TextView problemType;
            private TextView problemTime;
            private TextView problemContent;
        }
    }

    /**
     * Shows a two-item menu for a tapped row: 0 modifies and 1 deletes. parentPosition indexes
     * record.getDangerProblems(), which matches the adapter order.
     */
    public void showChooseDialog(final int parentPosition) {
        String[] str = new String[]{"修改", "删除"};
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, str));
        final Dialog dialog = new android.app.AlertDialog.Builder(this).setView(listView).create();
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {//修改
                    // Modify reuses the existing problemCode with isModify set. It is started
                    // without a result, so the counter is not changed.
                    Intent intent = new Intent(ChiefPatrolActivity.this, ProblemReportActivity.class);
                    intent.putExtra("recordCode", recordCode);
                    intent.putExtra("problemCode", record.getDangerProblems().get(parentPosition).problemCode);
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                } else if (position == 1) {//删除
                    dialog.dismiss();
                    // The problem is re-queried by its code before deletion. The list, the counter
                    // and the label are then rebuilt from the record.
                    DangerProblem problem = new Select().from(DangerProblem.class).
                            where(DangerProblem_Table.problemCode.eq(record.getDangerProblems().get(parentPosition).problemCode)).querySingle();
                    if (problem != null) {
                        problem.delete();
                    }
                    setAdatperData();
                    problemNum = record.getDangerProblems().size();
                    patrolProbelmNum.setText(problemNum + "");
                    // When the last problem is removed, the list is hidden and any earlier
                    // no-problem confirmation is cleared, so it has to be given again.
                    if (problemNum == 0) {
                        problemListView.setVisibility(View.GONE);
                        if (noProblemConfirm) {
                            noProblemConfirm = false;
                        }
                    }

                }
            }
        });
    }

    private File getDir() {
        // The cache subdirectory is created on first use and created again if it has been deleted
        // in the meantime.
        if (dir == null || !dir.exists()) {
            dir = new File(getExternalCacheDir(), "download");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * The clock loop sleeps one second, increments patrolTimeSeconds and formats it. Hours appear
     * only when non-zero, so the text has two or three parts. For example, 3725 s gives "01:02:05"
     * and 59 s gives "00:59". An interrupt is printed and the loop continues while isCanTime
     * holds.
     */
    private Runnable updateTime = new Runnable() {

        @Override
        public void run() {
            while (isCanTime) {
                try {
                    Thread.sleep(1000);
                    patrolTimeSeconds++;
                    final int s = patrolTimeSeconds % 60;
                    int m = patrolTimeSeconds / 60;
                    int h = 0;
                    if (m >= 60) {
                        h = m / 60;
                        m = m % 60;
                    }
                    String hStr = "";
                    String mStr = "";
                    String sStr = "";
                    if (h != 0) {
                        if (h >= 10) {
                            hStr = h + "";
                        } else {
                            hStr = "0" + h;
                        }
                    }
                    if (m != 0) {
                        if (m >= 10) {
                            mStr = m + "";
                        } else {
                            mStr = "0" + m;
                        }
                    } else {
                        mStr = "00";
                    }

                    if (s != 0) {
                        if (s >= 10) {
                            sStr = s + "";
                        } else {
                            sStr = "0" + s;
                        }
                    } else {
                        sStr = "00";
                    }
                    final String finalHStr = hStr;
                    final String finalMStr = mStr;
                    final String finalSStr = sStr;
                    // The loop runs on a worker thread, so the label is written on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            patrolTime.setText((!finalHStr.equals("") ? (finalHStr + ":") : "") +
                                    finalMStr + ":" + finalSStr);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Declared after updateTime because fields initialise in source order. Declared earlier, it
     * would be given a null Runnable.
     */
    private Thread updateTimeThread = new Thread(updateTime);

    private void markLocation(Location location) {
        // A null location changes nothing on the map or in the record.
        if (location != null) {

            double locx = location.getLongitude();
            double locy = location.getLatitude();
            Point wgspoint = new Point(locx, locy);
            gpsStatusTv.setText("当前坐标：" + "(" + wgspoint.getX()
                    + " ，" + wgspoint.getY() + ")");
            gpsStatusTv.setBackgroundColor(Color.parseColor("#0e932e"));

            // Each fix recentres the map and re-applies the standard resolution, then moves the
            // single navigation marker.
            mMapView.centerAt(wgspoint, true);
            mMapView.setResolution(5e-06);
            if (navigationSymbol == null) {
                navigationSymbol = new PictureMarkerSymbol(DCBitmapUtil.getInstance(ChiefPatrolActivity.this).getSizeDrawable(R.mipmap.ic_navigation, 96, 96));
                navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                navigationLayer.addGraphic(navigationGraphic);
            } else {
                navigationGraphic = new Graphic(wgspoint, navigationSymbol);
                navigationLayer.updateGraphic(navigationLayer.getGraphicIDs()[0], navigationGraphic);
            }

            // 记录巡查开始位置
            if (patrolStartPoint == null) {
                patrolStartPoint = wgspoint;
                lastPoint = wgspoint;
                Graphic g1 = new Graphic(wgspoint, new PictureMarkerSymbol(DCBitmapUtil.getInstance(ChiefPatrolActivity.this).getSizeDrawable(R.mipmap.ic_start_point, 78, 78)));
                startPointLayer.addGraphic(g1);
                polyline.startPath((float) patrolStartPoint.getX(), (float) patrolStartPoint.getY());
                Graphic line = new Graphic(polyline, new SimpleLineSymbol(Color.parseColor("#14e715"), 6));
                graphicsLayer.addGraphic(line);
            } else {
                //连接地理坐标
                polyline.lineTo((float) wgspoint.getX(), (float) wgspoint.getY());
                Graphic lineGraphic = new Graphic(polyline, new SimpleLineSymbol(Color.parseColor("#14e715"), 6));
                graphicsLayer.addGraphic(lineGraphic);
                if (lastPoint != null) {
                    // Adds the segment length in kilometres. For example, two fixes 0.001° of
                    // latitude apart add about 111.32 m, which is 0.1113 km.
                    totalLength = totalLength
                            + getDistance(lastPoint.getX(), lastPoint.getY(), wgspoint.getX(), wgspoint.getY()) / 1000;
                    //保存巡查时间和巡查里程
                    Log.e("length", totalLength + "");
                    // The record is saved on every fix, so time and length survive an unexpected
                    // exit.
                    record.patrolTimeSeconds = patrolTimeSeconds;
                    record.patrolTime = patrolTime.getText().toString();
                    record.patrolLength = totalLength;
                    record.isConfirm = noProblemConfirm;
                    record.save();
                    lastPoint = wgspoint;
                }
                // markLocation already runs on the main thread through the handler, so this posted
                // update runs immediately.
                ChiefPatrolActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        patrolLength.setText(decimalFormat.format(totalLength) + "");
                    }
                });

            }

        }

    }

    /**
     * 计算两点之间的距离（米）
     */
    public double getDistance(double lon1, double lat1, double lon2,
                              double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lon1) - rad(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /*
    * 回显轨迹
    * */
    private void reviewTrail(List<Point> points) {
        mMapView.setResolution(5e-06);
        mMapView.centerAt(patrolStartPoint, true);
        Graphic g1 = new Graphic(patrolStartPoint, new PictureMarkerSymbol(DCBitmapUtil.getInstance(ChiefPatrolActivity.this).getSizeDrawable(R.mipmap.ic_start_point, 78, 78)));
        startPointLayer.addGraphic(g1);
        polyline.startPath((float) patrolStartPoint.getX(), (float) patrolStartPoint.getY());
        Graphic line = new Graphic(polyline, new SimpleLineSymbol(Color.parseColor("#14e715"), 6));
        graphicsLayer.addGraphic(line);
        for (int i = 0; i < points.size(); i++) {
            polyline.lineTo((float) points.get(i).getX(), (float) points.get(i).getY());
        }
        graphicsLayer.addGraphic(new Graphic(polyline, new SimpleLineSymbol(Color.parseColor("#14e715"), 6)));
        mMapView.setResolution(5e-06);
        mMapView.centerAt(patrolLastPoint, true);

    }

    private void reviewWarnPoint(List<Point> points) {
        // Clearing first keeps repeated calls from stacking duplicate markers.
        problemPointLayer.removeAll();
        for (int i = 0; i < points.size(); i++) {
            Graphic g1 = new Graphic(points.get(i), new PictureMarkerSymbol(DCBitmapUtil.getInstance(ChiefPatrolActivity.this).getSizeDrawable(R.mipmap.ic_warn_3, 32, 32)));
            problemPointLayer.addGraphic(g1);
        }
    }

    /**
     * Summary dialog shown with the clock already stopped. Its values are copied from the
     * on-screen labels, confirming starts the upload and cancelling resumes the clock.
     */
    public void showEndPatrolDialog() {
        View view = View.inflate(ChiefPatrolActivity.this, R.layout.view_dialog_end_patrol, null);
        TextView dialogPatrolTime = (TextView) view.findViewById(R.id.dialogPatrolTime);
        TextView dialogPatrolLength = (TextView) view.findViewById(R.id.dialogPatrolLength);
        TextView dialogPatrolProbelmNum = (TextView) view.findViewById(R.id.dialogPatrolProbelmNum);
        Button dialogConfirmBtn = (Button) view.findViewById(R.id.dialogConfirmBtn);
        Button dialogCancelBtn = (Button) view.findViewById(R.id.dialogCancelBtn);
        // 创建Dialog并设置样式主题
        final Dialog dialog = new Dialog(ChiefPatrolActivity.this, R.style.dialog_transparent_1);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Setting the flag back to true is enough when the old thread is still sleeping
                // and has not yet seen it as false. Only a thread that has ended is replaced with
                // a new one.
                isCanTime = true;
                // The clock thread ends once it sees isCanTime false; a new one takes over.
                if (!updateTimeThread.isAlive()) {
                    updateTimeThread = new Thread(updateTime);
                    updateTimeThread.start();
                }
            }
        });
        dialog.setContentView(view);
        dialogPatrolTime.setText(patrolTime.getText().toString());
        dialogPatrolLength.setText(patrolLength.getText().toString());
        dialogPatrolProbelmNum.setText(patrolProbelmNum.getText().toString());
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling restarts the clock through the cancel listener, as back does.
                dialog.cancel();
            }
        });
        dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(record);
            }
        });
        dialog.show();

    }

    /**
     * Stage one of the upload. The first part is always the userID JSON, then every existing photo
     * file of each problem and of its handling is added. With only the userID part present, the
     * upload goes straight to uploadRecord.
     */
    public void uploadImage(PatrolRecord record) {
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前网络不可用,请在网络可用时再进行上传");
            return;
        }
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<DangerProblem> dangerProblems = record.getDangerProblems();
        List<List<UploadFile>> listUploadFiles = new ArrayList<>();
        List<List<HandleFile>> listHandleFiles = new ArrayList<>();
        if (dangerProblems != null && dangerProblems.size() > 0) {
            for (DangerProblem dangerProblem : dangerProblems) {
                List<UploadFile> uploadFiles = dangerProblem.getUploadFiles();
                if (uploadFiles != null && uploadFiles.size() > 0) {
                    listUploadFiles.add(uploadFiles);
                }
                ProblemHandle problemHandle = dangerProblem.getProblemHandle();
                if (problemHandle != null) {
                    List<HandleFile> handleFiles = problemHandle.getHandleFiles();
                    if (handleFiles != null && handleFiles.size() > 0) {
                        listHandleFiles.add(handleFiles);
                    }
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> userID = new HashMap<>();
        userID.put("FileType", "json");
        userID.put("FileName", "userID");
        userID.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        list.add(userID);
        if (listUploadFiles.size() != 0) {
            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
            for (List<UploadFile> list1 : listUploadFiles) {
                for (UploadFile file : list1) {
                    // Photo paths whose files no longer exist are skipped, so they never receive a
                    // server id.
                    File file1 = new File(file.fllePath);
                    if (file1.exists()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("FileType", "photo");
                        map.put("FileName", file.fllePath);
                        map.put("FileBody", new File(file.fllePath));
                        list.add(map);
                    }
                }
            }
        }
        if (listHandleFiles.size() != 0) {
            for (List<HandleFile> list1 : listHandleFiles) {
                for (HandleFile file : list1) {
                    File file1 = new File(file.fllePath);
                    if (file1.exists()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("FileType", "photo");
                        map.put("FileName", file.fllePath);
                        map.put("FileBody", new File(file.fllePath));
                        list.add(map);
                    }
                }

            }
        }
        // More than one part means at least one photo was found.
        if (list.size() > 1) {
            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);

            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            Log.e("error", e.toString());
                            ToastUtil.show(ChiefPatrolActivity.this, "提交失败，请稍后再试！");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }

                        @Override
                        public void onNext(JSONArray jsonObject) {
                            Log.e("照片路径", jsonObject + "");
                            // Each successful entry is matched to local UploadFile and HandleFile
                            // rows whose fileName equals OldName plus ExtName. GuidName is saved
                            // as fileUrlId, and only the first matching row of each table is
                            // updated.
                            if (jsonObject != null && jsonObject.size() > 0) {
                                List<UploadFile> uploadFiles1 = new Select().from(UploadFile.class).queryList();
                                List<HandleFile> handleFiles1 = new Select().from(HandleFile.class).queryList();
                                for (int i = 0; i < jsonObject.size(); i++) {
                                    JSONObject object = jsonObject.getJSONObject(i);
                                    if (object.getBoolean("success")) {
                                        for (UploadFile file : uploadFiles1) {
                                            if ((object.getJSONObject("message").getString("OldName") +
                                                    object.getJSONObject("message").getString("ExtName"))
                                                    .equals(file.fileName)) {
                                                file.fileUrlId = object.getJSONObject("message").getString("GuidName");
                                                file.save();
                                                break;
                                            }
                                        }
                                        for (HandleFile file : handleFiles1) {
                                            if ((object.getJSONObject("message").getString("OldName") +
                                                    object.getJSONObject("message").getString("ExtName"))
                                                    .equals(file.fileName)) {
                                                file.fileUrlId = object.getJSONObject("message").getString("GuidName");
                                                file.save();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The upload chain keeps the loading dialog open. uploadRecord's
                                // callbacks dismiss it.
                                uploadRecord(record);

                            } else {
                                // A null or empty reply is treated as failure, and the record
                                // upload is not attempted.
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                ToastUtil.show(ChiefPatrolActivity.this, "提交失败");
                            }


                        }
                    });
        } else {
            uploadRecord(record);

        }
    }

    /**
     * Stage two of the upload. It stamps the end time, saves the final time and length, and builds
     * the record JSON. It posts that JSON together with the userID part.
     */
    public void uploadRecord(PatrolRecord record) {
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前网络不可用,请在网络可用时再进行上传");
            return;
        }
        record.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        record.patrolTimeSeconds = patrolTimeSeconds;
        record.patrolTime = patrolTime.getText().toString();
        record.patrolLength = Double.parseDouble(patrolLength.getText().toString());
        record.save();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> userID = new HashMap<>();
        userID.put("FileType", "json");
        userID.put("FileName", "userID");
        userID.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        list.add(userID);
        UploadDataBean uploadDataBean = new UploadDataBean();
        uploadDataBean.setRiverCode(record.getRiverInfo().River_ID);
        Log.e("riverId", record.getRiverInfo().River_ID);
        uploadDataBean.setDevice_No(Build.SERIAL);
        // Brand and model are joined without a separator, followed by "/Android" and the release
        // string.
        uploadDataBean.setOperation_System(Build.BRAND + Build.MODEL + "/Android" + Build.VERSION.RELEASE);

        UploadDataBean.PatrolRecordMessageBean recordMessageBean = new UploadDataBean.PatrolRecordMessageBean();
        recordMessageBean.setRecordCode(record.recordCode.toString());
        recordMessageBean.setStartTime(record.startTime);
        recordMessageBean.setEndTime(record.endTime);
        recordMessageBean.setLength(record.patrolLength);
        recordMessageBean.setTime_Length(record.patrolTimeSeconds);
        List<UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean> problemsMessageBeanList = new ArrayList<>();
        if (record.getDangerProblems() != null && record.getDangerProblems().size() != 0) {
            for (int i = 0; i < record.getDangerProblems().size(); i++) {
                DangerProblem dangerProblem = record.getDangerProblems().get(i);
                UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean problemsMessageBean = new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean();
                problemsMessageBean.setProblemCode(dangerProblem.problemCode.toString());
                problemsMessageBean.setProblemTime(dangerProblem.problemTime);
                problemsMessageBean.setPosition(dangerProblem.Position);
                problemsMessageBean.setLatitude(dangerProblem.latitude);
                problemsMessageBean.setLongitude(dangerProblem.longitude);
                List<String> problemItems = JSON.parseArray(dangerProblem.problemItemsCode, String.class);
                problemsMessageBean.setProblemItems(problemItems);
                problemsMessageBean.setProblemDescription(dangerProblem.problemDescription);
                if (dangerProblem.getUploadFiles() == null || dangerProblem.getUploadFiles().size() == 0) {
                    problemsMessageBean.setProblem_File_IDs("");
                } else {
                    String ids = "";
                    // Only files that received a server id are listed. Ids are joined with commas
                    // and the trailing comma is cut, so "a,b," becomes "a,b". With none, the field
                    // is an empty string.
                    List<UploadFile> list1 = new Select().from(UploadFile.class).
                            where(UploadFile_Table.dangerProblem_problemCode.eq(dangerProblem.problemCode),
                                    UploadFile_Table.fileUrlId.notEq("")).queryList();
                    if (list1 != null && list1.size() > 0) {
                        for (UploadFile file : list1) {
                            ids = ids + file.fileUrlId + ",";
                        }
                        problemsMessageBean.setProblem_File_IDs(ids.substring(0, ids.length() - 1));
                    } else {
                        problemsMessageBean.setProblem_File_IDs("");
                    }

                }
                //处理情况
                ProblemHandle handle = dangerProblem.getProblemHandle();
                if (handle != null) {
                    UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean handleMessageBean = new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean();
                    if (handle.getHandleFiles() == null || handle.getHandleFiles().size() == 0) {
                        handleMessageBean.setHandle_File_IDs("");
                    } else {
                        List<HandleFile> handleFiles = new Select().from(HandleFile.class).
                                where(HandleFile_Table.problemHandle_handleCode.eq(handle.handleCode),
                                        HandleFile_Table.fileUrlId.notEq("")).queryList();
                        if (handleFiles != null && handleFiles.size() > 0) {
                            String ids = "";
                            for (HandleFile file : handleFiles) {
                                ids = ids + file.fileUrlId + ",";
                            }
                            handleMessageBean.setHandle_File_IDs(ids.substring(0, ids.length() - 1));
                        } else {
                            handleMessageBean.setHandle_File_IDs("");
                        }

                    }
                    handleMessageBean.setHandleID(handle.handleCode.toString());
                    handleMessageBean.setProblemCode(dangerProblem.problemCode.toString());
                    if (handle.handle_helper == null || handle.handle_helper.equals("")) {
                        handleMessageBean.setHandle_helper(null);
                        handleMessageBean.setRiverID(null);
                    } else {
                        // handle_helper is stored as "name;riverId", and both parts are required
                        // once it is non-empty. For example, "A;R1" sets helper "A" and RiverID
                        // "R1".
                        String[] names = handle.handle_helper.split(";");
                        handleMessageBean.setHandle_helper(names[0]);
                        handleMessageBean.setRiverID(names[1]);
                    }
                    if (handle.handle_org == null || handle.handle_org.equals("")) {
                        handleMessageBean.setHandle_org(null);
                    } else {
                        handleMessageBean.setHandle_org(handle.handle_org);
                    }
                    handleMessageBean.setHandlerCode(handle.handlerCode);
                    handleMessageBean.setHandleTypeCode(handle.handleTypeCode);
                    handleMessageBean.setHandleSuggestion(handle.handleSuggestion);
                    problemsMessageBean.setProblemDeal(handleMessageBean);

                }

                problemsMessageBeanList.add(problemsMessageBean);
            }
        }
        recordMessageBean.setDangerProblems(problemsMessageBeanList);


        List<PatrolTrail> trails = record.getTrails();
        if (trails != null && trails.size() > 0) {
            List<UploadPatrolTrail> uploadPatrolTrailList = new ArrayList<>();
            for (PatrolTrail patrolTrail : trails) {
                UploadPatrolTrail uploadPatrolTrail = new UploadPatrolTrail();
                uploadPatrolTrail.latitude = patrolTrail.latitude;
                uploadPatrolTrail.longitude = patrolTrail.longitude;
                uploadPatrolTrail.time = patrolTrail.time;
                uploadPatrolTrail.bearing = patrolTrail.bearing;
                uploadPatrolTrail.accuracy = patrolTrail.accuracy;
                uploadPatrolTrail.speed = patrolTrail.speed;
                uploadPatrolTrailList.add(uploadPatrolTrail);
            }
            // The trail is sent as its JSON array text wrapped in an extra pair of double quotes.
            // With no trail points the field is an empty string.
            String trail = JSON.toJSONString(uploadPatrolTrailList);
            recordMessageBean.setTrail("\"" + trail + "\"");
        } else {
            recordMessageBean.setTrail("");
        }
        uploadDataBean.setPatrolRecord(recordMessageBean);
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "patrolInfo");
        map.put("FileBody", JSON.toJSONString(uploadDataBean));
        list.add(map);
        Log.e("patrolInfoJson", JSON.toJSONString(uploadDataBean));
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);

        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadPatolInfo((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        ToastUtil.show(ChiefPatrolActivity.this, "提交失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // On success the river is marked as not being patrolled, the local record
                        // is deleted and the screen closes. On failure everything stays local for
                        // a later retry.
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show(ChiefPatrolActivity.this, "上报成功");
                            RiverInfo riverInfo = new Select().from(RiverInfo.class).where(RiverInfo_Table.River_ID.eq(record.getRiverInfo().River_ID)).querySingle();
                            riverInfo.isPatrol = false;
                            riverInfo.save();
                            PatrolRecord record1 =
                                    new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(record.recordCode)).querySingle();
                            if (record1 != null) {
                                record1.delete();
                            }

                            ChiefPatrolActivity.this.finish();
                        } else {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(ChiefPatrolActivity.this, "提交失败：" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Collects absolute paths of entries in strPath whose extension is "tpk", compared
     * case-insensitively. It returns null when the directory cannot be listed.
     */
    public ArrayList<String> getFileList(String strPath) {
        ArrayList<String> filelist = new ArrayList<String>();
        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files == null)
            return null;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // 判断是文件夹
                System.out.println("---" + files[i].getAbsolutePath());
                getFileList(files[i].getAbsolutePath());
            } else {
                String strFileName = files[i].getName();

                // A name without a dot makes lastIndexOf return -1, so the whole name is compared
                // as the extension.
                int seat = strFileName.lastIndexOf(".");
                String suffix = strFileName.substring(seat + 1);
                Boolean isMap = suffix.equalsIgnoreCase("tpk");
                if (isMap) {
                    String strFileName_l = files[i].getAbsolutePath()
                            .toLowerCase(); // 转小写
                    filelist.add(files[i].getAbsolutePath());
                }

                continue;
            }

        }
        return filelist;
    }

}
