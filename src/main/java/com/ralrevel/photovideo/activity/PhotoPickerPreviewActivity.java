/*
 * Shows a pager of image paths and lets the user tick or untick the current one, working on a
 * private copy of the PhotoPicker selection. The paths come either from the DataHolder entry for
 * the current folder or from the intent's "SELECTED_PREVIEW_LIST". Each page change refreshes the
 * "n/total" title and the checkbox from the copy. Back and the back arrow run the pager's exit
 * animation and then return result 1004 with flag 0; Done returns at once with flag 1. Both carry
 * the edited list as "selectItem".
 */
package com.ralrevel.photovideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevel.photovideo.R;
import com.ralrevel.photovideo.control.DataHolder;
import com.ralrevel.photovideo.control.PhotoPicker;
import com.ralrevel.photovideo.fragment.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动，勾选或取消当前图片；返回结果码1004，selectItem是选中的图片，flag为1表示完成
 */
public class PhotoPickerPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private CheckBox cbSelect;
    private Button btnDone;
    private ImagePagerFragment imagePagerFragment;
    private ArrayList<String> paths;//预览的图片
    private ArrayList<String> selectItem;//选中的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_preview);
        initView();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_preview);
        tvTitle = (TextView) findViewById(R.id.tv_preview_title);
        cbSelect = (CheckBox) findViewById(R.id.cb_preview_select);
        btnDone = (Button) findViewById(R.id.btn_preview_done);
        ivBack.setOnClickListener(this);
        cbSelect.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // SELECTED_PREVIEW：预览当前相册（列表在DataHolder里），否则预览传入的已选图片
        if (getIntent().getBooleanExtra("SELECTED_PREVIEW", false)) {
            // The folder list is copied, so later changes to the DataHolder entry do not affect
            // the pager.
            paths = new ArrayList<>((List<String>) DataHolder.getInstance().retrieve("dh_current_image_folder_items"));
        } else {
            paths = getIntent().getStringArrayListExtra("SELECTED_PREVIEW_LIST");
        }
        // A copy, so ticking here leaves PhotoPicker's own selection untouched; the edited list
        // goes back only in the result.
        selectItem = new ArrayList<>(PhotoPicker.getInstance().getSelectedImages());
        int position = getIntent().getIntExtra("selected_image_position", 0);
        imagePagerFragment = ImagePagerFragment.newInstance(paths, position);
        imagePagerFragment.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container_preview, imagePagerFragment).commit();
        // The listener fires only on later page changes, so the starting page is shown here by
        // hand.
        showPage(position);
    }

    private void showPage(int position) {
        // Example: position 0 of 12 paths reads "1/12".
        tvTitle.setText((position + 1) + "/" + paths.size());
        cbSelect.setChecked(selectItem.contains(paths.get(position)));
    }

    private void finishWithResult(int flag) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectItem", selectItem);
        intent.putExtra("flag", flag);
        setResult(1004, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        imagePagerFragment.runExitAnimation(new Runnable() {
            @Override
            public void run() {
                finishWithResult(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back_preview) {
            onBackPressed();
        } else if (viewId == R.id.cb_preview_select) {
            int position = imagePagerFragment.getCurrentItem();
            String path = paths.get(position);
            // A CheckBox has already toggled itself when its click listener runs, so isChecked is
            // the new state.
            if (cbSelect.isChecked()) {
                selectItem.add(path);
            } else {
                selectItem.remove(path);
            }
            // Redraws the title and checkbox from selectItem so the box matches the list.
            showPage(position);
        } else if (viewId == R.id.btn_preview_done) {
            finishWithResult(1);
        }
    }
}
