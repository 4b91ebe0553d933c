// Stand-in for the platform's outdoor value-added service API (com.calverex.smart.outdoor.outdoor.plugin.values.add.api
// .ValuesAddService), with the member the panel module calls; the service table names its implementation.
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class ValuesAddService extends MicroService {
    public abstract void selectAlarmMode(Activity activity, Map<String, Boolean> param, ValuesAddCallback callback);
}
