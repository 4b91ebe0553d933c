package com.calverex.smart.camera.base;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

/** The camera module's way to the homes' data (devices and groups of each home). */
public class HomeDataManagerUtil {
    public static IThingHomeDataManager getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }
}
