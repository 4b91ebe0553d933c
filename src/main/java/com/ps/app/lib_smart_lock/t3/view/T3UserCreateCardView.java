package com.ps.app.lib_smart_lock.t3.view;

import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T3 UserCreateCard screen: what its presenter calls back.
 */
public interface T3UserCreateCardView extends BaseSmartLockView {
    void failFingerprintUnlockMode();
    void startFingerprintUnlockMode();
    void successFingerprintUnlockMode(UnlockMode unlockMode);
    void cancelFingerprintUnlockMode();
}
