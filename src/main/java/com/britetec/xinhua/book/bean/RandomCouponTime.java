/*
 * Read-only holder of an id, a name and two time strings; with no setters and no constructor that
 * assigns them, every getter returns null unless the fields are set by reflection.
 */
package com.britetec.xinhua.book.bean;

public class RandomCouponTime {
    private String NAME;
    private String ID;
    private String SECOND_KILL_TIME;
    private String SECOND_END_TIME;

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getSECOND_KILL_TIME() {
        return SECOND_KILL_TIME;
    }

    public String getSECOND_END_TIME() {
        return SECOND_END_TIME;
    }
}
