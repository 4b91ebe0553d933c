/*
 * Wraps the grid item layout, whose root is itself a SimpleDraweeView, in a binding that exposes
 * that single view; inflate creates the view and bind checks it and casts it.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemGridItemLayoutBinding implements ViewBinding {
    @NonNull
    private final SimpleDraweeView rootView;

    @NonNull
    public final SimpleDraweeView image;

    private CameraNewuiRecycleItemGridItemLayoutBinding(@NonNull SimpleDraweeView rootView,
            @NonNull SimpleDraweeView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public SimpleDraweeView getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNewuiRecycleItemGridItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraNewuiRecycleItemGridItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_newui_recycle_item_grid_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraNewuiRecycleItemGridItemLayoutBinding bind(@NonNull View rootView) {
        // No child lookup is needed because the image is the root. The only checks are this null
        // test and the casts below, which throw ClassCastException if the view is not a
        // SimpleDraweeView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        SimpleDraweeView image = (SimpleDraweeView) rootView;

        // rootView and image are the same object, passed in twice.
        return new CameraNewuiRecycleItemGridItemLayoutBinding((SimpleDraweeView) rootView, image);
    }
}
