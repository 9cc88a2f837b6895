/*
 * One shop's stock of a given book: shop id, name, address and count, read-only after
 * construction.
 */
package com.britetec.xinhua.book.bean;

import java.io.Serializable;

/**
 * 门店库存（某本书在各门店的库存）
 */
public class ShopStockBean implements Serializable {
    /**
     * 门店ID
     */
    private String ID;
    /**
     * 门店名称
     */
    private String NAME;
    private String ADDRESS;
    /**
     * 库存
     */
    private int STOCK;

    /**
     * 当前门店（特惠、团购书只在当前门店买）
     */
    public ShopStockBean(String ID, String NAME) {
        this.ID = ID;
        this.NAME = NAME;
    }

    /**
     * Delegates to the two-argument constructor so both paths set the id and name the same way.
     * The shorter constructor leaves STOCK at 0 and ADDRESS null.
     */
    public ShopStockBean(String ID, String NAME, int STOCK) {
        this(ID, NAME);
        this.STOCK = STOCK;
    }

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public int getSTOCK() {
        return STOCK;
    }
}
