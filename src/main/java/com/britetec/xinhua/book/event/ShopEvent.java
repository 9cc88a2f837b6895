/*
 * Immutable event object: the type code is set once in the constructor and can only be read
 * afterwards.
 */
package com.britetec.xinhua.book.event;

/**
 * 门店变更事件（EventBus）。type 0：当前门店已切换，首页按新门店重新加载
 */
public class ShopEvent {
    private int type;

    public ShopEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
