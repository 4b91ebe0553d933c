// Stand-in for the platform app framework's module entry (com.calverex.smart.api.module.ModuleApp): the
// handler UrlRouter calls for the route names its table gives the module.
package com.calverex.smart.api.module;

import android.content.Context;
import android.os.Bundle;

public abstract class ModuleApp {
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    public void invokeEvent(String event, Bundle bundle) {
    }
}
