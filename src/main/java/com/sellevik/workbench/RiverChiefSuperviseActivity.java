/*
 * Shows one river-chief supervision task and, while it is still open, lets the user send written
 * feedback with up to three photos. onCreate reads the task id and status from the intent and
 * switches between a read-only layout (status "0") and an input layout. getDetailData then fetches
 * the task, and setData fills the views and stores flowId, flowStepId and dealId. Photos come from
 * the camera or a picker through showChoosPic and onActivityResult, which add local paths to
 * fileList. On submit, submitPic uploads the files first, then submitData sends the text, the
 * returned file ids and the stored flow ids. Those ids stay empty strings until the detail request
 * has filled them. Every request is held in mCompositeSubscription and cleared in onDestroy.
 */
package com.sellevik.workbench;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.sellevik.bean.RiverChiefSuperviseBean;

import java.io.File;
import java.util.ArrayList;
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
 * 河长监督
 */
public class RiverChiefSuperviseActivity extends AppCompatActivity {
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.title)
    TextView title;//标题

    @BindView(R.id.createTime)
    TextView createTime;//下发日期
    @BindView(R.id.superviseType)
    TextView superviewType;//监督类型
    @BindView(R.id.superviseContent)
    TextView superviseContent;//监督内容
    @BindView(R.id.dueTime)
    TextView dueTime;//截止日期

    @BindView(R.id.riverName)
    TextView riverName;

    @BindView(R.id.submitBtn)
    Button submitBtn;//提交
    @BindView(R.id.ac_pic_rl)
    LinearLayout showPicLayout;
    @BindView(R.id.addPhoto)
    LinearLayout addPhoto;//加号
    @BindView(R.id.situationEdit)
    EditText situationEdit;

    @BindView(R.id.handleLayout)
    LinearLayout handleLayout;//反馈布局
    @BindView(R.id.handleTime)
    TextView handleTime;//反馈时间
    @BindView(R.id.handlePersonLayout)
    LinearLayout handlePersonLayout;//反馈人布局,待处理时不显示
    @BindView(R.id.handlePerson)
    TextView handlePerson;//反馈人
    @BindView(R.id.handleContent)
    TextView handleContent;//反馈内容


    /**
     * Holds every network subscription of this screen so onDestroy can cancel them all together
     * and no callback reaches a destroyed activity.
     */
    CompositeSubscription mCompositeSubscription;
    /**
     * userId is read from local storage and superviseId and status from the intent extras; status
     * "0" puts the screen in read-only mode, and setData checks it again.
     */
    String userId = "",superviseId="",status="";
    /**
     * Filled by setData from the detail response and sent back by submitData; they remain empty
     * strings if the response holds no handling steps or deal entries.
     */
    String flowStepId="",dealId="",flowId="";

    /**
     * Local paths of the photos chosen for this feedback, capped at three by myClick and by the
     * picker limit. It is also handed to the picker as its selected list and used to skip
     * duplicate picks.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * filePic holds the path returned by DispatchTakePic for the pending camera shot and is read
     * back in onActivityResult; fileUrlPrefix is put in front of the relative URLs of feedback
     * files.
     */
    String filePic = "",fileUrlPrefix="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief_supervise);
        ButterKnife.bind(this);
        title.setText("河长监督");
        mCompositeSubscription = new CompositeSubscription();
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        fileUrlPrefix=(String) WYObject.getObject(this, AppConfig.FileUrlPrefix);


        Bundle bundle = getIntent().getExtras();
        superviseId = bundle.getString("id");
        status = bundle.getString("status");
        // Status "0" shows an existing feedback read-only: the input field, the submit button and
        // the add-photo button are hidden and the feedback section is shown. Any other status
        // shows the inputs and hides the feedback section.
        if(status.equals("0")){
            submitBtn.setVisibility(View.GONE);
            situationEdit.setVisibility(View.GONE);
            addPhoto.setVisibility(View.GONE);
            handleLayout.setVisibility(View.VISIBLE);
            handlePersonLayout.setVisibility(View.VISIBLE);
            handleContent.setVisibility(View.VISIBLE);
        }else{
            submitBtn.setVisibility(View.VISIBLE);
            situationEdit.setVisibility(View.VISIBLE);
            handleLayout.setVisibility(View.GONE);
            handlePersonLayout.setVisibility(View.GONE);
            handleContent.setVisibility(View.GONE);
        }

        // Runs after visibility is set; setData also branches on status to decide whether to fill
        // the feedback section.
        getDetailData();
    }


    @OnClick({R.id.finish, R.id.addPhoto, R.id.submitBtn})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.submitBtn://处理
                // Only a completely empty field is rejected; text made only of spaces passes.
                if(situationEdit.getText().toString().equals("")){
                    ToastUtil.show(this, "请填写反馈情况");
                    return;
                }
                submitPic();
                break;

            case R.id.addPhoto:
                // The limit is checked on the current count. With 2 photos the chooser still
                // opens, and the picker is then limited to 3 - 2 = 1 more.
                if (fileList.size() < 3) {//单次上传三张照片
                    showChoosPic();
                }else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
        }
    }

    private void getDetailData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Names and values are paired by index when the parts are built, so both lists must keep
        // the same length and order.
        String paraments[] = {"userID", "Supervise_ID"};
        List<String> paramentValues = new ArrayList<>();
        paramentValues.add(userId);
        paramentValues.add(superviseId);
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> fileParams;
        // Each map describes one multipart part, typed "json", with the parameter name and its
        // value; RetrofitUtil.filesToMultipartBodyParts turns the list into request parts.
        for (int i = 0; i < paraments.length; i++) {
            fileParams = new HashMap<>();
            fileParams.put("FileType", "json");
            fileParams.put("FileName", paraments[i]);
            fileParams.put("FileBody", paramentValues.get(i));
            params.add(fileParams);
        }

        List<MultipartBody.Part> fileList = RetrofitUtil.filesToMultipartBodyParts(params);
        // The request runs on an io thread, and its callbacks run on the main thread so they can
        // update views; the token is read from storage on each call.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getSuperviseWithWorkStep((String) WYObject.getObject(this, AppConfig.TOKEN), fileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverChiefSuperviseActivity.this, "获取数据失败！");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // On "success" false the server's message is shown instead; the loading
                        // dialog is dismissed in both branches.
                        if (object.getBoolean("success")) {
                            // The JSONObject is turned into a string by concatenation and parsed
                            // again into the typed bean.
                            RiverChiefSuperviseBean bean = JSON.parseObject("" + object, RiverChiefSuperviseBean.class);
                            setData(bean);
                        } else {
                            ToastUtil.show(RiverChiefSuperviseActivity.this, "获取数据失败:" + object.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 处理相机、图库返回的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera photo is taken from filePic, set when the camera was launched, and is
        // accepted only if a file exists at that path.
        if (requestCode == 17) {//相机拍照
            File file=new File(filePic);

            if (file.exists()) {
                CompressorUtil.compressImg(this, file);//压缩
                ShowPicture.show(this,showPicLayout,filePic,"");
                fileList.add(filePic);
            }
        }

        // Every result, the camera one included, is also passed to PhotoPickUtils.onActivityResult
        // together with the handler below.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                for (String photoPath : photos) {
                    // Paths already in fileList are skipped, so a photo is neither shown nor
                    // uploaded twice.
                    if(fileList.contains(photoPath)) {
                        continue;
                    }
                    File file = new File(photoPath);
                    // Only an existing file is compressed, but the path is kept either way;
                    // submitPic later drops paths whose file is missing.
                    if (file.exists()) {
                        CompressorUtil.compressImg(RiverChiefSuperviseActivity.this,file);//压缩
                    }

                    ShowPicture.getInstance().showPic(RiverChiefSuperviseActivity.this,showPicLayout,photoPath);
                    fileList.add(photoPath);
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {


            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(RiverChiefSuperviseActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {

            }
        });
    }

    /**
     * Opens a bottom dialog whose three list rows are camera, album and cancel. The reused
     * layout's own confirm and cancel buttons are hidden because the rows act as the choices.
     */
    public void showChoosPic() {
        View topView = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView titleTv = topView.findViewById(R.id.title);
        TextView cancle = topView.findViewById(R.id.cancel);
        TextView ok = topView.findViewById(R.id.confirm);
        titleTv.setText("请选择图片获取方式");
        cancle.setVisibility(View.GONE);
        ok.setVisibility(View.GONE);
        final ListView lv = topView.findViewById(R.id.listView);
        final List<String> dataList = new ArrayList<>();
        dataList.add("相机");
        dataList.add("相册");
        dataList.add("取消");

        final DialogAdapter adapter = new DialogAdapter(this, dataList);
        lv.setAdapter(adapter);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setWindowAnimations(R.style.BottomToTop); // 添加动画
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //设置Dialog高度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置Dialog宽度
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(topView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row; the dialog is dismissed in every branch before any
                // activity starts.
                adapter.setSlectedPosition(position);

                if (position == 0) {//相机
                    dialog.dismiss();
                    filePic = DispatchTakePic.take(RiverChiefSuperviseActivity.this, "");
                } else if (position == 1) {//相册
                    dialog.dismiss();
                    // The picker may return at most 3 - fileList.size() photos, for example 2 when
                    // one is already added; the cast holds because the field is created as an
                    // ArrayList.
                    PhotoPickUtils.startPick(RiverChiefSuperviseActivity.this, false, 3 - fileList.size(), (ArrayList<String>) fileList);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * List adapter over plain strings that highlights the one selected row; slectedPosition -1
     * means no row is selected.
     */
    private class DialogAdapter extends BaseAdapter {
        private List<String> data;
        private Context context;
        private int slectedPosition = -1;//选中的位置

        public DialogAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        public void setSlectedPosition(int position) {
            slectedPosition = position;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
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
            // Row views are reused; a new row stores its holder as the view tag so a recycled row
            // skips findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
                viewHolder.tyep = convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tyep.setText(data.get(position));
            // Recycled rows may still carry the highlight, so every row not selected is reset to
            // colour 0, which is transparent.
            if (position == slectedPosition) {
                convertView.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            } else {
                convertView.setBackgroundColor(0);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tyep;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() cancels pending requests so their callbacks no longer touch views after
        // destruction.
        mCompositeSubscription.clear();
    }


    /**
     * Fills the task fields and images, then takes the ids that submitData needs from the handling
     * steps and deal entries.
     */
    private void setData(RiverChiefSuperviseBean bean){
        RiverChiefSuperviseBean.MessageBean message=bean.getMessage();
        RiverChiefSuperviseBean.MessageBean.SuperviseInfoBean info = message.getSuperviseInfo();
        superviewType.setText(info.getSupervise_Type_Name());
        superviseContent.setText(info.getSupervise_Content());
        createTime.setText(info.getCreate_Time());
        dueTime.setText(info.getDue_Time());
        riverName.setText(info.getRiver_Name());

        List<RiverChiefSuperviseBean.MessageBean.SuperviseFilesBean> picList=message.getSuperviseFiles();
        // The task's own images are shown in imageLayout from their absolute URLs.
        for(int i=0;i<picList.size();i++){
            ShowPicture.show(this, imageLayout, picList.get(i).getAbsolute_URL(),"显示");
        }

        List<RiverChiefSuperviseBean.MessageBean.HandleStepsBean> stepList=message.getHandleSteps();
        int stepCount=stepList.size();
        // The last handling step supplies the flow ids; with three steps that is the entry at
        // index 2.
        if(stepCount>=1){
            RiverChiefSuperviseBean.MessageBean.HandleStepsBean handleStepsBean = stepList.get(stepCount - 1);
            flowId=handleStepsBean.getFlow_ID();
            flowStepId=handleStepsBean.getFlow_Step_ID();
        }

        List<RiverChiefSuperviseBean.MessageBean.ListSuperviseDealBean> dealList=message.getListSuperviseDeal();
        int dealCount=dealList.size();
        // Only the first deal entry is used: it gives dealId and, in read-only mode, the feedback
        // shown along with its files. Those files have relative URLs, so fileUrlPrefix is added in
        // front, and they go into the same showPicLayout that holds picked photos.
        if(dealCount>=1){
            dealId=dealList.get(0).getDeal_ID();
            if(status.equals("0")){
                // The empty-string concatenation turns the value into text, so a null value
                // appears as "null".
                handleTime.setText(""+dealList.get(0).getCreate_Time());
                handleContent.setText(""+dealList.get(0).getContent());
                handlePerson.setText(dealList.get(0).getPerson_Name());

                List<RiverChiefSuperviseBean.MessageBean.ListSuperviseDealBean.ListFileBean> filesList=dealList.get(0).getListFile();
                for(int i=0;i<filesList.size();i++){
                    ShowPicture.show(this, showPicLayout, fileUrlPrefix+filesList.get(i).getRelative_URL(),"显示");
                }
            }
        }
    }


    /**
     * Ids are joined with a trailing comma, so ["a", "b"] becomes "a,b," and an empty list becomes
     * "".
     */
    private void submitData(List<String> fileDsesIdList) {
        StringBuffer buffer = new StringBuffer();

        for (String fileId : fileDsesIdList) {
            buffer.append(fileId);
            buffer.append(",");
        }

        // Six names paired by index with the six values added below; the order of both must match.
        String paraments[] = {"userID", "Content", "Deal_ID","flowStepID","flowID","File_IDS"};
        List<String> paramentValues = new ArrayList<>();
        paramentValues.add(userId);
        paramentValues.add(situationEdit.getText().toString());
        paramentValues.add(dealId);
        paramentValues.add(flowStepId);
        paramentValues.add(flowId);
        paramentValues.add(buffer.toString());


        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> fileParams;
        for (int i = 0; i < paraments.length; i++) {
            fileParams = new HashMap<>();
            fileParams.put("FileType", "json");
            fileParams.put("FileName", paraments[i]);
            fileParams.put("FileBody", paramentValues.get(i));
            params.add(fileParams);
        }

        List<MultipartBody.Part> fileList = RetrofitUtil.filesToMultipartBodyParts(params);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .dealSupervise((String) WYObject.getObject(this, AppConfig.TOKEN), fileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverChiefSuperviseActivity.this, "提交失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // On success the activity finishes. The dialog is dismissed in both
                        // branches, so it is closed even after finish() has been called.
                        if (object.getBoolean("success")) {
                            ToastUtil.show(RiverChiefSuperviseActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtil.show(RiverChiefSuperviseActivity.this, "提交失败:" + object.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Starts the submit chain. The loading dialog shown here is dismissed by the callbacks of
     * submitData, or by the upload's onError.
     */
    private void submitPic() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> fileParams;
        for (String url : fileList) {
            File file = new File(url);
            // Paths whose file no longer exists are left out of the upload.
            if (file.exists()) {
                fileParams = new HashMap<>();
                fileParams.put("FileType", "photo");
                fileParams.put("FileName", url);
                fileParams.put("FileBody", file);
                params.add(fileParams);
            }
        }

        // With no file left to upload, the upload request is skipped and the feedback is sent with
        // an empty id list.
        if (params.size() == 0) {
            submitData(new ArrayList<>());
            return;
        }

        // This local list of request parts hides the fileList field of photo paths inside this
        // method.
        List<MultipartBody.Part> fileList = RetrofitUtil.filesToMultipartBodyParts(params);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), fileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverChiefSuperviseActivity.this, "提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONArray arrays) {
                        //获取上传成功的文件ID
                        List<String> picId = new ArrayList<>();

                        // The response holds one entry per uploaded file, and each successful
                        // entry gives a GuidName id. Entries that failed are dropped, and the
                        // feedback is still sent with the rest. The dialog stays open until
                        // submitData's callbacks dismiss it.
                        for (int i = 0; i < arrays.size(); i++) {
                            JSONObject object = arrays.getJSONObject(i);
                            JSONObject jo = object.getJSONObject("message");
                            if (object.getBoolean("success")) {
                                picId.add(jo.getString("GuidName"));
                            }
                        }

                        submitData(picId);
                    }
                });
        mCompositeSubscription.add(subscription);
    }



}
