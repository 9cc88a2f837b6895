/*
 * Lists the books that match one scanned code, with each row's stock, by reusing BookListAdapter's
 * rows through a StockViewHolder that adds a stock label. Picking a book sends an add-to-cart
 * request for the shop given at construction. On success it shows a toast and finishes the hosting
 * Activity; on error it toasts the error text and the list stays open.
 */
package com.britetec.xinhua.book.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

/**
 * 扫码结果（一个ISBN对应多本书）列表adapter：显示本店库存，点一本把它加入店内购物车并回到扫码
 */
public class ScanMulResultListAdapter extends BookListAdapter {

    /**
     * Shop whose cart receives the picked book.
     */
    private String shopId;

    public ScanMulResultListAdapter(Context context, String shopId) {
        // Passes the scan-result row layout and 1 to the BookListAdapter constructor.
        super(context, R.layout.item_scan_result, 1);
        this.shopId = shopId;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Uses the same index i as the base bind; for example, a stock of 5 shows as 库存5.
        super.onBindViewHolder(viewHolder, i);
        ((StockViewHolder) viewHolder).tvStock.setText("库存" + bookList.get(i).getStock());
    }

    /**
     * 与只扫到一本时相同：数量1、type 1加入店内购物车，然后关闭本页回到下面的扫码页
     */
    @Override
    protected void onBookClick(BookDetail bookDetail) {
        // The user ID comes from AppConfig's current user, so a user must be set. The context must
        // be an Activity, because onSuccess casts it to finish the page.
        GetData.getInstance().aaShopCars(AppConfig.getInstance().getUser().getID(), bookDetail.getID(), shopId, 1, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtils.showToast(context, "已添加至购物车");
                ((Activity) context).finish();
            }

            @Override
            public void onError(String err) {
                // On failure, the page stays open so another book can be picked.
                ToastUtils.showToast(context, err);
            }
        });
    }

    class StockViewHolder extends ViewHolder {
        TextView tvStock;

        public StockViewHolder(View itemView) {
            super(itemView);
            tvStock = itemView.findViewById(R.id.tv_stock);
        }
    }
}
