package com.britetec.xinhua.book.entity;

/**
 * 安全控件加密后的请求体，随请求实体一同发送（postEncode）
 */
public class SecurityReqBody {

    //安全控件加密后的报文
    public String SEC_DATA = "";

    //加密所用密钥标识
    public String SEC_KEY = "";

}
