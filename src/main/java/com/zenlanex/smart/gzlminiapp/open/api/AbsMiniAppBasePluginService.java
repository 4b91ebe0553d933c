package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;

import java.util.Map;

/**
 * The container's services for the base plugin: opening another mini-app from a running one.
 */
public abstract class AbsMiniAppBasePluginService extends MicroService {
    public abstract void navigateToMiniProgram(TUNIContext context, String appId, String path, Map<String, Object> extraData,
                                               String envVersion, String shortLink, String position, MiniAppResultCallback callback);
}
