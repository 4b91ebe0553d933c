package com.ps.app.main.lib.api2;

import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;

/**
 * The platform service that knows the current home (family); a device panel switches it to the
 * device's home before it opens.
 */
public class BizBundleFamilyServiceImpl extends AbsFamilyService {
    private long currentHomeId;
    private String currentHomeName;

    public void shiftCurrentFamily(long homeId, String homeName) {
        currentHomeId = homeId;
        currentHomeName = homeName;
        familyShifted(homeId, homeName);
    }

    public long getCurrentHomeId() {
        return currentHomeId;
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        getter.onCurrentFamilyInfoGet(currentHomeId, currentHomeName);
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
    }
}
