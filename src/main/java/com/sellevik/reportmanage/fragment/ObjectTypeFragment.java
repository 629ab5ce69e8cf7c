/*
 * Shows, for one object type, the report status of each river entry the server returns for the
 * current user, and lets the user open past records or start a new report for an entry.
 * newInstance stores the display type and the code in the arguments, and onCreateView reads them,
 * binds the views and installs the list adapter. Each onResume or refresh click posts the user ID
 * and code as a multipart request. A successful reply sends the overall statistic to the
 * registered UpdateTextCallBack and gives the river list to the adapter, toggling between the list
 * and the empty view. onDestroyView cancels the pending request before the views are unbound.
 */
package com.sellevik.reportmanage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.reportmanage.RecordsActivity;
import com.sellevik.reportmanage.ReportActivity;
import com.sellevik.reportmanage.UpdateTextCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * setUpdateTextCallBack must be called before a successful reply arrives, because onNext calls the
 * callback without checking it.
 */
public class ObjectTypeFragment extends Fragment {


    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.refresh)
    Button mRefresh;
    @BindView(R.id.emptyView)
    LinearLayout mEmptyView;
    private ListViewAdapter mAdapter;
    private UpdateTextCallBack updateTextCallBack;
    /**
     * type is the label used in titles and messages; code is sent as Object_Type and passed on to
     * the next screens. Both are read from the arguments in onCreateView.
     */
    private String type, code;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /** The pending request, ended with the view so its reply never reaches unbound views. */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The arguments Bundle survives fragment recreation; the keys "type" and "code" must match
     * those read in onCreateView.
     */
    public static ObjectTypeFragment newInstance(String type, String code) {
        ObjectTypeFragment objectTypeFragment = new ObjectTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("code", code);
        objectTypeFragment.setArguments(bundle);
        return objectTypeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.frag_object_type, null);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or given the same keys.
        type = (String) this.getArguments().get("type");
        code = (String) this.getArguments().get("code");
        mTitle.setText(type + "上报记录");
        mAdapter = new ListViewAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Refetching on every resume refreshes the counts when the user returns from RecordsActivity
     * or ReportActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRiverObjectsStat_River();
    }

    public void setUpdateTextCallBack(UpdateTextCallBack updateTextCallBack) {
        this.updateTextCallBack = updateTextCallBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes before unbind() nulls the views, so a late reply cannot touch them.
        // Unlike unsubscribe(), clear() leaves the composite usable when the view is created
        // again.
        subscriptions.clear();
        unbinder.unbind();
    }

    /**
     * 获取当前对象类型的河段上报情况
     */
    private void getRiverObjectsStat_River() {
        // Each part is a map of FileType, FileName and FileBody; RetrofitUtil turns the two maps,
        // user ID then object code, into multipart parts.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> userID = new HashMap<>();
        userID.put("FileType", "json");
        userID.put("FileName", "userID");
        userID.put("FileBody", WYObject.getObject(this.getActivity(), AppConfig.PERSONID));

        Map<String, Object> objectType = new HashMap<>();
        objectType.put("FileType", "json");
        objectType.put("FileName", "Object_Type");
        objectType.put("FileBody", code);
        list.add(userID);
        list.add(objectType);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
        final ServiceAPI api = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The request runs on the io scheduler, and results are observed on the main thread
        // because onNext updates views. Adding the subscription lets onDestroyView cancel it.
        subscriptions.add(api.getRiverObjectsStat_River(((String) WYObject.getObject(getActivity(), AppConfig.TOKEN)), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error the list and empty view keep their previous
                        // state.
                        ToastUtil.show(getActivity(), type + "获取上报记录失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // On success "message" is an object holding UploadStat and UploadRivers;
                        // otherwise it is read as a string and appended to the toast.
                        if (jsonObject.getBoolean("success")) {
                            String stat = jsonObject.getJSONObject("message")
                                    .getString("UploadStat");
                            updateTextCallBack.update(stat);
                            // The array is serialized back to text so JsonParsing.jsonToList can
                            // turn it into the list of maps the adapter expects.
                            String listJson = jsonObject.getJSONObject("message")
                                    .getJSONArray("UploadRivers").toJSONString();
                            List<Map<String, Object>> data = JsonParsing.jsonToList(listJson);
                            // For a null or empty list only the visibility changes; the adapter
                            // keeps its previous data.
                            if (data == null || data.size() == 0) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.setData(data);
                            }
                        } else {
                            ToastUtil.show(getActivity(), type + "获取上报记录失败" + jsonObject.getString("message"));
                        }
                    }
                }));
    }

    /**
     * The binding class also sends refresh clicks here through a debouncing listener.
     */
    @OnClick(R.id.refresh)
    public void onViewClicked() {
        getRiverObjectsStat_River();
    }

    /**
     * Each row is a map read by the keys River_ID, River_Name, upload_count and checked_count.
     */
    private class ListViewAdapter extends BaseAdapter {

        public ListViewAdapter(Context context) {
            mContext = context;
        }

        private Context mContext;

        /**
         * Returns the adapter's own list, not a copy.
         */
        public List<Map<String, Object>> getData() {
            return data;
        }

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        private List<Map<String, Object>> data;


        @Override
        public int getCount() {
            // Until setData is called the count is 0, so the list shows no rows.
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
            ViewHolder holder;
            // A row's child views are looked up once when it is inflated and kept in its tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_home_lv_1, null);
                holder.itemView = convertView.findViewById(R.id.itemView);
                holder.riverImage = (ImageView) convertView.findViewById(R.id.riverImage);
                holder.riverName = (TextView) convertView.findViewById(R.id.riverName);
                holder.uploadStatus = convertView.findViewById(R.id.uploadStatus);
                holder.newReport = convertView.findViewById(R.id.newReport);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Never null here, since the list asks only for positions below getCount.
            Map<String, Object> map = getItem(position);
            final String riverID;
            // A missing River_ID becomes an empty string in the extras sent to the next screens.
            if (map.get("River_ID") == null) {
                riverID = "";
            } else {
                riverID = map.get("River_ID").toString();
            }
            String riverNames;
            if (map.get("River_Name") == null) {
                riverNames = "无河段名";
            } else {
                // Removes the 【 and 】 brackets; for example "【A】" is shown as "A".
                riverNames = map.get("River_Name").toString().replace("【", "").replace("】", "");
            }
            holder.riverName.setText(riverNames);
            int upload_count = 0;
            // Counts may arrive as any type, so they are parsed from their text: an Integer 3
            // becomes "3", then 3.
            if (map.get("upload_count") == null) {
                upload_count = 0;
            } else {
                upload_count = Integer.parseInt(map.get("upload_count").toString());
            }
            int checked_count = 0;
            if (map.get("checked_count") == null) {
                checked_count = 0;
            } else {
                checked_count = Integer.parseInt(map.get("checked_count").toString());
            }
            // Both branches set the color because a recycled row may still be red. For example,
            // upload 2 and checked 1 produce "已上报2个,审核通过1个" in dark gray.
            if (upload_count == 0 && checked_count == 0) {
                holder.uploadStatus.setTextColor(Color.RED);
                holder.uploadStatus.setText("无上报记录");
            } else {
                holder.uploadStatus.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                String uploadStatus = "已上报" + upload_count + "个,审核通过" + checked_count + "个";
                holder.uploadStatus.setText(uploadStatus);
            }
            // A final copy is needed so the anonymous listeners can capture it.
            final String finalRiverNames = riverNames;
            // Listeners are set again on every bind so a recycled row opens the entry now at its
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title combines the entry name, type and a suffix; riverID, code and type
                    // let the records screen query that entry.
                    Intent intent = new Intent(getActivity(), RecordsActivity.class);
                    intent.putExtra("title", finalRiverNames + "-" + type + "-上报记录");
                    intent.putExtra("riverID", riverID);
                    intent.putExtra("code", code);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            });
            //新建上报
            holder.newReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("title", finalRiverNames + "-" + type + "-上报");
                    intent.putExtra("riverID", riverID);
                    intent.putExtra("code", code);
                    intent.putExtra("type", type);
                    // isModify false makes ReportActivity start a new report rather than an edit.
                    intent.putExtra("isModify", false);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout itemView;
            private ImageView riverImage;
            private TextView riverName;
            private TextView uploadStatus;
            private TextView newReport;
        }
    }
}
