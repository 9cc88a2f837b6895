/*
 * Runs the refund screen end to end under Robolectric, against the test backend. The helper refund
 * goes from an order list tab to that order's detail page. It then taps a book row's refund button
 * and builds RefundActivity. Each hop builds the next activity from the intent the previous one
 * started, so the steps must run in that order. addPhoto sends a generated PNG through the picker
 * result and the crop screen, then back into the refund page. The tests check a submitted return
 * with a photo, a pending refund, a missing reason, a crop error and a failed upload.
 */
package com.britetec.xinhua.book.order;

import static com.britetec.xinhua.book.order.OrderListTest.answer;
import static com.britetec.xinhua.book.order.OrderListTest.actOnOnlyRow;
import static com.britetec.xinhua.book.order.OrderListTest.orders;
import static com.britetec.xinhua.book.order.OrderListTest.row;
import static com.britetec.xinhua.book.order.OrderListTest.rows;
import static com.britetec.xinhua.book.order.OrderListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.OrderActivity;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.activity.RefundActivity;
import com.britetec.xinhua.book.bean.InitBean;
import com.britetec.xinhua.book.bean.RefundBean;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.google.gson.Gson;
import com.kevin.crop.UCrop;
import com.ralrevel.photovideo.activity.CropActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 退款：从订单详情的图书行进入，选原因、加照片（选图、裁剪、上传），提交后显示退款进度。 */
public class RefundTest extends AppTest {

    /** 订单列表某页签第 0 行的详情里第 line 本书的退款按钮打开的退款页。 */
    private static RefundActivity refund(int index, int status, int orders, int line, String button) {
        // Clicking the first row of the list that rows(list, status, orders) returns starts the
        // order detail page. Its intent is read on the next line.
        OrderActivity list = orders(index);
        row(rows(list, status, orders), 0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read only once.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView books = detail.findViewById(R.id.recyclerView);
        // Book rows fill in after the backend answers. Without this wait, getChildAt(line) would
        // return null.
        waitFor("books", () -> books.getChildCount() > line);
        View refund = books.getChildAt(line).findViewById(R.id.tv_tuikuan);
        // Checking the label guards against tapping the wrong action. A received order offers
        // "退货退款", while a paid pickup order offers "退款".
        assertEquals(button, ((TextView) refund).getText().toString());
        refund.performClick();
        // setup() takes the page through create, start and resume, so it starts loading its refund
        // data.
        return Robolectric.buildActivity(RefundActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** 加照片：选一张图片，裁剪好。 */
    private static void addPhoto(RefundActivity refund) throws Exception {
        // The permission is granted before the tap because the picker intent is read right after
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        refund.findViewById(R.id.iv_add_image).performClick();
        File photo = new File(refund.getCacheDir(), "photo.png");
        // A real 300x400 RGB PNG gives the crop screen an image it can decode. The second test
        // uses a missing file instead.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the picker as though an image was chosen, with its path in the "headImage"
        // extra. The refund page then starts the crop screen.
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("headImage", photo.getPath()));
        // toCrop is kept so the crop result can be sent back as the answer to that same request.
        Intent toCrop = shadowOf(refund).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        // Tapping done sets the crop screen's result. The next lines pass its code and intent to
        // the refund page.
        crop.findViewById(com.ralrevel.photovideo.R.id.btn_crop_done).performClick();
        ShadowActivity cropped = shadowOf(crop);
        shadowOf(refund).receiveResult(toCrop, cropped.getResultCode(), cropped.getResultIntent());
    }

    @Test
    public void shippedOrderIsConfirmedThenReturnedWithPhoto() throws Exception {
        loginDemo();
        // The order is confirmed as received first, and the toast checks it. Its book row then
        // offers "退货退款" on the next tab.
        actOnOnlyRow(3, 2, R.id.tv_btn2, "确认收货");
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        // The init data must be in AppConfig before the final assertion, which compares the saved
        // image URL with its getQiniuUrl.
        AppConfig.getInstance().setInitBean(new Gson().fromJson(answer(cb -> GetData.getInstance().initProgram(cb)), InitBean.class));
        RefundActivity refund = refund(4, 3, 2, 0, "退货退款");
        View page = refund.getWindow().getDecorView();
        // The amount ¥25.0 shows only once the refund page has loaded the order line.
        waitFor("form", () -> text(page, R.id.tv_money).equals("¥25.0"));

        refund.findViewById(R.id.tv_reason).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tv_zhiliang).performClick();
        // The chosen reason is read back from the page, so the later check does not depend on the
        // dialog's wording.
        String reason = text(page, R.id.tv_reason);

        addPhoto(refund);

        refund.findViewById(R.id.tv_submit).performClick();
        // Submitting uploads the photo and then the refund. Both run asynchronously, so the test
        // waits for the info panel.
        waitFor("refund shown", () -> refund.findViewById(R.id.ll_show_info).getVisibility() == View.VISIBLE);
        assertTrue(text(page, R.id.tv_show_info).startsWith("退款说明：" + reason + "\n\n退款金额：¥25.0"));
        // After a return-and-refund, only ll_state_tuihuo shows and the ll_apply form is hidden.
        assertEquals(View.VISIBLE, refund.findViewById(R.id.ll_state_tuihuo).getVisibility());
        assertEquals(View.GONE, refund.findViewById(R.id.ll_state_tuikuan).getVisibility());
        assertEquals(View.GONE, refund.findViewById(R.id.ll_apply).getVisibility());

        // Reads the stored refund for o3d1/u1 straight from the backend. Its image must start with
        // the qiniu base URL, which shows the photo was uploaded before the submit.
        RefundBean saved = new Gson().fromJson(answer(cb -> GetData.getInstance().refundDetail("o3d1", "u1", cb)), RefundBean.class);
        assertTrue(saved.getIMAGE().startsWith(AppConfig.getInstance().getInitBean().getQiniuUrl()));
    }

    @Test
    public void paidPickupOrderShowsPendingRefundAndNeedsAReason() {
        loginDemo();
        RefundActivity pending = refund(2, 1, 1, 0, "退款");
        View page = pending.getWindow().getDecorView();
        waitFor("refund shown", () -> pending.findViewById(R.id.ll_show_info).getVisibility() == View.VISIBLE);
        assertTrue(text(page, R.id.tv_show_info).startsWith("退款说明：买重复了"));

        RefundActivity form = refund(2, 1, 1, 1, "退款");
        waitFor("form", () -> text(form.getWindow().getDecorView(), R.id.tv_money).equals("¥44.0"));
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting without a reason only shows a prompt.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        // 选了读不出的图片：裁剪以 RESULT_ERROR 返回，提示出错
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.iv_add_image).performClick();
        // The path points to a file that was never written, so cropping cannot read it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("headImage", new File(form.getCacheDir(), "missing.png").getPath()));
        Intent toCrop = shadowOf(form).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        // Done is never tapped. The crop screen already holds an error result after setup, and
        // that result is passed back as is.
        shadowOf(form).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The toast must match the message UCrop stores in that error result.
        assertEquals(UCrop.getError(shadowOf(crop).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());
    }

    /** 照片没传上去：提示，退款不提交（不丢下照片提交）。 */
    @Test
    public void aFailedPhotoUploadIsToldAndNothingIsSubmitted() throws Exception {
        loginDemo();
        // Set before the form opens, so the getQNToken call made during the photo upload fails.
        BackendServer.fail("getQNToken");
        RefundActivity form = refund(2, 1, 1, 1, "退款");
        waitFor("form", () -> text(form.getWindow().getDecorView(), R.id.tv_money).equals("¥44.0"));
        form.findViewById(R.id.tv_reason).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhiliang).performClick();
        addPhoto(form);
        form.findViewById(R.id.tv_submit).performClick();
        // The upload runs asynchronously, so the test waits for the toast instead of checking it
        // at once.
        waitFor("told", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // ll_apply still showing means the form was never replaced by the refund display.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_apply).getVisibility());
    }
}
