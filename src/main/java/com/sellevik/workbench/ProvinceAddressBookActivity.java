/*
 * Shows a searchable list of provincial contacts. init sets the title, reads the stored person id
 * and loads the list with an empty name and id. A search action on searchEdit reloads the list
 * filtered by the typed name. getBookList calls listProvinceContact, turns each returned entry
 * into an AddressBookBean.MessageBean with type 1, and hands the list to showData. showData builds
 * a new AddressBookAdapter for each response. getLayoutId names the layout that this screen uses.
 */
package com.sellevik.workbench;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.AddressBookAdapter;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.AddressBookBean;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProvinceAddressBookActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    /**
     * The title id comes from butterknife.R, unlike the other ids, which use the app's R class.
     */
    @BindView(butterknife.R.id.title)
    TextView titleTv;

    AddressBookAdapter adapter;

    /**
     * Set in init before the first request, since every listProvinceContact call sends it.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public void init() {
        titleTv.setText("省通讯录");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);

        // The first load passes empty strings for both the contact name and the id.
        getBookList("", "");

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Starts a search on SEARCH, GO, DONE or SEND actions, or when an event is present
                // and matches the action test.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.KEYCODE_ENTER))) {
                    // The id argument is always an empty string here. Only the typed name changes
                    // between searches.
                    getBookList(searchEdit.getText().toString(), "");
                }
                // Returns false so the editor's default handling of the action still runs.
                return false;
            }
        });
    }

    @OnClick(R.id.finish)
    void click() {
        finish();
    }

    private void getBookList(String contactName, String id) {
        // The loading dialog is dismissed in both onNext and onError, so it closes whatever the
        // outcome.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .listProvinceContact(userId, contactName, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取数据失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Dismisses the dialog before checking success, so a server-reported
                        // failure also closes it.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            List<AddressBookBean.MessageBean> messageBeanList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                AddressBookBean.MessageBean bean = new AddressBookBean.MessageBean();
                                // Every contact here gets type 1, and ID, Contact_Name and
                                // Contact_Phone map to the bean's person id, name and mobile.
                                bean.setType(1);
                                bean.setPerson_ID(jsonArray.getJSONObject(i).getString("ID"));
                                bean.setName(jsonArray.getJSONObject(i).getString("Contact_Name"));
                                bean.setMobile(jsonArray.getJSONObject(i).getString("Contact_Phone"));
                                messageBeanList.add(bean);
                            }
                            showData(messageBeanList);
                        } else {
                            // On failure the list on screen is left as it was, and the server's
                            // "message" text is shown.
                            ToastUtil.show("获取数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    private void showData(List<AddressBookBean.MessageBean> messageBeanList) {
        // A new adapter for each response replaces the earlier results completely rather than
        // appending to them. The "省通讯录" flag is set before the data is handed to it.
        adapter = new AddressBookAdapter(this);
        adapter.setFlag("省通讯录");
        adapter.setData(messageBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }
}
