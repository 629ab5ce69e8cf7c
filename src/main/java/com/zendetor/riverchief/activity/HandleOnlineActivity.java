/*
 * Lets a user choose how a reported problem is handled, optionally name an assisting river chief
 * or organisation, attach up to three photos and store the result in the local DBFlow tables.
 * onCreate reads the keys and photo paths from the intent, loads cached lists through WYObject,
 * prunes the handling types and, in modify mode, restores a saved ProblemHandle into the form.
 * Tapping a type in the grid sets the shared state that the save methods read later: the isChecked
 * flags in handleTypeDatas, the one/two flags, the selected helper or organisation IDs, the
 * candidate list data and last_handleTypeCode. The commit button validates and then calls
 * saveHandleData when editing or saveProblemAndHandleData when creating. Both write a
 * ProblemHandle and, for the self-handling type, HandleFile rows. saveProblemAndHandleData and
 * saveDangerProblem also write the DangerProblem with its UploadFile rows, and every save path
 * ends the activity with RESULT_OK.
 */
package com.zendetor.riverchief.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.db.AppDatabase;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.DangerProblem_Table;
import com.zendetor.riverchief.db.HandleFile;
import com.zendetor.riverchief.db.HandleFile_Table;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.PatrolRecord_Table;
import com.zendetor.riverchief.db.ProblemHandle;
import com.zendetor.riverchief.db.ProblemHandle_Table;
import com.zendetor.riverchief.db.UploadFile;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFileUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPickUtils;

import org.zihe.quzhou.R;

/**
 * Registered in onCreate as the delete callback of the shared ShowPicture instance, so removing a
 * thumbnail from picLayout reaches onDelete, which keeps fileList and the HandleFile table in step
 * with what is shown.
 */
public class HandleOnlineActivity extends AppCompatActivity implements ShowPicture.OnDeletePicCallBack{
    private final static int REQUEST_CODE_SELECT_IMG = 101;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.handleSuggestion)
    EditText handleSuggestion;
    @BindView(R.id.handleTypeText)
    TextView handleTypeText;
    @BindView(R.id.orgTv)
    TextView orgTv;
    @BindView(R.id.unitLL)
    LinearLayout unitLL;
    @BindView(R.id.unitText)
    TextView unitText;
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.unitLLSp)
    View unitLLSp;
    @BindView(R.id.handleTypeGv)
    GridView handleTypeGv;
    @BindView(R.id.handleTypeLL)
    LinearLayout handleTypeLL;
    /**
     * Path returned by DispatchTakePic.take when the camera option is chosen; onActivityResult
     * reads it back under request code 17 and adds it only if a file really exists there, so it
     * stays empty until the camera is used.
     */
    String picFile = "";

    private HandleTypeAdapter handleTypeAdapter;
    /**
     * Identifies the ProblemHandle row: looked up in modify mode, written by both save methods and
     * used to find or delete its HandleFile rows.
     */
    private UUID handleCode;
    /**
     * Key of the PatrolRecord that a newly saved DangerProblem is attached to; if no record
     * matches, the problem is saved with whatever the query returned.
     */
    private UUID recordCode;
    /**
     * Key of the DangerProblem: assigned to a new problem on save, or used in saveHandleData to
     * find the existing problem the edited handle belongs to.
     */
    private UUID problemCode;
    /**
     * Problem text passed in by the caller and copied unchanged into problemDescription when a
     * DangerProblem is created here.
     */
    private String problemDesc;
    /**
     * Chooses the commit path (saveHandleData when true, saveProblemAndHandleData when false) and
     * decides whether 直接退出 simply finishes or first stores the bare problem.
     */
    private boolean isModify;
    /**
     * Local paths of the handle photos currently shown in picLayout; grown by the camera and
     * picker results, shrunk by onDelete, and held to three by the addPhoto check and the picker
     * limit of 3 minus its size.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Each map carries at least Name and Code plus the Boolean isChecked added in onCreate; a grid
     * tap marks every entry whose Code equals the tapped one and clears the rest.
     */
    private List<Map<String, Object>> handleTypeDatas; //处理方式集合
    /**
     * Candidate helpers or organisations for the chooser dialog; filled when a helper type is
     * picked or restored, and null when the chosen type needs no helper or no cached entry matches
     * the current river.
     */
    List<Map<String, Object>> data = null;
    /**
     * Organization_ID of the chosen assisting organisation; set only for the organisation type and
     * emptied for helper types, so at most one of it and handleHelperCode is filled after a grid
     * tap.
     */
    private String handleOrgCode;
    /**
     * river_master_ID of the chosen assisting river chief; saved together with helperRiverID as
     * handle_helper.
     */
    private String handleHelperCode;
    /**
     * one means the chosen type needs an assisting river chief and two means it needs an assisting
     * organisation; the grid tap, the modify restore and the chooser dialog all read or set them,
     * and the save methods validate and store accordingly.
     */
    private boolean one;
    private boolean two;
    private boolean three;
    private boolean four;
    /**
     * Problem photo paths from the intent extra fileList; each becomes an UploadFile row linked to
     * the DangerProblem created in saveDangerProblem or saveProblemAndHandleData.
     */
    private ArrayList<String> uploadFilesList = new ArrayList<>();
    /**
     * River ID read from the cache; the parent, child and organisation arrays are searched for the
     * element whose riverID equals it to obtain its data list.
     */
    private String riverId;
    /**
     * Parent, child and organisation caches are JSON arrays whose elements carry riverID and a
     * data array, while the sibling lists are used as they are without matching the river.
     */
    private JSONArray parentRiverMaster;
    private JSONArray childRiverMaster;
    private List<Map<String, Object>> siblingRiverMaster;
    private List<Map<String, Object>> siblingOrganization;
    private JSONArray riverOrganization;
    /**
     * Problem items chosen before this screen; their Item_Code values become problemItemsCode of
     * the new DangerProblem, and the cache entry is set to null once they are read.
     */
    private List<Map<String, Object>> checkedData;
    private String lasthadnleType = "";
    /**
     * Code of the most recently picked or restored handling type; the save methods compare it with
     * the self-handling code to decide between writing HandleFile rows and deleting them.
     */
    private String last_handleTypeCode = "";
    /**
     * River_ID of the chosen assisting river chief, appended after a semicolon in handle_helper so
     * the modify path can split it back out.
     */
    private String helperRiverID = "";

    /**
     * Reads every input first, builds the handling-type grid and its tap handler, and only then
     * restores a saved handle, because the restore marks an entry in handleTypeDatas and refreshes
     * the adapter built above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_handle);
        // Bound views are null until this call, so it has to run before the title and every other
        // view is touched.
        ButterKnife.bind(this);
        title.setText("问题处理");
        // The callback lives on a shared ShowPicture instance, so this activity must register
        // itself before any thumbnail is shown with showPic.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
        recordCode = (UUID) getIntent().getSerializableExtra("recordCode");
        problemCode = (UUID) getIntent().getSerializableExtra("problemCode");
        handleCode = (UUID) getIntent().getSerializableExtra("handleCode");
        problemDesc = getIntent().getStringExtra("problemDesc");
        uploadFilesList = getIntent().getStringArrayListExtra("fileList");
        // Cached objects are fetched by key and cast straight to the types this screen expects; a
        // missing key gives null, which is handled below only for the handling types.
        handleTypeDatas = (List<Map<String,Object>>) WYObject.getObject(this, AppConfig.HANDLESTYLE);
        parentRiverMaster = (JSONArray)WYObject.getObject(this, AppConfig.parentRiverMaster);
        childRiverMaster = (JSONArray) WYObject.getObject(this, AppConfig.childRiverMaster);
        siblingRiverMaster = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.siblingRiverMaster);
        siblingOrganization = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.siblingOrganization);
        riverOrganization = (JSONArray) WYObject.getObject(this, AppConfig.riverOrganization);
        checkedData = (List<Map<String, Object>>) WYObject.getObject(this,AppConfig.CHECKED_DATA);
        riverId = (String) WYObject.getObject(this, AppConfig.RiverID);
        Log.e("riverID",riverId);

        // With no cached handling types a toast is shown and an empty list is used, so the adapter
        // and the save loops still work with zero entries instead of a null list.
        if (handleTypeDatas == null) {
            ToastUtil.show(this, "该人员没有处理方式,请联系管理员。");
            handleTypeDatas = new ArrayList<>();
        } else {
            // An explicit Iterator is used because removing entries inside a for-each loop would
            // throw ConcurrentModificationException; every entry whose Name, passed through
            // Check.check, contains 安排下级 or 联系单位 is dropped.
            Iterator<Map<String, Object>> iterator = handleTypeDatas.iterator();
            while (iterator.hasNext()) {
                Map<String, Object> item = iterator.next();
                // The flag is set before the name test so every entry that survives has a Boolean
                // isChecked, which getView and both save loops cast without a null check.
                item.put("isChecked", false);
                if (Check.check(item.get("Name")).contains("安排下级") || Check.check(item.get("Name")).contains("联系单位")) {
                    iterator.remove();
                }
            }
        }
        // The adapter is an inner class reading handleTypeDatas directly, which is why that list
        // is guaranteed non-null before this point.
        handleTypeAdapter = new HandleTypeAdapter(HandleOnlineActivity.this);
        handleTypeGv.setAdapter(handleTypeAdapter);
        handleTypeAdapter.notifyDataSetChanged();
        handleTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares every entry's Code with the tapped entry's Code; matching entries are
                // checked, relabel handleTypeText and run the branch for that code, while all
                // others are unchecked.
                for (Map<String,Object> item : handleTypeDatas) {
                    if (item.get("Code").toString().equals(handleTypeDatas.get(position).get("Code").toString())) {
                        item.put("isChecked", true);
                        handleTypeText.setText(item.get("Name").toString());
                        String handleTypeCode = handleTypeDatas.get(position).get("Code").toString();
                        // All selection fields and the candidate list are cleared on every tap, so
                        // each branch below starts with no helper, no organisation and no data
                        // before it sets its own values.
                        handleHelperCode = "";
                        handleOrgCode = "";
                        helperRiverID = "";
                        data = null;
                        // The self-handling type is the only one that shows the camera row here,
                        // and commit later requires at least one photo and a non-blank suggestion
                        // for it.
                        if (handleTypeCode.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE")) { //自行处理
                            unitLL.setVisibility(View.GONE);
                            unitLLSp.setVisibility(View.GONE);
                            ll_camera.setVisibility(View.VISIBLE);
                            unitText.setText("");
                            one = false;
                            two = false;
                            handleHelperCode = "";
                            handleOrgCode = "";
                            helperRiverID = "";
                            last_handleTypeCode = handleTypeCode;
                            data = null;
                        } else if (handleTypeCode.equals("C7D54F38-7A1E-4A90-B244-49F0F7DD8098")) {

                            // This code, like the ones checked further down that share this body,
                            // hides both the photo row and the helper row and clears every
                            // selection, so it is saved with neither a helper nor photos.
                            ll_camera.setVisibility(View.GONE);
                            unitLL.setVisibility(View.GONE);
                            unitLLSp.setVisibility(View.GONE);
                            unitText.setText("");
                            one = false;
                            two = false;
                            handleHelperCode = "";
                            handleOrgCode = "";
                            helperRiverID = "";
                            last_handleTypeCode = handleTypeCode;
                            data = null;
                        } else if (handleTypeCode.equals("4D9A021A-EDD7-4748-92E6-DDB70702831A")) { //子河长 协助
                            ll_camera.setVisibility(View.GONE);
                            // one marks this as a river-chief helper type, so the chooser title,
                            // the dialog result and the save validation all work with
                            // handleHelperCode.
                            one = true;
                            two = false;
                            if (!last_handleTypeCode.equals(handleTypeCode)) {
                                unitText.setText("");
                                handleOrgCode = "";
                                handleHelperCode = "";
                                helperRiverID = "";
                            }
                            orgTv.setText("协助河长");
                            unitLL.setVisibility(View.VISIBLE);
                            unitLLSp.setVisibility(View.VISIBLE);
                            last_handleTypeCode = handleTypeCode;
                            // Takes the first element whose riverID equals riverId and converts
                            // its data array into a list of maps through JsonParsing; if none
                            // matches, data keeps the null set above and the toast below fires.
                            for (int i = 0; i < childRiverMaster.size(); i++) {
                                JSONObject obj = childRiverMaster.getJSONObject(i);
                                if (obj.getString("riverID").equals(riverId)) {
                                    data = JsonParsing.jsonToList(obj.getJSONArray("data").toJSONString());
                                    break;
                                }
                            }

                            // The first candidate is preselected so a valid helper exists without
                            // opening the chooser; the label is river_master_name, else Name, else
                            // empty, plus "-River_Name" when present, so A with river B shows
                            // "A-B" and A alone shows "A".
                            if (data != null && data.size() != 0) {
                                Map<String,Object> item1 = data.get(0);
                                String river_master = item1.get("river_master_name") == null ? (item1.get("Name") == null ? "" : item1.get("Name").toString()) : item1.get("river_master_name").toString();
                                String river_name = item1.get("River_Name") == null ? "" : item1.get("River_Name").toString();
                                unitText.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
                                handleHelperCode = item1.get("river_master_ID").toString();
                                helperRiverID = item1.get("River_ID").toString();
                                handleOrgCode = "";
                            } else {
                                // With no candidate for the current river, one stays true but
                                // handleHelperCode is empty, so a later save stops at the helper
                                // check.
                                ToastUtil.show(HandleOnlineActivity.this, "当前没有可选的人员或机构");
                            }

                        } else if (handleTypeCode.equals("C502EBA1-52F1-4213-A0CC-D58331D2E82E")) {

                            ll_camera.setVisibility(View.GONE);
                            unitLL.setVisibility(View.GONE);
                            unitLLSp.setVisibility(View.GONE);
                            unitText.setText("");
                            handleHelperCode = "";
                            handleOrgCode = "";
                            helperRiverID = "";
                            one = false;
                            two = false;
                            last_handleTypeCode = handleTypeCode;
                            data = null;
                        } else if (handleTypeCode.equals("B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F")) {
                            ll_camera.setVisibility(View.GONE);
                            unitLL.setVisibility(View.GONE);
                            unitLLSp.setVisibility(View.GONE);
                            unitText.setText("");
                            handleHelperCode = "";
                            handleOrgCode = "";
                            helperRiverID = "";
                            one = false;
                            two = false;
                            last_handleTypeCode = handleTypeCode;
                            data = null;
                        } else if (handleTypeCode.equals("9D74BAC6-535A-45B7-9836-C3E85B405AD9")) {  //上级河长 协助
                            // Same flow as the child branch, except the candidates come from the
                            // parent-river cache matched on riverId.
                            ll_camera.setVisibility(View.GONE);
                            one = true;
                            two = false;
                            if (!last_handleTypeCode.equals(handleTypeCode)) {
                                unitText.setText("");
                                handleOrgCode = "";
                                handleHelperCode = "";
                                helperRiverID = "";
                            }
                            orgTv.setText("协助河长");
                            unitLL.setVisibility(View.VISIBLE);
                            unitLLSp.setVisibility(View.VISIBLE);
                            last_handleTypeCode = handleTypeCode;
                            // Searches the parent-river cache the same way: the first element
                            // whose riverID equals riverId supplies data, otherwise data stays
                            // null.
                            for (int i = 0; i < parentRiverMaster.size(); i++) {
                                JSONObject obj = parentRiverMaster.getJSONObject(i);
                                if (obj.getString("riverID").equals(riverId)) {
                                    data = JsonParsing.jsonToList(obj.getJSONArray("data").toJSONString());
                                    break;
                                }
                            }
                            if (data != null && data.size() != 0) {
                                Map<String, Object> item1 = data.get(0);
                                String river_master = item1.get("river_master_name") == null ? (item1.get("Name") == null ? "" : item1.get("Name").toString()) : item1.get("river_master_name").toString();
                                String river_name = item1.get("River_Name") == null ? "" : item1.get("River_Name").toString();
                                unitText.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
                                handleHelperCode = item1.get("river_master_ID").toString();
                                helperRiverID = item1.get("River_ID").toString();
                                handleOrgCode = "";
                            } else {
                                ToastUtil.show(HandleOnlineActivity.this, "当前没有可选的人员或机构");
                            }

                        } else if (handleTypeCode.equals("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2")) { //机构协助
                            // Organisation type: two is set instead of one, the first candidate's
                            // Organization_ID becomes handleOrgCode and both helper fields are
                            // emptied, so only handle_org is written on save.
                            ll_camera.setVisibility(View.GONE);
                            one = false;
                            two = true;
                            if (!last_handleTypeCode.equals(handleTypeCode)) {
                                unitText.setText("");
                                handleOrgCode = "";
                                handleHelperCode = "";
                                helperRiverID = "";
                            }
                            orgTv.setText("协助单位");
                            last_handleTypeCode = handleTypeCode;
                            unitLL.setVisibility(View.VISIBLE);
                            unitLLSp.setVisibility(View.VISIBLE);
                            // Searches the organisation cache on riverId the same way as the
                            // river-chief branches.
                            for (int i = 0; i < riverOrganization.size(); i++) {
                                JSONObject obj = riverOrganization.getJSONObject(i);
                                if (obj.getString("riverID").equals(riverId)) {
                                    data = JsonParsing.jsonToList(obj.getJSONArray("data").toJSONString());
                                    break;
                                }
                            }
                            if (data != null && data.size() != 0) {
                                Map<String, Object> item1 = data.get(0);
                                String river_master = item1.get("river_master_name") == null ? (item1.get("Name") == null ? "" : item1.get("Name").toString()) : item1.get("river_master_name").toString();
                                String river_name = item1.get("River_Name") == null ? "" : item1.get("River_Name").toString();
                                unitText.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
                                handleOrgCode = item1.get("Organization_ID").toString();
                                handleHelperCode = "";
                                helperRiverID = "";
                            } else {
                                ToastUtil.show(HandleOnlineActivity.this, "当前没有可选的人员或机构");
                            }

                        } else if (handleTypeCode.equals("A4CBF2F6-6E2E-4976-A4FB-A50EC2672345")) { //同级河长 协助
                            // Sibling helper type: candidates are not matched on riverId, and data
                            // refers to the cached sibling list itself.
                            ll_camera.setVisibility(View.GONE);
                            one = true;
                            two = false;
                            if (!last_handleTypeCode.equals(handleTypeCode)) {
                                unitText.setText("");
                                handleOrgCode = "";
                                handleHelperCode = "";
                            }
                            orgTv.setText("协助河长");
                            unitLL.setVisibility(View.VISIBLE);
                            unitLLSp.setVisibility(View.VISIBLE);
                            last_handleTypeCode = handleTypeCode;
                            // Assigns the shared list rather than a copy, so the chooser dialog
                            // works on the same list held in siblingRiverMaster.
                            data = siblingRiverMaster;
                            if (data != null && data.size() != 0) {
                                Map<String, Object> item1 = data.get(0);
                                String river_master = item1.get("river_master_name") == null ? (item1.get("Name") == null ? "" : item1.get("Name").toString()) : item1.get("river_master_name").toString();
                                String river_name = item1.get("River_Name") == null ? "" : item1.get("River_Name").toString();
                                unitText.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
                                unitText.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
                                handleHelperCode = item1.get("river_master_ID").toString();
                                helperRiverID = item1.get("River_ID").toString();
                                handleOrgCode = "";
                            } else {
                                ToastUtil.show(HandleOnlineActivity.this, "当前没有可选的人员或机构");
                            }
                        } else if (handleTypeCode.equals("688F9091-BDB3-4F76-96D4-FD546119F262")) {
                            // Another type that needs neither a helper nor photos; it clears the
                            // same fields as the other plain branches.
                            ll_camera.setVisibility(View.GONE);
                            unitLL.setVisibility(View.GONE);
                            unitLLSp.setVisibility(View.GONE);
                            unitText.setText("");
                            handleHelperCode = "";
                            handleOrgCode = "";
                            helperRiverID = "";
                            one = false;
                            two = false;
                            last_handleTypeCode = handleTypeCode;
                            data = null;
                        }
                    } else {
                        item.put("isChecked", false);
                    }
                }
                // Redraws the grid so the tick and background follow the isChecked flags changed
                // in the loop above.
                handleTypeAdapter.notifyDataSetChanged();
            }
        });

        // Modify mode is read only after the grid exists, because restoring a saved handle marks
        // an entry and refreshes that adapter.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            // The saved handle is looked up by handleCode; if no row is found the form stays in
            // its freshly created state.
            ProblemHandle problemHandle = new Select().from(ProblemHandle.class)
                    .where(ProblemHandle_Table.handleCode.eq(handleCode))
                    .querySingle();
            if (problemHandle != null) {
                handleSuggestion.setText(problemHandle.handleSuggestion);
                // Each saved HandleFile path is put back into fileList and redrawn, so deleting a
                // thumbnail later goes through onDelete just like a newly added photo.
                for (int i = 0; i < problemHandle.getHandleFiles().size(); i++) {
                    fileList.add(problemHandle.getHandleFiles().get(i).fllePath);
                    ShowPicture.getInstance().showPic(HandleOnlineActivity.this, picLayout, problemHandle.getHandleFiles().get(i).fllePath);
                }
                String handleTypeCode = problemHandle.handleTypeCode;
                // Restoring the saved code lets the save methods still recognise the self-handling
                // type and write its photos even if the grid is not tapped again.
                last_handleTypeCode = handleTypeCode;
                String handleTypeName = problemHandle.handleTypeName;
                handleTypeText.setText(handleTypeName);
                handleOrgCode = problemHandle.handle_org;
                String handle_org_name = problemHandle.handle_org_name;
                handleHelperCode = problemHandle.handle_helper;
                String handle_helper_name = problemHandle.handle_helper_name;
                // Marks the first entry with the saved Code so the save loop can find
                // handleTypeCode again; if the type was pruned from the list, nothing is marked.
                for (Map<String,Object> item : handleTypeDatas) {
                    if (item.get("Code").toString().equals(handleTypeCode)) {
                        item.put("isChecked", true);
                        break;
                    }
                }
                handleTypeAdapter.notifyDataSetChanged();
                // The layout is chosen by what the saved row holds: an organisation takes
                // priority, then a river-chief helper, otherwise neither helper row is shown.
                if (handleOrgCode != null && !handleOrgCode.equals("")) {
                    unitLL.setVisibility(View.VISIBLE);
                    unitLLSp.setVisibility(View.VISIBLE);
                    ll_camera.setVisibility(View.GONE);
                    unitText.setText(handle_org_name);
                    orgTv.setText("协助单位");
                    one = false;
                    two = true;
                    // Rebuilds the organisation candidates for the current river so the chooser
                    // offers the same list as when the type was first picked.
                    for (int i = 0; i < riverOrganization.size(); i++) {
                        JSONObject obj = riverOrganization.getJSONObject(i);
                        if (obj.getString("riverID").equals(riverId)) {
                            data = JsonParsing.jsonToList(obj.getJSONArray("data").toJSONString());
                            break;
                        }
                    }
                } else if (handleHelperCode != null && !handleHelperCode.equals("")) {
                    unitLL.setVisibility(View.VISIBLE);
                    unitLLSp.setVisibility(View.VISIBLE);
                    ll_camera.setVisibility(View.GONE);
                    // Both save methods store handle_helper as helperID;riverID, so a stored value
                    // of "H1;R9" is split back into handleHelperCode H1 and helperRiverID R9.
                    String[] helperItem = handleHelperCode.split(";");
                    handleHelperCode = helperItem[0];
                    helperRiverID = helperItem[1];
                    Log.e("helper_modify",handleHelperCode);
                    Log.e("river_modify",helperRiverID);
                    unitText.setText(handle_helper_name);
                    orgTv.setText("协助河长");
                    one = true;
                    two = false;
                    // The candidate list is rebuilt from the cache that matches the saved type
                    // code, so the chooser shows child, parent or sibling river chiefs to match.
                    if (handleTypeCode.equals("4D9A021A-EDD7-4748-92E6-DDB70702831A")) {     //子河长 协助
                        for (int i = 0; i < childRiverMaster.size(); i++) {
                            JSONObject obj = childRiverMaster.getJSONObject(i);
                            if (obj.getString("riverID").equals(riverId)) {
                                data = JsonParsing.jsonToList(obj.getJSONArray("data").toJSONString());
                                break;
                            }
                        }
                    } else if (handleTypeCode.equals("9D74BAC6-535A-45B7-9836-C3E85B405AD9")) {     //上级河长 协助
                        for (int i = 0; i < parentRiverMaster.size(); i++) {
                            JSONObject obj = parentRiverMaster.getJSONObject(i);
                            if (obj.getString("riverID").equals(riverId)) {
                                data = JsonParsing.jsonToList(obj.getJSONArray("data").toJSONString());
                                break;
                            }
                        }
                    } else if (handleTypeCode.equals("A4CBF2F6-6E2E-4976-A4FB-A50EC2672345")) {     //同级河长 协助
                        data = siblingRiverMaster;
                    }
                } else {
                    // With neither an organisation nor a helper saved, the helper row is hidden
                    // and the photo row is shown only for the self-handling code.
                    unitLL.setVisibility(View.GONE);
                    unitLLSp.setVisibility(View.GONE);
                    if (handleTypeCode.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE")) {     //自行处理
                        ll_camera.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    /**
     * The back key goes through the same confirm dialog as the finish icon instead of closing the
     * screen directly.
     */
    @Override
    public void onBackPressed() {
        showComfirmDialog();
    }

    /**
     * Handles the helper row, the type header, the finish icon, the commit button and the
     * add-photo button, all bound by ButterKnife.
     */
    @OnClick({R.id.unitLL, R.id.handleTypeLL, R.id.finish, R.id.commit, R.id.addPhoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.unitLL:
                // The chooser opens only when the last picked or restored type produced
                // candidates; otherwise a toast explains there is nothing to choose.
                if (data != null && data.size() != 0) {
                    showChooseOrgDialog(data);
                } else {
                    ToastUtil.show(this,"当前没有可选的人员或机构");
                }
                break;
            case R.id.handleTypeLL:
                // The type header only shows or hides the grid; it does not change the selection.
                if (handleTypeGv.getVisibility() == View.GONE) {
                    handleTypeGv.setVisibility(View.VISIBLE);
                } else {
                    handleTypeGv.setVisibility(View.GONE);
                }

                break;
            case R.id.finish:
                showComfirmDialog();
                break;
            case R.id.commit:
                // Validation goes by the label text: the 请选择 placeholder means no type was picked,
                // 自行处理 needs at least one photo and a suggestion that is not blank after trim, and
                // any other type goes straight to a save method, which checks the helper or
                // organisation itself.
                if (handleTypeText.getText().toString().equals("请选择")) {
                    ToastUtil.show(this, "请先选择处理方式");
                } else if (handleTypeText.getText().toString().equals("自行处理")) {
                    if (fileList.size() == 0 || handleSuggestion.getText().toString().trim().equals("")) {
                        ToastUtil.show("请填写处理意见并添加处理照片！");
                    } else {
                        if (isModify) {
                            saveHandleData();
                        } else {
                            saveProblemAndHandleData();
                        }
                    }
                } else {
                    if (isModify) {
                        saveHandleData();
                    } else {
                        saveProblemAndHandleData();
                    }
                }
                break;
            case R.id.addPhoto:
                // Allows at most three photos: with three already present the chooser is not
                // opened at all.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
        }
    }

    /**
     * Camera results arrive under request code 17, while every result is also handed to
     * PhotoPickUtils, which picks out the picker's own results and calls the handler below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17: // photo taken via DispatchTakePic.take
                if (resultCode == RESULT_OK) {
                    // The taken photo is used only if a file exists at picFile, so a camera that
                    // returns OK without writing the file adds nothing.
                    File file = new File(picFile);
                    if (file.exists()) {
                        fileList.add(picFile);
                        CompressorUtil.compressImg(this, new File(picFile));
                        ShowPicture.getInstance().showPic(this, picLayout, picFile);
                    }
                }
                break;
        }
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                // Paths already in fileList are skipped so the same photo is never listed or shown
                // twice; compression runs only when the file exists, but the path is added and
                // shown either way.
                for (String path : photos) {
                    if (!fileList.contains(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            CompressorUtil.compressImg(HandleOnlineActivity.this, file);
                        }
                        ShowPicture.getInstance().showPic(HandleOnlineActivity.this, picLayout, path);
                        fileList.add(path);
                    }
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                // A picker failure is shown to the user as a long toast with the error text from
                // the library.
                Toast.makeText(HandleOnlineActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {

            }
        });
    }

    /**
     * Runs when a thumbnail is removed: the path leaves fileList, and a HandleFile row stored with
     * that path is deleted right away, before any save.
     */
    @Override
    public void onDelete(String filePath) {
        fileList.remove(filePath);
        HandleFile handleFile = new Select().from(HandleFile.class)
                .where(HandleFile_Table.fllePath.eq(filePath))
                .querySingle();
        if (handleFile != null) {
            handleFile.delete();
        }
    }

    /**
     * 直接退出 in modify mode just finishes with RESULT_OK, while in create mode it stores the problem
     * without a handle through saveDangerProblem; 保存退出 clicks commit, so the same validation runs
     * and a failed check leaves the screen open.
     */
    public void showComfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("确定退出此次问题上报吗？")
                .setMessage("直接退出将导致此次操作的数据丢失,如果想要保存此次数据,请点击“保存退出”按钮进行退出,反之则点击“退出”按钮。")
                .setNegativeButton("直接退出", new DialogInterface.OnClickListener() {   //取消按钮,点击后退
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isModify) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            saveDangerProblem();
                        }
                    }
                })
                .setPositiveButton("保存退出", new DialogInterface.OnClickListener() {  //确认按钮,点击后提交保存
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commit.performClick();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Bottom sheet listing the candidates; the parameter shadows the field of the same name, and
     * the title follows the one/two flags set by the last type choice.
     */
    public void showChooseOrgDialog(List<Map<String, Object>> data) {
        View rootView = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.confirm);
        TextView title = rootView.findViewById(R.id.title);
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        // If neither flag is set the title keeps its layout text; the caller only opens this after
        // a helper type has filled data.
        if (one) {
            title.setText("请选择协助河长");
        } else if (two) {
            title.setText("请选择协助机构");
        }
        ListView lv = rootView.findViewById(R.id.listView);
        DialogAdapter adapter = new DialogAdapter(this, data);
        lv.setAdapter(adapter);
        // A transparent-styled dialog anchored to the bottom at full width and wrap-content
        // height, animated with the BottomToTop style.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row, closes the sheet and builds the label the same way as
                // the grid preselection, so A with river B again reads "A-B".
                adapter.setSlectedPosition(position);
                Map<String, Object> item = data.get(position);
                dialog.dismiss();
                String river_master = item.get("river_master_name") == null ? (item.get("Name") == null ? "" : item.get("Name").toString()) : item.get("river_master_name").toString();
                String river_name = item.get("River_Name") == null ? "" : item.get("River_Name").toString();
                unitText.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
                // A river-chief pick fills the helper ID and river ID and empties the
                // organisation; an organisation pick does the reverse, keeping only one kind of
                // assistance filled.
                if (one) {
                    handleHelperCode = item.get("river_master_ID").toString();
                    handleOrgCode = "";
                    helperRiverID = item.get("River_ID").toString();
                } else if (two){
                    handleOrgCode = item.get("Organization_ID").toString();
                    handleHelperCode = "";
                    helperRiverID = "";
                }
                Log.e("helperCode",handleHelperCode);
                Log.e("helperRiverID",helperRiverID);
                Log.e("orgCode",handleOrgCode);
            }
        });
        dialog.show();
    }

    /**
     * Stores the reported problem without any handle, then its photos, then finishes; it is called
     * only from 直接退出 in create mode.
     */
    public void saveDangerProblem() {
        DangerProblem problem = new DangerProblem();
        List<String> problemItemsCodeArray = new ArrayList<>();
        // Item codes are collected in checkedData order and written as a JSON array, so codes a
        // and b become ["a","b"] and the first one, a, is also stored as itemCode.
        if (checkedData != null && checkedData.size() > 0) {
            for (Map<String, Object> item : checkedData) {
                problemItemsCodeArray.add(item.get("Item_Code").toString());
            }
        }
        // The cached item selection is set to null after being read, so a later report does not
        // start with these items already checked.
        WYObject.saveObject(this, null, AppConfig.CHECKED_DATA);
        String problemItemsCodeS = JSON.toJSONString(problemItemsCodeArray);
        problem.problemCode = problemCode;
        // The problem time is the device's current local time in yyyy-MM-dd HH:mm:ss form.
        problem.problemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        problem.problemDescription = problemDesc;
        problem.problemItemsCode = problemItemsCodeS;
        if (problemItemsCodeArray.size() > 0) {
            problem.itemCode = problemItemsCodeArray.get(0);
        }
        problem.setPatrolRecord(new Select().from(PatrolRecord.class)
                .where(PatrolRecord_Table.recordCode.eq(recordCode))
                .querySingle());
        // The problem is saved synchronously before its photo rows are built, because every
        // UploadFile is linked to this problem object.
        problem.save();
        List<UploadFile> uploadFiles = new ArrayList<>();
        for (int i = 0; i < uploadFilesList.size(); i++) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.fllePath = uploadFilesList.get(i);
            uploadFile.fileSize = RXFileUtil.getAutoFileOrFilesSize(uploadFilesList.get(i));
            uploadFile.fileName = new File(uploadFilesList.get(i)).getName();
            uploadFile.fileType = "image";
            uploadFile.setDangerProblem(problem);
            uploadFiles.add(uploadFile);
        }
        // The photo rows are saved in one asynchronous DBFlow transaction, one save call per row;
        // the activity finishes right after execute without waiting for it.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                        new ProcessModelTransaction.ProcessModel<UploadFile>() {
                            @Override
                            public void processModel(UploadFile uploadFile, DatabaseWrapper wrapper) {
                                uploadFile.save();
                            }
                        }).addAll(uploadFiles).build())  // add elements (can also handle multiple)
                .error(new Transaction.Error() {
                    @Override
                    public void onError(Transaction transaction, Throwable error) {
                        // On failure the error is logged and toasted, and the commit button is
                        // re-enabled with the label 保存.
                        Log.e("saveUploadFileError", error.toString());
                        Toast.makeText(HandleOnlineActivity.this, "保存数据失败,请重试", Toast.LENGTH_SHORT).show();
                        commit.setEnabled(true);
                        commit.setText("保存");
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                    }
                }).build().execute();
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Edit path: the handle is rebuilt under the same handleCode and saved again; DBFlow save
     * inserts or updates on the model's key, so the existing row is replaced.
     */
    public void saveHandleData() {
        ProblemHandle handle = new ProblemHandle();
        handle.handleCode = handleCode;
        handle.handleSuggestion = handleSuggestion.getText().toString();
        handle.handleTypeName = handleTypeText.getText().toString();
        handle.handlerCode = (String)WYObject.getObject(this, AppConfig.PERSONID);
        // handleTypeCode comes from the entry marked in the grid or by the restore; if no entry is
        // checked the field is left unset.
        for (Map<String,Object> item : handleTypeDatas) {
            if ((Boolean) item.get("isChecked")) {
                handle.handleTypeCode = item.get("Code").toString();
            }
        }
        // The helper or organisation is checked before the flags are cleared or anything is
        // written, so a failed check returns with the form and the cache untouched.
        if (one) {
            if(unitText.getText().toString().equals("") || handleHelperCode.equals("")) {
                ToastUtil.show(HandleOnlineActivity.this, "保存失败,该种处理方式的协助河长不能空");
                return;
            }
            // Stored as helperID;riverID, for example "H1;R9", which the modify branch of onCreate
            // splits on the semicolon.
            handle.handle_helper = handleHelperCode + ";" + helperRiverID;
            handle.handle_helper_name = unitText.getText().toString();
        } else if (two) {
            if (unitText.getText().toString().equals("") || handleOrgCode.equals("")) {
                ToastUtil.show(HandleOnlineActivity.this, "保存失败,该种处理方式的协助单位不能空");
                return;
            }
            handle.handle_org = handleOrgCode;
            handle.handle_org_name = unitText.getText().toString();
        }
        // Every flag is cleared and the list written back to the HANDLESTYLE cache, so the cached
        // types carry no selection from this save.
        for (Map<String,Object> item : handleTypeDatas) {
            item.put("isChecked", false);
        }
        WYObject.saveObject(this, handleTypeDatas, AppConfig.HANDLESTYLE);
        // The handle is attached to the existing problem found by problemCode rather than a new
        // problem, since only the handle is being edited.
        handle.setDangerProblem(new Select().from(DangerProblem.class)
                .where(DangerProblem_Table.problemCode.eq(problemCode))
                .querySingle());
        handle.save();
        // For the self-handling type every path in fileList becomes a HandleFile row saved
        // asynchronously; for any other type the handle's stored photo rows are removed, because
        // only self-handling keeps photos.
        if (last_handleTypeCode.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE")) {
            List<HandleFile> uploadFiles = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                HandleFile uploadFile = new HandleFile();
                uploadFile.fllePath = fileList.get(i);
                uploadFile.fileSize = RXFileUtil.getAutoFileOrFilesSize(fileList.get(i));
                uploadFile.fileName = new File(fileList.get(i)).getName();
                uploadFile.fileType = "image";
                uploadFile.setProblemHandle(handle);
                uploadFiles.add(uploadFile);
            }
            FlowManager.getDatabase(AppDatabase.class)
                    .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                            new ProcessModelTransaction.ProcessModel<HandleFile>() {
                                @Override
                                public void processModel(HandleFile uploadFile, DatabaseWrapper wrapper) {
                                    uploadFile.save();
                                }
                            }).addAll(uploadFiles).build())  // add elements (can also handle multiple)
                    .error(new Transaction.Error() {
                        @Override
                        public void onError(Transaction transaction, Throwable error) {
                            Log.e("saveUploadFileError", error.toString());
                            Toast.makeText(HandleOnlineActivity.this, "保存数据失败,请重试", Toast.LENGTH_SHORT).show();
                            commit.setEnabled(true);
                            commit.setText("保存");
                        }
                    })
                    .success(new Transaction.Success() {
                        @Override
                        public void onSuccess(Transaction transaction) {
                        }
                    }).build().execute();
        } else {
            // Finds every HandleFile linked to this handleCode and deletes each one by fetching it
            // again by path, so rows sharing one of those paths are affected too.
            List<HandleFile> saveUploadFileList = new Select().from(HandleFile.class)
                    .where(HandleFile_Table.problemHandle_handleCode.eq(handleCode))
                    .queryList();
            if (saveUploadFileList != null && saveUploadFileList.size() > 0) {
                for (HandleFile item : saveUploadFileList) {
                    HandleFile handleFile1 = new Select().from(HandleFile.class)
                            .where(HandleFile_Table.fllePath.eq(item.fllePath))
                            .querySingle();
                    if (handleFile1 != null) {
                        handleFile1.delete();
                    }
                }
            }
        }
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Create path: stores a new problem with its photos, then the handle linked to it and the
     * handle's photos, and finishes with RESULT_OK.
     */
    public void saveProblemAndHandleData() {
        // The helper or organisation is checked before anything is saved or the checked items are cleared.
        if (one && (unitText.getText().toString().equals("") || handleHelperCode.equals(""))) {
            ToastUtil.show(HandleOnlineActivity.this, "保存失败,该种处理方式的协助河长不能空");
            return;
        } else if (two && (unitText.getText().toString().equals("") || handleOrgCode.equals(""))) {
            ToastUtil.show(HandleOnlineActivity.this, "保存失败,该种处理方式的协助单位不能空");
            return;
        }
        // The problem part repeats saveDangerProblem step for step: item codes as a JSON array,
        // the first code as itemCode, the cleared item cache, the current time and the linked
        // PatrolRecord.
        DangerProblem problem = new DangerProblem();
        List<String> problemItemsCode = new ArrayList<>();
        if (checkedData != null && checkedData.size() > 0) {
            for (Map<String, Object> item : checkedData) {
                problemItemsCode.add(item.get("Item_Code").toString());
            }
        }
        WYObject.saveObject(this, null, AppConfig.CHECKED_DATA);
        String problemItemsCodeS = JSON.toJSONString(problemItemsCode);

        problem.problemCode = problemCode;
        problem.problemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        problem.problemDescription = problemDesc;
        problem.problemItemsCode = problemItemsCodeS;
        if (problemItemsCode.size() > 0) {
            problem.itemCode = problemItemsCode.get(0);
        }
        problem.setPatrolRecord(new Select().from(PatrolRecord.class)
                .where(PatrolRecord_Table.recordCode.eq(recordCode))
                .querySingle());
        // Saved before the handle below, because the handle is linked to this problem object.
        problem.save();

        List<UploadFile> uploadFiles = new ArrayList<>();
        for (int i = 0; i < uploadFilesList.size(); i++) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.fllePath = uploadFilesList.get(i);
            uploadFile.fileSize = RXFileUtil.getAutoFileOrFilesSize(uploadFilesList.get(i));
            uploadFile.fileName = new File(uploadFilesList.get(i)).getName();
            uploadFile.fileType = "image";
            uploadFile.setDangerProblem(problem);
            uploadFiles.add(uploadFile);
        }
        // The problem photos go in an asynchronous transaction that is not awaited; the handle
        // below is saved on this thread in the meantime.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                        new ProcessModelTransaction.ProcessModel<UploadFile>() {
                            @Override
                            public void processModel(UploadFile uploadFile, DatabaseWrapper wrapper) {
                                uploadFile.save();
                            }
                        }).addAll(uploadFiles).build())  // add elements (can also handle multiple)
                .error(new Transaction.Error() {
                    @Override
                    public void onError(Transaction transaction, Throwable error) {
                        Log.e("saveUploadFileError", error.toString());
                        Toast.makeText(HandleOnlineActivity.this, "保存数据失败,请重试", Toast.LENGTH_SHORT).show();
                        commit.setEnabled(true);
                        commit.setText("保存");
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                    }
                }).build().execute();

        ProblemHandle handle = new ProblemHandle();
        handle.handleCode = handleCode;
        handle.handleSuggestion = handleSuggestion.getText().toString();
        handle.handleTypeName = handleTypeText.getText().toString();
        handle.handlerCode = (String)WYObject.getObject(this, AppConfig.PERSONID);
        // The handle's type code is taken from the entry marked as checked in the grid.
        for (Map<String, Object> item : handleTypeDatas) {
            if ((Boolean) item.get("isChecked")) {
                handle.handleTypeCode = item.get("Code").toString();
            }
        }
        // No check is needed here because the helper or organisation was validated at the top of
        // the method before anything was written.
        if (one) {
            handle.handle_helper = handleHelperCode + ";" + helperRiverID;
            handle.handle_helper_name = unitText.getText().toString();
        } else if (two) {
            handle.handle_org = handleOrgCode;
            handle.handle_org_name = unitText.getText().toString();
        }
        for (Map<String, Object> item : handleTypeDatas) {
            item.put("isChecked", false);
        }
        WYObject.saveObject(this, handleTypeDatas, AppConfig.HANDLESTYLE);
        // Links the handle to the problem object saved above instead of querying it back by
        // problemCode.
        handle.setDangerProblem(problem);
        handle.save();
        // Same photo rule as saveHandleData: HandleFile rows only for the self-handling type,
        // otherwise any rows under this handleCode are removed with a Delete query by path.
        if (last_handleTypeCode.equals("600B165B-7DD9-4BD0-9EEC-E0E7590A45AE")) {
            List<HandleFile> list = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                HandleFile uploadFile = new HandleFile();
                uploadFile.fllePath = fileList.get(i);
                uploadFile.fileSize = RXFileUtil.getAutoFileOrFilesSize(fileList.get(i));
                uploadFile.fileName = new File(fileList.get(i)).getName();
                uploadFile.fileType = "image";
                uploadFile.setProblemHandle(handle);
                list.add(uploadFile);
            }
            FlowManager.getDatabase(AppDatabase.class)
                    .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                            new ProcessModelTransaction.ProcessModel<HandleFile>() {
                                @Override
                                public void processModel(HandleFile uploadFile, DatabaseWrapper wrapper) {
                                    uploadFile.save();
                                }
                            }).addAll(list).build())  // add elements (can also handle multiple)
                    .error(new Transaction.Error() {
                        @Override
                        public void onError(Transaction transaction, Throwable error) {
                            Log.e("saveUploadFileError", error.toString());
                            Toast.makeText(HandleOnlineActivity.this, "保存数据失败,请重试", Toast.LENGTH_SHORT).show();
                            commit.setEnabled(true);
                            commit.setText("保存");
                        }
                    })
                    .success(new Transaction.Success() {
                        @Override
                        public void onSuccess(Transaction transaction) {
                        }
                    }).build().execute();
        } else {
            List<HandleFile> handleFiles  = new Select().from(HandleFile.class)
                    .where(HandleFile_Table.problemHandle_handleCode.eq(handleCode))
                    .queryList();
            if (handleFiles != null && handleFiles.size() > 0) {
                for (HandleFile item : handleFiles) {
                    new Delete().from(HandleFile.class)
                            .where(HandleFile_Table.fllePath.eq(item.fllePath))
                            .execute();
                }
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Offers camera, gallery or cancel in the same bottom-sheet layout as the helper chooser, with
     * the cancel and confirm labels hidden.
     */
    public void showChoosPic() {
        View rootView = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = rootView.findViewById(R.id.title);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = rootView.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        DialogAdapter1 adapter = new DialogAdapter1(this, data);
        lv.setAdapter(adapter);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                // Row 0 starts the camera and keeps the returned path in picFile for the request
                // code 17 result; row 1 opens the picker limited to 3 minus the current count, so
                // with one photo present up to two more may be picked; row 2 only dismisses.
                if (position == 0) {
                    dialog.dismiss();
                    picFile = DispatchTakePic.take(HandleOnlineActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    PhotoPickUtils.startPick(HandleOnlineActivity.this, false, 3 - fileList.size(), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }





    /**
     * Adapter for plain string rows with one highlighted position; -1 means no row is highlighted.
     */
    static class DialogAdapter1 extends BaseAdapter {
        private Context context;
        private List<String> data;
        private int slectedPosition = -1;

        public DialogAdapter1(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Storing the position and calling notifyDataSetChanged makes every visible row redraw its
         * background.
         */
        public void setSlectedPosition(int slectedPosition) {
            this.slectedPosition = slectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public String getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled with a ViewHolder stored in the view tag; the background is reset on
         * every bind because a recycled view may still carry the highlight of another position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String item = data.get(position);
            viewHolder.tyep.setText(item);
            if (position == slectedPosition) {
                convertView.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        static class ViewHolder {
            private TextView tyep;
        }
    }
    /**
     * Same as the string adapter, but each row is a helper or organisation map labelled like the
     * main screen: river_master_name, else Name, plus "-River_Name" when present.
     */
    static class DialogAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, Object>> data;
        private int slectedPosition = -1;

        public DialogAdapter(Context context, List<Map<String, Object>> data) {
            this.context = context;
            this.data = data;
        }

        public void setSlectedPosition(int slectedPosition) {
            this.slectedPosition = slectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the label from the map on every call, and resets the background so only
         * slectedPosition shows the translucent grey highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> item = data.get(position);
            String river_master = item.get("river_master_name") == null ? (item.get("Name") == null ? "" : item.get("Name").toString()) : item.get("river_master_name").toString();
            String river_name = item.get("River_Name") == null ? "" : item.get("River_Name").toString();
            viewHolder.tyep.setText(river_master + (river_name.equals("") ? "" : "-" + river_name));
            if (position == slectedPosition) {
                convertView.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        static class ViewHolder {
            private TextView tyep;
        }
    }
    /**
     * Inner rather than static so it reads the activity's handleTypeDatas and handleTypeGv
     * directly; with a null list it reports zero items.
     */
    private class HandleTypeAdapter extends BaseAdapter {
        private Context context;
        public HandleTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return handleTypeDatas == null ? 0 : handleTypeDatas.size();
        }

        /**
         * addItem and deleteItem change the shared type list itself and refresh the grid, so the
         * save methods see the same entries.
         */
        public void addItem(Map<String,Object> item) {
            handleTypeDatas.add(item);
            notifyDataSetChanged();
        }

        public void deleteItem(Map<String,Object> item) {
            handleTypeDatas.remove(item);
            notifyDataSetChanged();
        }



        @Override
        public Map<String,Object> getItem(int position) {
            return handleTypeDatas == null ? null : handleTypeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * update() is called only when a row view is first inflated, attaching one layout listener
         * per view; the tags set at the end of each bind let that listener read the view's current
         * position after recycling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_handle_type_gv, null);
                viewHolder.handleType = (TextView) convertView.findViewById(R.id.handleType);
                viewHolder.isSelected = (ImageView) convertView.findViewById(R.id.isSelected);
                convertView.setTag(viewHolder);
                viewHolder.update();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Map<String,Object> item = handleTypeDatas.get(position);
            viewHolder.handleType.setText(item.get("Name").toString());
            // The cast relies on onCreate having put a Boolean isChecked into every kept entry;
            // checked entries show the tick and the selected background.
            if ((Boolean)item.get("isChecked")) {
                viewHolder.isSelected.setVisibility(View.VISIBLE);
                viewHolder.handleType.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_handle_type_selected));
            } else {
                viewHolder.isSelected.setVisibility(View.GONE);
                viewHolder.handleType.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_handle_type_normal));
            }
            // The position is stored on the tick image and the row view on the label so the layout
            // listener can find both without a reference to the adapter.
            viewHolder.isSelected.setTag(Integer.valueOf(position));
            viewHolder.handleType.setTag(convertView);
            return convertView;
        }

        private class ViewHolder {
            private TextView handleType;
            private ImageView isSelected;
            /**
             * On every layout pass the row's height is compared with the visible child for the
             * previous position and the shorter is stretched to the taller; with pos 3 and first
             * visible 0 it checks child 2, so heights 120 and 80 both end up at 120.
             */
            public void update() {
                handleType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int pos = (int) isSelected.getTag();
                        // Position 0 has no previous item and is skipped, and when the previous
                        // item is not on screen getChildAt returns null and nothing changes.
                        if(pos > 0){
                            View v = (View) handleType.getTag();
                            int height = v.getHeight();
                            View v1  = handleTypeGv.getChildAt(pos - 1 - handleTypeGv.getFirstVisiblePosition());
                            if (v1 == null) {
                                return;
                            }
                            int height1 = v1.getHeight();
                            if(height > height1){
                                v1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                            }else if(height<height1){
                                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1));
                            }
                        }
                    }
                });
            }
        }
    }
}
