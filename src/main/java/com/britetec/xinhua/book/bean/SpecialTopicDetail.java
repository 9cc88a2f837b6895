/*
 * Repeats every field of SpecialTopicBean and adds a list of BookDetail entries to the same header
 * values. It shares no code with SpecialTopicBean, so a field added to one is not picked up by the
 * other and must be added by hand if both should carry it.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

public class SpecialTopicDetail {
    private String BACKGROUND_COLOR;
    private String CREATETIME;
    private String END_TIME;
    private String ID;
    private String PUT_TIME;
    private String SHOP_ID;
    /**
     * SORT and STATE default to 0 when never set.
     */
    private int SORT;
    private int STATE;
    private String TITLE;
    private String TOP_IMAGE;
    /**
     * bookList starts as null, not as an empty list, so callers must null-check before iterating.
     */
    private List<BookDetail> bookList;

    public String getBACKGROUND_COLOR() {
        return BACKGROUND_COLOR;
    }

    public void setBACKGROUND_COLOR(String BACKGROUND_COLOR) {
        this.BACKGROUND_COLOR = BACKGROUND_COLOR;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPUT_TIME() {
        return PUT_TIME;
    }

    public void setPUT_TIME(String PUT_TIME) {
        this.PUT_TIME = PUT_TIME;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public int getSORT() {
        return SORT;
    }

    public void setSORT(int SORT) {
        this.SORT = SORT;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getTOP_IMAGE() {
        return TOP_IMAGE;
    }

    public void setTOP_IMAGE(String TOP_IMAGE) {
        this.TOP_IMAGE = TOP_IMAGE;
    }

    public List<BookDetail> getBookList() {
        return bookList;
    }

    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made through either side are visible to both.
     */
    public void setBookList(List<BookDetail> bookList) {
        this.bookList = bookList;
    }

}
