/*
 * Shows problem items grouped by their Item_Type_Name in an always-expanded list, where the user
 * can tick at most one item. The item list is read with WYObject under AppConfig.PROBLEMS.
 * handleData groups it with RxJava groupBy and marks items whose Item_Code is in the saved
 * selection. The selection is kept in checkedData and saved on every pause. The "isHadProblem"
 * extra picks one of two modes. The commit button has four text and colour states, set from the
 * mode and whether anything is ticked, and its click handler dispatches on that text. In the
 * isHadProblem mode with a pick, it opens ProblemReportActivity and, when that returns RESULT_OK,
 * finishes with "newProblem" true.
 */
package com.zendetor.riverchief.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.facebook.stetho.common.LogUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class ChooseProblemActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.finish)
    ImageView finish;
    private ChooseProblemNewAdapter mAdapter;
    private List<Map<String, Object>> groupData;
    /**
     * handleData reassigns this to each group's child list, so afterwards it refers only to the
     * last group's list; the adapter keeps its own map of all groups.
     */
    private List<Map<String, Object>> childData;
    /**
     * Current selection, with zero or one entry because each child click clears it first; the
     * cancel path sets it to null, which is what onPause then saves.
     */
    private List<Map<String, Object>> checkedData;

    /**
     * Size of the saved selection at start; used only to choose the initial button state.
     */
    private int checkedNum = 0;
    /**
     * Set from the "isHadProblem" extra; it changes the title, hides the finish icon and disables
     * back navigation.
     */
    private boolean isHadProblem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_choose);
        ButterKnife.bind(this);


        // The extra defaults to false, so a caller that omits it gets the plain choosing mode.
        if (getIntent().getBooleanExtra("isHadProblem", false)) {
            isHadProblem = true;
            title.setText("巡查可能存在问题列表");
            ToastUtil.show(this,"请确认本次是否真的没有发现问题");
            finish.setVisibility(View.GONE);
        } else {
            title.setText("选择巡查发现问题");
            finish.setVisibility(View.VISIBLE);
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish icon returns RESULT_OK without data, so the caller finds no
                // "newProblem" extra.
                setResult(RESULT_OK);
                finish();

            }
        });

        // Reads the selection saved by an earlier pause; a null result is replaced by an empty
        // list.
        checkedData = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.CHECKED_DATA);
        if (checkedData == null) {
            checkedData = new ArrayList<>();
        }
        // A saved selection with more than one item is dropped entirely to keep the single-choice
        // rule. For example, two saved items leave nothing ticked and the button in its empty
        // state.
        if (checkedData.size() > 1) {
            checkedData.clear();
        }
        checkedNum = checkedData.size();
        // Four states: mode × empty or non-empty. For example, isHadProblem with nothing ticked
        // gives the green "no problem, go back" label, and with one item ticked gives the red "add
        // chosen problem" label.
        if (isHadProblem) {
            if (checkedNum == 0) {
                commit.setBackgroundColor(Color.parseColor("#28BEA4"));
                commit.setText("没有问题,返回上级界面");
            } else {
                commit.setBackgroundColor(Color.RED);
                commit.setText("新增选择的问题");
            }
        } else {
            if (checkedNum == 0) {
                commit.setBackgroundColor(Color.RED);
                commit.setText("取消,返回上一级界面");
            } else {
                commit.setBackgroundColor(Color.parseColor("#28BEA4"));
                commit.setText("确定");
            }
        }
        // The adapter has to exist before handleData runs, because handleData pushes child lists
        // into it.
        mAdapter = new ChooseProblemNewAdapter(this);
        expandableListView.setAdapter(mAdapter);
        List<Map<String, Object>> problems = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.PROBLEMS);

        handleData(problems);
        // Every group is expanded once after loading; the group-click listener below returns true,
        // which consumes group clicks so groups stay expanded.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                //如果需要禁止所有组打开
                return true;
            }
        });
        // Single-choice toggle: every other child is unticked and the selection is cleared, then
        // the clicked child flips. Tapping A and then B leaves only B ticked; tapping B again
        // leaves nothing ticked.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                //扫描所有的checked为false
                checkedData.clear();
                int gCount = mAdapter.getGroupCount();
                for (int i = 0; i < gCount; i++) {
                    for (int j = 0; j < mAdapter.getChildrenCount(i); j++) {
                        if (i == groupPosition && j == childPosition) {
                        } else {
                            Map<String, Object> child = mAdapter.getChild(i, j);
                            child.put("isChecked", false);

                        }
                    }
                }
                //再扫描当前点击坐标
                if (mAdapter.getChild(groupPosition, childPosition).get("isChecked") != null && (boolean) mAdapter.getChild(groupPosition, childPosition).get("isChecked")) {
                    mAdapter.getChild(groupPosition, childPosition).put("isChecked", false);
                } else {
                    mAdapter.getChild(groupPosition, childPosition).put("isChecked", true);
                    // Stores the same map instance the adapter shows, so the saved entry carries
                    // all the item's fields, including isChecked.
                    checkedData.add(mAdapter.getChild(groupPosition, childPosition));
                }
                // Applies the same four-way button rule as onCreate to the new selection size.
                if (checkedData.size() == 0) {
                    if (isHadProblem) {
                        commit.setBackgroundColor(Color.parseColor("#28BEA4"));
                        commit.setText("没有问题,返回上级界面");
                    } else {
                        commit.setBackgroundColor(Color.RED);
                        commit.setText("取消,返回上一级界面");
                    }
                } else {
                    if (isHadProblem) {
                        commit.setBackgroundColor(Color.RED);
                        commit.setText("新增选择的问题");
                    } else {
                        commit.setBackgroundColor(Color.parseColor("#28BEA4"));
                        commit.setText("确定");
                    }
                }
                // Redraws so each switch reflects the updated isChecked flags.
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        // The action is chosen by comparing the button's current text, so these strings must match
        // the labels set above exactly; a label changed in only one place makes the click do
        // nothing.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (commit.getText().toString().equals("取消,返回上一级界面")) {
                    // Clearing the reference makes onPause save null instead of the current pick.
                    checkedData = null;
                    setResult(RESULT_OK);
                    finish();
                } else if (commit.getText().toString().equals("确定")) {
                    // Keeps the selection, which onPause persists under AppConfig.CHECKED_DATA.
                    setResult(RESULT_OK);
                    finish();
                } else if (commit.getText().toString().equals("没有问题,返回上级界面")) {
                    Intent intent = new Intent();
                    intent.putExtra("newProblem", false);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (commit.getText().toString().equals("新增选择的问题")) {
                    Intent intent = new Intent(ChooseProblemActivity.this, ProblemReportActivity.class);
                    // Forwards recordCode when present, otherwise an empty string; problemCode is
                    // a fresh random UUID on each launch.
                    intent.putExtra("recordCode", getIntent().getSerializableExtra("recordCode") == null ? "" : getIntent().getSerializableExtra("recordCode"));
                    intent.putExtra("problemCode", UUID.randomUUID());
                    intent.putExtra("isHadProblem", true);
                    // Request code 1003 is matched in onActivityResult.
                    startActivityForResult(intent, 1003);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when ProblemReportActivity opens and when this screen
        // finishes.
        WYObject.saveObject(this, checkedData, AppConfig.CHECKED_DATA);
    }

    @Override
    public void onBackPressed() {
        // In the isHadProblem mode back does nothing, so the user has to leave through the commit
        // button; otherwise back finishes with RESULT_OK and no data.
        if (!isHadProblem) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful report closes this screen, with "newProblem" true; a cancelled report
        // leaves the user here.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("newProblem", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Without a scheduler, Observable.from and groupBy emit synchronously on this thread, so every
     * group and child has been added by the time setGroupData runs at the end.
     */
    public void handleData(final List<Map<String, Object>> problems) {
        groupData = new ArrayList<>();
        childData = new ArrayList<>();
        Observable
                .from(problems)
                .groupBy(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> launchInfo) {
                        // Every problem needs an Item_Type_Name; a missing one throws on toString.
                        return launchInfo.get("Item_Type_Name").toString();//按这个字段来分组
                    }
                }).subscribe(new Action1<GroupedObservable<String, Map<String, Object>>>() {
            @Override
            public void call(final GroupedObservable<String, Map<String, Object>> group) {
                Map<String, Object> map = new HashMap<>();
                // id and title both hold the type name; the adapter looks up child lists by id.
                map.put("id", group.getKey());
                map.put("title", group.getKey());
                groupData.add(map);
                final List<Map<String, Object>> groupChildren = new ArrayList<>();
                childData = groupChildren;
                // groupBy already split the items by this key, so the filter keeps every item of
                // the group.
                group.filter(new Func1<Map<String, Object>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, Object> data) {
                        return data.get("Item_Type_Name").equals(group.getKey());

                    }
                })
                        .subscribe(new Subscriber<Map<String, Object>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Map<String, Object> data) {
                                // The loop stops at the first match, and a non-match sets false
                                // and continues, so the flag ends true only if some saved item has
                                // the same Item_Code. With saved [X], item X gets true and item Y
                                // gets false. Both maps need an Item_Code.
                                if (checkedData != null && checkedData.size() > 0) {
                                    for (Map<String, Object> hadchecked : checkedData) {
                                        if (hadchecked.get("Item_Code").toString().equals(data.get("Item_Code").toString())) {
                                            data.put("isChecked", true);
                                            break;
                                        } else {
                                            data.put("isChecked", false);
                                        }
                                    }
                                } else {
                                    data.put("isChecked", false);
                                }
                                groupChildren.add(data);
                                // Runs after each item and puts the same list under the key again;
                                // the last call leaves the complete group in the adapter.
                                mAdapter.addChildList(group.getKey(), groupChildren);
                            }
                        });
            }
        });
        // Groups appear in the order in which each type name first occurs in problems.
        mAdapter.setGroupData(groupData);
    }

    /**
     * Groups are keyed by their "id" value in childData. getChildrenCount and getChild catch
     * lookup failures, log them and return 0 or null, so a group with no child list shows as
     * empty.
     */
    static class ChooseProblemNewAdapter extends BaseExpandableListAdapter {

        private List<Map<String, Object>> groupData = new ArrayList<>();
        private Map<String, List<Map<String, Object>>>  childData = new HashMap<>();
        private Context context;

        ChooseProblemNewAdapter(Context context) {
            this.context = context;
        }

        void setGroupData(List<Map<String, Object>> groupData) {
            this.groupData = groupData;
            notifyDataSetChanged();
        }

        /*
         * 设置孩子的数据
         */
        public void setChildData(Map<String, List<Map<String, Object>>> childData) {
            this.childData = childData;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            // A null group list counts as no groups.
            return groupData == null ? 0 : groupData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            try {
                // Any failure, such as a key with no child list, yields 0.
                String key = groupData.get(groupPosition).get("id").toString();
                List<Map<String, Object>> mMaps = childData.get(key);
                return mMaps.size();
            } catch (Exception e) {
                LogUtil.e("ChooseProblemNewAdapter", e.getMessage()+"-");
                return 0;
            }

        }

        @Override
        public Object getGroup(int groupPosition) {
            try {
                return groupData.get(groupPosition);
            } catch (Exception e) {
                LogUtil.e("ChooseProblemNewAdapter", e.getMessage()+"-");
                return null;
            }
        }

        @Override
        public Map<String, Object> getChild(int groupPosition, int childPosition) {
            try {
                // An out-of-range position or a missing list returns null, which getChildView
                // handles.
                String key = groupData.get(groupPosition).get("id").toString();
                List<Map<String, Object>> mMaps = childData.get(key);

                return mMaps.get(childPosition);
            } catch (Exception e) {
                LogUtil.e("ChooseProblemNewAdapter", e.getMessage()+"-");
                return null;
            }
        }

        /*
         * 获取孩子的列表
         */
        public Object getChildList(String key) {
            // Returns null for an unknown key or a null map.
            if (childData == null || !childData.containsKey(key)) {
                return null;
            }
            return childData.get(key);
        }

        /*
         * 增加孩子的列表
         */
        public void addChildList(String key, List<Map<String, Object>> childData) {
            // Replaces any list already stored under that key.
            this.childData.put(key, childData);
            notifyDataSetChanged();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds is false to match.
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Inflates a row only when there is none to recycle, and keeps its views in a holder
            // stored as the tag.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.item_problem_choose_lv_one, parent, false);
                holder = new GroupViewHolder();
                holder.tvIndex = convertView.findViewById(R.id.item_lvlOne_index);
                holder.tvTitle = convertView.findViewById(R.id.item_lvlOne_content);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            HashMap<String , Object> group = null;
            // An out-of-range position leaves the recycled row's old text in place.
            if (groupPosition<groupData.size()){
                // Group maps must be HashMap instances for this cast to succeed.
                group = (HashMap<String, Object>) groupData.get(groupPosition);
            }
            if (null != group) {
                // The displayed index is 1-based, e.g. position 0 shows "1".
                holder.tvIndex.setText("" + (groupPosition + 1));
                holder.tvTitle.setText(group.get("title").toString());
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.item_problem_choose_lv_two, parent, false);
                holder = new ChildViewHolder();
                holder.tvContent = convertView.findViewById(R.id.item_lvlTwo_content);
                holder.sep_view = convertView.findViewById(R.id.sep_view);
                holder.isChecked = convertView.findViewById(R.id.item_lvlTwo_checked);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Child maps must be HashMap instances for this cast; a null child leaves the recycled
            // content unchanged.
            HashMap<String , Object> item = (HashMap<String, Object>) getChild(groupPosition, childPosition);
            if (null != item) {
                holder.tvContent.setText(item.get("Item_Name").toString());
                // A missing flag shows the switch as off; the switch is set without an event, so
                // only the row's click changes the selection.
                if (item.get("isChecked") != null && (boolean) item.get("isChecked")) {
                    holder.isChecked.setCheckedImmediatelyNoEvent(true);
                } else {
                    holder.isChecked.setCheckedImmediatelyNoEvent(false);
                }
            }
            // Hides the separator under the last child of each group.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.sep_view.setVisibility(View.GONE);
            } else {
                holder.sep_view.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true, or onChildClick would never fire.
            return true;
        }

        static class GroupViewHolder {
            TextView tvTitle;
            TextView tvIndex;
        }

        static class ChildViewHolder {
            TextView tvContent;
            View sep_view;
            SwitchButton isChecked;

        }
    }
}
