/*
 * Receives broadcasts from the push SDK and handles each one according to its action.
 * Registration, notification arrival, rich-push callbacks and connection changes are only logged.
 * A custom message is relayed inside the app as a local broadcast, but only while MainActivity is
 * in the foreground. A tapped notification opens a screen chosen from its JSON extra. onReceive
 * does the dispatch, printBundle renders the extras for the first log line, and
 * processCustomMessage does the relay. The only shared state read is MainActivity.isForeground.
 */
package com.example.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MessageListActivity;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.LocalBroadcastManager;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag passed to every log call in this receiver.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The whole dispatch runs inside one try block, so an exception on any branch is logged
        // with the action name and does not escape onReceive. Examples are a missing extra, a
        // non-JSON payload or a failed startActivity.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any branch, so every intent, including unhandled actions,
            // logs all its extras first.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The message is forwarded only if MainActivity is in the foreground; otherwise
                // nothing happens after this log.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Intent openIntent=null;
                // The extra must parse as a JSON object with an int "type" and a string
                // "objectId". A missing key or non-JSON text throws here or at getInt/getString
                // and ends in the catch.
                JSONObject object =new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // The type picks the screen: 0 message list, 1 order, 2 book, 3 main, 4 topic.
                // Each screen gets objectId under "id". Any other value leaves openIntent null, so
                // the next line throws and the catch drops the tap.
                switch (object.getInt("type")) {
                    case 0:
                        openIntent = new Intent(context, MessageListActivity.class).putExtra("id", object.getString("objectId"));
                        break;
                    case 1://订单详情
                        openIntent = new Intent(context, OrderDetailActivity.class).putExtra("id", object.getString("objectId"));
                        break;
                    case 2://商品详情
                        openIntent = new Intent(context, BookDetailActivity.class).putExtra("id", object.getString("objectId"));
                        break;
                    case 3:
                        openIntent = new Intent(context, MainActivity.class).putExtra("id", object.getString("objectId"));
                        break;
                    case 4://专题详情
                        openIntent = new Intent(context, SpecialTopckDetailActivity.class).putExtra("id", object.getString("objectId"));
                        break;
                }
                // NEW_TASK is required because the context given to a receiver is not an activity.
                // CLEAR_TOP closes activities above an existing instance of the target, so that
                // instance is brought to the top.
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(openIntent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] " + intent.getAction() + " failed: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. The notification id and connection
        // flag are read with typed getters. The JSON extra is expanded into one line per JSON key,
        // so {"type":1,"objectId":"a"} yields two lines, both labelled with the EXTRA key. An
        // empty extra is skipped with an info log. Unparsable JSON logs an error, and the other
        // keys are still printed.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is printed through the generic get, using the value's string form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Repackages a custom message as a local broadcast with the action
     * com.example.jpushdemo.MESSAGE_RECEIVED_ACTION. The broadcast carries "message" and, when
     * usable, "extras". Being local, it reaches only receivers registered with
     * LocalBroadcastManager in this process.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // extras are attached only if they parse as a JSON object with at least one key. "{}"
            // or text that fails to parse is left out, and the message is still sent.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
