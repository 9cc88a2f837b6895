/*
 * End-to-end tests of the address screens against the backend double. They cover adding and
 * editing an address, a failed update, setting the default, deleting and picking in choose mode,
 * and the validation messages for a new address. Each test logs in with the demo account, drives
 * the views with clicks, and waits on asynchronous results through waitFor. Reloads of the manager
 * list are triggered by pausing and resuming it.
 */
package com.britetec.xinhua.book.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.AddressManagerActivity;
import com.britetec.xinhua.book.activity.EditAddressActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.bean.AddressBean;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AccountCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean checked(View row) {
        // A row counts as the default when its mark ImageView's drawable was created from
        // ion_select.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_default)).getDrawable()).getCreatedFromResId() == R.drawable.ion_select;
    }

    private static void fill(EditAddressActivity edit, int id, String value) {
        ((EditText) edit.findViewById(id)).setText(value);
    }

    /**
     * Builds the editor that from just started, then waits until its loading indicator is
     * INVISIBLE, which is what these tests take to mean the area data has loaded.
     */
    private static EditAddressActivity editor(Activity from) {
        EditAddressActivity edit = next(from);
        waitFor("areas", () -> edit.findViewById(R.id.refresh_header_pb_loading).getVisibility() == View.INVISIBLE);
        return edit;
    }

    /** 地区选择框开在预设的 山东省 济南市 历下区，点“确定”。 */
    private static void pickPresetArea(EditAddressActivity edit) {
        // The looper is idled after the click so the dialog shows, and again after confirming so
        // its handler has run before the area text is read.
        edit.findViewById(R.id.tv_area_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAndEditsAnAddress() {
        loginDemo();
        MainActivity main = myTab().get();
        main.findViewById(R.id.ll_address).performClick();
        // Builds the address manager that the click started, keeping its controller so it can be
        // paused and resumed later.
        ActivityController<AddressManagerActivity> manager = start(main);
        RecyclerView list = manager.get().findViewById(R.id.recyclerView);
        assertEquals("张小明 13800138000", text(row(list, 1), R.id.tv_name_phone));

        manager.get().findViewById(R.id.tv_add_address).performClick();
        EditAddressActivity add = editor(manager.get());
        pickPresetArea(add);
        assertEquals("山东省 济南市 历下区", text(add.getWindow().getDecorView(), R.id.tv_area));
        fill(add, R.id.et_pName, "李四");
        fill(add, R.id.et_phone, "13700001111");
        fill(add, R.id.et_address, "经十路9号");
        // Ticking the default box is why the new address is expected first once the list reloads.
        add.findViewById(R.id.box_default).performClick();
        add.findViewById(R.id.tv_save_address).performClick();
        // The editor finishing is the success signal, and the toast text is checked next.
        waitFor("saved", add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the manager is what makes it reload the list here.
        manager.pause().resume();
        waitFor("new default first", () -> list.getAdapter().getItemCount() == 3 && text(row(list, 0), R.id.tv_name_phone).startsWith("李四"));
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = editor(manager.get());
        assertEquals("经十路9号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        fill(edit, R.id.et_address, "经十路10号");
        edit.findViewById(R.id.tv_save_address).performClick();
        waitFor("updated", edit::isFinishing);

        manager.pause().resume();
        // The shown address joins the area names and the street with no separators.
        waitFor("edited row", () -> text(row(list, 0), R.id.tv_address).equals("山东省济南市历下区经十路10号"));
    }

    @Test
    public void aFailedUpdateIsToldAndTheEditorStays() {
        loginDemo();
        // Makes the update call fail, so saving should show the network error toast and leave the
        // editor open.
        BackendServer.fail("updateAddress");
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        row((RecyclerView) manager.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = editor(manager);
        edit.findViewById(R.id.tv_save_address).performClick();
        waitFor("told", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void setsDefaultDeletesAndPicks() {
        loginDemo();
        // With isChoose set, tapping a row returns that address as the manager's result, as the
        // last assertions check.
        Intent choose = new Intent().putExtra("isChoose", true);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, choose).setup().get();
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        row(list, 1).findViewById(R.id.tv_default).performClick();
        // The default mark must move from row 0 to row 1.
        waitFor("default moved", () -> checked(row(list, 1)) && !checked(row(list, 0)));

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting happens only after the confirm dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        // The result carries the picked AddressBean under "addressBean", together with RESULT_OK.
        assertEquals("ad2", ((AddressBean) shadowOf(manager).getResultIntent().getSerializableExtra("addressBean")).getID());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }

    @Test
    public void newAddressNeedsAreaFieldsAndAPhoneOf11Digits() {
        loginDemo();
        EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        // Saving with no area picked fails on the area check first. The later saves show that
        // completeness and then phone format are checked in turn.
        add.findViewById(R.id.tv_save_address).performClick();
        assertEquals("省市区选择有误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        waitFor("areas", () -> add.findViewById(R.id.refresh_header_pb_loading).getVisibility() == View.INVISIBLE);
        pickPresetArea(add);
        fill(add, R.id.et_pName, "李四");
        add.findViewById(R.id.tv_save_address).performClick();
        assertEquals("信息填写不完整", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Ten digits, one short of the eleven required, so only the phone format check fails.
        fill(add, R.id.et_phone, "1370000111");
        fill(add, R.id.et_address, "经十路9号");
        add.findViewById(R.id.tv_save_address).performClick();
        assertEquals("手机号格式错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
