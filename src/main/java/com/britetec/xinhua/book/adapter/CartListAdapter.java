/*
 * Builds the outer cart list, one row per shop CartBean, each holding a nested RecyclerView driven
 * by its own CartChildListAdapter. Each holder creates its child adapter and layout manager once,
 * and binding points that child adapter at the bound shop's CartBean. The shop check selects or
 * clears every book in the shop, calls CartActivity.updateSelectState and redraws. setCartBeans
 * only swaps the reference, so the caller must notify afterwards.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.bean.CartBean;
import com.britetec.xinhua.book.widget.CustomLinearLayoutManager;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CartBean> cartBeans;
    private CartActivity cartActivity;

    public CartListAdapter(CartActivity context) {
        this.context = context;
        cartActivity = context;
    }

    /**
     * A null list counts as zero rows.
     */
    public void setCartBeans(List<CartBean> cartBeans) {
        this.cartBeans = cartBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        CartBean cartBean = cartBeans.get(position);
        itemHolder.tvStoreName.setText(cartBean.getSHOP_NAME());
        // A recycled holder may have shown another shop, so its child adapter is given the new
        // CartBean and redrawn on every bind.
        itemHolder.cartChildListAdapter.setCartBean(cartBean);
        itemHolder.cartChildListAdapter.notifyDataSetChanged();

        if (cartBean.isSelected()) {
            itemHolder.ivCheck.setImageResource(R.drawable.ion_select);
        } else {
            itemHolder.ivCheck.setImageResource(R.drawable.ion_unchecked);
        }
    }

    @Override
    public int getItemCount() {
        return cartBeans == null ? 0 : cartBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStoreName;
        RecyclerView recyclerView;
        CartChildListAdapter cartChildListAdapter;
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Each row gets its own layout manager with setScrollEnabled(false), created once and
            // kept for the life of the holder.
            CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(context);
            customLinearLayoutManager.setScrollEnabled(false);
            recyclerView.setLayoutManager(customLinearLayoutManager);
            // The child adapter receives the activity so its book rows can call back into
            // CartActivity directly.
            cartChildListAdapter = new CartChildListAdapter(cartActivity);
            recyclerView.setAdapter(cartChildListAdapter);

            ivCheck = itemView.findViewById(R.id.iv_check);
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartBean cartBean = cartBeans.get(getAdapterPosition());
                    // A shop currently reported as selected has all of its books cleared;
                    // otherwise all of its books become selected.
                    if (cartBean.isSelected()) {
                        cartBean.setAllBookSelected(false);
                    } else {
                        cartBean.setAllBookSelected(true);
                    }
                    // Tells the activity about the changed shop, then redraws every shop row along
                    // with its child list.
                    cartActivity.updateSelectState(cartBean);
                    notifyDataSetChanged();
                }
            });
        }
    }

}
