package com.calverex.smart.dynamic.resource.configuration;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The config centre's keys whose entry name is never shown in place of their text (none until the config centre
 * names some).
 */
public final class ConfigCenterHelper {
    private static final Set<String> IGNORED = new HashSet<>();

    private ConfigCenterHelper() {
    }

    public static synchronized void setIgnoredKeys(Collection<String> keys) {
        IGNORED.clear();
        IGNORED.addAll(keys);
    }

    public static synchronized boolean ignoreKeyEntryName(String key) {
        return IGNORED.contains(key);
    }
}
