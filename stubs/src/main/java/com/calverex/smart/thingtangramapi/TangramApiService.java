// Stand-in for the platform's remote feature-configuration service (com.calverex.smart.thingtangramapi.TangramApiService):
// the configuration server can't be had here and sends no configuration, so every value read is the caller's default.
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.api.service.MicroService;

public class TangramApiService extends MicroService {
    public interface Path {
        boolean valueBoolean(String key, boolean defValue);

        /** A number value: none is sent, so the default. */
        default long valueLong(String key, long defValue) {
            return defValue;
        }

        /** A text value: none is sent, so "". */
        default String valueString(String key) {
            return "";
        }
    }

    /** The configuration under a path such as "voiceBiz:thirdPartAuth". */
    public Path path(String path) {
        return (key, defValue) -> defValue;
    }
}
