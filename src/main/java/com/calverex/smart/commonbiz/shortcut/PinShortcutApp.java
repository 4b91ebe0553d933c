/*
 * Handles the pinned-shortcut route for type 1. Logged-out users are sent to login. The device
 * panel opens directly when the device is cached and its home id matches the current relation gid.
 * Otherwise the repository is asked which family owns the device, and control passes to the family
 * panel service with that family and the shortcut's home id. A static progress flag is posted true
 * before that lookup and false on either outcome, and the launching activity observes it.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.shortcut.data.source.ShortcutRepository;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.GroupBean;
import com.calverex.smart.commonbiz.shortcut.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.family.api.AbsFamilyPanelCallerService;

/**
 * App 适配层
 */
public class PinShortcutApp extends ModuleApp {

    private static final String TAG = "PinShortcutApp";

    /**
     * Created lazily on the first lookup and then shared by every later route call.
     */
    private static ShortcutRepository mRepo;

    /**
     * One static flag shared by all route calls; postValue lets the network callbacks set it from
     * any thread.
     */
    private static MutableLiveData<Boolean> sIsShowProgress = new MutableLiveData<>();

    @Override
    public void route(final Context context, String serviceName, Bundle bundle, int requestCode) {
        // Any other service name, or a type other than 1, returns without doing anything.
        if ("pinned_shortcut".equals(serviceName)) {
            int type = bundle.getInt("type");
            if (1 == type) {
                // observe needs a LifecycleOwner; tying the observer to the activity lets LiveData
                // remove it when that activity is destroyed.
                if (context instanceof AppCompatActivity) {
                    sIsShowProgress.observe(((AppCompatActivity) context), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            L.d(TAG, String.format("sIsShowProgress onChanged: %b", aBoolean));
                            if (aBoolean != null) {
                                aBoolean.booleanValue();
                            }
                        }
                    });
                }

                // Logged-out users are sent to login, and this call returns without opening any
                // panel.
                if (!DeviceCoreProxy.getBaseUser().isLogin()) {
                    L.d(TAG, "isLogout");
                    AbsLoginEventService loginEvent = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if (loginEvent != null) {
                        loginEvent.goLogin(context, new Bundle());
                    }
                    return;
                }

                final String devId = bundle.getString("shortcut_dev_id");
                final String homeId = bundle.getString("shortcut_home_id");
                // A cached device may still sit in another home, so its home id is checked before
                // going direct; an uncached device always takes the server lookup.
                if (BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId) != null) {
                    AbsRelationService relationService = (AbsRelationService) MicroContext.findServiceByInterface(AbsRelationService.class.getName());
                    // The gid is a long but the shortcut stores the home id as text, so e.g. gid
                    // 123 matches "123"; a null homeId never matches.
                    if (homeId != null && homeId.equals(String.valueOf(relationService.getCurrentGid()))) {
                        // 如果设备在当前家庭，直接进入控制面板。
                        L.d(TAG, "goPanel.");
                        goPanel(context, devId);
                    } else {
                        L.d(TAG, "goPanelMayShiftHome, because is not in current home.");
                        goPanelMayShiftHome(context, devId, homeId);
                    }
                } else {
                    L.d(TAG, "goPanelMayShiftHome.");
                    goPanelMayShiftHome(context, devId, homeId);
                }
            }
        }
    }

    /**
     * Needs an Activity; with any other Context, or no registered panel service, nothing happens.
     */
    private static void goPanel(Context context, String devId) {
        if (context instanceof Activity) {
            AbsPanelCallerService service = (AbsPanelCallerService) MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
            if (service != null) {
                service.goPanelWithCheckAndTip((Activity) context, devId);
            }
        }
    }

    private static void goPanelMayShiftHome(final Context context, final String devId, final String homeId) {
        // The application context is used so the static repository does not hold the calling
        // activity.
        if (mRepo == null) {
            mRepo = Injection.provideShortcutRepository(context.getApplicationContext());
        }

        // Raised before the request and lowered at the start of both callbacks below.
        sIsShowProgress.postValue(true);
        mRepo.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GroupBean groupBean, String s) {
                sIsShowProgress.postValue(false);
                L.e(TAG, String.format("onFailure -> s: %s, errorMsg: %s, groupBean is null: %b", s, businessResponse != null ? businessResponse.getErrorMsg() : "null", groupBean == null));
                if (context instanceof Activity) {
                    AbsFamilyPanelCallerService service = (AbsFamilyPanelCallerService) MicroContext.findServiceByInterface(AbsFamilyPanelCallerService.class.getName());
                    if (service != null) {
                        service.goPanelWithCheckAndDialog((Activity) context, devId, groupBean != null ? groupBean.getId() : null,
                                groupBean != null ? groupBean.getName() : null, homeId);
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final GroupBean groupBean, String s) {
                sIsShowProgress.postValue(false);
                if (context instanceof Activity) {
                    AbsFamilyPanelCallerService service = (AbsFamilyPanelCallerService) MicroContext.findServiceByInterface(AbsFamilyPanelCallerService.class.getName());
                    if (service != null) {
                        service.goPanelWithCheckAndDialog((Activity) context, devId, groupBean.getId(),
                                groupBean.getName(), homeId);
                    }
                }
            }
        });

    }

}
