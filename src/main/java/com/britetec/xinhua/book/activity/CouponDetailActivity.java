/*
 * Shows the detail screen for one coupon. startActivity passes a coupon id as the "id" extra, and
 * onCreate binds the views and hands that id to getDetail. The server reply goes through Gson into
 * showCoupon, which fills the card and loads the coupon's description URL into the WebView.
 * onDestroy later releases that WebView field.
 */
package com.britetec.xinhua.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.Coupon;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;

import java.text.DecimalFormat;

public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, mIvBg;
    private TextView tvTitle, tvName, tvDate, tvPrice, tvLimit;

    private WebView mWebView;
    private DecimalFormat mDf = new DecimalFormat("#.##");

    /**
     * Open this screen through here so the id is stored under the "id" key that onCreate reads
     * back.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        String id = getIntent().getStringExtra("id");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPrice = (TextView) findViewById(R.id.tv_money);
        mIvBg = (ImageView) findViewById(R.id.iv_card);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        mWebView = (WebView) findViewById(R.id.webView);
        ivBack.setOnClickListener(this);
        tvTitle.setText("优惠券使用说明");
        getDetail(id);
    }

    private void getDetail(String id) {
        GetData.getInstance().couponDetail(id, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                String data = o.toString();
                // The reply is read as JSON for Coupon.CouponDetail, and only its xhCoupon member
                // is shown; onError shows the message in a short toast instead.
                Coupon.CouponDetail couponDetail = new Gson().fromJson(data, Coupon.CouponDetail.class);
                Coupon coupon = couponDetail.xhCoupon;
                showCoupon(coupon);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(CouponDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCoupon(Coupon coupon) {
        int res;
        // IMAGE_TYPE picks the card background: 1, 2 and 3 map to the 04, 03 and 02 drawables, and
        // any other value, including 0, falls back to 01.
        switch (coupon.getIMAGE_TYPE()) {
            case 1:
                res = R.drawable.img_juan_bj_04;
                break;
            case 2:
                res = R.drawable.img_juan_bj_03;
                break;
            case 3:
                res = R.drawable.img_juan_bj_02;
                break;
            default:
                res = R.drawable.img_juan_bj_01;
                break;
        }
        mIvBg.setImageResource(res);
        tvName.setText(coupon.getNAME());
        // The "#.##" format drops trailing zeros and keeps at most two decimals, so 10.0 shows as
        // ¥10, 9.5 as ¥9.5 and 3.456 as ¥3.46. The small tag shrinks only the yen sign.
        tvPrice.setText(Html.fromHtml("<small>" + "&yen;" + "</small>" + mDf.format(coupon.getDISCOUNT_AMOUNT())));
        // The threshold uses the same format, so a minimum of 100.0 reads 满100元可用.
        tvLimit.setText(String.format("满%s元可用", mDf.format(coupon.getMIN_LIMIT_AMOUNT())));
        try {
            // substring(0, 16) keeps the first 16 characters of each time string. A time that is
            // shorter or null throws, and the catch leaves only the label. The description page
            // is loaded either way.
            tvDate.setText(String.format("%s~%s", coupon.getUSE_START_TIME().substring(0, 16),
                    coupon.getUSE_END_TIME().substring(0, 16)));
        } catch (Exception e) {
            tvDate.setText("有效日期：");
        }
        mWebView.loadUrl(coupon.getDETAILURL());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy(), and the field is nulled so the released
        // WebView is not used again.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
