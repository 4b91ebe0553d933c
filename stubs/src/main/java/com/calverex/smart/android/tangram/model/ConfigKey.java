// Stand-in for the platform configuration engine's key (com.calverex.smart.android.tangram.model.ConfigKey): a key
// under a path.
package com.calverex.smart.android.tangram.model;

import java.util.Objects;

public final class ConfigKey {
    private final ConfigPath path;
    private final String key;

    public ConfigKey(ConfigPath path, String key) {
        this.path = path;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigKey && ((ConfigKey) o).path.equals(path) && Objects.equals(((ConfigKey) o).key, key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, key);
    }
}
