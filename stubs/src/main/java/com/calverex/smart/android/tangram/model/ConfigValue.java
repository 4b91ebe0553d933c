// Stand-in for the platform configuration engine's value (com.calverex.smart.android.tangram.model.ConfigValue): the
// raw text of a key, or none.
package com.calverex.smart.android.tangram.model;

public final class ConfigValue {
    private final String raw;

    public ConfigValue(String raw) {
        this.raw = raw;
    }

    public boolean exist() {
        return raw != null;
    }

    public String rawData() {
        return raw;
    }
}
