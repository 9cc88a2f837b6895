/*
 * Holds one hot search term, which can only be read through its getter.
 */
package com.britetec.xinhua.book.bean;

/**
 * 热门搜索词
 */
public class HotSearchBean {
    private String NAME;

    public String getNAME() {
        return NAME;
    }
}
