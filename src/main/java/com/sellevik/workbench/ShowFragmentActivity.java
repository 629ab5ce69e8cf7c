/*
 * Shows one of five screens picked by a label from the launching intent. onCreate reads the
 * "moduleName" extra, builds the matching fragment and swaps it into the R.id.content container in
 * a single transaction. At most one of the five fragment fields is set, and onDestroy uses it,
 * together with the stored transaction, to tell which fragment was created.
 */
package com.sellevik.workbench;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zendetor.riverchief.fragment.MyRiverFragment;
import com.example.cityriverchiefoffice.fragment.ArgGisFragment;
import com.example.cityriverchiefoffice.fragment.GeneralMessageFragment;
import com.example.cityriverchiefoffice.fragment.NotificationFragment;
import com.example.cityriverchiefoffice.fragment.WorkbenchFragment;

import org.zihe.quzhou.R;

/**
 * 根据传入的模块名跳转相应到Fragment
 */
public class ShowFragmentActivity extends AppCompatActivity {

    /**
     * Filled from the "moduleName" extra and compared against five fixed Chinese labels, so the
     * caller must pass one of them exactly.
     */
    String moduleName = "";

    /**
     * Kept in fields after onCreate, so onDestroy works with the same manager and transaction
     * object.
     */
    FragmentManager fragmentManager;
    FragmentTransaction ft;

    MyRiverFragment riverFragment;//我的河道
    ArgGisFragment argGisFragment;//图上治河

    GeneralMessageFragment generalMessageFragment;//统计汇总

    NotificationFragment notificationFragment;//通知公告

    WorkbenchFragment workbenchFragment;//工作台

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_river);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        moduleName = bundle.getString("moduleName");

        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        // Each branch both creates the fragment and stores it in its field, so the one non-null
        // field records which module is shown. A label that matches none of the five leaves every
        // field null, and an empty transaction is committed.
        if (moduleName.equals("我的河道")){
            riverFragment = new MyRiverFragment();
            ft.replace(R.id.content, riverFragment);
        }else if (moduleName.equals("图上治河")){
            argGisFragment = new ArgGisFragment();
            ft.replace(R.id.content, argGisFragment);
        }else if (moduleName.equals("统计汇总")){
            generalMessageFragment = new GeneralMessageFragment();
            ft.replace(R.id.content, generalMessageFragment);

        }else if (moduleName.equals("通知公告")){
            notificationFragment = new NotificationFragment();
            ft.replace(R.id.content, notificationFragment);
        }else if (moduleName.equals("工作台")){
            workbenchFragment = new WorkbenchFragment();
            ft.replace(R.id.content, workbenchFragment);
        }
        ft.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks skip the four fragments that were never created for this module.
        if (riverFragment != null)
            ft.remove(riverFragment);
        if (argGisFragment != null)
            ft.remove(argGisFragment);
        if (generalMessageFragment != null)
            ft.remove(generalMessageFragment);
        if (notificationFragment != null)
            ft.remove(notificationFragment);
        if (workbenchFragment != null)
            ft.remove(workbenchFragment);

    }
}
