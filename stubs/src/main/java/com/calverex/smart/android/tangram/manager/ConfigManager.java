// Stand-in for the platform configuration engine (com.calverex.smart.android.tangram.manager.ConfigManager): the values
// the configuration server sent, by path and key. That server can't be had here and sends none, so every key reads
// as absent; listeners of a key are kept, one register per screen (or one for the app).
package com.calverex.smart.android.tangram.manager;

import android.content.Context;

import com.calverex.smart.android.tangram.api.ValueChanged;
import com.calverex.smart.android.tangram.inner.ConfigToken;
import com.calverex.smart.android.tangram.model.ConfigKey;
import com.calverex.smart.android.tangram.model.ConfigValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ConfigManager {
    private static ConfigManager instance;
    private final Map<Object, PathRegister> registers = new WeakHashMap<>();
    private final PathRegister appRegister = new PathRegister();

    public static synchronized ConfigManager get(Context context) {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }

    /** The listeners of config keys, kept for one screen (an activity or fragment) or, with none, for the app. */
    public static class PathRegister {
        private final Map<ConfigKey, List<ValueChanged<?>>> listeners = new HashMap<>();

        public synchronized <T> void registerValueChange(ConfigKey key, ValueChanged<T> valueChanged) {
            listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(valueChanged);
        }
    }

    public synchronized PathRegister getPathRegister(Object screen) {
        return registers.computeIfAbsent(screen, s -> new PathRegister());
    }

    public PathRegister getPathRegister() {
        return appRegister;
    }

    /** The value of the key under the path: the server sent none, so it is absent. */
    public ConfigValue queryConfigValue(ConfigToken token, String path, String key) {
        return new ConfigValue(null);
    }

    /** Asks the server for the path's values: it can't be reached, so nothing new arrives. */
    public void loadByPath(ConfigToken token, String path) {
    }
}
