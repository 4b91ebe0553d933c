/*
 * Binds this device type to D7MainActivity and, while it is active, redirects OtaActivity to
 * D7OtaActivity.
 */
package com.caldator.rg.sweeper;

import com.caldator.rg.sweeper.d7.activity.D7MainActivity;
import com.caldator.rg.sweeper.d7.activity.D7OtaActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class U0T3CheckDevice extends CheckDevice {

    public U0T3CheckDevice() {
        super(D7MainActivity.class);
    }

    /**
     * Registers the redirect in ActivityReplaceManager; it stays in place until recycleReplace
     * removes it.
     */
    @Override
    public void initReplace() {
        //添加页面替换
        ActivityReplaceManager.put(OtaActivity.class, D7OtaActivity.class);
    }

    /**
     * Removes the redirect that initReplace registered.
     */
    @Override
    public void recycleReplace() {
        ActivityReplaceManager.remove(OtaActivity.class);
    }
}
