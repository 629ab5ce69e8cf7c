/*
 * Collects a problem report. The user picks a location on a tiled map, names and describes the
 * problem, attaches up to three photos and submits. onCreate reads the report code, river id and
 * title from the launching intent and shows the street layers. The first location fix centres the
 * map once, and after each pan the map centre is copied into the coordinate fields and
 * reverse-geocoded by getAdress. Submitting runs uploadImage, which sends the photos first and
 * collects server ids in uploadedFileIds, then addRiverObjects sends the form fields. With no
 * network, or when the photo upload fails, saveDataToDB stores the same fields plus the paths
 * still pending and closes the screen.
 */
package com.sellevik.reportmanage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnPanListener;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceType;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.reportmanage.db.ReportProblem;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the delete callback so that a thumbnail removed through ShowPicture also leaves
 * fileList, the list the upload and the photo limit both read.
 */
public class ReportActivity extends AppCompatActivity implements ShowPicture.OnDeletePicCallBack {
    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.commit)
    Button mCommit;
    @BindView(R.id.reporterName)
    TextView mReporterName;
    @BindView(R.id.reportName)
    EditText mReportName;
    @BindView(R.id.reportTime)
    TextView mReportTime;
    @BindView(R.id.satelliteMap)
    LinearLayout mSatelliteMap;
    @BindView(R.id.streetMap)
    LinearLayout mStreetMap;
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * Started in onCreate and stopped in onDestroy; it is used only to receive fixes, since its
     * own markers are switched off below.
     */
    private LocationDisplayManager locationDisplayManager;

    /**
     * t_img and t_cia form the satellite pair, and t_vec and t_cva form the street pair. Disabling
     * the toggle of the active pair keeps a second click from adding the same layers twice.
     */
    private TianDiTuTiledMapServiceLayer t_img;
    private TianDiTuTiledMapServiceLayer t_cia;
    private TianDiTuTiledMapServiceLayer t_vec;
    private TianDiTuTiledMapServiceLayer t_cva;
    @BindView(R.id.satelliteIv)
    ImageView mSatelliteIv;
    @BindView(R.id.streetIv)
    ImageView mStreetIv;
    @BindView(R.id.longitudeText)
    TextView mLongitudeText;
    @BindView(R.id.latitudeText)
    TextView mLatitudeText;
    @BindView(R.id.locationInfoText)
    TextView mLocationInfoText;
    @BindView(R.id.redCross)
    ImageView mRedCross;
    @BindView(R.id.messageTextView)
    TextView mMessageTextView;
    @BindView(R.id.sep_view)
    View mSepView;
    @BindView(R.id.statuLL)
    LinearLayout mStatuLL;
    @BindView(R.id.timeLL)
    LinearLayout mTimeLL;
    @BindView(R.id.personLL)
    LinearLayout mPersonLL;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.descriptionEdit)
    EditText mDescriptionEdit;
    @BindView(R.id.ll_camera)
    LinearLayout mLlCamera;
    @BindView(R.id.ac_pic_rl)
    LinearLayout mAcPicRl;
    @BindView(R.id.addPhoto)
    LinearLayout mAddPhoto;
    @BindView(R.id.horScrollView)
    HorizontalScrollView mHorScrollView;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;

    private String type;
    /**
     * riverID and code come from the intent and are sent as River_IDs and Object_Type by both the
     * online and the offline path.
     */
    private String riverID;
    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing the window for the soft keyboard keeps the lower fields, such as the
        // description edit, reachable while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        riverID = getIntent().getStringExtra("riverID");
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        // ShowPicture is a singleton, so this registration decides which activity receives later
        // delete callbacks.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
        t_img = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.IMG_C);

        t_cia = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CIA_C);


        t_vec = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.VEC_C);

        t_cva = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CVA_C);
        // Street layers are the default. The toggle states below match: the satellite button is
        // enabled and grey, and the street button is disabled and blue to mark the active map.
        mMapView.addLayer(t_vec);
        mMapView.addLayer(t_cva);
        mSatelliteMap.setEnabled(true);
        mStreetMap.setEnabled(false);
        mSatelliteMap.setBackgroundColor(Color.parseColor("#757575"));
        mStreetMap.setBackgroundColor(Color.parseColor("#6889ff"));

        locationDisplayManager = mMapView.getLocationDisplayManager();
        locationDisplayManager.setShowLocation(false);
        locationDisplayManager.setAccuracyCircleOn(false);
        locationDisplayManager.setShowPings(false);
        locationDisplayManager.start();
        locationDisplayManager.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // isFirstLocation is false until the first fix. That fix zooms to 0.000005 map
                // units per pixel around the position, fills the fields and geocodes once. Every
                // later fix is ignored, so GPS updates never move a point the user has panned to.
                if (!isFirstLocation) {
                    // x is longitude and y is latitude, the order the coordinate fields and
                    // getAdress expect.
                    Point mPoint = new Point(location.getLongitude(), location.getLatitude());
                    mMapView.zoomToResolution(mPoint, 0.000005);
                    mLongitudeText.setText(mPoint.getX() + "");
                    mLatitudeText.setText(mPoint.getY() + "");
                    getAdress(mPoint.getX(), mPoint.getY());
                    isFirstLocation = true;
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });

        // Only postPointerUp changes state; the other callbacks just log the drag coordinates.
        mMapView.setOnPanListener(new OnPanListener() {

            @Override
            public void prePointerMove(float fromX, float fromY, float toX,
                                       float toY) {
                Log.e("prePointerMove", fromX + "-" + fromY + "-" + toX + "-" + toY);

            }

            @Override
            public void postPointerMove(float fromX, float fromY, float toX,
                                        float toY) {
                Log.e("postPointerMove", fromX + "-" + fromY + "-" + toX + "-" + toY);

            }

            @Override
            public void prePointerUp(float fromX, float fromY, float toX, float toY) {
                Log.e("prePointerUp", fromX + "-" + fromY + "-" + toX + "-" + toY);
            }

            @Override
            public void postPointerUp(float fromX, float fromY, float toX, float toY) {
                Log.e("postPointerUp", fromX + "-" + fromY + "-" + toX + "-" + toY);
                // Reads the centre after the finger lifts, so the reported point is whatever lies
                // under the screen centre. Each release sends a new geocode request.
                Point mPoint = mMapView.getCenter();
                mLongitudeText.setText(mPoint.getX() + "");
                mLatitudeText.setText(mPoint.getY() + "");
                getAdress(mPoint.getX(), mPoint.getY());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down, so the listener no longer
        // writes to views of a destroyed screen.
        locationDisplayManager.stop();
        super.onDestroy();
    }

    /**
     * Guard for the one-time centring in the location listener; once set, it stays true for the
     * life of the activity.
     */
    private boolean isFirstLocation;


    @OnClick({R.id.finish, R.id.satelliteMap, R.id.streetMap, R.id.commit, R.id.addPhoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.satelliteMap:
                mMapView.removeLayer(t_vec);
                mMapView.removeLayer(t_cva);
                // The label layer is added after the imagery, so the labels draw above it. The
                // street branch below keeps the same order.
                mMapView.addLayer(t_img);
                mMapView.addLayer(t_cia);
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
                mSatelliteMap.setEnabled(true);
                mStreetMap.setEnabled(false);
                mSatelliteMap.setBackgroundColor(Color.parseColor("#757575"));
                mStreetMap.setBackgroundColor(Color.parseColor("#6889ff"));

                break;
            case R.id.commit:
                uploadImage();
                break;
            case R.id.addPhoto:
                // The limit counts camera and album photos together, e.g. with 3 entries the
                // dialog does not open and a toast is shown instead.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Path returned by DispatchTakePic for the pending camera shot. onActivityResult reads it when
     * the camera returns.
     */
    String picFile = "";

    /**
     * Paths of attached photos that have not been confirmed by the server; entries are removed as
     * uploads match, and whatever remains is saved as File_Paths offline.
     */
    List<String> fileList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result counts only when the request code is 0x0011, the result is OK and the
        // file exists, so a shot that wrote no file adds nothing.
        if (requestCode == 0x0011 && resultCode == RESULT_OK) {
            if (new File(picFile).exists()) {
                File file = new File(picFile);
                CompressorUtil.compressImg(this, file);
                ShowPicture.getInstance().showPic(this, mAcPicRl, picFile);
                fileList.add(picFile);

            }

        }
        // Every result is also passed to PhotoPickUtils, whose handler receives the album
        // selection.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String photo : photos) {
                    // The picker is started with fileList as its preselected list, so returned
                    // paths can repeat ones already attached. With 2 attached and 1 newly chosen,
                    // only the new one gets a thumbnail and entry.
                    if (fileList.contains(photo)) {
                        continue;
                    }
                    File file = new File(photo);
                    if (file.exists()) {

                        CompressorUtil.compressImg(ReportActivity.this, file);
                    }

                    ShowPicture.getInstance().showPic(ReportActivity.this, mAcPicRl, photo);
                    fileList.add(photo);
                }
            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(ReportActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {
            }
        });

    }

    @Override
    public void onDelete(String filePath) {
        // Removes the first matching path; if the path is absent the list is unchanged.
        fileList.remove(filePath);
    }


    /**
     * Adapter for the bottom dialog rows. slectedPosition marks the highlighted row, and -1 means
     * none.
     */
    private class DialogAdapter extends BaseAdapter {
        private Context context;
        private List<String> data;
        private int slectedPosition = -1;

        public DialogAdapter(Context context, List<String> data) {
            this.context = context;

            this.data = data;
        }

        public void setSlectedPosition(int slectedPosition) {
            this.slectedPosition = slectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list rather than failing in the ListView.
            return data == null ? 0 : data.size();
        }

        @Override
        public String getItem(int i) {
            return data == null ? null : data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reuses recycled rows through the ViewHolder stored as the view tag, so inflation
            // happens only for new rows.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = view.findViewById(R.id.tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tyep.setText(data.get(i));
            // Non-selected rows get colour 0 (transparent) so that a recycled row loses an old
            // highlight.
            if (i == slectedPosition) {
                view.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            } else {
                view.setBackgroundColor(0);
            }

            return view;
        }

        private class ViewHolder {
            private TextView tyep;
        }
    }

    /**
     * Bottom-sheet chooser for the photo source. The row index decides the action: 0 camera, 1
     * album, 2 cancel, so the order of the data list below must match.
     */
    public void showChoosPic() {
        @SuppressLint("InflateParams") View view = View.inflate(ReportActivity.this, R.layout.view_dialog_problem_handle, null);
        TextView mTitle = view.findViewById(butterknife.R.id.title);
        TextView mCancel = view.findViewById(R.id.cancel);
        TextView mConfim = view.findViewById(R.id.confirm);
        mTitle.setText("请选择图片获取方式");
        // The rows act on tap, so the dialog's own cancel and confirm buttons are hidden.
        mCancel.setVisibility(View.GONE);
        mConfim.setVisibility(View.GONE);
        ListView lv = view.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        final DialogAdapter adapter = new DialogAdapter(ReportActivity.this, data);
        lv.setAdapter(adapter);
        final Dialog dialog = new Dialog(ReportActivity.this, R.style.dialog_transparent);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.BottomToTop);
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度可设置属性
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSlectedPosition(i);
                if (i == 0) {
                    dialog.dismiss();
                    // The returned path is kept so onActivityResult can find the photo when the
                    // camera finishes.
                    picFile = DispatchTakePic.take(ReportActivity.this, "");
                } else if (i == 1) {
                    dialog.dismiss();
                    // The album maximum is what is left of the three, e.g. with 1 photo attached
                    // up to 2 more can be picked. The cast holds because fileList is created as an
                    // ArrayList.
                    PhotoPickUtils.startPick(ReportActivity.this, false, (3 - fileList.size()), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Reverse-geocodes a point through the Tianditu geocoder. On success mLocationInfoText gets
     * the formatted address, otherwise it is cleared, and that text is later sent as Location.
     */
    public void getAdress(double longitude, double latitude) {
        // Single-quoted JSON carried in the query, e.g. lon 120.5 and lat 29.1 give
        // {'lon':120.5,'lat':29.1,'ver':1}.
        String postStr = "{'lon':" + longitude + ",'lat':" + latitude + ",'ver':1}";
        String url = "http://api.tianditu.gov.cn/geocoder?postStr=" + postStr + "&type=geocode&tk=YOUR_TIANDITU_KEY";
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
                        // Dismisses any loading dialog, clears the address and shows a toast, so a
                        // failed lookup leaves an empty Location rather than a stale one.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ReportActivity.this, "获取地址信息出错");
                        Log.e("error", e.toString());
                        mLocationInfoText.setText("");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // A status of "0" is handled as success. Any other status clears the
                        // address and shows the service's msg.
                        if (jsonObject.getString("status").equals("0")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            // A successful status without a result object also clears the field,
                            // with a separate toast.
                            if (result != null) {
                                String adress = result.getString("formatted_address");
                                mLocationInfoText.setText(adress);
                                return;
                            } else {
                                mLocationInfoText.setText("");

                                ToastUtil.show(ReportActivity.this, "地址信息为空");
                            }

                        } else {
                            mLocationInfoText.setText("");
                            ToastUtil.show(ReportActivity.this, "获取地址信息失败" + jsonObject.getString("msg"));
                        }

                    }
                });
    }

    /**
     * Entry point of submission. Offline, it goes straight to local storage; online, it shows a
     * loading dialog, uploads photos, then chains to addRiverObjects.
     */
    public void uploadImage() {
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前没有网络连接,数据将保存在本地,网络可用时自动上传");
            saveDataToDB();
        } else {
            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
            List<Map<String, Object>> list = new ArrayList<>();
            // The first part always carries the userID, so list.size() greater than 1 below means
            // at least one photo file still exists on disk.
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", "userID");
            map.put("FileBody", WYObject.getObject(ReportActivity.this, AppConfig.PERSONID));
            list.add(map);
            if (fileList.size() != 0) {
                RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

                for (String file : fileList) {
                    // Paths whose file has vanished are skipped without a message.
                    if (new File(file).exists()) {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("FileType", "photo");
                        map1.put("FileName", file);
                        map1.put("FileBody", new File(file));
                        list.add(map1);
                    }
                }
            }
            // E.g. two attached photos, one deleted from disk: list has 2 entries and one photo is
            // uploaded. With none left, only the form is sent.
            if (list.size() > 1) {
                List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
                RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                        .uploadMultiFile((String) WYObject.getObject(ReportActivity.this, AppConfig.TOKEN), parts)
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
                                ToastUtil.show(ReportActivity.this, "图片提交失败,数据将保存在本地。");
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                // On upload failure the form is stored locally with every path
                                // still in fileList and the ids gathered so far.
                                saveDataToDB();
                            }

                            @Override
                            public void onNext(JSONArray jsonObject) {
                                Log.e("照片路径", jsonObject + "");
                                // Each successful item is matched to a local file by comparing
                                // OldName plus ExtName with the file name after the last slash,
                                // e.g. /sdcard/p/IMG_1.jpg gives IMG_1.jpg.
                                if (jsonObject != null && jsonObject.size() > 0) {
                                    for (int i = 0; i < jsonObject.size(); i++) {
                                        JSONObject object = jsonObject.getJSONObject(i);
                                        if (object.getBoolean("success")) {
                                            for (String file : fileList) {
                                                Log.e("filePath", file);
                                                String string = file.substring(file.lastIndexOf('/') + 1, file.length());
                                                Log.e("filePath_after", string);

                                                if ((object.getJSONObject("message").getString("OldName")+object.getJSONObject("message").getString("ExtName")).equals(string)){
                                                    // The matched file's GuidName becomes a File_ID, and
                                                    // its path leaves fileList so it is no longer
                                                    // pending. The break is needed because continuing
                                                    // the for-each after remove would throw
                                                    // ConcurrentModificationException.
                                                    uploadedFileIds.add(object.getJSONObject("message").getString("GuidName"));
                                                    fileList.remove(file);
                                                    break;
                                                }

                                            }
                                        }
                                    }
                                    // Runs even when some items were unsuccessful; those files
                                    // stay in fileList and are left out of File_IDs.
                                    addRiverObjects();
                                } else {
                                    RXFragUtil.dismissDialog(getSupportFragmentManager());
                                    ToastUtil.show(ReportActivity.this, "提交失败");
                                    RXFragUtil.dismissDialog(getSupportFragmentManager());
                                    saveDataToDB();
                                }

                            }
                        });
            } else {
                addRiverObjects();
            }
        }


    }

    /**
     * GuidNames of uploaded photos: filled by uploadImage and read by addRiverObjects and
     * saveDataToDB.
     */
    List<String> uploadedFileIds = new ArrayList<>();

    /**
     * Sends the report form as json multipart parts with the stored token. It rechecks the network
     * because it is also reached asynchronously after the photo upload.
     */
    public void addRiverObjects() {
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前没有网络连接,数据将保存在本地,网络可用时自动上传");
            saveDataToDB();
        } else {
            // configFiles and vals are parallel arrays: index i pairs a field name with its value,
            // so both must keep the same length and order.
            String[] configFiles = {"userID",
                    "Object_Type",
                    "Object_Name",
                    "IsApp",
                    "River_IDs",
                    "Description",
                    "longitude",
                    "latitude",
                    "Location",
                    "File_IDs"};
            // Joins the ids with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c". The
            // last element is detected by its indexOf position.
            String fileids = "";
            for (String string : uploadedFileIds) {
                if (uploadedFileIds.indexOf(string) == uploadedFileIds.size() - 1) {
                    fileids = fileids + string;
                } else {
                    fileids = fileids + string + ",";

                }

            }
            // Values are read from the screen at send time, so the coordinates and address are
            // exactly the strings shown, including an empty address after a failed lookup.
            String[] vals = {(String) WYObject.getObject(ReportActivity.this, AppConfig.PERSONID),
                    code,
                    mReportName.getText().toString(),
                    "1",
                    riverID,
                    mDescriptionEdit.getText().toString(),
                    mLongitudeText.getText().toString(),
                    mLatitudeText.getText().toString(),
                    mLocationInfoText.getText().toString(),
                    fileids
            };
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < configFiles.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("FileType", "json");
                map.put("FileName", configFiles[i]);
                map.put("FileBody", vals[i]);
                list.add(map);
            }
            Log.e("uploadInfoJson", JSON.toJSONString(list));

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .addRiverObjects((String) WYObject.getObject(ReportActivity.this, AppConfig.TOKEN), parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("error", e.toString());
                            ToastUtil.show(ReportActivity.this, "提交失败,数据将保存在本地.");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            saveDataToDB();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            // Only a success flag closes the screen. A rejected report keeps the
                            // form open with the server message and is not stored locally.
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.show(ReportActivity.this, "上报成功");
                                finish();
                            } else {
                                ToastUtil.show(ReportActivity.this, "提交失败" + jsonObject.getString("message"));
                            }
                        }
                    });
        }


    }

    /**
     * Stores the report through ReportProblem.save() under a random UUID and then closes the
     * screen. File_IDs holds the uploaded ids and File_Paths the still-pending paths, each as a
     * JSON array, e.g. ["/sdcard/p/IMG_2.jpg"].
     */
    public void saveDataToDB() {
        ReportProblem reportProblem = new ReportProblem();
        reportProblem.id = UUID.randomUUID();
        reportProblem.userID = (String) WYObject.getObject(ReportActivity.this, AppConfig.PERSONID);
        reportProblem.Object_Type = code;
        reportProblem.Object_Name = mReportName.getText().toString();
        reportProblem.IsApp = "1";
        reportProblem.River_IDs = riverID;
        reportProblem.Description = mDescriptionEdit.getText().toString();
        reportProblem.longitude = mLongitudeText.getText().toString();
        reportProblem.latitude = mLatitudeText.getText().toString();
        reportProblem.Location = mLocationInfoText.getText().toString();
        reportProblem.File_IDs = JSON.toJSONString(uploadedFileIds);
        reportProblem.File_Paths = JSON.toJSONString(fileList);
        // New records start with isModify set to false.
        reportProblem.isModify = false;
        reportProblem.save();
        finish();
    }
}
