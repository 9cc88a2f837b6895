/*
 * Binds the signed-in user's order list. Each row shows the shop, the status text, the nested book
 * list, the total, the order code, and either a 30-minute payment countdown or the creation time.
 * Two action buttons are chosen by order status. Cancel, delete and confirm-receipt buttons open a
 * confirmation dialog, call GetData, and on success ask the owning OrderListFragment to
 * refreshData. The pay button opens a channel dialog that starts Alipay or WeChat Pay. Alipay runs
 * on a worker thread and posts its result back through mHandler, which shows success or failure.
 */
package com.britetec.xinhua.book.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.bean.OrderBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChoosePayChannelDailog;
import com.britetec.xinhua.book.fragment.OrderListFragment;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.DialogOnClickBack;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.DateUtils;
import com.britetec.xinhua.book.utils.PayResult;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.widget.CustomLinearLayoutManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListAdapter extends RecyclerView.Adapter {
    private List<OrderBean> orderBeans;
    /**
     * Activity of the fragment, taken once at construction. It is used for inflation, dialogs,
     * toasts and starting OrderDetailActivity, and is null if the fragment was not attached when
     * the adapter was built.
     */
    private Activity context;
    /**
     * Replaced on every WeChat payment with an instance built from the app id in that payment's
     * server response.
     */
    private IWXAPI iwxapi;
    /**
     * Supplies the server time used for the unpaid-order countdown, and reloads the list after a
     * successful confirm, cancel or delete.
     */
    private OrderListFragment orderListFragment;

    public MyOrderListAdapter(OrderListFragment orderListFragment) {
        this.context = orderListFragment.getActivity();
        this.orderListFragment=orderListFragment;
    }

    public List<OrderBean> getOrderBeans() {
        return orderBeans;
    }

    /**
     * Only swaps the list reference and makes no notify call, so rows redraw only when the caller
     * notifies the adapter.
     */
    public void setOrderBeans(List<OrderBean> orderBeans) {
        this.orderBeans = orderBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OrderBean orderBean = orderBeans.get(position);
        viewHolder.tvStoreName.setText(orderBean.getSHOP_NAME());
        // Every branch of handleOrderState sets text, visibility and listeners on both buttons, so
        // a recycled holder keeps nothing from the order it showed before.
        handleOrderState(orderBean, viewHolder.tvState, viewHolder.tv_btn1, viewHolder.tv_btn2);
        if (orderBean.getSTATUS() == 0){
            // Remaining time is 30 minutes minus the time elapsed between CREATETIME and the
            // fragment's system time. Example: created 10:00:00, system time 10:12:30, elapsed
            // 750000 ms, so 1800000 - 750000 = 1050000 ms is formatted. Past 30 minutes the value
            // is negative and is passed on unchanged.
            long time=30*60*1000-(DateUtils.parseDateTime(orderListFragment.getSystemTime()).getTime()-DateUtils.parseDateTime(orderBean.getCREATETIME()).getTime());
            viewHolder.tvCloseTime.setText(DateUtils.parseTime(time)+" 后关闭");
        }else {
            viewHolder.tvCloseTime.setText(orderBean.getCREATETIME());
        }
        // The nested adapter lives in the holder and is reused, so it gets this order's books and
        // a full refresh on every bind.
        viewHolder.bookListAdapter.setBooks(orderBean,orderBean.getBookList());
        viewHolder.bookListAdapter.notifyDataSetChanged();
        switch (orderBean.getSTATUS()) {//订单状态 0待支付 1已支付 2已发货 3已完成 4已失效 5缺货
            case 0:
                viewHolder.tvTotalDes.setText("共" + orderBean.getBookList().size() + "件商品，需要支付：");
                break;
            case 1:
                viewHolder.tvTotalDes.setText("共" + orderBean.getBookList().size() + "件商品，您已支付：");
                break;
            case 2:
                viewHolder.tvTotalDes.setText("共" + orderBean.getBookList().size() + "件商品，您已支付：");
                break;
            case 3:
                viewHolder.tvTotalDes.setText("共" + orderBean.getBookList().size() + "件商品，您已支付：");
                break;
            // Status 4, 5 and any unlisted code all take the neutral total wording.
            default:
                viewHolder.tvTotalDes.setText("共" + orderBean.getBookList().size() + "件商品，合计：");
                break;
        }
        // The amount is shown exactly as the bean returns it, with only the yuan sign added.
        viewHolder.tvTotalPrice.setText("¥" + orderBean.getPAYABLE_AMOUNT());
        viewHolder.order_id.setText("订单编号:" + orderBean.getORDER_CODE());
    }

    /**
     * Maps the status code to the state label and the two buttons' visibility, text and click
     * action. The listeners capture orderBean, so a click always acts on the order bound at that
     * moment.
     */
    private void handleOrderState(final OrderBean orderBean, TextView tvState, TextView tvBtn1, TextView tvBtn2) {
        int status = orderBean.getSTATUS();

        if (status == 0) {//等待付款
            tvState.setText("等待付款");
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("取消订单");
            tvBtn2.setText("立即支付");

            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(orderBean.getID(),0);
                }
            });
            // Opens the pay-channel dialog; the actual payment starts only from the dialog's
            // submit callback.
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ChoosePayChannelDailog dailog = new ChoosePayChannelDailog(context);
                    dailog.show();
                    dailog.submitClick(new DialogOnClickBack() {
                        @Override
                        public void onClick(int index) {
                            // Index 1 starts Alipay, index 2 starts WeChat Pay, and any other
                            // index starts nothing.
                            switch (index) {
                                case 1:
                                    alipayPay(orderBean.getID());
                                    break;
                                case 2:
                                    WXPay(orderBean.getID());
                                    break;
                                default:
                                    break;
                            }
                            // The dialog closes for every index, including ones that started no
                            // payment.
                            dailog.dismiss();
                        }
                    });
                }
            });
        } else if (1 == status) {
            // Delivery type 0 shows the awaiting-verification text; every other delivery type
            // shows awaiting-shipment.
            if (orderBean.getDELIVERY_TYPE() == 0) {
                tvState.setText("已付款待核验");
            } else {
                tvState.setText("已付款待发货");
            }
            // Both buttons are hidden for paid orders, and their listeners are replaced with empty
            // ones so handlers from a previously bound order cannot fire.
            tvBtn1.setVisibility(View.GONE);
            tvBtn2.setVisibility(View.GONE);
            tvBtn1.setText("取消订单");
            tvBtn2.setText("确认收货");
            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (2 == status) {
            tvState.setText("已发货");
            tvBtn1.setVisibility(View.GONE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("取消订单");
            tvBtn2.setText("确认收货");
            // The first button is hidden for shipped orders, and its old listener is removed.
            tvBtn1.setOnClickListener(null);
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmOrder(orderBean.getID());
                }
            });
        } else if (3 == status) {
            // Statuses 3 through 6 and any unknown code share the same delete and view buttons and
            // differ only in the state text. Status 6 and unknown codes show the same closed
            // label.
            tvState.setText("已完成");
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除订单");
            tvBtn2.setText("查看订单");
            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(orderBean.getID(),1);
                }
            });
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the order ID under the key "id", the same key the
                    // row click uses.
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderBean.getID());
                    context.startActivity(intent);
                }
            });
        } else if (4 == status) {
            tvState.setText("已失效");
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除订单");
            tvBtn2.setText("查看订单");
            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(orderBean.getID(),1);
                }
            });
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderBean.getID());
                    context.startActivity(intent);
                }
            });
        } else if (5 == status) {
            tvState.setText("缺货关闭");
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除订单");
            tvBtn2.setText("查看订单");
            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(orderBean.getID(),1);
                }
            });
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderBean.getID());
                    context.startActivity(intent);
                }
            });
        } else if (6 == status) {
            tvState.setText("已关闭");
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除订单");
            tvBtn2.setText("查看订单");
            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(orderBean.getID(),1);
                }
            });
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderBean.getID());
                    context.startActivity(intent);
                }
            });
        } else {
            tvState.setText("已关闭");
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除订单");
            tvBtn2.setText("查看订单");
            tvBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(orderBean.getID(),1);
                }
            });
            tvBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderBean.getID());
                    context.startActivity(intent);
                }
            });
        }
    }

    private void confirmOrder(final String id){
        // The receipt confirmation is sent only after the positive button. It passes the current
        // user's ID and the order ID to conReceipt. On success it toasts and reloads the list; on
        // error it toasts the server message and leaves the list as it is.
        new AlertDialog.Builder(context).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                GetData.getInstance().conReceipt(AppConfig.getInstance().getUser().getID(), id, new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showToast(context,"已确认收货");
                        orderListFragment.refreshData();
                    }

                    @Override
                    public void onError(String errStr) {
                        ToastUtils.showToast(context,errStr);
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage("您确定已收到货吗").create().show();
    }

    /**
     * 调用删除接口
     *
     * @param type 0:取消 1:删除
     */
    private void deleteOrder(final String id, final int type) {
        // Cancel (type 0) and delete (type 1) both call delOrder with the same prompt text; type
        // only changes the success toast.
        new AlertDialog.Builder(context).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                GetData.getInstance().delOrder(AppConfig.getInstance().getUser().getID(), id, new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (type == 0) {
                            ToastUtils.showToast(context, "订单已取消");
                        } else {
                            ToastUtils.showToast(context, "订单已删除");
                        }
                        orderListFragment.refreshData();
                    }

                    @Override
                    public void onError(String errStr) {
                        ToastUtils.showToast(context, errStr);
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage("您确定要删除该订单吗").create().show();
    }

    @Override
    public int getItemCount() {
        // An unset list counts as zero rows.
        return orderBeans == null ? 0 : orderBeans.size();
    }

    /**
     * A non-static inner class, so the row click can read the adapter's context and current
     * orderBeans.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStoreName;
        TextView tvState;
        RecyclerView recyclerView;
        TextView tvTotalDes;
        TextView tvTotalPrice;
        TextView tvCloseTime;
        TextView order_id;
        TextView tv_btn1;
        TextView tv_btn2;
        MyOrderBookListAdapter bookListAdapter;

        public ViewHolder(View view) {
            super(view);
            order_id = (TextView) view.findViewById(R.id.order_id);
            tvStoreName = (TextView) view.findViewById(R.id.tv_store_name);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvTotalDes = (TextView) view.findViewById(R.id.tv_total_des);
            tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
            tvCloseTime = (TextView) view.findViewById(R.id.tv_close_time);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            tv_btn1 = (TextView) view.findViewById(R.id.tv_btn1);
            tv_btn2 = (TextView) view.findViewById(R.id.tv_btn2);

            // The nested book list is built once per holder, with scrolling turned off and focus
            // disabled, and its adapter is refilled on each bind.
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(context);
            manager.setScrollEnabled(false);
            recyclerView.setLayoutManager(manager);
            bookListAdapter = new MyOrderBookListAdapter(context);
            recyclerView.setAdapter(bookListAdapter);
            recyclerView.setFocusable(false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list index is one less than the adapter position, so a tap at adapter
                    // position 3 opens orderBeans.get(2).
                    OrderBean orderBean = orderBeans.get(getAdapterPosition() - 1);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderBean.getID());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The what value that marks an Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the adapter. The pay thread hands its result here so the toast runs on that
     * thread rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Common.showContent(context, "支付成功");
                    } else {
                        Common.showContent(context, "支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

            ;

    //开始支付
    private void alipayPay(String orderId) {
        // The server signs the order first, and the signed order string is what payV2 receives.
        GetData.getInstance().alipaySign(orderId, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                final String orderInfo = o.toString();   // 订单信息

                // payV2 blocks until the Alipay flow ends, so a new thread is started for each
                // payment and the result is sent back as a message instead of being handled here.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(context);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(String errStr) {
                ToastUtils.showToast(context, errStr);
            }
        });
    }

    private void WXPay(String orderId) {
        // The server response must be JSON with appid, partnerid, prepayid, noncestr, timestamp,
        // packageValue and sign. These are copied one-to-one into the PayReq.
        GetData.getInstance().weixinSign(orderId, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = o.toString();
                try {
                    JSONObject json = new JSONObject(result);
                    PayReq req = new PayReq();
                    String appid = json.getString("appid");
                    // A new instance is created and registered on every payment, using the app id
                    // from this response.
                    iwxapi = WXAPIFactory.createWXAPI(context, appid, true); // 初始化一个WXAPI实例
                    iwxapi.registerApp(appid); // 将该app注册到微信

                    //  微信支付
                    req.appId = json.getString("appid");//公众账号ID
                    req.partnerId = json.getString("partnerid");//商户号
                    req.prepayId = json.getString("prepayid");//预支付交易会话ID
                    req.nonceStr = json.getString("noncestr");//随机字符串
                    req.timeStamp = json.getString("timestamp");//时间戳
                    req.packageValue = json.getString("packageValue");//扩展字段
                    req.sign = json.getString("sign");//签名
                    req.extData = "app data";
                    // Only hands the request to WeChat; this method does nothing with the payment
                    // result.
                    iwxapi.sendReq(req);

                } catch (JSONException e) {
                    // If any key is missing, no request is sent and the user sees no message, only
                    // the logged stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errStr) {
                ToastUtils.showToast(context, errStr);
            }
        });
    }

}
