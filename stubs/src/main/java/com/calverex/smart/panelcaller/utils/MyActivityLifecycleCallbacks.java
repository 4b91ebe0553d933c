// Stand-in for the platform panel launcher's lifecycle helper (com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks):
// the same empty callbacks to override as the first commit's keyboard plugin has.
package com.calverex.smart.panelcaller.utils;

public class MyActivityLifecycleCallbacks extends com.calverex.smart.plugin.tunikeyboardmanager.MyActivityLifecycleCallbacks {
}
