/*
 * Builds the personal tab: a header with the user's name and avatar, and entries for profile,
 * addresses, activities, orders, cart, coupons, messages, shops, about, settings and logout.
 * initView looks up every view, initListener sends their clicks to onClick, and onResume redraws
 * the header from AppConfig's current user each time the tab comes back. onClick sends most
 * entries to the login screen when no user is stored, while shops, settings and about open without
 * one. Logout clears the stored user and resets the header at once, matching what onResume shows
 * for a logged-out state.
 */
package com.britetec.xinhua.book.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.AddressManagerActivity;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MessageListActivity;
import com.britetec.xinhua.book.activity.MyActiveActivity;
import com.britetec.xinhua.book.activity.MyCouponActivity;
import com.britetec.xinhua.book.activity.MyInfoActivity;
import com.britetec.xinhua.book.activity.OrderActivity;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.activity.SettingActivity;
import com.britetec.xinhua.book.activity.ShopListActivity;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.statusbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvTitle;
    private LinearLayout llMyInfo, llAddress, llMyActive;
    private TextView tvLookAllOrder;
    private CircleImageView ivHeader;
    private LinearLayout llStore, llAbout, llCart;

    private TextView tvOrderPayed, tvOrderFahuo, tvOrderFinished, tvOrderWaitPay;
    private LinearLayout llExitLogin;

    private LinearLayout llCouopon;
    private ImageView ivMsg, ivSetting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initListener, which sets listeners on the views it found.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tints the status bar area through the view with id status_bar, using light status-bar
        // text.
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar)
                .statusBarDarkFont(false)
                .init();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout done on another screen shows up when the user
        // returns here.
        if (AppConfig.getInstance().getUser() != null) {
            tvTitle.setText(AppConfig.getInstance().getUser().getNICK_NAME());
            // With no icon URL the avatar is left as it is, not replaced with a default image.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUser().getICON())) {
                Glide.with(getContext()).load(AppConfig.getInstance().getUser().getICON()).into(ivHeader);
            }

            // Clearing these also drops the listeners set in initListener, so while logged in
            // tapping the name or avatar does nothing.
            tvTitle.setOnClickListener(null);
            ivHeader.setOnClickListener(null);
        } else {
            tvTitle.setText("请登录");

            // Logged out, both the name and the avatar open the login screen.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });

        }
    }



    private void initListener() {
        llMyInfo.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llMyActive.setOnClickListener(this);
        tvLookAllOrder.setOnClickListener(this);
        // The avatar has no case in onClick and falls to default; onResume replaces this listener
        // anyway.
        ivHeader.setOnClickListener(this);

        llStore.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llCart.setOnClickListener(this);
        llExitLogin.setOnClickListener(this);

        tvOrderPayed.setOnClickListener(this);
        tvOrderFahuo.setOnClickListener(this);
        tvOrderWaitPay.setOnClickListener(this);
        tvOrderFinished.setOnClickListener(this);

        ivMsg.setOnClickListener(this);
        llCouopon.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        // Placeholder title; onResume overwrites it with the nickname or the login prompt before
        // the tab is shown.
        tvTitle.setText(R.string.tab_my);

        llMyInfo = view.findViewById(R.id.ll_myinfo);
        llAddress = view.findViewById(R.id.ll_address);
        llMyActive = view.findViewById(R.id.ll_myActive);
        tvLookAllOrder = view.findViewById(R.id.tv_lookall_order);
        ivHeader = view.findViewById(R.id.iv_header);
        llStore = view.findViewById(R.id.ll_store);
        llAbout = view.findViewById(R.id.ll_about);
        llCart = view.findViewById(R.id.ll_cart);

        tvOrderPayed = view.findViewById(R.id.tv_order_payed);
        tvOrderFahuo = view.findViewById(R.id.tv_order_fahuo);
        tvOrderFinished = view.findViewById(R.id.tv_order_finish);
        tvOrderWaitPay = view.findViewById(R.id.tv_wait_pay);
        llExitLogin = view.findViewById(R.id.ll_exit_login);

        llCouopon = view.findViewById(R.id.ll_coupon);
        ivMsg = view.findViewById(R.id.iv_msg);
        ivSetting = view.findViewById(R.id.iv_setting);
    }

    @Override
    public void onClick(View v) {
        // Each case that checks for a user opens LoginActivity instead of the target screen when
        // AppConfig has none.
        switch (v.getId()) {
            case R.id.ll_myinfo:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), MyInfoActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_address:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), AddressManagerActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_myActive:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), MyActiveActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_lookall_order:
                if (AppConfig.getInstance().getUser() != null) {
                    // No "index" extra here, so OrderActivity uses whatever it does when the extra
                    // is absent.
                    startActivity(new Intent(getContext(), OrderActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_store:
                startActivity(new Intent(getContext(), ShopListActivity.class));
                break;
            case R.id.ll_about:
                // Without the init data there is no about URL, and the tap does nothing.
                if (AppConfig.getInstance().getInitBean()!=null){
                    Intent intent =new Intent(getContext(), ProgressWebViewActivity.class);
                    intent.putExtra("url",AppConfig.getInstance().getInitBean().getAboutUrl());
                    startActivity(intent);
                }

                break;
            case R.id.ll_cart:
                if (AppConfig.getInstance().getUser() != null) {
                    Intent intent = new Intent(getContext(), CartActivity.class);
                    // The cart is opened with type 0.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;

            case R.id.tv_order_payed:
                if (AppConfig.getInstance().getUser() != null) {
                    // The order-status entries pass their position as "index": waiting for payment
                    // 1, paid 2, shipped 3, finished 4.
                    startActivity(new Intent(getContext(), OrderActivity.class).putExtra("index", 2));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_order_fahuo:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), OrderActivity.class).putExtra("index", 3));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_order_finish:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), OrderActivity.class).putExtra("index", 4));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_wait_pay:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), OrderActivity.class).putExtra("index", 1));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_coupon:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), MyCouponActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.iv_msg:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), MessageListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            // Settings opens without a login check, like the shop list.
            case R.id.iv_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_exit_login:
                // The user is cleared both in memory and in the stored "sp_user" value, so it is
                // no longer in AppConfig or in that saved entry.
                AppConfig.getInstance().setUser(null);
                SharedPrefsUtil.putValue(getContext(), "sp_user",null);
                tvTitle.setText("请登录");
                ToastUtils.showToast(getContext(),"已退出登录");
                // Resets the avatar to the default drawable, since onResume's logged-out branch
                // does not change the image.
                ivHeader.setImageResource(R.drawable.ion_my_head);
                // Rewires the name and avatar to the login screen right away instead of waiting
                // for the next onResume.
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
                ivHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
                break;

            default:
                break;
        }
    }
}
