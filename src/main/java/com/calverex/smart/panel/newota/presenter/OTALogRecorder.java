package com.calverex.smart.panel.newota.presenter;

import java.util.Map;

/**
 * The firmware pages' events: each goes to the statistics service through the firmware kit's
 * recorder.
 */
public class OTALogRecorder {

    private static final OTALogRecorder INSTANCE = new OTALogRecorder();

    public static OTALogRecorder getInstance() {
        return INSTANCE;
    }

    public void handleLog(String eventId, Map<String, Object> params) {
        com.calverex.smart.ota.ui.kit.stat.OTALogRecorder.getInstance().recordOtaEventV2(eventId, params);
    }
}
