/*
 * A binding with no views of its own: the constructor only passes the root to PlugplayTipBinding,
 * and inflate, the sole entry point since the constructor is private, loads the Bluetooth tip
 * layout through inflateRoot.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.activator.input.wifi.R;

/** The views of fragment_plugplay_ble_activator_tip, the Bluetooth pairing tip. */
public final class FragmentPlugplayBleActivatorTipBinding extends PlugplayTipBinding {
  private FragmentPlugplayBleActivatorTipBinding(View root) {
    super(root);
  }

  public static FragmentPlugplayBleActivatorTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new FragmentPlugplayBleActivatorTipBinding(inflateRoot(inflater, R.layout.fragment_plugplay_ble_activator_tip, parent, attachToParent));
  }
}
