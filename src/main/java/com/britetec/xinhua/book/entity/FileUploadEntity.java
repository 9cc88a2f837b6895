/*
 * Request fields for an image upload, as strings that start empty, added to the ccbParam inherited
 * from BaseReq.
 */
package com.britetec.xinhua.book.entity;

public class FileUploadEntity extends BaseReq {

    public String USERID = "";  //频道号

    public String TXCODE = "";  //图像上传

    public String BRANCHID = "";  //操作网点

    public String File_Nm = "";  //图片名称

    public String File_Date = "";  //图片日期

    public String CCB_IBSVersion = "";  //IBS版本号

    public String ACTION = "";
}
