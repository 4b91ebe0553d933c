/*
 * Looks up the cover, name and count views once when the holder is created. Each bindData call
 * then only copies an AlbumBean's cover URI, name and count into them.
 */
package com.calverex.smart.gallery.fragment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An album of the album list: its cover, name and how many items it holds.
 */
public class AlbumItemHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView coverView;
    private final TextView nameView;
    private final TextView countView;

    public AlbumItemHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.album_cover);
        nameView = itemView.findViewById(R.id.album_name);
        countView = itemView.findViewById(R.id.album_count);
    }

    public void bindData(AlbumBean bean) {
        // An album with no image URI uses its video URI, so a video-only album still gets a cover.
        coverView.setImageURI(bean.getImgUri() != null ? bean.getImgUri() : bean.getVideoUri());
        nameView.setText(bean.getBucketDisplayName());
        countView.setText(bean.getCount());
    }
}
