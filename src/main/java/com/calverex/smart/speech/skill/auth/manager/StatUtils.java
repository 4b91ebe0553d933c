package com.calverex.smart.speech.skill.auth.manager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Records which way a skill-authorisation entry went (1 the app's own page, 2 the skill mini app)
 * through the StatService found at call time; nothing is recorded when that service is absent.
 */
class StatUtils {
    private static final String EVENT_SKILL_AUTH_ENTRY = "speech_skill_auth_entry";

    static void setActionsEvent(int type, String entry) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("entry", entry);
        statService.event(EVENT_SKILL_AUTH_ENTRY, params);
    }
}
