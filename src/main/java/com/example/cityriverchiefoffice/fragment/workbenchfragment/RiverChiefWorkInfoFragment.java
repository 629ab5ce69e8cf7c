/*
 * Lists the rivers under one river chief with monthly and yearly patrol counts. onCreateView takes
 * the chief id from the hosting activity's intent extras, attaches a RiverAdapter and calls
 * getPatrolInfos. That method shows a loading dialog and sends four json parts with the stored
 * token on an IO thread. On the main thread it parses the returned rows into the adapter. The
 * shared instance and the subscription cleanup work the same way as in the problem-record
 * fragment. A row's preview button opens PatrolRecordsActivity for that river.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.content.Context;
import android.content.Intent;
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
import com.zendetor.riverchief.patrolrecord.PatrolRecordsActivity;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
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

public class RiverChiefWorkInfoFragment extends Fragment {
    public static RiverChiefWorkInfoFragment instance = null;
    CompositeSubscription compositeSubscription;
    View view;
    @BindView(R.id.listView)
    ListView listView;
    RiverAdapter adapter;
    /**
     * Despite its name, this is the chief id taken from the intent extras, not the logged-in
     * user's stored id. It is sent as the userID part.
     */
    String userId = "";

    /**
     * Creates the fragment on the first call and returns that same object afterwards until it is
     * destroyed, so userId and data persist across uses.
     */
    public static RiverChiefWorkInfoFragment getInstance() {
        if (instance == null)
            instance = new RiverChiefWorkInfoFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_river_chief_work_info, container, false);
        ButterKnife.bind(this, view);
        listView.setEmptyView(view.findViewById(R.id.noDataView));
        compositeSubscription = new CompositeSubscription();
        // chiefInfo's Person_ID takes priority over masterId. When neither extra is present,
        // userId is reset to "" so a reused instance does not keep an earlier id.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle.get("chiefInfo") != null) {
            userId = ((HashMap<String, String>) bundle.get("chiefInfo")).get("Person_ID");
        } else if (bundle.getString("masterId") != null) {
            userId = bundle.getString("masterId");
        } else {
            userId = "";
        }
        adapter = new RiverAdapter(getActivity());
        listView.setAdapter(adapter);
        getPatrolInfos();
        return view;
    }

    /**
     * Holds the last parsed rows; the same list is handed to the adapter.
     */
    private List<Map<String, Object>> data;

    public void getPatrolInfos() {
//展示Loading
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Only one request is made, with RowStart 0 and PageSize 50. No code here asks for rows
        // after the first page.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> m1 = new HashMap<String, Object>();
        m1.put("FileType", "json");
        m1.put("FileName", "userID");
        m1.put("FileBody", userId);

        Map<String, Object> m2 = new HashMap<String, Object>();
        m2.put("FileType", "json");
        m2.put("FileName", "is_Self");
        m2.put("FileBody", true);

        Map<String, Object> m3 = new HashMap<String, Object>();
        m3.put("FileType", "json");
        m3.put("FileName", "RowStart");
        m3.put("FileBody", 0);

        Map<String, Object> m4 = new HashMap<String, Object>();
        m4.put("FileType", "json");
        m4.put("FileName", "PageSize");
        m4.put("FileBody", 50);

        files.add(m1);
        files.add(m2);
        files.add(m3);
        files.add(m4);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The token is read from WYObject storage at call time. The network call runs on the IO
        // scheduler, and the callbacks run on the main thread so they can touch the adapter.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getPatrolInfos((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(getActivity(), "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Here the dialog is dismissed before the success check, so it closes
                        // whatever the server answered.
                        RXFragUtil.dismissDialog(getFragmentManager());
                        // On success, rows are re-serialized and parsed into maps by
                        // JsonParsing.jsonToList. On failure, errorMsg is shown and the current
                        // list is kept.
                        if (jsonObject.getBoolean("success")) {
                            data = JsonParsing.jsonToList(jsonObject.getJSONArray("rows").toJSONString());
                            adapter.setData(data);
                        } else {
                            ToastUtil.show(getActivity(), "数据请求失败:" + jsonObject.getString("errorMsg"));
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This keeps a destroyed older instance from clearing a newer one created by getInstance.
        if (instance == this) {
            instance = null;
        }
        compositeSubscription.clear();
    }

    /**
     * Binds each river map to an item_rivers_lv view, keeping the looked-up child views in a
     * ViewHolder stored in the view's tag.
     */
    public class RiverAdapter extends BaseAdapter {

        private Context mContext;

        private List<Map<String, Object>> data;

        public RiverAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the list reference and redraws. A null list makes getCount return 0, so the
         * empty view appears.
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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_rivers_lv, null);
                viewHolder.riverImg = convertView.findViewById(R.id.item_river_img);
                viewHolder.riverName = convertView.findViewById(R.id.item_river_name);
                viewHolder.riverChief = convertView.findViewById(R.id.item_river_chief);
                viewHolder.preview = convertView.findViewById(R.id.item_preview);
                viewHolder.monthPatrolNum = convertView.findViewById(R.id.item_month_patrolNum);
                viewHolder.monthPatrolTotal = convertView.findViewById(R.id.item_month_patrolTotal);
                viewHolder.yearPatrolNum = convertView.findViewById(R.id.item_year_patrolNum);
                viewHolder.yearPatrolTotal = convertView.findViewById(R.id.item_year_patrolTotal);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // All texts are reset on each bind because views are recycled. A missing value shows
            // "无", or a named placeholder for river and chief.
            final Map m = data.get(position);
            viewHolder.riverName.setText(m.get("River_Name") == null ? "无河道名" : m.get("River_Name").toString());
            viewHolder.riverChief.setText(m.get("River_Master_Name") == null ? "无河长名" : m.get("River_Master_Name").toString());
            // The done and planned counts are shown side by side. For example, month_Patrol_Count
            // 3 and month_Plan_Times 4 fill the two month views with "3" and "4".
            viewHolder.monthPatrolNum.setText(m.get("month_Patrol_Count") == null ? "无" : m.get("month_Patrol_Count").toString());
            viewHolder.monthPatrolTotal.setText(m.get("month_Plan_Times") == null ? "无" : m.get("month_Plan_Times").toString());
            viewHolder.yearPatrolNum.setText(m.get("year_Patrol_Count") == null ? "无" : m.get("year_Patrol_Count").toString());
            viewHolder.yearPatrolTotal.setText(m.get("year_Plan_Times") == null ? "无" : m.get("year_Plan_Times").toString());
            // The listener captures this row's map, so a recycled button opens the river it now
            // shows. It passes River_ID and River_Name as string extras.
            viewHolder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PatrolRecordsActivity.class);
                    intent.putExtra("riverID", m.get("River_ID").toString());
                    intent.putExtra("riverName", m.get("River_Name").toString());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private ImageView riverImg;
            private TextView riverName, riverChief;
            private TextView monthPatrolNum, monthPatrolTotal, yearPatrolNum, yearPatrolTotal;
            private Button preview;
        }
    }

}
