/*
 * Exercises the events feature from list to detail, sign-up, my events, e-ticket, cancellation and
 * refund, plus failure paths for list refresh and payment signing. Sign-up takes two steps: the
 * detail's sign button opens the first screen, whose next opens the second, where a name is typed
 * and submitted. Paid events end in a pay channel dialog; payment is not completed here, and the
 * tests assert the unpaid and failed-sign outcomes instead. BackendServer.fail turns named backend
 * calls into failures so their toasts can be checked.
 */
package com.britetec.xinhua.book.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.ActiveDetailActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.dialog.ChoosePayChannelDailog;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 活动：活动标签 → 详情 → 报名 → 我的活动 → 电子票 → 取消/退款。
 */
public class ActiveTest extends AppTest {

    /** 打开 next 所指的界面（应用启动它时用的 Intent）。 */
    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** 列表中标题为 title 的一行（布局后点击它）。 */
    private static View row(final RecyclerView list, final String title) {
        // A one-element array lets the lambda record the match, since a lambda cannot assign a
        // local variable.
        final View[] found = new View[1];
        waitFor("row " + title, () -> {
            // Measuring and laying out at a fixed 1080x4000 before each check gives the list
            // children for the rows that fit in that height; only those are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                // There is no break, so if several rows share the title the last one is returned.
                if (name != null && title.contentEquals(name.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 登录后从应用的主界面打开标签 tabId。 */
    private static MainActivity mainTab(int tabId) {
        loginDemo();
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "isfirstenter", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // Idling the main looper lets the tab switch settle before callers look up views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 打开活动 id 的详情并报名，返回报名信息页。 */
    private static Activity submitSignUp(String id, String name) {
        // Builds the detail screen directly with the event id extra instead of navigating from the
        // list.
        return submitSignUp(Robolectric.buildActivity(ActiveDetailActivity.class, new Intent().putExtra("id", id)).setup().get(), name);
    }

    /** 详情页上报名：下一步、填姓名（电话已按用户填好）、提交。 */
    private static Activity submitSignUp(final Activity detail, String name) {
        // The sign button is enabled only once the detail has loaded an event open for sign-up;
        // e3, for example, stays disabled as 已结束.
        waitFor("detail", () -> text(detail, R.id.tv_sign).isEnabled());
        detail.findViewById(R.id.tv_sign).performClick();
        Activity create = next(detail);
        create.findViewById(R.id.tv_next).performClick();
        Activity create2 = next(create);
        ((EditText) create2.findViewById(R.id.et_name)).setText(name);
        create2.findViewById(R.id.tv_next).performClick();
        // Returns the second step without waiting; the outcome may be a finish, a toast or a pay
        // dialog.
        return create2;
    }

    /** 活动列表下拉刷新失败：刷新头收起，并提示网络错误。 */
    @Test
    public void failedRefreshOfTheEventListStopsAndSaysSo() {
        MainActivity main = mainTab(R.id.tv_tab_active);
        RecyclerView list = main.findViewById(R.id.rlRecyclerView);
        row(list, "亲子绘本共读会");
        BackendServer.fail("activityListPage");
        pullToRefresh(list);
        // The refresh header must show right after the pull and be gone after the failure toast,
        // so a failed load still ends refreshing.
        assertTrue(refreshing(list));
        waitFor("refresh failed", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refreshing(list));
    }

    @Test
    public void freeEventSignUpFoundUnderMyEventsAndCancelled() {
        MainActivity main = mainTab(R.id.tv_tab_active);
        row((RecyclerView) main.findViewById(R.id.rlRecyclerView), "亲子绘本共读会").performClick();

        final Activity create2 = submitSignUp(next(main), "张三");
        // A free event needs no payment: submitting finishes the form with 报名成功 and starts my
        // events.
        waitFor("signed up", () -> create2.isFinishing());
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        Activity mine = next(create2);
        row((RecyclerView) mine.findViewById(R.id.recyclerView), "亲子绘本共读会").performClick();
        Activity order = next(mine);
        order.findViewById(R.id.tv_get_ticket).performClick();
        final Activity ticket = next(order);
        waitFor("ticket", () -> "取消报名".contentEquals(text(ticket, R.id.tv_bottom).getText()));
        assertEquals("姓名：张三", text(ticket, R.id.txtName).getText().toString());
        // The bottom button cancels only after the confirm dialog's positive button is pressed.
        ticket.findViewById(R.id.tv_bottom).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cancelled", () -> ticket.isFinishing());
        // Reopening the ticket from the same order screen shows 已取消报名, so the cancellation was
        // stored, not just shown.
        order.findViewById(R.id.tv_get_ticket).performClick();
        final Activity again = next(order);
        waitFor("cancelled ticket", () -> "已取消报名".contentEquals(text(again, R.id.tv_bottom).getText()));
    }

    @Test
    public void detailShowsEventAndShares() {
        final Activity detail = Robolectric.buildActivity(ActiveDetailActivity.class, new Intent().putExtra("id", "e3")).setup().get();
        waitFor("detail", () -> "已结束".contentEquals(text(detail, R.id.tv_sign).getText()));
        assertFalse(detail.findViewById(R.id.tv_sign).isEnabled());
        // The price line reads ¥20.0 followed by the quota of 20 in brackets.
        assertEquals("¥20.0 （限额20人）", text(detail, R.id.tv_price).getText().toString());
        detail.findViewById(R.id.tv_title_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 of the share dialog starts a chooser; the intent wrapped in EXTRA_INTENT carries
        // text beginning with the event title.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("古籍修复体验课"));
    }

    @Test
    public void paidEventSignUpGoesToPayAndAlipayLeavesItUnpaid() {
        loginDemo();
        Activity create2 = submitSignUp("e2", "李四");
        // The paid event e2 shows the pay channel dialog instead of finishing.
        waitFor("pay channel", () -> ShadowDialog.getLatestDialog() instanceof ChoosePayChannelDailog);
        final ChoosePayChannelDailog pay = (ChoosePayChannelDailog) ShadowDialog.getLatestDialog();
        // Confirming ends in 支付失败 and the form stays open, leaving the sign-up unpaid.
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create2.isFinishing());
        // 未付款的报名可再次提交去支付
        create2.findViewById(R.id.tv_next).performClick();
        // Submitting again must open a new dialog instance, not re-show the first one.
        waitFor("pay again", () -> ShadowDialog.getLatestDialog() instanceof ChoosePayChannelDailog && ShadowDialog.getLatestDialog() != pay);
    }

    /** 取不到支付宝或微信的支付参数：收起进度框并提示。 */
    @Test
    public void aFailedPaySignIsToldAndTheDialogCloses() {
        loginDemo();
        BackendServer.fail("alipaySignActivity");
        // Both signing calls fail, so each channel's failure path can be tried in one loop.
        BackendServer.fail("wxSignActivity");
        Activity create2 = submitSignUp("e2", "李四");
        for (int channel : new int[]{R.id.txtZFB, R.id.txtWX}) {
            // By the second round the first dialog is closed, so the form is submitted again to
            // get a fresh pay dialog.
            if (channel == R.id.txtWX) create2.findViewById(R.id.tv_next).performClick(); // 再次提交去付款
            ShadowToast.reset();
            waitFor("pay channel", () -> ShadowDialog.getLatestDialog() instanceof ChoosePayChannelDailog && ShadowDialog.getLatestDialog().isShowing());
            Dialog pay = ShadowDialog.getLatestDialog();
            pay.findViewById(channel).performClick();
            pay.findViewById(R.id.tv_ok).performClick();
            waitFor("told", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // progressDialog is a private field read through reflection; it must be closed after
            // the failure.
            assertFalse(ReflectionHelpers.<Dialog>getField(create2, "progressDialog").isShowing());
        }
    }

    /** 未登录去登录；姓名为空不提交；名额已满时显示后台的话。 */
    @Test
    public void signUpChecks() {
        // With no user, the sign button starts LoginActivity instead of the sign-up form.
        AppConfig.getInstance().setUser(null);
        final Activity detail = Robolectric.buildActivity(ActiveDetailActivity.class, new Intent().putExtra("id", "e1")).setup().get();
        waitFor("detail", () -> text(detail, R.id.tv_sign).isEnabled());
        detail.findViewById(R.id.tv_sign).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        loginDemo();
        submitSignUp("e1", "");
        // An empty name is refused locally, before any request.
        assertEquals("输入内容不完整", ShadowToast.getTextOfLatestToast());
        submitSignUp("e6", "王五");
        // For e6 the server refuses the sign-up as full, and its message is shown as the toast.
        waitFor("full", () -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myEventsFromMyTabRefundPaidTicket() {
        MainActivity main = mainTab(R.id.tv_tab_my);
        main.findViewById(R.id.ll_myActive).performClick();
        Activity mine = next(main);
        row((RecyclerView) mine.findViewById(R.id.recyclerView), "国学经典讲座").performClick();
        Activity order = next(mine);
        // The order page shows the paid price ¥50.0.
        assertEquals("¥50.0", text(order, R.id.tv_price).getText().toString());
        order.findViewById(R.id.tv_get_ticket).performClick();
        final Activity ticket = next(order);
        waitFor("ticket", () -> "退款".contentEquals(text(ticket, R.id.tv_bottom).getText()));
        ticket.findViewById(R.id.tv_bottom).performClick();
        // Pressing 退款 turns the button into 退款申请中 and shows the 退款已申请 toast.
        waitFor("refund asked", () -> "退款申请中".contentEquals(text(ticket, R.id.tv_bottom).getText()));
        assertEquals("退款已申请", ShadowToast.getTextOfLatestToast());
    }
}
