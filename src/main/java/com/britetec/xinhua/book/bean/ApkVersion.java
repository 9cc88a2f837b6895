package com.britetec.xinhua.book.bean;

/**
 * 版本信息（initProgram 的 apkVersion）。应用里没有读取它的地方，所以没有字段
 */
public class ApkVersion {
}
