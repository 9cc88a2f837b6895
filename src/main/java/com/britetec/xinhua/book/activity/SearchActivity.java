/*
 * Lets the user type a keyword or tap a hot or previously used one, then opens
 * SearchResultActivity with it under the "keyword" extra. Hot keywords are fetched once in
 * onCreate through GetData and reduced to their names. History is a JSON string array kept in
 * shared preferences under "sp_search_history" and reloaded on every onResume. Every search path
 * first calls insertData, so the history shown when the user comes back from the results screen
 * already has that keyword at the front.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.HotSearchBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;
    private ImageView ivDeleteHistory;
    private TextView tvSearch;
    private EditText etSearch;
    private FlowLayout flowLayoutHot;
    private FlowLayout flowLayoutHistory;
    /**
     * Names shown in the hot layout, in the same order as hots, so a tapped position maps back to
     * its keyword; null until the hot list request succeeds.
     */
    private List<String> hotKeywords;
    /**
     * Stored history in display order; stays null when nothing is stored and is set to null again
     * by the delete button.
     */
    private List<String> historyKeywords;

    private List<HotSearchBean> hots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initListener();
        getHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up keywords that insertData saved while the
        // user was on the results screen.
        getHistoryKeyword();
    }

    private void getHistoryKeyword(){
        Gson gson = new Gson();
        String historyJson = SharedPrefsUtil.getValue(this,"sp_search_history",null);
        // When the stored value is empty or absent the list is not reassigned, so it keeps
        // whatever it held before, for example null after the history was cleared.
        if (!TextUtils.isEmpty(historyJson))
         historyKeywords = gson.fromJson(historyJson,new TypeToken<List<String>>() {
        }.getType());
        flowLayoutHistory.setViews(this, R.layout.item_search_word, historyKeywords, new FlowLayout.OnFlowItemClickListener() {
            @Override
            public void onFlowItemClick(int position) {
                // The position indexes the same list handed to setViews, so it yields the keyword
                // that was drawn at that place.
                String keyword = historyKeywords.get(position);
                insertData(keyword);
                Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
            }
        });
    }

    private void getHotSearch() {
        GetData.getInstance().hotSearchLsit(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                hots = gson.fromJson(data.toString(),new TypeToken<List<HotSearchBean>>() {
                }.getType());
                // A fresh list replaces the old one on every success, so a null response from Gson
                // yields an empty list rather than stale names.
                hotKeywords = new ArrayList<String>();
                if (hots != null)
                    for(HotSearchBean hotSearchBean : hots) {
                        hotKeywords.add(hotSearchBean.getNAME());
                    }
                flowLayoutHot.setViews(SearchActivity.this, R.layout.item_search_word, hotKeywords, new FlowLayout.OnFlowItemClickListener() {
                    @Override
                    public void onFlowItemClick(int position) {
                        String keyword = hotKeywords.get(position);
                        insertData(keyword);
                        Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        etSearch = (EditText) findViewById(R.id.et_search);
        flowLayoutHot = (FlowLayout)findViewById(R.id.flowLayout_hot);
        flowLayoutHistory = (FlowLayout)findViewById(R.id.flowLayout_history);
    }

    private void initListener(){
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivDeleteHistory.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Text is used as typed; only a completely empty field is rejected, so a string of
                // spaces still starts a search.
                String keyword = etSearch.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    insertData(keyword);
                    Intent intent = new Intent(this,SearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }else
                    ToastUtils.showToast(this,"请输入关键字");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_history:
                // Nulling the field as well matters because getHistoryKeyword keeps the previous
                // list when nothing is stored, so the old keywords would otherwise survive the
                // next resume.
                SharedPrefsUtil.putValue(this,"sp_search_history",null);
                historyKeywords = null;
                flowLayoutHistory.removeAllViews();
                break;
            default:
                break;
        }

    }

    // Moves the keyword to the front of the stored search history
    private void insertData(String keyword) {
        Gson gson = new Gson();
        String historyJson = SharedPrefsUtil.getValue(this,"sp_search_history",null);
        // Starts empty so the first search creates a one-item history.
        List<String> historys = new ArrayList<String>();
        if (!TextUtils.isEmpty(historyJson)) {
            historys =  gson.fromJson(historyJson,new TypeToken<List<String>>() {
            }.getType());
            // Removing an existing copy before prepending keeps each keyword once: history ["a",
            // "b"] plus "b" becomes ["b", "a"], while "c" gives ["c", "a", "b"].
            if (historys.contains(keyword)) {
                historys.remove(keyword);
            }
        }
        // There is no size cap here; the list grows by one for every new keyword.
        historys.add(0, keyword);
        String json = gson.toJson(historys);
        SharedPrefsUtil.putValue(this,"sp_search_history",json);
    }
}
