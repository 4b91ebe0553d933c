// Stand-in for the platform's outdoor value-added answer (com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddCallback).
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import java.util.Map;

public interface ValuesAddCallback {
    void onCallback(Map<String, Boolean> checkboxStateMap);
}
