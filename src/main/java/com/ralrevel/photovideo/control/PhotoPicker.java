/*
 * Singleton holding the selected image paths and the listener that receives the final choice.
 * getSelectedImages returns the live list, which PhotoPickerFragment hands to PhotoGridAdapter, so
 * ticks in the grid edit it directly.
 */
package com.ralrevel.photovideo.control;

import java.util.ArrayList;

/**
 * 图片选择器：保存当前选中的图片，选择结果交给selectVpListener
 */
public class PhotoPicker {
    private static final PhotoPicker instance = new PhotoPicker();
    // 图片列表与选择页共用这一个列表
    private final ArrayList<String> selectedImages = new ArrayList<>();
    public SelectVpListener selectVpListener;

    public static PhotoPicker getInstance() {
        return instance;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImg(ArrayList<String> images) {
        // Paths already present are skipped, so seeding the same originals twice adds no
        // duplicates and keeps the first order.
        for (String image : images) {
            if (!selectedImages.contains(image)) {
                selectedImages.add(image);
            }
        }
    }

    public void clear() {
        selectedImages.clear();
    }

    /**
     * 选择完成：图片路径，或视频路径、封面与时长，fromTag是打开选择器的地方
     */
    public interface SelectVpListener {
        void getSelectPath(ArrayList<String> imgPaths, String videoPath, String videoCover, int videoTime, String fromTag);
    }
}
