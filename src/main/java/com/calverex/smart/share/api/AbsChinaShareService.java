/*
 * Abstract service that declares share initialisation by app id, an install check and text
 * sharing, all implemented by subclasses.
 */
package com.calverex.smart.share.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsChinaShareService extends MicroService {

    public abstract void wxShareInit(String appId, boolean isDebug);

    public abstract boolean isWxInstalled();

    public abstract void shareTextByWx(String url);

}
