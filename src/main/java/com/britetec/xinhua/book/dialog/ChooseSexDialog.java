/*
 * Bottom-sheet dialog that changes the signed-in user's sex on the server from MyInfoActivity. The
 * two options map to codes 0 and 1 and are sent through GetData. After a successful reply, the
 * code is written to the cached user, the cache is saved and the info screen is redrawn. The sheet
 * is dismissed right after the request starts. Both reply paths call dismiss again and show a
 * toast, so the result appears after the sheet has closed.
 */
package com.britetec.xinhua.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.MyInfoActivity;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.UserUtil;

public class ChooseSexDialog extends Dialog implements View.OnClickListener {


    /**
     * Set only by the MyInfoActivity constructor; the success callback uses it to redraw the page.
     */
    private MyInfoActivity myInfoActivity;
    private TextView tv_cancel;
    private TextView tv_nan;
    private TextView tv_nv;

    public ChooseSexDialog(@NonNull MyInfoActivity myInfoActivity) {
        super(myInfoActivity, R.style.BottomDialog);
        this.myInfoActivity = myInfoActivity;
    }

    public ChooseSexDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChooseSexDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_sex);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // initView both finds the three options and attaches this dialog as their listener.
        initView();
    }

    private void initView() {
        tv_nan = findViewById(R.id.tv_nan);
        tv_nv = findViewById(R.id.tv_nv);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_nan:
                // tv_nan sends code 0 and tv_nv sends code 1; these same values are stored in the
                // local user on success.
                updateUsersInfo(0);
                break;
            case R.id.tv_nv:
                updateUsersInfo(1);
                break;
        }
        // Runs on every tap, so the sheet closes before the server replies and cancel simply
        // closes it.
        dismiss();
    }

    private void updateUsersInfo(final int sex) {
        // Only sex is given a value; the two other profile fields are passed as null.
        GetData.getInstance().updateUsersInfo(AppConfig.getInstance().getUser().getID(), null, sex, null, new DataCallBack() {
            @Override
            public void onSuccess(Object entity) {
                ToastUtils.showToast(getContext(), "修改成功");
                // The local user changes only after the server accepts the update. It is changed
                // before saveUserCache so that the saved copy and the redrawn screen show the new
                // value.
                AppConfig.getInstance().getUser().setSEX(sex);
                UserUtil.saveUserCache(getContext());
                myInfoActivity.showInfo();
                dismiss();
            }

            @Override
            public void onError(String message) {
                // Dismisses before the toast, the same end state as success, but the cached user
                // is left unchanged.
                dismiss();
                ToastUtils.showToast(getContext(), message);
            }
        });
    }
}
