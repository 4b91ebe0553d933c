/*
 * A binding with no views of its own: the private constructor only hands the root to
 * PlugplayTipBinding, so inflate is the sole entry point, loading this tip's layout through
 * inflateRoot.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.activator.input.wifi.R;

/** The views of fragment_plugplay_wifilist_failure_tip, the no-Wi-Fi-found tip. */
public final class FragmentPlugplayWifilistFailureTipBinding extends PlugplayTipBinding {
  private FragmentPlugplayWifilistFailureTipBinding(View root) {
    super(root);
  }

  public static FragmentPlugplayWifilistFailureTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new FragmentPlugplayWifilistFailureTipBinding(inflateRoot(inflater, R.layout.fragment_plugplay_wifilist_failure_tip, parent, attachToParent));
  }
}
