/*
 * Shows one water-quality record handed over in the launching Intent and lets the user open its
 * trend charts. onCreate binds the views, reads the record from the "Data" extra, copies each
 * field into its TextView and keeps the section and river ids in fields. myClick later reads those
 * ids to start WaterQualityLienChartActivity. The chart screen only gets real ids when a record
 * arrived; otherwise it receives the empty-string defaults.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.bean.WaterQualityBean;
import com.example.cityriverchiefoffice.util.Check;

public class WaterQualityDetailActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from the received record and passed on by myClick to the chart screen.
     * They stay empty when no record came in.
     */
    String sectionId="",riverId="";

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.riverName)
    TextView riverName;

    @BindView(R.id.sectionName)
    TextView sectionName;

    @BindView(R.id.sectionTypeName)
    TextView sectionTypeName;

    @BindView(R.id.waterQuality)
    TextView waterQuality;

    @BindView(R.id.remark)
    TextView remark;


    @BindView(R.id.transparent)
    TextView transparent;

    @BindView(R.id.phData)
    TextView PH;

    @BindView(R.id.doData)
    TextView DO;

    @BindView(R.id.CODMnData)
    TextView CODMN;

    @BindView(R.id.TPData)
    TextView TP;

    @BindView(R.id.NH3NData)
    TextView NH3N;

    @BindView(R.id.TNData)
    TextView TN;

    @BindView(R.id.pollution)
    TextView pollution;

    @BindView(R.id.measureTime)
    TextView measureTime;


    @BindView(R.id.isGood)
    TextView isGood;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_detail);
        // Binding must run after setContentView so the annotated fields point at views of this
        // layout; every setText below depends on it.
        ButterKnife.bind(this);
        title.setText("水质详情");
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // The "Data" extra must hold a WaterQualityBean.MessageBean, or the cast throws. A
            // missing extra yields null and leaves every view and both ids untouched.
            WaterQualityBean.MessageBean data= (WaterQualityBean.MessageBean) bundle.get("Data");
            if (data!=null) {
                sectionId=data.getSection_ID();
                riverId=data.getRiver_ID();
                riverName.setText(Check.checkNull( data.getRiver_Name()));
                sectionName.setText(Check.checkNull( data.getSection_Name()));
                sectionTypeName.setText(Check.checkNull( data.getSection_Type_Name()));
                waterQuality.setText(Check.checkNull( data.getWater_Quality()));
                remark.setText(Check.checkNull( data.getRemark()));
                transparent.setText(Check.checkNull( data.getTransparent()));
                PH.setText(Check.checkNull( data.getPH()));
                DO.setText(Check.checkNull( data.getDO()));
                CODMN.setText(Check.checkNull( data.getCODMn()));
                TP.setText(Check.checkNull( data.getTP()));
                NH3N.setText(Check.checkNull( data.getNH3N()));
                TN.setText(Check.checkNull( data.getTN()));
                pollution.setText(Check.checkNull( data.getIntegrated_Pollution_Index()));
                measureTime.setText(Check.checkNull( data.getMeasure_Time()));
                // Is_Good maps 0 to the not-met label, 1 to the met label and any other value to
                // the unknown label.
                if (data.getIs_Good()==0){
                    isGood.setText("不达标");
                }else if (data.getIs_Good()==1){
                    isGood.setText("达标");
                }else {
                    isGood.setText("未知");
                }
            }
        }
    }

    @OnClick({R.id.finish,R.id.toSee})
    void myClick(View view){
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;

            case R.id.toSee:
                // The extra keys "sectionID" and "RiverId" must match the keys the chart screen
                // reads in its onCreate, or that screen gets null ids.
                startActivity(new Intent(this,WaterQualityLienChartActivity.class).putExtra("sectionID",sectionId).putExtra("RiverId",riverId));
                break;
        }
    }
}
