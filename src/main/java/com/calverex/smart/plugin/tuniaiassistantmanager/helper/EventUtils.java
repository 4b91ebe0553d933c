/*
 * All three public methods go through event, which looks up StatService at each call and sends the
 * event id with a map of homeId and requestId.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.helper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/** The assistant's analytics: a message sent or not, an answer finished; to the platform's statistics service. */
public final class EventUtils {
    private static final EventUtils INSTANCE = new EventUtils();

    public static EventUtils getInstance() {
        return INSTANCE;
    }

    public void eventSendAiassistantSuccess(Long homeId, String requestId) {
        event("ai_assistant_send_success", homeId, requestId);
    }

    public void eventSendAiassistantFail(Long homeId, String requestId) {
        event("ai_assistant_send_fail", homeId, requestId);
    }

    public void eventTextFinish(Long homeId, String requestId) {
        event("ai_assistant_text_finish", homeId, requestId);
    }

    private static void event(String eventId, Long homeId, String requestId) {
        // The service is looked up on every call, and when none is registered the event is dropped
        // silently.
        StatService stat = MicroContext.findServiceByInterface(StatService.class.getName());
        if (stat == null) return;
        Map<String, String> values = new HashMap<>();
        // String.valueOf turns a null homeId into the text "null" rather than throwing. requestId
        // may go in as null, since HashMap accepts null values.
        values.put("homeId", String.valueOf(homeId));
        values.put("requestId", requestId);
        stat.event(eventId, values);
    }
}
