package com.calverex.smart.pushcenter.parser;

import java.util.HashSet;
import java.util.Set;

/**
 * The messages received so far, so a push that comes again is shown once. Without a channel the
 * message counts as seen on any channel.
 */
public class MessageFilter {
    private static final Set<String> MESSAGES = new HashSet<>();

    public static synchronized boolean ifMsgExist(String msgId, String token) {
        for (String key : MESSAGES) {
            if (key.startsWith(msgId + "|" + token + "|")) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean ifMsgExist(String msgId, String token, String channel) {
        return MESSAGES.contains(msgId + "|" + token + "|" + channel);
    }

    public static synchronized void addMessage(String msgId, String token, String channel) {
        MESSAGES.add(msgId + "|" + token + "|" + channel);
    }
}
