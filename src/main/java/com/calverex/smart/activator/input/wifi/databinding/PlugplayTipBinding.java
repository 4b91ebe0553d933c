package com.calverex.smart.activator.input.wifi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.activator.input.wifi.R;

/** The views of the plug-and-play tip pages (Bluetooth tip, no Wi-Fi found): back and done. */
public class PlugplayTipBinding extends PageBinding {
  @NonNull
  public final ImageView iMvback;

  @NonNull
  public final TextView btnDoneNext;

  PlugplayTipBinding(@NonNull View rootView) {
    super(rootView);
    this.iMvback = rootView.findViewById(R.id.iMvback);
    this.btnDoneNext = rootView.findViewById(R.id.btnDoneNext);
  }
}
