/*
 * Shows the problems reported on one river as a list. When its view is created, the fragment reads
 * the current person ID and the river ID passed to its host activity. It then posts a multipart
 * request for problems in a date range and hands the returned rows to an inner BaseAdapter. The
 * adapter turns each row map into a list item with reporter, river, image, description, time, a
 * colored status label and a one-character source badge. Each item's check button opens
 * PatrolProblemDetailActivity for that row's Problem_ID. A static field holds one shared fragment
 * for getInstance until onDestroy clears it.
 */
package com.sellevik.home.fragment;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 巡河问题
 */
public class PatrolProblemFragment extends Fragment {

    /**
     * Cached fragment returned by getInstance; set back to null in onDestroy so the next call
     * creates a fresh one.
     */
    public static PatrolProblemFragment instance = null;

    View view;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.noDataTv)
    TextView noDataTv;

    /**
     * Request inputs filled by initParams before getProblemPageList reads them; riverId comes from
     * the host activity's intent extras and the two dates from DateUtils.
     */
    String userId,riverId,startDateString,endDateString;
    ProblemAdapter adapter;

    public PatrolProblemFragment() {
    }

    public static PatrolProblemFragment getInstance() {
        if (instance == null)
            instance = new PatrolProblemFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow inflation and come before initParams, since initParams sets the
        // adapter on the bound listView. The request is sent only after the adapter exists, so
        // onNext has somewhere to put rows.
        view = inflater.inflate(R.layout.fragment_patrol_problem, container, false);
        ButterKnife.bind(this, view);
        initParams();
        getProblemPageList();
        return view;
    }

    private void initParams() {
        // Reads the extras of the activity hosting this fragment, so that activity must be started
        // with a riverId extra.
        Bundle bd = getActivity().getIntent().getExtras();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        riverId = bd.getString("riverId");

        startDateString = DateUtils.getLastThreeMonth();
        endDateString = DateUtils.getNowDate();

        // The adapter starts with no data and so shows zero rows until the response arrives.
        adapter = new ProblemAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    public void getProblemPageList() {
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();

        // Names and values are parallel: entry i of params is paired with entry i of objectList,
        // so both must keep the same length (ten) and order. For example, index 5 pairs PageSize
        // with 1000, and RowStart 0 with PageSize 1000 asks for one page starting at the first
        // row.
        String[] params = new String[]{"userID", "Start_Date", "End_Date", "is_Self_River", "RowStart","PageSize","is_Children_River","Admin_Div_Code","deal_status","River_ID"};
        List<Object> objectList = new ArrayList<>();
        objectList.add(userId);
        objectList.add(startDateString);
        objectList.add(endDateString);
        objectList.add(false);
        objectList.add(0);
        objectList.add(1000);
        objectList.add(false);
        objectList.add("");
        objectList.add("");
        objectList.add(riverId);

        // Wraps each name and value in a map with FileType json, the shape
        // RetrofitUtil.filesToMultipartBodyParts takes to build one multipart part per entry.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("FileType", "json");
            m.put("FileName", params[i]);
            m.put("FileBody", objectList.get(i));
            files.add(m);
        }

        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(files);

        // The token is read the same way as the person ID. The call runs on an IO thread and its
        // result is delivered on the main thread, where the adapter and noDataTv may be touched.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getProblemPageList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONObject json) {
                // Only a response whose success flag is true changes the list; otherwise the
                // current rows and hint stay as they are.
                if (json.getBoolean("success")) {
                    // The rows array is serialized back to a JSON string and parsed by JsonParsing
                    // into a list of field maps keyed by the server's column names, which getView
                    // reads.
                    List<Map<String, Object>> listData = JsonParsing.jsonToList(json.getJSONArray("rows").toJSONString());
                    adapter.setData(listData);
                    // The empty hint is shown for zero rows and hidden otherwise, so a later
                    // non-empty result clears it again.
                    if (listData.size() == 0)
                        noDataTv.setVisibility(View.VISIBLE);
                    else
                        noDataTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * List adapter over the row maps; data stays null until setData, and each setData replaces the
     * whole list and redraws.
     */
    private class ProblemAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> data;

        public ProblemAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<Map<String, Object>> d) {
            data = d;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can draw before any response.
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int i) {
            return data == null ? null : data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag, while a reused row takes its holder from the tag. Because of this, every view
            // below is set on each call, so no value is left over from a row shown earlier.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_problem_record_lv, null);
                holder.imageView = view.findViewById(R.id.problemImage);
                holder.problemDesc = view.findViewById(R.id.problemDesc);
                holder.problemTime = view.findViewById(R.id.problemTime);
                holder.problemSource = view.findViewById(R.id.problemSource);
                holder.problemStatus = view.findViewById(R.id.problemStatus);
                holder.check = view.findViewById(R.id.check);
                holder.riverName = view.findViewById(R.id.riverName);
                holder.reporterName = view.findViewById(R.id.reporterName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Map<String, Object> map = data.get(i);

            //设置上报人
            holder.reporterName.setText(map.get("Reporter_Contact") == null ? "" : map.get("Reporter_Contact").toString());
            //河流名称
            holder.riverName.setText(map.get("River_Name") == null ? "" : map.get("River_Name").toString());
            // 第一张图片
            String imgUrl = map.get("Absolute_URL") == null ? "" : map.get("Absolute_URL").toString();
            // An empty URL sets the placeholder directly instead of leaving a recycled row's old
            // image; a failing load falls back to the same placeholder.
            if (!imgUrl.equals("")) {
                Glide.with(mContext).load(imgUrl).error(R.mipmap.ic_mytask_bg).crossFade().into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.mipmap.ic_mytask_bg);
            }
            // 内容
            holder.problemDesc.setText(map.get("Description") == null || map.get("Description").toString().equals("") ? "问题描述信息为空" : map.get("Description").toString());
            // 时间
            holder.problemTime.setText(map.get("Report_Time") == null ? "无时间信息" : map.get("Report_Time").toString());

            // 状态
            String status = map.get("Problem_Status_Name") == null ? "" : map.get("Problem_Status_Name").toString();
            // A missing or empty status is shown as 未知, while the color choice below still tests
            // the raw status.
            if (status.equals(""))
                holder.problemStatus.setText("未知");
            else
                holder.problemStatus.setText(status);

            // Text color and background are set together in each branch. The two named statuses
            // have their own styles, an empty status gets the unknown style, and any other
            // non-empty name gets the ing style.
            if (status.equals("未处理")) {
                holder.problemStatus.setTextColor(Color.parseColor("#FF7200"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unfinish);
            } else if (status.equals("已解决")) {
                holder.problemStatus.setTextColor(Color.parseColor("#42578e"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_finished);
            } else if (status.equals("")) {
                holder.problemStatus.setTextColor(Color.parseColor("#FF0000"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unknown);
            } else {
                holder.problemStatus.setTextColor(Color.parseColor("#28BEA4"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
            }


            String source = map.get("Problem_Type_Name") != null ? map.get("Problem_Type_Name").toString() : "";

            // Tests run in order and the first character found wins, so a type name containing
            // both 巡 and 督 is badged 巡. A missing type, or one with none of the three, gives 无.
            if (source.contains("巡")) {
                holder.problemSource.setText("巡");
                holder.problemSource.setBackgroundColor(Color.parseColor("#2F6AB8"));
            } else if (source.contains("督")) {
                holder.problemSource.setText("督");
                holder.problemSource.setBackgroundColor(Color.parseColor("#FF7200"));
            } else if (source.contains("投")) {
                holder.problemSource.setText("投");
                holder.problemSource.setBackgroundColor(Color.parseColor("#28BEA4"));
            } else {
                holder.problemSource.setText("无");
                holder.problemSource.setBackgroundColor(Color.parseColor("#5528BEA4"));
            }

            // 查看
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is replaced on each bind and captures this position's map, so a
                    // recycled row opens the problem it now shows, passed as the problemID extra.
                    Intent i = new Intent(getActivity(), PatrolProblemDetailActivity.class);
                    i.putExtra("problemID", map.get("Problem_ID").toString());
                    startActivity(i);
                }
            });

            return view;
        }

        /**
         * Caches the child views of one inflated row so that recycling skips findViewById.
         */
        private class ViewHolder {
            private TextView problemDesc;
            private TextView problemTime;
            private TextView problemSource;
            private TextView problemStatus;
            private TextView riverName;
            private TextView reporterName;
            private ImageView imageView;
            private Button check;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets getInstance build a new fragment after this one is
        // destroyed.
        instance = null;
    }
}
