/*
 * A read-only message with an id, title, content and creation time, exposed only through getters.
 */
package com.britetec.xinhua.book.bean;

/**
 * 消息
 */
public class MessageBean {
    private String ID;
    private String TITLE;
    private String CONTENT;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
