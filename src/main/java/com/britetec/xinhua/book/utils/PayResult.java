/*
 * Wraps the string map from the payment call and reads its status code and result text; a null or
 * incomplete map leaves the missing fields null.
 */
package com.britetec.xinhua.book.utils;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 map（resultStatus / result）
 */
public class PayResult {
    /**
     * 结果码：9000 成功，6001 用户取消，其余为失败
     */
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
