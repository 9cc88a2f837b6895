/*
 * Bottom-sheet dialog that lets the user pick how many copies of a book to buy, capped by one
 * shop's stock. The count lives in num and is copied into tvNum after each change. OK reads it
 * back from that text. When type is 0, OK opens OrderAccountActivity with the book, the shop stock
 * and the count. Any other type adds the count to the cart through GetData and finishes the host
 * activity on success. The dialog closes as soon as OK is pressed, before the cart request
 * answers.
 */
package com.britetec.xinhua.book.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.OrderAccountActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.BookImageUtil;
import com.britetec.xinhua.book.utils.Common;

public class ChooseBookNumDailog extends Dialog implements View.OnClickListener {

    private ImageView ivThumb;
    private TextView tvOk;
    private TextView tvNum;
    private TextView tvPrice;
    private TextView tv_fengpi;
    private TextView tvStock;
    private ImageView ivClose;
    private ImageView ivDiscount;
    private ImageView ivPlus;
    private BookDetail bookDetail;
    /**
     * Kept as an Activity, not a plain Context, so that addCart's success callback can finish it.
     */
    private Activity context;
    /**
     * Starts at 1, the count tv_num shows, so the first plus click gives 2. Minus never takes it
     * below 1.
     */
    private int num = 1;
    private ShopStockBean shopStockBean;
    //0为立即购买，其他为加入购物车
    private int type = 0;

    /**
     * A null shopStockBean stands for the current shop with the book's own stock, as the detail page
     * builds it.
     */
    public ChooseBookNumDailog(@NonNull Activity context, BookDetail data, ShopStockBean shopStockBean, int type) {
        // BottomDialog is the shared bottom-sheet style used by every dialog in this package.
        super(context, R.style.BottomDialog);
        this.bookDetail = data;
        if (shopStockBean == null) {
            shopStockBean = new ShopStockBean(AppConfig.getInstance().getShopId(context), AppConfig.getInstance().getShopName(context), data.getSTOCK());
        }
        this.shopStockBean = shopStockBean;
        this.type = type;
        this.context = context;
    }

    public ChooseBookNumDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChooseBookNumDailog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is anchored to the bottom and spans the full width, while its height wraps
        // the content.
        setContentView(R.layout.dialog_choose_book_num);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // initView has to run first, because initListener and initData both use the views it looks
        // up.
        initView();
        initListener();

        initData();
    }

    private void initData() {
        if (bookDetail != null) {
            tvStock.setText("库存" + shopStockBean.getSTOCK());
            tvPrice.setText("¥" + bookDetail.getDJ());
            // Plus starts enabled only when 1 is below the stock. For example, stock 1 or 0
            // disables it at once, while stock 5 leaves it on.
            ivPlus.setEnabled(num < shopStockBean.getSTOCK());
        }
    }


    private void initListener() {
        tvOk.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        ivDiscount.setOnClickListener(this);
    }

    private void initView() {

        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvStock = (TextView) findViewById(R.id.tv_stock_num);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivDiscount = (ImageView) findViewById(R.id.iv_discount);
        ivPlus = (ImageView) findViewById(R.id.iv_plus);
        tv_fengpi = findViewById(R.id.tv_fengpi);

        // The cover image is loaded here, with tv_fengpi and the book's SM and default cover id
        // handed to the helper as well.
        BookImageUtil.showImage(context, ivThumb, bookDetail.getIMG(),
                tv_fengpi, bookDetail.getSM(), bookDetail.getDefaultFengpiId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_ok:
                if (type == 0) {
                    //立即购买
                    Intent intent = new Intent(getContext(), OrderAccountActivity.class);
                    intent.putExtra("detail", bookDetail);
                    intent.putExtra("shopStock", shopStockBean);
                    // The count is passed as the tvNum text, not as an int, so the order screen
                    // receives a String extra.
                    intent.putExtra("num", tvNum.getText().toString());
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    // Parses tvNum back to an int. This works because the text is only ever set
                    // from num.
                    addCart(Integer.valueOf(tvNum.getText().toString()), shopStockBean);
                    dismiss();
                }
                break;
            case R.id.iv_plus:
                // Turns plus off when num equals stock exactly. For example, with stock 3, clicks
                // give 2, 3 and then the button is disabled.
                num++;
                if (num == shopStockBean.getSTOCK()) {
                    ivPlus.setEnabled(false);
                }
                tvNum.setText(String.valueOf(num));
                break;
            case R.id.iv_discount:
                // Minus does nothing at 1. Any decrement drops the count below stock again, so
                // plus is re-enabled. For example, with stock 3 and num 3, minus gives 2 and turns
                // plus back on.
                if (num > 1) {
                    ivPlus.setEnabled(true);
                    num--;
                    tvNum.setText(String.valueOf(num));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加购物车
     *
     * @param num
     */
    public void addCart(final int num, ShopStockBean shopStockBean) {
        // Sends the user id, book id, the chosen shop stock's id, the count and a fixed 0. On
        // success it shows "added N items" and finishes the host activity; on error it shows the
        // server message. Both replies use the Activity context, since the dialog has already been
        // dismissed by then.
        GetData.getInstance().aaShopCars(AppConfig.getInstance().getUser().getID(), bookDetail.getID(),
                shopStockBean.getID(), num, 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object entity) {
                        Common.showContent(context, "已添加" + num + "件商品至购物车");
                        context.finish();
                    }

                    @Override
                    public void onError(String message) {
                        Common.showContent(context, message);
                    }
                });
    }
}
