// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.manager.AbsWaitForDataManager): waits for a device or group to reach the cache, then opens its panel.
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWaitForDataManager {
    public abstract boolean isDataExist();

    public void goPanel(Activity activity) {
        goPanel(activity, null);
    }

    public abstract void goPanel(Activity activity, Bundle bundle);
}
