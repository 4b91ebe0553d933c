// Stand-in for the platform's map helper (com.calverex.smart.map.utils.ThingMapUtils): whether the app has a map
// service (Google, Huawei or Amap) in its service table.
package com.calverex.smart.map.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;

public class ThingMapUtils {
    public static boolean checkIfHasMap() {
        return MicroContext.findServiceByInterface(AbsGoogleMapService.class.getName()) != null
                || MicroContext.findServiceByInterface(AbsHWmapService.class.getName()) != null
                || MicroContext.findServiceByInterface(AbsAmapService.class.getName()) != null;
    }
}
