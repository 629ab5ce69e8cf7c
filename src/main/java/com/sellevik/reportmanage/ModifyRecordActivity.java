/*
 * Lets the user edit an existing river-object report. It loads the record from the server by
 * object ID and fills a map, text fields and a photo strip, then lets the user pan the map, edit
 * the text and add or remove photos before sending it again. Submission runs in two steps:
 * uploadImage sends any new local photos and collects their server IDs, then editRiverObjects
 * posts every field with those IDs joined by commas. fileList and uploadedFileIds are shared by
 * loading, picking, deleting and submitting, and server photos are told apart from local ones by
 * the uriPrefix at the start of their path. With no network, or when either request errors,
 * saveDataToDB stores the record in the local database and closes the screen.
 */
package com.sellevik.reportmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
 * Implements the ShowPicture delete callback, so removing a thumbnail from the strip also removes
 * it from the lists that submission reads; onCreate registers this instance with the shared
 * ShowPicture instance.
 */
public class ModifyRecordActivity extends AppCompatActivity implements ShowPicture.OnDeletePicCallBack{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.messageTextView)
    TextView mMessageTextView;
    @BindView(R.id.satelliteIv)
    ImageView mSatelliteIv;
    @BindView(R.id.satelliteMap)
    LinearLayout mSatelliteMap;
    @BindView(R.id.streetIv)
    ImageView mStreetIv;
    @BindView(R.id.streetMap)
    LinearLayout mStreetMap;
    @BindView(R.id.ll_camera)
    LinearLayout mLlCamera;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.redCross)
    ImageView mRedCross;
    @BindView(R.id.longitudeText)
    TextView mLongitudeText;
    @BindView(R.id.latitudeText)
    TextView mLatitudeText;
    @BindView(R.id.locationInfoText)
    TextView mLocationInfoText;
    @BindView(R.id.reportName)
    EditText mReportName;
    @BindView(R.id.sep_view)
    View mSepView;
    @BindView(R.id.descriptionEdit)
    EditText mDescriptionEdit;
    @BindView(R.id.ac_pic_rl)
    LinearLayout mAcPicRl;
    @BindView(R.id.horScrollView)
    HorizontalScrollView mHorScrollView;
    @BindView(R.id.addPhoto)
    LinearLayout mAddPhoto;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.reporterName)
    TextView mReporterName;
    @BindView(R.id.reportTime)
    TextView mReportTime;
    @BindView(R.id.personLL)
    LinearLayout mPersonLL;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.statuLL)
    LinearLayout mStatuLL;
    @BindView(R.id.timeLL)
    LinearLayout mTimeLL;
    @BindView(R.id.commit)
    Button mCommit;
    /**
     * Path of the photo the camera writes to. showChoosPic sets it when the camera option is
     * chosen, and onActivityResult reads it back once the capture returns.
     */
    String picFile = "";

    /**
     * Tianditu tile layers: t_vec with t_cva form the street map and t_img with t_cia form the
     * satellite map; onViewClicked swaps one pair for the other.
     */
    private TianDiTuTiledMapServiceLayer t_img;
    private TianDiTuTiledMapServiceLayer t_cia;
    private TianDiTuTiledMapServiceLayer t_vec;
    private TianDiTuTiledMapServiceLayer t_cva;
    private String type;
    /**
     * Sent as Object_Type in the edit request and stored as Object_Type when the record is saved
     * offline.
     */
    private String code;
    private String riverID;//河道id
    private String objectID;//河道对象id
    private Point point;
    /**
     * Holds every photo in the strip in display order: server photos as uriPrefix plus relative
     * URL, local photos as file paths. Its size caps the strip at three photos.
     */
    List<String> fileList = new ArrayList<>();//选择的图片
    /**
     * Server file IDs sent as File_IDs. Loading appends one per server photo, in the order it
     * appends them to fileList, and a successful upload appends each new GuidName.
     */
    List<String> uploadedFileIds = new ArrayList<>();//已上传的文件id
    /**
     * Prefix read from stored app settings and put before each server photo's relative URL, so
     * path.contains(uriPrefix) marks a photo that is already on the server.
     */
    private String uriPrefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing it, so the map layout keeps its size when
        // the keyboard opens for the edit boxes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_modify_record);
        ButterKnife.bind(this);
        mTitle.setText("修改上报记录");
        uriPrefix = (String) WYObject.getObject(this, AppConfig.FileUrlPrefix);
        // The intent extras identify the record; objectID is sent in both the load request and the
        // edit request.
        objectID = getIntent().getStringExtra("objectID");
        riverID = getIntent().getStringExtra("riverID");
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        // Registered before any picture is shown, so every deletion in the strip reaches onDelete.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
        t_img = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.IMG_C);
        t_cia = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CIA_C);
        t_vec = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.VEC_C);
        t_cva = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CVA_C);
        // Street layers start on the map, so the street button starts disabled and highlighted and
        // the satellite button enabled, the same state the streetMap click branch sets.
        mMapView.addLayer(t_vec);
        mMapView.addLayer(t_cva);
        mSatelliteMap.setEnabled(true);
        mStreetMap.setEnabled(false);
        mSatelliteMap.setBackgroundColor(Color.parseColor("#757575"));
        mStreetMap.setBackgroundColor(Color.parseColor("#6889ff"));


        // Only the pointer-up after a pan changes state; the three other callbacks just log the
        // values.
        mMapView.setOnPanListener(new OnPanListener() {
            @Override
            public void prePointerMove(float v, float v1, float v2, float v3) {
                Log.e("prePointerMove", v + "-" + v1 + "-" + v2 + "-" + v3);
            }

            @Override
            public void postPointerMove(float v, float v1, float v2, float v3) {
                Log.e("postPointerMove", v + "-" + v1 + "-" + v2 + "-" + v3);
            }

            @Override
            public void prePointerUp(float v, float v1, float v2, float v3) {
                Log.e("prePointerUp", v + "-" + v1 + "-" + v2 + "-" + v3);
            }

            @Override
            public void postPointerUp(float v, float v1, float v2, float v3) {
                Log.e("postPointerUp", v + "-" + v1 + "-" + v2 + "-" + v3);
                // After each pan the map centre becomes the report's coordinates. They are shown
                // in the two text fields that editRiverObjects later submits and reverse-geocoded
                // into the location text. This local point hides the field of the same name.
                Point point = mMapView.getCenter();
                mLongitudeText.setText(point.getX() + "");
                mLatitudeText.setText(point.getY() + "");
                getAdress(point.getX(), point.getY());
            }
        });

        // Starts the load; the fields and the photo strip stay empty until its response arrives.
        getRiverObjectsByID();

    }

    @OnClick({R.id.finish, R.id.satelliteMap, R.id.streetMap, R.id.addPhoto, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.satelliteMap:
                // The street pair is removed before the satellite pair is added, so only one base
                // map and its labels are on the map. The disabled button marks the map already
                // shown, so its layers can't be added twice.
                mMapView.removeLayer(t_vec);
                mMapView.removeLayer(t_cva);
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
            case R.id.addPhoto:
                // Server photos count toward the limit because fileList holds them too; at three
                // photos only a toast is shown.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.commit:
                // Commit always goes through uploadImage, which calls editRiverObjects itself once
                // the photos are handled.
                uploadImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch reads picFile, set when the camera option was chosen in showChoosPic. The
        // photo is compressed, shown and added only if the file was actually written.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            //显示照片
            File file = new File(picFile);
            if (file.exists()) {// 判断文件是否存在
                CompressorUtil.compressImg(this, file);
                ShowPicture.getInstance().showPic(this, mAcPicRl, picFile);
                fileList.add(picFile);
            }

        }
        // Every result is also passed to the picker utility. In onPickSuccess a path already in
        // fileList is skipped, so a photo picked again is not shown or counted twice.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String str : photos) {
                    if (fileList.contains(str)) {
                        continue;
                    }
                    File file = new File(str);
                    // Unlike the camera branch, a picked path is shown and added even when the
                    // file is missing; only compression depends on the file existing.
                    if (file.exists()) {// 判断文件是否存在
                        CompressorUtil.compressImg(ModifyRecordActivity.this, file);
                    }
                    ShowPicture.getInstance().showPic(ModifyRecordActivity.this, mAcPicRl, str);
                    fileList.add(str);
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> arrayList) {

            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(ModifyRecordActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {

            }
        });
    }

    @Override
    public void onDelete(String path) {
        // A server photo's position in fileList is used as its position in uploadedFileIds, which
        // relies on getRiverObjectsByID adding server entries to both lists in pairs. For example,
        // with server photos A and B, deleting B removes index 1 from both lists. A local photo
        // has no ID, so only fileList changes.
        if (path.contains(uriPrefix)) {
            int index = fileList.indexOf(path);
            uploadedFileIds.remove(index);
            fileList.remove(path);
        } else {
            fileList.remove(path);
        }
    }

    /**
     * 查询某河流信息
     */
    public void getRiverObjectsByID() {
        // The loading dialog is dismissed in both onNext and onError, so it closes whatever the
        // outcome.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // keys and values are parallel arrays. Each pair becomes one json-typed multipart part;
        // for example, FileName userID carries the stored person ID as its body.
        String[] keys = {"userID", "Object_ID"};
        String[] values = new String[]{(String) WYObject.getObject(this, AppConfig.PERSONID),
                objectID};
        List<Map<String, Object>> fileParams = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            Map<String, Object> fileParam = new HashMap<>();
            fileParam.put("FileType", "json");
            fileParam.put("FileName", keys[i]);
            fileParam.put("FileBody", values[i]);
            fileParams.add(fileParam);
        }
        List<MultipartBody.Part> personRequestBody = RetrofitUtil.filesToMultipartBodyParts(fileParams);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverObjectsByID((String) WYObject.getObject(this, AppConfig.TOKEN), personRequestBody).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        ToastUtil.show(ModifyRecordActivity.this, "获取数据失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // If success is false, the server message is shown. Otherwise each section
                        // of message is read on its own, and a missing section is skipped.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject P_ESRI = jsonObject.getJSONObject("message").getJSONObject("Coordinates_ESRI");
                            if (P_ESRI != null) {
                                // A missing x or y shows the placeholder 无. The map is centred and
                                // zoomed only when both values are present, because parsing the
                                // placeholder as a double would throw.
                                String x = P_ESRI.getString("x") == null ? "无" : P_ESRI.getString("x");
                                String y = P_ESRI.getString("y") == null ? "无" : P_ESRI.getString("y");
                                mLongitudeText.setText(x);
                                mLatitudeText.setText(y);
                                if (!x.equals("无") && !y.equals("无")) {
                                    point = new Point(Double.parseDouble(x), Double.parseDouble(y));
                                    mMapView.centerAt(point, true);
                                    mMapView.zoomToResolution(point, 0.000005);
                                }
                            }

                            JSONObject content = jsonObject.getJSONObject("message").getJSONObject("RiverObjects");
                            if (content != null) {
                                // Each missing field gets 无, except the description, which gets an
                                // empty string so the editable text starts blank.
                                mLocationInfoText.setText(content.getString("Location") == null ? "无" : content.getString("Location"));
                                mReportName.setText(content.getString("Object_Name") == null ? "无" : content.getString("Object_Name"));
                                mDescriptionEdit.setText(content.getString("Description") == null ? "" : content.getString("Description"));
                                mReporterName.setText(content.getString("Upload_User_Name") == null ? "无" : content.getString("Upload_User_Name"));
                                mReportTime.setText(content.getString("Upload_Time") == null ? "无" : content.getString("Upload_Time"));
                                String status = content.getString("Check_Status_Name") == null ? "无" : content.getString("Check_Status_Name");
                                String opinion = content.getString("Check_Opinion") == null ? "无审核意见" : content.getString("Check_Opinion");
                                // Status and review opinion share one text view, on two lines.
                                mStatus.setText(status + "\n" + opinion);


                            }


                            JSONArray picArray = jsonObject.getJSONObject("message").getJSONArray("ListFile");
                            if (picArray != null && picArray.size() > 0) {
                                for (int j = 0; j < picArray.size(); j++) {
                                    JSONObject pic = picArray.getJSONObject(j);
                                    // The prefix is put before each server photo so it displays
                                    // from the full URL and so onDelete and uploadImage can
                                    // recognise it. Its File_ID goes to uploadedFileIds in the
                                    // same step, which keeps the two lists aligned.
                                    ShowPicture.getInstance().showPic(ModifyRecordActivity.this, mAcPicRl, uriPrefix + pic.getString("Relative_URL"));
                                    fileList.add(uriPrefix + pic.getString("Relative_URL"));
                                    uploadedFileIds.add(pic.getString("File_ID"));
                                }

                            }
                        } else {
                            ToastUtil.show(ModifyRecordActivity.this, "获取数据失败" + jsonObject.getString("message"));
                        }
                    }
                });
    }


    /**
     * 显示dialog
     */
    public void showChoosPic() {
        // Reuses a generic dialog layout. Its cancel and confirm buttons are hidden because the
        // list rows act as the choices.
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = view.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");

        DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);
        // Bottom-anchored, full-width, wrap-height window with a bottom-to-top animation, so the
        // list slides up as a sheet from the bottom of the screen.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);//设置window动画
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of data: 0 camera, 1 album, 2 cancel. Every branch
                // dismisses the dialog.
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    // The returned path is kept in picFile so onActivityResult can find the
                    // capture.
                    picFile = DispatchTakePic.take(ModifyRecordActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    // The picker may add at most 3 minus the current count; for example, one
                    // server photo leaves room for two. The current list is passed as the
                    // already-selected paths, and the cast holds because fileList is created as an
                    // ArrayList.
                    PhotoPickUtils.startPick(ModifyRecordActivity.this, false, 3 - fileList.size(), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /**
     * 获取经纬度地址
     */
    public void getAdress(double x, double y) {
        // Builds the Tianditu reverse-geocoding request, with x sent as lon and y as lat.
        String gpsPath = "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + x + ",'lat':" + y + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN";
        RetrofitUtil.getRetrofit().
                create(ServiceAPI.class).
                getAdress(gpsPath).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ModifyRecordActivity.this, "获取地址信息出错");
                        Log.e("error", e.toString());
                        mLocationInfoText.setText("");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Only status 0 counts as success. Any other status, or a missing result,
                        // clears the location text so an old address is not submitted with new
                        // coordinates.
                        String state = jsonObject.getString("status");
                        if (state.equals("0")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result != null) {
                                String address = result.getString("formatted_address");
                                mLocationInfoText.setText(address);
                            } else {
                                mLocationInfoText.setText("");
                                ToastUtil.show(ModifyRecordActivity.this, "地址信息为空");
                            }
                        } else {
                            mLocationInfoText.setText("");
                            ToastUtil.show(ModifyRecordActivity.this, "获取地址信息失败" + jsonObject.getString("msg"));
                        }
                    }
                });
    }


    /**
     * Plain text list for the chooser dialog that highlights the last row tapped.
     */
    private class DialogAdapter extends BaseAdapter {
        private Context context;
        private List<String> data;
        /**
         * -1 means no row is highlighted.
         */
        private int slectedPosition = -1;

        public DialogAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        public void setSlectedPosition(int position) {
            slectedPosition = position;
            // notifyDataSetChanged makes the list redraw, so getView puts the highlight on the new
            // row and clears it from the old one.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public String getItem(int i) {
            return data == null ? null : data.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view tag instead of calling
            // findViewById again. The background is set on every call because a recycled row may
            // still carry the highlight of another position.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = view.findViewById(R.id.tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tyep.setText(data.get(i));
            if (i == slectedPosition) {
                view.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }

        private class ViewHolder {
            private TextView tyep;
        }
    }

    /*******************************修改记录信息***************************/
    /**
     * 上传图片
     */
    public void uploadImage() {
        // Offline, nothing is sent: the record goes straight to the local database with its
        // current lists.
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前没有网络连接,数据将保存在本地,网络可用时自动上传");
            saveDataToDB();
        } else {

            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

            List<Map<String, Object>> fileParams = new ArrayList<>();


            // The first part is always userID, so fileParams has size 1 until a photo is added;
            // the size > 1 test below therefore means at least one new photo.
            Map<String, Object> jsonParam = new HashMap<>();
            jsonParam.put("FileType", "json");
            jsonParam.put("FileName", "userID");
            jsonParam.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
            fileParams.add(jsonParam);


            if (fileList.size() != 0) {
                RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
                for (String str : fileList) {
                    File f = new File(str);
                    if (f.exists()) {
                        // Only files that exist on the device and are not under uriPrefix are
                        // uploaded; server photos are already stored, and only their IDs are sent
                        // again. For example, one server URL plus two local paths gives three
                        // parts: userID and two photos.
                        if (!str.contains(uriPrefix)) {
                            Map<String, Object> fileParam = new HashMap<>();
                            fileParam.put("FileType", "photo");
                            fileParam.put("FileName", str);
                            fileParam.put("FileBody", new File(str));
                            fileParams.add(fileParam);

                        }
                    }
                }
            }

            // With no new photos the upload is skipped, and the edit is sent directly with the
            // existing IDs.
            if (fileParams.size() > 1) {
                List<MultipartBody.Part> part = RetrofitUtil.filesToMultipartBodyParts(fileParams);

                RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                        uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), part).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<JSONArray>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                Log.e("error", e.toString());
                                ToastUtil.show(ModifyRecordActivity.this, "图片提交失败,数据将保存在本地。");
                                RXFragUtil.dismissDialog(getSupportFragmentManager());
                                // A failed upload saves everything locally; fileList still holds
                                // the local paths that were not sent.
                                saveDataToDB();
                            }

                            @Override
                            public void onNext(JSONArray jsonArray) {
                                Log.e("照片路径", jsonArray + "");
                                // Each result is matched to a path by file name. For /x/a.jpg the
                                // text after the last slash is a.jpg, which must equal OldName
                                // plus ExtName, for example a plus .jpg.
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject result = jsonArray.getJSONObject(i);
                                        if (result.getBoolean("success")) {
                                            for (String path : fileList) {
                                                Log.e("filePath", path);
                                                String str = path.substring(path.lastIndexOf('/') + 1, path.length());
                                                Log.e("filePath_after", str);

                                                String name = result.getJSONObject("message").getString("OldName") + result.getJSONObject("message").getString("ExtName");
                                                if (name.equals(str)) {
                                                    uploadedFileIds.add(result.getJSONObject("message").getString("GuidName"));
                                                    // An uploaded photo leaves fileList, so a retry or an
                                                    // offline save does not upload it again.
                                                    fileList.remove(path);
                                                    // The loop must stop after the removal: fileList is
                                                    // being iterated, and the next step of the iterator
                                                    // would fail after a change.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // editRiverObjects runs after all results are handled, so
                                    // File_IDs includes the new GuidNames; results whose success
                                    // is false add no ID.
                                    editRiverObjects();
                                } else {
                                    // An empty result array ends the submission with a toast and
                                    // saves nothing locally.
                                    ToastUtil.show(ModifyRecordActivity.this, "提交失败");
                                }
                            }
                        });

            } else {
                editRiverObjects();
            }

        }
    }


    /**
     * 更新记录信息
     */
    public void editRiverObjects() {
        // The network is checked again because it may have dropped during the photo upload.
        if (!NetWorkUtil.hasNetConnection(this)) {
            ToastUtil.show(this, "当前没有网络连接,数据将保存在本地,网络可用时自动上传");
            saveDataToDB();
        } else {
            // keys and values must keep the same length and order, because values[i] is sent under
            // keys[i], eleven pairs in all.
            String[] keys = {"userID", "Object_ID", "Object_Type", "Object_Name", "IsApp", "River_IDs", "Description", "longitude", "latitude", "Location", "File_IDs"};


            // Joins the IDs with commas and no trailing comma: g1, g2 and g3 give g1,g2,g3, and an
            // empty list gives an empty string.
            String fileIds = "";
            for (String str : uploadedFileIds) {
                if (uploadedFileIds.indexOf(str) == uploadedFileIds.size() - 1) {
                    fileIds += str;
                } else {
                    fileIds += str + ",";
                }
            }

            // Text fields are read when the request is sent, so the user's edits and the
            // coordinates set by panning are what gets submitted; IsApp is always 1.
            String[] values = new String[]{(String) WYObject.getObject(this, AppConfig.PERSONID),
                    objectID,
                    code,
                    mReportName.getText().toString(),
                    "1",
                    riverID,
                    mDescriptionEdit.getText().toString(),
                    mLongitudeText.getText().toString(),
                    mLatitudeText.getText().toString(),
                    mLocationInfoText.getText().toString(),
                    fileIds};


            List<Map<String, Object>> fileParams = new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                Map<String, Object> fileParam = new HashMap<>();
                fileParam.put("FileType", "json");
                fileParam.put("FileName", keys[i]);
                fileParam.put("FileBody", values[i]);
                fileParams.add(fileParam);
            }
            Log.e("uploadInfoJson", JSON.toJSONString(fileParams));
            List<MultipartBody.Part> uploadInfoJson = RetrofitUtil.filesToMultipartBodyParts(fileParams);


            RetrofitUtil.getRetrofit().create(ServiceAPI.class).editRiverObjects((String) WYObject.getObject(this, AppConfig.TOKEN), uploadInfoJson)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("error", e.toString());
                            // An error saves the record locally, while a response whose success is
                            // false only shows the message and leaves the screen open for another
                            // try.
                            ToastUtil.show(ModifyRecordActivity.this, "提交失败,数据将保存在本地。");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            saveDataToDB();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.show(ModifyRecordActivity.this, "修改成功");
                                finish();
                            } else {
                                ToastUtil.show(ModifyRecordActivity.this, "提交失败" + jsonObject.getString("message"));
                            }
                        }
                    });
        }
    }

    /*******************************修改记录信息***************************/
    /**
     * 将相关信息保存到数据库
     */
    public void saveDataToDB() {
        // Stores the record as a ReportProblem flagged isModify, keyed by a new random UUID, then
        // closes the screen.
        ReportProblem data = new ReportProblem();
        data.id = UUID.randomUUID();
        data.userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        data.Object_ID = objectID;
        data.Object_Type = code;
        data.Object_Name = mReportName.getText().toString();
        data.IsApp = "1";
        data.River_IDs = riverID;
        data.Description = mDescriptionEdit.getText().toString();
        data.longitude = mLongitudeText.getText().toString();
        data.latitude = mLatitudeText.getText().toString();
        data.Location = mLocationInfoText.getText().toString();
        // Both lists are stored as JSON arrays: the IDs already on the server in File_IDs, and the
        // remaining fileList entries, server URLs included, in File_Paths. A photo uploaded just
        // before a later failure appears only by its ID.
        data.File_IDs = JSON.toJSONString(uploadedFileIds);
        data.File_Paths = JSON.toJSONString(fileList);
        data.isModify = true;
        data.save();
        finish();
    }
}
