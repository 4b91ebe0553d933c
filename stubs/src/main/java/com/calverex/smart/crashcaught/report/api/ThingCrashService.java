// Stand-in for the platform crash report service (com.calverex.smart.crashcaught.report.api.ThingCrashService):
// crash upload is not rebuilt; the service table names no implementation.
package com.calverex.smart.crashcaught.report.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.util.HashMap;
import java.util.Map;

public abstract class ThingCrashService extends MicroService {
    public abstract void reportGlobalParams(String params);

    public abstract void reportJavaCrashForRn(Context context, String stack, HashMap<String, Object> info);

    public abstract void reportJavaCrash(Context context, Map<String, String> values);

    public abstract void reportRnCrash(Context context, String title, java.util.List<String> stack, HashMap<String, Object> info);
}
