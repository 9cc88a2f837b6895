/*
 * Holds one shop's group of books in the cart as read from data, plus a local selection flag.
 * Selecting the shop can pass the same state down to every book it holds.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

/**
 * 购物车中一个门店的分组（shopCarList 返回）。isSelected 是本地的勾选状态，与 Book 的勾选一样保存在对象里
 */
public class CartBean {
    private String SHOP_ID;
    private String SHOP_NAME;
    private List<Book> bookList;
    /**
     * 整个门店是否勾选
     */
    private boolean isSelected;

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public String getSHOP_NAME() {
        return SHOP_NAME;
    }

    public List<Book> getBookList() {
        return bookList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 门店勾选状态连同其下每本书一起设置
     */
    public void setAllBookSelected(boolean selected) {
        // The shop flag is set first, so even with a null book list the shop itself shows the new
        // state. Each book then gets the same value; for example, false clears every tick under
        // this shop.
        isSelected = selected;
        if (bookList != null) {
            for (Book book : bookList) {
                book.setSelected(selected);
            }
        }
    }
}
