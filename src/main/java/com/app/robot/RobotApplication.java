package com.app.robot;

import com.app.robot.activity.U0PersonalDataActivity;
import com.app.robot.fragment.U0MyFragment;
import com.ps.app.lib.activity.PersonalDataActivity;
import com.ps.app.lib.fragment.MyFragment;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

/**
 * The app: the shared application with this flavour's profile screen and "my" tab put in place of
 * the library's.
 */
public class RobotApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityReplaceManager.put(PersonalDataActivity.class, U0PersonalDataActivity.class);
        FragmentReplaceManager.put(MyFragment.class, U0MyFragment.class);
    }
}
