/*
 * Builds and fills the bookstore home screen. onCreateView first binds the views, then attaches
 * click listeners, then calls iniData, which starts parallel GetData requests for the ad slots and
 * banner, discount books, news, group buys, rankings, the editor's pick and a random "like" list;
 * each callback parses its JSON with Gson and shows, hides or fills its own section. All requests
 * are keyed by the shop id read from AppConfig, and the whole load runs again when a shop is
 * picked from ShopListActivity or a ShopEvent of type 0 arrives. Once ads load, a Handler advances
 * the banner every 4000 ms until onDestroy stops it.
 */
package com.britetec.xinhua.book.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.PageIndicatorView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookTypeActivity;
import com.britetec.xinhua.book.activity.CCBWebViewActivity;
import com.britetec.xinhua.book.activity.CouponActivity;
import com.britetec.xinhua.book.activity.GroupBuyActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.activity.RankActivity;
import com.britetec.xinhua.book.activity.ReconmendWebView;
import com.britetec.xinhua.book.activity.SaleNewsActivity;
import com.britetec.xinhua.book.activity.SearchActivity;
import com.britetec.xinhua.book.activity.ShopListActivity;
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;
import com.britetec.xinhua.book.activity.SpecialTopicActivity;
import com.britetec.xinhua.book.activity.TaoCanActivity;
import com.britetec.xinhua.book.adapter.HomeBannerPagerAdapter;
import com.britetec.xinhua.book.adapter.HomeGroupBuyAdapter;
import com.britetec.xinhua.book.adapter.HomeLikeListAdapter;
import com.britetec.xinhua.book.adapter.HomeRankListAdapter;
import com.britetec.xinhua.book.adapter.HomeTehuiAdapter;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.Book;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.GroupBuyBean;
import com.britetec.xinhua.book.bean.HomeAdBean;
import com.britetec.xinhua.book.bean.InfoBean;
import com.britetec.xinhua.book.bean.ShopBean;
import com.britetec.xinhua.book.bean.User;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.event.ShopEvent;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.UiUtil;
import com.britetec.xinhua.book.utils.statusbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the one click listener for its static widgets and dispatches on
 * view id in onClick; ad images get their own listeners later, in getAds.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private HomeTehuiAdapter tehuiAdapter;

    private TextView tvCategory;
    private TextView tvBank;

    private RecyclerView tehuiRecyclerView;
    private RecyclerView groupBuyRecyclerView;
    private RecyclerView rankRecyclerView;
    private RecyclerView likeRecyclerView;

    private HomeGroupBuyAdapter groupBuyAdapter;
    private HomeRankListAdapter rankListAdapter;
    private HomeLikeListAdapter likeListAdapter;

    private ViewPager bannerViewPager;

    private PageIndicatorView bannerIndicator;

    private LinearLayout layoutNews;
    private LinearLayout layoutGroupBuy;
    private LinearLayout layoutTeHui;
    private LinearLayout layoutSquare;
    private LinearLayout layoutLike;

    private TextView tvInfo;
    private TextView tvInfoMore;
    private TextView tvCoupon;
    private TextView tvRank;
    private TextView tvTaoCan;
    private TextView tvSpecialTopic;
    private TextView tvRecommendName;
    private TextView tvRecommendPrice;
    private TextView tvRecommendOldPrice;
    private TextView tvRecommendIntro;
    private TextView tvShopName;

    private ImageView ivSearch;
    private ImageView ivTehui;
    private ImageView ivTehuiRefresh;
    private ImageView ivTitleLeft;
    private ImageView ivGroupBuyMore;
    private ImageView ivRankMore;
    private ImageView ivRecommend;
    private ImageView ivRankAd;
    private ImageView ivGroupBuyAd;
    private ImageView ivRecommendAd;

    private TextView tvRecommendFengpi;

    private ConstraintLayout rlRecommend;

    /**
     * Ranking list from getRank and the random "like" list from getLike; each is replaced
     * wholesale on every reload and handed to its adapter.
     */
    private List<BookDetail> ranklist;
    private List<BookDetail> likelist;

    /**
     * Shop id and name of the current load, set in iniData and in onActivityResult; every request
     * sends the shop id.
     */
    private String shopName;
    private String shopId;
    /**
     * Message text for bankDialog, read from AppConfig's init bean on each iniData.
     */
    private String msg;

    /**
     * Latest news list; only element 0 is shown, and the tv_info click opens that element's detail
     * URL.
     */
    private List<InfoBean> homeInfoList;

    /**
     * Editor's pick from getReconmend; the rl_recommend click does nothing until this is non-null.
     */
    private Book recommend;

    private List<GroupBuyBean> groupBuyList;

    private List<Book> teHuiList;

    /**
     * Shared between the getAds callback and the banner handler, which reads the banner list size
     * from it on every tick.
     */
    private HomeAdBean homeAdBean;

    private View lineNews;

    /**
     * Set in onDestroy so the banner handler stops rescheduling itself.
     */
    private boolean isDestory = false;
    /**
     * Rebuilt on each iniData so it shows the latest msg; shown only from the tv_bank click for a
     * logged-in user.
     */
    private AlertDialog bankDialog;

    /**
     * Index of the banner page shown now; the handler advances it modulo the banner count.
     */
    private int bannerPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and removal in onDestroy, so ShopEvents are received
        // across view recreation as long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before pending messages are cleared, so a tick already in handleMessage
        // will not post another.
        isDestory = true;
        EventBus.getDefault().unregister(this);
        // Passing null drops every pending message and callback, which ends the banner rotation
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView must assign the widget fields before initListener and iniData
        // use them, or both would hit null views.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        initListener();
        iniData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status_bar view in the layout stand in for the system status bar and switches
        // the status bar to dark icons and text.
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar)
                .statusBarDarkFont(true)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShopEvent event) {
        if (event != null) {
            // Only type 0 triggers a full reload; any other type and a null event are ignored.
            if (event.getType() == 0) {
                iniData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the startActivityForResult call in the tv_shop_name click, so
        // this handles the shop picker's reply.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker returns the chosen shop as a Serializable "shop" extra; a
                    // cancelled pick or missing extra leaves the current shop unchanged.
                    ShopBean shopBean = (ShopBean) data.getSerializableExtra("shop");
                    if (shopBean != null) {
                        shopId = shopBean.getID();
                        shopName = shopBean.getNAME();
                        // The choice is saved in AppConfig before iniData, because iniData rereads
                        // the shop id and name from AppConfig instead of using these fields.
                        AppConfig.getInstance().setLocShopName(shopName);
                        AppConfig.getInstance().setLocShopId(shopId);
                        iniData();
                    }
                }
            }
        }
    }

    /**
     * Reloads every section for the current shop; called on first view creation, after a shop is
     * chosen, and on a type 0 ShopEvent.
     */
    private void iniData() {
        shopId = AppConfig.getInstance().getShopId(getActivity());
        shopName = AppConfig.getInstance().getShopName(getActivity());
        // getInitBean() is dereferenced here, so the init data must already be stored in AppConfig
        // before this fragment shows.
        msg = AppConfig.getInstance().getInitBean().getJhts();
        tvShopName.setText(shopName);

        // The positive button is labelled 取消 (cancel) and only dismisses; the negative button,
        // labelled 确定 (confirm), fetches the user's info and opens the bank web view.
        bankDialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reached only after tv_bank checked that a user is logged in, since the
                        // dialog is shown from nowhere else.
                        String userId = AppConfig.getInstance().getUser().getID();
                        initUserInfo(userId);
                        dialog.dismiss();
                    }
                }).setMessage(msg).create();

        // These calls only start requests; sections fill in the order their responses arrive, not
        // the order here.
        getAds();
        getTeHui();
        getInfo();
        getGroupBy();
        getRank();
        getReconmend();
        getLike();
    }

    private void initView(View view) {
        tehuiRecyclerView = view.findViewById(R.id.tehuiRecyclerView);
        groupBuyRecyclerView = view.findViewById(R.id.groupBuyRecyclerView);
        rankRecyclerView = view.findViewById(R.id.rankRecyclerView);
        likeRecyclerView = view.findViewById(R.id.likeRecyclerView);

        ivTitleLeft = view.findViewById(R.id.iv_title_left);
        ivTehuiRefresh = view.findViewById(R.id.iv_tehui_refresh);
        tvRecommendFengpi = view.findViewById(R.id.tv_recommend_fengpi);

        // All four lists scroll horizontally, each with its own layout manager, since a layout
        // manager serves one RecyclerView.
        tehuiRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupBuyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        likeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Adapters start empty and are attached once; later loads swap their data and call
        // notifyDataSetChanged instead of making new adapters.
        tehuiAdapter = new HomeTehuiAdapter(getContext());
        groupBuyAdapter = new HomeGroupBuyAdapter(getContext());
        rankListAdapter = new HomeRankListAdapter(getContext());
        likeListAdapter = new HomeLikeListAdapter(getContext());

        rlRecommend = view.findViewById(R.id.rl_recommend);
        layoutGroupBuy = view.findViewById(R.id.layoutGroupBuy);
        layoutNews = view.findViewById(R.id.layoutNews);
        lineNews = view.findViewById(R.id.lineNews);
        layoutTeHui = view.findViewById(R.id.layoutTeHui);
        layoutSquare = view.findViewById(R.id.layoutSquare);
        layoutLike = view.findViewById(R.id.layoutLike);

        tehuiRecyclerView.setAdapter(tehuiAdapter);
        groupBuyRecyclerView.setAdapter(groupBuyAdapter);
        rankRecyclerView.setAdapter(rankListAdapter);
        likeRecyclerView.setAdapter(likeListAdapter);

        tvCategory = view.findViewById(R.id.tv_category);
        tvRank = view.findViewById(R.id.tv_rank);
        tvCoupon = view.findViewById(R.id.tv_coupon);
        tvBank = view.findViewById(R.id.tv_bank);
        tvInfo = view.findViewById(R.id.tv_info);
        tvInfoMore = view.findViewById(R.id.tv_info_more);

        ivSearch = view.findViewById(R.id.iv_search);
        ivTehui = view.findViewById(R.id.iv_tehui);

        tvShopName = view.findViewById(R.id.tv_shop_name);

        bannerViewPager = view.findViewById(R.id.bannerViewPager);
        bannerIndicator = view.findViewById(R.id.bannerPageIndicatorView);

        ivGroupBuyMore = view.findViewById(R.id.iv_group_buy_more);
        tvTaoCan = view.findViewById(R.id.tv_taocan);
        tvSpecialTopic = view.findViewById(R.id.tv_special_topic);
        ivRecommend = view.findViewById(R.id.iv_recommend);
        tvRecommendName = view.findViewById(R.id.tv_recommend_name);
        tvRecommendPrice = view.findViewById(R.id.tv_recommend_price);
        tvRecommendOldPrice = view.findViewById(R.id.tv_recommend_old_price);
        tvRecommendIntro = view.findViewById(R.id.tv_recommend_intro);
        ivRankMore = view.findViewById(R.id.iv_rank_more);

        ivGroupBuyAd = view.findViewById(R.id.iv_groupbuy_ad);
        ivRankAd = view.findViewById(R.id.iv_rank_ad);
        ivRecommendAd = view.findViewById(R.id.iv_recommend_ad);
    }

    /**
     * Loads the four section ad images and the banner list for the shop. Each ad slot is shown
     * with a click target only when its AD object exists and has a non-empty IMAGE, otherwise
     * hidden; the banner pager is rebuilt on every success.
     */
    private void getAds() {
        GetData.getInstance().homepageAds(shopId, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();

                // A JSON "null" body makes Gson return null, which skips the whole update and
                // leaves the previous ads in place.
                homeAdBean = gson.fromJson(obj.toString(), HomeAdBean.class);
                if (homeAdBean != null) {

                    // Each click listener reads homeAdBean when tapped, so after a reload it opens
                    // the newest ad for that slot.
                    if (homeAdBean.getThAds() != null && !TextUtils.isEmpty(homeAdBean.getThAds().getIMAGE())) {
                        ivTehui.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(homeAdBean.getThAds().getIMAGE()).into(ivTehui);
                        ivTehui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adIntent(homeAdBean.getThAds());
                            }
                        });
                    } else {
                        ivTehui.setVisibility(View.GONE);
                    }

                    if (homeAdBean.getTgAds() != null && !TextUtils.isEmpty(homeAdBean.getTgAds().getIMAGE())) {
                        ivGroupBuyAd.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(homeAdBean.getTgAds().getIMAGE()).into(ivGroupBuyAd);
                        ivGroupBuyAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adIntent(homeAdBean.getTgAds());
                            }
                        });
                    } else {
                        ivGroupBuyAd.setVisibility(View.GONE);
                    }

                    if (homeAdBean.getCxphAds() != null && !TextUtils.isEmpty(homeAdBean.getCxphAds().getIMAGE())) {
                        ivRankAd.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(homeAdBean.getCxphAds().getIMAGE()).into(ivRankAd);
                        ivRankAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adIntent(homeAdBean.getCxphAds());
                            }
                        });
                    } else {
                        ivRankAd.setVisibility(View.GONE);
                    }

                    if (homeAdBean.getZbtjAds() != null && !TextUtils.isEmpty(homeAdBean.getZbtjAds().getIMAGE())) {
                        ivRecommendAd.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(homeAdBean.getZbtjAds().getIMAGE()).into(ivRecommendAd);
                        ivRecommendAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adIntent(homeAdBean.getZbtjAds());
                            }
                        });
                    } else {
                        ivRecommendAd.setVisibility(View.GONE);
                    }

                    // The pager adapter gets the fragment and the banner list; the indicator is
                    // bound after setAdapter so it reads the page count from the new adapter.
                    HomeBannerPagerAdapter pagerAdapter = new HomeBannerPagerAdapter(HomeFragment.this, homeAdBean.getBannerList());
                    bannerViewPager.setAdapter(pagerAdapter);
                    bannerIndicator.setViewPager(bannerViewPager);

                    // Starts the rotation loop; each reload posts another message, and
                    // handleMessage collapses duplicates so only one loop remains.
                    handler.sendEmptyMessageDelayed(0, 4000);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Opens the ad's target by TYPE: 1 opens DETAILURL in a progress web view, 2 opens a
     * special-topic detail with OBJECT_ID and TITLE, 3 opens coupons when logged in or login
     * otherwise. Any other TYPE does nothing.
     */
    public void adIntent(HomeAdBean.AD ad) {
        switch (ad.getTYPE()) {
            case 1:
                Intent webIntent = new Intent(getContext(), ProgressWebViewActivity.class);
                webIntent.putExtra("url", ad.getDETAILURL());
                startActivity(webIntent);
                break;
            case 2:
                Intent topicIntent = new Intent(getContext(), SpecialTopckDetailActivity.class);
                topicIntent.putExtra("id", ad.getOBJECT_ID());
                topicIntent.putExtra("title", ad.getTITLE());
                startActivity(topicIntent);
                break;
            // Same login check as the tv_coupon click: a null user from AppConfig sends the user
            // to LoginActivity instead.
            case 3:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), CouponActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Drives banner auto-scroll on the Looper of the thread that builds the fragment. Message 0 is
     * the only message handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // Removing any other queued 0 messages keeps one pending tick, so repeated getAds
                // calls cannot speed the rotation up.
                removeMessages(0);
                if (homeAdBean.getBannerList() != null && homeAdBean.getBannerList().size() > 0) {
                    // Wraps back to the first page, for example with 3 banners and position 2: (2
                    // + 1) % 3 = 0. An empty or null list ends the loop without rescheduling.
                    bannerPosition = (bannerPosition + 1) % homeAdBean.getBannerList().size();
                    bannerViewPager.setCurrentItem(bannerPosition);
                    // Without this check a tick running during teardown would post a new message
                    // after onDestroy cleared the queue.
                    if (!isDestory) {
                        sendEmptyMessageDelayed(0, 4000);
                    }
                }
            }

        }
    };

    /**
     * Fetches the shop's news list, a bare JSON array; the first item's TITLE goes to tvInfo, and
     * an empty or null result hides both the news row and its divider.
     */
    private void getInfo() {
        GetData.getInstance().homepageInfoList(shopId, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();

                homeInfoList = gson.fromJson(obj.toString(),
                        new TypeToken<List<InfoBean>>() {
                        }.getType());

                if (homeInfoList != null && homeInfoList.size() > 0) {
                    tvInfo.setText(homeInfoList.get(0).getTITLE());
                    layoutNews.setVisibility(View.VISIBLE);
                    lineNews.setVisibility(View.VISIBLE);
                } else {
                    layoutNews.setVisibility(View.GONE);
                    lineNews.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Loads page 1 with 10 group-buy items for the shop; the response wraps the list in a
     * "dataList" field.
     */
    private void getGroupBy() {
        GetData.getInstance().groupBuyBookList(shopId, 1, 10, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String datalist;
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // A body that is not a JSON object, or has no "dataList" key, falls back to
                    // "[]", which yields an empty list and hides the section.
                    datalist = jsonObject.getString("dataList");
                } catch (JSONException e) {
                    e.printStackTrace();
                    datalist = "[]";
                }
                Gson gson = new Gson();

                groupBuyList = gson.fromJson(datalist,
                        new TypeToken<List<GroupBuyBean>>() {
                        }.getType());
                groupBuyAdapter.setGroupBuyBeans(groupBuyList);
                groupBuyAdapter.notifyDataSetChanged();

                // Visibility follows the list size: 0 hides layoutGroupBuy, any other size shows
                // it.
                if (groupBuyList.size() == 0) {
                    layoutGroupBuy.setVisibility(View.GONE);
                } else {
                    layoutGroupBuy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Loads the discount books; also called from the refresh icon, so it can run without a full
     * iniData.
     */
    private void getTeHui() {
        // This local shadows the field and reads AppConfig afresh, so the refresh button uses the
        // stored shop even though it skips iniData.
        String shopId = AppConfig.getInstance().getShopId(getActivity());

        GetData.getInstance().disCountBookIndex(shopId, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {

                String datalist;
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    datalist = jsonObject.getString("dataList");
                } catch (JSONException e) {
                    e.printStackTrace();
                    datalist = "[]";
                }

                Gson gson = new Gson();
                teHuiList = gson.fromJson(datalist, new TypeToken<List<Book>>() {
                }.getType());
                tehuiAdapter.setBooks(teHuiList);
                tehuiAdapter.notifyDataSetChanged();

                if (teHuiList.size() == 0) {
                    layoutTeHui.setVisibility(View.GONE);
                } else {
                    layoutTeHui.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * Loads page 1 with 10 ranked books; the result fills the rank list, and an empty list hides
     * layoutSquare.
     */
    private void getRank() {
        String shopId = AppConfig.getInstance().getShopId(getActivity());

        GetData.getInstance().bookRankList(shopId, 1, 10, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {

                String datalist;
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    datalist = jsonObject.getString("dataList");
                } catch (JSONException e) {
                    e.printStackTrace();
                    datalist = "[]";
                }
                Gson gson = new Gson();
                ranklist = gson.fromJson(datalist,
                        new TypeToken<List<BookDetail>>() {
                        }.getType());
                rankListAdapter.setBookDetails(ranklist);
                rankListAdapter.notifyDataSetChanged();

                // An empty ranking, including the "[]" fallback after a JSON error, hides the
                // whole ranking block.
                if (ranklist.size() == 0) {
                    layoutSquare.setVisibility(View.GONE);
                } else {
                    layoutSquare.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Loads a random book list for the "like" row; unlike the paged lists, the response body is
     * parsed directly as a JSON array.
     */
    private void getLike() {
        String shopId = AppConfig.getInstance().getShopId(getActivity());

        // The second argument is passed as null; its meaning is set inside GetData.
        GetData.getInstance().pageBookListRandom(shopId, null, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                // There is no try/catch here, so the body has to be a JSON array of book details.
                likelist = gson.fromJson(obj.toString(),
                        new TypeToken<List<BookDetail>>() {
                        }.getType());
                likeListAdapter.setBookDetails(likelist);
                likeListAdapter.notifyDataSetChanged();

                if (likelist.size() == 0) {
                    layoutLike.setVisibility(View.GONE);
                } else {
                    layoutLike.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Fills the editor's-pick card; a null parse result hides the card, otherwise cover, name,
     * prices and intro are set.
     */
    private void getReconmend() {
        String shopId = AppConfig.getInstance().getShopId(getActivity());

        GetData.getInstance().editorRecBook(shopId, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                recommend = gson.fromJson(obj.toString(), Book.class);
                if (recommend != null) {
                    rlRecommend.setVisibility(View.VISIBLE);
                    // Without an IMAGE a random placeholder cover from UiUtil is shown with the
                    // book name drawn over it; with an image that overlay text is cleared.
                    if (!TextUtils.isEmpty(recommend.getIMAGE())) {
                        Glide.with(getContext()).load(recommend.getIMAGE()).into(ivRecommend);
                        tvRecommendFengpi.setText("");
                    } else {
                        ivRecommend.setImageResource(UiUtil.getRandomFengpiId());
                        tvRecommendFengpi.setText(recommend.getNAME());
                    }
                    tvRecommendName.setText(recommend.getNAME());
                    tvRecommendPrice.setText("¥" + recommend.getPRICE());
                    // Equal prices mean no discount, so the old price is blanked: 30 and 30 shows
                    // "" while 30 and 45 shows "¥45".
                    if (recommend.getPRICE() == recommend.getORIGINAL_PRICE()) {
                        tvRecommendOldPrice.setText("");
                    } else {
                        tvRecommendOldPrice.setText("¥" + recommend.getORIGINAL_PRICE());
                    }
                    // OR-ing the strike-through flag into the current flags keeps the others and
                    // leaves the paint unchanged on repeat loads.
                    tvRecommendOldPrice.getPaint().setFlags(tvRecommendOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvRecommendIntro.setText(recommend.getINTRO());
                } else {
                    rlRecommend.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Wires the static widgets to onClick; ad image listeners are set in getAds, because those
     * views depend on loaded ads.
     */
    private void initListener() {
        tvCategory.setOnClickListener(this);
        tvRank.setOnClickListener(this);
        tvInfoMore.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        ivTitleLeft.setOnClickListener(this);
        ivGroupBuyMore.setOnClickListener(this);
        tvTaoCan.setOnClickListener(this);
        tvSpecialTopic.setOnClickListener(this);
        tvShopName.setOnClickListener(this);
        ivRankMore.setOnClickListener(this);
        ivTehuiRefresh.setOnClickListener(this);
        rlRecommend.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // iv_title_left and tv_category both open the category screen.
        switch (v.getId()) {
            case R.id.iv_title_left:
                startActivity(new Intent(getContext(), BookTypeActivity.class));
                break;
            case R.id.iv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            //店名
            case R.id.tv_shop_name:
                Intent shopIntent = new Intent(getContext(), ShopListActivity.class);
                shopIntent.putExtra("isChoose", true);
                // Request code 0 pairs with onActivityResult, which saves the picked shop and
                // reloads.
                startActivityForResult(shopIntent, 0);
                break;
            //优惠券
            case R.id.tv_coupon:
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), CouponActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            //银行
            case R.id.tv_bank:
                // Login is checked before the dialog shows, because its confirm button reads the
                // user's ID from AppConfig.
                if (AppConfig.getInstance().getUser() != null) {
                    bankDialog.show();
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            //资讯
            case R.id.tv_info_more:
                startActivity(new Intent(getContext(), SaleNewsActivity.class));
                break;
            case R.id.tv_info:
                // Opens the first news item's detail URL; before news loads, or when the list is
                // empty, the tap does nothing.
                if (homeInfoList != null && homeInfoList.size() > 0) {
                    Intent intent = new Intent(getContext(), ProgressWebViewActivity.class);
                    intent.putExtra("url", homeInfoList.get(0).getINFODETAILURL());
                    startActivity(intent);
                }
                break;
            //分类
            case R.id.tv_category:
                startActivity(new Intent(getContext(), BookTypeActivity.class));
                break;
            //排行
            case R.id.iv_rank_more:
                // The rank-more icon passes the current shop id and FLAG_ACTIVITY_CLEAR_TOP, while
                // tv_rank opens the same activity with neither.
                startActivity(new Intent(getContext(), RankActivity.class).putExtra("shopId", AppConfig.getInstance().getShopId(getActivity())).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.tv_rank:
                startActivity(new Intent(getContext(), RankActivity.class));
                break;
            // Reloads only the discount section, leaving the other sections as they are.
            case R.id.iv_tehui_refresh:
                getTeHui();
                break;
            case R.id.tv_taocan:
                startActivity(new Intent(getContext(), TaoCanActivity.class));
                break;
            case R.id.tv_special_topic:
                startActivity(new Intent(getContext(), SpecialTopicActivity.class));
                break;
            case R.id.iv_group_buy_more:
                startActivity(new Intent(getContext(), GroupBuyActivity.class));
                break;
            case R.id.rl_recommend:
                // Opens the pick's content page with its BOOK_ID and CONTENTURL; before the pick
                // loads, the tap is ignored.
                if (recommend != null) {
                    Intent recommendIntent = new Intent(getContext(), ReconmendWebView.class);
                    recommendIntent.putExtra("id", recommend.getBOOK_ID());
                    recommendIntent.putExtra("url", recommend.getCONTENTURL());
                    startActivity(recommendIntent);
                }
                break;
        }
    }


    /**
     * 查询用户信息
     *
     * @param id 用户ID
     */
    private void initUserInfo(final String id) {
        // Fetches the user record by id, then opens CCBWebViewActivity with that user's jhToken as
        // the URL.
        GetData.getInstance().userInfo(id, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                User user = gson.fromJson(obj.toString(), User.class);
                // The jhToken value is passed on as the web view's "url" extra, unchanged.
                String url = user.getJhToken();
                Intent intent = new Intent(getContext(), CCBWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                // Failures surface only as a toast of the error message; no web view opens.
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }
}
