// Stand-in for the platform's activity stack (com.calverex.smart.utils.ActivityStackUtil): the page in front,
// taken from the app's activity callbacks.
package com.calverex.smart.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;

import java.lang.ref.WeakReference;

public class ActivityStackUtil {
    private static WeakReference<Activity> fore;
    private static boolean watching;

    public static Activity getForeActivity() {
        watch();
        return fore == null ? null : fore.get();
    }

    private static synchronized void watch() {
        if (watching) return;
        watching = true;
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { fore = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (fore != null && fore.get() == a) fore = null; }
        });
    }
}
