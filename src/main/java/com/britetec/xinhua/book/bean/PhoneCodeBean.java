/*
 * Wraps the SMS verification code returned by the server.
 */
package com.britetec.xinhua.book.bean;

/**
 * 短信验证码
 */
public class PhoneCodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
