package com.ps.app.main.lib.api2;

import com.calverex.smart.api.service.MicroService;

/**
 * The platform service that knows the current home (family); a device panel switches it to the
 * device's home before it opens.
 */
public class BizBundleFamilyServiceImpl extends MicroService {
    private long currentHomeId;
    private String currentHomeName;

    public void shiftCurrentFamily(long homeId, String homeName) {
        currentHomeId = homeId;
        currentHomeName = homeName;
    }

    public long getCurrentHomeId() {
        return currentHomeId;
    }
}
