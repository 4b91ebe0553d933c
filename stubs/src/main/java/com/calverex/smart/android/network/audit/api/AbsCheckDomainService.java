// Stand-in for the platform's domain audit service API (com.calverex.smart.android.network.audit.api.AbsCheckDomainService):
// whether a web host is one of the app's own (1 asks before leaving for the browser).
package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsCheckDomainService extends MicroService {
    public abstract int checkDomain(String host);
}
