/*
 * Declares a MicroService that maps a mini app id, version and relative path to a local resource
 * path.
 */
package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppResourceService extends MicroService {
    public abstract String getMiniAppLocalResourcePath(String miniAppId, String miniAppVersion, String path);

}
