// Stand-in for the platform's device base-info service API (com.calverex.device.base.info.api): whether the
// user administers the device shown. The app registers no implementation.
package com.calverex.device.base.info.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsDevBaseInfoService extends MicroService {
    public abstract boolean getIsAdmin();
}
