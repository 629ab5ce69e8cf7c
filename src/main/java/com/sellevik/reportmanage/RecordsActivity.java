/*
 * Shows the report records for one river and object type. onCreate reads the title, riverID, type
 * and code extras, attaches a list adapter and loads the records; the refresh button loads them
 * again. A load builds multipart form fields, posts them with the stored token through Retrofit,
 * and handles the JSON reply on the main thread. The reply decides whether the list with its
 * header or an empty view is shown. The activity's data list is handed to the adapter, which draws
 * each record's time, uploader and review status. From that status, each row's button opens a
 * detail or a modify screen for the record.
 */
package com.sellevik.reportmanage;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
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

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordsActivity extends AppCompatActivity {

    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.descLL)
    LinearLayout mDescLL;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(com.wang.avi.R.id.image)
    ImageView mImage;
    @BindView(R.id.refresh)
    Button mRefresh;
    @BindView(R.id.emptyView)
    LinearLayout mEmptyView;
    /**
     * Created once in onCreate. It holds no rows until setData is called after a load that
     * returned rows.
     */
    private ListViewAdapter mAdapter;
    /**
     * The rows currently shown. A reload with rows replaces them, while a reload with none leaves
     * them in place.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Read once from the launching intent. code is sent as Object_Type and riverID as River_ID,
     * and all three are passed on to ModifyRecordActivity.
     */
    private String riverID, type, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // Must run after setContentView so the annotated views exist, because mTitle is used on
        // the next line.
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        riverID = getIntent().getStringExtra("riverID");
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        mAdapter = new ListViewAdapter(RecordsActivity.this);
        mListView.setAdapter(mAdapter);
        // The first load starts at once. Until it returns, the adapter reports zero rows.
        getRiverObjectsList();
    }


    /**
     * Both clickable views share this handler. refresh reruns the same request that onCreate
     * starts.
     */
    @OnClick({R.id.finish, R.id.refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.refresh:
                getRiverObjectsList();
                break;
        }
    }

    /**
     * Shows a loading dialog, sends the request and updates the list from the reply. Each call
     * issues a new request, so pressing refresh twice sends two requests.
     */
    public void getRiverObjectsList() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // fileNames and fileBodys are parallel arrays: entry i of each becomes one form field, so
        // both must keep the same length and order.
        String[] fileNames = new String[]{"userID", "Object_Type", "River_ID"};
        // The user ID is read from the WYObject store under AppConfig.PERSONID, the same key the
        // adapter compares against each row's Upload_User.
        String[] fileBodys = new String[]{(String) WYObject.getObject(RecordsActivity.this, AppConfig.PERSONID), code, riverID};
        List<Map<String, Object>> fileList = new ArrayList<>();
        for (int i = 0; i < fileNames.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", fileNames[i]);
            map.put("FileBody", fileBodys[i]);
            fileList.add(map);
        }
        // An empty riverID is flagged through Is_Self_NoRiver. For example, riverID "" sends
        // River_ID "" plus Is_Self_NoRiver "true", while riverID "R1" sends River_ID "R1" plus
        // "false". One of the two branches always runs, so four fields are sent.
        if (riverID.equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", "Is_Self_NoRiver");
            map.put("FileBody", "true");
            fileList.add(map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", "Is_Self_NoRiver");
            map.put("FileBody", "false");
            fileList.add(map);
        }

        // RetrofitUtil turns the maps into multipart parts. The token travels separately as the
        // first argument of the call.
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(fileList);
        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // Network work runs on the io scheduler and the callbacks run on the main thread, which
        // the view and adapter updates in onNext require.
        serviceAPI.getRiverObjectsList((String) WYObject.getObject(RecordsActivity.this, AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed and a toast asks the user to try again
                        // later. Rows already shown stay.
                        Log.e("error", e.toString());
                        ToastUtil.show(RecordsActivity.this, "获取数据失败，请稍后再试！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The dialog is closed before the reply is examined, so it goes away
                        // whether or not the server reports success.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The rows array is turned back into a string and parsed into maps,
                            // which getView reads by keys such as Upload_Time and Check_Status.
                            String json = jsonObject.getJSONArray("rows").toJSONString();
                            List<Map<String, Object>> list = JsonParsing.jsonToList(json);
                            if(list != null && list.size() > 0){
                                // The adapter gets the activity's own list, not a copy, so both
                                // see the same rows. A reload replaces the rows shown before.
                                data.clear();
                                data.addAll(list);
                                mEmptyView.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mDescLL.setVisibility(View.VISIBLE);
                                mAdapter.setData(data);
                            }else {
                                // A null or empty list shows the empty view only when nothing was
                                // loaded before. Otherwise the earlier rows stay visible.
                                if(data.size() == 0){
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    mDescLL.setVisibility(View.GONE);
                                } else{
                                    mEmptyView.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    mDescLL.setVisibility(View.VISIBLE);
                                    mAdapter.setData(data);
                                }
                            }

                        } else {
                            // When success is false, the server's errorMsg is appended to a
                            // failure toast and the list is left as it was.
                            ToastUtil.show(RecordsActivity.this, "获取数据失败" + jsonObject.getString("errorMsg"));
                        }
                    }
                });

    }

    /**
     * Adapter over the activity's row maps. As an inner class it can start activities and read
     * riverID, code and type from RecordsActivity.
     */
    private class ListViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> data;

        public ListViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public List<Map<String, Object>> getData() {
            return data;
        }

        public void setData(List<Map<String, Object>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, the state before the first setData, counts as zero rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids follow list order rather than the record.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Map<String, Object> itemMap = getItem(position);

            final ViewHolder viewHolder;
            // A row is inflated once and its four text views are cached in a ViewHolder stored as
            // the view's tag. Recycled views reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_records_lv, null);
                viewHolder.time = (TextView) convertView.findViewById(butterknife.R.id.time);
                viewHolder.person = (TextView) convertView.findViewById(R.id.person);
                viewHolder.status = (TextView) convertView.findViewById(R.id.status);
                viewHolder.operate = (TextView) convertView.findViewById(R.id.operate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A missing value shows 无 instead of text, here and for the uploader's name.
            viewHolder.time.setText(itemMap.get("Upload_Time") == null ? "无" : itemMap.get("Upload_Time").toString());
            String uploadUser = itemMap.get("Upload_User") == null ? "无" : itemMap.get("Upload_User").toString();
            // Compares the uploader's ID with the stored person ID, then appends 本人 (self) or 非本人
            // (not self) to the name.
            String isMe = uploadUser.equals(WYObject.getObject(this.mContext, AppConfig.PERSONID)) ? "(本人)" : "(非本人)";
            viewHolder.person.setText((itemMap.get("Upload_User_Name") == null ? "无" : itemMap.get("Upload_User_Name").toString()) + isMe);
            String s = itemMap.get("Check_Status") == null ? "无" : itemMap.get("Check_Status").toString();
            String statusName = itemMap.get("Check_Status_Name") == null ? "" : itemMap.get("Check_Status_Name").toString();

            /**
             * 上报状态0未审核1未通过2通过3已保存
             */
            if (s.equals("0")) {
                // Each status code sets its own label, color and operate-button text. The same
                // color is used for the status text and the button background.
                viewHolder.status.setTextColor(Color.parseColor("#ff8f00"));
                viewHolder.status.setTextSize(16);
                viewHolder.status.setText("待审核");
                viewHolder.operate.setText("进度查看");
                viewHolder.operate.setBackgroundColor(Color.parseColor("#ff8f00"));
            } else if (s.equals("1")) {
                viewHolder.status.setTextColor(Color.parseColor("#e51c23"));
                viewHolder.status.setTextSize(16);
                viewHolder.status.setText("已退回");
                viewHolder.operate.setText("修改");
                viewHolder.operate.setBackgroundColor(Color.parseColor("#e51c23"));
            } else if (s.equals("2")) {
                viewHolder.status.setTextColor(Color.parseColor("#72d572"));
                viewHolder.status.setTextSize(16);
                viewHolder.status.setText("已通过");
                viewHolder.operate.setText("查看");
                viewHolder.operate.setBackgroundColor(Color.parseColor("#72d572"));
            } else if (s.equals("3")) {
                viewHolder.status.setTextColor(Color.parseColor("#5d4037"));
                viewHolder.status.setTextSize(12);
                viewHolder.status.setText("已保存,网络连通后自动上报");
                viewHolder.operate.setText("查看");
                viewHolder.operate.setBackgroundColor(Color.parseColor("#5d4037"));
            }

            // A final copy of the status for the listener below. The listener is set again on
            // every bind, so a recycled view never keeps an earlier item's listener.
            final String s3 = s;
            viewHolder.operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (s3.equals("0")) {
                        // Codes 0 and 2 open ReportRecordDetailActivity with only the record's
                        // Object_ID. Code 1 opens ModifyRecordActivity, which also gets this
                        // screen's riverID, code and type.
                        Intent intent = new Intent(RecordsActivity.this, ReportRecordDetailActivity.class);
                        intent.putExtra("objectID", itemMap.get("Object_ID").toString());
                        startActivity(intent);
                    } else if (s3.equals("1")) {
                        Intent intent = new Intent(RecordsActivity.this, ModifyRecordActivity.class);
                        intent.putExtra("riverID", riverID);
                        intent.putExtra("code", code);
                        intent.putExtra("type", type);
                        intent.putExtra("objectID", itemMap.get("Object_ID").toString());
                        startActivity(intent);
                    } else if (s3.equals("2")) {
                        Intent intent = new Intent(RecordsActivity.this, ReportRecordDetailActivity.class);
                        intent.putExtra("objectID", itemMap.get("Object_ID").toString());
                        startActivity(intent);
                    } else if (s3.equals("3")) {

                    }
                }
            });
            return convertView;
        }

        /**
         * Holds a row's four text views so getView skips repeated findViewById calls on recycled
         * rows.
         */
        private class ViewHolder {
            private TextView time;
            private TextView person;
            private TextView status;
            private TextView operate;
        }
    }
}
