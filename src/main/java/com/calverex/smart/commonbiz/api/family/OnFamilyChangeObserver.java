package com.calverex.smart.commonbiz.api.family;

/** Told when the current home (family) is switched. */
public interface OnFamilyChangeObserver {
    void onCurrentFamilyChanged(long homeId, String homeName);
}
