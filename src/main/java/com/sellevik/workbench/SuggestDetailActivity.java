/*
 * Shows one suggestion loaded from the server and, when it is not yet handled, lets the user reply
 * with up to three photos. onCreate reads the "status" and "id" extras and sets up the views, then
 * getData posts userID and Suggestion_ID as multipart json parts. setData fills the views and
 * takes flowId and flowStepId from the last handle step. Photos from the camera (request 17) or
 * the picker are gathered in fileList. On submit, submitPic uploads them, collects the returned
 * GuidName ids and hands them to submitData, which posts the reply. Every request subscription is
 * kept in compositeSubscription and cleared in onDestroy.
 */
package com.sellevik.workbench;

import android.app.Dialog;
import android.content.Context;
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
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CompressorUtil;
import com.example.cityriverchiefoffice.util.DispatchTakePic;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.SuggestDetailBean;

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

public class SuggestDetailActivity extends AppCompatActivity {

    @BindView(R.id.riverName)
    TextView riverName;
    @BindView(R.id.suggestName)
    TextView suggestName;
    @BindView(R.id.suggestTime)
    TextView suggestTime;
    @BindView(R.id.suggestContent)
    TextView suggestContent;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.replyTime)
    TextView replyTime;
    @BindView(R.id.replayName)
    TextView replayName;
    @BindView(R.id.contractPhone)
    TextView contractPhone;
    @BindView(R.id.handleContent)
    TextView handleContent;
    @BindView(R.id.replayLinearlayout)
    LinearLayout replayLinearlayout;
    @BindView(R.id.opinionEdit)
    EditText opinionEdit;
    @BindView(R.id.addPhoto)
    LinearLayout addPhoto;//添加图片
    @BindView(R.id.ac_pic_rl)
    LinearLayout showPicLayout;//显示上传的图片
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.title)
    TextView title;

    /**
     * "0" selects read-only mode: the stored reply is shown and the input controls are hidden. Any
     * other value, including the empty default, shows the reply input.
     */
    String status = "";//是否已处理
    /**
     * Sent as "userID" in both the detail request and the reply request.
     */
    String userId="";
    String Suggestion_ID="";//提议的主键ID
    /**
     * Like flowId, filled from the last handle step in setData. It stays empty if the server
     * returns no steps, and is then sent empty by submitData.
     */
    String flowStepId="";//状态ID
    String flowId="";//工作流程ID
    /**
     * Local paths of the photos to upload, in the order they were added. myClick checks it against
     * the three-photo limit, and showChoosPic passes it to the picker as the already-selected
     * list.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Set by DispatchTakePic.take before the camera opens, and read back in onActivityResult for
     * request 17.
     */
    String filePic = "";//图片路径

    /**
     * Holds every request started here, so onDestroy can unsubscribe all of them at once.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_detail);
        ButterKnife.bind(this);

        title.setText("人大提议");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);//从缓存中获取用户ID
        compositeSubscription = new CompositeSubscription();
        Bundle bundle = getIntent().getExtras();
        // Both extras are optional. A missing one leaves the field at its empty default rather
        // than null, so the later equals calls and request values still work.
        if (bundle != null&& bundle.getString("status")!=null){
            status = bundle.getString("status");
        }
        if (bundle != null && bundle.getString("id")!=null)
            Suggestion_ID = bundle.getString("id");

        if (status.equals("0")){
            submitBtn.setVisibility(View.GONE);
            opinionEdit.setVisibility(View.GONE);
            handleContent.setVisibility(View.VISIBLE);
            replayLinearlayout.setVisibility(View.VISIBLE);
            addPhoto.setVisibility(View.GONE);
        }else {
            opinionEdit.setVisibility(View.VISIBLE);
            handleContent.setVisibility(View.GONE);
            replayLinearlayout.setVisibility(View.GONE);
        }
        // Called after the visibility setup, so setData only fills in views that are already shown
        // or hidden.
        getData();
    }

    /**
     * 获取提议详情
     */
    private void getData(){
        // The loading dialog is dismissed in onError or at the end of onNext, whichever runs.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        // params and dataPara are parallel lists: index i of one pairs with index i of the other.
        // Example: i = 0 gives {FileType:"json", FileName:"userID", FileBody:userId}.
        List<String> params = new ArrayList<>();
        params.add("userID");
        params.add("Suggestion_ID");

        List<String> dataPara = new ArrayList<>();
        dataPara.add(userId);
        dataPara.add(Suggestion_ID);

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params.get(i));
            map.put("FileBody", dataPara.get(i));
            mapList.add(map);
        }

        /**
         *  多文件的情况下，将List<Map<String,Object>>转化为List<MultipartBody.Part>
         */

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);


        // The token comes from the same cache as userId. The work runs on the io scheduler and the
        // results come back on the main thread, so the callbacks can touch views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getSuggestionWithWorkStep((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(SuggestDetailActivity.this, "获取提议详情失败");
                Log.e("失败原因", e.toString());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // If "success" is false, the server's "message" is shown in a toast. Either way
                // the dialog is dismissed after this branch.
                if (jsonObject.getBoolean("success")){
                    // The object is turned into a string by concatenation and then parsed again
                    // into the typed bean.
                    SuggestDetailBean suggestDetailBean = JSON.parseObject(jsonObject + "", SuggestDetailBean.class);
                    setData(suggestDetailBean);
                }else {
                    ToastUtil.show(SuggestDetailActivity.this, "获取提议详情失败："+jsonObject.getString("message"));
                }
                RXFragUtil.dismissDialog(getSupportFragmentManager());
            }
        });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 17 is the camera capture. The path saved in filePic is only compressed,
            // shown and added to fileList when a file exists there.
            case 17://拍照返回
                File pFile = new File(filePic);

                if (pFile.exists()) {
                    CompressorUtil.compressImg(this, pFile);
                    ShowPicture.show(this, showPicLayout, filePic, "");
                    fileList.add(filePic);
                }
                break;
        }

        /**
         * 多图选择回调
         */
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {


            @Override
            public void onPickSuccess(ArrayList<String> photos) {

                for (String picPath : photos) {
                    // Paths already in fileList are skipped, so a photo is neither shown nor
                    // uploaded twice.
                    if (fileList.contains(picPath))
                        continue;
                    File file = new File(picPath);
                    // Compression runs only for files that exist, but the path is shown and added
                    // either way.
                    if (file.exists()){
                        CompressorUtil.compressImg(SuggestDetailActivity.this,file);
                    }

                    ShowPicture.getInstance().showPic(SuggestDetailActivity.this, showPicLayout, picPath);
                    fileList.add(picPath);
                }

            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(SuggestDetailActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {

            }
        });



    }

    /**
     * 显示数据
     * @param suggestDetailBean
     */
    private void setData(SuggestDetailBean suggestDetailBean){
        SuggestDetailBean.MessageBean messageBean = suggestDetailBean.getMessage();
        SuggestDetailBean.MessageBean.SuggestionInfoBean suggestionInfoBean = messageBean.getSuggestionInfo();
        riverName.setText(Check.checkNull(suggestionInfoBean.getRiver_Name()));
        suggestName.setText(Check.checkNull(suggestionInfoBean.getContact_Person()));
        suggestTime.setText(Check.checkNull(suggestionInfoBean.getSuggestion_Time()));
        suggestContent.setText(Check.checkNull(suggestionInfoBean.getSuggestion_Content()));
        contractPhone.setText(Check.checkNull(suggestionInfoBean.getContact_Number()));
        // The reply fields are filled only in read-only mode, which matches the views made visible
        // in onCreate.
        if (status.equals("0")){
            handleContent.setText(Check.checkNull(suggestionInfoBean.getReply_Content()));
            replyTime.setText(Check.checkNull(suggestionInfoBean.getReply_Time()));
            replayName.setText(Check.checkNull(suggestionInfoBean.getReply_Person_Name()));

        }

        /**
         * 显示照片
         */
        List<SuggestDetailBean.MessageBean.SuggestionFilesBean> filesBeanList = messageBean.getSuggestionFiles();
        // The suggestion's own photos go to imageLayout. The handling photos below go into
        // showPicLayout, and only in read-only mode.
        for (int i = 0; i < filesBeanList.size(); i++) {
            ShowPicture.show(this,imageLayout,filesBeanList.get(i).getAbsolute_URL(), "显示");
        }

        /**
         * 获取flowId和flow_Step_ID
         */
        List<SuggestDetailBean.MessageBean.HandleStepsBean> handleStepsBeen = messageBean.getHandleSteps();
        int count = handleStepsBeen.size();
        // The last entry is taken as the current step. Example: with three steps, index 2 supplies
        // both ids. An empty list leaves both ids empty.
        if (count >=1){
            flowId = handleStepsBeen.get(count-1).getFlow_ID();
            flowStepId = handleStepsBeen.get(count-1).getFlow_Step_ID();
        }

        /**
         * 显示照片
         */
        List<SuggestDetailBean.MessageBean.SuggestionDealFilesBean> dealFilesBeen = messageBean.getSuggestionDealFiles();
        for (int i = 0; i < dealFilesBeen.size(); i++) {
            if (status.equals("0"))
                ShowPicture.show(this,showPicLayout,dealFilesBeen.get(i).getAbsolute_URL(), "显示");
        }


    }

    @OnClick({R.id.finish,R.id.addPhoto,R.id.submitBtn})
    void myClick(View view){
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;
            case R.id.addPhoto://上传图片
                int count = showPicLayout.getChildCount();
                // The three-photo limit counts paths in fileList, not the views in showPicLayout.
                if (fileList.size() < 3)
                    showChoosPic();
                else {
                    ToastUtil.show(this, "一次只能上传3张照片");
                }
                break;
            case R.id.submitBtn://提交
                // Only an exactly empty reply is rejected; whitespace passes. submitPic uploads
                // the photos first and then submits the reply.
                if (opinionEdit.getText().toString().equals(""))
                    Toast.makeText(this,"请填写反馈内容！",Toast.LENGTH_SHORT).show();
                else
                    submitPic();
                break;
        }
    }


    public void showChoosPic() {
        View view = View.inflate(this, R.layout.view_dialog_problem_handle, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("请选择图片获取方式");
        // The list rows act as the buttons instead: 0 is the camera, 1 is the album, 2 closes the
        // dialog.
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);


        ListView lv = (ListView) view.findViewById(R.id.listView);
        final List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("相册");
        data.add("取消");
        final DialogAdapter adapter = new DialogAdapter(SuggestDetailActivity.this, data);
        lv.setAdapter(adapter);

        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        Window window = dialog.getWindow();
        // Makes a full-width sheet of wrapped height, anchored to the bottom and animated with
        // BottomToTop.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.BottomToTop);
        window.setGravity(Gravity.BOTTOM);//设置显示的位置，默认是在中间
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSlectedPosition(position);
                if (position == 0) {
                    dialog.dismiss();
                    String fileName = "";
                    // The returned path is stored before the camera result arrives, so
                    // onActivityResult can find the file for request 17.
                    filePic = DispatchTakePic.take(SuggestDetailActivity.this, fileName);
                } else if (position == 1) {
                    dialog.dismiss();

                    // The picker's maximum is what remains of the three. Example: with one photo
                    // taken, up to two more can be picked. The cast holds because fileList is
                    // created as an ArrayList.
                    PhotoPickUtils.startPick(SuggestDetailActivity.this, false,
                            3-fileList.size(), (ArrayList<String>) fileList);

                }else {
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /**
     * 上传图片
     */
    private void submitPic(){
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map;
        // Paths whose file no longer exists are skipped without notice.
        for (String strFile : fileList) {
            File file = new File(strFile);
            if (file.exists()) {
                map = new HashMap<>();
                map.put("FileType", "photo");
                map.put("FileName", strFile);
                map.put("FileBody", file);
                mapList.add(map);
            }
        }

        // With no files to upload, the upload step is skipped and the reply is sent with an empty
        // id list. The loading dialog opened above is then closed by submitData's callbacks.
        if (mapList.size()==0){
            submitData(new ArrayList<String>());
            return;
        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        // The response is a per-file result array. Entries without success are left out of picId,
        // and the reply is still sent with the ids that did succeed.
        Subscription subscription3 = RetrofitUtil.getRetrofit().create(ServiceAPI.class).uploadMultiFile((String) WYObject.getObject(SuggestDetailActivity.this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONArray>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(SuggestDetailActivity.this, "提交失败，请稍后再试");
            }

            @Override
            public void onNext(JSONArray jsonArray) {

                List<String> picId = new ArrayList<>();
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    JSONObject recordMesBean = jsonObject.getJSONObject("message");

                    if (jsonObject.getBoolean("success")) {
                        picId.add(recordMesBean.getString("GuidName"));
                    }
                }

                // The dialog is not dismissed here; it stays up until the submitData request
                // finishes.
                submitData(picId);
            }

        });
        compositeSubscription.add(subscription3);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests, so their callbacks do not run against the finished
        // activity's views.
        compositeSubscription.clear();
    }

    /**
     * 提交反馈内容及图片ID
     * @param picId
     */
    private void submitData(List<String> picId) {

        // Every id is followed by a comma. Example: ["a","b"] gives "a,b,", and an empty list
        // gives "".
        StringBuffer sb = new StringBuffer();
        for (String pic : picId) {
            sb.append(pic);
            sb.append(",");
        }

        // Index-aligned with list below, giving six json parts in this order.
        String[] params = {"userID", "Suggestion_ID", "Reply_Content", "flowStepID", "flowID", "File_IDs"};
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(Suggestion_ID);
        list.add(opinionEdit.getText().toString());
        list.add(flowStepId);
        list.add(flowId);
        list.add(sb.toString());

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            mapList.add(map);
        }

        /**
         *  多文件的情况下，将List<Map<String,Object>>转化为List<MultipartBody.Part>
         */

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);

        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).dealSuggestion(parts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(SuggestDetailActivity.this, "提交失败，请稍后再试！");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // On success the screen closes after the toast. The dismissDialog call after the
                // branch still runs in both cases.
                if (jsonObject.getBoolean("success")){
                    ToastUtil.show(SuggestDetailActivity.this, "提交成功！");
                    finish();
                }else {
                    ToastUtil.show(SuggestDetailActivity.this, "提交失败："+jsonObject.getString("message"));
                }
                RXFragUtil.dismissDialog(getSupportFragmentManager());
            }


        });
        compositeSubscription.add(subscription);

    }

    /**
     * Feeds the option strings into the dialog's ListView and highlights the row last tapped.
     */
    private class DialogAdapter extends BaseAdapter {
        private Context context;
        private List<String> data;
        /**
         * A value of -1 means no row is highlighted.
         */
        private int slectedPosition = -1;

        public DialogAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        public void setSlectedPosition(int position) {
            slectedPosition = position;
            // Redraws the rows so that getView applies the new highlight.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //convertView为null的时候初始化convertView
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_dialog_problem_type, null);
                holder.tyep = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses the holder stored in its tag, so it avoids another
                // findViewById.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tyep.setText(data.get(position));
            // Each row's background is set every time, because a recycled view may still carry the
            // highlight from another position.
            if (position == slectedPosition)
                convertView.setBackgroundColor(Color.parseColor("#55E0E0E0"));
            else
                convertView.setBackgroundColor(Color.TRANSPARENT);

            return convertView;
        }

        private class ViewHolder {
            private TextView tyep;

        }


    }

}
