package com.britetec.xinhua.book.listener;

/**
 * 对话框确认回调
 */
public interface DialogOnClickBack {
    /**
     * @param type 对话框里选中的项（如支付方式）
     */
    void onClick(int type);
}
