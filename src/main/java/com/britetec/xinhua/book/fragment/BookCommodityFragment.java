/*
 * Shows one book's commodity detail: a single-page banner with the cover and the price, author,
 * shelf location and promotion lines. newInstance stores the BookDetail in a field. onCreateView
 * first calls initView to look up the views and then initData to fill them. Nothing is filled when
 * no book was given. The banner page is a header view built in initData and handed to
 * ImagePagerAdapter, which adds and removes that same view instance.
 */
package com.britetec.xinhua.book.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.PageIndicatorView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.utils.BookImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BookCommodityFragment extends BaseFragment {
    private ViewPager bannerViewPager;
    private PageIndicatorView bannerPageIndicatorView;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvName;
    private TextView tvAuthor;
    private TextView tvInnerLocation;
    private TextView tv_type;
    private TextView tvGroup;
    /**
     * Set only by newInstance and not kept in the arguments; null means initData leaves every view
     * as laid out.
     */
    private BookDetail bookDetail;

    private ImagePagerAdapter imagePagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_commodity, container, false);

        // initView must run before initData, because initData writes to the view fields that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        if(bookDetail != null){
            // The view is inflated without a parent, so its layout params are set explicitly to
            // fill the pager page.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.book_detail_head, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView txtBookName = (TextView) v.findViewById(R.id.txtBookName);
            ImageView imggeBg = (ImageView) v.findViewById(R.id.imggeBg);
            BookImageUtil.showImage(getActivity(), imggeBg,bookDetail.getIMG(),txtBookName, bookDetail.getSM(),bookDetail.getDefaultFengpiId());

            // The banner holds exactly one page, the cover header built above.
            List<View> images = new ArrayList<>();
            images.add(v);
            imagePagerAdapter = new ImagePagerAdapter(images);

            bannerViewPager.setAdapter(imagePagerAdapter);
            bannerPageIndicatorView.setViewPager(bannerViewPager);

            tvName.setText(bookDetail.getSM());
            // Concatenating an empty string turns the number into text.
            tvPrice.setText(bookDetail.getDJ() + "");
            // The struck-through old price is set only when getDJ() and getXJ() compare unequal.
            // For example, DJ 30 and XJ 45 show 30 with 45 struck through; when they are equal,
            // the old-price view keeps its layout text.
            if (bookDetail.getDJ() != bookDetail.getXJ())
                tvOldPrice.setText(bookDetail.getXJ() + "");
            tvAuthor.setText(TextUtils.isEmpty(bookDetail.getBIANZH()) ? "" : "作者  " + bookDetail.getBIANZH());
            tvInnerLocation.setText(TextUtils.isEmpty(bookDetail.getHQ()) ? "" : "货位  " + bookDetail.getHQ());
            tv_type.setVisibility(View.VISIBLE);
            // Type 1 shows the 特惠 tag with no group line. Type 2 shows 团购 and a sold/total line:
            // 12 sold of 50 reads 已售：12/50 followed by the end time. Any other type hides the tag.
            switch (bookDetail.getTYPE()){
                case 1:
                    tv_type.setText("特惠");
                    tvGroup.setText("");
                    break;
                case 2:
                    tv_type.setText("团购");
                    tvGroup.setText(String.format("已售：%s/%s  结束时间：%s", bookDetail.getSaleNum(), bookDetail.getNum(), bookDetail.getEndTime()));
                    break;
                default:
                    tv_type.setVisibility(View.GONE);
                    tvGroup.setText("");
                    break;
            }

        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds prepared views rather than URLs; each position always maps to the same view
         * instance.
         */
        List<View> images;

        public ImagePagerAdapter(List<View> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view is added each time, so destroyItem must remove it before it can be
            // added again, because a view can have only one parent.
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The book is kept in a plain field, not in the fragment arguments.
     */
    public static BookCommodityFragment newInstance(BookDetail book) {
        BookCommodityFragment bookChildFragment = new BookCommodityFragment();
        bookChildFragment.bookDetail = book;
        return bookChildFragment;
    }

    private void initView(View view) {
        bannerViewPager = (ViewPager) view.findViewById(R.id.bannerViewPager);
        bannerPageIndicatorView = (PageIndicatorView) view.findViewById(R.id.bannerPageIndicatorView);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
        // The strike-through flag is OR-ed into the existing paint flags so the others are kept.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

        tvAuthor = (TextView) view.findViewById(R.id.tv_author);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tvInnerLocation = (TextView) view.findViewById(R.id.tv_inner_location);
        tvGroup = (TextView) view.findViewById(R.id.tv_group);
    }
}
