// Stand-in for the platform configuration engine's path (com.calverex.smart.android.tangram.model.ConfigPath): the
// parts of a path such as "voiceBiz:thirdPartAuth".
package com.calverex.smart.android.tangram.model;

import java.util.Arrays;
import java.util.List;

public final class ConfigPath {
    private final List<String> parts;

    private ConfigPath(List<String> parts) {
        this.parts = parts;
    }

    public static ConfigPath parse(String path) {
        return new ConfigPath(Arrays.asList(path.split(":")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigPath && ((ConfigPath) o).parts.equals(parts);
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }

    @Override
    public String toString() {
        return String.join(":", parts);
    }
}
