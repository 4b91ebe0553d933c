/*
 * Single callback telling whether the night toolbar should be shown.
 */
package com.calverex.smart.commonbiz.relation.api.observer;

public interface OnSpaceUpdateToolbarObserver {
    /**
     * 刷新NightToolbar时候的box
     */
    public void onToolbarUpdate(boolean isNightToolbarShow);
}
