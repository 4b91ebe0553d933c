package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The text of a streamed answer so far, per home and request: its pieces joined until the answer finishes. */
public final class TextNlgQueueManager {
    public static final TextNlgQueueManager INSTANCE = new TextNlgQueueManager();
    private final Map<String, StringBuilder> texts = new ConcurrentHashMap<>();

    private TextNlgQueueManager() {
    }

    private static String key(Long homeId, String requestId) {
        return homeId + "/" + requestId;
    }

    public void addMidText(Long homeId, String requestId, String nlg) {
        StringBuilder text = texts.computeIfAbsent(key(homeId, requestId), k -> new StringBuilder());
        synchronized (text) {
            text.append(nlg == null ? "" : nlg);
        }
    }

    /** The text so far; empty when none came yet. */
    public String getTotalText(Long homeId, String requestId) {
        StringBuilder text = texts.get(key(homeId, requestId));
        if (text == null) return "";
        synchronized (text) {
            return text.toString();
        }
    }

    public void removeText(Long homeId, String requestId) {
        texts.remove(key(homeId, requestId));
    }
}
