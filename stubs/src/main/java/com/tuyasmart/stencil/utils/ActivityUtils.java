// Stand-in for the old-name page helpers (com.tuyasmart.stencil.utils.ActivityUtils): the new-name ActivityUtils.
package com.tuyasmart.stencil.utils;

public class ActivityUtils extends com.calverex.stencil.utils.ActivityUtils {
}
