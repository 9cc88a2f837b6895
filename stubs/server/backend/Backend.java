package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Backend replacement's state and endpoints (stubs/, not the real server): answers every
 * interface/phoneMobile endpoint the app's GetData calls, computed from in-memory state seeded
 * from seed.json (rows keep the JSON keys the app's beans read). HTTP is BackendServer's part.
 */
final class Backend {
    static final String API = "http://api.bookshop.example:8081/", IMG = "http://img.bookshop.example:8081/";
    private static final Pattern REL = Pattern.compile("([+-]\\d+)([mhd])");
    private static final String[] SLOTS = {"th", "tg", "cxph", "zbtj", "ms"};

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();      // "书店ID/图书ID" -> 库存
    private final Map<String, String> codes = new HashMap<>();       // "手机号/类型" -> 验证码
    private final Set<String> tokens = new HashSet<>();              // getQNToken 发出的上传凭证
    private final Map<String, byte[]> files = new HashMap<>();       // 上传的文件
    private final JsonObject init, rules;
    private final Random rnd = new Random();
    private int seq = 1000, batch;
    private Map<String, String> params = new HashMap<>();

    /** An error answer: succeed = code, sucInfo = message. */
    static final class Err extends RuntimeException {
        final String code;

        Err(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    Backend(JsonObject seed) {
        relTimes(seed);
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
                tables.put(e.getKey(), l);
            }
        init = seed.getAsJsonObject("init");
        rules = seed.getAsJsonObject("rules");
        JsonObject home = get("shop", str(init, "shopId"));
        put(init, "shopName", str(home, "NAME"), "aboutUrl", link("about", "app"), "registerUrl", link("register", "app"), "qiniuUrl", IMG);
        JsonObject adv = init.getAsJsonObject("advMap"); // 启动弹窗广告（AdTp）
        put(adv, "IMAGE", img("tp", str(adv, "ID")), "DETAILURL", link("act", str(adv, "OBJECT_ID")));
        List<JsonObject> shops = table("shop");
        for (JsonObject s : shops) put(s, "STATE", "1");
        int i = 0;
        for (JsonObject y : table("type")) {
            String id = str(y, "ID");
            put(y, "PARENT_ID", str(y, "PARENT_ID"), "GRADE", str(y, "PARENT_ID").isEmpty() ? 1 : 2, "SORT", String.valueOf(i++), "STATE", "1",
                    "IMAGE", img("type", id), "ERP_TYPE_ID", id, "IS_HOT", in(y, "IS_HOT"), "IS_REC", in(y, "IS_REC"));
        }
        for (JsonObject b : table("book")) {
            String id = str(b, "ID");
            JsonObject fl = get("type", str(b, "FL")), lb = get("type", str(fl, "PARENT_ID"));
            if (!b.has("XJ")) b.add("XJ", b.get("DJ"));
            put(b, "IMG", img("book", id), "FLMC", str(fl, "NAME"), "LB", str(lb, "ID"), "LBMC", str(lb, "NAME"), "BB", str(b, "BBMC"),
                    "FIRSTDHRQ", str(b, "FIRSTDHRQ") + " 00:00:00", "shareUrl", link("book", id), "CONTENTURL", link("book", id),
                    "shareUrlIntro", b.has("INTRO") ? str(b, "INTRO") : str(b, "SM") + " · " + str(b, "BIANZH"),
                    "bookDetailUrl", link("book", id), "bookPublishUrl", link("pub", id));
            JsonArray st = b.remove("st").getAsJsonArray();
            for (int k = 0; k < st.size(); k++) stock.put(str(shops.get(k), "ID") + "/" + id, st.get(k).getAsInt());
        }
        i = 0;
        for (JsonObject a : table("ad"))
            put(a, "SHOP_ID", str(a, "SHOP_ID"), "IMAGE", img("ad", str(a, "ID")), "DETAILURL", in(a, "TYPE") == 1 ? link("ad", str(a, "ID")) : "",
                    "CONTENT", str(a, "CONTENT"), "SORT", i, "POSITION", i++, "STATE", 1, "CLICK_NUM", 0, "PUT_TIME", now(), "CREATETIME", now());
        i = 0;
        for (JsonObject s : table("topic"))
            put(s, "SHOP_ID", str(s, "SHOP_ID"), "TOP_IMAGE", img("topic", str(s, "ID")), "SORT", i++, "STATE", 1, "CREATETIME", str(s, "PUT_TIME"));
        i = 0;
        for (JsonObject g : table("group")) {
            JsonObject b = get("book", str(g, "BOOK_ID"));
            put(g, "NAME", str(b, "SM"), "IMAGE", str(b, "IMG"), "PRICE", num(b, "DJ"), "ORIGINAL_PRICE", (int) Math.round(num(b, "XJ")),
                    "STATE", 1, "IS_UP", 1, "SORT", i++, "CREATETIME", str(g, "START_TIME"));
        }
        for (JsonObject n : table("news"))
            put(n, "SHOP_ID", str(n, "SHOP_ID"), "INFODETAILURL", link("info", str(n, "ID")), "IMAGE", img("news", str(n, "ID")));
        // 活动地址只写街道：界面在前面接上省市区
        for (JsonObject a : table("act")) {
            String id = str(a, "ID");
            JsonObject s = get("shop", str(a, "SHOP_ID").isEmpty() ? str(home, "ID") : str(a, "SHOP_ID"));
            put(a, "SHOP_ID", str(a, "SHOP_ID"), "IMAGE", img("act", id), "BANNER_ONE", img("act", id + "-1"), "BANNER_TWO", img("act", id + "-2"),
                    "BANNER_THREE", img("act", id + "-3"), "INFODETAILURL", link("act", id), "shareUrl", link("act", id),
                    "shareUrlIntro", str(a, "CONTENT"), "PROVINCE_ID", province(s), "PROVINCE_NAME", str(find("area", x -> str(x, "PROVINCEID").equals(province(s))), "PROVINCE"), "CITY_ID", str(s, "CITY_ID"),
                    "CITY_NAME", str(s, "CITY_NAME"), "COUNTY_ID", str(s, "COUNTY_ID"), "COUNTY_NAME", str(s, "COUNTY_NAME"),
                    "ADDRESS", str(s, "ADDRESS").replace(str(s, "CITY_NAME") + str(s, "COUNTY_NAME"), "") + " 三楼活动区", "CODE", "HD" + id, "SIGN_QR_CODE", img("qr", "act-" + id),
                    "COLLECTION_NUM", 0, "ACTIVITY_VIDEO", "", "CREATETIME", now());
        }
        for (JsonObject c : table("coupon")) {
            JsonObject s = get("shop", str(c, "LIMIT_SHOP_ID"));
            put(c, "LIMIT_SHOP_ID", str(s, "ID"), "LIMIT_SHOP_NAME", s == null ? "全部书店" : str(s, "NAME"), "LIMIT_CITY_ID", str(s, "CITY_ID"),
                    "CITY_NAME", str(s, "CITY_NAME"), "DETAILURL", link("coupon", str(c, "ID")));
        }
        for (JsonObject u : table("user")) put(u, "ICON", img("user", str(u, "ID")), "jhToken", link("jh", str(u, "ID")));
        for (JsonObject c : table("ucoupon")) put(c, "IS_USE", 0, "ORDERS_ID", "", "SLOT_ID", "");
        // 种子订单按下单接口生成（价格、运费、优惠、库存都照常计算），再补上已付款、发货等状态
        List<JsonObject> specs = new ArrayList<>(table("order"));
        table("order").clear();
        for (JsonObject spec : specs) {
            params = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : spec.entrySet()) params.put(e.getKey(), e.getValue().getAsString());
            List<String[]> lines = new ArrayList<>();
            for (String l : params.get("lines").split(",")) lines.add(l.split(":"));
            JsonObject o = order(get("user", params.get("userId")), params.get("shopId"), lines);
            for (Map.Entry<String, JsonElement> e : spec.entrySet())
                if (Character.isUpperCase(e.getKey().charAt(0)) && !e.getKey().equals("ID")) o.add(e.getKey(), e.getValue());
            if (in(o, "STATUS") > 0) put(o, "PAY_TIME", str(o, "CREATETIME"), "PAYMENT_AMOUNT", num(o, "PAYABLE_AMOUNT"));
        }
        List<JsonObject> refunds = new ArrayList<>(table("refund"));
        table("refund").clear();
        for (JsonObject r : refunds) {
            JsonObject[] ol = line(str(r, "detailId"));
            put(refund(ol[0], ol[1], in(r, "type"), str(r, "content"), ""), "ID", str(r, "ID"), "CREATETIME", str(r, "CREATETIME"));
        }
        List<JsonObject> signs = new ArrayList<>(table("sign"));
        table("sign").clear();
        for (JsonObject s : signs) {
            JsonObject u = get("user", str(s, "USERS_ID")), a = get("act", str(s, "ACTIVITY_ID"));
            JsonObject n = sign(u, a, str(u, "NICK_NAME"), str(u, "PHONE"), "");
            put(a, "SIGN_NUM", in(a, "SIGN_NUM") - 1); // 种子里的报名人数已含这些报名
            for (Map.Entry<String, JsonElement> e : s.entrySet()) n.add(e.getKey(), e.getValue());
            if (in(n, "PAY_STATUS") == 2) put(n, "PAYMENT_AMOUNT", num(a, "PRICE"));
        }
        params = new HashMap<>();
    }

    // ------------------------------------------------------------------ 入口

    /** Answers one endpoint: the {"succeed","dataInfo","sucInfo"} envelope. */
    synchronized JsonObject call(String ep, Map<String, String> params) {
        this.params = params;
        String code = "000", info = "";
        JsonElement data = new JsonPrimitive("");
        try {
            expire();
            JsonElement d = handle(ep);
            if (d != null && !d.isJsonNull()) data = d;
        } catch (Err e) {
            code = e.code;
            info = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "999";
            info = "服务器错误：" + e;
        }
        JsonObject env = new JsonObject();
        put(env, "succeed", code, "dataInfo", data, "sucInfo", info);
        return env;
    }

    private JsonElement handle(String ep) {
        JsonObject u, o, a, b;
        String sh;
        switch (ep) {
            // ---------------- 启动、杂项
            case "initProgram":
                return init;
            case "systemTime":
                return new JsonPrimitive(now());
            case "getQNToken": {
                String k = "qn" + hex(12);
                tokens.add(k);
                return new JsonPrimitive(k);
            }
            case "kuaidiInfo":
                return kuaidi(need("order", s("id"), "订单不存在"));
            case "provinceCityCounty":
                return arr(table("area").stream());

            // ---------------- 书店与首页
            case "shopList": {
                String city = s("cityId"), county = s("countyId");
                List<JsonObject> l = filter("shop", x -> (city == null || city.equals(str(x, "CITY_ID"))) && (county == null || county.equals(str(x, "COUNTY_ID"))));
                return arr(near(copies(l.isEmpty() ? table("shop") : l)).stream());
            }
            case "getStockByBookId": {
                b = book();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject s : table("shop")) {
                    int n = stock(str(s, "ID"), b);
                    if (n > 0) l.add(put(s.deepCopy(), "STOCK", n));
                }
                return arr(near(l).stream());
            }
            case "homepageAds": {
                List<JsonObject> ads = local("ad", shop());
                o = new JsonObject();
                for (String slot : SLOTS)
                    o.add(slot + "Ads", ads.stream().filter(x -> slot.equals(str(x, "slot"))).findFirst().map(x -> (JsonElement) x).orElse(JsonNull.INSTANCE));
                return put(o, "bannerList", arr(ads.stream().filter(x -> "banner".equals(str(x, "slot")))));
            }
            case "homepageInfoList":
                return arr(news().stream());
            case "infoListPage":
                return page(news());
            case "groupBuyBookList": {
                String now = now();
                return page(local("group", s("shopId")).stream().filter(g -> str(g, "START_TIME").compareTo(now) <= 0 && str(g, "END_TIME").compareTo(now) > 0)
                        .collect(Collectors.toList()));
            }
            case "disCountBookIndex": { // 每次换一批：特惠书轮流取 4 本
                List<JsonObject> l = filter("book", x -> in(x, "TYPE") == 1);
                Collections.rotate(l, -4 * batch++);
                return put(new JsonObject(), "dataList", arr(l.stream().limit(4).map(this::brief)));
            }
            case "bookRankList": {
                String at = shop();
                return page(table("book").stream().sorted(Comparator.comparingInt(x -> -in(x, "sales"))).map(x -> view(x, at)).collect(Collectors.toList()));
            }
            case "editorRecBook": {
                b = get("book", str(rules.getAsJsonObject("pick"), shop()));
                return b == null ? null : brief(b);
            }
            case "pageBookListRandom": {
                String ty = s("secTypeId"), at = shop();
                List<JsonObject> l = new ArrayList<>(table("book"));
                Collections.shuffle(l, rnd);
                l.sort(Comparator.comparingInt(x -> str(x, "FL").equals(ty) ? 0 : 1)); // 先同类，不足再补别的
                return arr(l.stream().limit(10).map(x -> view(x, at)));
            }
            case "specialList":
                return arr(local("topic", shop()).stream());
            case "specialDetail": {
                o = need("topic", s("id"), "专题不存在").deepCopy();
                JsonArray ids = o.remove("books").getAsJsonArray();
                sh = shop();
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement id : ids) l.add(view(get("book", id.getAsString()), sh));
                return put(o, "bookList", arr(l.stream()));
            }

            // ---------------- 分类与搜索
            case "bookTypeList": {
                o = new JsonObject();
                put(o, "allTypeList", arr(filter("type", y -> str(y, "PARENT_ID").isEmpty()).stream()
                        .map(y -> put(y.deepCopy(), "secTypeList", arr(filter("type", c -> str(c, "PARENT_ID").equals(str(y, "ID"))).stream())))));
                return put(o, "tjTypeList", arr(filter("type", y -> in(y, "IS_REC") == 1 && in(y, "GRADE") == 2).stream()),
                        "hotTypeList", arr(filter("type", y -> in(y, "IS_HOT") == 1 && in(y, "GRADE") == 2).stream()));
            }
            case "secTypeList": {
                String id = s("id");
                return arr(filter("type", y -> !str(y, "PARENT_ID").isEmpty() && str(y, "PARENT_ID").equals(id)).stream());
            }
            case "bookListByTypeId": {
                String sec = s("secTypeId"), first = s("firstTypeId");
                Double min = pd("priceLimitMin"), max = pd("priceLimitMax");
                Stream<JsonObject> st = table("book").stream();
                if ("recommend".equals(sec)) { // 二级分类或它的一级分类是推荐、热门的书
                    st = st.filter(x -> Stream.of(get("type", str(x, "FL")), get("type", str(x, "LB"))).anyMatch(y -> in(y, "IS_REC") + in(y, "IS_HOT") > 0));
                } else if (sec != null && !"allType".equals(sec)) {
                    st = st.filter(x -> sec.equals(str(x, "FL")) || sec.equals(str(x, "LB")));
                } else if (first != null) {
                    st = st.filter(x -> first.equals(str(x, "LB")));
                }
                st = st.filter(x -> (min == null || num(x, "DJ") >= min) && (max == null || num(x, "DJ") <= max));
                String ps = s("priceSort"), ts = s("timeSort");
                Comparator<JsonObject> c = ps != null ? Comparator.comparingDouble(x -> num(x, "DJ")) : ts != null ? Comparator.comparing(x -> str(x, "FIRSTDHRQ")) : null;
                if (c != null) st = st.sorted("desc".equals(ps != null ? ps : ts) ? c.reversed() : c);
                String at = shop();
                return page(st.map(x -> view(x, at)).collect(Collectors.toList()));
            }
            case "hotSearchLsit":
                return arr(table("hot").stream());
            case "bookDetailById":
                return view(book(), shop());
            case "bookListByStrOrCode": {
                String isbn = s("isbn"), kw = s("keyWord") == null ? "" : s("keyWord").toLowerCase(Locale.ROOT), at = shop();
                return page(filter("book", x -> isbn != null ? isbn.equals(str(x, "ISBN"))
                        : Stream.of("SM", "BIANZH", "BBMC", "ISBN", "FLMC").anyMatch(k -> str(x, k).toLowerCase(Locale.ROOT).contains(kw)))
                        .stream().map(x -> view(x, at)).collect(Collectors.toList()));
            }

            // ---------------- 购物车
            case "aaShopCars": {
                u = user();
                b = book();
                sh = shop();
                need("shop", sh, "书店不存在");
                int type = pi("type", 0), n = pi("num", 1);
                if (type != 0 && type != 1) throw err("不支持的购物车类型");
                if (n < 1) throw err("数量不正确");
                String uid = str(u, "ID"), bid = str(b, "ID"), shopId = sh;
                JsonObject row = find("cart", r -> str(r, "USERS_ID").equals(uid) && in(r, "TYPE") == type && str(r, "SHOP_ID").equals(shopId) && str(r, "BOOK_ID").equals(bid));
                n += in(row, "NUM");
                if (n > stock(sh, b)) throw err("库存不足");
                if (row == null) table("cart").add(row = obj("ID", id("k"), "USERS_ID", uid, "TYPE", type, "SHOP_ID", sh, "BOOK_ID", bid, "CREATETIME", now()));
                put(row, "NUM", n);
                return null;
            }
            case "shopCarList": {
                String uid = str(user(), "ID");
                int type = pi("type", 0);
                Map<String, JsonArray> groups = new LinkedHashMap<>();
                for (JsonObject r : filter("cart", r -> str(r, "USERS_ID").equals(uid) && in(r, "TYPE") == type))
                    groups.computeIfAbsent(str(r, "SHOP_ID"), k -> new JsonArray())
                            .add(put(brief(get("book", str(r, "BOOK_ID"))), "ID", str(r, "ID"), "NUM", in(r, "NUM"), "SHOP_ID", str(r, "SHOP_ID")));
                return arr(groups.entrySet().stream().map(e -> obj("SHOP_ID", e.getKey(), "SHOP_NAME", str(get("shop", e.getKey()), "NAME"), "bookList", e.getValue())));
            }
            case "updateShopCarNum": {
                JsonObject r = mine("cart", "购物车中没有这本书");
                int n = in(r, "NUM") + pi("num", 0);
                if (n < 1) throw err("数量不能小于1");
                if (n > stock(str(r, "SHOP_ID"), get("book", str(r, "BOOK_ID")))) throw err("库存不足");
                put(r, "NUM", n);
                return null;
            }
            case "delShopCars": {
                String uid = str(user(), "ID");
                List<String> ids = Arrays.asList(req("carIds", "请选择图书").split(","));
                table("cart").removeIf(r -> str(r, "USERS_ID").equals(uid) && ids.contains(str(r, "ID")));
                return null;
            }

            // ---------------- 订单与支付
            case "getBookPrice":
                return new JsonPrimitive(num(book(), "DJ"));
            case "orderDiscount":
                u = user();
                return obj("isFirst", first(u) ? 1 : 0, "discountAmount", rules.get("firstDiscount"), "discountIntro", str(rules, "firstIntro"));
            case "isUseCoupon": {
                JsonObject me = user();
                double amount = pd("amount") == null ? 0 : pd("amount");
                String shopId = shop();
                List<JsonObject> ok = filter("ucoupon", c -> couponOk(me, c, shopId, amount));
                double chae = ok.isEmpty() ? filter("ucoupon", c -> couponOk(me, c, shopId, Double.MAX_VALUE)).stream()
                        .mapToDouble(c -> num(coupon(c), "MIN_LIMIT_AMOUNT") - amount).filter(x -> x > 0).min().orElse(0) : 0;
                return obj("isUse", ok.size(), "chae", money(chae));
            }
            case "myUseCouponListPage": {
                JsonObject me = user();
                double amount = pd("amount") == null ? 0 : pd("amount");
                String shopId = shop();
                return put(new JsonObject(), "dataList", arr(filter("ucoupon", c -> couponOk(me, c, shopId, amount)).stream().map(this::myCoupon)));
            }
            case "createOrderNow":
                return orderInfo(order(user(), shop(), Collections.singletonList(new String[]{req("bookId", "请选择图书"), String.valueOf(pi("num", 1))})));
            case "createOrderCar": {
                u = user();
                String uid = str(u, "ID");
                List<String> ids = Arrays.asList(req("carIds", "请选择图书").split(","));
                List<JsonObject> rows = filter("cart", r -> str(r, "USERS_ID").equals(uid) && ids.contains(str(r, "ID")));
                if (rows.size() != ids.size()) throw err("购物车中没有这些图书");
                if (rows.stream().map(r -> str(r, "SHOP_ID")).distinct().count() > 1) throw err("一次只能结算同一书店的图书");
                o = order(u, str(rows.get(0), "SHOP_ID"), rows.stream().map(r -> new String[]{str(r, "BOOK_ID"), str(r, "NUM")}).collect(Collectors.toList()));
                table("cart").removeAll(rows);
                return orderInfo(o);
            }
            case "alipaySign":
                o = unpaid();
                return new JsonPrimitive(aliSign(str(o, "ORDER_CODE"), num(o, "PAYABLE_AMOUNT"), str(o, "SHOP_NAME") + "购书订单"));
            case "wxSign":
                o = unpaid();
                return wxSign(str(o, "ORDER_CODE"), num(o, "PAYABLE_AMOUNT"));
            case "myOrderListPage": {
                String uid = str(user(), "ID");
                Integer st = s("status") == null ? null : pi("status", -1);
                return page(filter("order", x -> str(x, "USERS_ID").equals(uid) && in(x, "HIDDEN") == 0 && (st == null || in(x, "STATUS") == st)).stream()
                        .sorted(Comparator.comparing((JsonObject x) -> str(x, "CREATETIME")).reversed()).collect(Collectors.toList()));
            }
            case "orderDetail":
                return mine("order", "订单不存在");
            case "delOrder": {
                o = mine("order", "订单不存在");
                int st = in(o, "STATUS");
                if (st == 0) {
                    release(o);
                    put(o, "STATUS", 6, "CLOSE_TIME", now());
                } else if (st >= 3) {
                    put(o, "HIDDEN", 1);
                } else {
                    throw err("已付款的订单不能删除，请申请退款");
                }
                return null;
            }
            case "conReceipt":
                o = mine("order", "订单不存在");
                if (in(o, "STATUS") != 2) throw err("订单不是待收货状态");
                put(o, "STATUS", 3, "FINNSHED_TIME", now());
                return null;

            // ---------------- 退款
            case "refundDetail": {
                String uid = str(user(), "ID"), d = s("detailId");
                List<JsonObject> l = filter("refund", r -> str(r, "USERS_ID").equals(uid) && str(r, "ORDERS_DETAIL_ID").equals(d));
                return l.isEmpty() ? null : l.get(l.size() - 1);
            }
            case "applyRefund": {
                o = mine("order", "订单不存在");
                String d = req("detailId", "请选择要退款的图书");
                JsonObject line = null;
                for (JsonElement x : o.getAsJsonArray("bookList")) if (str(x.getAsJsonObject(), "ID").equals(d)) line = x.getAsJsonObject();
                if (line == null) throw err("订单中没有这本书");
                int st = in(o, "STATUS");
                if (st < 1 || st > 3) throw err("该订单不能退款");
                if (find("refund", r -> str(r, "ORDERS_DETAIL_ID").equals(d) && in(r, "STATUS") != 4) != null) throw err("已申请过退款");
                refund(o, line, pi("type", 0), req("content", "请填写退款原因"), s("image"));
                return null;
            }

            // ---------------- 优惠券
            case "couponListGD": {
                int lt = pi("limitType", 0);
                String city = s("cityId"), now = now();
                return put(new JsonObject(), "couponList", arr(filter("coupon", c -> in(c, "SJ") == 0 && in(c, "LIMIT_TYPE") == lt
                        && str(c, "USE_END_TIME").compareTo(now) > 0 && (lt == 0 || city == null || city.equals(str(c, "LIMIT_CITY_ID")))).stream()));
            }
            case "couponListSJ": {
                String city = s("cityId"), now = now();
                return put(obj("severTime", now), "couponList", arr(filter("slot", x -> str(x, "SECOND_END_TIME").compareTo(now) > 0
                        && (city == null || str(x, "CITY_ID").isEmpty() || city.equals(str(x, "CITY_ID")))).stream()));
            }
            case "couponDetailGD":
                return put(new JsonObject(), "xhCoupon", need("coupon", s("id"), "优惠券不存在"));
            case "receiveCouponGD": {
                JsonObject me = user();
                JsonObject c = need("coupon", s("id"), "优惠券不存在");
                if (in(c, "SJ") == 1) throw err("该券只能在抢券时段领取");
                if (str(c, "USE_END_TIME").compareTo(now()) <= 0) throw err("优惠券已过期");
                if (find("ucoupon", x -> str(x, "USERS_ID").equals(str(me, "ID")) && str(x, "COUPON_ID").equals(str(c, "ID"))) != null) throw new Err("032", "已经领过了");
                table("ucoupon").add(obj("ID", id("uc"), "USERS_ID", str(me, "ID"), "COUPON_ID", str(c, "ID"), "TYPE", 2, "IS_USE", 0, "ORDERS_ID", "", "SLOT_ID", "", "CREATETIME", now()));
                return null;
            }
            case "receiveCouponSJ": {
                JsonObject me = user();
                JsonObject slot = need("slot", s("id"), "抢券场次不存在");
                if (str(slot, "SECOND_KILL_TIME").compareTo(now()) > 0) throw err("抢券尚未开始");
                if (str(slot, "SECOND_END_TIME").compareTo(now()) <= 0) throw err("本场抢券已结束");
                if (find("ucoupon", x -> str(x, "USERS_ID").equals(str(me, "ID")) && str(x, "SLOT_ID").equals(str(slot, "ID"))) != null) throw new Err("032", "已经领过了");
                JsonArray pool = slot.getAsJsonArray("pool");
                String cid = pool.get(rnd.nextInt(pool.size())).getAsString();
                table("ucoupon").add(obj("ID", id("uc"), "USERS_ID", str(me, "ID"), "COUPON_ID", cid, "TYPE", 1, "IS_USE", 0, "ORDERS_ID", "", "SLOT_ID", str(slot, "ID"), "CREATETIME", now()));
                return null;
            }
            case "myCouponListPage": {
                String uid = str(user(), "ID"), now = now();
                int tab = pi("isTime", 0); // 0 全部, 1 已过期, 2 已使用, 3 未使用
                return page(filter("ucoupon", c -> {
                    boolean used = in(c, "IS_USE") == 1, expired = str(coupon(c), "USE_END_TIME").compareTo(now) <= 0;
                    return str(c, "USERS_ID").equals(uid) && (tab == 0 || tab == 2 && used || tab == 1 && !used && expired || tab == 3 && !used && !expired);
                }).stream().sorted(Comparator.comparing((JsonObject c) -> str(c, "CREATETIME")).reversed()).map(this::myCoupon).collect(Collectors.toList()));
            }

            // ---------------- 地址与运费
            case "addressListByUserId": {
                String uid = str(user(), "ID");
                return arr(filter("address", x -> str(x, "USERS_ID").equals(uid)).stream().sorted(Comparator.comparingInt(x -> -in(x, "IS_DEFAULT"))));
            }
            case "saveAddress": {
                u = user();
                JsonObject r = address(obj("ID", id("ad"), "USERS_ID", str(u, "ID")));
                table("address").add(r);
                return defaults(r);
            }
            case "updateAddress":
                return defaults(address(mine("address", "地址不存在")));
            case "delAddress": {
                JsonObject r = mine("address", "地址不存在");
                table("address").remove(r);
                put(r, "IS_DEFAULT", 0);
                return defaults(r);
            }
            case "updateDefaultAddress":
                return defaults(put(mine("address", "地址不存在"), "IS_DEFAULT", 1));
            case "shippingFee":
                return new JsonPrimitive(fee(need("shop", shop(), "书店不存在"), s("provinceId"), s("cityId")));

            // ---------------- 用户
            case "getCode": {
                String phone = phone();
                int type = pi("type", 0);
                JsonObject old = byPhone(phone);
                if (type == 0 && old != null) throw err("该手机号已注册");
                if (type == 1 && old == null) throw err("该手机号未注册");
                if (type == 2 && old != null) throw err("该手机号已被绑定");
                String code = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone + "/" + type, code);
                return obj("code", code);
            }
            case "register": {
                String phone = phone(), pw = password();
                if (byPhone(phone) != null) throw err("该手机号已注册");
                checkCode(phone, 0);
                String id = id("u");
                table("user").add(obj("ID", id, "PHONE", phone, "password", pw, "NICK_NAME", "书友" + phone.substring(7), "SEX", 0,
                        "SHOP_ID", shop(), "ICON", img("user", id), "jhToken", link("jh", id), "CREATETIME", now()));
                return null;
            }
            case "login": {
                u = byPhone(phone());
                if (u == null) throw err("该手机号未注册");
                if (!req("password", "请输入密码").equals(str(u, "password"))) throw err("密码错误");
                return pub(u);
            }
            case "userInfo":
                return pub(user());
            case "updateUsersInfo":
                u = user();
                if (s("icon") != null) put(u, "ICON", s("icon"));
                if (s("sex") != null) put(u, "SEX", pi("sex", 0));
                if (s("nickname") != null) put(u, "NICK_NAME", s("nickname"));
                return null;
            case "updatePassword": {
                String phone = phone(), pw = password();
                u = byPhone(phone);
                if (u == null) throw err("该手机号未注册");
                checkCode(phone, 1);
                put(u, "password", pw);
                return null;
            }
            case "bindUser": {
                u = user();
                String phone = phone(), pw = password();
                JsonObject other = byPhone(phone);
                if (other != null && other != u) throw err("该手机号已被绑定");
                checkCode(phone, 2);
                put(u, "PHONE", phone, "password", pw);
                return null;
            }

            // ---------------- 活动与门票
            case "activityListPage":
                return page(local("act", shop()).stream().sorted(Comparator.comparingInt(x -> in(x, "STATUS") == 2 ? 1 : 0)).collect(Collectors.toList()));
            case "activityDetailById":
                return need("act", s("id"), "活动不存在");
            case "activitySign": {
                u = user();
                a = need("act", s("id"), "活动不存在");
                if (in(a, "STATUS") == 2) throw err("活动已结束");
                String uid = str(u, "ID"), aid = str(a, "ID");
                JsonObject old = find("sign", x -> str(x, "USERS_ID").equals(uid) && str(x, "ACTIVITY_ID").equals(aid) && in(x, "CANCELLED") == 0);
                // 付费活动报名后未付款：再次提交时沿用这条报名去支付
                if (old != null && in(old, "PAY_STATUS") == 0)
                    return obj("isFree", 0, "orderId", str(put(old, "LINK_NAME", req("linkName", "请填写联系人"), "LINK_PHONE", req("linkPhone", "请填写联系电话")), "ID"));
                if (old != null) throw err("您已报名该活动");
                if (in(a, "LIMIT_NUM") > 0 && in(a, "SIGN_NUM") >= in(a, "LIMIT_NUM")) throw err("报名人数已满");
                JsonObject n = sign(u, a, req("linkName", "请填写联系人"), req("linkPhone", "请填写联系电话"), s("linkEmail"));
                return obj("isFree", in(a, "IS_FREE"), "orderId", str(n, "ID"));
            }
            case "alipaySignActivity": {
                JsonObject n = unpaidSign();
                return new JsonPrimitive(aliSign(str(n, "SIGN_CODE"), num(act(n), "PRICE"), str(act(n), "TITLE") + "门票"));
            }
            case "wxSignActivity": {
                JsonObject n = unpaidSign();
                return wxSign(str(n, "SIGN_CODE"), num(act(n), "PRICE"));
            }
            case "myActivityList": {
                String uid = str(user(), "ID");
                return arr(filter("sign", x -> str(x, "USERS_ID").equals(uid)).stream().sorted(Comparator.comparing((JsonObject x) -> str(x, "CREATETIME")).reversed())
                        .map(x -> put(act(x).deepCopy(), "signId", str(x, "ID"))));
            }
            case "activitySignDetail": {
                JsonObject n = mine("sign", "报名记录不存在");
                a = act(n);
                return put(n.deepCopy(), "SIGN_ID", str(n, "ID"), "TITLE", str(a, "TITLE"), "ACTIVITY_TIME", str(a, "ACTIVITY_TIME"), "ADDRESS", str(a, "ADDRESS"),
                        "PROVINCE_NAME", str(a, "PROVINCE_NAME"), "CITY_NAME", str(a, "CITY_NAME"), "COUNTY_NAME", str(a, "COUNTY_NAME"),
                        "IS_FREE", in(a, "IS_FREE"), "PRICE", String.format(Locale.ROOT, "%.2f", num(a, "PRICE")), "STATUS", String.valueOf(in(a, "STATUS")));
            }
            case "activityCancelSign": {
                JsonObject n = mine("sign", "报名记录不存在");
                a = act(n);
                if (in(n, "CANCELLED") == 1) throw err("已取消报名");
                if (in(n, "PAY_STATUS") == 2) throw err("已付款，请申请退款");
                put(a, "SIGN_NUM", in(a, "SIGN_NUM") - 1);
                if (in(a, "IS_FREE") == 1) put(n, "PAY_STATUS", 2, "CANCELLED", 1, "REMARK", s("content"));
                else table("sign").remove(n);
                return null;
            }
            case "appActivitySignRefund": {
                JsonObject n = mine("sign", "报名记录不存在");
                if (in(n, "PAY_STATUS") != 2 || num(n, "PAYMENT_AMOUNT") <= 0) throw err("未付款，无需退款");
                if (in(n, "IS_REFUND") == 1) throw err("已申请退款");
                put(n, "IS_REFUND", 1, "REFUND_STATUS", 0);
                return null;
            }

            // ---------------- 消息
            case "messageListPage": {
                String uid = str(user(), "ID");
                return page(filter("message", m -> str(m, "USERS_ID").isEmpty() || str(m, "USERS_ID").equals(uid)).stream()
                        .sorted(Comparator.comparing((JsonObject m) -> str(m, "CREATETIME")).reversed()).collect(Collectors.toList()));
            }
            default:
                throw new Err("404", "接口不存在：" + ep);
        }
    }

    // ------------------------------------------------------------------ 订单

    /** Makes an unpaid order of lines {bookId, num} in one shop from the request's delivery, invoice and coupon params. */
    private JsonObject order(JsonObject u, String shopId, List<String[]> lines) {
        JsonObject shop = need("shop", shopId, "书店不存在");
        String id = params.containsKey("ID") ? params.get("ID") : id("o"), code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        JsonArray bl = new JsonArray();
        double total = 0;
        for (String[] l : lines) {
            JsonObject b = need("book", l[0], "图书不存在");
            int n = Integer.parseInt(l[1]);
            if (n < 1) throw err("数量不正确");
            if (stock(shopId, b) < n) throw err("《" + str(b, "SM") + "》库存不足");
            total += num(b, "DJ") * n;
            bl.add(obj("ID", id + "d" + (bl.size() + 1), "ORDERS_ID", id, "ORDER_CODE", code, "BOOK_ID", str(b, "ID"), "BOOK_NAME", str(b, "SM"), "IMG", str(b, "IMG"),
                    "NUM", n, "PRICE", num(b, "DJ"), "PAY_PRICE", money(num(b, "DJ") * n), "SHOP_ID", shopId, "STATUS", 0, "TYPE", 0, "PROMOTIONS_ID", ""));
        }
        int dt = pi("deliveryType", 0);
        JsonObject o = obj("ID", id, "USERS_ID", str(u, "ID"), "ORDER_CODE", code, "SHOP_ID", shopId, "SHOP_NAME", str(shop, "NAME"), "SHOPADDRESS", str(shop, "ADDRESS"),
                "STATUS", 0, "TYPE", 0, "DELIVERY_TYPE", dt, "BUY_TYPE", pi("buyType", 0), "CREATETIME", now(), "PAY_TYPE", 0, "PAY_CODE", "", "PAY_TIME", "",
                "PHONE", str(rules, "phone"), "REFUND_TYPE", 0, "EXPRESS_NAME", "", "EXPRESS_CODE", "", "WAYBILL_NUMBER", "", "DELIVER_TIME", "", "FINNSHED_TIME", "",
                "LADING_CODE", "", "TH_IMG", "", "LINK_NAME", str(u, "NICK_NAME"), "LINK_PHONE", str(u, "PHONE"), "LINK_ADDRESS", str(shop, "ADDRESS"));
        double fee = 0;
        if (dt == 1) {
            JsonObject ad = find("address", x -> str(x, "ID").equals(params.get("addressId")) && str(x, "USERS_ID").equals(str(u, "ID")));
            if (ad == null) throw err("请选择收货地址");
            fee = fee(shop, str(ad, "PROVINCE_ID"), str(ad, "CITY_ID"));
            put(o, "LINK_NAME", str(ad, "LINK_NAME"), "LINK_PHONE", str(ad, "LINK_PHONE"),
                    "LINK_ADDRESS", str(ad, "PROVINCE_NAME") + str(ad, "CITY_NAME") + str(ad, "COUNTY_NAME") + str(ad, "ADDRESS"));
        } else {
            String lading = String.format("%06d", rnd.nextInt(1000000));
            put(o, "LADING_CODE", lading, "TH_IMG", img("qr", "th-" + lading));
        }
        put(o, "IS_INVOICE", pi("isInvoice", 0), "INVOICE_TYPE", pi("invoiceType", 0));
        if (pi("isInvoice", 0) == 1) {
            req("invoiceRaised", "请填写发票抬头");
            for (String k : new String[]{"invoiceRaised", "dutyParagraph", "invoiceAddress", "invoiceTel", "invoiceBank", "invoiceBankAccount"})
                put(o, snake(k), s(k) == null ? "" : s(k));
        }
        double disc = first(u) ? num(rules, "firstDiscount") : 0, cpn = 0;
        JsonObject uc = null;
        if (pi("isCoupon", 0) == 1 && s("couponUID") != null) {
            double tot = total;
            uc = find("ucoupon", c -> str(c, "ID").equals(s("couponUID")) && couponOk(u, c, shopId, tot));
            if (uc == null) throw err("优惠券不可用");
            cpn = num(coupon(uc), "DISCOUNT_AMOUNT");
        }
        double pay = money(Math.max(0, total + fee - disc - cpn));
        put(o, "TOTAL_AMOUNT", money(total), "SHIPPING_FEE", fee, "DISCOUNT_AMOUNT", disc, "COUPON_AMOUNT", cpn, "COUPON_UID", uc == null ? "" : str(uc, "ID"),
                "PAYABLE_AMOUNT", pay, "PAYMENT_AMOUNT", 0, "bookList", bl);
        if (pay == 0) put(o, "STATUS", 1, "PAY_TIME", now()); // 无需支付
        for (String[] l : lines) move(o, get("book", l[0]), -Integer.parseInt(l[1]));
        if (uc != null) put(uc, "IS_USE", 1, "ORDERS_ID", id);
        table("order").add(o);
        return o;
    }

    /** Takes (n < 0) or gives back (n > 0) stock for a book of the order; sales and group-buy counts follow. */
    private void move(JsonObject o, JsonObject b, int n) {
        String sh = str(o, "SHOP_ID"), k = sh + "/" + str(b, "ID");
        stock.put(k, stock.getOrDefault(k, 0) + n);
        put(b, "sales", in(b, "sales") - n);
        JsonObject g = in(b, "TYPE") == 2 ? group(b, sh) : null;
        if (g != null) put(g, "SALE_NUM", in(g, "SALE_NUM") - n);
    }

    /** Cancels an unpaid order's hold: stock and coupon come back. */
    private void release(JsonObject o) {
        for (JsonElement x : o.getAsJsonArray("bookList")) move(o, get("book", str(x.getAsJsonObject(), "BOOK_ID")), in(x.getAsJsonObject(), "NUM"));
        JsonObject uc = get("ucoupon", str(o, "COUPON_UID"));
        if (uc != null) put(uc, "IS_USE", 0, "ORDERS_ID", "");
    }

    /** Unpaid orders lapse 30 minutes after they were made (the app counts down to that). */
    private void expire() {
        String limit = time(System.currentTimeMillis() - 30 * 60000L);
        for (JsonObject o : filter("order", x -> in(x, "STATUS") == 0 && str(x, "CREATETIME").compareTo(limit) < 0)) {
            release(o);
            put(o, "STATUS", 4, "CLOSE_TIME", now());
        }
    }

    private JsonObject orderInfo(JsonObject o) {
        return obj("id", str(o, "ID"), "isPay", in(o, "STATUS") == 0 ? 1 : 0);
    }

    private JsonObject unpaid() {
        JsonObject o = need("order", s("id"), "订单不存在");
        if (in(o, "STATUS") != 0) throw err("订单不是待付款状态");
        return o;
    }

    private JsonObject kuaidi(JsonObject o) {
        boolean pickup = in(o, "DELIVERY_TYPE") == 0;
        List<JsonObject> l = new ArrayList<>();
        l.add(obj("time", str(o, "CREATETIME"), "context", "订单已提交，等待付款"));
        if (!str(o, "PAY_TIME").isEmpty())
            l.add(obj("time", str(o, "PAY_TIME"), "context", pickup ? "已付款，请凭提货码到" + str(o, "SHOP_NAME") + "提货" : "已付款，" + str(o, "SHOP_NAME") + "正在备货"));
        if (!str(o, "DELIVER_TIME").isEmpty())
            l.add(obj("time", str(o, "DELIVER_TIME"), "context", str(o, "EXPRESS_NAME") + "已揽收，运单号 " + str(o, "WAYBILL_NUMBER")));
        if (!str(o, "FINNSHED_TIME").isEmpty()) l.add(obj("time", str(o, "FINNSHED_TIME"), "context", pickup ? "已提货" : "已签收"));
        if (in(o, "STATUS") >= 4) l.add(obj("time", str(o, "CLOSE_TIME"), "context", in(o, "STATUS") == 4 ? "超时未付款，订单已失效" : "订单已关闭"));
        Collections.reverse(l);
        return put(new JsonObject(), "data", arr(l.stream()));
    }

    private JsonObject[] line(String detailId) {
        for (JsonObject o : table("order"))
            for (JsonElement x : o.getAsJsonArray("bookList")) if (str(x.getAsJsonObject(), "ID").equals(detailId)) return new JsonObject[]{o, x.getAsJsonObject()};
        throw err("订单中没有这本书");
    }

    private JsonObject refund(JsonObject o, JsonObject line, int type, String reason, String image) {
        JsonObject r = obj("ID", id("rf"), "RE_CODE", "RF" + str(o, "ORDER_CODE") + (++seq), "USERS_ID", str(o, "USERS_ID"), "ORDERS_ID", str(o, "ID"),
                "ORDERS_DETAIL_ID", str(line, "ID"), "BOOK_ID", str(line, "BOOK_ID"), "SHOP_ID", str(o, "SHOP_ID"), "NUM", in(line, "NUM"), "PRICE", num(line, "PRICE"),
                "AMOUNT", money(in(line, "NUM") * num(line, "PRICE")), "RE_REASON", reason, "IMAGE", image == null ? "" : image, "TYPE", type, "STATUS", 0,
                "RE_TIME", "", "RE_PAY_CODE", "", "CREATETIME", now());
        table("refund").add(r);
        return r;
    }

    private String aliSign(String code, double amount, String subject) {
        // Alipay's app payment expects sign_type and version parameters and an RSA or RSA2
        // signature made with the merchant's private key over the sorted parameters. This stub
        // appends no sign_type or version, leaves the parameters in their written order, and sets
        // sign to an unkeyed SHA-1 hex digest of the string.
        String s = "app_id=bookshop-demo&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now() + "&biz_content={\"out_trade_no\":\"" + code
                + "\",\"total_amount\":\"" + String.format(Locale.ROOT, "%.2f", amount) + "\",\"subject\":\"" + subject + "\"}";
        return s + "&sign=" + sha1(s.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject wxSign(String code, double amount) {
        // WeChat Pay takes prepayid from its own unified-order call, and signs the APP call
        // parameters with MD5 or HMAC-SHA256 over the ASCII-sorted key=value pairs plus the
        // merchant key. This stub derives prepayid from a SHA-1 of the order code, and signs the
        // object's JSON text plus "&total=" and the amount with an unkeyed SHA-1, upper-cased.
        JsonObject o = obj("appid", "wxbookshopdemo", "partnerid", "1900000000", "prepayid", "wx" + sha1(code.getBytes(StandardCharsets.UTF_8)).substring(0, 28),
                "noncestr", hex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay");
        return put(o, "sign", sha1((o + "&total=" + amount).getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------ 优惠券、活动、地址

    private JsonObject coupon(JsonObject uc) {
        return get("coupon", str(uc, "COUPON_ID"));
    }

    /** The user's coupon is unused, in its time, meant for this shop and reached by the amount. */
    private boolean couponOk(JsonObject u, JsonObject uc, String shopId, double amount) {
        JsonObject c = coupon(uc), s = get("shop", shopId);
        String now = now();
        return str(uc, "USERS_ID").equals(str(u, "ID")) && in(uc, "IS_USE") == 0 && str(c, "USE_START_TIME").compareTo(now) <= 0
                && str(c, "USE_END_TIME").compareTo(now) > 0 && num(c, "MIN_LIMIT_AMOUNT") <= amount
                && (in(c, "LIMIT_TYPE") == 0 || str(c, "LIMIT_SHOP_ID").equals(shopId) || str(c, "LIMIT_SHOP_ID").isEmpty() && str(c, "LIMIT_CITY_ID").equals(str(s, "CITY_ID")));
    }

    private JsonObject myCoupon(JsonObject uc) {
        JsonObject c = coupon(uc);
        JsonObject v = uc.deepCopy();
        for (String k : new String[]{"DISCOUNT_AMOUNT", "LIMIT_TYPE", "LIMIT_CITY_ID", "CITY_NAME", "LIMIT_SHOP_NAME", "USE_START_TIME", "USE_END_TIME"}) v.add(k, c.get(k));
        return put(v, "MIN_LIMIT_AMOUNT", in(c, "MIN_LIMIT_AMOUNT"), "COUPON_DETAIL_ID", str(uc, "ID"), "XhCoupon", c);
    }

    private JsonObject act(JsonObject sign) {
        return get("act", str(sign, "ACTIVITY_ID"));
    }

    private JsonObject sign(JsonObject u, JsonObject a, String name, String phone, String email) {
        String code = String.format("%08d", rnd.nextInt(100000000));
        JsonObject n = obj("ID", id("sg"), "USERS_ID", str(u, "ID"), "ACTIVITY_ID", str(a, "ID"), "LINK_NAME", name, "LINK_PHONE", phone,
                "LINK_EMAIL", email == null ? "" : email, "SIGN_CODE", code, "QR_CODE", img("qr", "sign-" + code), "PAY_STATUS", in(a, "IS_FREE") == 1 ? 1 : 0,
                "PAYMENT_AMOUNT", 0, "IS_REFUND", 0, "REFUND_STATUS", 0, "REMARK", "", "CANCELLED", 0, "CREATETIME", now());
        put(a, "SIGN_NUM", in(a, "SIGN_NUM") + 1);
        table("sign").add(n);
        return n;
    }

    private JsonObject unpaidSign() {
        JsonObject n = need("sign", s("id"), "报名记录不存在");
        if (in(act(n), "IS_FREE") == 1) throw err("免费活动无需支付");
        if (in(n, "PAY_STATUS") != 0) throw err("该报名不是待支付状态");
        return n;
    }

    private JsonObject address(JsonObject r) {
        for (String k : new String[]{"linkName", "linkPhone", "address"}) req(k, "请填写完整的收货信息");
        for (String k : new String[]{"linkName", "linkPhone", "provinceId", "provinceName", "cityId", "cityName", "countyId", "countyName", "zipCode", "address"})
            put(r, snake(k), s(k) == null ? "" : s(k));
        return put(r, "IS_DEFAULT", pi("isDefault", 0));
    }

    /** Keeps exactly one default address per user: the given one when it is default, else the first. */
    private JsonObject defaults(JsonObject r) {
        List<JsonObject> l = filter("address", x -> str(x, "USERS_ID").equals(str(r, "USERS_ID")));
        if (in(r, "IS_DEFAULT") == 1) for (JsonObject x : l) put(x, "IS_DEFAULT", x == r ? 1 : 0);
        if (!l.isEmpty() && l.stream().noneMatch(x -> in(x, "IS_DEFAULT") == 1)) put(l.get(0), "IS_DEFAULT", 1);
        return null;
    }

    private double fee(JsonObject shop, String provinceId, String cityId) {
        if (str(shop, "CITY_ID").equals(cityId)) return num(rules, "feeCity");
        return province(shop).equals(provinceId) ? num(rules, "feeProvince") : num(rules, "feeOther");
    }

    private static String province(JsonObject shop) {
        return str(shop, "CITY_ID").substring(0, 2) + "0000";
    }

    // ------------------------------------------------------------------ 用户

    private JsonObject user() {
        return need("user", req("userId", "请先登录"), "用户不存在");
    }

    private JsonObject byPhone(String phone) {
        return find("user", x -> str(x, "PHONE").equals(phone));
    }

    private JsonObject pub(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        put(v, "SHOP_NAME", str(get("shop", str(u, "SHOP_ID")), "NAME"));
        return v;
    }

    private boolean first(JsonObject u) {
        return find("order", o -> str(o, "USERS_ID").equals(str(u, "ID"))) == null;
    }

    private String phone() {
        String ph = req("phoneNumber", "请输入手机号");
        if (!ph.matches("1\\d{10}")) throw err("手机号格式不正确");
        return ph;
    }

    private String password() {
        String pw = req("password", "请输入密码");
        if (pw.length() < 6) throw err("密码至少6位");
        return pw;
    }

    private void checkCode(String phone, int type) {
        String c = req("code", "请输入验证码");
        if (!c.equals(codes.get(phone + "/" + type)) && !c.equals(str(rules, "testCode"))) throw err("验证码错误");
        codes.remove(phone + "/" + type);
    }

    // ------------------------------------------------------------------ 图书、书店

    private JsonObject book() {
        return need("book", req("id", "请选择图书"), "图书不存在");
    }

    private int stock(String shopId, JsonObject b) {
        return stock.getOrDefault(shopId + "/" + str(b, "ID"), 0);
    }

    private JsonObject group(JsonObject b, String shopId) {
        JsonObject g = find("group", x -> str(x, "BOOK_ID").equals(str(b, "ID")) && str(x, "SHOP_ID").equals(shopId));
        return g != null ? g : find("group", x -> str(x, "BOOK_ID").equals(str(b, "ID")));
    }

    /** BookDetail for a shop: its stock there (STOCK and stock) and, for group-buy books, the group-buy line. */
    private JsonObject view(JsonObject b, String shopId) {
        int n = stock(shopId, b);
        JsonObject v = put(b.deepCopy(), "STOCK", n, "stock", n);
        JsonObject g = in(b, "TYPE") == 2 ? group(b, shopId) : null;
        return g == null ? v : put(v, "num", in(g, "NUM"), "saleNum", in(g, "SALE_NUM"), "endTime", str(g, "END_TIME"));
    }

    /** A Book row (home lists, cart). */
    private JsonObject brief(JsonObject b) {
        return obj("ID", str(b, "ID"), "BOOK_ID", str(b, "ID"), "NAME", str(b, "SM"), "IMAGE", str(b, "IMG"), "PRICE", num(b, "DJ"), "ORIGINAL_PRICE", num(b, "XJ"),
                "INTRO", str(b, "INTRO"), "CONTENTURL", str(b, "CONTENTURL"), "STATE", 1, "IS_UP", 1);
    }

    private String shop() {
        String sh = s("shopId");
        return sh != null ? sh : str(init, "shopId");
    }

    /** Rows of a shop first, then the rows for every shop (no SHOP_ID); all rows when no shop is given. */
    private List<JsonObject> local(String table, String shopId) {
        List<JsonObject> l = filter(table, x -> shopId == null || str(x, "SHOP_ID").equals(shopId));
        if (shopId != null) l.addAll(filter(table, x -> str(x, "SHOP_ID").isEmpty()));
        return l;
    }

    private List<JsonObject> news() {
        List<JsonObject> l = local("news", shop());
        l.sort(Comparator.comparing((JsonObject x) -> str(x, "CREATETIME")).reversed());
        return l;
    }

    /** With mapx (latitude) and mapy (longitude) given: adds DISTANCE (km) and sorts by it. */
    private List<JsonObject> near(List<JsonObject> rows) {
        Double x = pd("mapx"), y = pd("mapy");
        if (x == null || y == null) return rows;
        for (JsonObject r : rows) {
            double dLat = Math.toRadians(num(r, "MAPX") - x), dLon = Math.toRadians(num(r, "MAPY") - y);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(x)) * Math.cos(Math.toRadians(num(r, "MAPX"))) * Math.pow(Math.sin(dLon / 2), 2);
            put(r, "DISTANCE", money(2 * 6371 * Math.asin(Math.sqrt(h))));
        }
        rows.sort(Comparator.comparingDouble(r -> num(r, "DISTANCE")));
        return rows;
    }

    // ------------------------------------------------------------------ 上传与网页（BackendServer 调用）

    /** Stores an upload under its key (or a new one); null when the token was never issued. */
    synchronized String upload(String token, String key, byte[] data) {
        if (token == null || !tokens.contains(token)) return null;
        String k = key != null && !key.isEmpty() ? key : "u/" + hex(8) + ".jpg";
        files.put(k, data);
        return obj("key", k, "hash", sha1(data)).toString();
    }

    /** Stores a file sent to pichost (MainController.uploadFiles) under a new key. */
    synchronized String keep(byte[] data) {
        String k = "p/" + hex(8) + ".jpg";
        files.put(k, data);
        return k;
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** A small HTML page for a URL the data names (page/kind/id); null when there is no such thing. */
    synchronized String html(String kind, String id) {
        String title, body;
        if (kind.equals("about") || kind.equals("register")) {
            title = kind.equals("about") ? "关于我们" : "用户注册协议";
            body = str(init, "shopName") + " · 线上购书、到店自提、活动报名。";
        } else {
            String table = kind.equals("pub") ? "book" : kind.equals("info") ? "news" : kind.equals("jh") ? "user" : kind;
            JsonObject r = tables.containsKey(table) ? get(table, id) : null;
            if (r == null) return null;
            title = Stream.of("SM", "TITLE", "NAME", "NICK_NAME").map(k -> str(r, k)).filter(v -> !v.isEmpty()).findFirst().orElse(id);
            if (kind.equals("pub")) title += " · 出版信息";
            if (kind.equals("jh")) title = "聚合账户 · " + title;
            body = kind.equals("coupon") ? "满" + in(r, "MIN_LIMIT_AMOUNT") + "元减" + num(r, "DISCOUNT_AMOUNT") + "元，" + str(r, "LIMIT_SHOP_NAME") + "可用，有效期 "
                    + str(r, "USE_START_TIME") + " 至 " + str(r, "USE_END_TIME")
                    : Stream.of("BIANZH", "BBMC", "CBNY", "INTRO", "CONTENT", "ACTIVITY_TIME", "ADDRESS", "CREATETIME")
                    .map(k -> str(r, k)).filter(v -> !v.isEmpty()).collect(Collectors.joining(" · "));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>";
    }

    // ------------------------------------------------------------------ 通用

    private List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> f) {
        return table(table).stream().filter(f).collect(Collectors.toList());
    }

    private JsonObject find(String table, Predicate<JsonObject> f) {
        return table(table).stream().filter(f).findFirst().orElse(null);
    }

    private JsonObject get(String table, String id) {
        return id == null ? null : find(table, x -> id.equals(str(x, "ID")));
    }

    private JsonObject need(String table, String id, String msg) {
        JsonObject r = get(table, id);
        if (r == null) throw err(msg);
        return r;
    }

    /** A row of the request's user by the request's id. */
    private JsonObject mine(String table, String msg) {
        JsonObject r = need(table, s("id"), msg);
        if (!str(r, "USERS_ID").equals(str(user(), "ID"))) throw err(msg);
        return r;
    }

    /** Paged {dataList, pageNumber, totalPage} of the request's pageNumber/pageSize; totalPage is at least 1. */
    private JsonObject page(List<JsonObject> rows) {
        int n = Math.max(1, pi("pageNumber", 1)), size = Math.max(1, pi("pageSize", 10));
        return obj("dataList", arr(rows.stream().skip((long) (n - 1) * size).limit(size)), "pageNumber", n, "totalPage", Math.max(1, (rows.size() + size - 1) / size));
    }

    private static List<JsonObject> copies(List<JsonObject> l) {
        return l.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? new JsonPrimitive("") : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && !str(o, k).isEmpty() ? o.get(k).getAsDouble() : 0;
    }

    private static int in(JsonObject o, String k) {
        return (int) num(o, k);
    }

    /** The request's param, trimmed; null when absent or empty. */
    private String s(String k) {
        String v = params.get(k);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private String req(String k, String msg) {
        if (s(k) == null) throw err(msg);
        return s(k);
    }

    private int pi(String k, int def) {
        Double d = pd(k);
        return d == null ? def : d.intValue();
    }

    private Double pd(String k) {
        try {
            return s(k) == null ? null : Double.valueOf(s(k));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Err err(String msg) {
        return new Err("001", msg);
    }

    private String id(String prefix) {
        return prefix + (++seq);
    }

    private static double money(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** linkName -> LINK_NAME */
    private static String snake(String k) {
        return k.replaceAll("([A-Z])", "_$1").toUpperCase(Locale.ROOT);
    }

    private static String img(String kind, String id) {
        return IMG + "img/" + kind + "/" + id + ".png";
    }

    private static String link(String kind, String id) {
        return API + "page/" + kind + "/" + id;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Seed times like "-5m", "+2h", "-3d" become times relative to now. */
    private static void relTimes(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) relTimes(x);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            Matcher m = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? REL.matcher(v.getAsString()) : null;
            if (m != null && m.matches()) {
                long unit = m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L;
                x.setValue(new JsonPrimitive(time(System.currentTimeMillis() + Long.parseLong(m.group(1).replace("+", "")) * unit)));
            } else {
                relTimes(v);
            }
        }
    }
}
