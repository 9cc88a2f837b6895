/*
 * Parses and formats the server's date-time pattern, and turns millisecond spans into countdown
 * text.
 */
package com.britetec.xinhua.book.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：服务端时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"；为空或格式不对时返回当前时间
     */
    public static Date parseDateTime(String dateTime) {
        if (dateTime != null) {
            try {
                // A fresh formatter is made per call because SimpleDateFormat is not thread-safe
                // and must not be shared.
                return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime);
            } catch (ParseException e) {
                Common.printLog("时间格式错误：" + dateTime);
            }
        }
        return new Date();
    }

    /**
     * 毫秒数转成倒计时 "mm:ss"，已过时显示 00:00
     */
    public static String parseTime(long millis) {
        // For example, 125,000 ms gives 125 s, shown as "02:05". Minutes are not capped, so one
        // hour shows "60:00". Zero or a negative value gives "00:00".
        long seconds = millis > 0 ? millis / 1000 : 0;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
