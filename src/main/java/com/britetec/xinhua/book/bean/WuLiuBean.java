/*
 * Logistics trace from the tracking request: a list of records, each with a time string and a
 * description.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

/**
 * 物流信息（kuaidiInfo 返回），data 为各条物流记录
 */
public class WuLiuBean {
    private List<WuLiu> data;

    /**
     * The list has no default value, so it stays null unless the loaded data fills it; check it
     * before iterating.
     */
    public List<WuLiu> getData() {
        return data;
    }

    public static class WuLiu {
        /**
         * 时间 yyyy-MM-dd HH:mm:ss
         */
        private String time;
        /**
         * 物流描述
         */
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
