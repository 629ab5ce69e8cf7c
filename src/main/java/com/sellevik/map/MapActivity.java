/*
 * Shows a map screen for water facilities in seven categories and lists the features near a point.
 * onCreate binds the views, adds two tiled base layers and a river service layer, starts the
 * location display and waits for the first GPS fix, which triggers the first nearby query.
 * Choosing a tab swaps the service layer, clears markers and list, sets the shared category code
 * flag and queries around the screen centre; a search screen started for result sends its filters
 * back to getSearchData. Every response is parsed into a list of string-keyed maps handed to
 * MyAdapter, whose getView both fills a row and adds that row's marker to the shared graphics
 * layer. A single tap hit-tests those markers and opens a detail screen chosen by flag, so flag
 * must match the data currently shown.
 */
package com.sellevik.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.example.cityriverchiefoffice.activity.workbench.SewageOutFallDetailActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverWayDetailActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.DragLayout;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceType;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fields here are read and written by the location listener, the Rx subscribers, MyAdapter and
 * MapClickListener. Each Rx subscriber observes on the main thread, so responses update views and
 * the adapter there.
 */
public class MapActivity extends AppCompatActivity {

    private static final String TAG = "MapActivity";
    /**
     * URL passed to the previous switchDataLayer call; a new call with the same URL keeps the
     * current service layer instead of rebuilding it.
     */
    private String lastShowUrl = "";

    /**
     * Great-circle distance between two points given longitude first, then latitude, both in
     * degrees. Both points are placed on a sphere of radius EARTH_RADIUS. The straight chord
     * between them is measured, the law of cosines turns the chord into the central angle, and
     * angle times radius gives the arc. The result takes the radius's unit, metres for 6378137.
     * Example: (0°, 0°) to (1°, 0°) gives a central angle of 0.0174533 rad and about 111,319 m.
     */
    public static double LantitudeLongitudeDist(double lon1, double lat1,
                                                double lon2, double lat2) {
        double dist = 0.0;

        // Degrees become radians first; the sign tests below rely on radians keeping the sign of
        // the input.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double radLon1 = rad(lon1);
        double radLon2 = rad(lon2);
        // Each latitude becomes its colatitude, the angle from the north pole, which is what the
        // sin/cos formulas below expect. For example, 30° becomes 60° (π/3), 0° becomes 90° and
        // -30° becomes 120°.
        if (radLat1 < 0) {
            radLat1 = Math.PI / 2 + Math.abs(radLat1);
        } else {
            radLat1 = Math.PI / 2 - Math.abs(radLat1);
        }
        // A negative longitude is moved into 0..2π by adding a full turn, for example -90° (-π/2)
        // becomes 3π/2. Sine and cosine are unchanged, so this does not alter the result.
        if (radLon1 < 0) {
            radLon1 = Math.PI * 2 - Math.abs(radLon1);
        }
        if (radLat2 < 0) {
            radLat2 = Math.PI / 2 + Math.abs(radLat2);
        } else {
            radLat2 = Math.PI / 2 - Math.abs(radLat2);
        }
        if (radLon2 < 0) {
            radLon2 = Math.PI * 2 - Math.abs(radLon2);
        }

        // Spherical to Cartesian: x and y come from the longitude and the colatitude, z from the
        // colatitude alone, so each point lies exactly EARTH_RADIUS from the centre.
        double x1 = EARTH_RADIUS * Math.cos(radLon1) * Math.sin(radLat1);
        double y1 = EARTH_RADIUS * Math.sin(radLon1) * Math.sin(radLat1);
        double z1 = EARTH_RADIUS * Math.cos(radLat1);

        double x2 = EARTH_RADIUS * Math.cos(radLon2) * Math.sin(radLat2);
        double y2 = EARTH_RADIUS * Math.sin(radLon2) * Math.sin(radLat2);
        double z2 = EARTH_RADIUS * Math.cos(radLat2);

        // Straight chord length through the sphere between the two Cartesian points. For identical
        // inputs it is 0, which makes the acos argument 1, theta 0 and the distance 0.
        double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
                * (y1 - y2) + (z1 - z2) * (z1 - z2));
        // 余弦定理求夹角

        double theta = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS
                * EARTH_RADIUS - d * d)
                / (2 * EARTH_RADIUS * EARTH_RADIUS));
        // Arc length is the central angle in radians times the radius; two antipodal points give π
        // × 6378137, about 20,037,508 m.
        dist = theta * EARTH_RADIUS;
        return dist;
    }

    /**
     * Sphere radius for LantitudeLongitudeDist; the returned distance has the same unit. It is
     * static, so it is set when the class loads, before any call to the static method that reads
     * it.
     */
    private static double EARTH_RADIUS = 6378137;

    /**
     * Degrees to radians: 180 gives π, 90 gives π/2.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    @BindView(R.id.mapIV)
    ImageView mMapIV;
    @BindView(R.id.mapTv)
    TextView mMapTv;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.mapLayout)
    LinearLayout mMapLayout;
    @BindView(R.id.stLayout)
    LinearLayout mStLayout;
    @BindView(R.id.stIV)
    ImageView mStIV;
    @BindView(R.id.stTv)
    TextView mStTv;
    @BindView(R.id.layerLayout)
    LinearLayout mLayerLayout;
    @BindView(R.id.mapLayer)
    LinearLayout mMapLayer;
    /**
     * Four tiled base layers built once in initMap. t_vec and t_cva form the plain map added at
     * start; t_img and t_cia form the imagery map that switchMapLayer swaps in. switchMapLayer
     * removes one pair before adding the other, so the map holds one pair at a time.
     */
    private TianDiTuTiledMapServiceLayer t_img;
    private TianDiTuTiledMapServiceLayer t_cia;
    private TianDiTuTiledMapServiceLayer t_vec;
    private TianDiTuTiledMapServiceLayer t_cva;
    @BindView(R.id.riverLocation)
    ImageView mRiverLocation;
    @BindView(R.id.spView)
    View mSpView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.ivSearch)
    ImageView mIvSearch;
    @BindView(R.id.contentView)
    ListView mResultList;
    @BindView(R.id.listText)
    TextView mListText;
    @BindView(R.id.resultLayout)
    DragLayout resultLayout;
    @BindView(R.id.contentLayout)
    RelativeLayout mContentLayout;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.nativeLocation)
    ImageView mNativeLocation;
    /**
     * Multipart field names for getRemoteData. Index i names the i-th value collected there, so
     * the order userID, x, y, distance must match the order in which values are added to listObj.
     */
    String[] params = {"userID", "x", "y", "distance"};// arcGis服务端接收的参数
    /**
     * Display size and centre in pixels, set by getScreenCenter in onCreate and turned into map
     * points by toMapPoint for the range and tab queries.
     */
    float screenCenterY;
    float screenCenterX;
    float screenX;
    float screenY;
    /**
     * Marker layer, created on first use by getGraphicLayout and kept for the activity's life.
     * MyAdapter adds to it, and tab changes, searches and row clicks empty it.
     */
    GraphicsLayer mGraphicsLayer;
    /**
     * getSearchData adds its subscription here, and onDestroy clears the set, which unsubscribes a
     * search whose answer has not yet arrived.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Person ID read once in onCreate; it is the first value of every multipart request.
     */
    private String userId;
    /**
     * Shared empty list given to MyAdapter.setData to clear the rows. Nothing adds to it, so it
     * stays empty.
     */
    List<Map<String, Object>> nullList = new ArrayList<Map<String, Object>>();
    /**
     * Tab labels. onTabSelected matches a label against the DataUrl names for the service layer,
     * and getRemoteListData matches it against its switch to set flag. Tab order is not flag
     * order: the third tab sets flag 4 and the fifth sets flag 2.
     */
    private String[] tabTitles = new String[]{"河道", "河段", "湖泊", "水库", "闸站", "排污口", "取水口"};
    /**
     * River service layer shown before any tab is chosen. switchDataLayer removes it and sets it
     * to null on the first tab change, so it never returns.
     */
    private ArcGISDynamicMapServiceLayer defaultMapLayer;
    /**
     * Service layer of the selected tab; null until the first tab change.
     */
    private ArcGISDynamicMapServiceLayer showingMapLayer;
    /**
     * Location display of the map; started in initMap and stopped in onDestroy.
     */
    private LocationDisplayManager locationDisplayManager;
    /**
     * Latest GPS fix as a Point with longitude as x and latitude as y. A parameterless
     * getRemoteData queries around it and refuses to run while it is null.
     */
    private Point centerPoint;
    /**
     * Latest fix in degrees, forwarded as selfLat and selfLon to most detail screens; both stay 0
     * until a fix arrives.
     */
    double selfLat;
    double selfLon;

    /**
     * Order matters here. Views must be bound before the adapter and the tabs use them, and
     * myAdapter must exist before any tab callback calls setData. Screen metrics must be read
     * before any toMapPoint call, and initMap must create locationDisplayManager before
     * initLocation reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        compositeSubscription = new CompositeSubscription();
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        myAdapter = new MyAdapter(this);
        mResultList.setAdapter(myAdapter);
        getScreenCenter();
        initMap();
        // Tabs are added before their listener, so the first tab's automatic selection fires no
        // callback. The first list therefore comes from the first GPS fix, with flag still 0.
        initTabLayout();
        initLocation();
        initDefaultDataLayer();
        // Taps on the map go to MapClickListener, which hit-tests the markers that MyAdapter
        // placed.
        mMapView.setOnSingleTapListener(new MapClickListener());
    }

    /**
     * Returns the single marker layer and adds it to the map on the first call. Code that only
     * needs to empty an existing layer tests mGraphicsLayer for null directly, because calling
     * this creates the layer.
     */
    private GraphicsLayer getGraphicLayout() {
        if (mGraphicsLayer == null) {
            mGraphicsLayer = new GraphicsLayer();
            mMapView.addLayer(mGraphicsLayer);
        }
        return mGraphicsLayer;
    }

    /**
     * Builds the base layers and starts the location display. The plain pair goes in first, so the
     * river layer added later by initDefaultDataLayer is drawn above it. The location listener
     * ties position to data loading: each fix updates selfLat, selfLon and centerPoint, and the
     * first fix alone calls getRemoteData.
     */
    public void initMap() {
        t_img = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.IMG_C);
        t_cia = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CIA_C);
        t_vec = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.VEC_C);
        t_cva = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CVA_C);
        mMapView.addLayer(t_vec);
        mMapView.addLayer(t_cva);
        // The button states mark the active base map. The imagery button stays clickable and the
        // plain-map button is disabled because its map is already shown; switchMapLayer flips
        // both.
        mStLayout.setEnabled(true);
        mMapLayout.setEnabled(false);
        locationDisplayManager = mMapView.getLocationDisplayManager();
        // NAVIGATION auto-pan keeps the map following the device position while the location is
        // shown with its accuracy circle.
        locationDisplayManager.setAutoPanMode(LocationDisplayManager.AutoPanMode.NAVIGATION);
        locationDisplayManager.setShowLocation(true);// 设置显示当前位置
        locationDisplayManager.setAccuracyCircleOn(true);
        // Accuracy circle fill: alpha 200 of 255 over RGB 135, 206, 250, the same colour as the
        // #87CEFA outline (0x87 = 135, 0xCE = 206, 0xFA = 250).
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(Color.argb(200, 135, 206, 250));
        fillSymbol.setStyle(SimpleFillSymbol.STYLE.SOLID);
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(Color.parseColor("#87CEFA"), 1);
        simpleLineSymbol.setStyle(SimpleLineSymbol.STYLE.SOLID);
        fillSymbol.setOutline(simpleLineSymbol);
        // The accuracy symbol is set after start inside a try. If the call throws, the stack trace
        // is printed and the display keeps running without this symbol.
        locationDisplayManager.start();
        // 设置GPS精度圈精度
        try {
            locationDisplayManager.setAccuracySymbol(fillSymbol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationDisplayManager.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Point point = new Point(location.getLongitude(), location.getLatitude());
                selfLat = location.getLatitude();
                selfLon = location.getLongitude();
                // centerPoint is replaced on every fix, so a later parameterless getRemoteData
                // uses the newest position.
                centerPoint = point;
                // count is 0 only until the first fix, so only that fix starts a query; later
                // fixes only update the stored position.
                if (count == 0) {
                    getRemoteData();
                    count++;
                }
            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        });

    }

    /**
     * Centres the map on the location display's current point at a fixed zoom. It runs from
     * onCreate and from the location button.
     */
    public void initLocation() {
        Point point = locationDisplayManager.getPoint();
        // Resolution is map units per screen pixel. 0.0003 is six times coarser than the 5.0E-5
        // that a list row click uses, so row clicks zoom further in.
        mMapView.zoomToResolution(point, 0.0003);
    }

    /**
     * Counts fixes that started a query. It is only compared with 0 and only incremented while it
     * is 0, so it stops at 1.
     */
    private int count = 0;

    /**
     * Builds one tab per label and reacts to selection. On selection the order is: update the list
     * heading, find the service URL, clear markers, swap the service layer, empty the list, then
     * query. Emptying the list first means no old rows are rebound and no old markers are re-added
     * before the new answer arrives.
     */
    public void initTabLayout() {
        for (String title : tabTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mListText.setText(tab.getText() + "列表");
                String url = "";
                // Linear search of DataUrl by display name. The names are distinct, so the first
                // match is the only one.
                for (DataUrl dataUrl : DataUrl.values()) {
                    if (dataUrl.getName().equals(tab.getText().toString())) {
                        url = dataUrl.url;
                        break;
                    }
                }
                if (mGraphicsLayer != null) {
                    mGraphicsLayer.removeAll();
                }
                switchDataLayer(url);
                myAdapter.setData(nullList);
                getRemoteListData(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, including the first tab right after
            // startup, so it does not refresh the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Adds the river service above the base layers so rivers are visible before any tab is chosen.
     */
    public void initDefaultDataLayer() {
        defaultMapLayer = new ArcGISDynamicMapServiceLayer(DataUrl.RIVER.url);
        mMapView.addLayer(defaultMapLayer);
    }

    /**
     * Shows the service layer for url. The startup river layer is dropped for good on the first
     * call; after that the current layer is rebuilt only if the URL changed. Example: going from
     * the 湖泊 tab to the 水库 tab removes the lake service layer and adds a new reservoir one, while
     * a call with the URL already shown keeps the existing layer.
     */
    public void switchDataLayer(String url) {
        if (defaultMapLayer != null) {
            mMapView.removeLayer(defaultMapLayer);
            defaultMapLayer = null;
        }
        if (showingMapLayer != null) {
            if (!lastShowUrl.equals(url)) {
                mMapView.removeLayer(showingMapLayer);
                showingMapLayer = new ArcGISDynamicMapServiceLayer(url);
                mMapView.addLayer(showingMapLayer);
            }
        } else {
            showingMapLayer = new ArcGISDynamicMapServiceLayer(url);
            mMapView.addLayer(showingMapLayer);
        }
        // Recorded on every call so the next call can compare against it.
        lastShowUrl = url;
    }


    /**
     * Toggles the layer-choice panel. Showing slides it in from the right, and hiding slides it
     * out to the right.
     */
    public void switchMapLayerLayout() {
        if (mLayerLayout.getVisibility() == View.GONE) {
            mLayerLayout.setVisibility(View.VISIBLE);
            mLayerLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));
        } else {
            mLayerLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
            mLayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the base-map pair while keeping the data layers above it; isSt true shows the imagery
     * pair, false the plain pair. Data layers are removed first and re-added after the new base
     * pair because later layers are drawn on top. Without this, the new base tiles would cover the
     * river or facility layer.
     */
    public void switchMapLayer(boolean isSt) {
        if (isSt) {
            if (defaultMapLayer != null) {
                mMapView.removeLayer(defaultMapLayer);
            }
            if (showingMapLayer != null) {
                mMapView.removeLayer(showingMapLayer);
            }
            mMapView.removeLayer(t_vec);
            mMapView.removeLayer(t_cva);
            mMapView.addLayer(t_img);
            mMapView.addLayer(t_cia);
            if (defaultMapLayer != null) {
                mMapView.addLayer(defaultMapLayer);
            }
            if (showingMapLayer != null) {
                mMapView.addLayer(showingMapLayer);
            }
            // The selected mode is shown with its orange icon and text colour #FF7200, the other
            // with #333333.
            mStIV.setImageResource(R.mipmap.ic_map_st_selected);
            mStTv.setTextColor(Color.parseColor("#FF7200"));

            mMapIV.setImageResource(R.mipmap.ic_map_normal);
            mMapTv.setTextColor(Color.parseColor("#333333"));
            // The active button is disabled, so a second tap on it does not fire a click that
            // would add layers already in the map.
            mStLayout.setEnabled(false);
            mMapLayout.setEnabled(true);
        } else {
            if (defaultMapLayer != null) {
                mMapView.removeLayer(defaultMapLayer);
            }
            if (showingMapLayer != null) {
                mMapView.removeLayer(showingMapLayer);
            }
            mMapView.removeLayer(t_img);
            mMapView.removeLayer(t_cia);
            mMapView.addLayer(t_vec);
            mMapView.addLayer(t_cva);
            if (defaultMapLayer != null) {
                mMapView.addLayer(defaultMapLayer);
            }
            if (showingMapLayer != null) {
                mMapView.addLayer(showingMapLayer);
            }
            mMapIV.setImageResource(R.mipmap.ic_map_selected);
            mMapTv.setTextColor(Color.parseColor("#FF7200"));
            mStIV.setImageResource(R.mipmap.ic_map_st_normal);
            mStTv.setTextColor(Color.parseColor("#333333"));
            mStLayout.setEnabled(true);
            mMapLayout.setEnabled(false);
        }
    }

    /**
     * Category code shared by every query, response parser, marker icon and tap handler: 0 河道, 1
     * 河段, 2 闸站, 3 排污口, 4 湖泊, 5 水库, 6 取水口. Only getRemoteListData sets it, and it is also sent to
     * the search screen.
     */
    private int flag = 0;

    // 获取列表数据
    private void getRemoteListData(String type) {
        // Maps the tab label to flag; a label not listed leaves flag as it was. It then queries a
        // radius of 10 around the map point under the screen centre, so the list follows where the
        // user has panned rather than the GPS fix.
        switch (type) {
            case "河道":
                flag = 0;
                break;
            case "河段":
                flag = 1;
                break;
            case "闸站":
                flag = 2;
                break;
            case "排污口":
                flag = 3;
                break;
            case "湖泊":
                flag = 4;
                break;
            case "水库":
                flag = 5;
                break;
            case "取水口": {
                flag = 6;
                break;
            }
        }
        Point pointCenter = mMapView.toMapPoint(screenCenterX, screenCenterY);
        getRemoteData(pointCenter.getX(), pointCenter.getY(), 10);
    }

    /**
     * Unsubscribes any pending search and turns off location updates. The null check covers a
     * destroy that happens before initMap assigned the manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
        if (locationDisplayManager != null) {
            locationDisplayManager.stop();
        }
    }

    /**
     * Hit test in screen pixels. Only graphics with a Point geometry are checked.
     * Each one is projected to the screen, and the first one within 80 px, in layer ID order,
     * wins; it is not necessarily the nearest. For example, a tap at (100,100) hits a marker at
     * (150,160), which is about 78.1 px away. Any exception returns null, so a failed test acts
     * like a tap on empty map.
     */
    private Graphic GetGraphicsFromLayer(double xScreen, double yScreen,
                                         GraphicsLayer mGraphicsLayer) {
        Graphic result = null;
        try {
            // IDs are read in the layer's order, so when markers overlap, the one earlier in this
            // array wins.
            int[] idsArr = mGraphicsLayer.getGraphicIDs();
            Log.d("TestNet", "一共：" + idsArr.length);
            double offX = xScreen;
            double offY = yScreen;
            // 获取所有覆盖层
            for (int i = 0; i < idsArr.length; i++) {
                Graphic graphic = mGraphicsLayer.getGraphic(idsArr[i]);
                if (graphic != null) {
                    Log.d("TestNet", "<<>>" + graphic.getGeometry());
                    if (graphic.getGeometry() instanceof Point) {
                        Point graPoint = (Point) graphic.getGeometry();
                        // Map coordinates are projected to screen pixels, so the 80 px tolerance
                        // is the same at any zoom.
                        graPoint = mMapView.toScreenPoint(graPoint);
                        double gx = graPoint.getX();
                        double gy = graPoint.getY();
                        double l = Math.sqrt(((offX - gx) * (offX - gx)
                                + (offY - gy) * (offY - gy)));

                        if (l < 80) {// 自定义误差
                            result = graphic;
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Receives the search screen's filters. A search starts only for REQUESTCODE with RESULT_OK
     * and a non-null Intent, so a cancelled search screen changes nothing. The search runs for the
     * current flag, the same value sent when the screen was opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The extra names adminCode, typeId and searchKey must match the names the
                    // search screen puts in its result.
                    String adminId = data.getStringExtra("adminCode");
                    String projectType = data.getStringExtra("typeId");
                    String key = data.getStringExtra("searchKey");
                    getSearchData(adminId, key, projectType);
                }
            }
        }
    }

    /**
     * Request code used to start MapSearchActivity and to recognise its result.
     */
    int REQUESTCODE = 17;

    /**
     * One click handler for every bound button, dispatched on the view ID.
     */
    @OnClick({R.id.ivBack, R.id.stLayout, R.id.mapLayout, R.id.layerLayout, R.id.mapLayer,
            R.id.nativeLocation, R.id.riverLocation, R.id.ivSearch, R.id.searchRangeData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.stLayout://切换影像地图
                switchMapLayer(true);
                break;
            case R.id.mapLayout://切换普通地图
                switchMapLayer(false);
                break;
            case R.id.layerLayout://点击空白处隐藏切换布局
                switchMapLayerLayout();
                break;
            case R.id.mapLayer://点击图层时显示切换布局
                switchMapLayerLayout();
                break;
            case R.id.nativeLocation://本地位置
                initLocation();
                break;

            // The search screen receives flag so its filters fit the current category; its results
            // come back through onActivityResult.
            case R.id.ivSearch:
                Intent searchIntent = new Intent(MapActivity.this, MapSearchActivity.class);
                searchIntent.putExtra("flag", flag);
                startActivityForResult(searchIntent, REQUESTCODE);
                break;
            // Queries the visible area. The distance from the top-left pixel to the bottom-right
            // display corner is the diagonal, and half of it divided by 1000 is sent as the radius
            // around the screen centre. For example, a 6,000 m diagonal sends 3. Map x and y are
            // passed to the distance method as longitude and latitude.
            case R.id.searchRangeData://搜索范围内数据
                Point point1 = mMapView.toMapPoint(0, 0);
                Point point2 = mMapView.toMapPoint(screenX, screenY);
                Point pointCenter = mMapView.toMapPoint(screenCenterX, screenCenterY);
                double distanceAll = LantitudeLongitudeDist(point1.getX(), point1.getY(), point2.getX(), point2.getY());
                getRemoteData(pointCenter.getX(), pointCenter.getY(), distanceAll / 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Runs a search for the current flag and shows the results. For each category, the value list
     * and that category's paramsN array are index-matched, so field i of the request is paramsN[i]
     * with value list[i]. Adding a field needs both changed in the same order. The loading dialog
     * is closed in onNext and onError.
     */
    private void getSearchData(String adminCode, String key, String typeId) {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Markers are cleared before the request. When the answer arrives, the rebound rows add
        // the new markers.
        if (mGraphicsLayer != null) {
            mGraphicsLayer.removeAll();
        }
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Multipart field names per category. params4 and params5 hold the same names but are kept
        // separate by category.
        String[] params0 = {"userID", "grade", "name"};// 河道搜索接收的参数
        String[] params1 = {"userID", "adcd", "name"};// 河段搜索接收的参数
        String[] params2 = {"userID", "adcd", "project", "name"};// 闸站搜索接收的参数
        String[] params3 = {"userID", "adcd", "pwktype", "name"};// 排污口搜索接收的参数
        String[] params4 = {"userID", "adcd", "name"};// 湖泊搜索接收的参数
        String[] params5 = {"userID", "adcd", "name"};// 水库搜索接收的参数
        String[] params6 = {"userID", "name"};// 取水口搜索接收的参数
        Observable<JSONObject> observable = null;
        List<String> list = new ArrayList<>();
        switch (flag) {
            // The river search sends typeId under the name grade and sends no admin code.
            case 0://河道
                list.add(userId);
                list.add(typeId);
                list.add(key);
                for (int i = 0; i < params0.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params0[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapRiverSearchData(parts);
                break;
            case 1:
                list.add(userId);
                list.add(adminCode);
                list.add(key);
                for (int i = 0; i < params1.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params1[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts1 = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapRiverPoltSearchData(parts1);
                break;
            // Sluice stations and outfalls send four fields: userID, adcd, typeId under project or
            // pwktype, then name.
            case 2:
                list.add(userId);
                list.add(adminCode);
                list.add(typeId);
                list.add(key);
                for (int i = 0; i < params2.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params2[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts2 = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapProjectSearchData(parts2);
                break;
            case 3:
                list.add(userId);
                list.add(adminCode);
                list.add(typeId);
                list.add(key);
                for (int i = 0; i < params3.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params3[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts3 = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapPWKSearchData(parts3);
                break;
            // Lakes, reservoirs and water intakes also pass the stored token as a separate
            // argument ahead of the parts.
            case 4:
                list.add(userId);
                list.add(adminCode);
                list.add(key);
                for (int i = 0; i < params4.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params4[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts4 = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapLakeSearchData((String) WYObject.getObject(this, AppConfig.TOKEN), parts4);
                break;
            case 5:
                list.add(userId);
                list.add(adminCode);
                list.add(key);
                for (int i = 0; i < params5.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params5[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts5 = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapReservoirSearchData((String) WYObject.getObject(this, AppConfig.TOKEN), parts5);
                break;
            // Water intakes send only the user ID and the name.
            case 6:
                list.add(userId);
                list.add(key);
                for (int i = 0; i < params6.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("FileType", "json");
                    map.put("FileName", params6[i]);
                    map.put("FileBody", list.get(i));
                    mapList.add(map);
                }
                List<MultipartBody.Part> parts6 = RetrofitUtil.filesToMultipartBodyParts(mapList);
                observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapQSKSearchData((String) WYObject.getObject(this, AppConfig.TOKEN), parts6);
                break;
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // onNext updates the adapter and views.
        Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a toast and closes the dialog. The list keeps its
                        // earlier rows, but the markers were already cleared before the request.
                        ToastUtil.show("搜索失败");
                        Log.e(TAG, e.toString());
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // If success is false, the server's message field is shown and the list is
                        // left as it was.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject object = jsonObject.getJSONObject("message");
                            List<Map<String, Object>> mapList = new ArrayList<>();
                            JSONArray jsonArray;
                            // Parsing follows flag at the time the answer arrives. Each row map
                            // gets name and subName for display, id, a type or a code, and a
                            // position stored as latitude and longitude for MyAdapter's marker.
                            switch (flag) {
                                case 0://河道数据
                                    jsonArray = object.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("River_Name"));
                                        map.put("subName", attributes.getString("Basin_Name") + "流域");
                                        map.put("id", attributes.getString("River_Code"));
                                        map.put("type", "");
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        // Polygon features use the first vertex of the first ring
                                        // as their position. A vertex is [x, y], so index 0 goes
                                        // to longitude and index 1 to latitude: for [[[120.5,
                                        // 29.1], ...]] the row gets longitude 120.5 and latitude
                                        // 29.1. An empty rings array leaves both keys out.
                                        JSONArray ring = geometry.getJSONArray("rings");
                                        if (ring.size() > 0) {
                                            map.put("latitude", ring.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", ring.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                                case 1://河段数据
                                    // The river-section search reads only the polygon set under
                                    // jsonObj2.
                                    JSONObject jsonObject2 = object.getJSONObject("jsonObj2");
                                    jsonArray = jsonObject2.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("River_Name"));
                                        map.put("subName", "河长：" + attributes.getString("MasterName"));
                                        map.put("id", attributes.getString("Object_ID"));
                                        map.put("type", "");
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        JSONArray ring = geometry.getJSONArray("rings");
                                        if (ring.size() > 0) {
                                            map.put("latitude", ring.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", ring.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                                case 2://闸站数据
                                    jsonArray = object.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("Project_Name"));
                                        map.put("subName", attributes.getString("General_Code"));
                                        map.put("id", attributes.getString("OBJECTID"));
                                        map.put("type", attributes.getString("Project_Type"));
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        // Point features take x and y from geometry;
                                        // getDoubleValue gives 0 when a key is missing.
                                        map.put("latitude", geometry.getDoubleValue("y"));
                                        map.put("longitude", geometry.getDoubleValue("x"));
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                                case 3://排污口数据
                                    jsonArray = object.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("Outfall_Name"));
                                        map.put("subName", attributes.getString("Location"));
                                        map.put("id", attributes.getString("OBJECTID"));
                                        map.put("type", "");
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        map.put("latitude", geometry.getDoubleValue("y"));
                                        map.put("longitude", geometry.getDoubleValue("x"));
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                                case 4://湖泊数据
                                    jsonArray = object.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("湖泊名称"));
                                        map.put("subName", attributes.getString("所在市"));
                                        map.put("id", attributes.getString("OBJECTID"));
                                        map.put("code", attributes.getString("编号"));
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        JSONArray ring = geometry.getJSONArray("rings");
                                        if (ring.size() > 0) {
                                            map.put("latitude", ring.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", ring.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                                case 5://水库数据
                                    jsonArray = object.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("库名"));
                                        map.put("subName", "水面面积：" + attributes.getString("水面面积"));
                                        map.put("id", attributes.getString(""));
                                        map.put("code", attributes.getString("编号"));
                                        // Reservoir positions come from the X and Y attributes,
                                        // not from geometry.
                                        map.put("latitude", attributes.getDoubleValue("Y"));
                                        map.put("longitude", attributes.getDoubleValue("X"));
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                                case 6://取水口数据
                                    jsonArray = object.getJSONArray("features");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        // Intake rows carry five extra attribute fields so
                                        // MapClickListener can pass them to the detail screen
                                        // without another request.
                                        map.put("name", attributes.getString("Intake_Unit_Name"));
                                        map.put("subName", "水源：" + attributes.getString("Water_Source"));
                                        map.put("id", attributes.getString("Intake_ID"));
                                        map.put("code", attributes.getString("Intake_ID"));
                                        map.put("latitude", attributes.getDoubleValue("Latitude"));
                                        map.put("longitude", attributes.getDoubleValue("Longitude"));
                                        map.put("Intake_Unit_Name", attributes.getString("Intake_Unit_Name"));
                                        map.put("Intake_Name", attributes.getString("Intake_Name"));
                                        map.put("Permit_No", attributes.getString("Permit_No"));
                                        map.put("Water_Intake_Permit_Amount", attributes.getString("Water_Intake_Permit_Amount"));
                                        map.put("Water_Source", attributes.getString("Water_Source"));
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                    break;
                            }
                            // This check runs after setData, so an empty result both clears the
                            // list and shows the message.
                            if (mapList.size() == 0) {
                                ToastUtil.show("没有找到要搜索的数据！");
                            }
                        } else {
                            ToastUtil.show("搜索失败：" + jsonObject.getString("message"));
                        }
                        // The dialog closes only after the answer has been handled, in the failure
                        // branch as well.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Added so onDestroy can unsubscribe a search whose answer has not yet arrived.
        compositeSubscription.add(subscription);


    }

    /**
     * Reads the full display size, not the map view's size, and takes the display centre as the
     * query centre.
     */
    private void getScreenCenter() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenX = displayMetrics.widthPixels;
        screenY = displayMetrics.heightPixels;
        // Halving uses int division before the value is stored as a float, so a width of 1081 px
        // gives 540, not 540.5.
        screenCenterX = displayMetrics.widthPixels / 2;
        screenCenterY = displayMetrics.heightPixels / 2;
    }

    /**
     * 向 arcgis 服务器发送定位获取水利设施数据
     */
    private void getRemoteData(double... gps) {
        // With no arguments it queries around the last GPS fix with distance 10. With arguments it
        // needs at least three values, in the order x, y, distance. Without a fix it shows a toast
        // and returns before the dialog opens, so no dialog is left open. Observables are built
        // for every category, but only the one that flag selects is subscribed.
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        List<Object> listObj = new ArrayList<Object>();
        listObj.add(userId);
        if (gps.length == 0) {
            if (centerPoint != null) {
                listObj.add(centerPoint.getX());
                listObj.add(centerPoint.getY());
                listObj.add("10");
            } else {
                ToastUtil.show("暂时未知用户位置");
                return;
            }
        } else {
            // Values beyond gps[2] are ignored; fewer than three values throws
            // ArrayIndexOutOfBoundsException.
            listObj.add(gps[0]);
            listObj.add(gps[1]);
            listObj.add(gps[2]);
        }
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Builds one multipart field for each name in params, with the value at the same index in
        // listObj. x and y are doubles here, while the default distance is the string 10.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", listObj.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Observable<JSONObject> riverData = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapRiverData(parts);
        Observable<JSONObject> riverPoltData = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapRiverPoltData(parts);
        Observable<JSONObject> projectData = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapProjectData(parts);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapWaterQualityData(parts);
        Observable<JSONObject> PWDData = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapPWKData(parts);
        Observable<JSONObject> lakeData = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapLakeData((String) WYObject.getObject(this, AppConfig.TOKEN), parts);
        Observable<JSONObject> reservoirData = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapReservoirData((String) WYObject.getObject(this, AppConfig.TOKEN), parts);
        Observable<JSONObject> getWaterDate = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getMapQSKData((String) WYObject.getObject(this, AppConfig.TOKEN), parts);
        // Each branch parses its own response layout. If success is false, the list is emptied; a
        // network error only logs and closes the dialog, keeping the old rows.
        switch (flag) {
            case 0:
                riverData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    JSONArray jsonArray = o.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("River_Name"));
                                        map.put("subName", attributes.getString("Basin_Name") + "流域");
                                        map.put("id", attributes.getString("River_Code"));
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        JSONArray ring = geometry.getJSONArray("rings");
                                        if (ring.size() > 0) {
                                            map.put("latitude", ring.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", ring.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
            case 1:
                riverPoltData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    // River sections arrive as two feature sets: jsonObj2 with
                                    // polygon rings and jsonObj1 with polyline paths. Rows from
                                    // jsonObj2 come first, followed by those from jsonObj1.
                                    JSONObject jsonObject2 = o.getJSONObject("jsonObj2");
                                    JSONObject jsonObject1 = o.getJSONObject("jsonObj1");
                                    JSONArray jsonArray = jsonObject2.getJSONArray("features");
                                    JSONArray jsonArray1 = jsonObject1.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("River_Name"));
                                        map.put("subName", "河长：" + attributes.getString("MasterName"));
                                        map.put("id", attributes.getString("Object_ID"));
                                        // The row is added before its position is set. It is the
                                        // same map object, so the later puts still reach the list.
                                        mapList.add(map);
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        JSONArray ring = geometry.getJSONArray("rings");
                                        if (ring.size() > 0) {
                                            map.put("latitude", ring.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", ring.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                    }
                                    for (int i = 0; i < jsonArray1.size(); i++) {
                                        JSONObject attributes = jsonArray1.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("River_Name"));
                                        map.put("subName", "河长：" + attributes.getString("MasterName"));
                                        map.put("id", attributes.getString("Object_ID"));
                                        mapList.add(map);
                                        JSONObject geometry = jsonArray1.getJSONObject(i).getJSONObject("geometry");
                                        // Polyline features use the first vertex of the first
                                        // path, read as [x, y] like the rings.
                                        JSONArray paths = geometry.getJSONArray("paths");
                                        if (paths.size() > 0) {
                                            map.put("latitude", paths.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", paths.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
            case 2:
                projectData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    JSONArray jsonArray = o.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("Project_Name"));
                                        map.put("subName", attributes.getString("General_Code"));
                                        // Here id is Project_Code, while the search path stores
                                        // OBJECTID. The tap handler for this category does not
                                        // read id.
                                        map.put("id", attributes.getString("Project_Code"));
                                        map.put("type", attributes.getString("Project_Type"));
                                        mapList.add(map);
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        map.put("latitude", geometry.getDoubleValue("y"));
                                        map.put("longitude", geometry.getDoubleValue("x"));
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
            case 3:
                PWDData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    JSONArray jsonArray = o.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("Outfall_Name"));
                                        map.put("subName", attributes.getString("Location"));
                                        map.put("id", attributes.getString("OBJECTID"));
                                        mapList.add(map);
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        map.put("latitude", geometry.getDoubleValue("y"));
                                        map.put("longitude", geometry.getDoubleValue("x"));
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
            case 4:
                lakeData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    JSONArray jsonArray = o.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("湖泊名称"));
                                        map.put("subName", attributes.getString("所在市"));
                                        map.put("id", attributes.getString("OBJECTID"));
                                        map.put("code", attributes.getString("编号"));
                                        JSONObject geometry = jsonArray.getJSONObject(i).getJSONObject("geometry");
                                        JSONArray ring = geometry.getJSONArray("rings");
                                        if (ring.size() > 0) {
                                            map.put("latitude", ring.getJSONArray(0).getJSONArray(0).getDouble(1));
                                            map.put("longitude", ring.getJSONArray(0).getJSONArray(0).getDouble(0));
                                        }
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
            case 5:
                reservoirData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    JSONArray jsonArray = o.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("库名"));
                                        map.put("subName", "水面面积：" + attributes.getString("水面面积"));
                                        // Both id and code take 编号; the tap handler for reservoirs
                                        // reads code.
                                        map.put("id", attributes.getString("编号"));
                                        map.put("code", attributes.getString("编号"));
                                        map.put("latitude", attributes.getDoubleValue("Y"));
                                        map.put("longitude", attributes.getDoubleValue("X"));
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
            case 6:
                getWaterDate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.toString());
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject o = jsonObject.getJSONObject("message");
                                    JSONArray jsonArray = o.getJSONArray("features");
                                    List<Map<String, Object>> mapList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", attributes.getString("Intake_Unit_Name"));
                                        map.put("subName", "水源：" + attributes.getString("Water_Source"));
                                        // Same row shape as the intake search, so the tap handler
                                        // works for rows from either source.
                                        map.put("Intake_Unit_Name", attributes.getString("Intake_Unit_Name"));
                                        map.put("Intake_Name", attributes.getString("Intake_Name"));
                                        map.put("Permit_No", attributes.getString("Permit_No"));
                                        map.put("Water_Intake_Permit_Amount", attributes.getString("Water_Intake_Permit_Amount"));
                                        map.put("Water_Source", attributes.getString("Water_Source"));
                                        map.put("id", attributes.getString("Intake_ID"));
                                        map.put("code", attributes.getString("Intake_ID"));
                                        map.put("latitude", attributes.getDoubleValue("Latitude"));
                                        map.put("longitude", attributes.getDoubleValue("Longitude"));
                                        mapList.add(map);
                                    }
                                    myAdapter.setData(mapList);
                                } else {
                                    myAdapter.setData(nullList);
                                }
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                            }
                        });
                break;
        }
    }

    /**
     * Created in onCreate before the tabs are built; every query and search result reaches the
     * list through its setData.
     */
    MyAdapter myAdapter;

    /**
     * Handles a single tap on the map. The tap is ignored until the map has loaded. Otherwise the
     * marker within 80 px is found, and its attributes, which are the row map MyAdapter built,
     * become extras for the detail screen of the current flag. A tap away from markers does
     * nothing.
     */
    class MapClickListener implements OnSingleTapListener {
        @Override
        public void onSingleTap(float x, float y) {
            if (!mMapView.isLoaded()) {
                return;
            }
            // Calling getGraphicLayout here adds an empty marker layer if none existed yet.
            GraphicsLayer mGraphicsLayer = getGraphicLayout();
            if (mGraphicsLayer != null) {
                // The hit test runs only while the layer is initialized and visible.
                if (mGraphicsLayer.isInitialized() && mGraphicsLayer.isVisible()) {
                    Graphic graphic = GetGraphicsFromLayer(x, y, mGraphicsLayer);
                    if (graphic != null) {
                        Map<String, Object> attributes = graphic.getAttributes();
                        Intent intent = new Intent();
                        // flag picks the detail screen, so the markers must belong to the current
                        // category. Tab changes and searches clear the layer before new markers
                        // are added, which keeps the two in step.
                        switch (flag) {
                            case 0://跳转至河道详情
                                String riverId0 = attributes.get("id").toString();
                                // The parsers store latitude and longitude as Double, so this cast
                                // unboxes them.
                                double latitude0 = (double) attributes.get("latitude");
                                double longitude0 = (double) attributes.get("longitude");
                                intent.setClass(MapActivity.this, RiverWayDetailActivity.class);
                                intent.putExtra("riverId", riverId0);
                                intent.putExtra("latitude", latitude0);
                                intent.putExtra("longitude", longitude0);
                                intent.putExtra("selfLat", selfLat);
                                intent.putExtra("selfLon", selfLon);

                                startActivity(intent);

                                break;
                            case 1://跳转至河段详情
                                String riverId1 = attributes.get("id").toString();
                                double latitude1 = (double) attributes.get("latitude");
                                double longitude1 = (double) attributes.get("longitude");
                                intent.setClass(MapActivity.this, RiverDetailInfoActivity.class);
                                intent.putExtra("riverName", attributes.get("name").toString());
                                intent.putExtra("riverId", riverId1);
                                intent.putExtra("latitude", latitude1);
                                intent.putExtra("longitude", longitude1);
                                intent.putExtra("selfLat", selfLat);
                                intent.putExtra("selfLon", selfLon);
                                // Sections, lakes and reservoirs all open RiverDetailInfoActivity.
                                // Each of the three cases sends a different fixed waterTypeCode
                                // along with its riverId and riverName.
                                intent.putExtra("waterTypeCode", "0333499C-87F3-4000-A95D-FE6425FF78E3");
                                startActivity(intent);
                                break;
                            case 2://跳转至闸站详情
                                intent.setClass(MapActivity.this, SluicePumpDetailActivity.class);
                                // project_code is taken from subName, which the parsers fill with
                                // General_Code for this category.
                                intent.putExtra("project_name", Check.check(attributes.get("name")));
                                intent.putExtra("project_type", Check.check(attributes.get("type")));
                                intent.putExtra("project_code", Check.check(attributes.get("subName")));
                                double latitude2 = (double) attributes.get("latitude");
                                double longitude2 = (double) attributes.get("longitude");
                                intent.putExtra("latitude", latitude2);
                                intent.putExtra("longitude", longitude2);
                                intent.putExtra("selfLat", selfLat);
                                intent.putExtra("selfLon", selfLon);
                                startActivity(intent);
                                break;
                            // Outfalls pass only the object ID.
                            case 3://跳转至排污口详情
                                String outFallId = attributes.get("id").toString();
                                intent.setClass(MapActivity.this, SewageOutFallDetailActivity.class);
                                intent.putExtra("ObjectID", outFallId);
                                startActivity(intent);
                                break;
                            case 4://跳转至湖泊详情
                                intent.setClass(MapActivity.this, RiverDetailInfoActivity.class);
                                Log.e("点击数据", attributes + "");
                                double latitude4 = (double) attributes.get("latitude");
                                double longitude4 = (double) attributes.get("longitude");
                                intent.putExtra("latitude", latitude4);
                                intent.putExtra("longitude", longitude4);
                                intent.putExtra("selfLat", selfLat);
                                intent.putExtra("selfLon", selfLon);
                                intent.putExtra("riverId", Check.check(attributes.get("code")));
                                intent.putExtra("riverName", Check.check(attributes.get("name")));
                                intent.putExtra("waterTypeCode", "BAA26C01-380C-45FB-A165-FABEE7AEA255");
                                startActivity(intent);
                                break;
                            // The reservoir extras leave out selfLat and selfLon.
                            case 5://跳转至水库详情
                                intent.setClass(MapActivity.this, RiverDetailInfoActivity.class);
                                Log.e("点击数据", attributes + "");
                                double latitude5 = (double) attributes.get("latitude");
                                double longitude5 = (double) attributes.get("longitude");
                                intent.putExtra("latitude", latitude5);
                                intent.putExtra("longitude", longitude5);
                                intent.putExtra("riverId", Check.check(attributes.get("code")));
                                intent.putExtra("riverName", Check.check(attributes.get("name")));
                                intent.putExtra("waterTypeCode", "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E");
                                startActivity(intent);
                                break;
                            case 6:
                                intent.setClass(MapActivity.this, GetWaterDetailActivity.class);
                                Log.e("点击数据", attributes + "");
                                double latitude6 = (double) attributes.get("latitude");
                                double longitude6 = (double) attributes.get("longitude");
                                intent.putExtra("latitude", latitude6);
                                intent.putExtra("longitude", longitude6);
                                intent.putExtra("selfLat", selfLat);
                                intent.putExtra("selfLon", selfLon);
                                intent.putExtra("Intake_Unit_Name", (String) attributes.get("Intake_Unit_Name"));
                                intent.putExtra("Intake_Name", (String) attributes.get("Intake_Name"));
                                intent.putExtra("Permit_No", (String) attributes.get("Permit_No"));
                                intent.putExtra("Water_Intake_Permit_Amount", (String) attributes.get("Water_Intake_Permit_Amount"));
                                intent.putExtra("Water_Source", (String) attributes.get("Water_Source"));
                                startActivity(intent);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Backs the result list and also draws the markers: each getView call adds one Graphic for its
     * row to the shared layer. The row maps are the same objects used as marker attributes, so a
     * status value written on a row changes the icon chosen at the next bind.
     */
    class MyAdapter extends BaseAdapter {
        List<Map<String, Object>> mapList = new ArrayList<>();
        Context context;
        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list by reference, scrolls the drag layout back to its top and redraws;
         * passing nullList empties the list.
         */
        public void setData(List<Map<String, Object>> mapList) {
            this.mapList = mapList;
            resultLayout.smoothToTop();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row and adds its marker. The icon depends on flag and on the row's status key:
         * true gives the checked icon, false or absent the plain one. Clicking a row zooms to it,
         * marks it as the only selected row, clears all markers and redraws, so the markers come
         * back with the selected one highlighted.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is passed in; otherwise inflates item_map_info
            // without a parent.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_map_info, null);
            }
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView subName = ViewHolder.get(convertView, R.id.subName);
            TextView personName = ViewHolder.get(convertView, R.id.personName);
            RelativeLayout linearLayout = ViewHolder.get(convertView, R.id.layout);
            name.setText(mapList.get(position).get("name").toString());
            subName.setText(Check.check(mapList.get(position).get("subName")));
            personName.setText(Check.check(mapList.get(position).get("personName")));
            // Point takes x then y, so longitude comes first; the Double casts match the type the
            // parsers store.
            Point point = new Point((Double) mapList.get(position).get("longitude"), (Double) mapList.get(position).get("latitude"));
            Map<String, Object> mapStatus = mapList.get(position);
            PictureMarkerSymbol pictureMarkerSymbol = null;
            switch (flag) {
                case 0:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.wodehedao_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.wodehedao));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.wodehedao));
                    }
                    break;
                case 1:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.heduan_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.heduan));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.heduan));
                    }
                    break;
                case 2:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.zhazhan_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.zhazhan));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.zhazhan));
                    }
                    break;
                case 3:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.paiwukou_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.paiwukou));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.paiwukou));
                    }
                    break;
                // Lakes reuse the river-section icons, reservoirs reuse the sluice icons, and
                // water intakes reuse the outfall icons.
                case 4:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.heduan_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.heduan));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.heduan));
                    }
                    break;
                case 5:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.zhazhan_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.zhazhan));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.zhazhan));
                    }
                    break;
                case 6:
                    if (mapStatus.get("status") != null) {
                        if ((Boolean) mapStatus.get("status")) {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.paiwukou_checked));
                        } else {
                            pictureMarkerSymbol = new PictureMarkerSymbol(
                                    getResources().getDrawable(R.drawable.paiwukou));
                        }
                    } else {
                        pictureMarkerSymbol = new PictureMarkerSymbol(
                                getResources().getDrawable(R.drawable.paiwukou));
                    }
                    break;
            }

            pictureMarkerSymbol.setOffsetY(25);
            // The row map itself becomes the marker's attributes, which MapClickListener reads on
            // a tap.
            Graphic graphic = new Graphic(point, pictureMarkerSymbol, mapList.get(position));
            mGraphicsLayer = getGraphicLayout();
            mGraphicsLayer.addGraphic(graphic);
            // The listener captures position, so it acts on the row last bound to this view.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Point point = new Point((Double) mapList.get(position).get("longitude"), (Double) mapList.get(position).get("latitude"));
                    mMapView.zoomToResolution(point, 5.0E-5);
                    // Every row's status is reset before the clicked row is set, so exactly one
                    // row is selected.
                    for (Map<String, Object> map : mapList) {
                        map.put("status", false);
                    }
                    Map<String, Object> map = mapList.get(position);
                    map.put("status", true);
                    // removeAll before notifyDataSetChanged drops the old icons. Rebinding the
                    // visible rows then adds markers again, with icons matching the new status.
                    mGraphicsLayer.removeAll();
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Links each tab label to its map service URL under AppConfig.ARCGIS_BASE_URL. onTabSelected
     * finds an entry by comparing getName with the tab text, and initDefaultDataLayer uses RIVER
     * directly.
     */
    private enum DataUrl {

        RIVER("河道", AppConfig.ARCGIS_BASE_URL + "River/MapServer"),
        RIVER_SECTION("河段", AppConfig.ARCGIS_BASE_URL + "RiverPlotData/MapServer"),
        PROJECT("闸站", AppConfig.ARCGIS_BASE_URL + "Projects/MapServer"),
        /**
         * 水质 has no tab in tabTitles, so the tab lookup never picks this entry.
         */
        WQ("水质", AppConfig.ARCGIS_BASE_URL + "WaterQualityDgree/MapServer"),
        PWK("排污口", AppConfig.ARCGIS_BASE_URL + "pwk/MapServer"),
        HP("湖泊", AppConfig.ARCGIS_BASE_URL + "Lake/MapServer"),
        SK("水库", AppConfig.ARCGIS_BASE_URL + "Reservoir/MapServer"),
        QSK("取水口", AppConfig.ARCGIS_BASE_URL + "QSK/MapServer");

        private String name;
        private String url;

        DataUrl(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        /**
         * The setters change the shared enum constant for the whole process, and later lookups see
         * the new value.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return name + ":" + url;
        }
    }
}
