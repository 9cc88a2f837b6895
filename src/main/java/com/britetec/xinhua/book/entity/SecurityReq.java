/*
 * Request fields for an identity verification call, built on BaseReq. Five fields have preset
 * values: system code, app name, mini-program flag, control version and transaction code. The
 * remaining fields start empty and are filled per request.
 */
package com.britetec.xinhua.book.entity;

public class SecurityReq extends BaseReq{

    //接入方系统编号
    public String SYS_CODE = "0250";

    //APP名称
    public String APP_NAME = "com.ccb.hnfsk";

    //小程序标记
    public String MP_CODE = "01";

    //安全控件版本号
    public String SEC_VERSION = "1.0.0";

    //交易码 接口名称
    public String TXCODE = "SZPHJJIdentityVerify";

    //渠道号
    public String BRANCHID = "";

    //自定义信息一
    public String Rmrk_1_Rcrd_Cntnt = "";

    //自定义信息二
    public String Rmrk_2_Rcrd_Cntnt = "";

    //自定义信息三
    public String Rmrk_3_Rcrd_Cntnt = "";

    //手机串号
    public String APP_IMEI = "";

    //GPS定位到的经纬度
    public String GPS_INFO = "";

}
