// Stand-in for the platform SDK's gateway sub-device pairing request (com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder).
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

public class ThingGwSubDevActivatorBuilder {
    private String devId;
    private long timeOut;
    private IThingSmartActivatorListener listener;

    public ThingGwSubDevActivatorBuilder setDevId(String devId) { this.devId = devId; return this; }
    public String getDevId() { return devId; }
    /** Seconds. */
    public ThingGwSubDevActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public long getTimeOut() { return timeOut; }
    public ThingGwSubDevActivatorBuilder setListener(IThingSmartActivatorListener listener) { this.listener = listener; return this; }
    public IThingSmartActivatorListener getListener() { return listener; }
}
