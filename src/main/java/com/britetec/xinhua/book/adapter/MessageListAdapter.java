/*
 * Shows pushed messages as rows of title, content and creation time, with no tap handling. The
 * list comes from setMessages and is read fresh on each bind. A null list counts as zero rows.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.MessageBean;

import java.util.List;

/**
 * 消息推送列表adapter
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MessageBean> messages;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Position i is used directly as the list index; this adapter has no header offset.
        MessageBean messageBean = messages.get(i);
        holder.tvTitle.setText(messageBean.getTITLE());
        holder.tvContent.setText(messageBean.getCONTENT());
        holder.tvTime.setText(messageBean.getCREATETIME());
    }

    @Override
    public int getItemCount() {
        // Before setMessages is called, or if it is given null, the list shows nothing.
        return messages == null ? 0 : messages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
