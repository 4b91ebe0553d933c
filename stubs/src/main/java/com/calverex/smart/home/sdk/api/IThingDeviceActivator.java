// Stand-in for the platform SDK's device activator factory (com.calverex.smart.home.sdk.api.IThingDeviceActivator).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

public interface IThingDeviceActivator {
    GwActivator newThingGwActivator();

    interface GwActivator {
        IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder);
    }
}
