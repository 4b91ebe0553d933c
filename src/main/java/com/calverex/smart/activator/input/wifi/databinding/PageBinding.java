/*
 * Holds the inflated root for the Wi-Fi input bindings and returns it from getRoot. It also gives
 * subclasses one inflate helper, which inflates the layout unattached and then adds it to the
 * parent if asked.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** What the Wi-Fi input pages' view bindings share: the inflated root. */
abstract class PageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  PageBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  static View inflateRoot(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent. parent
    // still supplies the layout params.
    View root = inflater.inflate(layout, parent, false);
    // When attachToParent is true, addView throws if parent is null.
    if (attachToParent) parent.addView(root);
    return root;
  }
}
