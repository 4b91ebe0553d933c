/*
 * Binds the local album video item layout. inflate creates the view tree from its resource and
 * hands it to bind, which finds the single required LocalAlbumVideoView beneath a ConstraintLayout
 * root. If that view is absent, bind throws a NullPointerException naming the missing ID.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumVideoView;

public final class LocalCameraAlbumRecycleItemVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LocalAlbumVideoView viewAlbumVideo;

    private LocalCameraAlbumRecycleItemVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull LocalAlbumVideoView viewAlbumVideo) {
        this.rootView = rootView;
        this.viewAlbumVideo = viewAlbumVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalCameraAlbumRecycleItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalCameraAlbumRecycleItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The root is attached afterwards by addView,
        // and only when attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.local_camera_album_recycle_item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalCameraAlbumRecycleItemVideoBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block. id keeps the failed ID, so the message after
        // the block names view_album_video.
        missingId: {
            id = R.id.view_album_video;
            LocalAlbumVideoView viewAlbumVideo = ViewBindings.findChildViewById(rootView, id);
            if (viewAlbumVideo == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new LocalCameraAlbumRecycleItemVideoBinding((ConstraintLayout) rootView, viewAlbumVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
