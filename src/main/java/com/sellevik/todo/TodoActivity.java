package com.sellevik.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellevik.base.BaseActivity;
import com.sellevik.todo.fragment.ToDoListFragment;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

/**
 * 类描述： 待办问题的activity
 */
public class TodoActivity extends BaseActivity {

    @BindView(R.id.rg_todo_home)
    RadioGroup rg_todo_home;

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.todoRadio)
    RadioButton todoRadio;

    @BindView(R.id.finishRadio)
    RadioButton finishRadio;

    /**
     * Kept so onActivityResult can refresh both; they are the same instances the pager shows.
     */
    ToDoListFragment toDoListFragment, haveDoneListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_todo;
    }

    @Override
    public void init() {
        initView();
        initPager();
    }

    @OnClick({R.id.finish})
    public void onClick(View view) {
        finish();
    }


    private void initView() {
        titleTv.setText("待办问题");
        rg_todo_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.todoRadio:
                        viewPager.setCurrentItem(0);
                        break;
                    default:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

    }


    private void initPager() {
        toDoListFragment = listFragment(1);
        haveDoneListFragment = listFragment(0);

        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(toDoListFragment);
        fragmentList.add(haveDoneListFragment);

        // The order of fragmentList fixes which radio button matches which page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a radio here also fires the group listener, which sets the page that is
                // already shown.
                if (position == 0) {
                    todoRadio.setChecked(true);
                    finishRadio.setChecked(false);
                } else {
                    finishRadio.setChecked(true);
                    todoRadio.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /** The list page of that flag restored with the activity, or a new one. */
    private ToDoListFragment listFragment(int flag) {
        // After a restore the FragmentManager already holds the pages with their arguments;
        // matching the flag, read as -1 when absent, reuses them so the refresh in
        // onActivityResult reaches the fragments actually on screen.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToDoListFragment && fragment.getArguments() != null
                    && fragment.getArguments().getInt("flag", -1) == flag) {
                return (ToDoListFragment) fragment;
            }
        }
        ToDoListFragment fragment = new ToDoListFragment();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Other request codes, and any result other than RESULT_OK, are ignored.
            if (requestCode == 18) {
                // 进行刷新操作
                toDoListFragment.refreshAll();
                haveDoneListFragment.refreshAll();
            }
        }
    }

}
