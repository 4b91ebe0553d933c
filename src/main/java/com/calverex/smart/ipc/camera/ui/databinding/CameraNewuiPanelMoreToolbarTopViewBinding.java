/*
 * View binding whose root view is itself the toolbar, so bind only casts the given view and keeps
 * it; there are no child view fields.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding for camera_newui_panel_more_toolbar_top_view: the camera pages' toolbar, its root. */
public final class CameraNewuiPanelMoreToolbarTopViewBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    private CameraNewuiPanelMoreToolbarTopViewBinding(@NonNull Toolbar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNewuiPanelMoreToolbarTopViewBinding bind(@NonNull View rootView) {
        // A view that isn't a Toolbar throws ClassCastException here, since no id lookup or type
        // check comes first.
        return new CameraNewuiPanelMoreToolbarTopViewBinding((Toolbar) rootView);
    }
}
