/*
 * Runs checkout end to end with OrderListTest's static helpers: buy-now through
 * OrderAccountActivity, and cart checkout through CartActivity into OrderAccountCartActivity. The
 * coupon, address and invoice screens are built from the intent each page starts. Each is answered
 * with receiveResult, the way an activity started for a result returns. After paying, the test
 * follows the next started intent into the order list or the order detail. It checks that the
 * amount shown there equals the checkout total. PaidPayTask replaces the outcome of PayTask.payV2
 * for the one test that lists it.
 */
package com.britetec.xinhua.book.order;

import static com.britetec.xinhua.book.order.OrderListTest.answer;
import static com.britetec.xinhua.book.order.OrderListTest.confirm;
import static com.britetec.xinhua.book.order.OrderListTest.row;
import static com.britetec.xinhua.book.order.OrderListTest.rows;
import static com.britetec.xinhua.book.order.OrderListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.AddressManagerActivity;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.activity.EnableCouponActivity;
import com.britetec.xinhua.book.activity.InvoiceInputActivity;
import com.britetec.xinhua.book.activity.OrderAccountActivity;
import com.britetec.xinhua.book.activity.OrderAccountCartActivity;
import com.britetec.xinhua.book.activity.OrderActivity;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 结算：立即购买与购物车下单，支付替身答未支付，订单落在“待付款”，金额与结算页一致。 */
public class CheckoutTest extends AppTest {

    /** 测试里把支付替身改成“已付款”。 */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Returns the same one-entry result for every call without showing anything.
         * buyNowPaidOpensTheOrder expects the app to treat this result as a completed payment.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /** 照选数量对话框传的参数打开立即购买（泉城路书店）。 */
    private static OrderAccountActivity buyNow(String bookId, String num) {
        // The book detail is fetched as JSON and parsed with Gson into BookDetail, the type the
        // detail extra carries. The quantity travels as a String, and the stock entry names shop
        // s1 with 12 in stock.
        BookDetail book = new Gson().fromJson(answer(cb -> GetData.getInstance().bookDetailById(bookId, "s1", cb)), BookDetail.class);
        Intent intent = new Intent().putExtra("detail", book).putExtra("shopStock", new ShopStockBean("s1", "泉城路书店", 12)).putExtra("num", num);
        OrderAccountActivity account = Robolectric.buildActivity(OrderAccountActivity.class, intent).setup().get();
        // A non-empty coupon line shows that the page has finished loading its coupon info.
        waitFor("coupon info", () -> text(account.getWindow().getDecorView(), R.id.coupon_info).length() > 0);
        return account;
    }

    /** 选用优惠券，在可用券列表里点第一张。 */
    private static void takeTheFirstCoupon(Activity account) {
        // The yes radio is clicked before the coupon line. Then the first row of the coupon list
        // is clicked, and the list's result is handed back to the checkout page.
        account.findViewById(R.id.radio_coupon_y).performClick();
        account.findViewById(R.id.tv_coupon_info).performClick();
        Intent toCoupons = shadowOf(account).getNextStartedActivity();
        EnableCouponActivity coupons = Robolectric.buildActivity(EnableCouponActivity.class, toCoupons).setup().get();
        row(coupons.findViewById(R.id.recyclerView), 0).performClick();
        shadowOf(account).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    /** 点“购买”并确认；支付走完后这一页关闭。 */
    private static void buy(Activity account) {
        account.findViewById(R.id.tv_pay).performClick();
        confirm();
        // The page closing shows that the payment step has run, whatever its outcome.
        waitFor("pay step", account::isFinishing);
    }

    @Test
    public void buyNowFirstOrderEndsUnpaidUnderWaitPay() {
        // A newly registered user is used so the first-order discount applies: 2 × 39.8 = 79.6,
        // less 5, gives 74.6.
        answer(cb -> GetData.getInstance().register("s1", "13900000001", "123456", "pass1234", 0, cb));
        login("13900000001", "pass1234");
        OrderAccountActivity account = buyNow("b01", "2");
        View page = account.getWindow().getDecorView();
        waitFor("first-order discount", () -> text(page, R.id.tv_total_price).equals("¥74.6"));
        assertEquals("新用户首单立减5元", text(page, R.id.tv_discount));

        buy(account);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Intent toOrders = shadowOf(account).getNextStartedActivity();
        // The unpaid order sends the user to the order list at tab index 1. The status 0 list
        // there must hold exactly this one order, with the same ¥74.6.
        assertEquals(1, toOrders.getIntExtra("index", 0));
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, toOrders).setup().get();
        View row = row(rows(orders, 0, 1), 0);
        assertEquals("等待付款", text(row, R.id.tv_state));
        assertEquals("¥74.6", text(row, R.id.tv_total_price));
        // The close countdown may read 29 or 30 minutes, depending on how long the steps took.
        assertTrue(text(row, R.id.tv_close_time).matches("(29|30):\\d\\d 后关闭"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void buyNowPaidOpensTheOrder() {
        loginDemo();
        OrderAccountActivity account = buyNow("b26", "1");
        buy(account);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent toDetail = shadowOf(account).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // A paid order goes to the detail page instead, with an order id starting with o.
        assertTrue(toDetail.getStringExtra("id").startsWith("o"));
    }

    @Test
    public void buyNowOffersCouponsForTheWholeAmount() {
        loginDemo();
        // Three copies of b26 qualify for a coupon on the whole amount, which brings the total to
        // ¥44.0.
        OrderAccountActivity account = buyNow("b26", "3");
        View page = account.getWindow().getDecorView();
        assertEquals("有可用优惠券", text(page, R.id.coupon_info));
        takeTheFirstCoupon(account);
        assertEquals("¥44.0", text(page, R.id.tv_total_price));
    }

    @Test
    public void cartWithCouponExpressAndInvoiceByWeChatEndsUnderWaitPay() {
        String me = loginDemo().getID();
        answer(cb -> GetData.getInstance().aaShopCars(me, "b15", "s1", 1, 0, cb));
        answer(cb -> GetData.getInstance().aaShopCars(me, "b26", "s1", 1, 0, cb));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView groups = cart.findViewById(R.id.recyclerView);
        waitFor("cart", () -> groups.getChildCount() > 0);
        // The last shop group is checked; with the two books added above it totals ¥76.0, and the
        // first coupon takes 10 off to ¥66.0.
        groups.getChildAt(groups.getChildCount() - 1).findViewById(R.id.iv_check).performClick();
        cart.findViewById(R.id.tv_balance).performClick();
        OrderAccountCartActivity account = Robolectric.buildActivity(OrderAccountCartActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        View page = account.getWindow().getDecorView();
        waitFor("coupon info", () -> text(page, R.id.coupon_info).length() > 0);
        assertEquals("¥76.0", text(page, R.id.tv_total_price));

        takeTheFirstCoupon(account);
        assertEquals("¥66.0", text(page, R.id.tv_total_price));

        // 快递到北京（省外运费 12），优惠券仍算在内
        account.findViewById(R.id.radio_mail).performClick();
        account.findViewById(R.id.ll_address).performClick();
        Intent toAddress = shadowOf(account).getNextStartedActivity();
        AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class, toAddress).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        waitFor("addresses", () -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        shadowOf(account).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        waitFor("fee", () -> text(page, R.id.tv_total_price).equals("¥78.0"));

        account.findViewById(R.id.tv_fapiao_type).performClick();
        Intent toInvoice = shadowOf(account).getNextStartedActivity();
        InvoiceInputActivity invoice = Robolectric.buildActivity(InvoiceInputActivity.class, toInvoice).setup().get();
        ((EditText) invoice.findViewById(R.id.et_taitou)).setText("张小明");
        invoice.findViewById(R.id.tv_title_right).performClick();
        shadowOf(account).receiveResult(toInvoice, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        assertTrue(text(page, R.id.tv_invoice_info).startsWith("发票类型：个人\n发票抬头：张小明"));

        // The payment channel dialog switches the method to WeChat before paying.
        account.findViewById(R.id.tv_pay_type).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        channels.findViewById(R.id.layoutWX).performClick();
        channels.findViewById(R.id.tv_ok).performClick();
        assertEquals("微信支付", text(page, R.id.tv_pay_type));
        account.findViewById(R.id.tv_pay).performClick();
        confirm();
        // With WeChat the page stays open after the order is made, waiting for a result from
        // outside the app.
        waitFor("order made", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(account.isFinishing());

        // 这里没有微信可付：支付结果由微信发给入口界面，照微信 SDK 的发送方式送一个“用户取消”
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = account.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresult";
        args.bundle = bundle;
        MMessageActV2.send(account, args);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(account).getNextStartedActivity()).setup();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // The next started intent is the order list, whose status 0 tab now holds two orders, the
        // first showing the same ¥78.0.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        assertEquals("¥78.0", text(row(rows(orders, 0, 2), 0), R.id.tv_total_price));
    }

    @Test
    public void companyInvoiceNeedsEveryField() {
        // A company invoice with only the title typed is refused: the page stays open and shows a
        // toast.
        InvoiceInputActivity invoice = Robolectric.buildActivity(InvoiceInputActivity.class).setup().get();
        invoice.findViewById(R.id.radio_com).performClick();
        ((EditText) invoice.findViewById(R.id.et_taitou)).setText("某某公司");
        invoice.findViewById(R.id.tv_title_right).performClick();
        assertEquals("发票信息不完整", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
    }
}
