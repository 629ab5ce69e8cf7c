/*
 * Shows a dialog with the details of one item, fetched from the server by an id string rather than
 * passed in. newInstance stores the id and a map Point in the arguments. onCreateView reads them
 * back, sizes the dialog window, binds the views, wires the buttons and then calls getData.
 * getData shows a loading dialog, posts the id as multipart parts and fills the text views on the
 * main thread from the JSON reply. The request's Subscription is kept in a field so onDestroyView
 * can cancel it before the views are unbound.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MicroWaterInfoFragment extends DialogFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.waterName)
    TextView mWaterName;
    @BindView(R.id.waterType)
    TextView mWaterType;
    @BindView(R.id.waterReason)
    TextView mWaterReason;
    @BindView(R.id.waterAdcdName)
    TextView mWaterAdcdName;
    @BindView(R.id.waterPerson)
    TextView mWaterPerson;
    @BindView(R.id.waterPersonDuty)
    TextView mWaterPersonDuty;
    @BindView(R.id.waterMeasure)
    TextView mWaterMeasure;
    @BindView(R.id.goTo)
    Button mGoTo;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.buttonLL)
    LinearLayout mButtonLL;

    Unbinder unbinder;
    /**
     * Holds the request started by getData. It stays null until getData runs, which is why
     * onDestroyView checks it before unsubscribing.
     */
    Subscription subscription;
    /**
     * Both id and point are copied from the arguments in onCreateView; point is only logged here.
     */
    String id;
    Point point;

    public MicroWaterInfoFragment() {
    }

    /**
     * Keeps id and point in the argument Bundle rather than in fields, so they survive when the
     * framework recreates the fragment through the empty constructor. The point must be non-null,
     * because onCreateView calls getX on it.
     */
    public static MicroWaterInfoFragment newInstance(String id, Point point) {
        MicroWaterInfoFragment waterInfoFragment = new MicroWaterInfoFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("id", id);
        argument.putSerializable("point", point);
        waterInfoFragment.setArguments(argument);
        return waterInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        point = (Point) getArguments().get("point");
        id = (String) getArguments().get("id");
        Log.e("id", id);
        Log.e("point", point.getX() + "," + point.getY());
        // Must run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns. It removes the system title bar, so the layout's own title view is
        // the only header.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Passing the window content as the parent with attachToRoot false lets the layout root's
        // XML size attributes be resolved; DialogFragment attaches the view itself.
        View view = inflater.inflate(R.layout.frag_micro_water_detail_info, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Fills the @BindView fields. This must happen before the listeners are set and before
        // getData writes into the views.
        unbinder = ButterKnife.bind(this, view);
        WindowManager.LayoutParams params = window.getAttributes();
        // Widens the dialog to the full window width and fits its height to the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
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

            }
        });
        // Runs after binding, so the reply handlers can write straight into the text views.
        getData();
        return view;
    }

    public void getData() {
        // The loading dialog is dismissed in both onError and onNext. onCompleted does nothing, so
        // those two callbacks are the only ones that close it.
        RXFragUtil.showDialog(getActivity().getSupportFragmentManager(), new LoadingFragment());
        // Each map describes one multipart part by type, name and body. The second part carries
        // the id this dialog was opened with.
        List<Map<String, Object>> filesList = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("FileType", "json");
        params.put("FileName", "userID");
        params.put("FileBody", "");
        Map<String, Object> params2 = new HashMap<>();
        params2.put("FileType", "json");
        params2.put("FileName", "Project_ID");
        params2.put("FileBody", id);
        filesList.add(params);
        filesList.add(params2);
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(filesList);
        // The call runs on an IO thread and delivers on the main thread, so the callbacks may
        // update views directly. Unsubscribing in onDestroyView stops them from running after the
        // views are gone.
        subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProjectBadWaterDetail(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        ToastUtil.show(getContext(), "获取信息失败");
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        // When success is false, only a toast is shown and the views keep whatever
                        // text the layout gave them.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONObject commit = jsonObject.getJSONObject("message");
                            // A missing message object is treated as no record, and every field
                            // gets the placeholder.
                            if (commit != null) {
                                ToastUtil.show(getContext(), "查询成功");
                                // Each text field falls back to the placeholder "无" when its key
                                // is absent or null in the message.
                                mWaterName.setText(commit.getString("Project_Name") == null ? "无" : commit.getString("Project_Name"));
                                mWaterType.setText(commit.getString("Water_Type_Value") == null ? "无" : commit.getString("Water_Type_Value"));
                                mWaterReason.setText(commit.getString("Main_Cause") == null ? "无" : commit.getString("Main_Cause"));
                                mWaterAdcdName.setText(commit.getString("Admin_Div_Name") == null ? "无" : commit.getString("Admin_Div_Name"));
                                JSONArray personList = commit.getJSONArray("Person_List");
                                // A null or empty list shows the placeholder in both person views.
                                if (personList != null && personList.size() != 0) {
                                    String personStr = "";
                                    String personDuty = "";
                                    // Builds two parallel strings: names with phone numbers, and
                                    // positions. Entries are separated by semicolons, with none
                                    // after the last one. For example, entries (A, 111, Chief) and
                                    // (B, 222, Deputy) give "A(111);B(222)" and "Chief;Deputy".
                                    for (int i = 0; i < personList.size(); i++) {
                                        JSONObject person = personList.getJSONObject(i);
                                        if (i == personList.size() - 1) {
                                            personStr += person.getString("Name") + "(" + person.getString("Phone_Number") + ")";
                                            personDuty += person.getString("Position");
                                        } else {
                                            personStr += person.getString("Name") + "(" + person.getString("Phone_Number") + ");";
                                            personDuty += person.getString("Position") + ";";
                                        }
                                    }
                                    mWaterPerson.setText(personStr);
                                    mWaterPersonDuty.setText(personDuty);
                                } else {
                                    mWaterPerson.setText("无");
                                    mWaterPersonDuty.setText("无");
                                }
                                mWaterMeasure.setText(commit.getString("Govern_Measures") == null ? "无" : commit.getString("Govern_Measures"));
                            } else {
                                ToastUtil.show(getContext(), "查无此河流信息");
                                mWaterName.setText("无");
                                mWaterType.setText("无");
                                mWaterReason.setText("无");
                                mWaterAdcdName.setText("无");
                                mWaterPerson.setText("无");
                                mWaterPersonDuty.setText("无");
                                mWaterMeasure.setText("无");
                            }
                        } else {
                            ToastUtil.show(getContext(), "获取信息有误");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onNext and onError from touching views that unbind is about to
        // null out.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Nulls the bound view fields. unbind throws if it is called twice, so it must run exactly
        // once per bind.
        unbinder.unbind();
    }
}
