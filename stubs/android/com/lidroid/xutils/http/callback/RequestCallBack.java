package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for the old xUtils 2 request callback (stubs/, not the real library): HttpXutils hands
 * it the answer (onSuccess) or the error (onFailure), on the main thread.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(Throwable error, String msg);
}
