/*
 * Shows the problem records for one river chief in a list. onCreateView takes the current user id
 * from WYObject storage and the chief id from the hosting activity's intent extras, attaches a
 * ProblemAdapter and calls getProblemPageList. That method shows a loading dialog and sends five
 * named json parts with the stored token on an IO thread. On the main thread it parses the
 * returned rows into maps and hands them to the adapter, and it dismisses the dialog on both the
 * success and the error path. Subscriptions are collected so onDestroy can cancel them and reset
 * the shared instance.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RiverChiefCheckInfoFragment extends Fragment {
    /**
     * Holds the object returned by getInstance; onDestroy sets it back to null only when it still
     * points at the object being destroyed.
     */
    public static RiverChiefCheckInfoFragment instance = null;
    /**
     * A new one is created in every onCreateView; clearing it in onDestroy unsubscribes pending
     * requests so their callbacks no longer run against this fragment.
     */
    CompositeSubscription compositeSubscription;
    View view;
    @BindView(R.id.listView)
    ListView listView;
    ProblemAdapter adapter;

    String userId = "";
    /**
     * If neither extra is present, onCreateView leaves this unchanged, so a reused instance keeps
     * the id from its previous view; a fresh object sends "" as River_Master_ID.
     */
    String masterId = "";

    /**
     * Creates the fragment on the first call and returns that same object on every later call until
     * it is destroyed, so fields set in onCreateView carry over between uses.
     */
    public static RiverChiefCheckInfoFragment getInstance() {
        if (instance == null)
            instance = new RiverChiefCheckInfoFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_river_chief_check_info, container, false);
        ButterKnife.bind(this, view);
        // The empty view is also shown before the first response arrives, because getCount returns
        // 0 while the adapter's list is null.
        listView.setEmptyView(view.findViewById(R.id.noDataView));
        compositeSubscription = new CompositeSubscription();
        // The extras come from the hosting activity's intent, not from fragment arguments, so
        // every fragment in that activity reads the same values.
        Bundle bundle = getActivity().getIntent().getExtras();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        // chiefInfo wins over masterId: when both are present, Person_ID from the chiefInfo map is
        // used and masterId is ignored.
        if (bundle.get("chiefInfo") != null) {
            masterId = ((HashMap<String, String>) bundle.get("chiefInfo")).get("Person_ID");
        } else if (bundle.getString("masterId") != null) {
            masterId = bundle.getString("masterId");
        }
        // The adapter must exist before getProblemPageList runs, because onNext calls
        // adapter.setData.
        adapter = new ProblemAdapter(getActivity());
        listView.setAdapter(adapter);
        getProblemPageList();
        return view;
    }

    /**
     * Holds the last parsed rows; the same list object is passed to the adapter, so both refer to
     * one list.
     */
    private List<Map<String, Object>> data;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps an older, destroyed instance from clearing a newer one that getInstance
        // has already created.
        if (instance == this) {
            instance = null;
        }
        compositeSubscription.clear();
    }

//    获取问题信息
    public void getProblemPageList() {
        //展示Loading框
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Each map describes one request part: FileName is the part's name and FileBody its value,
        // and RetrofitUtil.filesToMultipartBodyParts turns the list into multipart parts. The
        // range runs from DateUtils.getLastDate() to DateUtils.getNowDate().
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> m1 = new HashMap<String, Object>();
        m1.put("FileType", "json");
        m1.put("FileName", "userID");
        m1.put("FileBody", userId);

        Map<String, Object> m2 = new HashMap<String, Object>();
        m2.put("FileType", "json");
        m2.put("FileName", "Start_Date");
        m2.put("FileBody", DateUtils.getLastDate());

        Map<String, Object> m3 = new HashMap<String, Object>();
        m3.put("FileType", "json");
        m3.put("FileName", "End_Date");
        m3.put("FileBody", DateUtils.getNowDate());

        Map<String, Object> m4 = new HashMap<String, Object>();
        m4.put("FileType", "json");
        m4.put("FileName", "is_Self_River");
        m4.put("FileBody", false);

        Map<String, Object> m5 = new HashMap<String, Object>();
        m5.put("FileType", "json");
        m5.put("FileName", "River_Master_ID");
        m5.put("FileBody", masterId);

        files.add(m1);
        files.add(m2);
        files.add(m3);
        files.add(m4);
        files.add(m5);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The token is read from WYObject storage at call time. The request runs on
        // Schedulers.io(), and observeOn moves the callbacks to the main thread so they can update
        // views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProblemPageList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted does nothing, so the dialog is dismissed here on failure and
                        // in onNext on success; the toast shows the exception text.
                        RXFragUtil.dismissDialog(getFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(getActivity(), "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // On success, the rows array is serialized back to JSON text and parsed by
                        // JsonParsing.jsonToList into a list of maps. Otherwise the server's
                        // errorMsg is shown in a toast and the list stays as it was.
                        if (jsonObject.getBoolean("success")) {
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                            adapter.setData(data);
                        } else {
                            ToastUtil.show(getActivity(), "数据请求失败:" + jsonObject.getString("errorMsg"));
                        }
                        // This runs after either branch, so the dialog closes whether or not the
                        // server reported success.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Registering the subscription lets onDestroy cancel it if the response arrives after the
        // fragment is gone.
        compositeSubscription.add(subscription);
    }

    /**
     * Binds each row map to an item_problem_record_lv view. It uses the holder pattern, so
     * recycled rows reuse their looked-up child views.
     */
    private class ProblemAdapter extends BaseAdapter {

        private Context mContext;
        private List<Map<String, Object>> data;
        /**
         * Read once in the constructor and prepended to each row's Relative_URL. For example,
         * prefix P and Relative_URL "a/b.jpg" load P + "a/b.jpg".
         */
        String fileUrlPrefix = "";

        public ProblemAdapter(Context context) {
            mContext = context;
            fileUrlPrefix = (String) WYObject.getObject(context, AppConfig.FileUrlPrefix);
        }

        /**
         * Replaces the list reference and redraws. Passing null shows no rows, because getCount
         * then returns 0.
         */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A view is inflated only when no recycled one is offered. The holder stored in the
            // tag lets later binds skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_problem_record_lv, null);
                viewHolder.imageView = convertView.findViewById(R.id.problemImage);
                viewHolder.problemDesc = convertView.findViewById(R.id.problemDesc);
                viewHolder.problemTime = convertView.findViewById(R.id.problemTime);
                viewHolder.problemSource = convertView.findViewById(R.id.problemSource);
                viewHolder.problemStatus = convertView.findViewById(R.id.problemStatus);
                viewHolder.check = convertView.findViewById(R.id.check);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every child view is set on each call, because a recycled view still shows the
            // previous row's values.
            final Map m = data.get(position);
            // A missing Relative_URL becomes "" and gets the ic_mytask_bg placeholder directly.
            // Otherwise Glide loads the full URL and falls back to the same image on error.
            String img_url = m.get("Relative_URL") == null ? "" : m.get("Relative_URL").toString();
            if (!img_url.equals("")) {
                Glide.with(mContext).load(fileUrlPrefix + img_url)
                        .error(R.mipmap.ic_mytask_bg)
                        .crossFade().into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.ic_mytask_bg);
            }
            // Both a missing and an empty Description fall back to the placeholder text.
            viewHolder.problemDesc.setText(m.get("Description") == null || m.get("Description").toString().equals("") ? "问题描述信息为空" : m.get("Description").toString());
            viewHolder.problemTime.setText(m.get("Report_Time") == null ? "无时间信息" : m.get("Report_Time").toString());
            // A missing name becomes "". The label shows "未知" for it, but the colour choice below
            // still tests the raw value.
            String status = m.get("Problem_Status_Name") == null ? "" : m.get("Problem_Status_Name").toString();
            if (status.equals("")) {
                viewHolder.problemStatus.setText("未知");
            } else {
                viewHolder.problemStatus.setText(status);
            }
            // Four styles are used: "未处理" gets the unfinish background, "已解决" the finished one,
            // and "" the red unknown one. Any other non-empty name falls through to the _ing
            // style.
            if (status.equals("未处理")) {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#FF7200"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unfinish);
            } else if (status.equals("已解决")) {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#42578e"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_finished);
            } else if (status.equals("")) {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#FF0000"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unknown);
            } else {
                viewHolder.problemStatus.setTextColor(Color.parseColor("#28BEA4"));
                viewHolder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
            }

//            问题来源：巡、督、投
            String source = m.get("Problem_Type_Name") == null ? "" : m.get("Problem_Type_Name").toString();
            // The checks run in the order 巡, 督, 投, so a name containing several of them shows the
            // first match; for example, "巡督" shows 巡. In the fallback colour #5528BEA4, the
            // leading 55 is the alpha byte, so it is a translucent form of the colour used for 投.
            if (source.contains("巡")) {
                viewHolder.problemSource.setText("巡");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#2F6AB8"));
            } else if (source.contains("督")) {
                viewHolder.problemSource.setText("督");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#FF7200"));
            } else if (source.contains("投")) {
                viewHolder.problemSource.setText("投");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#28BEA4"));
            } else {
                viewHolder.problemSource.setText("无");
                viewHolder.problemSource.setBackgroundColor(Color.parseColor("#5528BEA4"));
            }

            // The listener is set again on every bind and captures this row's map, so a recycled
            // button opens the problem it now shows. It passes Problem_ID as the "problemID"
            // string extra.
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PatrolProblemDetailActivity.class);
                    intent.putExtra("problemID", m.get("Problem_ID").toString());
                    startActivity(intent);
                }
            });
            return convertView;
        }


        private class ViewHolder {
            private ImageView imageView;
            private TextView problemDesc;
            private TextView problemTime;
            private TextView problemSource;
            private TextView problemStatus;
            private Button check;
        }
    }
}
