/*
 * Binds seven views of a page's layout to final fields by looking each id up once in the
 * constructor, so callers reach them without repeated searches; the root itself goes to
 * PageBinding.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.input.wifi.R;

/** The views of activator_fragment_device_wifi_list: the networks a paused device reported. */
public final class ActivatorFragmentDeviceWifiListBinding extends PageBinding {
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView leftActionIcon;
  @NonNull
  public final ImageView rightActionIcon;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvSubtitle;
  @NonNull
  public final TextView tvBleConnect;
  @NonNull
  public final RecyclerView rvWifiList;

  /**
   * Each lookup searches the whole subtree of root, so a view nested at any depth is found.
   */
  private ActivatorFragmentDeviceWifiListBinding(@NonNull View root) {
    super(root);
    container = root.findViewById(R.id.container);
    leftActionIcon = root.findViewById(R.id.leftActionIcon);
    rightActionIcon = root.findViewById(R.id.rightActionIcon);
    tvTitle = root.findViewById(R.id.tvTitle);
    tvSubtitle = root.findViewById(R.id.tvSubtitle);
    tvBleConnect = root.findViewById(R.id.tvBleConnect);
    rvWifiList = root.findViewById(R.id.rvWifiList);
  }

  @NonNull
  public static ActivatorFragmentDeviceWifiListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The only way to build this binding, since the constructor is private; the layout, parent and
    // attach flag go to PageBinding.inflateRoot, and the view it returns becomes the root.
    return new ActivatorFragmentDeviceWifiListBinding(inflateRoot(inflater, R.layout.activator_fragment_device_wifi_list, parent, attachToParent));
  }
}
