/*
 * Full-screen intro pager shown with the status bar hidden. It holds one image page for each
 * drawable in pics, followed by an inflated last page whose button leaves the guide. Tapping that
 * button stores the "isfirstenter" flag in shared preferences, opens MainActivity and finishes
 * this activity, so Back does not return to the guide.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.ViewPagerAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.britetec.xinhua.book.utils.statusbar.BarHide;
import com.britetec.xinhua.book.utils.statusbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Drawables for the image pages, shown in this order before the last page.
     */
    private int[] pics = {
            R.drawable.img_01,
            R.drawable.img_02,
            R.drawable.img_03
    };

    /**
     * Pages in pager order: one ImageView per entry in pics, then the inflated last page, so the
     * size is pics.length + 1 (4 here).
     */
    private List<View> views;

    private ViewPager guideViewPager;
    private ViewPagerAdapter vpAdapter;
    //立即体验
    private ImageView enterSoftWare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidepage);

        views = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(params);
            img.setBackgroundResource(pics[i]);
            views.add(img);
        }
        // Inflated with a null parent, so layout attributes on the XML root are not applied; the
        // view is handed to the pager adapter below.
        View view =
                LayoutInflater.from(this).inflate(R.layout.thelastpicture, null);
        enterSoftWare = (ImageView) view.findViewById(R.id.entersoftware);
        enterSoftWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相应的要跳转到主页
                SharedPrefsUtil.putValue(GuidePageActivity.this, "isfirstenter", true);
                Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        views.add(view);
        //viewPager控件的使用
        guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        vpAdapter = new ViewPagerAdapter(views);
        guideViewPager.setAdapter(vpAdapter);
        guideViewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void initStatusBar() {
        // Overrides the base status-bar setup to hide the bars entirely on the guide.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR)
                .init();  //隐藏状态栏
    }

    private void setCurView(int position) {
        // Out-of-range positions are ignored, e.g. -1 or 4 when there are four pages.
        if (position < 0 || position >= views.size()) {
            return;
        }
        guideViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to carry an Integer tag holding a page index; with no tag,
        // unboxing the null throws.
        int position = (Integer) v.getTag();
        setCurView(position);
    }

    /**
     * The page-change callbacks registered in onCreate take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
