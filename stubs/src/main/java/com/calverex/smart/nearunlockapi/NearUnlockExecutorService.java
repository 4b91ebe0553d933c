// Stand-in for the platform's near-unlock executor service (com.calverex.smart.nearunlockapi.NearUnlockExecutorService):
// hands out the phone's geofence registrations.
package com.calverex.smart.nearunlockapi;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate;

public abstract class NearUnlockExecutorService extends MicroService {
    public abstract INearGeoFenceOperate getNearUnlockExecutor();
}
