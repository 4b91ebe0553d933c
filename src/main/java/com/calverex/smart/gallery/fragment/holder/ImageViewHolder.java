/*
 * One picture cell of the picker grid. The cell is made square when built, and each bind loads the
 * image and wires taps to GalleryPickManager, which owns the picked state.
 */
package com.calverex.smart.gallery.fragment.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.manager.GalleryPickManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A picture of the picker's grid: a square thumbnail and its pick box.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView imageView;
    private final CheckBox checkBox;

    public ImageViewHolder(View itemView, int spanCount) {
        super(itemView);
        makeSquare(itemView, spanCount);
        imageView = itemView.findViewById(R.id.gallery_image);
        checkBox = itemView.findViewById(R.id.gallery_check);
    }

    /** A cell of the grid is a square, the screen's width shared by the columns. */
    static void makeSquare(View itemView, int spanCount) {
        // Integer division: a 1080-pixel-wide screen with 7 columns gives 154-pixel sides, leaving
        // 2 pixels unused.
        int side = itemView.getResources().getDisplayMetrics().widthPixels / Math.max(1, spanCount);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(side, side));
    }

    public void bindData(GalleryBean bean) {
        GalleryPickManager manager = GalleryPickManager.getInstance();
        imageView.setImageURI(bean.getImgUri());
        // Set on every bind, so a recycled cell acts on its current bean.
        imageView.setOnClickListener(v -> manager.onItemClick(bean));
        checkBox.setChecked(manager.isPicked(bean));
        checkBox.setOnClickListener(v -> {
            manager.togglePick(bean);
            // A CheckBox toggles itself on click, so the box is set again from the manager, which
            // decides the state.
            checkBox.setChecked(manager.isPicked(bean));
        });
    }
}
