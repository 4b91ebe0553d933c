// Stand-in for the old-name family service API (com.tuya.smart.commonbiz.api.family.AbsFamilyService): the current
// home; the service table names no old-name implementation (the app's family service is the new-name one).
package com.tuya.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();
}
