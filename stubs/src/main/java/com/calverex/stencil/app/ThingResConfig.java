// Stand-in for the platform app's resource settings (com.calverex.stencil.app.ThingResConfig): the resource ids
// the app hands in under their names.
package com.calverex.stencil.app;

import java.util.HashMap;
import java.util.Map;

public class ThingResConfig {
    public static final String THEME_ID = "theme_id";
    public static final String PUSH_ICON_RES_ID = "push_icon_res_id";
    private static final Map<String, Integer> IDS = new HashMap<>();

    public static void init(Map<String, Integer> ids) {
        IDS.putAll(ids);
    }
}
