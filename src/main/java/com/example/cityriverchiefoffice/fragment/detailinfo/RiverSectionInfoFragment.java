/*
 * Shows one river section's details in a full-width dialog. It reads a section id and a map point
 * from its arguments and binds the layout's views. It then posts a multipart request for that id
 * and fills the text views from the JSON reply on the main thread. The reply also supplies the
 * river name that the go-to button passes, with the id, to the detail activity. A separate bottom
 * dialog lists three map apps with their install state and opens the chosen one at the stored
 * point, or opens its store page. The pending request is unsubscribed before the view bindings are
 * released.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RiverSectionInfoFragment extends DialogFragment {
    /**
     * Section id from the arguments; it is sent as River_ID in the request and passed on as
     * riverId by the go-to button.
     */
    String id;
    /**
     * Map point from the arguments; each map link below uses its Y as latitude and its X as
     * longitude.
     */
    Point point;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.riverName)
    TextView mRiverName;
    @BindView(R.id.riverLevel)
    TextView mRiverLevel;
    @BindView(R.id.riverAdcdName)
    TextView mRiverAdcdName;
    @BindView(R.id.riverChiefName)
    TextView mRiverChiefName;
    @BindView(R.id.riverStart)
    TextView mRiverStart;
    @BindView(R.id.riverEnd)
    TextView mRiverEnd;
    @BindView(R.id.riverLength)
    TextView mRiverLength;
    @BindView(R.id.riverContactDepart)
    TextView mRiverContactDepart;
    @BindView(R.id.goTo)
    Button mGoTo;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.buttonLL)
    LinearLayout mButtonLL;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;
    /**
     * Holds the in-flight request so onDestroyView can unsubscribe it before the views are
     * unbound.
     */
    Subscription subscription;

    /**
     * Puts the id and point into the argument bundle under the same keys that onCreateView reads
     * back; the point is stored as Serializable.
     */
    public static RiverSectionInfoFragment newInstance(String id, Point point) {
        RiverSectionInfoFragment fragment = new RiverSectionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("point", point);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null until a successful reply fills it, so pressing go-to before the reply arrives sends a
     * null river name.
     */
    String riverName;

    /**
     * Returns true only if packageName exactly matches an installed package; it copies every
     * installed package name into a list and checks membership, so its cost grows with the number
     * of installed apps. The map methods use it to choose between opening an app and opening its
     * store page.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (packageInfos != null) {// 从packageInfos中将包名字逐一取出，压入packageNames中
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must come from newInstance; a missing bundle or point throws here or in the
        // log line below.
        id = (String) getArguments().get("id");
        point = (Point) getArguments().get("point");
        Log.e("id", id);
        Log.e("point", point.getX() + "," + point.getY());
        // A window feature must be requested before the dialog's content is set, so this comes
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Inflated against the window's content frame with attach false, so layout params resolve
        // while the fragment still attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.frag_river_section_detail_info, ((ViewGroup) window.findViewById(android.R.id.content)), false);
        unbinder = ButterKnife.bind(this, rootView);
        // The dialog spans the full screen width and its height follows the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(true);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the section id, the name from the last reply and a
                // fixed water type code.
                Intent intent = new Intent(getContext(), RiverDetailInfoActivity.class);
                intent.putExtra("riverId", id);
                intent.putExtra("riverName", riverName);
                intent.putExtra("waterTypeCode", "0333499C-87F3-4000-A95D-FE6425FF78E3");
                startActivity(intent);
            }
        });
        // Called only after binding, because the callbacks write into the bound views.
        getData();
        return rootView;
    }

    /**
     * Shows a loading dialog and sends two json parts: userID with an empty body, then River_ID
     * with this section's id. The request runs on the io scheduler and the callbacks run on the
     * main thread, where each callback first dismisses the loading dialog.
     */
    public void getData() {
        RXFragUtil.showDialog(getActivity().getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", "");
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "River_ID");
        map2.put("FileBody", id);
        mapList.add(map1);
        mapList.add(map2);
        // RetrofitUtil turns each map into one multipart part, keeping the list order.
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Retrofit retrofit = RetrofitUtil.getRetrofit();
        ServiceAPI service = retrofit.create(ServiceAPI.class);
        Observable<JSONObject> observable = service.getRiverByID(parts);
        subscription = observable.subscribeOn(Schedulers.io())  // 在io上发送请求
                .observeOn(AndroidSchedulers.mainThread())// 观察监听在主线程
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) { // 异常回调
                        // The loading dialog is dismissed here too, because onNext does not run
                        // when the request fails and onCompleted does nothing.
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        ToastUtil.show(getContext(), "获取信息失败");
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        // If success is false, the fields keep their layout text and only an error
                        // toast shows. If success is true with a null message, every field shows
                        // the placeholder 无.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject message = jsonObject.getJSONObject("message");
                            if (message == null) {
                                ToastUtil.show(getContext(), "查无此河段信息");
                                mRiverName.setText("无");
                                mRiverLevel.setText("无");
                                mRiverAdcdName.setText("无");
                                mRiverChiefName.setText("无");
                                mRiverStart.setText("无");
                                mRiverEnd.setText("无");
                                mRiverLength.setText("无");
                                mRiverContactDepart.setText("无");
                            } else {
                                ToastUtil.show(getContext(), "查询成功");
                                // Each text field falls back to 无 when its key is missing or null.
                                mRiverName.setText(message.getString("River_Name") == null ? "无" : message.getString("River_Name"));
                                // Kept for the go-to button, with the same fallback as the
                                // displayed name.
                                riverName = message.getString("River_Name") == null ? "无" : message.getString("River_Name");
                                mRiverLevel.setText(message.getString("River_Type_Name") == null ? "无" : message.getString("River_Type_Name"));
                                mRiverAdcdName.setText(message.getString("Admin_Div_Name") == null ? "无" : message.getString("Admin_Div_Name"));
                                // Chief names are joined with ';' and no trailing separator:
                                // chiefs A and B give "A;B", and a single chief gives "A". An
                                // empty or absent list shows 无.
                                JSONArray chiefs = message.getJSONArray("ListRiverPerson");
                                if (chiefs == null || chiefs.size() == 0) {
                                    mRiverChiefName.setText("无");
                                } else {
                                    String chiefs_string = "";
                                    for (int i = 0; i < chiefs.size(); i++) {
                                        JSONObject chief = chiefs.getJSONObject(i);
                                        if (i == chiefs.size() - 1) {
                                            chiefs_string += chief.getString("True_Name");
                                        } else {
                                            chiefs_string += (chief.getString("True_Name") + ";");
                                        }
                                    }
                                    mRiverChiefName.setText(chiefs_string);
                                }
                                mRiverStart.setText(message.getString("Start_Point") == null ? "无" : message.getString("Start_Point"));
                                mRiverEnd.setText(message.getString("End_Point") == null ? "无" : message.getString("End_Point"));
                                // The unit suffix is added only when a length is present, so 12.5
                                // becomes 12.5公里 and a null length shows 无 alone.
                                mRiverLength.setText(message.getString("Length") == null ? "无" : message.getString("Length") + "公里");
                                mRiverContactDepart.setText(message.getString("Contact_Unit") == null ? "无" : message.getString("Contact_Unit"));
                            }
                        } else {
                            ToastUtil.show(getContext(), "获取信息有误");
                        }
                    }
                });
    }

    /**
     * When the app is installed, opens its geocoder link at the stored point as
     * latitude,longitude. Otherwise it shows a toast and opens the app's store page.
     */
    public void openBaiduMap() {
        if (isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/geocoder?location=" + point.getY() + "," + point.getX()));
            getActivity().startActivity(intent); //启动调用
        } else {//未安装
            Toast.makeText(getActivity(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        }

    }

    //打开高德地图导航功能
    private void openGaoDeMap() {
        // Same install check and store fallback as openBaiduMap, but the link passes latitude and
        // longitude as separate lat and lon parameters.
        if (isAvilible(getActivity(), "com.autonavi.minimap")) {
            //需要根据经纬度进行定制
            Intent intent = new Intent();
            intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=河长制&poiname=&lat=" + point.getY() + "&lon=" + point.getX() + "&dev=0"));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Uses a geo URI with latitude first; for example, Y 30.5 and X 114.3 give geo:30.5,114.3.
     */
    public void openGoogleMap() {
        if (isAvilible(getActivity(), "com.google.android.apps.maps")) {
            Uri mUri = Uri.parse("geo:" + point.getY() + "," + point.getX());
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(mIntent);
        } else {
            Toast.makeText(getActivity(), "您尚未安装谷歌地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 选择地图弹出框
     */
    public void chooseMap() {
        // Builds a dialog listing three map apps with their install state, plus a cancel row. The
        // array order must match the positions handled in the click switch below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_choose_map, null);
        ListView mapListView = (ListView) view.findViewById(R.id.mapListView);
        // Four rows: indices 0 to 2 are map apps and 3 is cancel.
        String[] mapArr = new String[4];
        if (isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
            mapArr[0] = "百度地图(推荐,已安装)";
        } else {
            mapArr[0] = "百度地图(未安装)";
        }
        if (isAvilible(getActivity(), "com.autonavi.minimap")) {//传入指定应用包名
            mapArr[1] = "高德地图(推荐,已安装)";
        } else {
            mapArr[1] = "高德地图(未安装)";
        }
        if (isAvilible(getActivity(), "com.google.android.apps.maps")) {//传入指定应用包名
            mapArr[2] = "谷歌地图(推荐,已安装)";
        } else {
            mapArr[2] = "谷歌地图(未安装)";
        }
        mapArr[3] = "取消";
        final ArrayAdapter<String> mapListViewAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, mapArr);
        mapListView.setAdapter(mapListViewAdapter);
        // The window is full width, anchored to the bottom, uses the BottomToTop animation and has
        // no decor padding, so the list sits flush with the screen edges.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
        Window window = dialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomToTop);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setTitle("请选择第三方的地图应用");
        dialog.setCancelable(true);
        dialog.setContentView(view);
        mapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row dismisses the dialog first; positions 0 to 2 then call the matching
                // open method, and the cancel row only dismisses. A row marked not installed still
                // calls its open method, which then opens the store page.
                switch (position) {
                    case 0:
                        dialog.dismiss();
                        openBaiduMap();
                        break;
                    case 1:
                        dialog.dismiss();
                        openGaoDeMap();
                        break;
                    case 2:
                        dialog.dismiss();
                        openGoogleMap();
                        break;
                    default:
                        dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before unbinding stops a late reply from writing into view fields that
        // unbind sets to null.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
        unbinder.unbind();
    }
}
