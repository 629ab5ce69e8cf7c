/*
 * Shows a grid menu of six key-project modules and opens the matching module screen when one is
 * tapped. Each launch passes the tapped label as the "moduleName" extra, which the target screens
 * read to set their toolbar title. One module has no screen and only shows a short toast. The
 * myClick handler closes this menu.
 */
package com.example.cityriverchiefoffice.activity.generalmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeneralMajorProjectActivity extends AppCompatActivity {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_major_project);
        ButterKnife.bind(this);
        title.setText("重点项目");
        // The labels are also the case keys in onItemClick, so a label changed here must be
        // changed in its case too, or tapping it does nothing.
        List<String> list = new ArrayList<>();
        list.add("岸线保护");
        list.add("水污染");
        list.add("水环境");
        list.add("水资源");
        list.add("水生态");
        list.add("执法监管");
        // MessageAdapter receives the label list; the click handler reads entries back by
        // position.
        gridView.setAdapter(new MessageAdapter(this, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast to String relies on the grid's items being these label strings; a label
                // with no matching case falls through the switch and nothing happens.
                String string = (String) parent.getItemAtPosition(position);
                switch (string) {
                    case "岸线保护":
                        // The application context is used; the extra is read in the target's
                        // onCreate through getExtras to set its title.
                        startActivity(new Intent(getApplicationContext(), ShorelineProtectActivity.class).putExtra("moduleName", list.get(position)));
                        break;
                    case "水污染":
                        startActivity(new Intent(getApplicationContext(), PollutionControlActivity.class).putExtra("moduleName", list.get(position)));
                        break;
                    case "水环境":
                        startActivity(new Intent(getApplicationContext(), EnvironmentGovernanceActivity.class).putExtra("moduleName", list.get(position)));
                        break;
                    // No module screen is opened for this label; a short toast is shown instead.
                    case "水资源":
                        //暂无
                        Toast.makeText(getApplicationContext(), "暂无内容", Toast.LENGTH_SHORT).show();
                        break;
                    case "水生态":
                        startActivity(new Intent(getApplicationContext(), EcologicalRestorationActivity.class).putExtra("moduleName", list.get(position)));

                        break;
                    case "执法监管":
                        startActivity(new Intent(getApplicationContext(), SuperviseActivity.class).putExtra("moduleName", list.get(position)));
                        break;
                }
            }
        });

    }

    /**
     * Bound to the myClick view; finishing returns to the screen that launched this menu.
     */
    @OnClick({R.id.myClick})
    void myClick() {
        finish();
    }
}
