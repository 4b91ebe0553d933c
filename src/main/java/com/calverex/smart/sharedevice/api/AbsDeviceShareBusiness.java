/*
 * Declares a micro-service contract for binding a third-party share plugin and obtaining that
 * plugin back later.
 */
package com.calverex.smart.sharedevice.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sharedevice.api.share.IThirdSharePlugin;

public abstract class AbsDeviceShareBusiness extends MicroService {

    public abstract void bindThirdSharePlugin(IThirdSharePlugin plugin);

    public abstract IThirdSharePlugin obtain();
}
