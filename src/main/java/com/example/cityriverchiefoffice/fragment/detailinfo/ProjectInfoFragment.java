/*
 * Shows a dialog describing one map feature, filling its text views from the attributes of an
 * IdentifyResult that is passed in rather than fetched. newInstance puts the result and a Point
 * into the arguments. onCreateView reads them back, makes the window full width, binds the views,
 * wires the buttons and fills every field before returning. onDestroyView releases the bindings,
 * and no network request is involved.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.esri.core.geometry.Point;
import com.esri.core.tasks.identify.IdentifyResult;
import com.example.cityriverchiefoffice.R;

import java.util.Map;

public class ProjectInfoFragment extends DialogFragment {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.projectName)
    TextView mProjectName;
    @BindView(R.id.projectLevel)
    TextView mProjectLevel;
    @BindView(R.id.projectAdcdName)
    TextView mProjectAdcdName;
    @BindView(R.id.projectType)
    TextView mProjectType;
    @BindView(R.id.projectCode)
    TextView mProjectCode;
    @BindView(R.id.projectBasin)
    TextView mProjectBasin;
    @BindView(R.id.goTo)
    Button mGoTo;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.buttonLL)
    LinearLayout mButtonLL;
    Unbinder unbinder;
    /**
     * Both projectInfo and point are read from the arguments in onCreateView; point is only
     * logged.
     */
    IdentifyResult projectInfo;
    Point point;

    public ProjectInfoFragment() {
    }

    /**
     * The arguments survive fragment recreation. The point must be non-null, because onCreateView
     * calls getX on it, while projectInfo may be null.
     */
    public static ProjectInfoFragment newInstance(IdentifyResult projectInfo, Point point) {
        ProjectInfoFragment projectInfoFragment = new ProjectInfoFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("projectInfo", projectInfo);
        argument.putSerializable("point", point);
        projectInfoFragment.setArguments(argument);
        return projectInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        point = (Point) getArguments().get("point");
        projectInfo = (IdentifyResult) getArguments().get("projectInfo");
        Log.e("point", point.getX() + "," + point.getY());
        // Must come before the dialog's content is set; it removes the system title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // attachToRoot is false, so the layout's size attributes are resolved against the content
        // view without attaching; DialogFragment adds the view itself.
        View view = inflater.inflate(R.layout.frag_project_detail_info, (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder = ButterKnife.bind(this, view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A null result and a result without attributes are handled the same way: every field
        // shows the placeholder.
        if (projectInfo == null) {
            mProjectName.setText("无");
            mProjectLevel.setText("无");
            mProjectAdcdName.setText("无");
            mProjectType.setText("无");
            mProjectCode.setText("无");
            mProjectBasin.setText("无");
        } else {
            Map<String, Object> attrs = projectInfo.getAttributes();
            if (attrs == null) {
                mProjectName.setText("无");
                mProjectLevel.setText("无");
                mProjectAdcdName.setText("无");
                mProjectType.setText("无");
                mProjectCode.setText("无");
                mProjectBasin.setText("无");
            } else {
                // Each present value is cast to String, so these attributes must hold String
                // values; absent or null keys show "无".
                mProjectName.setText(attrs.get("Project_Name") == null ? "无" : (String) attrs.get("Project_Name"));
                mProjectLevel.setText(attrs.get("Project_Level") == null ? "无" : (String) attrs.get("Project_Level"));
                // The administrative-division view is filled from the code attribute, not a name.
                mProjectAdcdName.setText(attrs.get("Admin_Div_Code") == null ? "无" : (String) attrs.get("Admin_Div_Code"));
                // There are three cases. A null value shows "无", "SZ" shows the sluice label 水闸,
                // and any other value, known or not, shows the pumping-station label 泵站.
                mProjectType.setText(attrs.get("Project_Type") == null ? "无" : attrs.get("Project_Type").equals("SZ") ? "水闸" : "泵站");
                mProjectCode.setText(attrs.get("Project_Code") == null ? "无" : (String) attrs.get("Project_Code"));
                // The basin is never read from the attributes; it always shows the fixed text
                // "暂无".
                mProjectBasin.setText("暂无");
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. Unlike MicroWaterInfoFragment, there is no pending request to
        // cancel here.
        unbinder.unbind();
    }
}
