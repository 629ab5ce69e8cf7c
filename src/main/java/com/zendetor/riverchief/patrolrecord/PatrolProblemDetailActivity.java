/*
 * Shows one patrol problem, identified by the "problemID" intent extra, with its river, report
 * time, description, item types, pictures and handling steps. onCreate binds the views, wires the
 * back and handle buttons, attaches the adapter, and then calls getProblemWithWorkStep. That
 * method posts the user ID and problem ID with the stored token and gets the reply on the main
 * thread. The reply's "message" object fills the text views and feeds three helpers: handleData
 * groups the items into the adapter, handleFile adds the pictures and handleStep draws the step
 * view. The subscription is kept in a field so onDestroy can cancel a request that is still
 * pending.
 */
package com.zendetor.riverchief.patrolrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.ResizeExpandableListView;
import com.example.cityriverchiefoffice.application.widget.stepview.MyVerticalStepView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.facebook.stetho.common.LogUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.sellevik.todo.TodoActivity;

import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;

public class PatrolProblemDetailActivity extends AppCompatActivity {
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.river_time)
    TextView riverTime;
    @BindView(R.id.problemTypeList)
    ResizeExpandableListView problemTypeList;
    @BindView(R.id.problemDetail)
    TextView problemDetail;
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    @BindView(R.id.stepView)
    MyVerticalStepView stepView;
    @BindView(R.id.noImage)
    TextView noImage;

    @BindView(R.id.noStep)
    TextView noStep;
    @BindView(R.id.noDesc)
    TextView noDesc;
    @BindView(R.id.handleProblem)
    Button handleProblem;
    /**
     * Created in onCreate before the request starts, because handleData writes groups and children
     * into it and expects it to be non-null.
     */
    private ChooseProblemNewAdapter mAdapter;
    /**
     * Raw problem items from the "problenItems" array, which handleData groups by Item_Type_Name.
     */
    private List<Map<String, Object>> data;
    /**
     * Rebuilt by handleData: one map per item type, whose "id" and "title" both hold the type
     * name; the "id" is the key into the adapter's child map.
     */
    private List<Map<String, Object>> groupData;
    /**
     * Child list of the group being built; handleData replaces it with a new list each time a
     * group starts.
     */
    private List<Map<String, Object>> childData;
    /**
     * Handling steps in server order; the last entry supplies the step, flow and handle IDs below.
     */
    private List<Map<String, Object>> handleStepData;
    /**
     * Picture records from "problemFiles"; each one needs an "Absolute_URL" value.
     */
    private List<Map<String, Object>> fileData;
    /**
     * Replaced in onCreate by the intent extra, which is null when the caller passed no
     * "problemID".
     */
    private String problemID = "";
    /**
     * These four IDs are copied from the last handling step when that list is non-empty; otherwise
     * they stay empty.
     */
    private String flowID = "";
    private String flowStepID = "";
    private String stepID = "";
    private String handleID = "";
    /**
     * Taken from message.allowEdit; when it is true the handle button is shown and enabled,
     * otherwise it is removed from the layout.
     */
    private boolean allowEdit = false;
    private String Admin_Div_Code = "";
    private String riverID;
    /**
     * Set by getProblemWithWorkStep; onDestroy unsubscribes it so onNext never updates views of a
     * destroyed activity.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_problem_detail);
        ButterKnife.bind(this);
        title.setText("问题详情");
        // Read before getProblemWithWorkStep runs at the end of onCreate, because the request body
        // carries this value.
        problemID = getIntent().getStringExtra("problemID");
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        handleProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PatrolProblemDetailActivity.this, TodoActivity.class);
                startActivity(intent1);
            }
        });

        // The adapter must be attached before the request so that the groups handleData adds are
        // shown.
        mAdapter = new ChooseProblemNewAdapter(this);
        problemTypeList.setAdapter(mAdapter);
        getProblemWithWorkStep();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate never reached the request; unsubscribing drops any reply that has not
        // been delivered yet.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 查询问题信息和实例流程步骤信息
     */
    public void getProblemWithWorkStep() {
        // The loading dialog is dismissed in onError or onNext only; onCompleted leaves it alone.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Two parts are sent, "userID" from the stored person ID and "Problem_ID", each described
        // as FileType "json" with FileName and FileBody, and RetrofitUtil turns them into
        // multipart parts.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "Problem_ID");
        map1.put("FileBody", problemID);
        files.add(map);
        files.add(map1);

        List<MultipartBody.Part> filesBody = RetrofitUtil.filesToMultipartBodyParts(files);

        // The call runs on the io scheduler and the reply is delivered on the main thread, so
        // onNext can change views directly.
        subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProblemWithWorkStep(filesBody, (String) WYObject.getObject(this, AppConfig.TOKEN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(PatrolProblemDetailActivity.this, "数据请求失败:" + e.toString());

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // When success is false the user only gets a toast, and every view keeps
                        // its layout default.
                        if (jsonObject.getBoolean("success")) {
                            // Button visibility is set first, from the same "message" object that
                            // holds problemInfo, the item list, the files and the steps.
                            allowEdit = jsonObject.getJSONObject("message").getBoolean("allowEdit");
                            if (allowEdit) {
                                handleProblem.setEnabled(true);
                                handleProblem.setVisibility(View.VISIBLE);
                            } else {
                                handleProblem.setEnabled(false);
                                handleProblem.setVisibility(View.GONE);
                            }
                            JSONObject problemInfo = jsonObject.getJSONObject("message").getJSONObject("problemInfo");
                            if (problemInfo != null) {
                                riverID = problemInfo.getString("River_ID");
                                Admin_Div_Code = problemInfo.getString("Admin_Div_Code");
                                // Null fields become empty strings, so River_Name "A" with a null
                                // Report_Time gives "A " followed by a space and the suffix text.
                                String riverName = problemInfo.getString("River_Name") == null ? "" : problemInfo.getString("River_Name").toString();
                                String riverReportTime = problemInfo.getString("Report_Time") == null ? "" : problemInfo.getString("Report_Time").toString();
                                riverTime.setText(riverName + " " + riverReportTime + " 发现的问题描述如下");
                                String desc = problemInfo.getString("Description") == null ? "" : problemInfo.getString("Description").toString();
                                // An empty or null description shows the noDesc placeholder
                                // instead of problemDetail.
                                if (desc.equals("")) {
                                    noDesc.setVisibility(View.VISIBLE);
                                    problemDetail.setVisibility(View.GONE);
                                } else {
                                    problemDetail.setText(desc);
                                    noDesc.setVisibility(View.GONE);
                                    problemDetail.setVisibility(View.VISIBLE);
                                }
                            }
                            // Items are grouped only when the array is present and non-empty;
                            // otherwise the expandable list stays empty.
                            if (jsonObject.getJSONObject("message").getJSONArray("problenItems") != null) {
                                data = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("problenItems").toJSONString());
                                if (data != null && data.size() > 0) {
                                    handleData(data);
                                }
                            }

                            fileData = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("problemFiles").toJSONString());

                            // With at least one file the pictures are shown in picLayout; an empty
                            // list swaps in the noImage text.
                            if (fileData != null && fileData.size() > 0) {
                                handleFile(fileData);
                                picLayout.setVisibility(View.VISIBLE);
                                noImage.setVisibility(View.GONE);
                            } else {
                                picLayout.setVisibility(View.GONE);
                                noImage.setVisibility(View.VISIBLE);
                            }

                            handleStepData = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("handleSteps").toJSONString());

                            // The steps are drawn in order, and the last entry is treated as the
                            // current step for the IDs that follow.
                            if (handleStepData != null && handleStepData.size() > 0) {
                                handleStep(handleStepData);
                                Map<String, Object> finalMap = handleStepData.get(handleStepData.size() - 1);
                                stepID = finalMap.get("Step_ID") == null ? "" : finalMap.get("Step_ID").toString();
                                flowID = finalMap.get("Flow_ID") == null ? "" : finalMap.get("Flow_ID").toString();
                                flowStepID = finalMap.get("Flow_Step_ID") == null ? "" : finalMap.get("Flow_Step_ID").toString();
                                handleID = finalMap.get("Handle_ID") == null ? "" : finalMap.get("Handle_ID").toString();
                                Log.e("Step_ID", stepID);
                                Log.e("flowID", flowID);
                                Log.e("flowStepID", flowStepID);
                                Log.e("handleID", handleID);
                                stepView.setVisibility(View.VISIBLE);
                                noStep.setVisibility(View.GONE);
                            } else {
                                stepView.setVisibility(View.GONE);
                                noStep.setVisibility(View.VISIBLE);
                            }


                        } else {
                            ToastUtil.show(PatrolProblemDetailActivity.this, "数据请求失败");
                        }
                    }
                });
    }

    /**
     * 处理问题流程步骤信息
     *
     * @param data
     */
    public void handleStep(List<Map<String, Object>> data) {
        // Each step becomes two lines: the step name, then the person and end time, with
        // placeholder text when either is null.
        List<String> words = new ArrayList<>();
        // Counts the steps whose SetpStatus is "已处理" and is passed as the completing position; for
        // example, three steps with the first two processed give 2. Every step must carry
        // SetpStatus, because toString is called on it without a null check.
        int doneNumber = 0;
        for (int i = 0; i < data.size(); i++) {
            String stepName = data.get(i).get("Step_Name") == null ? "" : data.get(i).get("Step_Name").toString();
            String userName = data.get(i).get("person_name") == null ? "人员未知" : data.get(i).get("person_name").toString();
            String doneTime = data.get(i).get("End_Time") == null ? "时间未知" : data.get(i).get("End_Time").toString();
            words.add(stepName + "\n" + userName + "  " + doneTime);
            if (data.get(i).get("SetpStatus").toString().equals("已处理")) {
                doneNumber++;
            }
        }

        // Completed lines and text use green, the step in progress uses orange, and unfinished
        // steps use the gray resource color.
        stepView
                .setStepsViewIndicatorComplectingPosition(doneNumber)// 开始正在进行中的步骤
                .reverseDraw(false)
                .setStepViewTexts(words)// 总共有多少步
                .setTextSize(10)// set textSize
                .setLinePaddingProportion(0.85f)
                .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#28BEA4"))// 设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.textColorGray))// 设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(Color.parseColor("#28BEA4"))// 设置StepsView text完成线的颜色
                .setStepViewAttentionTextColor(Color.parseColor("#EA8010"))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.textColorGray))// 设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.mipmap.checked_on))// 设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.default_icon))// 设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.mipmap.ic_ing));// 设置StepsViewIndicator AttentionIcon

    }

    /**
     * 处理问题相关的图片信息
     *
     * @param data
     */
    public void handleFile(List<Map<String, Object>> data) {
        // Makes one ShowPicture call per file, passing the activity, picLayout and the file's
        // "Absolute_URL"; that value must be present, as toString is called on it.
        for (int i = 0; i < data.size(); i++) {
            ShowPicture.getInstance().showPicNoDelete(this, picLayout, data.get(i).get("Absolute_URL").toString());
        }
    }

    /**
     * 处理问题类别数据
     *
     * @param data
     */
    public void handleData(List<Map<String, Object>> data) {
        // Both lists are new on each call, so any earlier grouping is dropped.
        groupData = new ArrayList<>();
        childData = new ArrayList<>();
        // Observable.from with no scheduler emits on the calling thread, so every group and child
        // is handled before setGroupData runs below.
        Observable.from(data)
                .groupBy(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> stringObjectMap) {
                        return stringObjectMap.get("Item_Type_Name").toString();
                    }
                })
                .subscribe(new Action1<GroupedObservable<String, Map<String, Object>>>() {
                    @Override
                    public void call(final GroupedObservable<String, Map<String, Object>> stringMapGroupedObservable) {
                        // A group opens on the first item of a new Item_Type_Name; its key serves
                        // as both id and title so the adapter can find its children.
                        Map<String, Object> group = new HashMap<>();
                        group.put("id", stringMapGroupedObservable.getKey());
                        group.put("title", stringMapGroupedObservable.getKey());
                        groupData.add(group);
                        // Every new group replaces the childData field. Each child is added to
                        // whatever list the field holds when that child arrives, and that list is
                        // then registered under this group's key.
                        childData = new ArrayList<>();
                        stringMapGroupedObservable.filter(new Func1<Map<String, Object>, Boolean>() {
                            @Override
                            public Boolean call(Map<String, Object> map) {
                                return map.get("Item_Type_Name").equals(stringMapGroupedObservable.getKey());//得到key值
                            }
                        })
                                .subscribe(new Subscriber<Map<String, Object>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Map<String, Object> data) {
                                        childData.add(data);
                                        // addChildList replaces the entry for this key and
                                        // notifies the adapter once per child.
                                        mAdapter.addChildList(stringMapGroupedObservable.getKey(), childData);

                                    }


                                });

                    }
                });
        // Groups are set after grouping ends, and every group is then expanded so its items are
        // visible without a tap.
        mAdapter.setGroupData(groupData);
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            problemTypeList.expandGroup(i);
        }
        // Returning true consumes group clicks, so groups cannot be collapsed by the user.
        problemTypeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }


    /**
     * Read-only adapter: groupData is a list of maps with "id" and "title", and childData maps
     * each group id to its child item maps.
     */
    @SuppressWarnings("ALL")
    static class ChooseProblemNewAdapter extends BaseExpandableListAdapter {

        private List<Map<String, Object>> groupData = new ArrayList<>();
        private Map<String, List<Map<String, Object>>> childData = new HashMap<>();

        private Context context;

        ChooseProblemNewAdapter(Context context) {
            this.context = context;
        }

        void setGroupData(List<Map<String, Object>> data) {
            groupData = data;
            notifyDataSetChanged();
        }

        public void setChildData(Map<String, List<Map<String, Object>>> data) {
            childData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            // A null group list counts as zero groups.
            return groupData == null ? 0 : groupData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks up the group id, then that id's child list; a bad position or a missing key is
            // logged and reported as zero children.
            try {
                String key = groupData.get(groupPosition).get("id").toString();
                List<Map<String, Object>> list = childData.get(key);
                int count = list.size();
                return count;
            } catch (Exception e) {
                LogUtil.e("ChooseProblemNewAdapter", e.getMessage() + "-");
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null instead of throwing for an out-of-range position.
            try {
                return groupData.get(groupPosition);
            } catch (Exception e) {
                LogUtil.e("ChooseProblemNewAdapter", e.getMessage() + "-");
                return null;
            }

        }

        @Override
        public Map<String, Object> getChild(int groupPosition, int childPosition) {
            // Uses the same lookup as getChildrenCount and returns null when the group, the key or
            // the child position is missing.
            try {
                String key = groupData.get(groupPosition).get("id").toString();
                List<Map<String, Object>> list = childData.get(key);
                return list.get(childPosition);
            } catch (Exception e) {
                LogUtil.e("ChooseProblemNewAdapter", e.getMessage() + "-");
                return null;
            }
        }

        /**
         * Returns null when there is no child map or the key is absent.
         */
        public Object getChildList(String key) {
            if (childData == null || !childData.containsKey(key))
                return null;
            return childData.get(key);
        }

        public void addChildList(String key, List<Map<String, Object>> list) {
            childData.put(key, list);
            notifyDataSetChanged();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // IDs are plain positions, so hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            // The row is inflated once and its views are cached in the tag; a recycled row reuses
            // those cached views.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_choose_lv_one, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.tvIndex = convertView
                        .findViewById(R.id.item_lvlOne_index);
                groupViewHolder.tvTitle = convertView
                        .findViewById(R.id.item_lvlOne_content);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            // The cast expects HashMap groups, which is what handleData builds.
            HashMap<String, Object> item = null;
            if (groupPosition < groupData.size()) {
                item = (HashMap<String, Object>) groupData.get(groupPosition);
            }

            if (item != null) {
                // The index is one-based: group 0 shows "1".
                groupViewHolder.tvIndex.setText("" + (groupPosition + 1));
                groupViewHolder.tvTitle.setText(item.get("title").toString());
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_choose_lv_two, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.tvContent = convertView
                        .findViewById(R.id.item_lvlTwo_content);
                childViewHolder.sep_view = convertView.findViewById(R.id.sep_view);
                childViewHolder.isChecked = convertView.findViewById(R.id.item_lvlTwo_checked);
                convertView.setTag(childViewHolder);

            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            // When getChild returns null, a recycled row keeps its previous text.
            HashMap<String, Object> item = (HashMap<String, Object>) getChild(groupPosition, childPosition);

            // The switch and separator are hidden on every row, so children are display-only.
            childViewHolder.isChecked.setVisibility(View.GONE);

            if (item != null) {
                childViewHolder.tvContent.setText(item.get("Item_Name").toString());
            }

            childViewHolder.sep_view.setVisibility(View.GONE);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        /**
         * Holds the cached views of one group row.
         */
        static class GroupViewHolder {
            TextView tvTitle;
            TextView tvIndex;
        }

        /**
         * Holds the cached views of one child row: its text, separator and switch.
         */
        static class ChildViewHolder {
            TextView tvContent;
            View sep_view;
            SwitchButton isChecked;
        }
    }
}
