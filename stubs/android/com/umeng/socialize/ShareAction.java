package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * Stand-in for the share SDK's ShareAction (stubs/, not the real SDK): open() shows a plain board
 * of platforms; the chosen one goes to the callback, which decides what to share. Nothing is
 * posted to any platform here.
 */
public class ShareAction {

    /**
     * Called with the platform the user picked on the board.
     */
    public interface OnPlatformChosenListener {
        void onPlatformChosen(String platform);
    }

    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "微博"};

    private final Activity activity;
    private OnPlatformChosenListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(OnPlatformChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPlatformChosen(PLATFORMS[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
