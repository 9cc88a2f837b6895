/*
 * Runs the shop screens under Robolectric against the test backend: the city-grouped shop list,
 * the shop's map position, picker mode and in-store buying. home() sets the not-first-run flag
 * before MainActivity starts, so the home tab appears instead of the guide. shops() builds a
 * ShopListActivity from a given intent and waits for rows, and name() reads a row's shop name. The
 * tests check the map centre, that the chosen shop is returned and its city remembered, and that
 * in-store buying updates the home tab and fills the store cart.
 */
package com.britetec.xinhua.book.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.ScanActivity;
import com.britetec.xinhua.book.activity.ShopListActivity;
import com.britetec.xinhua.book.activity.ShopPosition;
import com.britetec.xinhua.book.activity.StoreInBuyActivity;
import com.britetec.xinhua.book.bean.ShopBean;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 门店：按城市列出、选择门店、门店位置、店内自助购书 */
public class ShopTest extends AppTest {

    private static MainActivity home() {
        // MainActivityTest shows that without this flag MainActivity finishes and opens the guide.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "isfirstenter", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_shop_name exists only once the home fragment's views are inflated.
        waitFor("home", () -> main.findViewById(R.id.tv_shop_name) != null);
        return main;
    }

    /** 打开门店列表，等第一个城市的门店列出 */
    private static ShopListActivity shops(Intent intent) {
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Rows come from the backend asynchronously. The wait ends when at least one is laid out.
        waitFor("shops", () -> rv.getChildCount() > 0);
        return list;
    }

    private static String name(ShopListActivity list, int row) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // getChildAt indexes laid-out children, not adapter positions, so row works only for rows
        // currently on screen.
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void shopPositionFromMyTab() {
        MainActivity main = home();
        main.findViewById(R.id.tv_tab_my).performClick();
        // Idling commits the tab switch, so ll_store exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_store).performClick();
        ShopListActivity list = shops(shadowOf(main).getNextStartedActivity());
        assertEquals("泉城路书店", name(list, 0));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();

        // The position page is built from the intent that tapping the first shop started.
        ShopPosition position = Robolectric.buildActivity(ShopPosition.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("泉城路书店", ((TextView) position.findViewById(R.id.tv_title)).getText().toString());
        MapView map = position.findViewById(R.id.bmapView);
        // Zoom 12 is reached only after the map has been centred, so the wait also covers the
        // target set below.
        waitFor("map", () -> map.getMap().getMapStatus().zoom == 12);
        MapStatus status = map.getMap().getMapStatus();
        // The coordinates are compared within 1e-6 degrees.
        assertEquals(36.6662, status.target.latitude, 1e-6);
        assertEquals(117.0234, status.target.longitude, 1e-6);
        // A second page is created and destroyed before any map loads. This checks that closing
        // early does not throw.
        Robolectric.buildActivity(ShopPosition.class).create().destroy(); // 地图载入前就关掉
    }

    @Test
    public void pickerReturnsTheShopAndPutsItsCityFirst() {
        // With isChoose set, tapping a row finishes the list with a result instead of opening the
        // position page.
        Intent choose = new Intent().putExtra("isChoose", true);
        ShopListActivity list = shops(choose);
        ((Spinner) list.findViewById(R.id.spinner_city)).setSelection(1);
        // Selecting the second city reloads the list. The wait ends when its first shop is 青岛书城.
        waitFor("青岛", () -> "青岛书城".equals(name(list, 0)));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result carries the chosen shop as a Serializable ShopBean under "shop", here s3.
        assertEquals("s3", ((ShopBean) shadowOf(list).getResultIntent().getSerializableExtra("shop")).getID());

        // Reopening with the same intent shows that the chosen city is remembered. The spinner
        // starts on 青岛市 and lists its shops.
        ShopListActivity again = shops(choose);
        assertEquals("青岛市", ((Spinner) again.findViewById(R.id.spinner_city)).getSelectedItem());
        assertEquals("青岛书城", name(again, 0));
    }

    @Test
    public void storeInBuyChoosesShopReloadsHomeAndScansIntoTheStoreCart() {
        loginDemo();
        // main is kept so the test can check that it takes up the new shop without being rebuilt.
        MainActivity main = home();
        StoreInBuyActivity store = Robolectric.buildActivity(StoreInBuyActivity.class).setup().get();
        // The store page opens with a dialog. Its negative button is expected to start the shop
        // picker read below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(store).getNextStartedActivity();
        ShopListActivity list = shops(pick);
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // The list's result is passed back to the store page as the answer to its pick request.
        shadowOf(store).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("经四路书城", ((TextView) store.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("经四路书城", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());
        // The chosen shop id is now stored in AppConfig, and both screens show the new name.
        assertEquals("s2", AppConfig.getInstance().getShopId(store));

        store.findViewById(R.id.btn_scan).performClick();
        Intent request = shadowOf(store).getNextStartedActivity();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request).setup().get();
        ((EditText) scan.findViewById(R.id.et_code)).setText("9787000000028");
        scan.findViewById(R.id.tv_ok).performClick();
        shadowOf(store).receiveResult(request, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        // Adding to the cart goes through the backend, so the test waits for the toast.
        waitFor("added", () -> "已添加至购物车".equals(ShadowToast.getTextOfLatestToast()));
        // 加入后接着扫下一本
        assertEquals(ScanActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        store.findViewById(R.id.btn_cart).performClick();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        RecyclerView rows = cart.findViewById(R.id.recyclerView);
        // The cart for this store must hold exactly the one scanned book, labelled with the chosen
        // shop.
        waitFor("store cart", () -> rows.getChildCount() == 1);
        assertEquals("经四路书城", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_store_name)).getText().toString());
    }
}
