/*
 * Wraps the layout activator_recycle_wifi_list_item in typed references to its lock icon, Wi-Fi
 * icon and name label under a RelativeLayout root. Both inflate overloads end in bind, which looks
 * up each child by ID and throws if any is absent, so a returned binding holds all three views.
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

public final class ActivatorRecycleWifiListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconLock;

  @NonNull
  public final ImageView iconWifi;

  @NonNull
  public final TextView tvWifiName;

  private ActivatorRecycleWifiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconLock, @NonNull ImageView iconWifi, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.iconLock = iconLock;
    this.iconWifi = iconWifi;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorRecycleWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorRecycleWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater size the root from the parent's
    // layout params. Attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activator_recycle_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorRecycleWifiListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iconLock;
      ImageView iconLock = ViewBindings.findChildViewById(rootView, id);
      if (iconLock == null) {
        break missingId;
      }

      id = R.id.iconWifi;
      ImageView iconWifi = ViewBindings.findChildViewById(rootView, id);
      if (iconWifi == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed; the cast needs the layout root to be a
      // RelativeLayout.
      return new ActivatorRecycleWifiListItemBinding((RelativeLayout) rootView, iconLock, iconWifi,
          tvWifiName);
    }
    // A break leaves id at the failed lookup: if iconLock is found but iconWifi is not, the
    // message names iconWifi and tvWifiName is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
