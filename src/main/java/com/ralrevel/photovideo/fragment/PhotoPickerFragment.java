/*
 * Loads images, videos or both from the MediaStore on a background task and shows them in a
 * PhotoGridAdapter grid, with a preview button below it. onCreate merges any original selection
 * into the PhotoPicker singleton, sizes cells from the screen width, and starts the query.
 * onCreateView wires up the grid and sets the button from the current selection count. The adapter
 * edits the singleton's own list, so the hosting page can read choices from either place. Preview
 * taps are forwarded to every registered OnClickPreviewListener.
 */
package com.ralrevel.photovideo.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralrevel.photovideo.R;
import com.ralrevel.photovideo.adapter.PhotoGridAdapter;
import com.ralrevel.photovideo.bean.PhotoVideo;
import com.ralrevel.photovideo.control.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格：读取手机里的图片/视频，底部是预览按钮
 */
public class PhotoPickerFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys for the Bundle built in newInstance.
     */
    private static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    private static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    private static final String EXTRA_COLUMN = "column";
    private static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    private static final String EXTRA_SHOW_TYPE = "ONLY_SHOW_TYPE";

    private PhotoGridAdapter photoGridAdapter;
    private Button btnPreview;//预览
    /**
     * Listeners are only ever added, never removed.
     */
    private List<OnClickPreviewListener> onClickPreviewListeners = new ArrayList<>();

    /**
     * showType：image（默认）只读图片，video只读视频，media两者都读
     */
    public static PhotoPickerFragment newInstance(Context context, boolean showCamera, boolean showGif, boolean previewEnabled,
                                                  int column, int maxCount, ArrayList<String> originalPhotos, String showType) {
        // 选择数量由页面在OnItemCheckListener中控制；不提供拍照格子
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_GIF, showGif);
        args.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
        args.putInt(EXTRA_COLUMN, column);
        args.putStringArrayList(EXTRA_ORIGINAL_PHOTOS, originalPhotos);
        // A null showType behaves like "image", because loadPhotos checks only for "video" and
        // "media".
        args.putString(EXTRA_SHOW_TYPE, showType);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> originalPhotos = getArguments().getStringArrayList(EXTRA_ORIGINAL_PHOTOS);
        if (originalPhotos != null) {
            // Merged rather than replacing, so selections already in the singleton stay alongside
            // the originals.
            PhotoPicker.getInstance().addSelectedImg(originalPhotos);
        }
        // Integer division, e.g. 1080 px / 3 columns = 360 px per cell. A column argument of 0
        // would throw ArithmeticException.
        int imageSize = getResources().getDisplayMetrics().widthPixels / getArguments().getInt(EXTRA_COLUMN, 3);
        // The adapter gets the singleton's list itself, not a copy.
        photoGridAdapter = new PhotoGridAdapter(PhotoPicker.getInstance().getSelectedImages(), imageSize);
        // Started before any view exists, but the adapter was created just above, so results land
        // in it whenever the task finishes.
        loadPhotos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.__picker_fragment_photo_picker, container, false);
        RecyclerView rvPhotos = (RecyclerView) view.findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new GridLayoutManager(getActivity(), getArguments().getInt(EXTRA_COLUMN, 3)));
        rvPhotos.setAdapter(photoGridAdapter);
        btnPreview = (Button) view.findViewById(R.id.btn_preview);
        btnPreview.setOnClickListener(this);
        btnPreview.setVisibility(getArguments().getBoolean(EXTRA_PREVIEW_ENABLED, true) ? View.VISIBLE : View.GONE);
        // Read once at view creation. For example, 2 selected gives an enabled button with black
        // text and the counted label; 0 gives a disabled grey button with the plain label.
        int count = photoGridAdapter.getSelectedItemCount();
        btnPreview.setEnabled(count > 0);
        btnPreview.setTextColor(count > 0 ? Color.BLACK : Color.GRAY);
        btnPreview.setText(count > 0 ? getString(R.string.__picker_preview_with_count, count) : getString(R.string.__picker_preview));
        return view;
    }

    /**
     * 后台读取媒体库，按添加时间倒序
     */
    private void loadPhotos() {
        // The resolver and arguments are read on the main thread and captured as finals, so the
        // background work does not call back into the fragment.
        final ContentResolver resolver = getActivity().getContentResolver();
        final String showType = getArguments().getString(EXTRA_SHOW_TYPE);
        final boolean showGif = getArguments().getBoolean(EXTRA_SHOW_GIF, false);
        new AsyncTask<Void, Void, List<PhotoVideo>>() {
            @Override
            protected List<PhotoVideo> doInBackground(Void... params) {
                List<PhotoVideo> photos = new ArrayList<>();
                // Images are read for every type except "video", including null and "media".
                if (!"video".equals(showType)) {
                    // When gifs are hidden, image/gif is excluded through a bound selection
                    // argument. Otherwise there is no filter at all.
                    String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
                    String[] args = showGif ? null : new String[]{"image/gif"};
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    readCursor(cursor, photos, PhotoVideo.TYPE_IMAGE);
                }
                // Videos are appended after images, so "media" shows all images newest first and
                // then all videos newest first, not mixed by date.
                if ("video".equals(showType) || "media".equals(showType)) {
                    Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                            null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                    readCursor(cursor, photos, PhotoVideo.TYPE_VIDEO);
                }
                return photos;
            }

            @Override
            protected void onPostExecute(List<PhotoVideo> photos) {
                // Runs on the main thread, so it is safe for the adapter to rebind the grid here.
                photoGridAdapter.setPhotos(photos);
            }
        }.execute();
    }

    private static void readCursor(Cursor cursor, List<PhotoVideo> photos, int type) {
        // A null cursor from the query just adds nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the file path, and 1 is the
                // video duration, which exists only in the video query.
                int duration = type == PhotoVideo.TYPE_VIDEO ? cursor.getInt(1) : 0;
                photos.add(new PhotoVideo(cursor.getString(0), type, duration));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading throws.
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_preview) {
            // Listeners are called in the order they were added.
            for (OnClickPreviewListener listener : onClickPreviewListeners) {
                listener.onClickPreview();
            }
        }
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    public Button getButtonPreview() {
        return btnPreview;
    }

    public void addOnClickPreviewListener(OnClickPreviewListener listener) {
        onClickPreviewListeners.add(listener);
    }

    public interface OnClickPreviewListener {
        void onClickPreview();
    }
}
