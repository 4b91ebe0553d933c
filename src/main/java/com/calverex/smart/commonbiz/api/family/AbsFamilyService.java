/*
 * Holds the current home and spreads its changes to three observer lists. Subclasses supply the
 * home id and the switching, and call familyShifted when the home changes. familyShifted first
 * tells the switch observers, then gives the platform's local detail to the cached-detail
 * observers. Last, it loads the detail from the platform for the async observers, using the local
 * copy if that load fails. The lists are copy-on-write, so observers may register or leave while a
 * notification is running.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service that knows the current home (family).
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /**
     * The contains checks in the register methods skip duplicates, so each observer is told once
     * per change.
     */
    private final List<OnFamilyChangeObserver> shiftObservers = new CopyOnWriteArrayList<>();
    private final List<OnAsyncFamilyDetailObserver> detailObservers = new CopyOnWriteArrayList<>();
    private final List<OnFamilyDetailObserver> cachedDetailObservers = new CopyOnWriteArrayList<>();

    /** The platform handle of the current home. */
    public IThingHome getThingHome() {
        return ThingHomeSdk.newHomeInstance(getCurrentHomeId());
    }

    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        if (!shiftObservers.contains(observer)) shiftObservers.add(observer);
    }

    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        shiftObservers.remove(observer);
    }

    public void registerAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer) {
        if (!detailObservers.contains(observer)) detailObservers.add(observer);
    }

    public void unregisterAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer) {
        detailObservers.remove(observer);
    }

    /** The observer hears the current home's detail, as the platform holds it, when a current home is set. */
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        // Unlike the other register methods, this one also skips a null observer.
        if (observer != null && !cachedDetailObservers.contains(observer)) cachedDetailObservers.add(observer);
    }

    /** The current home was switched: its observers are told, then the new home's detail is loaded for theirs. */
    protected void familyShifted(long homeId, String homeName) {
        for (OnFamilyChangeObserver o : shiftObservers) o.onCurrentFamilyChanged(homeId, homeName);
        // This reads the platform's local data. It is null when the home is not held there, and
        // the cached-detail observers are then not told.
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null) {
            for (OnFamilyDetailObserver o : cachedDetailObservers) o.onFamilyDetail(home);
        }
        // With no async observers, the platform load is skipped entirely.
        if (detailObservers.isEmpty()) return;
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // isEnd is true on each delivery here, since every switch gives each async
                // observer a single detail.
                for (OnAsyncFamilyDetailObserver o : detailObservers) o.onFamilyDetail(bean, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // If the load fails, the local detail is delivered instead when there is one;
                // otherwise the async observers hear nothing for this switch.
                if (home != null) {
                    for (OnAsyncFamilyDetailObserver o : detailObservers) o.onFamilyDetail(home, true);
                }
            }
        });
    }
}
