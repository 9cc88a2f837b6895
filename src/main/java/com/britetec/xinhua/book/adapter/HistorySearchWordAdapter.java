/*
 * Lists search keywords and, on a tap, records the keyword in the stored search history and opens
 * SearchResultActivity for it. setKeywords supplies the list, and the ViewHolder's click handler
 * reads the keyword at its adapter position. insertData keeps the history as a JSON string list in
 * shared preferences under "sp_search_history", newest first.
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
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HistorySearchWordAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<String> keywords;

    public HistorySearchWordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list after setting it.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_word, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String keyword = keywords.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvKeyword.setText(keyword);
    }

    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvKeyword;

        public ViewHolder(View view) {
            super(view);
            tvKeyword = (TextView) view.findViewById(R.id.tv_item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyword is read at click time from the current list, so it matches the
                    // row's present position.
                    String keyword = keywords.get(getAdapterPosition());
                    insertData(keyword);
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    // The tapped keyword travels to the results screen under the extra name
                    // "keyword".
                    intent.putExtra("keyword", keyword);
                    context.startActivity(intent);
                }
            });
        }
    }


    // Moves the keyword to the front of the stored search history
    private void insertData(String search) {
        Gson gson = new Gson();
        String content = SharedPrefsUtil.getValue(context, "sp_search_history", null);
        List<String> sList = new ArrayList<>();
        // With no stored history the list starts empty and ends up holding only this keyword.
        if (!TextUtils.isEmpty(content)) {
            sList = gson.fromJson(content, new TypeToken<List<String>>(){}.getType());
            // Removing first prevents a duplicate entry: stored ["a","b","c"] with "b" tapped
            // becomes ["b","a","c"].
            if (sList.contains(search)) {
                sList.remove(search);
            }
        }
        sList.add(0, search);
        content = gson.toJson(sList);
        // The whole list is rewritten each time, and nothing limits its length.
        SharedPrefsUtil.putValue(context, "sp_search_history", content);
    }

}
