// Stand-in for the platform's remote configuration (com.calverex.smart.thingtangramapi.TangramApiService); the
// service table names none, so callers take their defaults.
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.api.service.MicroService;

public abstract class TangramApiService extends MicroService {
    public interface Path {
        boolean valueBoolean(String key, boolean defValue);
    }

    public abstract Path path(String path);
}
