/*
 * Builds the refresh row of the frequency list from its layout. inflate hands the layout to
 * PageBinding.inflateRoot, and the private constructor then finds the refresh icon and the row
 * container by id in that root.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.calverex.smart.activator.input.wifi.R;

/** The views of item_wifi_freq_refresh: the list's refresh row and its spinning icon. */
public final class ItemWifiFreqRefreshBinding extends PageBinding {
  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llRefresh;

  private ItemWifiFreqRefreshBinding(@NonNull View rootView) {
    super(rootView);
    // Both views are looked up in the root this binding was built from, so they belong to this one
    // inflated row.
    this.ivRefresh = rootView.findViewById(R.id.ivRefresh);
    this.llRefresh = rootView.findViewById(R.id.llRefresh);
  }

  @NonNull
  public static ItemWifiFreqRefreshBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, and inflateRoot adds it to parent itself when
    // attachToParent is true, so parent must be non-null in that case.
    return new ItemWifiFreqRefreshBinding(inflateRoot(inflater, R.layout.item_wifi_freq_refresh, parent, attachToParent));
  }
}
