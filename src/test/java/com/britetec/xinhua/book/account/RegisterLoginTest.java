/*
 * Covers account flows through RegisterActivity's modes: registration from the login screen,
 * password reset, binding a phone, and the local and server-side checks, plus login itself.
 * Verification codes are never typed from a message: issuedCode reads the code field the activity
 * fills once the backend answers. The main scenario follows one new phone number through
 * registration, automatic login, push alias and tags, the cached user, logout and a second login.
 */
package com.britetec.xinhua.book.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MyInfoActivity;
import com.britetec.xinhua.book.activity.RegisterActivity;
import com.britetec.xinhua.book.activity.ShopListActivity;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

public class RegisterLoginTest extends AccountCase {

    /**
     * A phone number used for registering and binding; the demo account uses DEMO_PHONE instead.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void newUserRegistersLogsOutAndLogsIn() {
        ActivityController<MainActivity> tab = myTab();
        MainActivity main = tab.get();
        TextView name = main.findViewById(R.id.tv_title);
        // Logged out, the title reads 请登录 and clicking it opens the login screen.
        assertEquals("请登录", name.getText().toString());
        name.performClick();
        LoginActivity login = next(main);

        // 注册：选书店、取验证码、填表、提交
        login.findViewById(R.id.tv_title_right).performClick();
        RegisterActivity register = next(login);
        register.findViewById(R.id.tv_choose_shop).performClick();
        ShopListActivity shops = next(register);
        RecyclerView shopList = shops.findViewById(R.id.recyclerView);
        // The first shop is chosen and its result returned to the register screen.
        row(shopList, 0).performClick();
        returnResult(register, shops);

        TextView getCode = register.findViewById(R.id.tv_get_code);
        String code = issuedCode(register, PHONE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.code_send_already), ShadowToast.getTextOfLatestToast());
        // Sending starts a countdown at 59 seconds and disables the button; idling the main looper
        // 61 seconds runs it out and restores 重新获取.
        assertEquals("59秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        submit(register, code, "secret1", "secret1");
        waitFor("registered", register::isFinishing);

        // 注册结果回到登录界面，登录界面用它登录
        returnResult(login, register);
        // Handing the register screen's result to the login screen makes it sign in with the new
        // account, with no credentials typed here.
        waitFor("logged in", login::isFinishing);
        assertEquals(PHONE, AppConfig.getInstance().getUser().getPHONE());
        // Login sets the push alias to the phone and the push tags to the single shop s1.
        assertEquals(PHONE, JPushInterface.getAlias());
        assertEquals(Collections.singleton("s1"), JPushInterface.getTags());
        assertTrue(SharedPrefsUtil.getValue(main, "sp_user", "").contains(PHONE));
        tab.pause().resume();
        // After a pause and resume the tab shows 书友 plus the phone's last four digits: 13912345678
        // gives 书友5678.
        assertEquals("书友5678", name.getText().toString());

        // 退出登录，再登录
        main.findViewById(R.id.ll_exit_login).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppConfig.getInstance().getUser());
        // Logout removes the cached user entirely, so the null default is returned.
        assertNull(SharedPrefsUtil.getValue(main, "sp_user", null));
        // The title resets at once on logout, without a resume.
        assertEquals("请登录", name.getText().toString());
        name.performClick();
        logIn(next(main), PHONE, "secret1");
        tab.pause().resume();
        assertEquals("书友5678", name.getText().toString());
    }

    /**
     * Opened from 忘记密码, the register screen runs in reset mode: it hides the store chooser,
     * confirms with a 修改成功 dialog, and the new password then logs in.
     */
    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        RegisterActivity reset = next(login);
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, reset.findViewById(R.id.layoutStore).getVisibility());
        submit(reset, issuedCode(reset, DEMO_PHONE), "newpass1", "newpass1");
        waitFor("reset", reset::isFinishing);
        assertEquals("修改成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        logIn(login, DEMO_PHONE, "newpass1");
    }

    @Test
    public void bindsAnotherPhoneFromMyInfo() {
        loginDemo();
        MainActivity main = myTab().get();
        main.findViewById(R.id.ll_myinfo).performClick();
        MyInfoActivity info = next(main);
        info.findViewById(R.id.bindPhone).performClick();
        RegisterActivity bind = next(info);
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        submit(bind, issuedCode(bind, PHONE), "bound1", "bound1");
        waitFor("bound", bind::isFinishing);
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "bound1");
        // Logging in with the bound phone gives the demo user's id u1, so the phone was attached
        // to the existing account rather than creating one.
        assertEquals("u1", AppConfig.getInstance().getUser().getID());
    }

    /** 验证码不对：绑定手机与重设密码都显示后台的话，界面不关。 */
    @Test
    public void aWrongCodeIsToldOnBindAndReset() {
        loginDemo();
        // Each mode gets a fresh activity and a cleared toast, so one round's toast cannot satisfy
        // the other round's wait.
        for (int type : new int[]{2, 4}) {
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", type)).setup().get();
            ShadowToast.reset();
            ((EditText) register.findViewById(R.id.et_phone)).setText(DEMO_PHONE);
            submit(register, "000000", "newpass1", "newpass1");
            waitFor("told", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            // After the refusal the screen stays open, so the code can be corrected.
            assertFalse(register.isFinishing());
        }
    }

    /**
     * Checks run in this order: a seven-digit phone is refused with a dialog before any code is
     * requested; mismatched passwords are refused next; matching passwords here still fail the
     * completeness check.
     */
    @Test
    public void registerChecksTheFormFirst() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("1380013");
        register.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        submit(register, "123456", "a1", "a2");
        assertEquals("两次输入密码不一致", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        submit(register, "123456", "a1", "a1");
        assertEquals("输入信息不完整", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // 已注册的手机号取不到注册验证码
        ((EditText) register.findViewById(R.id.et_phone)).setText(DEMO_PHONE);
        register.findViewById(R.id.tv_get_code).performClick();
        // The already-registered demo phone is refused through a toast, not a dialog.
        waitFor("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * An empty password is caught locally with a string resource; a wrong password reaches the
     * server, whose 密码错误 is shown while the screen stays open and no user is stored.
     */
    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(DEMO_PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.phone_or_password_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AppConfig.getInstance().getUser());
    }

    /** 填手机号、点“获取验证码”，返回后端发来的验证码。 */
    private static String issuedCode(RegisterActivity register, String phone) {
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        // code is a private RegisterActivity field read through reflection; it stays null until
        // the send-code reply sets it, which is what the wait is on.
        waitFor("code", () -> ReflectionHelpers.getField(register, "code") != null);
        return ReflectionHelpers.getField(register, "code");
    }

    private static void submit(RegisterActivity register, String code, String password, String again) {
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_password_again)).setText(again);
        // Submits without waiting, so each caller checks the outcome itself.
        register.findViewById(R.id.btn_submit).performClick();
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Success finishes the login screen and shows 登录成功.
        waitFor("logged in", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
