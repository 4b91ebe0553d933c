/*
 * Declares a MicroService that reports whether a mini app with a given id, version and scene is
 * running, and exits one from an Activity.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppInterfaceService extends MicroService {

    public abstract boolean isMiniAppRunning(String appid, String version, String scene);
    public abstract void exitMiniApp(Activity activity, String appid, String version);

}
