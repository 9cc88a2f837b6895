/*
 * Shows the subcategories of one parent category as cells with an image and a name. setBookTypes
 * replaces the parent and the list together and refreshes the grid. Tapping a cell hands the
 * parent, a copy of the whole subcategory list and the tapped position to the second-level screen.
 * That screen therefore receives every sibling category along with which one was tapped.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookTypeSecendActivity;
import com.britetec.xinhua.book.bean.BookTypeCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页右侧二级分类格子adapter，点击进入该二级分类的图书列表
 */
public class BookTypeGridAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Sent to the next screen as type1; it is always set together with the list.
     */
    private BookTypeCollection.BookType parentType;
    /**
     * Null until setBookTypes is called; the item count treats null as empty.
     */
    private List<BookTypeCollection.BookType> bookTypes;

    public BookTypeGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置上级分类和它的二级分类，并刷新
     */
    public void setBookTypes(BookTypeCollection.BookType parentType, List<BookTypeCollection.BookType> bookTypes) {
        this.parentType = parentType;
        this.bookTypes = bookTypes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_type_grid, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        BookTypeCollection.BookType bookType = bookTypes.get(i);
        holder.tvName.setText(bookType.getNAME());
        // The placeholder shows while the image loads and also stands in for images that fail or
        // are missing.
        Glide.with(context).load(bookType.getIMAGE())
                .apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder))
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return bookTypes == null ? 0 : bookTypes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookTypeSecendActivity.class);
                    // The parent and the list copy travel as Intent extras, so BookType must be
                    // Serializable or Parcelable.
                    intent.putExtra("type1", parentType);
                    // 传一份副本：二级页会在列表头部插入“全部”
                    intent.putExtra("type2List", new ArrayList<>(bookTypes));
                    // Raw adapter position with no header offset, because this grid has no header;
                    // the third cell sends 2.
                    intent.putExtra("position", getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        }
    }
}
