/*
 * Callback with separate outcomes for a payment: success, failure with a message, and cancel.
 */
package com.britetec.xinhua.book.listener;

/**
 * 支付结果回调
 */
public interface PayResultCallback {
    void onPaySuccess();

    void onPayError(String msg);

    void onPayCancel();
}
