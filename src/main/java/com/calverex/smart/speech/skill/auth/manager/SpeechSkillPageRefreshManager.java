package com.calverex.smart.speech.skill.auth.manager;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Asks the running skill mini app to show another page: the request (its "url") goes out on the
 * event bus, where the mini app's page listens.
 */
public class SpeechSkillPageRefreshManager {
    public static final SpeechSkillPageRefreshManager INSTANCE = new SpeechSkillPageRefreshManager();

    private SpeechSkillPageRefreshManager() {
    }

    public void postPageRefresh(Map<String, Object> params) {
        EventBus.getDefault().post(params);
    }
}
