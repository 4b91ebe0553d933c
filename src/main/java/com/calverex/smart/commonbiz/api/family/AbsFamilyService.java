package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;

/**
 * The service that knows the current home (family).
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /** The observer hears the current home's detail when a current home is set. */
    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);
}
