/*
 * Shows image and video thumbnails in a grid, reports taps on a thumbnail, and lets the user tick
 * images. The selection is the list of paths passed to the constructor and is changed in place, so
 * its owner sees every tick. PhotoPickerFragment passes the PhotoPicker singleton's list. A tick
 * first asks OnItemCheckListener, giving the count the selection would have afterwards, and
 * changes the list only if the listener agrees or none is set. Path getters serve preview: all
 * items, only images, or an image's index among images.
 */
package com.ralrevel.photovideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrevel.photovideo.R;
import com.ralrevel.photovideo.bean.PhotoVideo;
import com.ralrevel.photovideo.listener.OnItemCheckListener;
import com.ralrevel.photovideo.listener.OnPhotoClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相册网格：点图片打开预览，点右上角勾选
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    /**
     * Starts empty so getItemCount is 0 until setPhotos supplies the loaded media.
     */
    private List<PhotoVideo> photos = new ArrayList<>();
    /**
     * This is the caller's list, not a copy, so the add and remove calls below change the caller's
     * selection directly.
     */
    private ArrayList<String> selectedPhotos;//选中的路径
    /**
     * Used both as the cell height and as the Glide decode size, so each cell loads a square
     * bitmap of this edge.
     */
    private int imageSize;//格子边长
    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;

    public PhotoGridAdapter(ArrayList<String> selectedPhotos, int imageSize) {
        this.selectedPhotos = selectedPhotos;
        this.imageSize = imageSize;
    }

    public void setPhotos(List<PhotoVideo> photos) {
        // The reference is kept as given rather than copied, and the whole grid is rebound.
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.__picker_item_photo, parent, false);
        // Only the height is forced, because the width comes from the grid's span.
        view.getLayoutParams().height = imageSize;
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        final PhotoVideo photo = photos.get(position);
        Glide.with(holder.ivPhoto.getContext())
                .load(photo.getPath())
                .apply(new RequestOptions().centerCrop().override(imageSize, imageSize))
                .into(holder.ivPhoto);
        if (photo.getType() == PhotoVideo.TYPE_VIDEO) {
            // 视频不能勾选，显示时长
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvVideoTime.setVisibility(View.VISIBLE);
            // Integer seconds, e.g. 125000 ms gives 125 s, shown as 02:05. Minutes are not wrapped
            // into hours, so 3700 s shows as 61:40.
            int seconds = photo.getDuration() / 1000;
            holder.tvVideoTime.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        } else {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.tvVideoTime.setVisibility(View.GONE);
            // Selection is matched by path string, so items sharing a path share a tick.
            holder.ivSelect.setImageResource(selectedPhotos.contains(photo.getPath())
                    ? R.drawable.__picker_checked : R.drawable.__picker_unchecked);
        }
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    // showCamera is always false because this grid has no camera cell. The adapter
                    // position is read at tap time rather than captured at bind time, so it stays
                    // correct after items move.
                    onPhotoClickListener.onClick(v, holder.getAdapterPosition(), false, photo, selectedPhotos.size());
                }
            }
        });
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = selectedPhotos.contains(photo.getPath());
                // The count after the toggle. With 3 selected, ticking a new image reports 4 and
                // unticking a selected one reports 2.
                int count = selected ? selectedPhotos.size() - 1 : selectedPhotos.size() + 1;
                // 监听可以拒绝这次勾选（如超过最大数量）
                if (onItemCheckListener != null
                        && !onItemCheckListener.onItemCheck(holder.getAdapterPosition(), photo, count)) {
                    // A veto leaves both the list and the tick image unchanged.
                    return;
                }
                if (selected) {
                    selectedPhotos.remove(photo.getPath());
                } else {
                    selectedPhotos.add(photo.getPath());
                }
                // Rebinding just this cell redraws its tick from the updated list.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    /**
     * Returns the live list, whereas getSelectedPhotoPaths returns a snapshot that later ticks do
     * not touch.
     */
    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        return new ArrayList<>(selectedPhotos);
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    /**
     * Cleared and refilled in place so the shared list keeps its identity, and a null argument
     * just empties it. Nothing is rebound here, so visible ticks update only on the next bind.
     */
    public void replaceSelectPhotoList(ArrayList<String> paths) {
        selectedPhotos.clear();
        if (paths != null) {
            selectedPhotos.addAll(paths);
        }
    }

    /**
     * 当前列表全部的路径（图片和视频）
     */
    public List<String> getCurrentPhotoPaths() {
        List<String> paths = new ArrayList<>();
        for (PhotoVideo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    /**
     * 当前列表中图片的路径（预览用）
     */
    public List<String> getCurrentImgPaths() {
        List<String> paths = new ArrayList<>();
        for (PhotoVideo photo : photos) {
            if (photo.getType() != PhotoVideo.TYPE_VIDEO) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }

    public int getCurrentImgIndex(String path) {
        // The index counts images only, so videos before the path do not shift it. A path that is
        // missing, or is a video, gets indexOf -1, which maps to 0.
        return Math.max(0, getCurrentImgPaths().indexOf(path));
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        ImageView ivSelect;
        TextView tvVideoTime;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            tvVideoTime = (TextView) itemView.findViewById(R.id.tv_video_time);
        }
    }
}
