// Stand-in for the platform SDK's Wi-Fi pairing request (com.calverex.smart.home.sdk.builder.ActivatorBuilder).
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder {
    private String ssid;
    private String password;
    private Context context;
    private ActivatorModelEnum activatorModel;
    private long timeOut;
    private String token;
    private IThingSmartActivatorListener listener;

    public ActivatorBuilder setSsid(String ssid) { this.ssid = ssid; return this; }
    public ActivatorBuilder setPassword(String password) { this.password = password; return this; }
    public ActivatorBuilder setContext(Context context) { this.context = context; return this; }
    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) { this.activatorModel = activatorModel; return this; }
    public ActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public ActivatorBuilder setToken(String token) { this.token = token; return this; }
    public ActivatorBuilder setListener(IThingSmartActivatorListener listener) { this.listener = listener; return this; }

    public String getSsid() { return ssid; }
    public String getPassword() { return password; }
    public Context getContext() { return context; }
    public ActivatorModelEnum getActivatorModel() { return activatorModel; }
    public long getTimeOut() { return timeOut; }
    public String getToken() { return token; }
    public IThingSmartActivatorListener getListener() { return listener; }
}
