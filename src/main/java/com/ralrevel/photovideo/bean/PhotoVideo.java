/*
 * Immutable record of one media item: its file path, a type code (TYPE_IMAGE or TYPE_VIDEO) and a
 * duration in milliseconds. PhotoGridAdapter branches on the type code to show either a tick or a
 * duration label.
 */
package com.ralrevel.photovideo.bean;

/**
 * 相册里的一张图片或一段视频
 */
public class PhotoVideo {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String path;//文件路径
    private int type;//1图片 2视频
    private int duration;//视频时长（毫秒），图片为0

    public PhotoVideo(String path, int type, int duration) {
        this.path = path;
        this.type = type;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }
}
