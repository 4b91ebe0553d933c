/*
 * View binding for a layout whose root is a FrameLayout with no bound children: inflate builds the
 * view tree, bind wraps an existing root, and getRoot hands it back to the host.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.activator.input.wifi.R;

/**
 * Holds the root of activator_activity_input_wifi_new, the frame of the pages' navigation host.
 */
public final class ActivatorActivityInputWifiNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivatorActivityInputWifiNewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityInputWifiNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityInputWifiNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached still lets parent supply the root's layout params; the root is added by
    // hand only if attachToParent is set, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activator_activity_input_wifi_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityInputWifiNewBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ActivatorActivityInputWifiNewBinding((FrameLayout) rootView);
  }
}
