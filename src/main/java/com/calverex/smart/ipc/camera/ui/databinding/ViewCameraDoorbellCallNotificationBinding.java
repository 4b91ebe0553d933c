/*
 * Binds the doorbell call notification layout: a RelativeLayout root holding three images (accept,
 * icon, reject) and three text views (app, content, title). inflate builds the view tree from the
 * layout resource and passes it to bind. bind finds the six children by ID in that order and stops
 * at the first missing one with a NullPointerException naming it. The root is exposed twice,
 * through getRoot and through viewNotificationRoot, and both refer to the same object.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class ViewCameraDoorbellCallNotificationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivNotificationAccept;

    @NonNull
    public final ImageView ivNotificationIcon;

    @NonNull
    public final ImageView ivNotificationReject;

    @NonNull
    public final TextView tvNotificationApp;

    @NonNull
    public final TextView tvNotificationContent;

    @NonNull
    public final TextView tvNotificationTitle;

    /**
     * Same object as rootView; bind fills it by casting the root rather than by a lookup.
     */
    @NonNull
    public final RelativeLayout viewNotificationRoot;

    private ViewCameraDoorbellCallNotificationBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivNotificationAccept, @NonNull ImageView ivNotificationIcon,
            @NonNull ImageView ivNotificationReject, @NonNull TextView tvNotificationApp,
            @NonNull TextView tvNotificationContent, @NonNull TextView tvNotificationTitle,
            @NonNull RelativeLayout viewNotificationRoot) {
        this.rootView = rootView;
        this.ivNotificationAccept = ivNotificationAccept;
        this.ivNotificationIcon = ivNotificationIcon;
        this.ivNotificationReject = ivNotificationReject;
        this.tvNotificationApp = tvNotificationApp;
        this.tvNotificationContent = tvNotificationContent;
        this.tvNotificationTitle = tvNotificationTitle;
        this.viewNotificationRoot = viewNotificationRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCameraDoorbellCallNotificationBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout parameters;
        // callers that need either use the three-argument form.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCameraDoorbellCallNotificationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only to create layout parameters. Attaching is done by addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_camera_doorbell_call_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCameraDoorbellCallNotificationBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out of this labelled block to the error path. id holds the last
        // ID tried, so the message reports the first missing view; for example,
        // tv_notification_app if both it and the title were absent.
        missingId: {
            id = R.id.iv_notification_accept;
            ImageView ivNotificationAccept = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationAccept == null) {
                break missingId;
            }

            id = R.id.iv_notification_icon;
            ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationIcon == null) {
                break missingId;
            }

            id = R.id.iv_notification_reject;
            ImageView ivNotificationReject = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationReject == null) {
                break missingId;
            }

            id = R.id.tv_notification_app;
            TextView tvNotificationApp = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationApp == null) {
                break missingId;
            }

            id = R.id.tv_notification_content;
            TextView tvNotificationContent = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationContent == null) {
                break missingId;
            }

            id = R.id.tv_notification_title;
            TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationTitle == null) {
                break missingId;
            }

            // The notification root is the bound view itself, not a child, so it needs no lookup.
            // This cast and the one below throw ClassCastException if the root is not a
            // RelativeLayout.
            RelativeLayout viewNotificationRoot = (RelativeLayout) rootView;

            return new ViewCameraDoorbellCallNotificationBinding((RelativeLayout) rootView, ivNotificationAccept, ivNotificationIcon, ivNotificationReject, tvNotificationApp, tvNotificationContent, tvNotificationTitle, viewNotificationRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
