/*
 * Shows a grid of four task entries and opens the matching screen when one is tapped. The grid is
 * filled lazily: initData runs only once the view exists and the fragment is visible, whichever
 * happens last, tracked by isInit and isVisibles. getInstance hands out one shared fragment
 * through a static field, which onDestroy releases.
 */
package com.zendetor.riverchief.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.activity.ToDoActivity;
import com.zendetor.riverchief.patrolrecord.RiversActivity;
import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class MyTaskFragment extends Fragment {

  public static MyTaskFragment instance = null;

  /**
   * Every call after the first returns the same fragment object, which the static field holds
   * until the fragment is destroyed.
   */
  public static MyTaskFragment getInstance() {
    if (instance == null) {
      instance = new MyTaskFragment();
    }
    return instance;
  }

  @BindView(R.id.taskGridView)
  GridView taskGridView;

  View view;

  /**
   * isInit is true from onCreateView until onDestroy, and isVisibles follows the latest
   * setUserVisibleHint value.
   */
  boolean isInit = false;
  boolean isVisibles = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_my_task, container, false);
    ButterKnife.bind(this, view);
    isInit = true;
    // setUserVisibleHint can arrive before the view exists, so initData is deferred to this point,
    // since taskGridView is bound only after ButterKnife.bind.
    if (isVisibles) {
      initData();
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The shared field is cleared only if it still points to this object, so a newer instance
    // stays reachable.
    if (instance == this) {
      instance = null;
    }
    isInit = false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      isVisibles = true;
      // Each time the fragment becomes visible again, initData rebuilds the list and the adapter.
      if (isInit) {
        initData();
      }
    } else {
      isVisibles = false;
    }
  }

  public void initData() {

    final List<String> list = new ArrayList<>();
    list.add("巡查");
    list.add("巡查记录");
    list.add("问题记录");
    list.add("待办");

    taskGridView.setAdapter(new MessageAdapter(getActivity(), list));
    taskGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatch is by label text, so a label added to the list without a matching case does
        // nothing when tapped.
        switch (list.get(i)) {
          case "巡查":
            Intent intent = new Intent(getActivity(), ModifyPatrolRiversActivity.class);
            startActivity(intent);
            break;

          case "巡查记录":
            Intent intent1 = new Intent(getActivity(), RiversActivity.class);
            startActivity(intent1);
            break;

          case "问题记录":
            Intent intent2 = new Intent(getActivity(), ProblemRecordsActivity.class);
            startActivity(intent2);
            break;

          case "待办":
            Intent intent3 = new Intent(getActivity(), ToDoActivity.class);
            startActivity(intent3);
            break;
        }
      }
    });
  }
}
