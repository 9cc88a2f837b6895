/*
 * Shared string constants: the UTF-8 charset name, query-string separator characters and a
 * resource directory path.
 */
package com.britetec.xinhua.book.base;

public class Global {
    public static final String DEFAULT_ENCORD = "UTF-8";
    public static final String YU = "&";
    public static final String WEN = "?";
    public static final String ONE_EQUAL = "=";
    public static final String RESOURCE_DIRECTORY="CCB/PIC";//我们的资源文件路径
}
