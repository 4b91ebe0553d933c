// Stand-in for the platform utility (com.calverex.stencil.utils.StorageUtil).
package com.calverex.stencil.utils;

import com.calverex.smart.api.MicroContext;

public class StorageUtil {
    public static String getThingDeletableCacheDirectory() {
        return MicroContext.getApplication().getCacheDir().getAbsolutePath();
    }
}
