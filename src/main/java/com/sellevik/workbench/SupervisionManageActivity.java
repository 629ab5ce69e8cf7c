/*
 * Menu screen that shows the module title and a grid of three fixed labels. Tapping "督导下达" opens
 * FirstStepActivity. The other two labels open SupervisionListActivity with the tapped label
 * passed as "moduleName", which that screen uses as its title and to choose finished or unfinished
 * items. The finish view closes the screen.
 */
package com.sellevik.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.adapter.MessageAdapter;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class SupervisionManageActivity extends AppCompatActivity {

    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.gridView)
    GridView gridView;

    List<String > list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_manage);
        ButterKnife.bind(this);
        // Requires the launching intent to carry extras, since getExtras() is used without a null
        // check.
        String moduleName = getIntent().getExtras().getString("moduleName");
        title.setText(moduleName);
        list.add("督导下达");
        list.add("督导跟踪");
        list.add("督导记录");

        // The grid shows the labels in list order, and the click handler reads them back by
        // position.
        gridView.setAdapter(new MessageAdapter(this, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String gridViewString = (String) adapterView.getItemAtPosition(i);
                // The switch matches on the label text, so the case strings must equal the list
                // entries exactly. Any other text does nothing.
                switch (gridViewString){
                    case "督导下达":{
                        //跳转到督导下达

                        startActivity(new Intent(SupervisionManageActivity.this, FirstStepActivity.class));
                    }
                    break;
                    case "督导跟踪":
                    // The label becomes the list screen's title. "督导跟踪" there selects unfinished
                    // items, and "督导记录" selects finished ones.
                    case "督导记录":{
                        //跳转到列表
                        startActivity(new Intent(SupervisionManageActivity.this,SupervisionListActivity.class).putExtra("moduleName",gridViewString));
                    }
                    break;
                }
            }
        });




    }

    /**
     * The finish view closes this screen.
     */
    @OnClick(R.id.finish)
    void click(){
        finish();
    }
}
