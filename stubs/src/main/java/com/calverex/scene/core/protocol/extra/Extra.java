// Stand-in for the platform scene core's condition extra (com.calverex.scene.core.protocol.extra): the extra
// information a condition keeps beside its rule, by name.
package com.calverex.scene.core.protocol.extra;

import java.util.LinkedHashMap;
import java.util.Map;

public class Extra {
    private final Map<String, Object> extra = new LinkedHashMap<>();

    protected Extra(Object... namesAndValues) {
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) extra.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
