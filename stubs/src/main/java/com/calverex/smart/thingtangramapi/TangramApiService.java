// Stand-in for the platform's remote feature-configuration service (com.calverex.smart.thingtangramapi.TangramApiService):
// the configuration server can't be had here and sends no configuration, so every value read is the caller's default.
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.api.service.MicroService;

public class TangramApiService extends MicroService {

    /** The configuration under a path such as "voiceBiz:thirdPartAuth". */
    public Config path(String path) {
        return new Config();
    }

    public static class Config {
        public boolean valueBoolean(String key, boolean defaultValue) {
            return defaultValue;
        }
    }
}
