/*
 * Swipeable full-screen viewer for a list of image paths, created through newInstance so the paths
 * and the start page live in the fragment arguments. onCreateView builds a ViewPager whose pages
 * are bare ImageViews filled by Glide, added and removed as the pager asks. A page-change listener
 * takes effect only if it is set before the view is created. getCurrentItem falls back to the
 * start index while no view exists. runExitAnimation shrinks and fades the pager, then runs the
 * caller's action.
 */
package com.ralrevel.photovideo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralrevel.photovideo.R;

import java.util.ArrayList;

/**
 * 左右滑动查看图片
 */
public class ImagePagerFragment extends Fragment {
    private static final String ARG_PATHS = "PATHS";
    private static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";

    private ViewPager mViewPager;
    private ArrayList<String> paths;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public static ImagePagerFragment newInstance(ArrayList<String> paths, int currentItem) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.__picker_fragment_image_pager, container, false);
        // Read from the arguments on every view creation, so the fragment must come from
        // newInstance or getArguments is null.
        paths = getArguments().getStringArrayList(ARG_PATHS);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_photos);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(ImagePagerFragment.this).load(paths.get(position)).into(imageView);
                // The page must be added to the container here, or the pager has nothing to show
                // for that position.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem returned for this page.
                container.removeView((View) object);
            }
        });
        // Done after setAdapter so there are pages to move to.
        mViewPager.setCurrentItem(getArguments().getInt(ARG_CURRENT_ITEM, 0));
        if (onPageChangeListener != null) {
            // Attached only here, so a listener set after the view exists stays unattached until
            // the view is rebuilt.
            mViewPager.addOnPageChangeListener(onPageChangeListener);
        }
        return view;
    }

    /**
     * 页面切换监听，在视图创建时加到ViewPager上
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public int getCurrentItem() {
        // With no view yet, this returns the start index from the arguments (0 if none was given).
        return mViewPager == null ? getArguments().getInt(ARG_CURRENT_ITEM, 0) : mViewPager.getCurrentItem();
    }

    /**
     * 缩小淡出后执行endAction
     */
    public void runExitAnimation(final Runnable endAction) {
        if (mViewPager == null) {
            // Nothing to animate, so the caller's action runs at once instead of being dropped.
            endAction.run();
            return;
        }
        // Over 200 ms the pager goes to half scale and zero alpha. withEndAction runs endAction on
        // the UI thread only once the animation completes.
        mViewPager.animate()
                .setDuration(200)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .alpha(0f)
                .withEndAction(endAction);
    }
}
