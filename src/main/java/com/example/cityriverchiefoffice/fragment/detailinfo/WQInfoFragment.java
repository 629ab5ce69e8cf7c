/*
 * Shows a dialog with details of one river section. newInstance packs a section id, a map Point
 * and a river id into the arguments, and onCreateView reads them back, inflates and binds the
 * layout, then starts two independent requests. getData fills the section's name, type, division
 * and target quality from getRiverSectionsByID, while getDetailData fills the current quality and
 * four readings from getWaterQualityDetail. The two replies may arrive in either order, since each
 * touches only its own views. Both subscriptions are held in subscriptionList so onDestroyView can
 * cancel them before the bound views are released.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WQInfoFragment extends DialogFragment {
    Unbinder unbinder;
    /**
     * Collects every in-flight request so they can be cancelled together; clear() leaves it
     * usable, so a view created later can add new ones.
     */
    CompositeSubscription subscriptionList = new CompositeSubscription();
    Context context;
    Point point;
    String id;
    /**
     * The empty default is overwritten from the arguments in onCreateView, so it ends up holding
     * whatever newInstance was given, including null.
     */
    String riverId = "";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sectionName)
    TextView mSectionName;
    @BindView(R.id.sectionType)
    TextView mSectionType;
    @BindView(R.id.sectionAdcdName)
    TextView mSectionAdcdName;
    @BindView(R.id.sectionCeZhan)
    TextView mSectionCeZhan;
    @BindView(R.id.sectionExceptWQ)
    TextView mSectionExceptWQ;
    @BindView(R.id.sectionCurWQ)
    TextView mSectionCurWQ;
    @BindView(R.id.goTo)
    Button mGoTo;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.buttonLL)
    LinearLayout mButtonLL;

    @BindView(R.id.COMN)
    TextView mCOMN;
    @BindView(R.id.NH3N)
    TextView mNH3N;
    @BindView(R.id.TP)
    TextView mTP;
    @BindView(R.id.PH)
    TextView mPH;

    /**
     * Values travel through the arguments Bundle rather than a constructor so they survive the
     * framework recreating the fragment; the keys written here must match the ones read in
     * onCreateView.
     */
    public static WQInfoFragment newInstance(String id, Point point, String riverID) {
        WQInfoFragment fragment = new WQInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        bundle.putSerializable("point", point);
        bundle.putSerializable("riverID", riverID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read in onCreateView, so every new view rereads the arguments; point must not be null
        // because its coordinates are logged just below.
        point = (Point) getArguments().get("point");
        id = (String) getArguments().get("id");
        riverId = (String) getArguments().get("riverID");
        Log.e("id", id);
        Log.e("point", point.getX() + "," + point.getY());

        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The content view is passed only so the layout root's parameters are resolved;
        // attachToRoot is false because the DialogFragment installs the returned view as the
        // dialog content itself.
        View view = inflater.inflate(R.layout.frag_wq_detail_info, (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder = ButterKnife.bind(this, view);

        // Stretches the dialog across the full screen width while its height follows the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        this.setCancelable(true);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both requests start at once and share nothing beyond id and riverId, so neither waits
        // for the other.
        getData();
        getDetailData();
        return view;
    }

    /**
     * The request is a list of json parts converted by RetrofitUtil: userID is always sent with an
     * empty body and Section_ID carries the section id.
     */
    public void getData() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> m1 = new HashMap<>();
        m1.put("FileType", "json");
        m1.put("FileName", "userID");
        m1.put("FileBody", "");

        Map<String, Object> m2 = new HashMap<>();
        m2.put("FileType", "json");
        m2.put("FileName", "Section_ID");
        m2.put("FileBody", id);

        list.add(m1);
        list.add(m2);

        List<MultipartBody.Part> files = RetrofitUtil.filesToMultipartBodyParts(list);

        // Work runs on the io scheduler and results arrive on the main thread, which the callbacks
        // need because they update views and show toasts.
        subscriptionList.add(RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverSectionsByID(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), "获取信息失败");
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A reply with success false only shows an error toast and leaves the
                        // fields as laid out; a successful reply with no message object sets every
                        // field to the placeholder.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject conArr = jsonObject.getJSONObject("message");
                            if (conArr != null) {
                                // Each field falls back to the placeholder when its key is absent
                                // or null; mSectionCeZhan is always given a fixed text regardless
                                // of the reply.
                                mSectionName.setText(conArr.getString("Section_Name") == null ? "无" : conArr.getString("Section_Name"));
                                mSectionType.setText(conArr.getString("Section_Type_Name") == null ? "无" : conArr.getString("Section_Type_Name"));
                                mSectionAdcdName.setText(conArr.getString("Admin_Div_Name") == null ? "无" : conArr.getString("Admin_Div_Name"));
                                mSectionCeZhan.setText("暂无");
                                mSectionExceptWQ.setText(conArr.getString("Target_Water_Quality_Name") == null ? "无" : conArr.getString("Target_Water_Quality_Name"));
                            } else {
                                mSectionName.setText("无");
                                mSectionType.setText("无");
                                mSectionAdcdName.setText("无");
                                mSectionCeZhan.setText("无");
                                mSectionExceptWQ.setText("无");
                            }

                        } else {
                            ToastUtil.show(getContext(), "获取信息有误");
                        }

                    }
                }));

    }

    /**
     * Unlike getData, the section id is sent under the key sectionID and the river id is added as
     * a third part.
     */
    public void getDetailData() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> m1 = new HashMap<>();
        m1.put("FileType", "json");
        m1.put("FileName", "userID");
        m1.put("FileBody", "");

        Map<String, Object> m2 = new HashMap<>();
        m2.put("FileType", "json");
        m2.put("FileName", "sectionID");
        m2.put("FileBody", id);

        Map<String, Object> m3 = new HashMap<>();
        m3.put("FileType", "json");
        m3.put("FileName", "riverID");
        m3.put("FileBody", riverId);

        list.add(m1);
        list.add(m2);
        list.add(m3);

        List<MultipartBody.Part> files = RetrofitUtil.filesToMultipartBodyParts(list);

        subscriptionList.add(RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWaterQualityDetail(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), "获取信息失败");
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArr = jsonObject.getJSONArray("message");
                            // Only the last (latest) element is shown. An empty or missing array
                            // blanks every reading to "无" and shows no success toast.
                            if (jsonArr != null && jsonArr.size() > 0) {
                                ToastUtil.show(getContext(), "查询成功");
                                JSONObject conArr = jsonArr.getJSONObject(jsonArr.size() - 1);
                                mSectionCurWQ.setText(conArr.getString("Water_Quality") == null ? "无" : conArr.getString("Water_Quality"));
                                // Readings get their unit only when present, e.g. a CODMn of 3.2
                                // shows as "3.2mg/L"; PH is joined with an empty string, so 7.1
                                // shows as "7.1" with no unit.
                                mCOMN.setText(conArr.get("CODMn") == null ? "无" : conArr.get("CODMn") + "mg/L");
                                mNH3N.setText(conArr.get("NH3N") == null ? "无" : conArr.get("NH3N") + "mg/L");
                                mTP.setText(conArr.get("TP") == null ? "无" : conArr.get("TP") + "mg/L");
                                mPH.setText(conArr.get("PH") == null ? "无" : conArr.get("PH") + "");
                            } else {
                                mSectionCurWQ.setText("无");
                                mCOMN.setText("无");
                                mNH3N.setText("无");
                                mTP.setText("无");
                                mPH.setText("无");
                            }
                        } else {
                            ToastUtil.show(getContext(), "获取信息有误");
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cleared before unbinding so that a late reply cannot reach views whose
        // fields unbind has already set to null.
        subscriptionList.clear();
        unbinder.unbind();
    }
}
