/*
 * Abstract base for request objects that gives every subclass a ccbParam string, which starts
 * empty.
 */
package com.britetec.xinhua.book.entity;

public abstract class BaseReq {

    //与安全控件交互加密串
    public String ccbParam = "";

}
