/*
 * Reuses the shared photo picker layout and PhotoPickerFragment to choose one image. The confirm
 * button is hidden, and either a tap on a photo or a check on its box finishes at once with
 * RESULT_OK and the photo path in "headImage". The back arrow finishes without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.ralrevel.photovideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevel.photovideo.R;
import com.ralrevel.photovideo.bean.PhotoVideo;
import com.ralrevel.photovideo.control.PhotoPicker;
import com.ralrevel.photovideo.fragment.PhotoPickerFragment;
import com.ralrevel.photovideo.listener.OnItemCheckListener;
import com.ralrevel.photovideo.listener.OnPhotoClickListener;

/**
 * 单选一张图片：点击即返回，路径在"headImage"里
 */
public class PhotoPickerOneActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivReturnPhotoPicker;//返回箭头
    private Button btnSelectVP;
    private TextView tvTitle;
    private PhotoPickerFragment pickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        initView();
        initData();
    }

    private void initView() {
        ivReturnPhotoPicker = (ImageView) findViewById(R.id.iv_return_photopicker);
        btnSelectVP = (Button) findViewById(R.id.btn_select_vp);
        tvTitle = (TextView) findViewById(R.id.tv_photopicker_info);
        ivReturnPhotoPicker.setOnClickListener(this);
        // 点击图片就返回，不需要确定按钮
        btnSelectVP.setVisibility(View.GONE);
        tvTitle.setText(R.string.__picker_all_image);
    }

    private void initData() {
        // 不带上次多选留下的勾选
        PhotoPicker.getInstance().clear();
        // Looking up the fragment by tag reuses the one restored after a configuration change
        // instead of adding a second one.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment.newInstance(this, false, false, false, 3, 1, null, "image");
            getSupportFragmentManager().beginTransaction().replace(R.id.container, pickerFragment, "tag").commit();
            // Runs the commit immediately rather than later on the main loop, so the fragment is
            // attached when listeners are set on its adapter below.
            getSupportFragmentManager().executePendingTransactions();
        }
        pickerFragment.getPhotoGridAdapter().setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean showCamera, PhotoVideo photo, int selectedItemCount) {
                // Only the path is passed back; position, camera flag and count are ignored.
                returnPhoto(photo.getPath());
            }
        });
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, PhotoVideo photo, int selectedItemCount) {
                returnPhoto(photo.getPath());
                return false;
            }
        });
    }

    /**
     * Both listeners end here, so a photo tap and a checkbox tap give the same result.
     */
    private void returnPhoto(String path) {
        Intent intent = new Intent();
        intent.putExtra("headImage", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return_photopicker) {
            finish();
        }
    }
}
