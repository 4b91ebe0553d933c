// Stand-in for the platform app framework's service base (com.calverex.smart.api.service.MicroService):
// an implementation that MicroServiceManager's table names and creates.
package com.calverex.smart.api.service;

public abstract class MicroService {
    /** The application the service runs in. */
    protected android.content.Context mBase = com.calverex.smart.api.MicroContext.getApplication();

    /** Called once, when the service table first creates the service. */
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
