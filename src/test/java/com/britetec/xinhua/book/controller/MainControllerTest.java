/*
 * Sends each of MainController's get, post, postSecurity and uploadFiles calls through HttpXutils
 * to the backend, which answers with JSON describing the request it received. That JSON gives the
 * HTTP method and the fields under params, and for uploads also the action, file size, storage key
 * and cookie. Every test stores the reply in answer through one shared callback and then parses
 * it. The first three tests also check the loading dialog that is shown around the request.
 */
package com.britetec.xinhua.book.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.entity.FileUploadEntity;
import com.britetec.xinhua.book.entity.SecurityReq;
import com.britetec.xinhua.book.entity.SecurityReqBody;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * MainController 的四个请求经 HttpXutils 到达后端替身：应答带回实体的字段。
 */
public class MainControllerTest extends AppTest {
    private Activity activity;
    private String answer;

    @Before
    public void setUp() {
        // A plain started Activity serves as the context the controller needs for its loading
        // dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both outcomes set answer, so waitFor ends either way. A failure leaves a non-JSON string,
     * whose text then shows up in the JSONException thrown by the parse.
     */
    private RequestCallBack<String> callBack() {
        return new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                answer = responseInfo.result;
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                answer = "failed: " + msg;
            }
        };
    }

    /** 等应答；发请求时显示的加载框在应答后关闭。 */
    private JSONObject answerAfterLoading() throws Exception {
        // Must be called right after the request is sent, because the dialog has to be showing
        // before the reply and closed after it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("answer", () -> answer != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return new JSONObject(answer);
    }

    @Test
    public void getSendsFieldsAsQuery() throws Exception {
        FileUploadEntity req = new FileUploadEntity();
        req.USERID = "u01";
        req.ccbParam = "加密串";
        MainController.getInstance().get(activity, req, callBack());
        JSONObject r = answerAfterLoading();
        assertEquals("GET", r.getString("method"));
        assertEquals("u01", r.getJSONObject("params").getString("USERID"));
        assertEquals("加密串", r.getJSONObject("params").getString("ccbParam"));
    }

    @Test
    public void postSendsFieldsAsForm() throws Exception {
        SecurityReq req = new SecurityReq();
        // The test never sets TXCODE, yet the request that arrives carries it.
        req.BRANCHID = "370000";
        MainController.getInstance().post(activity, req, callBack());
        JSONObject r = answerAfterLoading();
        assertEquals("POST", r.getString("method"));
        assertEquals("370000", r.getJSONObject("params").getString("BRANCHID"));
        assertEquals("SZPHJJIdentityVerify", r.getJSONObject("params").getString("TXCODE"));
    }

    @Test
    public void postSecuritySendsEntityAndBody() throws Exception {
        SecurityReq req = new SecurityReq();
        req.APP_IMEI = "860000000000001";
        SecurityReqBody body = new SecurityReqBody();
        body.SEC_DATA = "c2VjcmV0";
        body.SEC_KEY = "k1";
        MainController.getInstance().postSecurity(activity, req, body, callBack());
        // The entity's fields and the body's fields arrive together in one params object.
        JSONObject params = answerAfterLoading().getJSONObject("params");
        assertEquals("860000000000001", params.getString("APP_IMEI"));
        assertEquals("c2VjcmV0", params.getString("SEC_DATA"));
        assertEquals("k1", params.getString("SEC_KEY"));
    }

    @Test
    public void uploadFilesSendsFileToPichostAction() throws Exception {
        // A 256-byte temporary file holding the values 0 to 255 in order, so the reported size can
        // be checked exactly.
        File file = File.createTempFile("pic", ".jpg");
        byte[] bytes = new byte[256];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        FileUploadEntity req = new FileUploadEntity();
        req.ACTION = "imgUpload";
        req.File_Nm = "身份证正面.jpg";
        BasicCookieStore cookies = new BasicCookieStore();
        cookies.addCookie(new BasicClientCookie("JSESSIONID", "s01"));
        // uploadFiles takes no activity, so there is no loading dialog to check and the test waits
        // on answer directly. The session cookie from the store must reach the backend in
        // name=value form.
        MainController.getInstance().uploadFiles(cookies, file, req, callBack());
        waitFor("upload answer", () -> answer != null);
        JSONObject r = new JSONObject(answer);
        assertEquals("imgUpload", r.getString("action"));
        assertEquals(256, r.getInt("size"));
        assertTrue(r.getString("key").startsWith("p/"));
        assertEquals("身份证正面.jpg", r.getJSONObject("params").getString("File_Nm"));
        assertEquals("JSESSIONID=s01", r.getString("cookie"));
    }
}
