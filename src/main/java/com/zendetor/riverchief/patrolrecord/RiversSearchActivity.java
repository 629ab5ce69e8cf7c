/*
 * Lets the user search rivers either by river name or by river chief name, offers history
 * suggestions while typing, and lists the matching records; tapping a record opens
 * RecordSearchActivity with that river's ID and name. Typing asks RiverDataHelper for up to five
 * suggestions from the saved history list. Submitting a query or picking a suggestion calls
 * getPatrolInfos, which posts a multipart request and then fills the results adapter or shows an
 * empty or retry view. A panel opened from the left menu switches the isRiverName/isRiverChief
 * flags that decide which keyword part is sent, and its third row closes the screen. The history
 * is read from WYObject storage in onCreate and written back in onPause.
 */
package com.zendetor.riverchief.patrolrecord;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.arlib.floatingsearchview.util.Util;
import com.zendetor.riverchief.patrolrecord.adapter.SearchPanelAdapter;
import com.zendetor.riverchief.patrolrecord.adapter.SearchResultsListAdapter;
import com.zendetor.riverchief.patrolrecord.data.LocalRiverSuggestion;
import com.zendetor.riverchief.patrolrecord.data.RiverDataHelper;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RiversSearchActivity extends AppCompatActivity {

    /**
     * Passed to RiverDataHelper.findSuggestions as its delay argument.
     */
    public static final long FIND_SUGGESTION_SIMULATED_DELAY = 250;
    /**
     * In-memory search history with the newest entries first; it is shared by suggestion lookup,
     * history display and persistence.
     */
    private List<LocalRiverSuggestion> localRiverSuggestions;
    private SearchResultsListAdapter mSearchResultsAdapter;

    /**
     * The last submitted or picked query; the retry view searches it again, and onSearchAction
     * compares against it to skip adding a repeat to the history.
     */
    private String mLastQuery = "";
    private List<Map<String,Object>> data;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.searchTypeLv)
    ListView searchTypeLv;
    @BindView(R.id.search_results_list)
    RecyclerView searchResultsList;
    @BindView(R.id.floating_search_view)
    FloatingSearchView mSearchView;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.msgTv)
    TextView msgTv;

    /**
     * Holds one map per entry of status, with keys itemName and itemStatus ("checked" or "non").
     * The rows keep the order of status, so a click position indexes both lists.
     */
    private List<Map<String,Object>> checkStatusData;
    /**
     * The order matters: positions 0 and 1 choose the search mode and position 2 closes the
     * activity.
     */
    private String[] status = {"河道名字检索","河长名字检索","退出"};
    private SearchPanelAdapter searchPanelAdapter;
    /**
     * These two flags are always set as a pair, with exactly one true; the default of river-name
     * mode matches status[0] starting out checked.
     */
    private boolean isRiverName = true;
    private boolean isRiverChief = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rivers_search);
        ButterKnife.bind(this);
        // Storage returns null when nothing has been saved yet; an empty list is used instead, so
        // later calls can add to it without null checks.
        localRiverSuggestions = (List<LocalRiverSuggestion>) WYObject.getObject(RiversSearchActivity.this, AppConfig.LOCALSUGESTTION);
        if (localRiverSuggestions == null){
            localRiverSuggestions = new ArrayList<LocalRiverSuggestion>();
        }
        // The setup calls use views bound just above, so ButterKnife.bind must run first.
        setupFloatingSearch();
        setupResultsList();
        setupSearch();
        // The empty view starts disabled, so taps on it do nothing until a search fails or returns
        // no rows; after that, a tap repeats mLastQuery.
        emptyView.setEnabled(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPatrolInfos(mLastQuery);
            }
        });
    }

    private void setupFloatingSearch() {


        mSearchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {

                // Only a change from some text to empty clears the suggestions; any other change,
                // including the first character typed, starts a lookup for up to five matches.
                if (!oldQuery.equals("") && newQuery.equals("")) {
                    mSearchView.clearSuggestions();
                } else {

                    //this shows the top left circular progress
                    //you can call it where ever you want, but
                    //it makes sense to do it when loading something in
                    //the background.
                    mSearchView.showProgress();

                    //simulates a query call to a data source
                    //with a new query.
                   RiverDataHelper.findSuggestions(localRiverSuggestions,RiversSearchActivity.this, newQuery, 5,
                            FIND_SUGGESTION_SIMULATED_DELAY, new RiverDataHelper.OnFindSuggestionsListener() {

                                @Override
                                public void onResults(List<LocalRiverSuggestion> results) {

                                    //this will swap the data and
                                    //render the collapse/expand animations as necessary
                                    if(results != null && results.size()>0){
                                        mSearchView.swapSuggestions(results);
                                    }

                                    //let the users know that the background
                                    //process has completed
                                    mSearchView.hideProgress();
                                }
                            });
                }
            }
        });

        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // A picked suggestion becomes the last query but is not added to the history
                // again.
                mLastQuery = searchSuggestion.getBody();
                getPatrolInfos(searchSuggestion.getBody());
            }

            @Override
            public void onSearchAction(String query) {
                // A new history entry is added only when the query is non-empty and differs from
                // the previous one, so searching A, then B, then A stores A twice, while searching
                // A twice in a row stores it once.
                if((!query.equals(mLastQuery)) && (!query.equals(""))){
                    localRiverSuggestions.add(0,new LocalRiverSuggestion(query,true));
                }
                mLastQuery = query;
                getPatrolInfos(query);
            }
        });

        mSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {

                //show suggestions when search bar gains focus (typically history suggestions)
                mSearchView.swapSuggestions(RiverDataHelper.getHistory(localRiverSuggestions,3));

            }

            @Override
            public void onFocusCleared() {

                //set the title of the bar so that when focus is returned a new query begins
                mSearchView.setSearchText("");
            }
        });

        mSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon,
                                         TextView textView, SearchSuggestion item, int itemPosition) {
                // The cast relies on every shown suggestion being a LocalRiverSuggestion.
                LocalRiverSuggestion colorSuggestion = (LocalRiverSuggestion) item;

                String textColor = "#000000";
                String textLight = "#787878";

                // Both branches set the icon and its alpha, so a history icon left on the view by
                // an earlier item is cleared for non-history items.
                if (colorSuggestion.getIsHistory()) {
                    leftIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_history_black_24dp, null));

                    Util.setIconColor(leftIcon, Color.parseColor(textColor));
                    leftIcon.setAlpha(.36f);
                } else {
                    leftIcon.setAlpha(0.0f);
                    leftIcon.setImageDrawable(null);
                }

                textView.setTextColor(Color.parseColor(textColor));
                // the query is matched literally, not as a regular expression
                String text = colorSuggestion.getBody()
                        .replaceFirst(Pattern.quote(mSearchView.getQuery()),
                                Matcher.quoteReplacement("<font color=\"" + textLight + "\">" + mSearchView.getQuery() + "</font>"));
                textView.setText(Html.fromHtml(text));
            }

        });
        mSearchView.setOnSuggestionsListHeightChanged(new FloatingSearchView.OnSuggestionsListHeightChanged() {
            @Override
            public void onSuggestionsListHeightChanged(float newHeight) {
                // Shifts the results list down by the suggestion panel's height, keeping it below
                // the expanded suggestions.
                searchResultsList.setTranslationY(newHeight);
            }
        });
        mSearchView.setOnLeftMenuClickListener(new FloatingSearchView.OnLeftMenuClickListener() {
            @Override
            public void onMenuOpened() {
                // The left menu button shows and hides the search-type panel rather than a
                // navigation drawer.
                searchTypeLv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuClosed() {
                searchTypeLv.setVisibility(View.GONE);
            }
        });
    }

    private void setupResultsList() {
        mSearchResultsAdapter  = new SearchResultsListAdapter();
        searchResultsList.setAdapter(mSearchResultsAdapter);
        mSearchResultsAdapter.setItemsOnClickListener(new SearchResultsListAdapter.OnItemClickListener() {
            @Override
            public void onClick(Map<String, Object> item) {
                // Each result row must carry River_ID and River_Name, which are passed on as
                // strings.
                Intent intent = new Intent(RiversSearchActivity.this, RecordSearchActivity.class);
                intent.putExtra("riverID", item.get("River_ID").toString());
                intent.putExtra("riverName", item.get("River_Name").toString());
                RiversSearchActivity.this.startActivity(intent);
            }
        });
        searchResultsList.setLayoutManager(new LinearLayoutManager(this));
    }

    public void setupSearch(){
        searchPanelAdapter = new SearchPanelAdapter(this);
        searchTypeLv.setAdapter(searchPanelAdapter);
        checkStatusData = new ArrayList<>();
        // Builds checkStatusData on a new thread and delivers it on the main thread; onNext
        // appends each row, and onCompleted hands the whole list to the adapter once. Only
        // status[0] starts out checked.
        Observable.from(status)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Func1<String, Observable<Map<String, Object>>>() {
                    @Override
                    public Observable<Map<String, Object>> call(String s) {
                        Map<String,Object> data = new HashMap<>();
                        data.put("itemName",s);
                        if (s.equals(status[0])){
                            data.put("itemStatus","checked");
                        }else {
                            data.put("itemStatus","non");
                        }
                        return Observable.just(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        searchPanelAdapter.setData(checkStatusData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map<String, Object> map) {
                        checkStatusData.add(map);
                    }
                });
        searchTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 2 is the exit row.
                if (i == 2){
                    RiversSearchActivity.this.finish();
                }else {
                    // Marks the clicked row checked and all the others non by comparing names. For
                    // example, clicking row 1 sets row 0 to non and row 1 to checked.
                    for (Map<String,Object> data:checkStatusData){
                        if(data.get("itemName").toString().equals(checkStatusData.get(i).get("itemName"))){
                            data.put("itemStatus","checked");
                        }else {
                            data.put("itemStatus","non");
                        }
                    }
                    RiversSearchActivity.this.searchPanelAdapter.setData(checkStatusData);
                    // Position 0 selects river-name mode and position 1 selects chief-name mode,
                    // and the hint changes to match; the panel is then hidden and the search bar
                    // focused.
                    if (i == 0){
                        isRiverName  =true;
                        isRiverChief = false;
                        mSearchView.setSearchHint("请输入河道名称");
                    }else {
                        isRiverName  = false;
                        isRiverChief = true;
                        mSearchView.setSearchHint("请输入河长名称");
                    }
                    searchTypeLv.setVisibility(View.GONE);
                    mSearchView.setSearchFocused(true);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the history under the same key that onCreate reads, so queries added in this
        // session persist.
        WYObject.saveObject(RiversSearchActivity.this,localRiverSuggestions,AppConfig.LOCALSUGESTTION);
    }

    /**
     * 获取巡查信息
     * @param searchWords 搜索关键词
     */
    public void getPatrolInfos(String searchWords) {
        // The loading dialog opened here is closed in both onNext and onError.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        // Each part is a map of FileType, FileName and FileBody, which RetrofitUtil turns into
        // multipart parts; only one of the riverName/masterName parts is added, chosen by the mode
        // flags, and both carry searchWords.
        List<Map<String,Object>> files = new ArrayList<>();

        Map<String,Object> userID = new HashMap<>();
        userID.put("FileType","json");
        userID.put("FileName","userID");
        userID.put("FileBody", WYObject.getObject(this,AppConfig.PERSONID));

        Map<String,Object> adminDivCode = new HashMap<>();
        adminDivCode.put("FileType","json");
        adminDivCode.put("FileName","adminDivCode");
        adminDivCode.put("FileBody",WYObject.getObject(this,AppConfig.ADBC));

        Map<String,Object> is_Self = new HashMap<>();
        is_Self.put("FileType","json");
        is_Self.put("FileName","is_Self");
        is_Self.put("FileBody",false);

        Map<String,Object> riverName = new HashMap<>();
        riverName.put("FileType","json");
        riverName.put("FileName","riverName");
        riverName.put("FileBody",searchWords);

        Map<String,Object> masterName = new HashMap<>();
        masterName.put("FileType","json");
        masterName.put("FileName","masterName");
        masterName.put("FileBody",searchWords);

        // RowStart 0 with PageSize 20 asks for the first twenty rows only; no later page is
        // requested here.
        Map<String,Object> RowStart = new HashMap<>();
        RowStart.put("FileType","json");
        RowStart.put("FileName","RowStart");
        RowStart.put("FileBody",0);

        Map<String,Object> PageLines = new HashMap<>();
        PageLines.put("FileType","json");
        PageLines.put("FileName","PageSize");
        PageLines.put("FileBody",20);

        files.add(userID);
        files.add(adminDivCode);
        files.add(is_Self);
        if (isRiverName){
            files.add(riverName);
        }
        if (isRiverChief){
            files.add(masterName);
        }
        files.add(RowStart);
        files.add(PageLines);

        List<MultipartBody.Part> fileBodys = RetrofitUtil.filesToMultipartBodyParts(files);
        // Sends the stored token with the parts, runs the request on the io scheduler and handles
        // the results on the main thread.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getPatrolInfos((String) WYObject.getObject(this,AppConfig.TOKEN),fileBodys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error",e.toString());
                        ToastUtil.show(RiversSearchActivity.this,"数据请求失败:"+e.toString());
                        emptyView.setVisibility(View.VISIBLE);
                        msgTv.setText("搜索数据失败了,点击重试");
                        emptyView.setEnabled(true);
                        mSearchView.setSearchFocused(false);
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        mSearchView.setSearchFocused(false);
                        // When success is false, the server's errorMsg is shown and retry is
                        // offered. When it is true, the rows replace the adapter data, and an
                        // empty list shows the empty message with tap-to-refresh.
                        if(result.getBoolean("success")){
                            data = JsonParsing.jsonToList(result.getJSONArray("rows").toJSONString());
                            mSearchResultsAdapter.swapData(data);
                            if (data.size() == 0){
                                emptyView.setVisibility(View.VISIBLE);
                                msgTv.setText("相关搜索数据为空,点击刷新");
                                emptyView.setEnabled(true);
                            }else {
                                emptyView.setVisibility(View.GONE);
                                emptyView.setEnabled(false);
                            }
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            msgTv.setText("搜索数据失败了,点击重试");
                            emptyView.setEnabled(true);
                            ToastUtil.show(RiversSearchActivity.this,"数据请求失败:"+result.getString("errorMsg"));
                        }
                    }
                });
    }
}
