/*
 * Collects a problem report for a patrol record: the user picks problem items, types a description
 * and attaches up to three photos, then chooses whether the problem was handled on the spot. The
 * chosen items travel through WYObject storage under AppConfig.CHECKED_DATA. ChooseProblemActivity
 * is started with request 1001, and the list is re-read from storage when it returns. On commit,
 * bottom dialogs either forward the report to HandleOnlineActivity (request 200, whose OK result
 * closes this screen) or save a DangerProblem plus one UploadFile row per photo through DBFlow and
 * finish. In modify mode an existing DangerProblem, looked up by problemCode, pre-fills the form,
 * and its item codes are mapped back onto the problems list.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zendetor.riverchief.db.AppDatabase;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.DangerProblem_Table;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.PatrolRecord_Table;
import com.zendetor.riverchief.db.ProblemHandle;
import com.zendetor.riverchief.db.ProblemHandle_Table;
import com.zendetor.riverchief.db.UploadFile;
import com.zendetor.riverchief.db.UploadFile_Table;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFileUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPickUtils;

import org.zihe.quzhou.R;

/**
 * @Describe 问题上报界面
 */
public class ProblemReportActivity extends AppCompatActivity implements ShowPicture.OnDeletePicCallBack{
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null until that call has run.
     */
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.problemTypeText)
    TextView problemTypeText;
    @BindView(R.id.problemTypeLL)
    LinearLayout problemTypeLL;
    @BindView(R.id.sep_view)
    View sep_view;
    @BindView(R.id.problemDetailEt)
    EditText problemDetailEt;
    @BindView(R.id.problemDetailLL)
    LinearLayout problemDetailLL;
    @BindView(R.id.ac_pic_rl)
    LinearLayout picLayout;
    @BindView(R.id.commit)
    Button commit;
    /**
     * problemTitle shows the type name of the first checked item, and problemContent shows its
     * item name, or a count when several items are checked.
     */
    @BindView(R.id.problemTitle)
    TextView problemTitle;
    @BindView(R.id.problemContent)
    TextView problemContent;
    //暂时的照片
    String picFile = "";
    //是否存在隐患,是否问题字段修改
    private boolean isHadProblem, isModify;
    //隐患唯一编码,巡查记录唯一编码
    private UUID problemCode, recordCode;
    /**
     * Problem item maps, each read for the keys Item_Code, Item_Type_Name and Item_Name; the same
     * list is kept in WYObject storage so the chooser's result can be re-read after request 1001.
     */
    private List<Map<String, Object>> checkedData;
    //问题数据
    private List<Map<String, Object>> problems;
    /**
     * Paths of attached photos in the order they were added. The add-photo check and the gallery
     * pick limit keep it at three or fewer; both save methods turn each entry into an UploadFile
     * row.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Used only to hide the soft keyboard before the photo source dialog opens.
     */
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_problem_report);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        title.setText("问题上报");
        // Registers this activity with the ShowPicture singleton, so removing a thumbnail calls
        // onDelete and keeps fileList and the database in step.
        ShowPicture.getInstance().setOnDeletePicCallBack(this);
        isHadProblem = getIntent().getBooleanExtra("isHadProblem", false);
        recordCode = (UUID) getIntent().getSerializableExtra("recordCode");
        problemCode = (UUID) getIntent().getSerializableExtra("problemCode");
        // May already hold items chosen earlier, because the list lives in storage rather than in
        // the intent.
        checkedData = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.CHECKED_DATA);
        problems = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.PROBLEMS);
        isModify = getIntent().getBooleanExtra("isModify", false);
        // For an edit, the stored description and photos are loaded, and the stored item codes are
        // turned back into item maps. For example, a stored ["A1","B2"] with matching entries in
        // problems adds those two maps in that order, and the summary reads the first item name
        // plus 等2个问题.
        if (isModify) {
            DangerProblem dangerProblem = new Select().from(DangerProblem.class).where(DangerProblem_Table.problemCode.eq(problemCode)).querySingle();
            if (dangerProblem != null) {
                problemDetailEt.setText(dangerProblem.problemDescription);
                // Stored photo paths go into fileList, so they count toward the three-photo cap,
                // and each is shown as a thumbnail.
                for (int i = 0; i < dangerProblem.getUploadFiles().size(); i++) {
                    fileList.add(dangerProblem.getUploadFiles().get(i).fllePath);
                    ShowPicture.getInstance().showPic(this, picLayout, dangerProblem.getUploadFiles().get(i).fllePath);
                }
                List<String> items = JSON.parseArray(dangerProblem.problemItemsCode, String.class);
                if (problems != null) {
                    if (checkedData == null) {
                        checkedData = new ArrayList<>();
                    }
                    // Codes are matched by their string form against each problem's Item_Code; a
                    // code with no match is simply left out.
                    for (String s : items) {
                        for (Map<String, Object> problem : problems) {
                            if (problem.get("Item_Code").toString().equals(s)) {
                                checkedData.add(problem);
                            }
                        }
                    }
                    if (checkedData.size() > 0) {
                        problemTitle.setText(checkedData.get(0).get("Item_Type_Name").toString());
                        if (checkedData.size() > 1) {
                            problemContent.setText(checkedData.get(0).get("Item_Name").toString() + "\n" + "等" + checkedData.size() + "个问题");
                        } else {
                            problemContent.setText(checkedData.get(0).get("Item_Name").toString());
                        }
                        problemTypeLL.setVisibility(View.GONE);
                        sep_view.setVisibility(View.GONE);
                        problemDetailLL.setVisibility(View.VISIBLE);
                    }
                    // Writes the rebuilt selection back to storage so that later reads of
                    // CHECKED_DATA see the same items shown here.
                    WYObject.saveObject(this, checkedData, AppConfig.CHECKED_DATA);
                }
            }
        }
        // For a record flagged as having a problem, any selection already in storage is shown at
        // once, and the chooser row is swapped for the detail row.
        if (isHadProblem) {
            if (checkedData != null && checkedData.size() > 0) {
                problemTitle.setText(checkedData.get(0).get("Item_Type_Name").toString());
                if (checkedData.size() > 1) {
                    problemContent.setText(checkedData.get(0).get("Item_Name").toString() + "\n" + "等" + checkedData.size() + "个问题");
                } else {
                    problemContent.setText(checkedData.get(0).get("Item_Name").toString());
                }
                problemTypeLL.setVisibility(View.GONE);
                sep_view.setVisibility(View.GONE);
                problemDetailLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back goes through the same exit dialog as the finish icon, so the user picks between
     * discarding and saving.
     */
    @Override
    public void onBackPressed() {
        showComfirmDialog();
    }

    /**
     * Tapping either the type row or the detail row reopens the item chooser, so the selection can
     * be changed after it has been made.
     */
    @OnClick({R.id.problemTypeLL, R.id.finish, R.id.addPhoto, R.id.commit, R.id.problemDetailLL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                showComfirmDialog();
                break;
            case R.id.problemTypeLL:
                startActivityForResult(new Intent(this, ChooseProblemActivity.class), 1001);
                break;
            case R.id.problemDetailLL:
                startActivityForResult(new Intent(this, ChooseProblemActivity.class), 1001);
                break;
            case R.id.addPhoto:
                inputMethodManager.hideSoftInputFromWindow(problemDetailEt.getWindowToken(), 0);
                // At most three photos per report; with three attached only a toast is shown.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.commit:
                // Checks run in order: items must be chosen first, then a non-blank description
                // and at least one photo are required. Only after both checks pass does the
                // handling dialog open, and the dialog differs for new and edited reports.
                if (checkedData == null || checkedData.size() == 0) {
                    Toast.makeText(this, "请先选择巡查问题后再进行上报", Toast.LENGTH_SHORT).show();
                } else if (fileList.size() == 0 || problemDetailEt.getText().toString().trim().equals("")) {
                    ToastUtil.show("请填写问题详情描述并添加照片！");
                    return;
                } else {
                    if (!isModify) {
                        showChooseDialog();
                    } else {
                        showChooseDialogForModify();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the camera result (request 17), the chooser result (1001) and the handling screen
     * result (200). Each result is also passed on to the photo picker utility.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            // picFile was set when the camera was launched; the photo is compressed, shown and
            // attached only if the file really exists.
            if (new File(picFile).exists()) {
                CompressorUtil.compressImg(this, new File(picFile));
                ShowPicture.getInstance().showPic(this, picLayout, picFile);
                fileList.add(picFile);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The chooser hands its selection back through storage, not the intent. An empty or
            // missing list resets the screen to the type chooser row.
            checkedData = (List<Map<String, Object>>) WYObject.getObject(this, AppConfig.CHECKED_DATA);
            if (checkedData != null && checkedData.size() > 0) {
                problemTitle.setText(checkedData.get(0).get("Item_Type_Name").toString());
                if (checkedData.size() > 1) {
                    problemContent.setText(checkedData.get(0).get("Item_Name").toString() + "\n" + "等" + checkedData.size() + "个问题");
                } else {
                    problemContent.setText(checkedData.get(0).get("Item_Name").toString());
                }
                problemTypeLL.setVisibility(View.GONE);
                sep_view.setVisibility(View.GONE);
                problemDetailLL.setVisibility(View.VISIBLE);
            } else {
                problemTitle.setText("");
                problemContent.setText("");
                problemTypeLL.setVisibility(View.VISIBLE);
                sep_view.setVisibility(View.VISIBLE);
                problemDetailLL.setVisibility(View.GONE);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Every result is handed to the picker utility; the handler below receives the paths it
        // reports as picked.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String path : photos) {
                    // The picker is opened with the current list as preselection, so paths already
                    // attached are skipped. For example, two attached photos returned along with
                    // one new one add only the new path.
                    if (fileList.contains(path)) {
                        continue;
                    }
                    File file = new File(path);
                    // Only files that exist are compressed, but every returned path is still shown
                    // and attached.
                    if (file.exists()) {
                        CompressorUtil.compressImg(ProblemReportActivity.this, file);
                    }
                    ShowPicture.getInstance().showPic(ProblemReportActivity.this, picLayout, path);
                    fileList.add(path);
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(ProblemReportActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {

            }
        });
    }

    /**
     * Removing a thumbnail also deletes any UploadFile row with the same path. When editing, this
     * means a stored photo's row is gone at once, before the report is saved again.
     */
    @Override
    public void onDelete(String filePath) {
        fileList.remove(filePath);
        UploadFile uploadFile = new Select().from(UploadFile.class).where(UploadFile_Table.fllePath.eq(filePath)).querySingle();
        if (uploadFile != null) {
            uploadFile.delete();
        }
    }

    public void saveDataByNoHandle() {
        // The button is disabled to block a second submit while saving; only the transaction's
        // error callback enables it again.
        commit.setEnabled(false);
        commit.setText("保存中...");
        // An edited problem keeps the position and address stored with it.
        DangerProblem dangerProblem = isModify ? new Select().from(DangerProblem.class).where(DangerProblem_Table.problemCode.eq(problemCode)).querySingle() : new DangerProblem();
        // Item codes are collected in selection order; the first one also becomes itemCode below.
        List<String> problemItems = new ArrayList<>();
        if (checkedData != null && checkedData.size() > 0) {
            for (Map<String, Object> map : checkedData) {
                problemItems.add(map.get("Item_Code").toString());
            }
        }
        // Clears the stored selection so the next report starts with no items chosen.
        WYObject.saveObject(this, null, AppConfig.CHECKED_DATA);
        // Stored as a JSON array of strings, for example ["A1","B2"], which onCreate parses back
        // when the report is edited.
        String problemItemS_string = JSON.toJSONString(problemItems);
        String problemDesc = problemDetailEt.getText().toString();
        //问题唯一编码uuid
        dangerProblem.problemCode = problemCode;
        // The local time when the save runs, formatted as yyyy-MM-dd HH:mm:ss; an edit overwrites
        // the earlier time.
        dangerProblem.problemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        dangerProblem.problemDescription = problemDesc;
        dangerProblem.problemItemsCode = problemItemS_string;
        if (problemItems.size() > 0) {
            dangerProblem.itemCode = problemItems.get(0);
        }
        // Links the problem to the patrol record found by recordCode; if no record matches, the
        // link is set to null.
        dangerProblem.setPatrolRecord(new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(recordCode)).querySingle());
        // The problem is saved synchronously before its files, so each UploadFile below can refer
        // to a saved DangerProblem.
        dangerProblem.save();
        // One UploadFile per attached path, with the size from RXFileUtil, the file name taken
        // from the path, and type image.
        List<UploadFile> uploadFiles = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.fllePath = fileList.get(i);
            uploadFile.fileSize = RXFileUtil.getAutoFileOrFilesSize(fileList.get(i));
            uploadFile.fileName = new File(fileList.get(i)).getName();
            uploadFile.fileType = "image";
            uploadFile.setDangerProblem(dangerProblem);
            uploadFiles.add(uploadFile);
        }
        // The file rows are saved in one asynchronous DBFlow transaction. On failure the error is
        // logged, a toast is shown and the button is reset; success needs no action.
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
                        Toast.makeText(ProblemReportActivity.this, "保存数据失败,请重试", Toast.LENGTH_SHORT).show();
                        commit.setEnabled(true);
                        commit.setText("保存");
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                    }
                }).build().execute();
        // Runs right after the transaction is queued, without waiting for it to finish, and tells
        // the caller the report was saved.
        setResult(RESULT_OK);
        finish();
    }

    //保存数据到数据库,带处理方式
    public void saveDataByHasHandle(ProblemHandle problemHandle) {
        // Saves the problem and its photos exactly as saveDataByNoHandle does, but then opens
        // HandleOnlineActivity to edit the handling. Its OK result on request 200 then closes this
        // screen.
        commit.setEnabled(false);
        commit.setText("保存中...");
        // An edited problem keeps the position and address stored with it.
        DangerProblem dangerProblem = isModify ? new Select().from(DangerProblem.class).where(DangerProblem_Table.problemCode.eq(problemCode)).querySingle() : new DangerProblem();
        List<String> problemItems = new ArrayList<>();
        if (checkedData != null && checkedData.size() > 0) {
            for (Map<String, Object> map : checkedData) {
                problemItems.add(map.get("Item_Code").toString());
            }
        }
        WYObject.saveObject(this, null, AppConfig.CHECKED_DATA);
        String problemItemS_string = JSON.toJSONString(problemItems);
        String problemDesc = problemDetailEt.getText().toString();
        //问题唯一编码uuid
        dangerProblem.problemCode = problemCode;
        dangerProblem.problemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        dangerProblem.problemDescription = problemDesc;
        dangerProblem.problemItemsCode = problemItemS_string;
        if (problemItems.size() > 0) {
            dangerProblem.itemCode = problemItems.get(0);
        }
        dangerProblem.setPatrolRecord(new Select().from(PatrolRecord.class).where(PatrolRecord_Table.recordCode.eq(recordCode)).querySingle());
        dangerProblem.save();
        List<UploadFile> uploadFiles = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.fllePath = fileList.get(i);
            uploadFile.fileSize = RXFileUtil.getAutoFileOrFilesSize(fileList.get(i));
            uploadFile.fileName = new File(fileList.get(i)).getName();
            uploadFile.fileType = "image";
            uploadFile.setDangerProblem(dangerProblem);
            uploadFiles.add(uploadFile);
        }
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
                        Toast.makeText(ProblemReportActivity.this, "保存数据失败,请重试", Toast.LENGTH_SHORT).show();
                        commit.setEnabled(true);
                        commit.setText("保存");
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                    }
                }).build().execute();
        //打开在线处理界面
        Intent intent = new Intent(this, HandleOnlineActivity.class);
        intent.putExtra("problemCode", problemCode);
        // Reuses the existing handle's code when there is one, so the handling screen works on
        // that record; otherwise a new random code is used.
        if (problemHandle == null) {
            intent.putExtra("handleCode", UUID.randomUUID());
        } else {
            intent.putExtra("handleCode", problemHandle.handleCode);
        }
        // Always sent as true here, since the problem row was just saved and the handling screen
        // opens on an existing report.
        intent.putExtra("isModify", true);
        startActivityForResult(intent, 200);
    }


    //显示提示信息
    public void showComfirmDialog() {
        // Offers two exits. 直接退出 clears the stored selection and closes without saving. 保存退出
        // simulates a commit tap, so the same validation and handling dialogs run as for a normal
        // submit.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("确定退出此次问题上报吗？")
                .setMessage("直接退出将导致此次操作的数据丢失,如果想要保存此次数据,请点击“保存退出”按钮进行退出,反之则点击“退出”按钮。")
                .setNegativeButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WYObject.saveObject(ProblemReportActivity.this, null, AppConfig.CHECKED_DATA);
                        finish();
                    }
                })
                .setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commit.performClick();
                    }
                })
                .create();
        dialog.show();
    }

    //显示处理方式
    public void showChooseDialog() {
        // Asks whether the problem was handled on the spot; list positions 0, 1 and 2 are 是, 否 and
        // 取消.
        View rootView = View.inflate(ProblemReportActivity.this, R.layout.view_dialog_problem_handle, null);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        // The dialog's own cancel and confirm buttons are hidden; a tap on a list row both chooses
        // and closes.
        ListView lv = (ListView) rootView.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("是");
        data.add("否");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(ProblemReportActivity.this, data);
        lv.setAdapter(adapter);
        //得到dialog
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                // For on-the-spot handling nothing is saved here. The description, record code,
                // photo list and a new handle code are passed to HandleOnlineActivity, whose OK
                // result on request 200 closes this screen.
                if (position == 0) {
                    dialog.dismiss();
                    //默认修改当前 是由上报者直接处理,当场处理,但是没有处理列表
                    Intent intent = new Intent(ProblemReportActivity.this, HandleOnlineActivity.class);
                    intent.putExtra("problemCode", problemCode);
                    intent.putExtra("handleCode", UUID.randomUUID());
                    intent.putExtra("problemDesc", problemDetailEt.getText().toString());
                    intent.putExtra("recordCode", recordCode);
                    // The cast holds because fileList is always created as an ArrayList.
                    intent.putStringArrayListExtra("fileList", (ArrayList<String>) fileList);
                    startActivityForResult(intent, 200);
                } else if (position == 1) {
                    dialog.dismiss();
                    //保存到数据库
                    saveDataByNoHandle();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //显示处理方式根据是否修改来显示
    public void showChooseDialogForModify() {
        // Used when editing. It looks up the existing handling record linked to this problem and
        // names it in the title, or says the report was sent without handling when none is found.
        View rootView = View.inflate(ProblemReportActivity.this, R.layout.view_dialog_problem_handle, null);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        // The lookup runs once, when the dialog opens, and its result is kept for the follow-up
        // dialog.
        ProblemHandle handle = new Select().from(ProblemHandle.class).where(ProblemHandle_Table.dangerProblem_problemCode.eq(problemCode)).querySingle();
        ProblemHandle problemHandle = handle;
        if (handle != null) {
            String handleTypeName = handle.handleTypeName;
            title.setText("是否修改之前的处理方式(当场处理,处理方式为" + handleTypeName + ")");
        } else {
            Log.e("handle", "handle is null");
            title.setText("是否修改之前的处理方式(直接上报,非当场处理)");
        }
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = (ListView) rootView.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("不修改");
        data.add("进行修改");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(ProblemReportActivity.this, data);
        lv.setAdapter(adapter);
        //得到dialog
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                // 不修改 saves the edited report and leaves any existing handling record as it is.
                if (position == 0) {
                    dialog.dismiss();
                    //不修改处理方式
                    saveDataByNoHandle();
                } else if (position == 1) {
                    // 进行修改 opens a second dialog that asks whether the problem is now handled on
                    // the spot, passing along the record found above, which may be null.
                    dialog.dismiss();
                    //跳出提示框让进行选择处理方式
                    showChooseDialogHandleModify(problemHandle);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Second step of editing the handling. 是 saves and reopens the handling screen with the
     * existing handle code. 否 deletes the handling record, then saves the report without handling.
     */
    public void showChooseDialogHandleModify(ProblemHandle problemHandle) {
        View rootView = View.inflate(ProblemReportActivity.this, R.layout.view_dialog_problem_handle, null);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = (ListView) rootView.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("是");
        data.add("否");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(ProblemReportActivity.this, data);
        lv.setAdapter(adapter);
        //得到dialog
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                // With a null handle, saveDataByHasHandle starts the handling screen with a newly
                // generated handle code.
                if (position == 0) {
                    dialog.dismiss();
                    //不修改处理方式
                    saveDataByHasHandle(problemHandle);
                } else if (position == 1) {
                    dialog.dismiss();
                    //直接删除在线处理记录,保存相关记录
                    if (problemHandle != null && problemHandle.handleCode != null) {
                        ProblemHandle problemHandle1 = new Select().from(ProblemHandle.class).where(ProblemHandle_Table.handleCode.eq(problemHandle.handleCode)).querySingle();
                        if (problemHandle1 != null) {
                            problemHandle1.delete();
                        }
                    }
                    saveDataByNoHandle();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //显示上传图片样式
    public void showChoosPic() {
        // Lets the user choose the camera or the gallery for the next photo; 取消 only closes the
        // dialog.
        View rootView = View.inflate(ProblemReportActivity.this, R.layout.view_dialog_problem_handle, null);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        ListView lv = (ListView) rootView.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(ProblemReportActivity.this, data);
        lv.setAdapter(adapter);
        //得到dialog
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                // The camera path is kept in picFile, because onActivityResult needs it to find
                // the photo once the camera returns.
                if (position == 0) {
                    dialog.dismiss();
                    //拍照
                    picFile = DispatchTakePic.take(ProblemReportActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    //从相册选择
                    PhotoPickUtils.startPick(ProblemReportActivity.this, false, 3 - fileList.size(), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Adapter for the bottom dialogs' option lists. It shows one string per row and highlights the
     * last tapped row.
     */
    static class DialogAdapter extends BaseAdapter {
        private Context context;
        private List<String> data;
        /**
         * -1 means no row is highlighted yet.
         */
        private int slectedPosition = -1;

        DialogAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Redraws the list so the tapped row gets the highlight before the dialog is dismissed.
         */
        public void setSlectedPosition(int position) {
            this.slectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of throwing.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are reused: a new view stores its TextView in a tag holder, and a recycled
            // view takes the holder back from its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tyep.setText(data.get(position));
            // The selected row gets a translucent gray background (alpha 0x55); every other row is
            // set back to transparent, because recycled views may still carry the highlight.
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

}
