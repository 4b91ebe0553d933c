// Stand-in for the platform SDK's QR-code pairing request (com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder).
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;

public class ThingCameraActivatorBuilder {
    private String ssid;
    private String password;
    private Context context;
    private long timeOut;
    private String token;
    private IThingSmartCameraActivatorListener listener;

    public ThingCameraActivatorBuilder setSsid(String ssid) { this.ssid = ssid; return this; }
    public ThingCameraActivatorBuilder setPassword(String password) { this.password = password; return this; }
    public ThingCameraActivatorBuilder setContext(Context context) { this.context = context; return this; }
    public ThingCameraActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public ThingCameraActivatorBuilder setToken(String token) { this.token = token; return this; }
    public ThingCameraActivatorBuilder setListener(IThingSmartCameraActivatorListener listener) { this.listener = listener; return this; }

    public String getSsid() { return ssid; }
    public String getPassword() { return password; }
    public long getTimeOut() { return timeOut; }
    public String getToken() { return token; }
    public IThingSmartCameraActivatorListener getListener() { return listener; }
}
