/*
 * Event object that carries one integer code, given at construction and then read or replaced
 * through its getter and setter.
 */
package com.britetec.xinhua.book.event;

public class WXPayEvent {
    private int resqCode;

    public  WXPayEvent(int resqCode){
        this.resqCode = resqCode;
    }

    public int getResqCode() {
        return resqCode;
    }

    public void setResqCode(int resqCode) {
        this.resqCode = resqCode;
    }
}
