/*
 * A callback that receives the current home's id and name from the family service.
 */
package com.calverex.smart.commonbiz.api.family;

/**
 * Answer of AbsFamilyService.requestCurrentFamilyInfo.
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long homeId, String homeName);
}
