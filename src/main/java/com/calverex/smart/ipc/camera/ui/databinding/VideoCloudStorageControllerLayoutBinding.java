/*
 * Binds the cloud storage playback controller layout: a LinearLayout holding five ImageView
 * controls for delete, download, full screen, record and snapshot. inflate builds the tree from
 * its layout resource and delegates to bind. bind looks up each control by ID in a fixed order and
 * either returns an immutable holder of all five or throws on the first one missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class VideoCloudStorageControllerLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCloudDelete;

    @NonNull
    public final ImageView ivCloudDownload;

    @NonNull
    public final ImageView ivCloudFullScreen;

    @NonNull
    public final ImageView ivCloudRecord;

    @NonNull
    public final ImageView ivCloudSnapshot;

    private VideoCloudStorageControllerLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCloudDelete, @NonNull ImageView ivCloudDownload,
            @NonNull ImageView ivCloudFullScreen, @NonNull ImageView ivCloudRecord,
            @NonNull ImageView ivCloudSnapshot) {
        this.rootView = rootView;
        this.ivCloudDelete = ivCloudDelete;
        this.ivCloudDownload = ivCloudDownload;
        this.ivCloudFullScreen = ivCloudFullScreen;
        this.ivCloudRecord = ivCloudRecord;
        this.ivCloudSnapshot = ivCloudSnapshot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoCloudStorageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoCloudStorageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout parameters. The view is attached by
        // hand when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.video_cloud_storage_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCloudStorageControllerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order delete, download, full screen, record, snapshot. If both record
        // and snapshot were missing, the block breaks at record with id holding
        // R.id.iv_cloud_record, so only that name appears in the error.
        missingId: {
            id = R.id.iv_cloud_delete;
            ImageView ivCloudDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivCloudDelete == null) {
                break missingId;
            }

            id = R.id.iv_cloud_download;
            ImageView ivCloudDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivCloudDownload == null) {
                break missingId;
            }

            id = R.id.iv_cloud_full_screen;
            ImageView ivCloudFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivCloudFullScreen == null) {
                break missingId;
            }

            id = R.id.iv_cloud_record;
            ImageView ivCloudRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivCloudRecord == null) {
                break missingId;
            }

            id = R.id.iv_cloud_snapshot;
            ImageView ivCloudSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (ivCloudSnapshot == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout; otherwise
            // ClassCastException is thrown after every lookup has passed.
            return new VideoCloudStorageControllerLayoutBinding((LinearLayout) rootView, ivCloudDelete, ivCloudDownload, ivCloudFullScreen, ivCloudRecord, ivCloudSnapshot);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
