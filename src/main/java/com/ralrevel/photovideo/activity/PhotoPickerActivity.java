/*
 * Hosts a grid of photos and videos in PhotoPickerFragment and turns the user's picks into a
 * result. onCreate calls initView, initData and initListener in that order. initData reads the
 * launch extras, resets the shared PhotoPicker singleton, preloads ORIGINAL_PHOTOS and attaches
 * the fragment. initListener then wires callbacks onto that fragment's adapter, so it must come
 * after. A choice is delivered either through setResult with a "selectType" extra or through
 * PhotoPicker.selectVpListener, depending on showType, FROM_WHERE and EXTRA_INTO_TYPE. Preview
 * screens started with request code 1003 answer with result code 1004 in onActivityResult.
 */
package com.ralrevel.photovideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrevel.photovideo.R;
import com.ralrevel.photovideo.bean.PhotoVideo;
import com.ralrevel.photovideo.control.DataHolder;
import com.ralrevel.photovideo.control.PhotoPicker;
import com.ralrevel.photovideo.fragment.ImagePagerFragment;
import com.ralrevel.photovideo.fragment.PhotoPickerFragment;
import com.ralrevel.photovideo.listener.OnItemCheckListener;
import com.ralrevel.photovideo.listener.OnPhotoClickListener;
import com.ralrevel.photovideo.utils.ActivityManage;
import com.ralrevel.photovideo.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 */

public class PhotoPickerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Back arrow in the header; clicking it finishes without delivering anything.
     */
    private ImageView ivReturnPhotoPicker;//返回箭头
    /**
     * Done button; it stays disabled while nothing is selected, and its label shows
     * "selected/max".
     */
    private Button btnSelectVP;//确定
    private boolean intentPublish;
    private PhotoPicker photoPicker;//图片选择器
    private ArrayList<String> originalPhotos = null;//原始图片
    private ImagePagerFragment imagePagerFragment;
    private PhotoPickerFragment pickerFragment;//图片选择器
    private String TAG = PhotoPickerActivity.class.getSimpleName();
    /**
     * When true, a video tap or the done button returns the choice through setResult instead of
     * opening SelectVideoActivity or calling the listener.
     */
    private boolean mIsHxType;
    /**
     * "video", "image" or "media" picks the title text; any other value, including null, keeps the
     * layout's title. "video" also makes the done button return SELECTED_VIDEO.
     */
    private String showType;
    private TextView tvTitle;
    /**
     * Selection limit; a value of 1 or less switches onItemCheck to single choice.
     */
    private int maxCount = 9;
    private boolean showGif = false;
    private int columnNumber = 3;
    private boolean mIsBusiness;
    /**
     * When non-empty, selections are sent to selectVpListener tagged with this value instead of
     * TAG, ahead of the EXTRA_INTO_TYPE flags.
     */
    private String fromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the class's simple name; onDestroy removes it by the same tag.
        ActivityManage.addActivity(TAG, this);
        setContentView(R.layout.activity_photo_picker);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivReturnPhotoPicker = (ImageView) findViewById(R.id.iv_return_photopicker);
        btnSelectVP = (Button) findViewById(R.id.btn_select_vp);
        tvTitle = (TextView) findViewById(R.id.tv_photopicker_info);
    }

    private void initData() {
        photoPicker = PhotoPicker.getInstance();
        // PhotoPicker is a singleton, so clear() drops any selection left from an earlier use
        // before ORIGINAL_PHOTOS are added.
        photoPicker.clear();
        final boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        final boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        final boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        intentPublish = getIntent().getBooleanExtra("INTENT_PUBLISH", false);
        mIsHxType = getIntent().getBooleanExtra("EXTRA_INTO_TYPE", false);
        // mIsBusiness reads the same extra as mIsHxType, so the two flags always hold the same
        // value.
        mIsBusiness = getIntent().getBooleanExtra("EXTRA_INTO_TYPE", false);
        showType = getIntent().getStringExtra("ONLY_SHOW_TYPE");
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        fromTag = getIntent().getStringExtra("FROM_WHERE");

        columnNumber = getIntent().getIntExtra("column", 3);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        setShowGif(showGif);
        //设置标题文字
        if ("video".equals(showType)) {
            tvTitle.setText(getResources().getText(R.string.picker_all_video));
        } else if ("image".equals(showType)) {
            tvTitle.setText(getResources().getText(R.string.__picker_all_image));
        }else if ("media".equals(showType)) {
            tvTitle.setText(getResources().getText(R.string.picker_all_imagevideo));
        }
        // Preloaded photos enable the done button and show their count. For example, 2 originals
        // with maxCount 9 format __picker_done_with_count with 2 and 9.
        if (originalPhotos != null && originalPhotos.size() > 0) {
            btnSelectVP.setEnabled(true);
            btnSelectVP.setText(getString(R.string.__picker_done_with_count, originalPhotos.size(), maxCount));
            photoPicker.addSelectedImg(originalPhotos);
        } else {
            btnSelectVP.setEnabled(false);
        }
        // The fragment is looked up by the tag "tag" first, so after a recreation the restored
        // instance is reused rather than a second one being placed in R.id.container.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment
                    .newInstance(this, showCamera, showGif, previewEnabled, columnNumber, maxCount, originalPhotos, showType);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, pickerFragment, "tag")
                    .commit();
            // Applies the commit immediately, so the fragment is attached before initListener
            // reads its adapter and preview button.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void initListener() {
        ivReturnPhotoPicker.setOnClickListener(this);
        btnSelectVP.setOnClickListener(this);
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, PhotoVideo photo, final int selectedItemCount) {
                btnSelectVP.setEnabled(selectedItemCount > 0);
                pickerFragment.getButtonPreview().setEnabled(selectedItemCount > 0);
                if (selectedItemCount > 0) {
                    pickerFragment.getButtonPreview().setTextColor(Color.BLACK);
                }
                if (selectedItemCount <= 0) {
                    pickerFragment.getButtonPreview().setTextColor(Color.GRAY);
                    btnSelectVP.setText(getString(R.string.__picker_done));
                    pickerFragment.getButtonPreview().setText("预览");
                }
                // 图片单选
                if (maxCount <= 1) {
                    List<String> photos = pickerFragment.getPhotoGridAdapter().getSelectedPhotos();
                    if (!photos.contains(photo.getPath())) {
                        photos.clear();
                        pickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
                    }
                    return true;
                }

                // 判断选择数量问题
                if (selectedItemCount > maxCount) {
                    Toast.makeText(getActivity(), getString(R.string.__picker_over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                    return false;
                }
                pickerFragment.getButtonPreview().setText(getString(R.string.__picker_preview_with_count, selectedItemCount));
                btnSelectVP.setText(getString(R.string.__picker_done_with_count, selectedItemCount, maxCount));

                return true;
            }
        });
        pickerFragment.getPhotoGridAdapter().setOnPhotoClickListener(new OnPhotoClickListener() {

            @Override
            public void onClick(View v, int position, boolean showCamera, PhotoVideo photo, int selectedItemCount) {
                // photos is indexed by grid position; imgPaths is handed to the preview screen
                // through DataHolder.
                List<String> photos = pickerFragment.getPhotoGridAdapter().getCurrentPhotoPaths();
                List<String> imgPaths = pickerFragment.getPhotoGridAdapter().getCurrentImgPaths();
                Log.d(TAG, "setOnPhotoClickListener  onclick");
                if (photo.getType() == PhotoVideo.TYPE_VIDEO) {/*视频点击*/
                    // A video cannot be combined with other items, so any existing selection
                    // blocks it with a toast.
                    if (selectedItemCount >= 1) {
                        Toast.makeText(PhotoPickerActivity.this, "不能同时选择图片或视频", Toast.LENGTH_SHORT).show();
                    } else {
                        // With mIsHxType, the video path and duration are returned and the picker
                        // closes. Otherwise SelectVideoActivity opens with fromTag, and this
                        // picker stays open beneath it.
                        if (mIsHxType) {
                            Intent selectIntent = new Intent();
                            selectIntent.putExtra("selectType", "video");
                            selectIntent.putExtra("videoPath", photo.getPath());
                            selectIntent.putExtra("videoTime", photo.getDuration());
                            setResult(RESULT_OK, selectIntent);
                            finish();
                        } else {
                            Intent intent = new Intent(PhotoPickerActivity.this, SelectVideoActivity.class);
                            intent.putExtra("time", photo.getDuration());
                            intent.putExtra("path", photo.getPath());
                            intent.putExtra("fromTag", fromTag);
                            getActivity().startActivity(intent);
                        }
                    }
                } else {/*图片点击*/
                    // The preview receives the index that getCurrentImgIndex reports for this
                    // path, not the grid position. The image list travels through DataHolder under
                    // dh_current_image_folder_items rather than in the intent.
                    String clickImagePath = photos.get(position);
                    Intent intent = new Intent(PhotoPickerActivity.this, PhotoPickerPreviewActivity.class);
                    intent.putExtra("selected_image_position", pickerFragment.getPhotoGridAdapter().getCurrentImgIndex(clickImagePath));
                    intent.putExtra("SELECTED_PREVIEW", true);
                    DataHolder.getInstance().save("dh_current_image_folder_items", imgPaths);
                    startActivityForResult(intent, 1003);
                }
            }
        });
        pickerFragment.addOnClickPreviewListener(new PhotoPickerFragment.OnClickPreviewListener() {
            @Override
            public void onClickPreview() {
                if (photoPicker.getSelectedImages().size() > 0 && photoPicker.getSelectedImages() != null) {
                    // Previewing the selection starts at index 0, passes the selected list in the
                    // intent and sets SELECTED_PREVIEW to false, which marks it apart from the
                    // grid-tap preview.
                    Intent intent = new Intent(PhotoPickerActivity.this, PhotoPickerPreviewActivity.class);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("SELECTED_PREVIEW", false);
                    intent.putStringArrayListExtra("SELECTED_PREVIEW_LIST", photoPicker.getSelectedImages());
                    startActivityForResult(intent, 1003);
                } else {
                    Toast.makeText(PhotoPickerActivity.this, "未选中预览图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first animates out a visible ImagePagerFragment and pops it off the back stack.
        // Only when no pager is showing does the activity handle back itself.
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            imagePagerFragment.runExitAnimation(new Runnable() {
                public void run() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the grid with the pager in the same container and pushes the change onto the back
     * stack, so popBackStack in onBackPressed brings the grid back.
     */
    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        this.imagePagerFragment = imagePagerFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, this.imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManage.removeActivityByTag(TAG);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_select_vp) {
            Log.e("photo", "c");
            // The order of the branches below sets precedence: "video" showType, then a non-empty
            // fromTag, then mIsHxType, then mIsBusiness, and otherwise the listener tagged with
            // TAG. Any non-null selection ends in finish(); a null one leaves the picker open.
            ArrayList<String> selectPhotos = pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
            Log.d(TAG, "btn_select_vp click");
            if (selectPhotos != null) {
                Log.e("photo", "d");
                if ("video".equals(showType)) {
                    Log.e("photo", "e");
                    Intent photoIntent = new Intent();
                    photoIntent.putExtra("selectType", "video");
                    photoIntent.putStringArrayListExtra("SELECTED_VIDEO", selectPhotos);
                    setResult(RESULT_OK, photoIntent);
                } else if(!TextUtils.isEmpty(fromTag)){
                    photoPicker.selectVpListener.getSelectPath(selectPhotos, "", "", 0,fromTag);
                }else if (mIsHxType) {
                    Log.e("photo", "h");
                    Intent selectIntent = new Intent();
                    selectIntent.putExtra("selectType", "pic");
                    selectIntent.putStringArrayListExtra("SELECTED_PHOTOS", selectPhotos);
                    setResult(RESULT_OK, selectIntent);
                } else if (mIsBusiness) {
                    Log.e("photo", "i");
                    Intent selectIntent = new Intent();
                    selectIntent.putExtra("selectType", "pic");
                    selectIntent.putStringArrayListExtra("SELECTED_PHOTOS", selectPhotos);
                    setResult(RESULT_OK, selectIntent);
                } else {
                    Log.e("photo", "j");
                    photoPicker.selectVpListener.getSelectPath(selectPhotos, "", "", 0, TAG);
                }
                finish();
            }
        } else if (viewId == R.id.iv_return_photopicker) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with non-null data is handled here.
        if (data != null && resultCode == 1004) {
            // The adapter's selection is first replaced with the preview's "selectItem" list, so
            // the count read next reflects edits made in the preview.
            pickerFragment.getPhotoGridAdapter().replaceSelectPhotoList(data.getStringArrayListExtra("selectItem"));
            int selectItemCount = pickerFragment.getPhotoGridAdapter().getSelectedItemCount();
            // Flag 1, which is also the default when the extra is missing, delivers the list with
            // the same precedence as the done button, without the video case. The picker then
            // finishes even when the list is empty. Any other flag only refreshes the buttons.
            if (data.getIntExtra("flag", 1) == 1) {
                ArrayList<String> list = data.getStringArrayListExtra("selectItem");
                if (!ListUtils.isListEmpty(list)) {
                    if(!TextUtils.isEmpty(fromTag)){
                        photoPicker.selectVpListener.getSelectPath(list, "", "", 0,fromTag);
                    }else if (mIsHxType) {
                        Intent selectIntent = new Intent();
                        selectIntent.putExtra("selectType", "pic");
                        selectIntent.putStringArrayListExtra("SELECTED_PHOTOS", data.getStringArrayListExtra("selectItem"));
                        setResult(RESULT_OK, selectIntent);
                    } else if (mIsBusiness) {
                        Intent selectIntent = new Intent();
                        selectIntent.putExtra("selectType", "pic");
                        selectIntent.putStringArrayListExtra("SELECTED_PHOTOS", data.getStringArrayListExtra("selectItem"));
                        setResult(RESULT_OK, selectIntent);
                    } else {
                        photoPicker.selectVpListener.getSelectPath(data.getStringArrayListExtra("selectItem"), "", "", 0, TAG);
                    }
                }
                finish();
            } else {
                btnSelectVP.setEnabled(selectItemCount > 0);
                pickerFragment.getButtonPreview().setEnabled(selectItemCount > 0);
                if (selectItemCount <= 0) {
                    btnSelectVP.setText(getString(R.string.__picker_done));
                    pickerFragment.getButtonPreview().setTextColor(Color.GRAY);
                    pickerFragment.getButtonPreview().setText(getString(R.string.__picker_preview));
                } else if (selectItemCount > maxCount) {
                    Toast.makeText(getActivity(), getString(R.string.__picker_over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                } else {
                    pickerFragment.getButtonPreview().setTextColor(Color.BLACK);
                    pickerFragment.getButtonPreview().setText(getString(R.string.__picker_preview_with_count, selectItemCount));
                    btnSelectVP.setText(getString(R.string.__picker_done_with_count, selectItemCount, maxCount));
                }
                pickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the activity itself, for use inside anonymous listeners where "this" refers to the
     * listener.
     */
    public PhotoPickerActivity getActivity() {
        return this;
    }
}
