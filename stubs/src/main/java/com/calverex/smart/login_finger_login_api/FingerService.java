// Stand-in for the platform's fingerprint-login service API (com.calverex.smart.login_finger_login_api.FingerService);
// the app has no fingerprint-login module, so the service table names no implementation.
package com.calverex.smart.login_finger_login_api;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.service.MicroService;

public abstract class FingerService extends MicroService {
    public abstract FingerPlugin getFingerPlugin();

    /** The fingerprint-login plugin: the account it signs in with. */
    public interface FingerPlugin {
        String getLastLoginAccount();

        boolean isSupportFinger();

        void saveEncryptUserName(User user);
    }
}
