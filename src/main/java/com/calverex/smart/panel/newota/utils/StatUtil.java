package com.calverex.smart.panel.newota.utils;

import java.util.Map;

/** The panel's firmware statistics: the upgrade pages' events (ota kit's StatUtil). */
public final class StatUtil {
    public static final StatUtil INSTANCE = new StatUtil();

    private StatUtil() {
    }

    public void setStatEvent(String eventId, Map<String, String> values) {
        com.calverex.smart.ota.ui.kit.util.StatUtil.setStatEvent(eventId, values);
    }
}
