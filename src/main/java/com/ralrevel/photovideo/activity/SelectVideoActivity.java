/*
 * Plays the video whose path arrives in the intent and, on confirm, hands that path and the
 * passed-in duration to the selection listener held by the PhotoPicker singleton. It then closes
 * the grid page registered in ActivityManage under PhotoPickerActivity's simple name, and finishes
 * itself. The back icon only finishes this page.
 */
package com.ralrevel.photovideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralrevel.photovideo.R;
import com.ralrevel.photovideo.control.PhotoPicker;
import com.ralrevel.photovideo.utils.ActivityManage;

import java.util.ArrayList;

/**
 * 播放选中的视频，确定后交给选择监听并关闭选择页
 */
public class SelectVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private Button btnSelect;//确定
    private VideoView videoView;
    private String path;
    private int time;
    private String fromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_select_video);
        // Extras: "path" is the file to play, "time" defaults to 0 when absent, and "fromTag" may
        // be null (handled in onClick).
        path = getIntent().getStringExtra("path");
        time = getIntent().getIntExtra("time", 0);
        fromTag = getIntent().getStringExtra("fromTag");
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_select_video);
        btnSelect = (Button) findViewById(R.id.btn_select_video);
        videoView = (VideoView) findViewById(R.id.vv_select_video);
        ivBack.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        // The MediaController gives the user play, pause and seek controls, and playback starts as
        // soon as the view is set up.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_select_video) {
            // 没有来源标签时和图片一样以选择页的TAG为来源
            String from = TextUtils.isEmpty(fromTag) ? PhotoPickerActivity.class.getSimpleName() : fromTag;
            // A video result carries an empty image list and an empty cover string.
            // selectVpListener must already be set on the singleton, because calling a method on a
            // null field throws NullPointerException here.
            PhotoPicker.getInstance().selectVpListener.getSelectPath(new ArrayList<String>(), path, "", time, from);
            // The grid page is finished before this one, and the call does nothing if no activity
            // is registered under that tag.
            ActivityManage.finishActivityByTag(PhotoPickerActivity.class.getSimpleName());
            finish();
        } else if (viewId == R.id.iv_back_select_video) {
            finish();
        }
    }
}
