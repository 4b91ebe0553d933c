// Stand-in for the platform's private-cloud plug service API (com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService):
// a private cloud that may turn near-unlock off; the app has none (no implementation in the service table).
package com.calverex.smart.privatecloud.plug.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsPlugPrivateCloudService extends MicroService {
    public abstract boolean supportNearUnlock();
}
