package com.app.robot;

import com.app.robot.activity.U0PersonalDataActivity;
import com.app.robot.fragment.U0MyFragment;
import com.calverex.smart.framework.util.MetaUtils;
import com.calverex.smart.initializer.AppInitializer;
import com.ps.app.lib.activity.PersonalDataActivity;
import com.ps.app.lib.fragment.MyFragment;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.libconfig.AgreeAgreementInitManager;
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
        // the platform's start-up (its SDK, the pipelines, the need-login listener) once the user has agreed
        AgreeAgreementInitManager.getInstance().addAutoInitInterface(app -> AppInitializer.init(app,
                MetaUtils.getMetaData(app, "THING_SMART_APPKEY", ""), MetaUtils.getMetaData(app, "THING_SMART_SECRET", ""),
                AppInitializer.getEnv(app.isDebug(), app), "thingSmart", "robot", app.isDebug()));
    }
}
