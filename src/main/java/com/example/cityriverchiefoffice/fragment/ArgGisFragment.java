/*
 * Shows a river-management map with a base map that switches between vector and imagery tiles, a
 * fixed river overlay, and one category overlay chosen from a five-item grid. Each category pairs
 * a display map service with a data service. Typing a search or pressing the search icon narrows
 * the category overlay with attribute definitions and zooms to it. A single tap instead runs an
 * identify against the data service on a background task. Identify results land in shared fields
 * (mResults, mAnchor) that feed a callout, a result list and a category-specific detail dialog
 * opened from that list. The label in choosedText is the key every branch compares to pick field
 * names and filters, so the grid's labels and those string checks must stay identical.
 */
package com.example.cityriverchiefoffice.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.tasks.identify.IdentifyParameters;
import com.esri.core.tasks.identify.IdentifyResult;
import com.esri.core.tasks.identify.IdentifyTask;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceType;
import com.example.cityriverchiefoffice.bean.MapCategoryListBean;
import com.example.cityriverchiefoffice.fragment.detailinfo.MicroWaterInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.ProjectInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.RiverInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.RiverSectionInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.WQInfoFragment;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that owns the map and all its panels; it implements OnClickListener for the category
 * header toggle handled in onClick.
 */
public class ArgGisFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached by getInstance, so the same fragment object is handed back on later calls.
     */
    public static ArgGisFragment fragment;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.satelliteMap)
    LinearLayout satelliteMap;
    @BindView(R.id.streetMap)
    LinearLayout streetMap;
    @BindView(R.id.location)
    FloatingActionButton location;
    @BindView(R.id.iconSearch)
    ImageView iconSearch;
    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.menuLayout)
    LinearLayout menuLayout;
    @BindView(R.id.checkStateIV)
    ImageView checkStateIV;
    @BindView(R.id.choosedText)
    TextView choosedText;
    @BindView(R.id.categoryLayout)
    LinearLayout categoryLayout;
    @BindView(R.id.dataListBtn)
    LinearLayout dataListBtn;
    @BindView(R.id.dataListView)
    ListView dataListView;

    @BindView(R.id.dataListLL)
    LinearLayout dataListLL;

    @BindView(R.id.backLL)
    LinearLayout backLL;

    @BindView(R.id.dataTitle)
    TextView dataTitle;

    /**
     * Display service for the river category; data_hedao below is the matching data service that
     * identify queries. Both equal the first grid item's URLs, so the startup state matches that
     * pre-selected item.
     */
    String url_hedao = AppConfig.ARCGIS_BASE_URL + "River/MapServer";
    String data_hedao = AppConfig.ARCGIS_BASE_URL + "River_Data/MapServer";

    /**
     * True while the category grid panel (menuLayout) is open; most handlers close the panel and
     * clear this first.
     */
    private boolean isShow = false;
    /**
     * Data service that identify runs against. This and currentMapServer are set in onCreateView
     * and replaced on each grid choice; the blank checks guard taps and searches.
     */
    private String currentDataMapServer = "";
    private String currentMapServer = "";
    private String currentWaterType = "";
    /**
     * Last search text with single quotes doubled, ready to splice into layer definition clauses.
     */
    private String checkText = "";
    /**
     * Map point of the latest identify tap, written by the MyIdentifyTask constructor and read by
     * the result callout and the detail dialogs.
     */
    private Point mAnchor;

    private boolean isChange = false;
    LocationDisplayManager locationDisplayManager;
    private GridAdapter gridAdapter;

    TianDiTuTiledMapServiceLayer t_img; //影像底图
    TianDiTuTiledMapServiceLayer t_cia; //影像标注
    TianDiTuTiledMapServiceLayer t_vec;// 地形矢量底图
    TianDiTuTiledMapServiceLayer t_cva; //地形矢量标注
    /**
     * River overlay kept above either base map; it does not change with the chosen category.
     */
    ArcGISDynamicMapServiceLayer riverLayer;
    /**
     * Overlay for the chosen category; a new layer replaces it on each grid choice, and the search
     * handlers narrow it.
     */
    private ArcGISDynamicMapServiceLayer showingMapLayer;

    private ListViewAdapter riverAdapter;
    /**
     * Identify hits kept after filtering; each onPostExecute assigns a new list rather than
     * clearing this one.
     */
    private ArrayList<IdentifyResult> mResults;
    /**
     * Reused by every tap, so each tap must reset its layer definitions before it sets new ones.
     */
    private IdentifyParameters identifyParams;
    /**
     * The five category entries; their selected flags drive the grid highlight.
     */
    private List<MapCategoryListBean.MessageList.CategoryList> searchData;
    /**
     * Progress dialog shown in onPreExecute and dismissed in onPostExecute of the identify task.
     */
    static ProgressDialog dialog;
    /**
     * Administrative division code read from stored app data; the filters of every category except
     * the river one require Admin_Div_Code to contain it.
     */
    private String adminDivCode;

    /**
     * Creates the fragment on the first call and returns that same object afterwards.
     */
    public static ArgGisFragment getInstance() {

        if (fragment == null) {
            fragment = new ArgGisFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_arcgis, container, false);
        // Views must be bound before any later step, since all of them use the bound fields.
        ButterKnife.bind(this, view);

        // Prompts for GPS or warns about the network before location display starts below.
        isGpsAviliable();

        adminDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);

        Log.e("admin_div_code", adminDivCode);

        // All four tile layers are built once; the map-type buttons swap the vector pair and the
        // imagery pair in and out.
        t_img = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.IMG_C);
        t_cia = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CIA_C);
        t_vec = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.VEC_C);
        t_cva = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CVA_C);

        // The vector base plus its annotation layer is the startup base map, which is why
        // streetMap starts disabled and highlighted below.
        mMapView.addLayer(t_vec);
        mMapView.addLayer(t_cva);

        // The highlighted (#6889ff), disabled button marks the active base map; the grey, enabled
        // one switches to the other.
        streetMap.setBackgroundColor(Color.parseColor("#6889ff"));
        satelliteMap.setBackgroundColor(Color.parseColor("#757575"));
        satelliteMap.setEnabled(true);
        streetMap.setEnabled(false);

        locationDisplayManager = mMapView.getLocationDisplayManager();
        locationDisplayManager.setShowLocation(true);
        //位置改变时设置地图centerPoint为设备的当前位置在屏幕的显示。
        locationDisplayManager.setAutoPanMode(LocationDisplayManager.AutoPanMode.LOCATION);
        //闪烁的警示圈
        locationDisplayManager.setShowPings(true);

        //启动定位服务
        locationDisplayManager.start();

        // Zooms to the device location at a fixed, very fine resolution of 0.00001 map units per
        // pixel.
        Point point = locationDisplayManager.getPoint();
        mMapView.zoomToResolution(point, 0.00001);

        // Added after the base layers so it draws above them.
        riverLayer = new ArcGISDynamicMapServiceLayer(url_hedao);
        mMapView.addLayer(riverLayer);

        // Starts as a second, unfiltered layer on the same river service, matching the
        // pre-selected first grid item.
        showingMapLayer = new ArcGISDynamicMapServiceLayer(url_hedao);
        mMapView.addLayer(showingMapLayer);

        // Sets the same URLs and label that the first grid item carries, so a tap works before the
        // grid is ever used.
        currentMapServer = url_hedao;
        currentDataMapServer = data_hedao;
        choosedText.setText("河道分布");
        // Identify settings shared by every tap: 20-pixel tolerance, 98 DPI and layer mode 0.
        identifyParams = new IdentifyParameters();
        identifyParams.setTolerance(20);
        identifyParams.setDPI(98);
        identifyParams.setLayerMode(0);
        // Each tap clears earlier definitions and closes panels. When both services are set, it
        // runs an identify at the tapped point against the data service.
        mMapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(float x, float y) {
                // 单引号转义，避免拼接进查询条件时被截断
                checkText = searchEt.getText().toString().replace("'", "''");
                // identifyParams is shared between taps; without this reset, a name filter from an
                // earlier tap would still apply to a tap made with an empty box.
                identifyParams.setLayerDefs(null);
                if (isShow) {
                    menuLayout.setVisibility(View.GONE);
                    isShow = false;
                }
                // Leaves before identifying while the map has not finished loading.
                if (!mMapView.isLoaded()) {
                    return;
                }
                //如果MapView的callout正处于显示状态，则隐藏它
                if (mMapView.getCallout() != null) {
                    mMapView.getCallout().hide();
                }

                if (currentMapServer.equals("") || currentDataMapServer.equals("")) {
                    ToastUtil.show(getActivity(), "请先点击上方的搜索框选择查询类型");
                } else {
                    // Converts screen pixels to map coordinates; the point also becomes the
                    // callout anchor through the task constructor.
                    Point identifyPoint = mMapView.toMapPoint(x, y);
                    identifyParams.setGeometry(identifyPoint);
                    identifyParams.setSpatialReference(mMapView.getSpatialReference());
                    // The map size in pixels, together with the extent set below, lets the service
                    // turn the 20-pixel tolerance into map units.
                    identifyParams.setMapHeight(mMapView.getHeight());
                    identifyParams.setMapWidth(mMapView.getWidth());

                    // When the search box is empty no definitions are set: the tap cleared those
                    // of an earlier tap, so every feature under it is identified.
                    if (!checkText.equals("")) {
                        // Keys are sublayer indexes as strings. Example: the text O'Hara under the
                        // river label becomes the clause River_Name like '%O''Hara%' on sublayer
                        // "0".
                        HashMap<String, String> layerDefs = new HashMap<>();

                        if (choosedText.getText().toString().equals("河道分布")) {
                            layerDefs.put(String.valueOf(0), "River_Name like '%" + checkText + "%'");
                        } else if (choosedText.getText().toString().equals("河段分布")) {
                            // A river-section search filters sublayers 0 and 1 by name and
                            // division code; the other categories filter sublayer 0 only.
                            layerDefs.put(String.valueOf(0), "River_Name like '%" + checkText + "%'" + "and Admin_Div_Code like '%" + adminDivCode + "%'");
                            layerDefs.put(String.valueOf(1), "River_Name like '%" + checkText + "%'" + " and Admin_Div_Code like '%" + adminDivCode + "%'");
                        } else if (choosedText.getText().toString().equals("小微水体")) {
                            // Micro water matches Water_Name, projects match Project_Name and
                            // water quality matches Section_Name, each combined with the division
                            // code.
                            layerDefs.put(String.valueOf(0), "Water_Name like '%" + checkText + "%'" + " and Admin_Div_Code like '%" + adminDivCode + "%'");
                        } else if (choosedText.getText().toString().equals("工程分布")) {
                            layerDefs.put(String.valueOf(0), "Project_Name like '%" + checkText + "%'" + " and Admin_Div_Code like '%" + adminDivCode + "%'");
                        } else if (choosedText.getText().toString().equals("水质等级")) {
                            layerDefs.put(String.valueOf(0), "Section_Name like '%" + checkText + "%'" + " and Admin_Div_Code like '%" + adminDivCode + "%'");
                        }

                        identifyParams.setLayerDefs(layerDefs);
                    }

                    Log.e("map", JSON.toJSONString(identifyParams.getLayerDefs()));

                    // Copies the visible extent into a fresh Envelope for the request.
                    Envelope env = new Envelope();
                    mMapView.getExtent().queryEnvelope(env);
                    identifyParams.setMapExtent(env);
                    // A new task is created per tap because an AsyncTask instance can execute only
                    // once.
                    MyIdentifyTask mTask = new MyIdentifyTask(identifyPoint);
                    mTask.execute(identifyParams);
                }
            }
        });
        // The keyboard search action narrows the category overlay itself rather than running an
        // identify.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the system handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Refuses to search, returning false, while either service URL is blank.
                    if (currentMapServer.equals("") || currentDataMapServer.equals("")) {
                        ToastUtil.show(getActivity(), "请先点击上方的搜索框选择查询类型");
                        return false;
                    }
                    if (isShow) {
                        menuLayout.setVisibility(View.GONE);
                        isShow = false;
                    }
                    if (mMapView.getCallout() != null) {
                        mMapView.getCallout().hide();
                    }
                    // The result list and its button belong to an earlier identify, so they are
                    // hidden while the overlay is refiltered.
                    dataListBtn.setVisibility(View.GONE);
                    dataListLL.setVisibility(View.GONE);
                    // Doubling quotes keeps a value such as O'Hara inside the quoted LIKE pattern.
                    checkText = searchEt.getText().toString().replace("'", "''");
                    Log.e("checkText", checkText);
                    HashMap<Integer, String> layerDefs = new HashMap<>();

                    if (choosedText.getText().toString().equals("河道分布")) {
                        // Sets a definition for every sublayer the overlay reports, replacing the
                        // division-only filters set by the grid choice; the river category has no
                        // division clause.
                        for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                            layerDefs.put(arcGISLayerInfo.getId(), "River_Name like '%" + checkText + "%'");
                        }
                    } else if (choosedText.getText().toString().equals("河段分布")) {
                        for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                            layerDefs.put(arcGISLayerInfo.getId(), "River_Name like '%" + checkText + "%' and Admin_Div_Code like '%" + adminDivCode + "%'");
                        }
                    } else if (choosedText.getText().toString().equals("小微水体")) {
                        for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                            layerDefs.put(arcGISLayerInfo.getId(), "Water_Name like '%" + checkText + "%' and Admin_Div_Code like '%" + adminDivCode + "%'");
                        }
                    } else if (choosedText.getText().toString().equals("工程分布")) {
                        for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                            layerDefs.put(arcGISLayerInfo.getId(), "Project_Name like '%" + checkText + "%' and Admin_Div_Code like '%" + adminDivCode + "%'");
                        }
                    } else if (choosedText.getText().toString().equals("水质等级")) {
                        for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                            layerDefs.put(arcGISLayerInfo.getId(), "Section_Name like '%" + checkText + "%' and Admin_Div_Code like '%" + adminDivCode + "%'");
                        }
                    }
                    // Replaces all earlier definitions on the overlay with the new map, then
                    // animates to the layer's full extent with no padding.
                    showingMapLayer.setLayerDefinitions(layerDefs);
                    mMapView.setExtent(showingMapLayer.getFullExtent(), 0, true);

                    Log.e("map", JSON.toJSONString(showingMapLayer.getLayerDefinitions()));

                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });
        // The search icon applies the same per-category name filters as the keyboard search action
        // and then zooms to the overlay.
        iconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMapServer.equals("") || currentDataMapServer.equals("")) {
                    ToastUtil.show(getActivity(), "请先点击上方的搜索框选择查询类型");
                }
                if (isShow) {
                    menuLayout.setVisibility(View.GONE);
                    isShow = false;
                }
                if (mMapView.getCallout() != null) {
                    mMapView.getCallout().hide();
                }
                dataListBtn.setVisibility(View.GONE);
                dataListLL.setVisibility(View.GONE);
                // Reads and escapes the current box text, as the keyboard action does.
                checkText = searchEt.getText().toString().replace("'", "''");
                Log.e("checkText", checkText);
                HashMap<Integer, String> layerDefs = new HashMap<>();

                if (choosedText.getText().toString().equals("河道分布")) {
                    for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                        layerDefs.put(arcGISLayerInfo.getId(), "River_Name like '%" + checkText + "%'");
                    }
                } else if (choosedText.getText().toString().equals("河段分布")) {
                    for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                        layerDefs.put(arcGISLayerInfo.getId(), "River_Name like '%" + checkText + "%'" + "and Admin_Div_Code like '%" + adminDivCode + "%'");
                    }
                } else if (choosedText.getText().toString().equals("小微水体")) {
                    for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                        layerDefs.put(arcGISLayerInfo.getId(), "Water_Name like '%" + checkText + "%'" + "and Admin_Div_Code like '%" + adminDivCode + "%'");
                    }
                } else if (choosedText.getText().toString().equals("工程分布")) {
                    for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                        layerDefs.put(arcGISLayerInfo.getId(), "Project_Name like '%" + checkText + "%'" + "and Admin_Div_Code like '%" + adminDivCode + "%'");
                    }
                } else if (choosedText.getText().toString().equals("水质等级")) {
                    for (ArcGISLayerInfo arcGISLayerInfo : showingMapLayer.getAllLayers()) {
                        layerDefs.put(arcGISLayerInfo.getId(), "Section_Name like '%" + checkText + "%'" + "and Admin_Div_Code like '%" + adminDivCode + "%'");
                    }
                }
                showingMapLayer.setLayerDefinitions(layerDefs);
                mMapView.setExtent(showingMapLayer.getFullExtent(), 0, true);

                Log.e("map", JSON.toJSONString(showingMapLayer.getLayerDefinitions()));
            }
        });

        // Builds the category grid; it runs after binding because it wires categoryLayout and
        // gridView.
        initSearchData();
        // Recentres on the device: it starts location display if there is no manager yet,
        // otherwise it only zooms to the manager's current point.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    menuLayout.setVisibility(View.GONE);
                    isShow = false;
                }
                if (mMapView.getCallout() != null) {
                    mMapView.getCallout().hide();
                }
                // A fresh manager gets the same options as in onCreateView before it starts.
                if (locationDisplayManager == null) {
                    locationDisplayManager = mMapView.getLocationDisplayManager();
                    locationDisplayManager.setShowLocation(true);
                    //位置改变时设置地图centerPoint为设备的当前位置在屏幕的显示。
                    locationDisplayManager.setAutoPanMode(LocationDisplayManager.AutoPanMode.LOCATION);
                    //闪烁的警示圈
                    locationDisplayManager.setShowPings(true);

                    //启动定位服务
                    locationDisplayManager.start();

                    Point point = locationDisplayManager.getPoint();
                    mMapView.zoomToResolution(point, 0.00001);
                } else {
                    Point point = locationDisplayManager.getPoint();
                    mMapView.zoomToResolution(point, 0.00001);
                }
            }
        });
        // Layers draw in the order they were added, so both overlays are removed and re-added
        // after the imagery pair to stay on top.
        satelliteMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //卫星地图
                mMapView.removeLayer(t_vec);
                mMapView.removeLayer(t_cva);
                mMapView.removeLayer(riverLayer);
                if (showingMapLayer != null) {
                    mMapView.removeLayer(showingMapLayer);
                }

                mMapView.addLayer(t_img);
                mMapView.addLayer(t_cia);
                mMapView.addLayer(riverLayer);
                if (showingMapLayer != null) {
                    mMapView.addLayer(showingMapLayer);
                }
                // Disabling the chosen button stops it from adding the same base pair a second
                // time.
                satelliteMap.setEnabled(false);
                streetMap.setEnabled(true);
                satelliteMap.setBackgroundColor(Color.parseColor("#6889ff"));
                streetMap.setBackgroundColor(Color.parseColor("#757575"));

            }
        });
        // Mirror of satelliteMap: swaps back to the vector pair, then re-adds both overlays above
        // it.
        streetMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //普通地图
                mMapView.removeLayer(t_img);
                mMapView.removeLayer(t_cia);
                mMapView.removeLayer(riverLayer);
                if (showingMapLayer != null) {
                    mMapView.removeLayer(showingMapLayer);
                }

                mMapView.addLayer(t_vec);
                mMapView.addLayer(t_cva);
                mMapView.addLayer(riverLayer);
                if (showingMapLayer != null) {
                    mMapView.addLayer(showingMapLayer);
                }

                satelliteMap.setEnabled(true);
                streetMap.setEnabled(false);
                streetMap.setBackgroundColor(Color.parseColor("#6889ff"));
                satelliteMap.setBackgroundColor(Color.parseColor("#757575"));
            }
        });

        // Opens the result list with the latest identify results, titled with the current category
        // label; it does nothing if the list is already open.
        dataListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataListLL.getVisibility() == View.GONE) {
                    dataListLL.setVisibility(View.VISIBLE);
                    dataTitle.setText(choosedText.getText().toString());
                    riverAdapter.setData(mResults);
                }
            }
        });

        // Closes the result list panel without touching its data.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataListLL.getVisibility() == View.VISIBLE) {
                    dataListLL.setVisibility(View.GONE);
                }
            }
        });
        // Adapter for the identify result list; it reads choosedText while binding rows to pick
        // the name field.
        riverAdapter = new ListViewAdapter(getActivity());
        dataListView.setAdapter(riverAdapter);
        // position indexes the list the adapter currently shows, which can be older than mResults
        // after a later tap.
        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label picks both the attribute and the detail dialog; each dialog also gets
                // mAnchor, the point of the last tap.
                final String choose_text = choosedText.getText().toString();
                dataListLL.setVisibility(View.GONE);
                if (choose_text.equals("河道分布")) {
                    IdentifyResult result = riverAdapter.getItem(position);
                    // River detail is keyed by River_Code. Sections use Object_ID, micro water
                    // uses Water_ID, projects pass the whole result, and water quality passes
                    // Section_ID and River_ID.
                    String riverCode = (String) result.getAttributes().get("River_Code");
                    RiverInfoFragment riverInfoFragment = RiverInfoFragment.newInstance(riverCode, mAnchor);
                    riverInfoFragment.show(getActivity().getSupportFragmentManager(), "riverInfoFragment");
                } else if (choose_text.equals("河段分布")) {
                    IdentifyResult result = riverAdapter.getItem(position);
                    String riverID = (String) result.getAttributes().get("Object_ID");

                    RiverSectionInfoFragment riverSectionInfoFragment = RiverSectionInfoFragment.newInstance(riverID, mAnchor);
                    riverSectionInfoFragment.show(getActivity().getSupportFragmentManager(), "riverSectionInfoFragment");
                } else if (choose_text.equals("小微水体")) {
                    IdentifyResult result = riverAdapter.getItem(position);
                    String waterID = (String) result.getAttributes().get("Water_ID");

                    MicroWaterInfoFragment microWaterInfoFragment = MicroWaterInfoFragment.newInstance(waterID, mAnchor);
                    microWaterInfoFragment.show(getActivity().getSupportFragmentManager(), "microWaterInfoFragment");
                } else if (choose_text.equals("工程分布")) {
                    IdentifyResult result = riverAdapter.getItem(position);
                    ProjectInfoFragment projectInfoFragment = ProjectInfoFragment.newInstance(result, mAnchor);
                    projectInfoFragment.show(getActivity().getSupportFragmentManager(), "projectInfoFragment");
                } else if (choose_text.equals("水质等级")) {
                    IdentifyResult result = riverAdapter.getItem(position);
                    String sectionID = (String) result.getAttributes().get("Section_ID");
                    String riverId = (String) result.getAttributes().get("River_ID");

                    WQInfoFragment wqInfoFragment = WQInfoFragment.newInstance(sectionID, mAnchor, riverId);
                    wqInfoFragment.show(getActivity().getSupportFragmentManager(), "wqInfoFragment");
                }
            }
        });
        return view;
    }

    /**
     * Builds the five fixed categories, each with a display URL and a data URL, binds them to the
     * grid and handles choosing one.
     */
    private void initSearchData() {
        categoryLayout.setOnClickListener(this);
        searchData = new ArrayList<>();
        MapCategoryListBean.MessageList.CategoryList categoryList1 = new MapCategoryListBean.MessageList.CategoryList();
        categoryList1.setAddressID("1");
        categoryList1.setAddressName("河道分布");
        categoryList1.setAddressUrl(AppConfig.ARCGIS_BASE_URL + "River/MapServer");
        categoryList1.setAddressDataUrl(AppConfig.ARCGIS_BASE_URL + "River_Data/MapServer");
        // The first entry starts selected, matching the river overlay and label set up in
        // onCreateView.
        categoryList1.setSelected(true);
        MapCategoryListBean.MessageList.CategoryList categoryList2 = new MapCategoryListBean.MessageList.CategoryList();
        categoryList2.setAddressID("2");
        categoryList2.setAddressName("河段分布");
        categoryList2.setAddressUrl(AppConfig.ARCGIS_BASE_URL + "RiverPlotData/MapServer");
        categoryList2.setAddressDataUrl(AppConfig.ARCGIS_BASE_URL + "RiverPlotData_Data/MapServer");
        categoryList2.setSelected(false);
        MapCategoryListBean.MessageList.CategoryList categoryList3 = new MapCategoryListBean.MessageList.CategoryList();
        categoryList3.setAddressID("3");
        categoryList3.setAddressName("小微水体");
        categoryList3.setAddressUrl(AppConfig.ARCGIS_BASE_URL + "MicroWater/MapServer");
        categoryList3.setAddressDataUrl(AppConfig.ARCGIS_BASE_URL + "MicroWater_Data/MapServer");
        categoryList3.setSelected(false);
        MapCategoryListBean.MessageList.CategoryList categoryList4 = new MapCategoryListBean.MessageList.CategoryList();
        categoryList4.setAddressID("4");
        categoryList4.setAddressName("工程分布");
        categoryList4.setAddressUrl(AppConfig.ARCGIS_BASE_URL + "Projects/MapServer");
        categoryList4.setAddressDataUrl(AppConfig.ARCGIS_BASE_URL + "Projects_Data/MapServer");
        categoryList4.setSelected(false);
        MapCategoryListBean.MessageList.CategoryList categoryList5 = new MapCategoryListBean.MessageList.CategoryList();
        categoryList5.setAddressID("5");
        categoryList5.setAddressName("水质等级");
        categoryList5.setAddressUrl(AppConfig.ARCGIS_BASE_URL + "WaterQualityDgree/MapServer");
        categoryList5.setAddressDataUrl(AppConfig.ARCGIS_BASE_URL + "WaterQuality_Data/MapServer");
        categoryList5.setSelected(false);


        searchData.add(categoryList1);
        searchData.add(categoryList2);
        searchData.add(categoryList3);
        searchData.add(categoryList4);
        searchData.add(categoryList5);
        gridAdapter = new GridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridAdapter.setData(searchData);

        // Choosing a category marks it selected, resets the search state when the category
        // changes, swaps the overlay and filters it by division code.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                MapCategoryListBean.MessageList.CategoryList item = gridAdapter.getItem(itemPosition);
                for (MapCategoryListBean.MessageList.CategoryList it : searchData) {
                    // Matching by ID leaves exactly one entry selected, since the five IDs differ.
                    if (it.getAddressID().equals(item.getAddressID())) {
                        it.setSelected(true);
                        // checkText is cleared only when the label actually changes; choosing the
                        // same category again keeps it.
                        if (!choosedText.getText().toString().equals(item.getAddressName())) {
                            checkText = "";
                        }
                        choosedText.setText(item.getAddressName());
                    } else {
                        it.setSelected(false);
                    }
                }
                dataListBtn.setVisibility(View.GONE);
                dataListLL.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
                if (mMapView.getCallout() != null) {
                    mMapView.getCallout().hide();
                }
                // currentMapServer still holds the previous URL here, so the box is emptied only
                // on a real switch. Example: going from river to project, the URLs differ and the
                // box is cleared.
                if (!currentMapServer.equals(item.getAddressUrl())) {
                    searchEt.setText("");
                }
                Log.e("ct", checkText);
                Log.e("et", searchEt.getText().toString());
                // The old overlay is removed before its field is replaced; otherwise it would stay
                // on the map with no reference left to remove it.
                mMapView.removeLayer(showingMapLayer);
                // Rebinding makes the grid redraw with the new highlight.
                gridAdapter.setData(searchData);
                String url_item = item.getAddressUrl();
                currentWaterType = item.getAddressName();
                // Both service URLs update together, so later taps query this category's data
                // service.
                currentMapServer = url_item;
                currentDataMapServer = item.getAddressDataUrl();
                showingMapLayer = new ArcGISDynamicMapServiceLayer(url_item);

                // The default filter uses the division code only, on fixed sublayer ids: 0–7 for
                // river sections, 0–1 for micro water, 0–5 for projects and 0–1 for water quality.
                // The river category gets an empty map and shows all features.
                HashMap<Integer, String> layerDefs = new HashMap<>();

                final String choose_text = choosedText.getText().toString();

                if (choose_text.equals("河段分布")) {

                    layerDefs.put(0, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(1, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(2, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(3, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(4, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(5, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(6, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(7, "Admin_Div_Code like '%" + adminDivCode + "%'");

                } else if (choose_text.equals("小微水体")) {

                    layerDefs.put(0, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(1, "Admin_Div_Code like '%" + adminDivCode + "%'");

                } else if (choose_text.equals("工程分布")) {
                    layerDefs.put(0, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(1, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(2, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(3, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(4, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(5, "Admin_Div_Code like '%" + adminDivCode + "%'");
                } else if (choose_text.equals("水质等级")) {
                    layerDefs.put(0, "Admin_Div_Code like '%" + adminDivCode + "%'");
                    layerDefs.put(1, "Admin_Div_Code like '%" + adminDivCode + "%'");
                }

                showingMapLayer.setLayerDefinitions(layerDefs);
                Log.e("map", JSON.toJSONString(showingMapLayer.getLayerDefinitions()));
                // Added last, so it draws above riverLayer and the base map.
                mMapView.addLayer(showingMapLayer);
                mMapView.setExtent(showingMapLayer.getFullExtent(), 0, true);

                // The grid panel was hidden above, so the flag is cleared to match.
                isShow = false;
                isChange = true;
            }
        });
    }

    /**
     * Pauses the map view along with the fragment; onResume unpauses it.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.unpause();
        // The grid panel is closed on return so that isShow and the view agree.
        if (isShow) {
            menuLayout.setVisibility(View.GONE);
            isShow = false;
        }
    }

    /**
     * A click on the header toggles the category panel; any other view routed here only closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categoryLayout:
                if (isShow) {
                    menuLayout.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    isShow = true;
                    menuLayout.setVisibility(View.VISIBLE);
                    // Data and adapter are rebound each time the panel opens, so the selection
                    // highlight is current.
                    gridAdapter.setData(searchData);
                    gridView.setAdapter(gridAdapter);
                }
                break;
            default:
                if (isShow) {
                    menuLayout.setVisibility(View.GONE);
                    isShow = false;
                }
        }
    }

    /**
     * Grid adapter over the category entries; the selected entry is drawn in blue (#3082D4) and
     * the others in dark grey.
     */
    public class GridAdapter extends BaseAdapter {
        Context mContext;
        List<MapCategoryListBean.MessageList.CategoryList> mData;
        LayoutInflater layoutInflater;

        public GridAdapter(Context context) {
            this.mContext = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the given list reference, so flag changes made on searchData show after the next
         * notify.
         */
        public void setData(List<MapCategoryListBean.MessageList.CategoryList> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With no data the count is zero, so the grid stays empty until setData is called.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public MapCategoryListBean.MessageList.CategoryList getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates only when none exists.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_arcgis_search_gridview, null);
            }
            TextView itemName = com.example.cityriverchiefoffice.util.ViewHolder.get(convertView, R.id.itemName);
            itemName.setText(mData.get(position).getAddressName());
            if (mData.get(position).isSelected()) {
                itemName.setTextColor(Color.parseColor("#3082D4"));
            } else {
                itemName.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }
    }


    /**
     * Runs one identify off the main thread. The progress dialog and the choice of service come
     * before it, and result handling comes after, both on the main thread.
     */
    private class MyIdentifyTask extends AsyncTask<IdentifyParameters, Void, IdentifyResult[]> {
        IdentifyTask mIdentifyTask;

        /**
         * Writes the tap point straight into the fragment's mAnchor, so the most recently created
         * task decides the anchor.
         */
        MyIdentifyTask(Point anchorPoint) {
            mAnchor = anchorPoint;
        }

        @Override
        protected IdentifyResult[] doInBackground(IdentifyParameters... params) {
            IdentifyResult[] mResult = null;
            if (params != null && params.length > 0) {
                IdentifyParameters mParams = params[0];
                try {
                    mResult = mIdentifyTask.execute(mParams);
                } catch (Exception e) {
                    Log.e("xxxxx", "" + e.getMessage());
                }
            }

            return mResult;

        }

        @Override
        protected void onPreExecute() {
            //初始化进度条
            dialog = ProgressDialog.show(getActivity(), "获取相关信息", "获取信息中，请等待...");
            //服务在线的地址
            mIdentifyTask = new IdentifyTask(currentDataMapServer);
        }

        @Override
        protected void onPostExecute(IdentifyResult[] results) {

            Log.e("map_url", currentDataMapServer);

            //关闭进度条
            dialog.dismiss();
            // A fresh list is built each time; the list view keeps showing the previous one until
            // setData is called again.
            mResults = new ArrayList<IdentifyResult>();

            if (results != null && results.length > 0) {
                dataListBtn.setVisibility(View.VISIBLE);
                for (int index = 0; index < results.length; index++) {

                    // Keeps only hits whose attributes hold a non-null value for their display
                    // field. Example: three hits, one with a null display value, give a callout
                    // count of 2.
                    if (results[index].getAttributes() != null
                            && results[index].getAttributes().get(results[index].getDisplayFieldName()) != null) {
                        mResults.add(results[index]);
                    }
                }

                Context context = getActivity();
                // The callout body is a plain TextView acting as a button that opens the same list
                // as dataListBtn.
                TextView btn = new TextView(context);
                btn.setText("查询结果共有:" + mResults.size() + "条");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (dataListLL.getVisibility() == View.GONE) {
                            dataListLL.setVisibility(View.VISIBLE);
                            dataTitle.setText(choosedText.getText().toString());
                            riverAdapter.setData(mResults);
                        }
                    }
                });
                // Anchors the callout at the tapped point.
                mMapView.getCallout().show(mAnchor, btn);

            } else {
                dataListBtn.setVisibility(View.GONE);
                // null comes from doInBackground on failure, while an empty array means the
                // service found nothing.
                if (results == null) {
                    ToastUtil.show(getActivity(), "查询出错");
                } else {
                    ToastUtil.show(getActivity(), "没有相关数据");
                }

            }
        }
    }

    /**
     * List adapter for identify results; each row's text comes from a name attribute chosen by
     * category.
     */
    private class ListViewAdapter extends BaseAdapter {
        private Context context;
        private List<IdentifyResult> data;

        private ListViewAdapter(Context context) {
            this.context = context;
        }

        public List<IdentifyResult> getData() {
            return data;
        }

        /**
         * Replaces the reference and redraws; the list view shows whatever list was passed here
         * last.
         */
        public void setData(List<IdentifyResult> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public IdentifyResult getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A ViewHolder kept in the row's tag avoids repeating findViewById on recycled rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_river_list, null);
                viewHolder.riverName = (TextView) convertView.findViewById(R.id.riverName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            IdentifyResult curResult = data.get(position);

            // The field is picked by the current label at bind time: River_Name for rivers and
            // sections, and Water_Name, Project_Name and Section_Name for the other three.
            if (choosedText.getText().toString().equals("河道分布")) {
                viewHolder.riverName.setText((CharSequence) curResult.getAttributes().get("River_Name"));
            } else if (choosedText.getText().toString().equals("河段分布")) {
                viewHolder.riverName.setText((CharSequence) curResult.getAttributes().get("River_Name"));
            } else if (choosedText.getText().toString().equals("小微水体")) {
                viewHolder.riverName.setText((CharSequence) curResult.getAttributes().get("Water_Name"));
            } else if (choosedText.getText().toString().equals("工程分布")) {
                viewHolder.riverName.setText((CharSequence) curResult.getAttributes().get("Project_Name"));
            } else if (choosedText.getText().toString().equals("水质等级")) {
                viewHolder.riverName.setText((CharSequence) curResult.getAttributes().get("Section_Name"));
            }


            return convertView;
        }

        private class ViewHolder {
            TextView riverName;
        }
    }

    /**
     * Checks the GPS provider. If it is off, offers the location settings screen under request
     * code 100; otherwise shows a toast when there is no available active network.
     */
    public void isGpsAviliable() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("GPS尚未开启，去开启GPS?").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 100 is matched in onActivityResult, which restarts
                            // location display on return.
                            startActivityForResult(settingsIntent, 100);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both a missing active network and an unavailable one trigger the warning.
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable()) {
                ToastUtil.show(getActivity(), "当前网络不可用,可能影响定位,请确认");
            }
        }
    }

    /**
     * On return from the settings screen (code 100), whatever its result code, location display is
     * set up or restarted and the map zooms to the current point at resolution 0.00001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (locationDisplayManager == null) {
                    locationDisplayManager = mMapView.getLocationDisplayManager();
                    locationDisplayManager.setShowLocation(true);
                    //位置改变时设置地图centerPoint为设备的当前位置在屏幕的显示。
                    locationDisplayManager.setAutoPanMode(LocationDisplayManager.AutoPanMode.LOCATION);
                    //闪烁的警示圈
                    locationDisplayManager.setShowPings(true);

                    //启动定位服务
                    locationDisplayManager.start();

                    Point point = locationDisplayManager.getPoint();
                    mMapView.zoomToResolution(point, 0.00001);
                } else {
                    // The manager from onCreateView already has its options, so only start and
                    // zoom are repeated.
                    locationDisplayManager.start();

                    Point point = locationDisplayManager.getPoint();
                    mMapView.zoomToResolution(point, 0.00001);
                }
        }
    }
}
