/*
 * Binds the ten views of a password page's layout to final fields when constructed, leaving
 * PageBinding to hold the root, so pages reach each view through a field instead of searching for
 * it.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.activator.input.wifi.R;

/** The views of activator_fragment_wifi_password_input: one network's password. */
public final class ActivatorFragmentWifiPasswordInputBinding extends PageBinding {
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView leftActionIcon;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvSubtitle;
  @NonNull
  public final ImageView ivLock;
  @NonNull
  public final EditText etPassword;
  @NonNull
  public final ImageView ivSwitch;
  @NonNull
  public final View dividerLine;
  @NonNull
  public final TextView tvPwdError;
  @NonNull
  public final TextView btnNext;

  /**
   * Each field is filled by findViewById on root, searched through all its descendants; the order
   * of lookups has no effect because none depends on another.
   */
  private ActivatorFragmentWifiPasswordInputBinding(@NonNull View root) {
    super(root);
    container = root.findViewById(R.id.container);
    leftActionIcon = root.findViewById(R.id.leftActionIcon);
    tvTitle = root.findViewById(R.id.tvTitle);
    tvSubtitle = root.findViewById(R.id.tvSubtitle);
    ivLock = root.findViewById(R.id.ivLock);
    etPassword = root.findViewById(R.id.etPassword);
    ivSwitch = root.findViewById(R.id.ivSwitch);
    dividerLine = root.findViewById(R.id.dividerLine);
    tvPwdError = root.findViewById(R.id.tvPwdError);
    btnNext = root.findViewById(R.id.btnNext);
  }

  @NonNull
  public static ActivatorFragmentWifiPasswordInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The private constructor makes this the sole entry point: PageBinding.inflateRoot receives
    // the layout id, parent and attach flag, and the view it returns becomes this binding's root.
    return new ActivatorFragmentWifiPasswordInputBinding(inflateRoot(inflater, R.layout.activator_fragment_wifi_password_input, parent, attachToParent));
  }
}
