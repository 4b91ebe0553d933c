// Stand-in for the platform's Google Play billing service base (com.calverex.smart.iap.google.api.AbsGoogleIapService).
package com.calverex.smart.iap.google.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsGoogleIapService extends MicroService {
    public abstract GoogleBillingPlugin obtainBillingPlugin();
}
