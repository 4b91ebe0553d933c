// Stand-in for the platform's remote-config service base (com.calverex.smart.thingtangramapi.TangramApiService):
// no implementation is in the app.
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.api.service.MicroService;

public abstract class TangramApiService extends MicroService {
}
