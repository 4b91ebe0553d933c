// Stand-in for the platform's relation service (the implementation of
// com.calverex.smart.commonbiz.relation.api.AbsRelationService): the current relation is the home that the
// app's family service holds, or the platform stand-in's first home.
package com.calverex.smart.commonbiz.relation;

import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.IRelationInjector;
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.main.lib.api2.BizBundleFamilyServiceImpl;
import com.calverex.smart.api.service.MicroServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelationService extends AbsRelationService {
    private final List<OnRelationChangeObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public long getCurrentGid() {
        BizBundleFamilyServiceImpl family = MicroServiceManager.getInstance().findServiceByInterface(BizBundleFamilyServiceImpl.class.getName());
        long gid = family == null ? NONE_GID : family.getCurrentHomeId();
        if (gid == NONE_GID) {
            List<Long> homes = StandInPlatform.homeIds();
            gid = homes.isEmpty() ? NONE_GID : homes.get(0);
        }
        return gid;
    }

    @Override
    public String getCurrentName() {
        long gid = getCurrentGid();
        return gid == NONE_GID ? null : StandInPlatform.homeBean(gid).getName();
    }

    @Override
    public void registerRelationShiftObserver(OnRelationChangeObserver listener) {
        observers.add(listener);
    }

    @Override
    public void unregisterRelationShiftObserver(OnRelationChangeObserver listener) {
        observers.remove(listener);
    }

    @Override
    public void shiftCurrentRelation(long gId, String path) {
        BizBundleFamilyServiceImpl family = MicroServiceManager.getInstance().findServiceByInterface(BizBundleFamilyServiceImpl.class.getName());
        String name = StandInPlatform.homeBean(gId).getName();
        family.shiftCurrentFamily(gId, name);
        for (OnRelationChangeObserver o : observers) o.onRelationChanged(gId, name);
    }

    @Override
    public void requestCurrentRelationInfo(OnCurrentSpaceGetter listener, boolean critical) {
        long gid = getCurrentGid();
        String name = getCurrentName();
        StandInPlatform.post(() -> listener.onCurrentFamilyInfoGet(gid, name));
    }

    @Override
    public void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter listener) {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void inject(IRelationInjector injector) {
    }
}
