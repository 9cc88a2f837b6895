/*
 * Sends app requests through a single shared controller that hands them to HttpXutils. The get,
 * post and postSecurity methods all target HostAddress.host and show the loading dialog before
 * handing off; postSecurity also passes an extra SecurityReqBody to postEncode. uploadFiles is the
 * exception: it builds its URL from HostAddress.pichost plus the request's ACTION, takes a
 * caller-supplied cookie store and shows no loading dialog. Results reach the caller only through
 * the RequestCallBack it supplies.
 */
package com.britetec.xinhua.book.controller;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.britetec.xinhua.book.data.HostAddress;
import com.britetec.xinhua.book.entity.BaseReq;
import com.britetec.xinhua.book.entity.FileUploadEntity;
import com.britetec.xinhua.book.entity.SecurityReqBody;
import com.britetec.xinhua.book.utils.HttpXutils;
import com.britetec.xinhua.book.utils.LoadingDialogUtils;

import java.io.File;

import org.apache.http.client.CookieStore;

public class MainController {

    private static MainController controller;

    /**
     * The instance is created on the first call and then reused for every later call.
     */
    public static MainController getInstance() {
        if (controller == null) {
            controller = new MainController();
        }
        return controller;
    }

    /**
     * 发送请求-get
     */
    public void get(Context context, BaseReq baseReq, RequestCallBack callBack) {

        // The loading dialog is shown before the request is handed off; none of these methods
        // hides it again.
        LoadingDialogUtils.getInstance().showLoading(context);

        HttpXutils.getInstance().get(context,
                HostAddress.host,
                baseReq,
                callBack);
    }

    /**
     * Works like post, except that securityReqBody goes to postEncode along with the request.
     */
    public void postSecurity(Context context, BaseReq baseReq, SecurityReqBody securityReqBody, RequestCallBack callBack) {
        LoadingDialogUtils.getInstance().showLoading(context);
        HttpXutils.getInstance().postEncode(context,
                HostAddress.host,
                baseReq,
                securityReqBody,
                callBack);
    }

    /**
     * 发送请求-post
     */
    public void post(Context context, BaseReq baseReq, RequestCallBack callBack) {
        LoadingDialogUtils.getInstance().showLoading(context);
        HttpXutils.getInstance().post(context,
                HostAddress.host,
                baseReq,
                callBack);
    }

    /**
     * Needs a baseReq that really is a FileUploadEntity, because the cast below throws
     * ClassCastException for any other BaseReq.
     */
    public void uploadFiles(CookieStore cookieStore, File file, BaseReq baseReq, RequestCallBack callBack) {
        // The URL is pichost with the entity's ACTION appended, so ACTION must carry any path
        // separator it needs.
        String URL = HostAddress.pichost + ((FileUploadEntity) baseReq).ACTION;
        HttpXutils.getInstance().uploadFiles(cookieStore, URL, file, baseReq, callBack);
    }

}
