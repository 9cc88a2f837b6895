package com.britetec.xinhua.book.data;

/**
 * 服务地址：MainController 的请求地址与图片上传地址（后端替身，按主机名解析）
 */
public class HostAddress {

    //请求地址
    public static String host = "http://api.bookshop.example:8081/gateway";

    //图片上传地址，后接 FileUploadEntity.ACTION
    public static String pichost = "http://img.bookshop.example:8081/pic/";
}
