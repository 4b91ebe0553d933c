package com.calverex.smart.commonbiz.relation.api.observer;

/**
 * Told when the current relation (home) is shifted.
 */
public interface OnRelationChangeObserver {
    void onRelationChanged(long gid, String name);
}
