/*
 * Wraps the layout blescan_activity_input_wifi in typed references to a Wi-Fi chooser-and-password
 * view, a LoadingButton and three text views. The inflate overloads inflate the layout, optionally
 * add it to a parent, then hand the root to bind. bind fetches the five children in a fixed order
 * and throws on the first one absent. The root is kept as a plain View, so no cast is made and any
 * root type is accepted.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class BlescanActivityInputWifiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WifiChooseAndInputPasswordView chooseAndInputWifiView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final LoadingButton tvConfirm;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvWifiTitle;

  private BlescanActivityInputWifiBinding(@NonNull View rootView,
      @NonNull WifiChooseAndInputPasswordView chooseAndInputWifiView, @NonNull TextView tvCancel,
      @NonNull LoadingButton tvConfirm, @NonNull TextView tvSkip, @NonNull TextView tvWifiTitle) {
    this.rootView = rootView;
    this.chooseAndInputWifiView = chooseAndInputWifiView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvSkip = tvSkip;
    this.tvWifiTitle = tvWifiTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlescanActivityInputWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlescanActivityInputWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent is used here only for layout
    // params. The addView below does the attach and requires a non-null parent.
    View root = inflater.inflate(R.layout.blescan_activity_input_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlescanActivityInputWifiBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chooseAndInputWifiView;
      WifiChooseAndInputPasswordView chooseAndInputWifiView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAndInputWifiView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      LoadingButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvWifiTitle;
      TextView tvWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; rootView is stored as is, with no cast.
      return new BlescanActivityInputWifiBinding(rootView, chooseAndInputWifiView, tvCancel,
          tvConfirm, tvSkip, tvWifiTitle);
    }
    // If tvConfirm is missing, id still holds R.id.tvConfirm, so its resource name appears in the
    // exception and tvSkip and tvWifiTitle are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
