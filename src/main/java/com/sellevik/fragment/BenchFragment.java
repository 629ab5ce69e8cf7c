package com.sellevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.activity.ToDoActivity;
import com.zendetor.riverchief.patrolrecord.RiversActivity;
import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.SystemModuleBean;
import com.sellevik.reportmanage.ReportHomeActivity;
import com.sellevik.workbench.AddressBookActivity;
import com.sellevik.workbench.NoticeWorkActivity;
import com.sellevik.workbench.ProvinceAddressBookActivity;
import com.sellevik.workbench.ShowFragmentActivity;
import com.sellevik.workbench.SupervisionListActivity;
import com.sellevik.workbench.SupervisionManageActivity;
import com.sellevik.workbench.WorkRecordActivity;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class BenchFragment extends Fragment {
    /**
     * Main grid, holding every workbench child not claimed by one of the three section ids; it is
     * the only grid whose adapter receives the to-do count.
     */
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * The three section layouts wrap their grids and are set to GONE in initData when their id is
     * absent from the tree, so an empty section takes no space.
     */
    @BindView(R.id.lowerLayout)
    LinearLayout lowerLayout;

    @BindView(R.id.superviseLayout)
    LinearLayout superviseLayout;

    @BindView(R.id.myWorkLayot)
    LinearLayout myWorkLayout;

    @BindView(R.id.superviseGridView)
    GridView superviseGridView;

    @BindView(R.id.myWorkGridView)
    GridView myWorkGridView;

    @BindView(R.id.lowerGridView)
    GridView lowerGridView;
    /**
     * adapter is replaced whenever getData runs; the three section adapters are built once per
     * initData and carry no count.
     */
    MessageAdapter adapter;
    MessageAdapter superviseAdapter;
    MessageAdapter myWorkAdapter;
    MessageAdapter lowerAdapter;
    /**
     * Main grid labels in tree order, filled in initData and reused by getData and by the main
     * grid's click listener, which reads moduleName from it by position.
     */
    List<String> list;
    /**
     * Static singleton slot, set by getInstance and cleared by onDestroy only while it still
     * points at the fragment being destroyed.
     */
    public static BenchFragment instance = null;
    int toDoCount = 0;
    View view;
    /**
     * Becomes true only after onCreateView has bound the views and run initData, so calling
     * getData before that does nothing instead of touching unbound grids.
     */
    boolean isInitView = false;

    /**
     * Creates one shared instance on first call and keeps it in a static field until it is
     * destroyed, so every later caller gets the same fragment. Its arguments bundle carries the
     * to-do count.
     */
    public static BenchFragment getInstance() {
        if (instance == null) {
            instance = new BenchFragment();
            instance.setArguments(new Bundle());
        }
        return instance;

    }

    public void getData() {
        if (isInitView) {
            toDoCount = getArguments().getInt("toDoCount");

            adapter = new MessageAdapter(getActivity(), list, toDoCount);
            gridView.setAdapter(adapter);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bench, container, false);
        // Binding has to come before initData, which reads and configures the bound grids and
        // layouts.
        ButterKnife.bind(this, view);
        initData();
        // The flag is set last, so getData works only once every grid already has an adapter.
        isInitView = true;
        return view;
    }


    /**
     * Reads the module tree cached under AppConfig.SystemModules and searches only its first
     * message entry. The main grid's list is the field getData reuses; the section lists are local
     * and final because the click listeners below capture them.
     */
    public void initData() {
        list = new ArrayList<String>();
        final List<String> superviseList = new ArrayList<>();
        final List<String> workList = new ArrayList<>();
        final List<String> lowerList = new ArrayList<>();


        // The cast assumes the cached object is a SystemModuleBean, and nothing checks for null.
        // The tree must therefore be cached beforehand and hold at least one message entry, or
        // get(0) fails; only that first entry is searched.
        SystemModuleBean bean = (SystemModuleBean) WYObject.getObject(getActivity(), AppConfig.SystemModules);
        SystemModuleBean.MessageBean messageBeen = bean.getMessage().get(0);
        List<SystemModuleBean.MessageBean.ChildrensBeanX> childrensBeanXes = messageBeen.getChildrens();
        for (int i = 0; i < childrensBeanXes.size(); i++) {
            // Only children named "工作台" are read; if several carry that name, all their children
            // are appended, so labels can repeat.
            if (childrensBeanXes.get(i).getName().equals("工作台")) {
                for (int j = 0; j < childrensBeanXes.get(i).getChildrens().size(); j++) {
                    // These module ids get their own grids; all others go to the main grid
                    if (childrensBeanXes.get(i).getChildrens().get(j).getId().equals("A593EB18-B80E-4677-8816-5F1139F44BBA")) {
                        // A matching id adds a fixed set of labels instead of the child's own
                        // name; if the same id appears twice, the set is added twice.
                        superviseList.add("督导下达");
                        superviseList.add("督导跟踪");
                        superviseList.add("督导记录");
                    } else if (childrensBeanXes.get(i).getChildrens().get(j).getId().equals("A416FDEE-FAF8-47CE-815A-BFB8A28A518D")) {
                        // workList and lowerList receive the same two labels, and only the
                        // isChildren flag their listeners send tells the two grids apart.
                        workList.add("巡查记录");
                        workList.add("问题记录");
                    } else if (childrensBeanXes.get(i).getChildrens().get(j).getId().equals("FAA9246E-8E34-4C57-948D-8114AF7BEA81")) {
                        lowerList.add("巡查记录");
                        lowerList.add("问题记录");
                    } else {
                        list.add(childrensBeanXes.get(i).getChildrens().get(j).getName());
                    }
                }
            }
        }

        // Unlike getData, this guards against a missing bundle, since a fragment not made by
        // getInstance may have none.
        if (getArguments() != null) {
            toDoCount = getArguments().getInt("toDoCount");
        }

        // Visibility is only ever lowered here; each onCreateView inflates fresh layouts, so no
        // reset to VISIBLE is needed between runs.
        if (superviseList.size() == 0) {
            superviseLayout.setVisibility(View.GONE);
        }

        if (workList.size() == 0) {
            myWorkLayout.setVisibility(View.GONE);
        }

        if (lowerList.size() == 0) {
            lowerLayout.setVisibility(View.GONE);
        }
        adapter = new MessageAdapter(getActivity(), list, toDoCount);
        superviseAdapter = new MessageAdapter(getActivity(), superviseList);
        myWorkAdapter = new MessageAdapter(getActivity(), workList);
        lowerAdapter = new MessageAdapter(getActivity(), lowerList);
        gridView.setAdapter(adapter);
        superviseGridView.setAdapter(superviseAdapter);
        myWorkGridView.setAdapter(myWorkAdapter);
        lowerGridView.setAdapter(lowerAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A label with no case falls to default and opens nothing. The moduleName extra
                // carries the list entry at the tapped position to whichever activity is started.
                String item = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("moduleName", list.get(position));
                switch (item) {
                    case "通知":
                        intent.setClass(getActivity(), NoticeWorkActivity.class);
                        startActivity(intent);
                        break;
                    case "通讯录":
                        intent.setClass(getActivity(), AddressBookActivity.class);
                        startActivity(intent);
                        break;
                    case "省通讯录":
                    case "省级通讯录":
                        intent.setClass(getActivity(), ProvinceAddressBookActivity.class);
                        startActivity(intent);
                        break;
                    case "待办处理":
                        intent.setClass(getActivity(), ToDoActivity.class);
                        startActivity(intent);
                        break;
                    case "开始巡河":
                        intent.setClass(getActivity(), ModifyPatrolRiversActivity.class);
                        startActivity(intent);
                        break;
                    // "工作记录" and "下级监管" both open WorkRecordActivity, so the moduleName extra is
                    // the only difference between the two intents.
                    case "工作记录":
                        intent.setClass(getActivity(), WorkRecordActivity.class);
                        startActivity(intent);
                        break;
                    case "下级监管":
                        intent.setClass(getActivity(), WorkRecordActivity.class);
                        startActivity(intent);
                        break;
                    case "我的河道":
                        intent.setClass(getActivity(), ShowFragmentActivity.class);
                        startActivity(intent);
                        break;
                    case "上报管理":
                        // This branch starts a fresh intent, so the moduleName extra put above is
                        // not sent.
                        startActivity(new Intent(getActivity(), ReportHomeActivity.class));
                        break;
                    case "督导管理":
                        intent.setClass(getActivity(), SupervisionManageActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }
        });
        superviseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("moduleName", superviseList.get(position));
                switch (item) {
                    case "督导下达":
                        // A fresh intent again, so no moduleName is sent; the other two labels
                        // share SupervisionListActivity and differ only by moduleName.
                        startActivity(new Intent(getActivity(), FirstStepActivity.class));
                        break;

                    case "督导跟踪":
                    case "督导记录":
                        intent.setClass(getActivity(), SupervisionListActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }
        });
        myWorkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("moduleName", workList.get(position));
                switch (item) {
                    case "巡查记录":
                        // Replacing the intent drops the moduleName put above, so the started
                        // activity gets only isChildren, which is false here for the user's own
                        // records.
                        intent = new Intent(getActivity(), RiversActivity.class);
                        intent.putExtra("isChildren", false);
                        startActivity(intent);
                        break;
                    case "问题记录":
                        intent = new Intent(getActivity(), ProblemRecordsActivity.class);
                        intent.putExtra("isChildren", false);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }
        });
        lowerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("moduleName", lowerList.get(position));
                switch (item) {
                    case "巡查记录":
                        // Same two target activities as the own-work grid, but isChildren is true
                        // here.
                        intent = new Intent(getActivity(), RiversActivity.class);
                        intent.putExtra("isChildren", true);
                        startActivity(intent);
                        break;
                    case "问题记录":
                        intent = new Intent(getActivity(), ProblemRecordsActivity.class);
                        intent.putExtra("isChildren", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the slot only when it still holds this fragment keeps a newer instance from
        // being wiped when an older one is destroyed; the next getInstance then builds a new
        // fragment with a fresh empty bundle.
        if (instance == this) {
            instance = null;
        }
    }
}
