/*
 * Lists hot search terms as tappable rows. A tap records the term in the stored search history and
 * opens SearchResultActivity with the term under "keyword". The history lives in shared
 * preferences under "sp_search_history" as a JSON array of strings, and insertData reads, updates
 * and writes it back on every tap.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.SearchResultActivity;
import com.britetec.xinhua.book.bean.HotSearchBean;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索
 */
@Deprecated
public class HotSearchWordAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<HotSearchBean> hotSearchBeans;

    public HotSearchWordAdapter(Context context) {
        this.context = context;
    }

    public void setHotSearchBeans(List<HotSearchBean> hotSearchBeans) {
        this.hotSearchBeans = hotSearchBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_word, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only the NAME field is used, both here for display and in the click handler as the
        // search keyword.
        HotSearchBean bean = hotSearchBeans.get(i);
        ((ViewHolder)viewHolder).tvKeyword.setText(bean.getNAME());
    }

    @Override
    public int getItemCount() {
        return hotSearchBeans == null ? 0 : hotSearchBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvKeyword;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvKeyword = itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = hotSearchBeans.get(getAdapterPosition()).getNAME();
                    // History is written before the activity is started, so the stored list
                    // already holds the term when the result screen launches.
                    insertData(name);
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putExtra("keyword",name);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Moves text to the front of the stored history, adding it if absent. With a stored
     * ["java","poetry"], tapping "poetry" gives ["poetry","java"], while tapping "art" gives
     * ["art","java","poetry"]. A missing or empty preference starts from an empty list, so the
     * result is just [text].
     */
    private void insertData(String text) {
        Gson gson = new Gson();
        String spValue = SharedPrefsUtil.getValue(context, "sp_search_history", null);
        List<String> historyList = new ArrayList<>();
        if(!TextUtils.isEmpty(spValue)){
            historyList = gson.fromJson(spValue,new TypeToken<List<String>>(){}.getType());
            // Removing the earlier copy first keeps the tapped term from appearing twice after it
            // is re-added at index 0.
            if(historyList.contains(text)){
                historyList.remove(text);
            }
        }
        historyList.add(0,text);
        String newValue = gson.toJson(historyList);
        SharedPrefsUtil.putValue(context,"sp_search_history",newValue);
    }
}
