/*
 * Singleton bridge from the app's request objects to xUtils3 HTTP calls. Each method turns the
 * public instance fields of a request object into query or form parameters and sends the request.
 * The result goes through XCallBack, which hands the body to the older RequestCallBack type as a
 * ResponseInfo, or reports a failure. Uploads use multipart and copy cookies into a header. Every
 * call except uploads closes the shared loading dialog when the request finishes.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;

import com.britetec.xinhua.book.entity.BaseReq;
import com.britetec.xinhua.book.entity.SecurityReqBody;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * xutils框架封装：请求实体的公有字段作为参数发送，应答交给 RequestCallBack（主线程）
 */
public class HttpXutils {
    private static final HttpXutils single = new HttpXutils();

    private HttpXutils() {
    }

    public static HttpXutils getInstance() {
        return single;
    }

    /**
     * 发送请求-get：实体字段作为查询参数
     */
    public void get(Context context, String url, BaseReq baseReq, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams(url);
        // Values are already strings at this point, and a null field arrives as an empty
        // parameter.
        for (Map.Entry<String, String> each : fields(baseReq).entrySet()) {
            params.addQueryStringParameter(each.getKey(), each.getValue());
        }
        x.http().get(params, new XCallBack(callBack, true));
    }

    /**
     * 发送请求-post：实体字段作为表单
     */
    public void post(Context context, String url, BaseReq baseReq, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams(url);
        addBody(params, baseReq);
        x.http().post(params, new XCallBack(callBack, true));
    }

    /**
     * 加密请求-post：实体字段与安全控件请求体字段一同作为表单
     */
    public void postEncode(Context context, String url, BaseReq baseReq, SecurityReqBody securityReqBody, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams(url);
        addBody(params, baseReq);
        // Request fields and security body fields go into one form, in that order. The security
        // object is not a BaseReq, but its fields are read the same way.
        addBody(params, securityReqBody);
        x.http().post(params, new XCallBack(callBack, true));
    }

    /**
     * 上传文件：multipart 表单（实体字段 + file），带上 cookieStore 中的 cookie
     */
    public void uploadFiles(CookieStore cookieStore, String url, File file, BaseReq baseReq, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams(url);
        // Multipart is needed so the file part can travel together with the text fields.
        params.setMultipart(true);
        addBody(params, baseReq);
        params.addBodyParameter("file", file);
        if (cookieStore != null) {
            // Cookies are joined in header form as name=value pairs; for example, two cookies give
            // "a=1; b=2".
            StringBuilder cookies = new StringBuilder();
            for (Cookie cookie : cookieStore.getCookies()) {
                if (cookies.length() > 0) {
                    cookies.append("; ");
                }
                cookies.append(cookie.getName()).append("=").append(cookie.getValue());
            }
            if (cookies.length() > 0) {
                params.setHeader("Cookie", cookies.toString());
            }
        }
        // false means this request does not close the loading dialog when it ends.
        x.http().post(params, new XCallBack(callBack, false));
    }

    private void addBody(RequestParams params, Object entity) {
        for (Map.Entry<String, String> each : fields(entity).entrySet()) {
            params.addBodyParameter(each.getKey(), each.getValue());
        }
    }

    /**
     * 实体的公有字段（含继承的 ccbParam）
     */
    private Map<String, String> fields(Object entity) {
        Map<String, String> map = new LinkedHashMap<>();
        if (entity == null) {
            return map;
        }
        // getFields returns only public fields, inherited ones included, so private or protected
        // fields are never sent.
        for (Field field : entity.getClass().getFields()) {
            // Static fields are skipped so that constants never become parameters.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(entity);
                // A null value becomes "", so the key is still sent, just with an empty value.
                map.put(field.getName(), value == null ? "" : value.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static class XCallBack implements Callback.CommonCallback<String> {
        private final RequestCallBack<String> callBack;
        private final boolean loading;

        XCallBack(RequestCallBack<String> callBack, boolean loading) {
            this.callBack = callBack;
            this.loading = loading;
        }

        @Override
        public void onSuccess(String result) {
            Common.printLog("返回数据：" + result);
            // The raw body is logged before it is passed on.
            callBack.onSuccess(new ResponseInfo<>(result));
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // The throwable's message becomes the failure text, and it may be null.
            callBack.onFailure(throwable, throwable.getMessage());
        }

        /**
         * Cancellation passes nothing on, so RequestCallBack hears neither success nor failure.
         */
        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onFinished() {
            // 请求结束，关闭发请求前显示的加载框
            if (loading) {
                LoadingDialogUtils.getInstance().closeLoading();
            }
        }
    }
}
