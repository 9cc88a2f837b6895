/*
 * Receives payment results: each intent, at creation or on reuse, goes to IWXAPI.handleIntent with
 * this activity as handler, and the activity then finishes. onResp posts the response's errCode as
 * a WXPayEvent on the default EventBus to whichever screen subscribes.
 */
package com.britetec.xinhua.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.britetec.xinhua.book.event.WXPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果入口：微信把支付结果发到这里，转成 WXPayEvent 交给下单界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //0 成功 -1 失败 -2 取消
        EventBus.getDefault().post(new WXPayEvent(resp.errCode));
    }
}
