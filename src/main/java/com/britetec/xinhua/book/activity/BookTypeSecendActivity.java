/*
 * Shows a paged list of books for one second-level category, where the user can switch subcategory
 * from a row of tags, sort by price or by publish time, and filter by a price range in a
 * right-side drawer. onCreate reads the parent type and its subtype list from the intent, puts an
 * "全部" entry at the front, picks the starting subtype, builds the views, attaches listeners and
 * loads page one. Each filter or sort change updates the shared fields type2, priceSort, timeSort,
 * priceLimitMin and priceLimitMax and then calls getData(true), which sends them to GetData and
 * merges the JSON reply into bookList. Load-more calls getData(false) and relies on the page
 * counter that the last successful load advanced.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.BookListAdapter;
import com.britetec.xinhua.book.adapter.FilterPriceAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.BookTypeCollection;
import com.britetec.xinhua.book.bean.FilterPriceBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.OnItemClickListener;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookTypeSecendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number of books asked for per request. It is sent together with page, so page 3 asks for
     * items 41 to 60.
     */
    private static final int PAGE_SIZE = 20;
    public static final String ASC = "asc";//正序 升序
    public static final String DESC = "desc";//d倒序 降序
    private ImageView iv_scan, ivNoData, iv_top;
    private EditText et_search;
    private TextView tv_filter, tvPriceFilterReset, tvPriceFilterOk;
    private EditText etMinPrice, etMaxPrice;
    private RadioButton radioDefault, radioPrice, radioPublishTime;
    private RadioGroup radioGroup;
    private XRecyclerView recyclerView;
    private BookListAdapter bookListAdapter;
    /**
     * Next page to request. getData(true) resets it to 1, and each successful non-empty load adds
     * one to it.
     */
    private int page = 1;
    private List<BookDetail> bookList = new ArrayList<>();
    /**
     * Copied from the last reply and compared with totalPage to decide when load-more stops.
     */
    private int pageNumber;//当前页数
    private int totalPage;//总页数
    private ImageView iv_cart;
    private LinearLayout rightLayout;
    private ProgressBar progressBar;
    private RecyclerView filterPriceRecyclerView;
    private FilterPriceAdapter filterPriceAdapter;
    private int selectPosition;
    private BookTypeCollection.BookType type1;
    private List<BookTypeCollection.BookType> bookType2List;
    private FlowLayout flowLayout;
    private BookTypeCollection.BookType type2;
    private ImageView ivBack;
    private DrawerLayout drawerLayout;
    private TextView tvType1Name;
    /**
     * Index into the subtype list as passed in the intent, before the "全部" entry is put at the
     * front.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_type_secend);
        // The intent may carry no parent type. The code below handles a null type1.
        type1 = (BookTypeCollection.BookType) getIntent().getSerializableExtra("type1");
        bookType2List = (List<BookTypeCollection.BookType>) getIntent().getSerializableExtra("type2List");
        BookTypeCollection.BookType bookType = new BookTypeCollection.BookType();//全部
        bookType.setNAME("全部");
        // With no usable parent id, the "全部" entry asks for "recommend". Otherwise it asks for the
        // parent id, which lists every subtype of that parent.
        if (type1 == null || TextUtils.isEmpty(type1.getID())) bookType.setID("recommend");
        else bookType.setID(type1.getID());
        // Putting the entry at index 0 moves every passed subtype up by one index.
        if (bookType2List != null) bookType2List.add(0, bookType);
        position = getIntent().getIntExtra("position", 0);
        // The +1 undoes that move. A passed position of 0 selects index 1, which is the first real
        // subtype and not "全部".
        type2 = bookType2List.get(position + 1);
        // initView has to run before initListener, because the listeners attach to the views and
        // to filterPriceAdapter that initView creates.
        initView();
        initListener();
        getData(true);

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvPriceFilterOk.setOnClickListener(this);
        tvPriceFilterReset.setOnClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                getData(true);//刷新
            }

            @Override
            public void onLoadMore() {//上拉加载更多
                getData(false);//加载更多
            }
        });
        iv_scan.setOnClickListener(this);
        et_search.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        radioPrice.setOnClickListener(this);
        radioPublishTime.setOnClickListener(this);
        iv_top.setOnClickListener(this);
        iv_cart.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the default button is handled here. The price and publish-time buttons use
                // onClick instead, so that tapping an already checked button still flips its
                // order.
                switch (checkedId) {
                    case R.id.radio_default:
                        // Picking the default clears every sort and the price range, so the
                        // request carries only the subtype.
                        priceSort = null;
                        timeSort = null;
                        priceLimitMin = null;
                        priceLimitMax = null;
                        getData(true);
                        break;
                }
            }
        });
        filterPriceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A preset price range only fills the two input fields. Nothing is applied until
                // the OK button is tapped.
                FilterPriceBean filterPriceBean = filterPriceAdapter.getFilterPriceBeans().get(position);
                etMinPrice.setText(String.valueOf(filterPriceBean.getMinPrice()));
                etMaxPrice.setText(String.valueOf(filterPriceBean.getMaxPrice()));
            }
        });
    }

    private void initView() {
        tvPriceFilterReset = (TextView) findViewById(R.id.tv_price_filter_reset);
        tvPriceFilterOk = (TextView) findViewById(R.id.tv_price_filter_ok);
        etMaxPrice = (EditText) findViewById(R.id.et_max_price);
        etMinPrice = (EditText) findViewById(R.id.et_min_price);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioDefault = (RadioButton) findViewById(R.id.radio_default);
        radioPrice = (RadioButton) findViewById(R.id.radio_price);
        radioPublishTime = (RadioButton) findViewById(R.id.radio_publish_time);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // This is checked before initListener adds the change listener, so no extra load is
        // started here.
        radioDefault.setChecked(true);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookListAdapter = new BookListAdapter(this);
        recyclerView.setAdapter(bookListAdapter);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        tvType1Name = (TextView) findViewById(R.id.tv_type1_name);
        filterPriceRecyclerView = (RecyclerView) findViewById(R.id.filterPriceRecyclerView);
        // Preset price ranges are shown in three columns.
        filterPriceRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        filterPriceAdapter = new FilterPriceAdapter(this);
        filterPriceRecyclerView.setAdapter(filterPriceAdapter);
        if (type1 != null) {
            tvType1Name.setText(type1.getNAME());
        }
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Builds one tag per subtype, with "全部" first. Each tap on a tag selects that subtype and
        // reloads from page 1.
        for (int pos = 0; pos < bookType2List.size(); pos++) {
            BookTypeCollection.BookType bookType = bookType2List.get(pos);
            View view = LayoutInflater.from(this).inflate(R.layout.type_flow_item, null);
            TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
            tvItem.setText(bookType.getNAME());
            // This compares references, which works because type2 was taken from this same list.
            // It marks the starting tag and stores it as the highlighted one.
            if (type2 == bookType) {
                tvItem.setBackgroundResource(R.drawable.flow_item_bg);
                tvItem.setTextColor(ContextCompat.getColor(BookTypeSecendActivity.this, R.color.white));
                lastTextView = tvItem;
            }
            flowLayout.addView(view);
            // A copy of the loop index that stays fixed, so each click listener can use the index
            // it was built for.
            int finalPosition = pos;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type2 = bookType2List.get(finalPosition);
                    tvItem.setBackgroundResource(R.drawable.flow_item_bg);
                    tvItem.setTextColor(ContextCompat.getColor(BookTypeSecendActivity.this, R.color.white));
                    // Clears the highlight of the tag chosen before this one, so that only one tag
                    // is highlighted at a time.
                    if (lastTextView != null) {
                        lastTextView.setBackgroundResource(0);
                        lastTextView.setTextColor(ContextCompat.getColor(BookTypeSecendActivity.this, R.color.text_black));
                    }
                    lastTextView = tvItem;
                    getData(true);
                }
            });
        }

    }

    /**
     * The tag that is highlighted right now. It is reset when another tag is picked.
     */
    private TextView lastTextView;
    /**
     * Holds ASC, DESC or null. At most one of priceSort and timeSort is non-null, because each
     * sort button clears the other.
     */
    private String priceSort = null;
    private String timeSort = null;
    /**
     * These are null unless both bounds were entered when OK was tapped.
     */
    private String priceLimitMin = null;
    private String priceLimitMax = null;

    /**
     * isRefresh true starts again at page 1 and replaces bookList. isRefresh false appends the
     * next page.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
        }
        // The current filter state is read when the call is made. A change made while a request is
        // running only affects the next request.
        GetData.getInstance().bookListByTypeId(page, PAGE_SIZE, null, type2.getID(), priceSort, timeSort, priceLimitMin, priceLimitMax, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                progressBar.setVisibility(View.GONE);
                if (isRefresh) {
                    // The list is cleared only when the reply arrives, so the old items stay on
                    // screen while a refresh loads.
                    bookList.clear();
                }
                // Stays "[]" if the reply cannot be parsed, so Gson returns an empty list.
                // pageNumber and totalPage then keep their earlier values.
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<BookDetail> bookDetails = new Gson().fromJson(dataList, new TypeToken<List<BookDetail>>() {
                }.getType());
                bookList.addAll(bookDetails);
                // An empty total shows the no-data image. page is not advanced in this case.
                if (bookList.size() == 0) {
                    ivNoData.setVisibility(View.VISIBLE);
                    bookListAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    ivNoData.setVisibility(View.GONE);
                    bookListAdapter.setBookList(bookList);
                    bookListAdapter.notifyDataSetChanged();
                    // Moves to the next page only after a non-empty load. For example, refresh
                    // loads page 1 and sets page to 2, and the next pull-up asks for page 2.
                    page++;
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    //数据全部加载完毕
                    if (pageNumber == totalPage) {
                        recyclerView.setNoMore(true);
                    }
                }

            }

            @Override
            public void onError(String errorMsg) {
                progressBar.setVisibility(View.GONE);
                // Both indicators are stopped, so that a failed refresh or load-more does not
                // leave a spinner running.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(BookTypeSecendActivity.this, errorMsg);
            }
        });
    }

    /**
     * 打开筛选层
     */
    private void openRightLayout(View drawerView) {
        // Opens the drawer if it is closed and closes it if it is open, so the filter button works
        // as a toggle.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    /**
     * 关闭筛选层
     */
    private void closeRightLayout(View drawerView) {
        drawerLayout.closeDrawer(drawerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan://扫码
                startActivity(new Intent(this, StoreInBuyActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_price_filter_ok://确定
                // The range is used only when both bounds are filled in. If either one is empty,
                // both are cleared and the price filter is removed.
                priceLimitMin = etMinPrice.getText().toString();
                priceLimitMax = etMaxPrice.getText().toString();
                if (TextUtils.isEmpty(priceLimitMax) || TextUtils.isEmpty(priceLimitMin)) {
                    priceLimitMin = null;
                    priceLimitMax = null;
                }
                closeRightLayout(rightLayout);
                getData(true);
                break;
            case R.id.tv_price_filter_reset://重置
                // Only the input fields are cleared. The range that is applied stays until OK is
                // tapped again.
                etMinPrice.setText(null);
                etMaxPrice.setText(null);
                break;
            case R.id.tv_filter://筛选bookType
                openRightLayout(rightLayout);
                break;
            case R.id.radio_price://价格
                // The first tap sorts ascending, and each later tap switches between ascending and
                // descending. The publish-time sort is cleared so that only one order is sent.
                if (priceSort == null) priceSort = ASC;
                else if (priceSort.equals(ASC)) priceSort = DESC;
                else if (priceSort.equals(DESC)) priceSort = ASC;
                timeSort = null;
                getData(true);
                break;
            case R.id.radio_publish_time://出版时间
                // Works the same way as the price sort, and clears the price order.
                if (timeSort == null) timeSort = ASC;
                else if (timeSort.equals(ASC)) timeSort = DESC;
                else if (timeSort.equals(DESC)) timeSort = ASC;
                priceSort = null;
                getData(true);
                break;
            case R.id.et_search://搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_top://滑到顶部
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.iv_cart://购物车
                // A null user is treated as logged out, so the login screen opens instead of the
                // cart.
                if (AppConfig.getInstance().getUser() != null)
                    startActivity(new Intent(this, CartActivity.class));
                else startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
