/*
 * Wraps the app's server endpoints behind request methods on one shared, eagerly created instance.
 * Each request method builds a fresh HashMap of form fields, sometimes reading the current user or
 * location from AppConfig, and passes it with the endpoint URL and the caller's DataCallBack to
 * httpPost. httpPost logs the request, encodes the map through UrlEncodedParamsBody and posts it
 * with xUtils. The JSON reply is unwrapped so that DataCallBack.onSuccess receives the dataInfo
 * text and onError receives a message. No request state is kept between calls, so the methods
 * carry no required call order.
 */
package com.britetec.xinhua.book.data;

import android.net.Uri;
import android.text.TextUtils;

import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Common;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.RequestBody;
import org.xutils.x;

public class GetData {
    /**
     * Created when the class loads. Together with the private constructor this is the only
     * instance. The object holds no mutable fields, so callers share it without coordinating.
     */
    private static final GetData single = new GetData();

    /**
     * http请求地址
     */
    private final String URL = "https://api.bookshop.example:8443/interface/phoneMobile/";

    /**
     * Private so that getInstance is the only way to reach the object.
     */
    private GetData() {
    }

    /**
     * Returns the same instance on every call; nothing is created lazily.
     */
    public static GetData getInstance() {
        return single;
    }

    /**
     * ---------------------------------app项目更新接口----------------------------------------
     */

    /**
     * app项目参数
     *
     * @param dataCallBack
     */
    public void initProgram(DataCallBack dataCallBack) {
        // Passes null instead of a map, so httpPost sets no request body and logs the bare URL.
        // bookTypeList and hotSearchLsit do the same.
        String url = URL + "initProgram";
        httpPost(url, null, dataCallBack);
    }

    /***
     *
     * 免费优惠券列表（官方赠送）
     *
     *
     * @param dataCallBack
     */
    public void couponList(int limitType, String cityId, DataCallBack dataCallBack) {
        // Shares its two fields with couponRandomList; only the endpoint suffix differs. limitType
        // is boxed and sent as its decimal text, so 2 goes out as "2".
        String url = URL + "couponListGD";
        Map<String, Object> map = new HashMap<>();
        map.put("limitType", limitType);
        map.put("cityId", cityId);
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 免费优惠券列表（手机领取）
     *
     *
     * @param dataCallBack
     */
    public void couponRandomList(int limitType, String cityId, DataCallBack dataCallBack) {
        String url = URL + "couponListSJ";
        Map<String, Object> map = new HashMap<>();
        map.put("limitType", limitType);
        map.put("cityId", cityId);
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 官方赠送优惠券详情     *
     *
     * @param dataCallBack
     */
    public void couponDetail(String couponId, DataCallBack dataCallBack) {
        // The coupon id is sent under the generic key id, as most detail lookups in this class do.
        String url = URL + "couponDetailGD";
        Map<String, Object> map = new HashMap<>();
        map.put("id", couponId);
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 领取优惠券     *
     *
     * @param dataCallBack
     */
    public void receiveCoupon(String couponId, DataCallBack dataCallBack) {
        String url = URL + "receiveCouponGD";
        Map<String, Object> map = new HashMap<>();
        map.put("id", couponId);
        // Reads the user id from AppConfig at call time instead of taking it as a parameter, so
        // the call relies on AppConfig holding a user. If getUser returned null, this line would
        // throw before any request is sent.
        map.put("userId", AppConfig.getInstance().getUser().getID());
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 随机抽取优惠券     *
     *
     * @param dataCallBack
     */
    public void receiveRandomCoupon(String couponTimeId, DataCallBack dataCallBack) {
        String url = URL + "receiveCouponSJ";
        Map<String, Object> map = new HashMap<>();
        // The couponTimeId argument is sent under id, matching the key receiveCoupon uses for its
        // coupon id.
        map.put("id", couponTimeId);
        map.put("userId", AppConfig.getInstance().getUser().getID());
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 我的优惠券列表     *
     *
     * @param dataCallBack
     */
    public void myCouponList(int pageNumber, int pageSize, int isTime, DataCallBack dataCallBack) {
        String url = URL + "myCouponListPage";
        Map<String, Object> map = new HashMap<>();
        // Also takes the user id from AppConfig. Paging and isTime are always sent, even when
        // zero.
        map.put("userId", AppConfig.getInstance().getUser().getID());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("isTime", isTime);
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 我的可使用优惠券列表     *
     *
     * @param dataCallBack
     */
    public void enableCouponList(double price, String shopId, String buyType, String source, DataCallBack dataCallBack) {
        String url = URL + "myUseCouponListPage";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppConfig.getInstance().getUser().getID());
        // The double is turned into text by toString in UrlEncodedParamsBody. A price of 12.5 goes
        // out as "12.5", and a whole price such as 30 goes out as "30.0".
        map.put("amount", price);
        map.put("shopId", shopId);
        map.put("buyType", buyType);
        map.put("source", source);
        httpPost(url, map, dataCallBack);
    }

    /***
     *
     * 获取系统当前时间     *
     *
     * @param dataCallBack
     */
    public void systemTime(DataCallBack dataCallBack) {
        String url = URL + "systemTime";
        Map<String, Object> map = new HashMap<>();
        // An empty map rather than null makes httpPost attach a zero-length form body. It also
        // logs just the URL, because the trimming step removes the lone "?". getQNToken and
        // getAreaList behave the same way.
        httpPost(url, map, dataCallBack);
    }


    /**
     * ---------------------------------app快递查询接口----------------------------------------
     */

    /**
     * 获取快递信息
     *
     * @param kuaidiCode 配送方式key
     * @param dataCallBack
     */
    public void kuaidiInfo(String kuaidiCode, DataCallBack dataCallBack) {
        String url = URL + "kuaidiInfo";
        Map<String, Object> map = new HashMap<>();
        // The kuaidiCode argument is sent under the key id.
        map.put("id", kuaidiCode);
        httpPost(url, map, dataCallBack);
    }

    /**
     * ---------------------------------app首页接口----------------------------------------
     */

    /**
     * 首页信息列表/重点推荐/热门图书/指定专区
     *
     * @param shopId       商铺ID
     * @param dataCallBack
     */
    public void homepageInfoList(String shopId, DataCallBack dataCallBack) {
        String url = URL + "homepageInfoList";
        Map<String, Object> map = new HashMap<>();
        // A null shopId is put here but dropped during body encoding, so the request then carries
        // no fields.
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 首页广告/轮播/公告/资讯/学习里程碑
     *
     * @param shopId       商铺ID
     * @param dataCallBack
     */
    public void homepageAds(String shopId, DataCallBack dataCallBack) {
        String url = URL + "homepageAds";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * app专区图书详情
     *
     * @param specialId    专区标识
     * @param dataCallBack
     */
    public void specialDetail(String specialId, DataCallBack dataCallBack) {
        String url = URL + "specialDetail";
        Map<String, Object> map = new HashMap<>();
        map.put("id", specialId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 服务网点列表
     *
     * @param dataCallBack
     */
    public void shopList(String cityId, String countyId, DataCallBack dataCallBack) {
        String url = URL + "shopList";
        Map<String, Object> map = new HashMap<>();
        // Only null is filtered here, while countyId below also drops the empty string. A cityId
        // of "" is therefore sent as an empty field. UrlEncodedParamsBody would skip a null value
        // anyway, so this check mainly keeps "cityId=null" out of the logged line.
        if (cityId != null) {
            map.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(countyId)) {
            map.put("countyId", countyId);
        }
        // Latitude goes under mapx and longitude under mapy. Both are left out when AppConfig has
        // no location, and the request is still sent.
        if (AppConfig.getInstance().getLocation() != null) {
            map.put("mapx", AppConfig.getInstance().getLocation().getLatitude());
            map.put("mapy", AppConfig.getInstance().getLocation().getLongitude());
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取该本图书所有门店的库存信息
     *
     * @param bookId       图书id
     * @param dataCallBack
     */
    public void getStockByBookId(String bookId, DataCallBack dataCallBack) {
        String url = URL + "getStockByBookId";
        Map<String, Object> map = new HashMap<>();
        // The book id is sent as id. The coordinates follow the same mapx/mapy convention and null
        // check as shopList.
        map.put("id", bookId);
        if (AppConfig.getInstance().getLocation() != null) {
            map.put("mapx", AppConfig.getInstance().getLocation().getLatitude());
            map.put("mapy", AppConfig.getInstance().getLocation().getLongitude());
        }
        httpPost(url, map, dataCallBack);
    }


    /**
     * ---------------------------------app注册登录接口----------------------------------------
     */

    /**
     * 获取验证码
     *
     * @param phoneNumber  手机号
     * @param type         获取验证码的类型 0：注册  1：忘记密码
     * @param dataCallBack
     */
    public void getCode(String phoneNumber, int type, DataCallBack dataCallBack) {
        String url = URL + "getCode";
        Map<String, Object> map = new HashMap<>();
        // type is sent as an int. Its meaning per the Javadoc is 0 for registration and 1 for a
        // forgotten password.
        map.put("phoneNumber", phoneNumber);
        map.put("type", type);
        httpPost(url, map, dataCallBack);
    }


    /**
     * ---------------------------------app订单接口----------------------------------------
     */

    /**
     * 生成订单（立即购买）
     *
     * @param userId       用户ID
     * @param bookId       要购买的bookId
     * @param buyNumber    购买数量
     * @param shopId       服务网点ID
     * @param shipWay      配送方式0：包邮，1：网点自取
     * @param sourceType   订单来源0：android，1：IOS
     * @param receiveId    收货地址ID
     * @param payWay       支付方式0：支付宝，1：微信支付,2:网上银行
     * @param isInvoice 是否开启发票
     * @param invoiceType  发票类型0：普通发票，1：增值税发票
     * @param title        发票抬头
     * @param taxTicketSn  纳税人识别号
     * @param invoiceAdd   开票地址
     * @param invoiceTel   开票电话
     * @param invoiceBank  开户银行
     * @param invoiceBankNo 银行账户
     * @param isUseCoupon 是否开启优惠券
     * @param couponUIds    优惠券uid
     * @param dataCallBack
     */
    public void createOrderNow(String userId,
                               String bookId,
                               int buyNumber,
                               String shopId,
                               int shipWay,
                               int sourceType,
                               String receiveId,
                               int payWay,
                               int isInvoice,
                               int invoiceType,
                               String title,
                               String taxTicketSn,
                               String invoiceAdd,
                               String invoiceTel,
                               String invoiceBank,
                               String invoiceBankNo,
                               int isUseCoupon,
                               String couponUIds,
                               DataCallBack dataCallBack) {
        String url = URL + "createOrderNow";
        Map<String, Object> map = new HashMap<>();
        // The server keys differ from the parameter names. buyNumber becomes num, shipWay becomes
        // deliveryType, sourceType becomes source, receiveId becomes addressId and payWay becomes
        // buyType.
        map.put("userId", userId);
        map.put("bookId", bookId);
        map.put("num", buyNumber);
        map.put("shopId", shopId);
        map.put("deliveryType", shipWay);
        map.put("source", sourceType);
        map.put("addressId", receiveId);
        map.put("buyType", payWay);
        map.put("isInvoice", isInvoice);
        // Invoice fields are sent only when isInvoice is exactly 1. For any other value, such as
        // 0, the seven invoice arguments are ignored and may be null.
        if (isInvoice == 1) {
            map.put("invoiceType", invoiceType);
            map.put("invoiceRaised", title);
            map.put("dutyParagraph", taxTicketSn);
            map.put("invoiceAddress", invoiceAdd);
            map.put("invoiceTel", invoiceTel);
            map.put("invoiceBank", invoiceBank);
            map.put("invoiceBankAccount", invoiceBankNo);
        }
        // isCoupon is always sent, but couponUID only when isUseCoupon is 1. With isUseCoupon 0,
        // any couponUIds string is discarded.
        map.put("isCoupon",isUseCoupon);
        if(isUseCoupon==1){
            map.put("couponUID",couponUIds);
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 生成订单（购物车购买）
     *
     * @param userId       用户ID
     * @param shopId       服务网点ID
     * @param carIds       购物车ID“，”分隔
     * @param shipWay      配送方式0：包邮，1：网点自取
     * @param sourceType   订单来源0：android，1：IOS
     * @param receiveId    收货地址ID
     * @param payWay       支付方式0：支付宝，1：微信支付,2：网上转账
     * @param isInvoice 是否需要发票
     * @param invoiceType  发票类型0：普通发票，1：增值税发票
     * @param title        发票抬头
     * @param taxTicketSn  纳税人识别号
     * @param invoiceAdd   开票地址
     * @param invoiceTel   开票电话
     * @param invoiceBank  开户银行
     * @param invoiceBankNo 银行账户
     * @param isUseCoupon 是否使用优惠券
     * @param couponUIds    优惠券uid
     * @param dataCallBack
     */
    public void createOrderCar(String userId,
                               String shopId,
                               String carIds,
                               String receiveId,
                               int shipWay,
                               int sourceType,
                               int payWay,
                               int isInvoice,
                               int invoiceType,
                               String title,
                               String taxTicketSn,
                               String invoiceAdd,
                               String invoiceTel,
                               String invoiceBank,
                               String invoiceBankNo,
                               int isUseCoupon,
                               String couponUIds,
                               DataCallBack dataCallBack) {
        // Builds the same form as createOrderNow except that carIds replaces bookId and num. The
        // parameter order also differs: receiveId comes before shipWay here.
        String url = URL + "createOrderCar";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("shopId", shopId);
        map.put("carIds", carIds);
        map.put("addressId", receiveId);
        map.put("deliveryType", shipWay);
        map.put("source", sourceType);
        map.put("buyType", payWay);
        map.put("isInvoice", isInvoice);
        // Uses the same gating as createOrderNow: only isInvoice == 1 adds the invoice fields.
        if (isInvoice == 1) {
            map.put("invoiceType", invoiceType);
            map.put("invoiceRaised", title);
            map.put("dutyParagraph", taxTicketSn);
            map.put("invoiceAddress", invoiceAdd);
            map.put("invoiceTel", invoiceTel);
            map.put("invoiceBank", invoiceBank);
            map.put("invoiceBankAccount", invoiceBankNo);
        }
        map.put("isCoupon",isUseCoupon);
        // couponUID is again sent only for isUseCoupon == 1, while isCoupon itself is always
        // present.
        if(isUseCoupon==1){
            map.put("couponUID",couponUIds);
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 加入/修改/删除购物车
     *
     * @param userId       用户ID
     * @param bookId       要购买的bookID;type=3时传值
     * @param shopId       服务网点ID(type=1或者2时传值)
     * @param num          数量
     * @param type         操作类型0:修改，1：添加,2:删除:3：清空
     * @param dataCallBack
     */
    public void aaShopCars(String userId,
                           String bookId,
                           String shopId,
                           int num,
                           int type,
                           DataCallBack dataCallBack) {
        // Every field is put regardless of type, and bookId goes under id. A null bookId or
        // shopId, which the Javadoc allows for some operation types, is left out of the body by
        // UrlEncodedParamsBody.
        String url = URL + "aaShopCars";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("id", bookId);
        map.put("num", num);
        map.put("shopId", shopId);
        map.put("type", type);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 专区列表
     *
     * @param shopId       商铺ID
     * @param dataCallBack
     */
    public void specialList(String shopId, DataCallBack dataCallBack) {
        String url = URL + "specialList";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取团购图书列表
     *
     * @param dataCallBack
     */
    public void groupBuyBookList(String shopId, int pageNumber, int pageSize, DataCallBack dataCallBack) {
        // The paging values are sent as given. Only the server decides whether pageNumber starts
        // at 0 or 1.
        String url = URL + "groupBuyBookList";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取消息列表
     *
     * @param userId 用户ID
     * @param pageNumber 当前页
     * @param pageSize   每页几条数据
     * @param dataCallBack
     */
    public void messageListPage(String userId,int pageNumber, int pageSize, DataCallBack dataCallBack) {
        // This overload of messageListPage differs from the one taking (int, int, String,
        // DataCallBack) only in argument order. Both post identical fields to the same endpoint.
        String url = URL + "messageListPage";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("userId", userId);

        httpPost(url, map, dataCallBack);
    }

    /**
     * 根据类别分页获取图书列表（导航列表）
     *
     * @param pageNumber  当前页
     * @param pageSize    每页几条数据
     * @param firstTypeId 大类id,如果不传全部类别，则传字符串：allType
     * @param secTypeId   小类id,如果不传全部类别，则传字符串：allType
     * @param priceSort   价格排序：desc:降序 asc：升序
     * @param timeSort    时间排序 desc:降序  asc：升序
     * @param priceLimitMin    最小价格  不传是传0
     * @param priceLimitMax    最大价格  不传时传0
     * @param dataCallBack
     */
    public void bookListByTypeId(int pageNumber,
                                 int pageSize,
                                 String firstTypeId,
                                 String secTypeId,
                                 String priceSort,
                                 String timeSort,
                                 String priceLimitMin,
                                 String priceLimitMax,
                                 DataCallBack dataCallBack) {
        // Price limits are Strings in this overload and ints in the later one. Both end up as text
        // in the form, so "0" here and 0 there produce the same field.
        String url = URL + "bookListByTypeId";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("firstTypeId", firstTypeId);
        map.put("secTypeId", secTypeId);
        map.put("priceSort", priceSort);
        map.put("timeSort", timeSort);
        map.put("priceLimitMin", priceLimitMin);
        map.put("priceLimitMax", priceLimitMax);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 支付宝下单
     *
     * @param orderId      订单ID
     * @param dataCallBack
     */
    public void alipaySign(String orderId, DataCallBack dataCallBack) {
        String url = URL + "alipaySign";
        Map<String, Object> map = new HashMap<>();
        // Only the order id is posted, under id. The sign data comes back as the reply's dataInfo
        // text.
        map.put("id", orderId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 微信下单
     *
     * @param orderId      订单ID
     * @param dataCallBack
     */
    public void weixinSign(String orderId, DataCallBack dataCallBack) {
        String url = URL + "wxSign";
        Map<String, Object> map = new HashMap<>();
        // Same form as alipaySign, posted to the wxSign endpoint.
        map.put("id", orderId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 活动支付宝报名下单
     *
     * @param activeId
     * @param userId
     * @param dataCallBack
     */
    public void getActivityAlipaySign(String activeId,String userId,DataCallBack dataCallBack) {
        // Unlike getActivityWXSign, this sends the user id along with the activity id.
        String url = URL + "alipaySignActivity";
        Map<String, Object> map = new HashMap<>();
        map.put("id", activeId);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 活动微信报名下单
     *
     * @param dataCallBack
     */
    public void getActivityWXSign(String activeId,DataCallBack dataCallBack) {
        String url = URL + "wxSignActivity";
        Map<String, Object> map = new HashMap<>();
        // Sends only the activity id, with no user id.
        map.put("id", activeId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 分页获取信息列表
     * @param pageNumber 当前页
     * @param pageSize   每页几条数据
     * @param dataCallBack
     */
    public void infoListPage(String shopId,int pageNumber, int pageSize, DataCallBack dataCallBack) {
        // infoListPage and activityListPage build identical forms and differ only in their
        // endpoint suffix.
        String url = URL + "infoListPage";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("shopId",shopId);
        httpPost(url, map, dataCallBack);
    }
    /** 分页获取活动列表
     * @param pageNumber 当前页
     * @param pageSize   每页几条数据
     * @param dataCallBack
     */
    public void activityListPage(String shopId,int pageNumber, int pageSize, DataCallBack dataCallBack) {
        String url = URL + "activityListPage";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("shopId",shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * app活动详情
     * @param activeId
     * @param dataCallBack
     */
    public void activeDetail(String activeId, DataCallBack dataCallBack) {
        String url = URL + "activityDetailById";
        Map<String, Object> map = new HashMap<>();
        map.put("id", activeId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * app用户活动报名
     * @param userId
     * @param activeId
     * @param email
     * @param name
     * @param phone
     * @param dataCallBack
     */
    public void activitySign(String userId, String activeId,String email,String name,String phone, DataCallBack dataCallBack) {
        String url = URL + "activitySign";
        Map<String, Object> map = new HashMap<>();
        // The contact details are renamed to linkEmail, linkName and linkPhone. The activity id
        // goes under id.
        map.put("userId", userId);
        map.put("id", activeId);
        map.put("linkEmail", email);
        map.put("linkName", name);
        map.put("linkPhone", phone);
        httpPost(url, map, dataCallBack);
    }

    /**
     * app用户取消活动报名
     * @param id
     * @param userId
     * @param content
     * @param type
     * @param dataCallBack
     */
    public void activityCancelSign(String id,String userId ,String content,int type, DataCallBack dataCallBack) {
        String url = URL + "activityCancelSign";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        map.put("content", content);
        // The type argument is sent under the key version, not type.
        map.put("version", type);
        httpPost(url, map, dataCallBack);
    }

    /**
     * app用户活动报名详情
     * @param activeId
     * @param userId
     * @param dataCallBack
     */
    public void activitySignDetail(String activeId, String userId, DataCallBack dataCallBack) {
        String url = URL + "activitySignDetail";
        Map<String, Object> map = new HashMap<>();
        map.put("id", activeId);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * app退款申请（活动）
     * @param id
     * @param userId
     * @param dataCallBack
     */
    public void activityRefund(String id, String userId,DataCallBack dataCallBack) {
        // The endpoint suffix differs from the method name. The activity sign-up id and the user
        // id are the only fields.
        String url = URL + "appActivitySignRefund";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * ---------------------------------app本系书籍相关接口----------------------------------------
     */

    /**
     * 获取书籍类别列表
     *
     * @param dataCallBack
     */
    public void bookTypeList(DataCallBack dataCallBack) {
        String url = URL + "bookTypeList";
        httpPost(url, null, dataCallBack);
    }

    /**
     * 根据书籍类别id获取图书小类别列表
     *
     * @param id           大类别ID
     * @param dataCallBack
     */
    public void secTypeList(String id, DataCallBack dataCallBack) {
        // The parent category id is sent as id.
        String url = URL + "secTypeList";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 根据类别分页获取图书列表（导航列表）
     *
     * @param pageNumber  当前页
     * @param pageSize    每页几条数据
     * @param firstTypeId 大类id,如果不传全部类别，则传字符串：allType
     * @param secTypeId   小类id,如果不传全部类别，则传字符串：allType
     * @param priceSort   价格排序：desc:降序 asc：升序
     * @param timeSort    时间排序 desc:降序  asc：升序
     * @param priceLimitMin    最小价格  不传是传0
     * @param priceLimitMax    最大价格  不传时传0
     * @param dataCallBack
     */
    public void bookListByTypeId(String firstTypeId,
                                 String secTypeId,
                                 String priceSort,
                                 String timeSort,
                                 int priceLimitMin,
                                 int priceLimitMax,
                                 int pageNumber,
                                 int pageSize,
                                 DataCallBack dataCallBack) {
        // Same endpoint and keys as the String-priced overload. Here the price limits are ints and
        // the paging arguments come last.
        String url = URL + "bookListByTypeId";
        Map<String, Object> map = new HashMap<>();
        map.put("firstTypeId", firstTypeId);
        map.put("secTypeId", secTypeId);
        map.put("priceSort", priceSort);
        map.put("timeSort", timeSort);
        map.put("priceLimitMin", priceLimitMin);
        map.put("priceLimitMax", priceLimitMax);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取热门搜索关键字列表
     *
     * @param dataCallBack
     */
    public void hotSearchLsit(DataCallBack dataCallBack) {
        String url = URL + "hotSearchLsit";
        httpPost(url, null, dataCallBack);
    }

    /**
     * 根据图书ID获取图书详情
     *
     * @param bookId       图书ID
     * @param shopId       服务网点ID
     * @param dataCallBack
     */
    public void bookDetailById(String bookId, String shopId, DataCallBack dataCallBack) {
        String url = URL + "bookDetailById";
        Map<String, Object> map = new HashMap<>();
        map.put("id", bookId);
        // The null check keeps shopId out of the logged line. The form body would drop a null
        // value in any case.
        if (shopId != null) {
            map.put("shopId", shopId);
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 根据ISBN/关键字查找图书
     *
     * @param pageNumber   当前页
     * @param pageSize     每页几条数据
     * @param shopId       服务网点id,isbn为空,可不传
     * @param isbn         isbn编码
     * @param keyword      关键字   isbn此时不传
     * @param dataCallBack
     */
    public void bookListByStrOrCode(String shopId, int pageNumber, int pageSize, String isbn, String keyword, DataCallBack dataCallBack) {
        String url = URL + "bookListByStrOrCode";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        // shopId is added only when an isbn is given, matching the Javadoc. For a keyword search
        // isbn is null, and both it and any null keyword are dropped from the body, so only paging
        // and the non-null search term are posted. The log still shows isbn=null.
        if (isbn != null) {
            map.put("shopId", shopId);
        }
        map.put("isbn", isbn);
        map.put("keyWord", keyword);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 本系书籍销售排行榜
     *
     * @param pageNumber   当前页
     * @param pageSize     每页几条数据
     * @param shopId       服务网点id
     * @param dataCallBack
     */
    public void bookRankList(String shopId, int pageNumber, int pageSize, DataCallBack dataCallBack) {
        String url = URL + "bookRankList";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        // Without a shopId only the paging fields are sent.
        if (shopId != null) {
            map.put("shopId", shopId);
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 折扣书首页/半价
     *
     * @param shopId       商铺ID
     * @param dataCallBack
     */
    public void disCountBookIndex(String shopId, DataCallBack dataCallBack) {
        String url = URL + "disCountBookIndex";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 编辑推荐图书列表
     *
     * @param shopId       商铺ID
     * @param dataCallBack
     */
    public void editorRecBook(String shopId, DataCallBack dataCallBack) {
        String url = URL + "editorRecBook";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * /首页图书列表/根据小类ID随机查询
     *
     * @param shopId       商铺ID
     * @param id           小类别ID
     * @param dataCallBack
     */
    public void pageBookListRandom(String shopId, String id, DataCallBack dataCallBack) {
        String url = URL + "pageBookListRandom";
        Map<String, Object> map = new HashMap<>();
        // The id argument is sent as secTypeId rather than id.
        map.put("secTypeId", id);
        map.put("shopId", shopId);
        httpPost(url, map, dataCallBack);
    }


    /**
     * ---------------------------------app注册登录接口----------------------------------------
     */

    /**
     * 用户注册
     *
     * @param shopId       服务网点ID
     * @param phoneNumber  手机号
     * @param code         验证码
     * @param password     密码
     * @param source       注册来源0：android；1：ios
     * @param dataCallBack
     */
    public void register(String shopId, String phoneNumber, String code, String password, int source, DataCallBack dataCallBack) {
        String url = URL + "register";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("phoneNumber", phoneNumber);
        map.put("code", code);
        // The password goes into the form body as given. httpPost masks it only in the logged
        // line.
        map.put("password", password);
        map.put("source", source);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 用户登录
     *
     * @param loginWay     登录方式0：普通；1：微信登录
     * @param phoneNumber  手机号
     * @param code         验证码
     * @param password     密码
     * @param wechatNumber 微信号
     * @param wxToken      微信token
     * @param icon         头像地址
     * @param nickName     昵称
     * @param dataCallBack
     */
    public void login(int loginWay,
                      String phoneNumber,
                      String code,
                      String password,
                      String wechatNumber,
                      String wxToken,
                      String icon,
                      String nickName,
                      DataCallBack dataCallBack) {
        String url = URL + "login";
        Map<String, Object> map = new HashMap<>();
        // loginWay is sent as loginType. All eight fields are put whatever the login way; those
        // left null, such as wxToken on a phone login, are skipped when the body is encoded.
        map.put("loginType", loginWay);
        map.put("phoneNumber", phoneNumber);
        map.put("code", code);
        map.put("password", password);
        map.put("wechatNumber", wechatNumber);
        map.put("wxToken", wxToken);
        map.put("icon", icon);
        map.put("nickName", nickName);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 用户修改密码
     *
     * @param phoneNumber  手机号
     * @param code         验证码
     * @param password     新密码
     * @param dataCallBack
     */
    public void updatePassword(String phoneNumber, String password, String code, DataCallBack dataCallBack) {
        String url = URL + "updatePassword";
        Map<String, Object> map = new HashMap<>();
        // The argument order is phone, password, code, which differs from the Javadoc order, so
        // callers must pass the new password second.
        map.put("phoneNumber", phoneNumber);
        map.put("password", password);
        map.put("code", code);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 完善用户信息（手机号/头像）
     *
     * @param userId       用户Id
     * @param icon         头像地址/微信默认头像
     * @param sex          性别 0：男，1：女
     * @param nickname     昵称
     * @param dataCallBack
     */
    public void updateUsersInfo(String userId, String icon, int sex, String nickname, DataCallBack dataCallBack) {
        String url = URL + "updateUsersInfo";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // An empty or null icon is omitted rather than sent blank, so only the supplied parts of
        // the profile go out.
        if (!TextUtils.isEmpty(icon)) {
            map.put("icon", icon);
        }
        // Only 0 and 1 are sent. Any other value, for example -1, omits the sex field from the
        // request.
        if (sex == 0 || sex == 1) {
            map.put("sex", sex);
        }
        // The nickname follows the same rule as icon: null or empty means the field is left out.
        if (!TextUtils.isEmpty(nickname)) {
            map.put("nickname", nickname);
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 微信登录后绑定其他账号
     *
     * @param userId       用户Id
     * @param password     password
     * @param phoneNumber  账号
     * @param code         验证码
     * @param dataCallBack
     */
    public void bindUser(String userId, String password, String phoneNumber, String code, DataCallBack dataCallBack) {
        String url = URL + "bindUser";
        Map<String, Object> map = new HashMap<>();
        // The password here is also masked in the log, because the mask checks the key name rather
        // than the method.
        map.put("userId", userId);
        map.put("password", password);
        map.put("phoneNumber", phoneNumber);
        map.put("code", code);
        httpPost(url, map, dataCallBack);
    }

    /**
     * ---------------------------------app个人中心接口----------------------------------------
     */

    /**
     * 我的订单/已取消/待支付/待发货/已发货/已完成
     *
     * @param pageNumber   当前页
     * @param pageSize     每页几条数
     * @param userId       用户ID
     * @param state        订单状态 -1：全部订单 0：待支付 2：待收货 3：已取消 4：待发货 10已收货
     * @param dataCallBack
     */
    public void myOrderListPage(int pageNumber, int pageSize, String userId, int state, DataCallBack dataCallBack) {
        String url = URL + "myOrderListPage";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("userId", userId);
        // Per the Javadoc, -1 means all orders and is expressed by leaving status out. Any other
        // value, for example 2, is sent as status=2.
        if (state != -1) {
            map.put("status", state);
        }
        httpPost(url, map, dataCallBack);
    }

    /**
     * 订单详情
     *
     * @param orderId      订单ID
     * @param userId       用户ID
     * @param dataCallBack
     */
    public void orderDetail(String orderId, String userId, DataCallBack dataCallBack) {
        String url = URL + "orderDetail";
        Map<String, Object> map = new HashMap<>();
        // The order id goes under id, and the user id is sent alongside it.
        map.put("id", orderId);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 退货退款详情
     *
     * @param orderDetailId 退货图书详情ID
     * @param userId        用户ID
     * @param dataCallBack
     */
    public void refundDetail(String orderDetailId, String userId, DataCallBack dataCallBack) {
        String url = URL + "refundDetail";
        Map<String, Object> map = new HashMap<>();
        // The orderDetailId argument is sent under detailId.
        map.put("detailId", orderDetailId);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 申请退货退款
     *
     * @param userId  用户ID
     * @param orderId 订单ID
     * @param bookId  申请退货图书ID
     * @param type    申请类型0：仅退款1：退货退款
     * @param reason  退货原因
     * @param money   退款金额
     * @param imgs    图片字符编码（base64位）
     * @param dataCallBack
     */
    public void applyRefund(String userId, String orderId, String bookId, int type, String reason, double money,String imgs, DataCallBack dataCallBack) {
        String url = URL + "applyRefund";
        Map<String, Object> map = new HashMap<>();
        // The keys are renamed: orderId becomes id, bookId becomes detailId, reason becomes
        // content and imgs becomes image. The money double is sent through toString, so 8.0 goes
        // out as "8.0".
        map.put("userId", userId);
        map.put("id", orderId);
        map.put("detailId", bookId);
        map.put("type", type);
        map.put("content", reason);
        map.put("money", money);
        map.put("image", imgs);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取消息列表
     *
     * @param pageNumber 当前页
     * @param pageSize   每页几条数据
     * @param userId 用户ID
     * @param dataCallBack
     */
    public void messageListPage(int pageNumber, int pageSize,String userId, DataCallBack dataCallBack) {
        // This overload takes the user id last. It produces the same request as the other
        // messageListPage.
        String url = URL + "messageListPage";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 删除订单
     *
     * @param userId 用户ID
     * @param orderId 订单ID
     * @param dataCallBack
     */
    public void delOrder(String userId,String orderId, DataCallBack dataCallBack) {
        String url = URL + "delOrder";
        Map<String, Object> map = new HashMap<>();
        // Same id/userId pair as conReceipt; only the endpoint differs.
        map.put("id", orderId);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 确认收货
     *
     * @param userId 用户ID
     * @param orderId 订单ID
     * @param dataCallBack
     */
    public void conReceipt(String userId,String orderId, DataCallBack dataCallBack) {
        String url = URL + "conReceipt";
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取个人详情
     *
     * @param userId 用户ID
     * @param dataCallBack
     */
    public void userInfo(String userId, DataCallBack dataCallBack) {
        String url = URL + "userInfo";
        Map<String, Object> map = new HashMap<>();
        // The user id is the only field.
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取七牛的token
     *
     * @param dataCallBack
     */
    public void getQNToken(DataCallBack dataCallBack) {
        String url = URL + "getQNToken";
        Map<String, Object> map = new HashMap<>();
        httpPost(url, map, dataCallBack);
    }
    /**
     * 获取包邮条件（加入购物车此参数）
     *
     * @param shopId 服务网点ID
     * @param provinceId 省id
     * @param cityId 市id
     * @param countyId 县id
     * @param dataCallBack
     */
    public void shippingFee(String shopId,String provinceId,String cityId,String countyId, DataCallBack dataCallBack) {
        String url = URL + "shippingFee";
        Map<String, Object> map = new HashMap<>();
        // All four ids are put. Null ones are dropped from the body but appear as "null" in the
        // log.
        map.put("shopId", shopId);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("countyId", countyId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取私人商务折扣
     *
     * @param userId 用户ID
     * @param dataCallBack
     */
    public void orderDiscount(String userId, DataCallBack dataCallBack) {
        String url = URL + "orderDiscount";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 判断订单是否能使用优惠券
     *
     * @param price     价格
     * @param shopId     服务网点id
     * @param buyType    是否为商务回款的价格 0 否 1 是
     * @param source     来源
     * @param dataCallBack
     */
    public void orderCoupon(double price, String shopId, String buyType, String source, DataCallBack dataCallBack) {
        String url = URL + "isUseCoupon";
        Map<String, Object> map = new HashMap<>();
        // Sends the same five fields as enableCouponList, with the user id likewise taken from
        // AppConfig. It posts them to the isUseCoupon endpoint suffix instead.
        map.put("userId", AppConfig.getInstance().getUser().getID());
        map.put("amount", price);
        map.put("shopId", shopId);
        map.put("buyType", buyType);
        map.put("source", source);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取我的活动列表
     *
     * @param userId 用户Id
     */
    public void myActivityList(String userId, DataCallBack dataCallBack) {
        String url = URL + "myActivityList";
        Map<String, Object> map = new HashMap<>();
        // The user id is the only field; no paging is sent.
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取地址列表
     *
     * @param userId       用户ID
     * @param dataCallBack
     */
    public void addressListByUserId(String userId, DataCallBack dataCallBack) {
        String url = URL + "addressListByUserId";
        Map<String, Object> map = new HashMap<>();
        // The user id is the only field.
        map.put("userId", userId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 保存新添加的地址
     *
     * @param userId
     * @param contact
     * @param telephone
     * @param provinceId
     * @param province
     * @param cityId
     * @param city
     * @param areaId
     * @param areaName
     * @param postCode
     * @param address
     * @param type
     * @param dataCallBack
     */
    public void saveAddress(String userId,
                            String contact,
                            String telephone,
                            String provinceId,
                            String province,
                            String cityId,
                            String city,
                            String areaId,
                            String areaName,
                            String postCode,
                            String address,
                            String type,
                            DataCallBack dataCallBack) {
        String url = URL + "saveAddress";
        Map<String, Object> map = new HashMap<>();
        // The keys are renamed: contact becomes linkName, telephone becomes linkPhone, province
        // becomes provinceName, city becomes cityName, areaId becomes countyId, areaName becomes
        // countyName, postCode becomes zipCode and type becomes isDefault.
        map.put("userId", userId);
        map.put("linkName", contact);
        map.put("linkPhone", telephone);
        map.put("provinceId", provinceId);
        map.put("provinceName", province);
        map.put("cityId", cityId);
        map.put("cityName", city);
        map.put("countyId", areaId);
        map.put("countyName", areaName);
        map.put("zipCode", postCode);
        map.put("address", address);
        map.put("isDefault", type);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 删除地址
     *
     * @param userId       用户Id
     * @param addressId    地址Id
     * @param dataCallBack
     */
    public void delAddress(String userId, String addressId, DataCallBack dataCallBack) {
        String url = URL + "delAddress";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The address id goes under id.
        map.put("id", addressId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 设置/修改默认地址
     *
     * @param userId       用户Id
     * @param addressId    地址Id
     * @param dataCallBack
     */
    public void updateDefaultAddress(String userId, String addressId, DataCallBack dataCallBack) {
        final String url = URL + "updateDefaultAddress";
        Map<String, Object> map = new HashMap<>();
        // Same userId and id pair as delAddress; only the endpoint differs.
        map.put("userId", userId);
        map.put("id", addressId);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 修改购物车中书籍数量
     *
     * @param userId       用户Id
     * @param shopCarId    购物车Id
     * @param num
     * @param dataCallBack
     */
    public void updateShopCarNum(String userId, String shopCarId, int num,DataCallBack dataCallBack) {
        String url = URL + "updateShopCarNum";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The cart item id goes under id, and num is always sent, including 0.
        map.put("id", shopCarId);
        map.put("num", num);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 修改地址
     *
     * @param addressId    地址Id
     * @param userId       用户Id
     * @param contact
     * @param telephone
     * @param provinceId
     * @param province
     * @param cityId
     * @param city
     * @param areaId
     * @param areaName
     * @param postCode
     * @param address
     * @param type
     * @param dataCallBack
     */
    public void updateAddress(String addressId,
                              String userId,
                              String contact,
                              String telephone,
                              String provinceId,
                              String province,
                              String cityId,
                              String city,
                              String areaId,
                              String areaName,
                              String postCode,
                              String address,
                              String type,
                              DataCallBack dataCallBack) {
        String url = URL + "updateAddress";
        Map<String, Object> map = new HashMap<>();
        // Uses the same fields and renames as saveAddress, plus the address id under id.
        map.put("id", addressId);
        map.put("userId", userId);
        map.put("linkName", contact);
        map.put("linkPhone", telephone);
        map.put("provinceId", provinceId);
        map.put("provinceName", province);
        map.put("cityId", cityId);
        map.put("cityName", city);
        map.put("countyId", areaId);
        map.put("countyName", areaName);
        map.put("zipCode", postCode);
        map.put("address", address);
        map.put("isDefault", type);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取购物车列表
     *
     * @param userId       用户ID
     * @param dataCallBack
     */
    public void shopCarList(String userId, int type,DataCallBack dataCallBack) {
        String url = URL + "shopCarList";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // type is always sent alongside the user id.
        map.put("type", type);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 删除购物车项
     *
     * @param userId       用户ID
     * @param carIds
     * @param dataCallBack
     */
    public void delShopCars(String userId, String carIds, DataCallBack dataCallBack) {
        String url = URL + "delShopCars";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // carIds is passed through as one string. Its comma joining is done by the caller, as the
        // createOrderCar Javadoc describes.
        map.put("carIds", carIds);
        httpPost(url, map, dataCallBack);
    }

    /**
     * 获取图书价格
     *
     * @param userId       用户ID
     * @param dataCallBack
     */
    public void getBookPrice(String shopId,String userId,String bookId,DataCallBack dataCallBack) {
        String url = URL + "getBookPrice";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("userId", userId);
        // The book id goes under id. A null userId or shopId is dropped from the body.
        map.put("id", bookId);
        httpPost(url, map, dataCallBack);
    }


    /**
     * ---------------------------------获取省市县列表----------------------------------------
     */


    /**
     * 获取省市县列表
     *
     * @param dataCallBack
     */
    public void getAreaList(DataCallBack dataCallBack) {
        // The endpoint suffix provinceCityCounty differs from the method name.
        String url = URL + "provinceCityCounty";
        Map<String, Object> map = new HashMap<>();
        httpPost(url, map, dataCallBack);
    }


    /**
     * xutils框架封装，以表单方式发送POST请求
     *
     * @param strUrl
     * @param map
     * @param dataCallBack
     */
    private void httpPost(String strUrl, Map<String, Object> map, final DataCallBack dataCallBack) {
        // Creates the xUtils request. The two fixed headers phoneType and apkVersion are attached
        // to every call, whatever the endpoint.
        RequestParams params = new RequestParams(strUrl);
        params.setUri(strUrl);
        params.addHeader("phoneType", "0");
        params.addHeader("apkVersion", "1.0");

        // With a null map no body is set, so only the headers and URL go out.
        if (map != null) {
            try {
                // If building the body throws IOException, the error is only printed and execution
                // continues to post the request.
                params.setRequestBody(new UrlEncodedParamsBody(map, "utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Builds a query-style log line from the same map. Fields appear in HashMap iteration
            // order, not insertion order, here and in the body alike.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(strUrl);
            stringBuffer.append("?");
            for (Map.Entry<String, Object> each : map.entrySet()) {
                stringBuffer.append(each.getKey());
                stringBuffer.append("=");
                // 日志中隐藏密码和令牌
                if ("password".equals(each.getKey()) || "wxToken".equals(each.getKey())) {
                    stringBuffer.append("***");
                } else {
                    // StringBuffer.append(Object) writes a null value as "null". The log can
                    // therefore show fields that the encoded body omits.
                    stringBuffer.append(each.getValue());
                }
                stringBuffer.append("&");

            }
            // Drops the last character: the trailing "&" after the final field, or the "?" when
            // the map is empty. A map holding only id=7 therefore logs as the URL followed by
            // "?id=7".
            Common.printLog("网络请求：" + stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        } else {
            Common.printLog("网络请求：" + strUrl);
        }
        // The reply is handled in the anonymous CommonCallback. A cancelled request reaches
        // neither DataCallBack method.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The full raw reply, including any personal data it contains, is written to the
                // log before parsing.
                Common.printLog("返回数据：" + s);
                /**{"succeed":"000","dataInfo":"","sucInfo":""}*/
                try {
                    // getString throws when succeed or dataInfo is missing, and the catch below
                    // handles it. Both keys are therefore required even on error replies. A
                    // non-JSON body fails the same way.
                    JSONObject jsonObject = new JSONObject(s);
                    //状态码
                    String status = jsonObject.getString("succeed");
                    //返回数据内容
                    String dataInfo = jsonObject.getString("dataInfo");
                    // Only status "000" counts as success and passes dataInfo on. "032" gets a
                    // fixed message, and every other status forwards the server's sucInfo text.
                    switch (status) {
                        case "000":
                            dataCallBack.onSuccess(dataInfo);
                            break;
                        case "032":
                            dataCallBack.onError("已经领过了");
                            break;
                        default:
                            // sucInfo is read only in this branch. An error reply without it turns
                            // into the generic format message from the catch.
                            String message = jsonObject.getString("sucInfo");
                            dataCallBack.onError(message);
                            break;
                    }
                } catch (Exception e) {
                    // This catch also wraps the DataCallBack calls above. An exception thrown
                    // inside the caller's onSuccess is reported back to that caller through
                    // onError with the format message.
                    e.printStackTrace();
                    dataCallBack.onError("数据格式错误，请检查状态码是否正确");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // Every failure xUtils reports maps to one fixed message. The throwable is only
                // printed, and the boolean flag is ignored.
                dataCallBack.onError("网络连接失败，请稍后再试");
            }

            // Left empty, so cancelling a request leaves the caller without any notification.
            @Override
            public void onCancelled(CancelledException e) {
            }

            // Left empty, so there is no common completion hook. Any cleanup must happen in both
            // DataCallBack methods.
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Returns "" when the key is absent. A JSONException from getString is printed and also yields
     * "" instead of propagating.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        String strVar = "";
        if (jsonObject.has(key)) {
            try {
                strVar = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strVar;
    }

    /**
     * Follows the same pattern as getJsonString for ints. It returns 0 when the key is absent or
     * the value cannot be read as a number. A value of "abc" gives 0, while a numeric string such
     * as "12" is converted by org.json to 12.
     */
    private int getJsonInt(JSONObject jsonObject, String key) {
        int intVar = 0;
        if (jsonObject.has(key)) {
            try {
                intVar = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return intVar;
    }


    /**
     * The form body handed to xUtils. The map is encoded once, in the constructor, into a byte
     * array that is reused for both the length and the write. Being a non-static inner class, each
     * instance is tied to the GetData that httpPost runs on.
     */
    public class UrlEncodedParamsBody implements RequestBody {
        private byte[] content;
        /**
         * Used both for converting the text to bytes and in the reported content type.
         */
        private String charset = "UTF-8";

        public UrlEncodedParamsBody(Map<String, Object> params, String charset) throws IOException {
            // A null or empty charset keeps the UTF-8 default. httpPost passes "utf-8".
            if (!TextUtils.isEmpty(charset)) this.charset = charset;
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Entries with an empty key or a null value are skipped entirely, which keeps
                    // the optional fields left null by the request methods out of the request. An
                    // empty-string value is kept and sent as "key=".
                    if (!TextUtils.isEmpty(key) && value != null) {
                        // The separator goes before every field but the first, so no trailing "&"
                        // is produced. For a map of num=2 and id=5 the content is "num=2&id=5" or
                        // "id=5&num=2", depending on HashMap order.
                        if (sb.length() > 0) sb.append("&");
                        // Keys and values are escaped with Uri.encode. Values are first converted
                        // with toString, so an Integer 3 becomes "3" and a Double 3.0 becomes
                        // "3.0".
                        sb.append(Uri.encode(key, this.charset))
                                .append("=")
                                .append(Uri.encode(value.toString(), this.charset));
                    }
                }
            }
            // The content is fixed from here on. An empty or null map gives a zero-length array,
            // so an empty body is posted.
            this.content = sb.toString().getBytes(this.charset);
        }

        /**
         * Ignores any content type set from outside, so getContentType always reports the form
         * type.
         */
        @Override
        public void setContentType(String contentType) {
        }

        @Override
        public String getContentType() {
            // With the charset from httpPost this yields
            // "application/x-www-form-urlencoded;charset=utf-8".
            return "application/x-www-form-urlencoded;charset=" + this.charset;
        }

        @Override
        public long getContentLength() {
            // The byte count of the precomputed content, so it always matches what writeTo sends.
            return this.content.length;
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            // Writes the same stored bytes on each call, so repeated writes send an identical
            // body.
            outputStream.write(this.content);
            outputStream.flush();
        }
    }
}
