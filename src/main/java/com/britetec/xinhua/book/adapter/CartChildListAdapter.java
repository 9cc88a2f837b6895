/*
 * Lists the books of one shop's CartBean inside a row of the outer cart list. Each row shows the
 * price, a struck-through original price, the count, a selection check and a cover drawn by
 * BookImageUtil. The plus and minus buttons send a quantity change to the server through
 * changeNum, the check toggles selection, and a long press offers to delete the book. After each
 * change the adapter calls back into CartActivity, through updateSelectState or refresh, so the
 * activity can update its state. setCartBean must be called before binding, because books is read
 * from the CartBean it receives.
 */
package com.britetec.xinhua.book.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.bean.Book;
import com.britetec.xinhua.book.bean.CartBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.BookImageUtil;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.List;

public class CartChildListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Book> books;
    private CartBean cartBean;
    /**
     * The same object as context, kept with its concrete type so the adapter can call CartActivity
     * methods.
     */
    private CartActivity cartActivity;

    public CartChildListAdapter(CartActivity context) {
        this.context = context;
        cartActivity = context;
    }

    /**
     * books holds whatever getBookList returned, so removals below act on that list.
     */
    public void setCartBean(CartBean cartBean) {
        this.cartBean = cartBean;
        this.books = cartBean.getBookList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        final Book book = books.get(position);
        itemHolder.tvBookName.setText(book.getNAME());
        itemHolder.tvPrice.setText("¥" + book.getPRICE());
        // When the two prices are equal the old price text is cleared, which hides the
        // strikethrough line as well.
        if (book.getPRICE() == book.getORIGINAL_PRICE()) {
            itemHolder.tvOldPrice.setText("");
        } else {
            itemHolder.tvOldPrice.setText("¥" + book.getORIGINAL_PRICE());
        }
        itemHolder.tvNum.setText(String.valueOf(book.getNUM()));
        // The cover, the fallback text view, the name and the default id all go to BookImageUtil,
        // which decides what the row displays.
        BookImageUtil.showImage(context, itemHolder.ivThumb, book.getIMAGE(), itemHolder.tvFengpi, book.getNAME(), book.getDefaultFengpiId());

        if (book.isSelected()) {
            itemHolder.ivCheck.setImageResource(R.drawable.ion_select);
        } else {
            itemHolder.ivCheck.setImageResource(R.drawable.ion_unchecked);
        }
    }

    /**
     * num is a delta sent to the server. Locally, 1 adds one and any other value subtracts one,
     * but never below 1. The count changes only after the server reports success; a selected
     * book's new count goes into the total.
     */
    private void changeNum(final Book book, final int num) {
        GetData.getInstance().updateShopCarNum(AppConfig.getInstance().getUser().getID(),
                book.getID(), num, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // For example, NUM 2 with num -1 becomes 1, and a later minus press is
                        // then ignored by the guard in the listener.
                        if (num == 1) {
                            book.setNUM(book.getNUM() + 1);
                        } else {
                            if (book.getNUM() > 1) {
                                book.setNUM(book.getNUM() - 1);
                            }
                        }
                        if (book.isSelected()) cartActivity.updateSelectState(cartBean);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list, before setCartBean is called, counts as zero rows.
        return books == null ? 0 : books.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName;
        TextView tvPrice;
        TextView tvOldPrice;
        TextView tvNum;
        ImageView ivCheck;
        ImageView ivThumb;
        ImageView ivPlus;
        ImageView ivMinus;
        TextView tvFengpi;

        public ViewHolder(View itemView) {
            super(itemView);

            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            // ORs in the strikethrough flag so the paint's other flags survive. This runs once per
            // holder because the view is reused.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvNum = itemView.findViewById(R.id.tv_num);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            ivPlus = itemView.findViewById(R.id.iv_plus);
            ivMinus = itemView.findViewById(R.id.iv_minus);
            tvFengpi = itemView.findViewById(R.id.tv_fengpi);

            // Toggles the book's selection locally only, with no server call, then lets the
            // activity update its state.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Book book = books.get(getAdapterPosition());
                    book.setSelected(!book.isSelected());
                    cartActivity.updateSelectState(cartBean);
                    notifyDataSetChanged();
                }
            });

            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the decrement only while NUM is above 1, so the server is never asked
                    // to go below one copy.
                    if (books.get(getAdapterPosition()).getNUM() > 1) {
                        changeNum(books.get(getAdapterPosition()), -1);
                    }
                }
            });

            ivPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The increment has no local upper limit.
                    changeNum(books.get(getAdapterPosition()), 1);
                }
            });

            // Opens the removal dialog and returns false, reporting the long press as not
            // consumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Book book = books.get(getAdapterPosition());
                    cancle(book);
                    return false;
                }
            });
        }
    }

    /**
     * The book is removed locally only after the server confirms. An exception thrown while
     * starting the request is printed, and the dialog has already been dismissed by then.
     */
    private void cancle(final Book book) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton("放弃购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        try {
                            GetData.getInstance().delShopCars(AppConfig.getInstance().getUser().getID(), book.getID(), new DataCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    books.remove(book);
                                    notifyDataSetChanged();
                                    // Lets the activity reload its cart view after a book is
                                    // removed.
                                    cartActivity.refresh();
                                    ToastUtils.showToast(context, "已删除");
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showToast(context, error);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setMessage("确定放弃购买【" + book.getNAME() + "】吗？")
                .create();
        dialog.show();
    }
}
