/*
 * Two-method callback for data requests: onSuccess gets a result object and onError gets a message
 * string.
 */
package com.britetec.xinhua.book.data;

public interface DataCallBack {
    void onSuccess(Object entity);

    void onError(String message);

}
