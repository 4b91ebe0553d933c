package com.ps.app.lib_smart_lock.t3.view;

import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T3 UserCreateFingerprint screen: what its presenter calls back.
 */
public interface T3UserCreateFingerprintView extends BaseSmartLockView {
    void cancelFingerprintUnlockMode();
    void failFingerprintUnlockMode();
    void startFingerprintUnlockMode();
    void stepFingerprintUnlockMode(int step, boolean add);
    void successFingerprintUnlockMode(UnlockMode unlockMode);
}
