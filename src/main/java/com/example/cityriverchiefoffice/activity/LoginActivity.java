/*
 * The login screen fills in the saved name and password. The button runs one RxJava chain:
 * loginApp, then the system module tree, the object type list, the water area type list and the
 * admin division tree. Each reply is saved through WYObject as it arrives, and later requests read
 * the token, person id and ADBC back from that storage. A loading dialog covers the whole chain,
 * and both onNext and onError dismiss it. The last reply is written to a file, then the stored
 * roles pick the main screen and this screen finishes.
 */
package com.example.cityriverchiefoffice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.NewMainActivity;
import com.sellevik.bean.SystemModuleBean;
import com.solvavan.BaseMainActivity;

import org.zihe.quzhou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.MultipartBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 登录：用户名、密码。The launcher; both logout paths come back here. A successful login stores what the
 * other screens read, then opens the full version (NewMainActivity) when the user's roles hold one of the
 * roles that BaseMainActivity's 切换版本 checks, else the basic version (BaseMainActivity).
 */
public class LoginActivity extends AppCompatActivity {

    /** The roles of the full version, as BaseMainActivity's 切换版本 names them. */
    static final List<String> FULL_VERSION_ROLES = Arrays.asList("D0C72073-0FED-4A7F-AA94-8D3087567AEC",
            "FCA325C0-0C19-4D7D-8D06-BD5C008BFF1A", "3FA5450D-3A25-4FBB-BC88-41F11A10070A",
            "458EC29D-BE03-4565-BA8A-8EF46B51243F");

    /**
     * These fields are set by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.loginBtn)
    Button loginBtn;

    /** The login name and password, kept apart from the USERINFO entry so logging out keeps them. */
    SharedPreferences account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The prefs file named by AppConfig.USERNAME holds both the name and the password keys;
        // both fields show empty strings on first launch.
        account = getSharedPreferences(AppConfig.USERNAME, Context.MODE_PRIVATE);
        userName.setText(account.getString(AppConfig.USERNAME, ""));
        password.setText(account.getString(AppConfig.USERPASSWORD, ""));
    }

    @OnClick(R.id.loginBtn)
    void login() {
        // Values are trimmed, so surrounding spaces are never sent; an empty field stops the login
        // before any request.
        final String name = userName.getText().toString().trim();
        final String pass = password.getText().toString().trim();
        if (name.isEmpty() || pass.isEmpty()) {
            ToastUtil.show(this, "请输入用户名和密码");
            return;
        }
        // A new service proxy is made for each attempt; it is final so the flatMap steps can make
        // the next calls with it.
        final ServiceAPI api = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // This request and every flatMap step, including the WYObject saves, run on the io
        // scheduler. The subscriber runs on the main thread because it touches views and starts an
        // activity. parts wraps each field as a json part.
        api.loginApp(parts("userName", name, "password", pass))
                .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject reply) {
                        // getBooleanValue gives false when the key is missing, so a reply without
                        // "success" also fails. The server's message travels in an
                        // IllegalStateException, which onError shows as it is.
                        if (!reply.getBooleanValue("success")) {
                            return Observable.error(new IllegalStateException(reply.getString("message")));
                        }
                        // Runs before the next request, so token() and personId() in the later
                        // steps read these values.
                        saveUser(reply.getJSONObject("message"), name, pass);
                        // This step takes PERSONID straight from the reply; the later steps read
                        // it back from storage.
                        return api.getAppSystemModulesTreeSource(parts("userID", reply.getJSONObject("message").getString("PERSONID")));
                    }
                })
                .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject modules) {
                        // Turns the reply into a string and parses it again so that fastjson binds
                        // it to SystemModuleBean.
                        WYObject.saveObject(LoginActivity.this, JSON.parseObject(modules.toJSONString(), SystemModuleBean.class), AppConfig.SystemModules);
                        // The first request that sends the token saved by saveUser.
                        return api.getObjectTypeEnum(token(), parts("userID", personId()));
                    }
                })
                .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject objectTypes) {
                        // Each step saves the "message" array of its reply before asking for the
                        // next list.
                        WYObject.saveObject(LoginActivity.this, objectTypes.getJSONArray("message"), AppConfig.OBJECT_TYPE_ENUM);
                        return api.getWaterAreaTypeEnum(parts("userID", personId()));
                    }
                })
                .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject waterTypes) {
                        WYObject.saveObject(LoginActivity.this, waterTypes.getJSONArray("message"), AppConfig.WaterAreaTypeEnum);
                        // Asks for the division tree of the user's own division code, the ADBC
                        // stored by saveUser.
                        return api.getAdminDivisionsTreeSource(token(), parts("Admin_Div_Code", (String) WYObject.getObject(LoginActivity.this, AppConfig.ADBC)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in any step ends the chain here; values saved by the earlier
                        // steps stay stored. Any error other than the server's own message, such
                        // as a timeout, gets the network message.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(LoginActivity.this, e instanceof IllegalStateException ? e.getMessage() : "登录失败，请检查网络");
                    }

                    @Override
                    public void onNext(JSONObject divisions) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // The division tree is kept as a file named AppConfig.UserAdmin.
                        saveFile(AppConfig.UserAdmin, divisions.toJSONString());
                        // Reads back the role list that saveUser stored as an ArrayList.
                        List<String> roles = (List<String>) WYObject.getObject(LoginActivity.this, AppConfig.ROLEIDS);
                        boolean full = false;
                        for (String role : roles) {
                            // full becomes true if any role is in FULL_VERSION_ROLES: with roles
                            // [A, B] where only B is listed, the full version opens.
                            full |= FULL_VERSION_ROLES.contains(role);
                        }
                        startActivity(new Intent(LoginActivity.this, full ? NewMainActivity.class : BaseMainActivity.class));
                        // Removes login from the back stack, so Back on the main screen does not
                        // return here.
                        finish();
                    }
                });
    }

    /** Stores the login reply under the keys the other screens read. */
    void saveUser(JSONObject user, String name, String pass) {
        account.edit().putString(AppConfig.USERNAME, name).putString(AppConfig.USERPASSWORD, pass).apply();
        // commit writes the password under "password_base" before returning, unlike the apply
        // above, which writes in the background.
        getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE).edit().putString("password_base", pass).commit();
        WYObject.saveObject(this, user.getString("TOKEN"), AppConfig.TOKEN);
        WYObject.saveObject(this, user.getString("PERSONID"), AppConfig.PERSONID);
        WYObject.saveObject(this, user.getBooleanValue("ISRIVERMASTER"), AppConfig.ISRIVERMASTER);
        WYObject.saveObject(this, user.getString("USER_TRUENAME"), AppConfig.USER_TRUENAME);
        WYObject.saveObject(this, user.getString("POSITION"), AppConfig.POSITION);
        WYObject.saveObject(this, user.getString("PERSONPIC"), AppConfig.PERSONPIC);
        WYObject.saveObject(this, user.getString("ADBC"), AppConfig.ADBC);
        WYObject.saveObject(this, user.getString("ADBCNAME"), AppConfig.ADBCNAME);
        WYObject.saveObject(this, user.getString("ADBCCITYNAME"), AppConfig.ADBCCITYNAME);
        // Stored as a java.util.ArrayList, which onNext reads back and casts to List<String>.
        WYObject.saveObject(this, new ArrayList<>(user.getJSONArray("ROLEIDS").toJavaList(String.class)), AppConfig.ROLEIDS);
        // getInteger returns null when the key is absent, and that null is what gets stored.
        WYObject.saveObject(this, user.getInteger("USER_TYPE"), AppConfig.USER_TYPE);
        WYObject.saveObject(this, user.getString("RIVER_MASTER_LEVEL"), AppConfig.RIVER_MASTER_LEVEL);
        WYObject.saveObject(this, user.getString("FileUrlPrefix"), AppConfig.FileUrlPrefix);
        WYObject.saveObject(this, user.getString("TDT_PARAMS"), AppConfig.TDT_PARAMS);
    }

    /** Text kept as a file in AppConfig.storageFIle, where FileUtil.getData reads it. */
    static void saveFile(String name, String text) {
        // If the folder cannot be made, opening the file fails below and the exception is only
        // printed, so the login goes on without the file.
        File dir = new File(AppConfig.storageFIle);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Writes UTF-8 bytes and replaces any earlier file of the same name.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String token() {
        return (String) WYObject.getObject(this, AppConfig.TOKEN);
    }

    String personId() {
        return (String) WYObject.getObject(this, AppConfig.PERSONID);
    }

    /** One "json" part per name/value pair, as the other screens send their fields (a multipart body needs one). */
    static List<MultipartBody.Part> parts(String... nameValues) {
        // Each pair becomes one map, e.g. parts("userID", "42") gives {FileType: json, FileName:
        // userID, FileBody: 42}. An odd number of arguments throws ArrayIndexOutOfBoundsException
        // at the missing value.
        List<Map<String, Object>> files = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", nameValues[i]);
            map.put("FileBody", nameValues[i + 1]);
            files.add(map);
        }
        return RetrofitUtil.filesToMultipartBodyParts(files);
    }
}
