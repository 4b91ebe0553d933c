// Stand-in for the platform's usage statistics service (com.calverex.smart.statapi.StatService): an
// analytics upload that is not rebuilt; the service table names no implementation, so callers find none.
package com.calverex.smart.statapi;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class StatService extends MicroService {
    public abstract void event(String eventId);

    public abstract void eventObjectMap(String eventId, Map<String, Object> values);
}
