/*
 * Search home screen for one of three kinds, chosen by the intent's "type" extra. For "河道" and
 * "河长" it first opens a dialog listing options as name/code maps. Picking one passes that code and
 * name to the page fragments' getData and keeps the code for later searches. The pager always
 * holds the administration fragment, and also the drainage fragment when the stored division code
 * has exactly two characters. An editor action on the search box opens the list activity for the
 * current type, passing the typed key and the chosen code. ListAdapter feeds the dialog's rows.
 */
package com.sellevik.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.home.fragment.AdministrationFragment;
import com.sellevik.home.fragment.DrainageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class HomeRiverChiefActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    AdministrationFragment administrationFragment;
    DrainageFragment drainageFragment;

    /**
     * Compared in onCreate and in the editor listener to choose the hint, the dialog and the
     * search target.
     */
    String type = "";
    /**
     * Its length decides how many pages are shown and which fragments a dialog choice refreshes.
     */
    String userAdminCode = "";

    /**
     * Only built for the "河道" and "河长" types.
     */
    Dialog dialog;
    ListAdapter listAdapter;

    /**
     * Holds "" until the user picks a dialog option, and "水质" never sets it, so such searches send
     * an empty code.
     */
    String newTypeCode = "";
    String newTypeName = "";

    @BindView(R.id.editText)
    EditText editText;//搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_river_chief);
        ButterKnife.bind(this);
        // The caller must supply a non-null "type" extra, since it is compared with equals below.
        type = getIntent().getExtras().getString("type");

        userAdminCode = (String) WYObject.getObject(HomeRiverChiefActivity.this, AppConfig.ADBC);
        // Built in code rather than in the layout; it only appears inside the dialog's setView.
        ListView listView = new ListView(this);
        listAdapter = new ListAdapter(this);
        listView.setAdapter(listAdapter);
        if (type.equals("水质")){
            editText.setHint("请输入断面或者河道名称");
        }else if (type.equals("河道")){
            // Options are maps with "name" and "code" keys, read from the WYObject store.
            List<Map<String,String>> waterType = (List<Map<String,String>>) WYObject.getObject(HomeRiverChiefActivity.this, AppConfig.WaterAreaTypeEnum);
            listAdapter.setData(waterType);
            dialog = new AlertDialog.Builder(this).setTitle("请选择河湖类型").setView(listView)
                    .create();
            // Not cancelable, so the dialog closes only when the item click listener dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }else if (type.equals("河长")){

            // Three fixed options with codes "1", "0" and "". The empty code, shown as "全部", is
            // passed on unchanged.
            List<Map<String,String>> mapList = new ArrayList<>();
            Map<String,String> map = new HashMap<>();
            map.put("name","河长");
            map.put("code","1");
            mapList.add(map);

            Map<String,String> sMap = new HashMap<>();
            sMap.put("name","湖长");
            sMap.put("code","0");
            mapList.add(sMap);


            Map<String,String> dMap = new HashMap<>();
            dMap.put("code","");
            dMap.put("name","全部");
            mapList.add(dMap);
            listAdapter.setData(mapList);
            dialog = new AlertDialog.Builder(this).setTitle("请选择河湖长类型").setView(listView)
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        }

        // Both fragments are always created, but the drainage one is only placed in the pager and
        // refreshed when the code has two characters.
        administrationFragment = new AdministrationFragment();
        drainageFragment = new DrainageFragment();

        //行政区划代码为两位时同时显示行政和流域两页
        if (userAdminCode.length() ==2) {
            List<String> strings = new ArrayList<>();
            strings.add("行政");
            strings.add("流域");

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(administrationFragment);
            fragments.add(drainageFragment);

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments,strings));
            tabLayout.setupWithViewPager(viewPager);
        } else {
            List<String> strings = new ArrayList<>();
            strings.add("行政");

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(administrationFragment);
            // With a single page the tab strip is hidden. setupWithViewPager still runs, so the
            // pager works the same way.
            tabLayout.setVisibility(View.GONE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments,strings));
            tabLayout.setupWithViewPager(viewPager);
        }

        // The listener only fires from the dialog's list, which has rows only for types that built
        // the dialog. So dialog is set when dismiss runs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Returns ListAdapter.getItem, the option map at that index.
                Map<String,String> map = (Map<String, String>) parent.getItemAtPosition(position);
                newTypeCode = map.get("code");
                newTypeName = map.get("name");

                // Uses the same length test as the pager setup, so only the fragments that are
                // shown get refreshed.
                if (userAdminCode.length() ==2){
                    administrationFragment.getData(newTypeCode,newTypeName);
                    drainageFragment.getData(newTypeCode,newTypeName);
                }else {
                    administrationFragment.getData(newTypeCode,newTypeName);
                }

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box shows a toast and starts no search, whatever key was pressed.
                if (editText.getText().toString().equals("")){
                    ToastUtil.show(HomeRiverChiefActivity.this,"请输入河湖长或者河湖水库名字!");
                }else {
                    // Accepts action id 0 (unspecified), done, send, or a hardware Enter key-down
                    // event.
                    if (actionId == 0
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (null != event && KeyEvent.KEYCODE_ENTER == event
                            .getKeyCode() && KeyEvent.ACTION_DOWN == event
                            .getAction())) {
                        // 获取搜索框中需要查询的字符串
                        String searchKey = editText.getText().toString();
                        // Each type opens a different activity titled "搜索". "河长" passes the chosen
                        // code as "isRiver", "河道" passes it as "waterType", and "水质" passes no
                        // code.
                        if (type.equals("河长")){
                            Intent intent2 = new Intent(HomeRiverChiefActivity.this, RiverMasterListActivity.class);
                            intent2.putExtra("searchKey",searchKey);
                            intent2.putExtra("title", "搜索");
                            intent2.putExtra("isRiver", newTypeCode);
                            startActivity(intent2);
                        }else if (type.equals("河道")){
                            Intent intent2 = new Intent(HomeRiverChiefActivity.this, RiverListActivity.class);
                            intent2.putExtra("searchKey",searchKey);
                            intent2.putExtra("title", "搜索");
                            intent2.putExtra("waterType", newTypeCode);
                            startActivity(intent2);

                        }else if (type.equals("水质")){
                            Intent intent2 = new Intent(HomeRiverChiefActivity.this, WaterQualityActivity.class);
                            intent2.putExtra("title", "搜索");
                            intent2.putExtra("searchKey",searchKey);
                            startActivity(intent2);
                        }

                    }
                }
                // Returning false lets the editor's default action handling still run.
                return false;
            }
        });
    }


    /**
     * The back image simply closes the screen.
     */
    @OnClick(R.id.finishImg)
    void myClick(View view){
        switch (view.getId()) {
            case R.id.finishImg:
                finish();
                break;
        }
    }

    /**
     * Supplies the dialog's option rows. getItem returns the whole map, so the click listener can
     * read both "code" and "name".
     */
    class ListAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;

        List<Map<String, String>> mapList = new ArrayList<>();

        public ListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setData(List<Map<String, String>> mapList){
            // Keeps the caller's list reference as is, then notifies the list view to redraw its
            // rows.
            this.mapList = mapList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Recycled rows are reused; a new row is inflated only when none is offered.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.layout, null);
            }

            TextView tv = ViewHolder.get(view, R.id.text1);

            // Each row shows only the option's "name"; its "code" is read in the click listener.
            tv.setText(mapList.get(position).get("name"));
            return view;
        }
    }
}
