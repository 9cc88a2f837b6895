package com.lidroid.xutils.http;

/**
 * Stand-in for the old xUtils 2 answer holder (stubs/, not the real library): the answer
 * RequestCallBack.onSuccess receives.
 */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
