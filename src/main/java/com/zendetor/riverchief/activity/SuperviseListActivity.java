/*
 * Shows the supervision feedback list: a ViewPager with one tab holding MySendSuperviseFragment,
 * plus a popup menu of supervision order statuses loaded from a stored object. onCreate builds the
 * pager and the menu and preselects the first status. Clicking the status layout shows the menu;
 * picking an entry updates the status text and statusCode and passes the code to the send and get
 * fragments through their getInstance() objects. The finish view closes the activity.
 */
package com.zendetor.riverchief.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetor.riverchief.fragment.MyGetSuperviseFragment;
import com.zendetor.riverchief.fragment.MySendSuperviseFragment;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.SuperviseStatusBean;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

/**
 * 督导反馈列表界面
 */
public class SuperviseListActivity extends AppCompatActivity {

    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.Pager)
    ViewPager viewPager;
    @BindView(R.id.typeLayout)
    LinearLayout typeLayout;//督导单状态选择布局
    @BindView(R.id.typeText)
    TextView typeText;//当前督导单状态

    /**
     * Cached status list; menu item ids are list index plus one, so a selection maps back to its
     * entry here.
     */
    List<SuperviseStatusBean.MessageBean> messageList;//督导单状态类

    ViewPagerFragmentAdapter viewPagerAdapter;

    PopupMenu popupMenu;
    /**
     * Code of the selected status; it stays empty when no statuses are stored.
     */
    String statusCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_list);
        ButterKnife.bind(this);
        title.setText("督导反馈");

        // titleList and viewList are matched by position, so the one title here belongs to the one
        // fragment added below.
        List<String> titleList = new ArrayList<>();
        List<Fragment> viewList = new ArrayList<>();

        titleList.add("派发的督导单");

        viewList.add(MySendSuperviseFragment.getInstance());

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), viewList, titleList);

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The menu is anchored to typeLayout, so it opens next to the status selector.
        popupMenu = new PopupMenu(this, typeLayout);
        Menu menuData = popupMenu.getMenu();
        // Reads the status list saved under AppConfig.SUPERVISESTATUS; the unchecked cast assumes
        // that is what was stored. A null or empty result leaves the menu with no items and
        // statusCode at "".
        messageList = (List<SuperviseStatusBean.MessageBean>) WYObject.getObject(this,AppConfig.SUPERVISESTATUS);
        if(messageList != null && messageList.size()>0){
            for (int i = 0; i < messageList.size(); i++){
                // Item id i+1 and order i: the first status gets id 1 at position 0, and no entry
                // uses id 0.
                menuData.add(0,i+1,i,messageList.get(i).getName());
            }
            // The first status is preselected, so the text and statusCode are set before the user
            // opens the menu.
            typeText.setText(messageList.get(0).getName());
            statusCode = messageList.get(0).getCode();
        }

    }

    @OnClick({R.id.finish, R.id.typeLayout})
    void myClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;

            case R.id.typeLayout:

                // The listener is set again on every click, each time replacing the previous one.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        typeText.setText(item.getTitle());

                        int id = item.getItemId();
                        // Id minus one recovers the list index; for example, the third item has id
                        // 3 and reads messageList.get(2).
                        statusCode = messageList.get(id-1).getCode();
                        popupMenu.dismiss();
                        // The code is pushed to both fragments' getInstance() objects; only the
                        // send fragment is one of the pager's pages.
                        MySendSuperviseFragment.getInstance().setData(statusCode);
                        MyGetSuperviseFragment.getInstance().setData(statusCode);
                        return true;
                    }

                });
                popupMenu.show();
                break;
        }
    }
}
