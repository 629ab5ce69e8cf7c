/*
 * Collects one problem report and submits it. The user picks a river section from a list fetched
 * at startup, builds a date and time through two chained pickers, chooses problem items in a
 * separate activity, types a description and attaches up to three photos. On submit the fields are
 * validated and a yes/no sheet decides the path. Yes hands the collected values to
 * DealTaskFlowActivity. No uploads the photos, gathers the returned file IDs and posts the problem
 * JSON with the user and flow step IDs. Every network subscription is held in
 * compositeSubscription so that onDestroy can drop it.
 */
package com.sellevik.workbench;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.activity.ChooseProblemActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sellevik.adapter.DialogAdapter;
import com.sellevik.adapter.DialogSubAdapter;
import com.sellevik.bean.RiverWaterQualityBean;
import com.sellevik.workbench.sendsupervision.ActivityController;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickUtils;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The picker listener interfaces let the date picker's callback open the time picker, so one tap
 * on the time row yields a full timestamp.
 */
public class AcceptTaskFlowActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {


    /**
     * These tags name the picker fragments when they are shown on the support fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Both pickers are built once in onCreate with the current date and time as their start
     * values, and are reused on every tap.
     */
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.riverNameTv)
    TextView riverNameTv;
    @BindView(R.id.problemTimeTv)
    TextView problemTimeTv;
    @BindView(R.id.problemItemsTv)
    TextView problemItemsTv;
    @BindView(R.id.problemEdit)
    EditText problemEdit;
    @BindView(R.id.pictureLayout)
    LinearLayout pictureLayout;
    /**
     * Holds the selection read back from the WYObject store after the item chooser returns. Each
     * map is expected to carry Item_Name and Item_Code.
     */
    private List<Map<String, Object>> checkedData;
    /**
     * Path returned by DispatchTakePic for the camera option. onActivityResult adds it to fileList
     * only if a file exists there.
     */
    String picFile = "";
    /**
     * Built in steps: the timeLayout tap creates it empty, onDateSet appends the date and
     * onTimeSet appends the time. The date callback therefore relies on that tap having run first.
     */
    StringBuffer timeBuffer;
    CompositeSubscription compositeSubscription;
    /**
     * Stays null until the river list loads with at least one row. Until then a tap on the river
     * row does nothing.
     */
    Dialog riverDialog;
    /**
     * Field names for the two multipart parts of the river list request.
     */
    String[] ownRiverParams = {"userID", "Is_Self"};
    String userId = "";
    /**
     * Filled from the chosen river's code and sent as River_ID on both paths.
     */
    String riverId = "";
    /**
     * Local paths of the attached photos, capped at three by the addPhoto check and the picker
     * limit. The same list is passed to ShowPicture and to DealTaskFlowActivity.
     */
    ArrayList<String> fileList = new ArrayList<>();
    /**
     * Read from the launching intent. It stays null if the extra is absent.
     */
    String flowStepId = "";
    /**
     * Item_Code values of the chosen problem items, sent as the problemItems array.
     */
    ArrayList<String> problemItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_accept_task_flow);
        // Registering here lets ActivityController.finishAllActivity close this screen after a
        // successful submit.
        ActivityController.addActivity(this);
        ButterKnife.bind(this);
        compositeSubscription = new CompositeSubscription();
        // The person ID from the WYObject store is sent as userID in both requests and as the
        // handler extra.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        flowStepId = getIntent().getStringExtra("flowStepId");
        // An optional problem extra pre-fills the description.
        if (getIntent().getStringExtra("problem")!=null){
            problemEdit.setText(getIntent().getStringExtra("problem"));
        }

        title.setText("添加问题");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, which is why onDateSet adds one before formatting.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false);
        timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false, false);
        // Starts the river list fetch at once, so riverDialog can exist before the user taps the
        // river row.
        getMySelfProject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending request so that its callbacks do not run against this finished
        // activity.
        compositeSubscription.clear();
    }

    @OnClick({R.id.submitBtn, R.id.timeLayout, R.id.finish, R.id.addPhoto, R.id.riverLayout,R.id.selectProblemLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                // The checks run in this order and the first empty field stops the submit with a
                // toast. The item text is set only by the chooser result, the river name only by
                // the river dialog and the time only by onTimeSet.
                if (problemItemsTv.getText().toString().equals("")) {
                    ToastUtil.show("请选择问题事项！");
                    return;
                }
                if (riverNameTv.getText().toString().equals("")) {
                    ToastUtil.show("请选择问题河段！");
                    return;
                }
                if (problemTimeTv.getText().toString().equals("")) {
                    ToastUtil.show("请选择问题发生时间！");
                    return;
                }
                if (problemEdit.getText().toString().equals("")) {
                    ToastUtil.show("请填写问题描述！");
                    return;
                }
                showChooseDialog();

                break;
            case R.id.timeLayout:
                // A fresh buffer keeps a second pick from appending to the previous timestamp.
                timeBuffer = new StringBuffer();
                datePickerDialog.setVibrate(false);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.addPhoto:
                // With three photos attached the source sheet is not shown at all.
                if (fileList.size() < 3) {
                    showChoosPic();
                } else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.riverLayout:
                // riverDialog is null when the list failed to load or came back empty, so the tap
                // is ignored.
                if (riverDialog != null) {
                    riverDialog.show();
                }
                break;
            case R.id.selectProblemLayout:
                Intent intent = new Intent(this, ChooseProblemActivity.class);
                // Request code 1001 is handled in onActivityResult, which reads the choice from
                // the shared store.
                startActivityForResult(intent,1001);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a bottom sheet whose list rows are yes, no and cancel. The row position, not its text,
     * decides the action.
     */
    public void showChooseDialog() {
        //加载布局文件
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        // The header buttons are hidden because the list rows themselves act as the buttons.
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        //拿到listview
        ListView lv = view.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("是");
        data.add("否");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(AcceptTaskFlowActivity.this, data);
        lv.setAdapter(adapter);
        //自定义的style文件
        Dialog dialog = new Dialog(AcceptTaskFlowActivity.this, R.style.dialog_transparent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);//dialog底部弹出
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);//点击空白处可取消dialog显示

        dialog.setContentView(view);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is 是 (yes), 1 is 否 (no) and anything else is cancel. Every branch
                // dismisses the sheet first.
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    //选择【是】，跳转到处理页面
                    Intent intent = new Intent(AcceptTaskFlowActivity.this, DealTaskFlowActivity.class);
                    intent.putExtra("problemDescription", problemEdit.getText().toString());
                    intent.putExtra("River_ID", riverId);
                    intent.putExtra("problemTime", problemTimeTv.getText().toString());
                    intent.putExtra("problemItems", problemItems);
                    intent.putExtra("fileList", fileList);
                    intent.putExtra("handler", userId);
                    intent.putExtra("flowStepId", flowStepId);
                    startActivity(intent);
                } else if (position == 1) {
                    dialog.dismiss();
                    Log.i("文件路径", fileList.toString());
                    // The no path uploads the photos first, and the upload's callback then calls
                    // submitData with the returned IDs.
                    upLoadPic();

                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 17 with RESULT_OK, the file at picFile is compressed, added to fileList
        // and shown, but only if it exists.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                if (new File(picFile).exists()) {
                    CompressorUtil.compressImg(this, new File(picFile));
                    fileList.add(picFile);
                    ShowPicture.getInstance().showPicFileList(this, pictureLayout, picFile, fileList);
                }
            }
        } else if(requestCode == 1001){
            if(resultCode == RESULT_OK){
                // The chooser's result is read from the WYObject store rather than from the
                // returned Intent.
                checkedData = (List<Map<String,Object>>)WYObject.getObject(this, AppConfig.CHECKED_DATA);
                if(checkedData!=null&&checkedData.size()>0){
                    int size = checkedData.size();
                    // One item shows its name alone. With three items the text is the first name
                    // followed by 等3项.
                    if (size == 1) {
                        problemItemsTv.setText(checkedData.get(0).get("Item_Name").toString());
                    }else {
                        problemItemsTv.setText(checkedData.get(0).get("Item_Name").toString()+"等"+size+"项");
                    }
                    // Clearing first makes a new choice replace the earlier item codes instead of
                    // adding to them.
                    problemItems.clear();
                    for(int i=0;i<checkedData.size();i++){
                        problemItems.add(checkedData.get(i).get("Item_Code").toString());
                    }
                }
            }
        }

        // This is called for every result, including requests 17 and 1001, after the branches
        // above.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String photoPath : photos) {
                    // Paths already in fileList are skipped, so reselecting a photo does not
                    // duplicate it.
                    if (fileList.contains(photoPath)) {
                        continue;
                    }
                    File file = new File(photoPath);
                    if (file.exists()) {
                        CompressorUtil.compressImg(AcceptTaskFlowActivity.this, file);
                    }
                    // The path is added even when the file is missing; upLoadPic later skips paths
                    // whose file does not exist.
                    fileList.add(photoPath);
                    ShowPicture.getInstance().showPicFileList(AcceptTaskFlowActivity.this, pictureLayout, photoPath, fileList);
                }
            }

            @Override
            public void onPickFail(String errorMessage) {
                ToastUtil.show(errorMessage);
            }

            @Override
            public void onPickCancle() {

            }

            @Override
            public void onPreviewBack(ArrayList<String> previewSelectedList) {

            }
        });
    }

    /**
     * Bottom sheet for the photo source: row 0 is the camera, row 1 the album, any other row only
     * closes it.
     */
    public void showChoosPic() {
        //加载布局文件
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        //拿到listview
        ListView lv = view.findViewById(R.id.listView);
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        DialogAdapter adapter = new DialogAdapter(AcceptTaskFlowActivity.this, data);
        lv.setAdapter(adapter);
        //自定义的style文件
        Dialog dialog = new Dialog(AcceptTaskFlowActivity.this, R.style.dialog_transparent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);//dialog底部弹出
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(true);//点击空白处可取消dialog显示

        dialog.setContentView(view);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    // The returned path is kept so onActivityResult can check for the file once
                    // the camera returns.
                    picFile = DispatchTakePic.take(AcceptTaskFlowActivity.this, "");
                } else if (position == 1) {
                    dialog.dismiss();
                    // The album limit is the remaining room. With one photo attached the picker
                    // allows 2 more, and the current list is passed in.
                    PhotoPickUtils.startPick(AcceptTaskFlowActivity.this, false, 3 - fileList.size(), fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //获取用户自己的河段信息
    private void getMySelfProject() {
        // The loading dialog opened here is dismissed in both onNext and onError.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> list = new ArrayList<>();
        // Two JSON parts are sent: userID carrying the current user ID and Is_Self carrying
        // "true".
        Map<String, Object> params1 = new HashMap<>();
        params1.put("FileType", "json");
        params1.put("FileName", ownRiverParams[0]);
        params1.put("FileBody", userId);
        Map<String, Object> params2 = new HashMap<>();
        params2.put("FileType", "json");
        params2.put("FileName", ownRiverParams[1]);
        params2.put("FileBody", "true");
        list.add(params1);
        list.add(params2);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverWaterQualityPageList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取河湖列表失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // A success flag of false shows the server's message instead of a list.
                        if (jsonObject.getBoolean("success")) {
                            RiverWaterQualityBean bean = JSON.parseObject(jsonObject.toString(), RiverWaterQualityBean.class);
                            List<RiverWaterQualityBean.RowsBean> rowsBeanList = bean.getRows();
                            // An empty list leaves riverDialog null, so the river row stays inert.
                            if (rowsBeanList.size() == 0) {
                                ToastUtil.show("没有可选择的河湖");
                            } else {
                                showRiver(rowsBeanList);
                            }
                        } else {
                            ToastUtil.show("获取河湖列表失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Builds the river picker but does not show it; the riverLayout tap shows it.
     */
    private void showRiver(List<RiverWaterQualityBean.RowsBean> rowsBeanList) {
        List<Map<String, String>> mapList = new ArrayList<>();
        for (RiverWaterQualityBean.RowsBean rowsBean : rowsBeanList) {
            // The name, subName and code keys are read by DialogSubAdapter and by the click
            // listener below.
            Map<String, String> map = new HashMap<>();
            map.put("name", rowsBean.getRiver_Name());
            map.put("subName", rowsBean.getRiver_Type_Name());
            map.put("code", rowsBean.getRiver_ID());
            mapList.add(map);
        }
        ListView listView = new ListView(this);
        DialogSubAdapter customAdapter = new DialogSubAdapter(this);
        listView.setAdapter(customAdapter);
        customAdapter.setData(mapList);
        riverDialog = new AlertDialog.Builder(this)
                .setView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's map supplies both the shown name and the riverId sent with the
                // report.
                riverDialog.dismiss();
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                riverNameTv.setText(map.get("name"));
                riverId = map.get("code");
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Shifts the zero-based month. Month index 2 with day 7 appends "-03-07" after the year.
        month++;
        timeBuffer.append(year).append("-");
        if (month < 10) {
            timeBuffer.append("0").append(month).append("-");
        } else {
            timeBuffer.append(month).append("-");
        }
        if (day < 10) {
            timeBuffer.append("0").append(day);
        } else {
            timeBuffer.append(day);
        }
        // Opening the time picker from here chains the two pickers, so one pick sequence yields
        // the full timestamp.
        timePickerDialog.setVibrate(false);
        timePickerDialog.setCloseOnSingleTapMinute(true);
        timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute) {
        // Hour 9 and minute 5 append " 09:05:00", so the text takes the form yyyy-MM-dd HH:mm:00
        // with seconds always 00.
        if (hour < 10) {
            timeBuffer.append(" 0").append(hour).append(":");
        } else {
            timeBuffer.append(" ").append(hour).append(":");
        }
        if (minute < 10) {
            timeBuffer.append("0").append(minute).append(":00");
        } else {
            timeBuffer.append(minute).append(":00");
        }
        // Only here does the time row get text, which is what the submit check looks for.
        problemTimeTv.setText(timeBuffer.toString());
    }

    /**
     * Sends the report with the uploaded photo IDs. It is called from upLoadPic after the upload,
     * or at once when there are no photo files.
     */
    private void submitData(List<String> picIdList) {
        StringBuffer picIdStr = new StringBuffer();
        // Joins the IDs with commas and drops the trailing one, so ["a1","b2"] becomes "a1,b2". An
        // empty list gives "".
        for (int i = 0; i < picIdList.size(); ++i) {
            picIdStr.append(picIdList.get(i));
            picIdStr.append(",");
        }
        if (picIdStr.length() > 1) {
            picIdStr.deleteCharAt(picIdStr.length() - 1);
        }
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("problemDescription", problemEdit.getText().toString());
        jsonMap.put("River_ID", riverId);
        jsonMap.put("problemTime", problemTimeTv.getText().toString());
        jsonMap.put("problemItems", problemItems);
        jsonMap.put("Problem_File_IDs", picIdStr.toString());
        // Coordinates, position and deal text are always sent empty from this screen.
        jsonMap.put("longitude", "");
        jsonMap.put("latitude", "");
        jsonMap.put("Position", "");
        jsonMap.put("problemDeal", "");
        // The whole report is serialized into one string and sent as the single ProblemJson part.
        String problemJson = JSONObject.toJSONString(jsonMap);

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> params1 = new HashMap<>();
        params1.put("FileType", "json");
        params1.put("FileName", "userID");
        params1.put("FileBody", userId);
        list.add(params1);
        Map<String, Object> params2 = new HashMap<>();
        params2.put("FileType", "json");
        params2.put("FileName", "flowStepID");
        params2.put("FileBody", flowStepId);
        list.add(params2);
        Map<String, Object> params3 = new HashMap<>();
        params3.put("FileType", "json");
        params3.put("FileName", "ProblemJson");
        params3.put("FileBody", problemJson);
        list.add(params3);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
        // The stored token goes with the request alongside the multipart body.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .addProblem((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the loading dialog opened in upLoadPic, which stays up across
                        // the upload and this request.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("提交失败!");
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            ToastUtil.show("提交成功!");
                            // finishAllActivity closes every activity registered with
                            // ActivityController, this one included.
                            ActivityController.finishAllActivity();
                        } else {
                            ToastUtil.show("提交失败:" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Uploads the existing photo files, then continues with submitData; each photo part uses its
     * path as its file name.
     */
    public void upLoadPic() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> picList = new ArrayList<>();
        for (String filePath : fileList) {
            File file = new File(filePath);
            // Paths whose file no longer exists are left out of the upload.
            if (file.exists()) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "photo");
                params.put("FileName", filePath);
                params.put("FileBody", file);
                picList.add(params);
            }
        }
        // With no photo files it skips the upload and submits with an empty ID list; submitData's
        // callbacks close the loading dialog.
        if (picList.size() == 0) {
            List<String> picIdList = new ArrayList<>();
            submitData(picIdList);
            return;
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(picList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONArray objects) {
                        // This path does not dismiss the loading dialog; the submitData callbacks
                        // do.
                        List<String> picIdList = new ArrayList<>();
                        for (int i = 0; i < objects.size(); ++i) {
                            JSONObject result = objects.getJSONObject(i);
                            // Only entries whose success flag is true add their GuidName. If one
                            // of three uploads fails, the report is sent with the other two IDs.
                            if (result.getBoolean("success")) {
                                picIdList.add(result.getJSONObject("message").getString("GuidName"));
                            }
                        }
                        submitData(picIdList);
                    }
                });
        compositeSubscription.add(subscription);
    }
}
