/*
 * One video cell of the picker grid, sized square by ImageViewHolder's helper. It shows the video
 * URI as its still with its length as minutes and seconds, and a tap hands the bean to
 * VideoPickManager.
 */
package com.calverex.smart.gallery.fragment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.manager.VideoPickManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * A video of the picker's grid: its still and its length; a tap picks it.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView coverView;
    private final TextView durationView;

    public VideoViewHolder(View itemView, int spanCount) {
        super(itemView);
        ImageViewHolder.makeSquare(itemView, spanCount);
        coverView = itemView.findViewById(R.id.gallery_video_cover);
        durationView = itemView.findViewById(R.id.gallery_video_duration);
    }

    public void bindData(GalleryBean bean) {
        coverView.setImageURI(bean.getVideoUri());
        int seconds = bean.getDuration() / 1000;
        // Minutes are not capped at 59, so 3725 seconds shows as 62:05. Locale.US keeps the digits
        // ASCII.
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        itemView.setOnClickListener(v -> VideoPickManager.getInstance().pick(bean));
    }
}
