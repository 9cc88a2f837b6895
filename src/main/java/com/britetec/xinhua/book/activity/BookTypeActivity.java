/*
 * Shows book categories as a left list of top-level types beside two three-column grids. onCreate
 * binds the views and listeners, then requests the category collection; on success the left list
 * gets every top-level type, and the grids show the recommended and hot types under made-up parent
 * headers. A click at left position 0 brings back that default view. Any other position indexes
 * the all-types list one lower and fills the first grid with that type's sub-types, hiding the
 * second grid. onError does nothing, so a failed load leaves both sides empty.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.BookTypeGridAdapter;
import com.britetec.xinhua.book.adapter.CategoryLeftListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookTypeCollection;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.listener.OnItemClickListener;

import java.util.List;

public class BookTypeActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private RecyclerView leftRecyclerView;
    private CategoryLeftListAdapter categoryLeftListAdapter;

    private ImageView     ivBack, ivScan;
    private EditText      et_search;
    private TextView      tvTypeTitle1;
    private TextView tvTypeTitle2;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private BookTypeGridAdapter typeGridAdapter1;
    private BookTypeGridAdapter typeGridAdapter2;
    /**
     * 列表所有数据
     */
    private BookTypeCollection bookTypeCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        initView();
        initListener();
        getCategory();
    }

    /**
     * 类别
     */
    private void getCategory() {
        GetData.getInstance().bookTypeList(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                bookTypeCollection = gson.fromJson(data.toString(), BookTypeCollection.class);
                // Judging by onItemClick, the left list shows an extra first entry, so left
                // position n maps to index n - 1 of this list.
                categoryLeftListAdapter.setBookTypes(bookTypeCollection.getAllTypeList());
                categoryLeftListAdapter.notifyDataSetChanged();
                // These parent types are built locally and only supply the header names for the
                // two grids.
                BookTypeCollection.BookType recommendType = new BookTypeCollection.BookType();
                recommendType.setNAME("推荐分类");
                recommendType.setID("");
                BookTypeCollection.BookType hotType = new BookTypeCollection.BookType();
                hotType.setNAME("热门分类");
                hotType.setID("");
                setRightList1(recommendType, bookTypeCollection.getTjTypeList());
                setRightList2(hotType, bookTypeCollection.getHotTypeList());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void initView() {
        leftRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryLeftListAdapter = new CategoryLeftListAdapter(this, this);
        leftRecyclerView.setAdapter(categoryLeftListAdapter);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        tvTypeTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTypeTitle2 = (TextView) findViewById(R.id.tv_title2);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));

        typeGridAdapter1 = new BookTypeGridAdapter(this);
        typeGridAdapter2 = new BookTypeGridAdapter(this);
        recyclerView1.setAdapter(typeGridAdapter1);
        recyclerView2.setAdapter(typeGridAdapter2);
        // Nested scrolling is turned off on both grids so they do not take part in a scrolling
        // parent's nested-scroll handling.
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView2.setNestedScrollingEnabled(false);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        et_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scan:
                //跳转到二维码
                startActivity(new Intent(this, StoreInBuyActivity.class));
                break;
            case R.id.et_search:
                //进入搜索页面
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    /**
     * 设置类别列表
     */
    private void setRightList1(BookTypeCollection.BookType parentType, List<BookTypeCollection.BookType> list) {
        // A null parent leaves the first title and grid untouched. This section is never hidden,
        // unlike the second one.
        if (parentType != null) {
            tvTypeTitle1.setText(parentType.getNAME());
            typeGridAdapter1.setBookTypes(parentType, list);
        }
    }

    /**
     * The second section is hidden whenever its list is null or empty. Ordinary category clicks
     * pass null for both arguments, so only the first grid stays visible for them.
     */
    private void setRightList2(BookTypeCollection.BookType parentType, List<BookTypeCollection.BookType> list) {
        if (parentType != null) {
            tvTypeTitle2.setText(parentType.getNAME());
        }
        // The title is hidden together with the grid, so an empty hot list leaves no orphan
        // header.
        if (list == null || list.size() <= 0) {
            tvTypeTitle2.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
        } else {
            tvTypeTitle2.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            typeGridAdapter2.setBookTypes(parentType, list);
        }
    }

    /**
     * 第一级分类列表点击
     */
    @Override
    public void onItemClick(int position) {
        // Clicks that arrive before the category data has loaded are dropped.
        if (bookTypeCollection != null) {
            if (position == 0) {
                //推荐一级
                BookTypeCollection.BookType parentType1 = new BookTypeCollection.BookType();
                parentType1.setNAME("推荐分类");
                parentType1.setID("");

                BookTypeCollection.BookType parentType2 = new BookTypeCollection.BookType();
                parentType2.setNAME("热门分类");
                parentType2.setID("");
                setRightList1(parentType1, bookTypeCollection.getTjTypeList());
                setRightList2(parentType2, bookTypeCollection.getHotTypeList());
            } else {
                // The offset skips the extra first entry: left position 3 reads index 2 of the
                // all-types list.
                BookTypeCollection.BookType bookType = bookTypeCollection.getAllTypeList
                        ().get(position - 1);
                setRightList1(bookType, bookType.getSecTypeList());
                setRightList2(null, null);
            }
        }
    }
}
