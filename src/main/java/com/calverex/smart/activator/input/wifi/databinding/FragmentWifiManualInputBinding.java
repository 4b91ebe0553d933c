/*
 * Wraps the layout fragment_wifi_manual_input in typed references to a Wi-Fi chooser-and-password
 * view, a left action icon, a LoadingButton and two text views under a RelativeLayout root. The
 * inflate overloads inflate the layout, attach it to a parent only on request, and return bind's
 * result. bind looks up the five children in a fixed order inside a labeled block. Any null lookup
 * breaks out to the error path, so a returned binding never holds a missing view.
 */
package com.calverex.smart.activator.input.wifi.databinding;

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

import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class FragmentWifiManualInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WifiChooseAndInputPasswordView chooseAndInputWifiView;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final LoadingButton tvConfirm;

  @NonNull
  public final TextView tvCotent;

  @NonNull
  public final TextView tvTitle;

  private FragmentWifiManualInputBinding(@NonNull RelativeLayout rootView,
      @NonNull WifiChooseAndInputPasswordView chooseAndInputWifiView,
      @NonNull ImageView leftActionIcon, @NonNull LoadingButton tvConfirm, @NonNull TextView tvCotent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chooseAndInputWifiView = chooseAndInputWifiView;
    this.leftActionIcon = leftActionIcon;
    this.tvConfirm = tvConfirm;
    this.tvCotent = tvCotent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the root take the parent's layout
    // params. The manual addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_wifi_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiManualInputBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chooseAndInputWifiView;
      WifiChooseAndInputPasswordView chooseAndInputWifiView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAndInputWifiView == null) {
        break missingId;
      }

      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      LoadingButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The content label is found under the ID tv_cotent, so a missing one is reported by that
      // name.
      id = R.id.tv_cotent;
      TextView tvCotent = ViewBindings.findChildViewById(rootView, id);
      if (tvCotent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reachable once every lookup succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentWifiManualInputBinding((RelativeLayout) rootView, chooseAndInputWifiView,
          leftActionIcon, tvConfirm, tvCotent, tvTitle);
    }
    // id still holds the failing ID: if leftActionIcon is absent, the message names leftActionIcon
    // and the later three lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
