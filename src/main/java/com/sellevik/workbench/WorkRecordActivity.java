/*
 * Shows a two-entry grid menu that opens either a patrol-record list or a problem-record list, and
 * titles the screen from the launching intent's "moduleName" extra. The same extra decides a
 * boolean that is passed on as "isChildren" to whichever screen is opened.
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

import com.zendetor.riverchief.patrolrecord.RiversActivity;
import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class WorkRecordActivity extends AppCompatActivity {

    @BindView(butterknife.R.id.title)
    TextView title;


    @BindView(R.id.gridView)
    GridView gridView;

    List<String> list = new ArrayList<>();

    /**
     * True only when the moduleName extra contains "下级"; it stays false when the extra or the
     * whole bundle is missing, since the check below is skipped then.
     */
    boolean isChilrenRiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_record);
        ButterKnife.bind(this);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null && mBundle.getString("moduleName" ) != null) {
            String moduleName = mBundle.getString("moduleName" );
            title.setText(moduleName);
            if (moduleName.contains("下级")){
                isChilrenRiver = true;
            }else {
                isChilrenRiver = false;
            }
        }
        list.add("巡查记录");
        list.add("问题记录");

        gridView.setAdapter(new MessageAdapter(WorkRecordActivity.this, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatches on the label text rather than the position, so the case strings must
                // match the entries added to list above exactly; a label with no matching case
                // does nothing.
                switch (list.get(position)) {
                    case "巡查记录":
                        Intent intent = new Intent(WorkRecordActivity.this, RiversActivity.class);
                        intent.putExtra("isChildren",isChilrenRiver);
                        startActivity(intent);
                        break;
                    case "问题记录":
                        Intent intent2 = new Intent(WorkRecordActivity.this, ProblemRecordsActivity.class);
                        intent2.putExtra("isChildren",isChilrenRiver);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });



    }
    /**
     * Bound by ButterKnife to the finish view; closes this screen.
     */
    @OnClick(R.id.finish)
    void click(){
        finish();
    }
}
