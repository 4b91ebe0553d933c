/*
 * Wraps the layout item_matter_wifi_refresh_quest in typed references to a refresh icon, a
 * LinearLayout and two text labels under a RelativeLayout root. Inflating through either overload
 * ends in bind, which resolves the four children by ID in order and throws on the first missing
 * one. A constructed binding therefore always has every view.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

public final class ItemMatterWifiRefreshQuestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final TextView tvNoWifi;

  @NonNull
  public final TextView tvRefresh;

  private ItemMatterWifiRefreshQuestBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout llLeft, @NonNull TextView tvNoWifi,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llLeft = llLeft;
    this.tvNoWifi = tvNoWifi;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatterWifiRefreshQuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatterWifiRefreshQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params to the root. The attach
    // below runs only when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_matter_wifi_refresh_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatterWifiRefreshQuestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.tv_no_wifi;
      TextView tvNoWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWifi == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Reached only if iv_refresh, ll_left, tv_no_wifi and tv_refresh were all found; the root
      // must be a RelativeLayout for the cast.
      return new ItemMatterWifiRefreshQuestBinding((RelativeLayout) rootView, ivRefresh, llLeft,
          tvNoWifi, tvRefresh);
    }
    // Example: with iv_refresh and ll_left present but tv_no_wifi absent, id is R.id.tv_no_wifi
    // here and tv_refresh is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
