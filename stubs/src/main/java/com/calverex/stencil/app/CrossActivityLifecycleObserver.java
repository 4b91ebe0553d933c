// Stand-in for the platform app's cross-screen observer (com.calverex.stencil.app.CrossActivityLifecycleObserver): nothing in
// the app asks it anything.
package com.calverex.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class CrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
