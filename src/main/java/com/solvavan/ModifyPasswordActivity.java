/*
 * Lets the signed-in user change their password. The three text fields are checked while the user
 * types and again on submit, and an accepted change is sent to the server. Text watchers keep
 * three flags (old field empty, new field empty, new and confirmation equal) and show errors live.
 * onViewClicked re-checks emptiness, reads those flags, then applies length and character rules
 * before calling modifyPass. modifyPass posts the user id, old password and new password with the
 * stored token. On success it saves the new password in two preference files and returns
 * RESULT_OK.
 */
package com.solvavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends AppCompatActivity {


    @BindView(R.id.noticeTv)
    TextView noticeTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.oldPass)
    TextInputLayout oldPass;
    @BindView(R.id.newPass)
    TextInputLayout newPass;
    @BindView(R.id.newPassAgain)
    TextInputLayout newPassAgain;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.commit)
    Button commit;

    /**
     * Text from the starting intent's "data" extra, shown in noticeTv. It stays null when the
     * extra is absent.
     */
    String noticeDate;

    /**
     * isEmpty starts true until the old-password watcher sees text. isCorrect starts false until a
     * watcher finds the two new-password fields equal.
     */
    private boolean isEmpty = true;
    private boolean isNewEmpty = false;
    private boolean isCorrect = false;
    String userId;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Binding must follow setContentView so that the annotated views exist. Every field access
        // below relies on it.
        ButterKnife.bind(this);
        title.setText("修改密码");
        if(getIntent().getStringExtra("data")!=null){
            noticeDate = getIntent().getStringExtra("data");
            noticeTv.setText(noticeDate);
        }
        // userId is sent as the userID part. sharedPreferences is the USERINFO file, where a
        // successful change stores the new password.
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        sharedPreferences = getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE);
        // This watcher reacts in onTextChanged. Any non-empty text clears isEmpty and the error,
        // and deleting the last character sets both again.
        oldPass.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    isEmpty = true;
                    oldPass.setError("原密码不能为空");
                } else {
                    isEmpty = false;
                    oldPass.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPass.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit of the new password. It updates isNewEmpty, then re-compares
            // with the confirmation, because editing this field can make an earlier match stale.
            // When the confirmation is still empty, the comparison is skipped and isCorrect
            // becomes true. For example, new "abc123" with an empty confirmation gives isCorrect
            // true, and the submit check for an empty confirmation catches that case.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    isNewEmpty = true;
                    newPass.setError("新密码不能为空");
                } else {
                    isNewEmpty = false;
                    newPass.setError(null);
                }
                if (newPassAgain.getEditText().getText().length() != 0 && !s.toString().equals(newPassAgain.getEditText().getText().toString())) {
                    newPassAgain.setError("两次密码不一致");
                    isCorrect = false;
                }else {
                    isCorrect = true;
                    newPassAgain.setError(null);
                }
            }
        });
        newPassAgain.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the full confirmation text against the new password. So "abc12" against
                // "abc123" leaves isCorrect false until the last character matches.
                if (!s.toString().equals(newPass.getEditText().getText().toString())) {
                    newPassAgain.setError("两次密码不一致");
                    isCorrect = false;
                } else {
                    isCorrect = true;
                    newPassAgain.setError(null);
                }
            }
        });
    }

    /**
     * Both the submit button and the finish image arrive here, and the view's id picks the branch.
     */
    @OnClick({R.id.commit, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                String checkNewPass = newPass.getEditText().getText().toString();
                // Direct emptiness checks run first, so an untouched field is prompted even when
                // its watcher never fired and its flag still holds its initial value.
                if(oldPass.getEditText().getText().toString().equals("")){
                    oldPass.setError("请输入原密码！");
                    return;
                }
                if(checkNewPass.equals("")){
                    newPass.setError("请输入新密码！");
                    return;
                }
                if(newPassAgain.getEditText().getText().toString().equals("")){
                    newPassAgain.setError("请再次输入新密码！");
                    return;
                }
                if (isEmpty) {
                    oldPass.setError("原密码不能为空！");
                    return;
                }
                if (isNewEmpty) {
                    newPass.setError("新密码不能为空！");
                    return;
                }
                // isCorrect is the only place on submit where the two new-password fields are
                // compared. It reflects whichever watcher ran last.
                if (!isCorrect) {
                    newPass.setError("两次密码不一致");
                    return;
                }
                // The length and content rules read the confirmation text, which equals the new
                // password once isCorrect has passed. The allowed length is 6 to 20 characters
                // inclusive, so 5 or 21 characters are rejected.
                String pas = newPassAgain.getEditText().getText().toString();
                if(pas.length()<6) {
                    newPass.setError("新密码长度不能少于6位");
                    return;
                }else if(pas.length()>20){
                    newPass.setError("新密码长度不能超过20位");
                    return;
                }else{
                    String regnum = "[0-9]*";
                    String regword = "[a-z | A-Z]*";
                    // Pattern.matches requires the whole string to match. "123456" fits regnum and
                    // is rejected for lacking letters, "abcdef" fits regword and is rejected for
                    // lacking digits, and "abc123" fits neither and goes through.
                    if(Pattern.matches(regnum,pas)){
                        newPass.setError("新密码必须包含字母");
                        return;
                    }else if(Pattern.matches(regword,pas)){
                        newPass.setError("新密码必须包含数字");
                        return;
                    }
                }
                modifyPass();
                break;
            case R.id.finish:
                // This calls the Activity's finish method, closing the screen without setting a
                // result. The field of the same name is only the view that was clicked.
                finish();
                break;
        }
    }

    public void modifyPass() {
        // The loading dialog is shown before the request and dismissed in onError and onNext, the
        // only callbacks that do any work.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Each map describes one part with a type, a name and a body. The names userID,
        // OldPassword and NewPassword are what tell the three values apart in the request.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> file0 = new HashMap<>();
        file0.put("FileType", "json");
        file0.put("FileName", "userID");
        file0.put("FileBody", userId);
        Map<String, Object> file1 = new HashMap<>();
        file1.put("FileType", "json");
        file1.put("FileName", "OldPassword");
        file1.put("FileBody", oldPass.getEditText().getText().toString());
        Map<String, Object> file2 = new HashMap<>();
        file2.put("FileType", "json");
        file2.put("FileName", "NewPassword");
        file2.put("FileBody", newPass.getEditText().getText().toString());
        files.add(file0);
        files.add(file1);
        files.add(file2);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the io scheduler and delivers on the main thread, which the
        // callbacks need because they touch dialogs, toasts and views. The token is read from
        // WYObject under AppConfig.TOKEN.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .updateSelfPassword((String) WYObject.getObject(this, AppConfig.TOKEN),parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request dismisses the dialog, logs the message and shows a
                        // retry toast, and the screen stays open for another attempt.
                        // String.valueOf turns a null message into the text "null".
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("error",String.valueOf(e.getMessage()));
                        ToastUtil.show(ModifyPasswordActivity.this, "修改密码失败，请重试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // Only a true success flag counts. Otherwise the server's message field is
                        // appended to the failure toast, and the user can edit the fields and
                        // submit again.
                        if(jsonObject.getBoolean("success")){
                            ToastUtil.show(ModifyPasswordActivity.this, "修改密码成功");
                            // Saves the new password under "password" in the USERINFO file. commit
                            // writes synchronously, before the screen closes.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("password",newPass.getEditText().getText().toString());
                            editor.commit();
                            // the login form offers the name and password kept under AppConfig's keys
                            getSharedPreferences(AppConfig.USERNAME, Context.MODE_PRIVATE).edit()
                                    .putString(AppConfig.USERPASSWORD, newPass.getEditText().getText().toString()).commit();
                            // RESULT_OK tells the starting activity that the change went through.
                            // It is set before finish so that it reaches the caller.
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            ToastUtil.show(ModifyPasswordActivity.this, "修改密码失败：" + jsonObject.getString("message"));
                        }
                    }
                });
    }
}
