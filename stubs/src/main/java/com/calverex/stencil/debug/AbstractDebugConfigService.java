// Stand-in for the platform's debug-settings service base (com.calverex.stencil.debug.AbstractDebugConfigService):
// no implementation is in the app, so the start-up keeps the online environment.
package com.calverex.stencil.debug;

import android.content.Context;

import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.api.service.MicroService;
import com.calverex.stencil.app.ApiConfig;

public abstract class AbstractDebugConfigService extends MicroService {
    public abstract ApiConfig.EnvConfig getEnv();

    public abstract ApiUrlProvider getApiUrlProvider(Context context);

    public abstract String getEnvTag();

    public abstract boolean isPacketCaptureEnabled();
}
