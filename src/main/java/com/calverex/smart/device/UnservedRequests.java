package com.calverex.smart.device;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

/**
 * Base of the device managers whose requests nothing in the build makes (edit, group, info, migration, OTA,
 * share): such a request fails with API_NOT_SUPPORTED on the main thread, as the platform answers an API it
 * does not serve.
 */
public class UnservedRequests extends Business {
    protected <T> void unserved(String what, Business.ResultListener<T> listener) {
        if (listener == null) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                listener.onFailure(new BusinessResponse("API_NOT_SUPPORTED", what), null, what));
    }
}
