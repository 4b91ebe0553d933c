package com.ps.app.main.lib.api2;

import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform service that knows the current home (family); a device panel switches it to the
 * device's home before it opens.
 */
public class BizBundleFamilyServiceImpl extends AbsFamilyService {
    private long currentHomeId;
    private String currentHomeName;
    private final List<OnFamilyDetailObserver> detailObservers = new CopyOnWriteArrayList<>();

    public void shiftCurrentFamily(long homeId, String homeName) {
        currentHomeId = homeId;
        currentHomeName = homeName;
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null) {
            for (OnFamilyDetailObserver observer : detailObservers) observer.onFamilyDetail(home);
        }
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (observer != null && !detailObservers.contains(observer)) detailObservers.add(observer);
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
