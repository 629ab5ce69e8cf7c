/*
 * Shows the details of one queried record. It picks one of three panels from the intent's type
 * extra and fills that panel from the data extra, which is a JSON object string. onCreate binds
 * the views, then reads both extras. If either extra is missing or empty, it only shows a toast;
 * otherwise it shows one panel, hides the other two, and calls the matching fill method. Each fill
 * method parses data itself and copies named keys into text views, showing boolean flags as 是 or
 * 否. The finish view closes the activity.
 */
package com.sellevik.generalmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.util.ToastUtil;

import org.zihe.quzhou.R;

public class QueriesDetailActivity extends AppCompatActivity {

    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.sectionLayout)
    LinearLayout sectionLayout;
    @BindView(R.id.sewageLayout)
    LinearLayout sewageLayout;
    @BindView(R.id.intakeLayout)
    LinearLayout intakeLayout;
    @BindView(R.id.sectionName)
    TextView sectionName;
    @BindView(R.id.riverSectionName)
    TextView riverSectionName;
    @BindView(R.id.waterQuality)
    TextView waterQuality;
    @BindView(R.id.sectionType)
    TextView sectionType;
    @BindView(R.id.adminName)
    TextView adminName;
    @BindView(R.id.dutyPerson)
    TextView dutyPerson;
    @BindView(R.id.stationName)
    TextView stationName;
    @BindView(R.id.isEnable)
    TextView isEnable;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.functionName)
    TextView functionName;
    @BindView(R.id.isNationImportment)
    TextView isNationImportment;
    @BindView(R.id.isTaiLakeImportment)
    TextView isTaiLakeImportment;
    @BindView(R.id.isProviceAssess)
    TextView isProviceAssess;
    @BindView(R.id.sewageName)
    TextView sewageName;
    @BindView(R.id.riverSewageName)
    TextView riverSewageName;
    @BindView(R.id.sewageTypeName)
    TextView sewageTypeName;
    @BindView(R.id.pollutionType)
    TextView pollutionType;
    @BindView(R.id.manageDepartment)
    TextView manageDepartment;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.intakeName)
    TextView intakeName;
    @BindView(R.id.intakeRiverName)
    TextView intakeRiverName;
    @BindView(R.id.intakeType)
    TextView intakeType;
    @BindView(R.id.dailyIntake)
    TextView dailyIntake;
    @BindView(R.id.scaleName)
    TextView scaleName;
    @BindView(R.id.intakeUnit)
    TextView intakeUnit;

    /**
     * The empty defaults serve as the "not supplied" marker checked in onCreate, so they must stay
     * non-null for equals to be safe.
     */
    String type ="";
    String data ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queries_detail);
        // Binding must come after setContentView, because the views are looked up in that layout;
        // every @BindView field is null before this call.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        title.setText("查询详情");
        // Values are copied only when both extras are present; if only one is, neither is copied,
        // and the empty check below catches it.
        if (bundle!=null&&bundle.getString("type")!=null&&bundle.getString("data")!=null){
            type = bundle.getString("type");
            data = bundle.getString("data");
        }

        // This branch covers both missing extras and extras that are present but empty; in both
        // cases no panel visibility changes and no fill method runs.
        if (type.equals("")||data.equals("")){
            ToastUtil.show(this,"获取详情失败");
        }else {
            // A type that matches no case, for example "wells", changes no panel, fills nothing
            // and shows no toast.
            switch (type){
                case "river_sections":
                    sectionLayout.setVisibility(View.VISIBLE);
                    sewageLayout.setVisibility(View.GONE);
                    intakeLayout.setVisibility(View.GONE);
                    setSectionData();
                    break;
                case "sewageoutfalls":
                    sectionLayout.setVisibility(View.GONE);
                    sewageLayout.setVisibility(View.VISIBLE);
                    intakeLayout.setVisibility(View.GONE);
                    setSewageData();
                    break;
                case "water_intakes":
                    sectionLayout.setVisibility(View.GONE);
                    sewageLayout.setVisibility(View.GONE);
                    intakeLayout.setVisibility(View.VISIBLE);
                    setIntakeData();
                    break;
            }
        }
    }
    /**
     * Bound only to the finish view, so it needs no view argument to tell clicks apart.
     */
    @OnClick(R.id.finish)
    void myClick(){
        finish();
    }

    /**
     * Fills the river-section panel, with one key per text view; getString gives null for a
     * missing key.
     */
    public void setSectionData(){
        JSONObject jsonObject = JSON.parseObject(data);
        sectionName.setText(jsonObject.getString("Section_Name"));
        riverSectionName.setText(jsonObject.getString("River_Name"));
        waterQuality.setText(jsonObject.getString("Target_Water_Quality_Name"));
        sectionType.setText(jsonObject.getString("Section_Type_Name"));
        adminName.setText(jsonObject.getString("Admin_Div_Name"));
        dutyPerson.setText(jsonObject.getString("Responsible_Person"));
        stationName.setText(jsonObject.getString("Station_Name"));
        // getBoolean returns a Boolean that is null when the key is absent, and checking null
        // first avoids an unboxing NullPointerException; absent, null and false all show 否.
        if (jsonObject.getBoolean("Is_Enable")!=null&&jsonObject.getBoolean("Is_Enable")==true){
            isEnable.setText("是");
        }else {
            isEnable.setText("否");
        }

        index.setText(jsonObject.getString("Bad_V_Index"));
        functionName.setText(jsonObject.getString("Water_Function_Area_Name"));
        if (jsonObject.getBoolean("Is_Nation_Important")!=null&&jsonObject.getBoolean("Is_Nation_Important")==true){
            isNationImportment.setText("是");
        }else {
            isNationImportment.setText("否");
        }

        if (jsonObject.getBoolean("Is_Province_Assess")!=null&&jsonObject.getBoolean("Is_Province_Assess")==true){
            isProviceAssess.setText("是");
        }else {
            isProviceAssess.setText("否");
        }
        // Same yes/no pattern as above; only a present, true value shows 是.
        if (jsonObject.getBoolean("Is_TaiLake_Important_Section")!=null&&jsonObject.getBoolean("Is_TaiLake_Important_Section")==true){
            isTaiLakeImportment.setText("是");
        }else {
            isTaiLakeImportment.setText("否");
        }
    }

    /**
     * Fills the sewage panel. data is parsed again here because only one fill method runs per
     * onCreate.
     */
    public void setSewageData(){
        JSONObject jsonObject = JSON.parseObject(data);
        sewageName.setText(jsonObject.getString("Outfall_Name"));
        riverSewageName.setText(jsonObject.getString("River_Name"));
        sewageTypeName.setText(jsonObject.getString("Outfall_Type_Name"));
        pollutionType.setText(jsonObject.getString("Pollute_Types"));
        manageDepartment.setText(jsonObject.getString("Manage_Unit_Name"));
        phone.setText(jsonObject.getString("Contact_Number"));
    }

    /**
     * Fills the intake panel. Manage_Unit_Name is the same key the sewage panel shows as its
     * managing department.
     */
    public void setIntakeData(){
        JSONObject jsonObject = JSON.parseObject(data);
        intakeName.setText(jsonObject.getString("Intake_Name"));
        intakeRiverName.setText(jsonObject.getString("River_Name"));
        intakeUnit.setText(jsonObject.getString("Manage_Unit_Name"));
        intakeType.setText(jsonObject.getString("Intake_Type_Name"));
        dailyIntake.setText(jsonObject.getString("Daily_Intake"));
        scaleName.setText(jsonObject.getString("ScaleName"));
    }
}
