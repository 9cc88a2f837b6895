/*
 * Shows the user's saved addresses in R.layout.item_address_manager rows, each with controls for
 * setting the default, editing and deleting. A tap on the whole row is handed to the owner's
 * OnItemClickListener as an adapter position. Setting the default first calls
 * GetData.updateDefaultAddress and, on success, moves the IS_DEFAULT flag locally and redraws.
 * Deleting asks for confirmation in an AlertDialog, calls GetData.delAddress and removes the row
 * on success. The addressBeans list belongs to the caller; setAddressBeans only swaps the
 * reference, so the caller must notify afterwards.
 */
package com.britetec.xinhua.book.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.EditAddressActivity;
import com.britetec.xinhua.book.bean.AddressBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.OnItemClickListener;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.List;

public class AddressManagerListAdapter extends RecyclerView.Adapter {
    /**
     * Read by binding and by every row listener; a null list counts as zero rows.
     */
    private List<AddressBean> addressBeans;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Tracks the row currently flagged as default, so switching can clear the old flag locally
     * without reloading. Binding sets it; switching looks it up in the whole list first, since a
     * row off screen may not have been bound.
     */
    private AddressBean defaultBean;

    /**
     * The listener receives only the adapter position of a tapped row, not the bean.
     */
    public AddressManagerListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setAddressBeans(List<AddressBean> addressBeans) {
        this.addressBeans = addressBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        AddressBean addressBean = addressBeans.get(position);
        // The contact name and phone share one line, separated by a single space.
        itemHolder.tvNamePhone.setText(addressBean.getLINK_NAME() + " " + addressBean.getLINK_PHONE());
        // The four address parts are joined with no separators between them.
        itemHolder.tvAddress.setText(addressBean.getPROVINCE_NAME() + addressBean.getCITY_NAME() + addressBean.getCOUNTY_NAME() + addressBean.getADDRESS());
        // IS_DEFAULT equal to 1 shows the selected icon; any other value shows the unchecked one.
        if (addressBean.getIS_DEFAULT() == 1) {
            itemHolder.ivDefault.setImageResource(R.drawable.ion_select);
            defaultBean = addressBean;
        } else {
            itemHolder.ivDefault.setImageResource(R.drawable.ion_unchecked);
        }
    }

    @Override
    public int getItemCount() {
        return addressBeans == null ? 0 : addressBeans.size();
    }

    /**
     * The server call comes first. The local list changes only in onSuccess, so a failed request
     * leaves every flag as it was.
     */
    private void setDefault(final AddressBean addressBean) {
        GetData.getInstance().updateDefaultAddress(AppConfig.getInstance().getUser().getID(), addressBean.getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Scans the whole list; if several rows are flagged, the last one wins, and if
                // none is flagged defaultBean keeps whatever binding or an earlier switch left in
                // it.
                for (AddressBean bean : addressBeans) {
                    if (bean.getIS_DEFAULT() == 1) defaultBean = bean;
                }
                // Null when no row is flagged yet. In that case only the new flag is set.
                if (defaultBean != null) {
                    defaultBean.setIS_DEFAULT(0);
                }
                // The chosen row is flagged and remembered; the full redraw repaints both the old
                // and the new default row.
                addressBean.setIS_DEFAULT(1);
                defaultBean = addressBean;
                notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // Shows the server's error text; no local state changes.
                ToastUtils.showToast(context, error);
            }
        });
    }

    private void delete() {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNamePhone;
        TextView tvAddress;
        ImageView ivDefault;
        TextView tvDefault;
        TextView tvDelete;
        TextView tvEdit;

        public ViewHolder(View itemView) {
            super(itemView);

            tvNamePhone = itemView.findViewById(R.id.tv_name_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivDefault = itemView.findViewById(R.id.iv_default);
            tvDefault = itemView.findViewById(R.id.tv_default);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvEdit = itemView.findViewById(R.id.tv_edit);

            // The icon and the text next to it both set this row's address as the default.
            ivDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so a recycled row acts on the address it
                    // currently shows.
                    setDefault(addressBeans.get(getAdapterPosition()));
                }
            });

            tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefault(addressBeans.get(getAdapterPosition()));
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The address is passed as the "address" extra together with isEdit set to
                    // true.
                    AddressBean addressBean = addressBeans.get(getAdapterPosition());
                    Intent intent = new Intent(context, EditAddressActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("address", addressBean);
                    context.startActivity(intent);
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is captured before the dialog opens, so the later removal targets
                    // this object even if positions shift meanwhile.
                    final AddressBean addressBean = addressBeans.get(getAdapterPosition());
                    new AlertDialog.Builder(context)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    GetData.getInstance().delAddress(AppConfig.getInstance().getUser().getID(),
                                            addressBean.getID(), new DataCallBack() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    // Removes the entry by object rather than by
                                                    // position, then redraws the whole list.
                                                    addressBeans.remove(addressBean);
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onError(String error) {

                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setMessage("删除地址后不可恢复")
                            .create().show();
                }
            });
        }
    }
}
