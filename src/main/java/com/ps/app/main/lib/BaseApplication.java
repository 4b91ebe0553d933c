package com.ps.app.main.lib;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.libconfig.AgreeAgreementInitManager;
import com.ps.app.main.lib.libconfig.FunctionConfigurationInterface;
import com.ps.app.main.lib.libconfig.LD900aConfig;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.IntercomManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The application the modules build on: the instance they use as a context, the cloud address,
 * the app's feature switches, and the list of open screens.
 */
public class BaseApplication extends Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private static BaseApplication sInstance;
    private Object component;

    /** Hilt's singleton component of the app (the device services reach their use cases through it). */
    @Override
    public synchronized Object generatedComponent() {
        if (component == null) component = new AppSingletonComponent();
        return component;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PsApp.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().removeActivity(activity);
            }
        });
        // the modules' start-up work waits for the agreement; once agreed it runs at every start
        if (SPStaticUtils.getBoolean("agree_agreement", false)) {
            AgreeAgreementInitManager.getInstance().init(this);
        }
    }

    /**
     * The app cloud's address for a server region: the setting robot.cloud.url if set, else the
     * configured cloud_base_url; every region is served there.
     */
    public String getUrlWithServer(String server) {
        String url = System.getProperty("robot.cloud.url");
        return TextUtils.isEmpty(url) ? getString(R.string.cloud_base_url) : url;
    }

    /**
     * The app's feature switches; an app flavour overrides this.
     */
    public FunctionConfigurationInterface getFunctionConfiguration() {
        return new FunctionConfigurationInterface() {
        };
    }

    public LD900aConfig getLD900aConfig() {
        return new LD900aConfig() {
        };
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void updateIntercomUserInfo(Map<String, ?> map) {
        IntercomManager.getInstance().updateIntercomUserInfo(new HashMap<>(map));
    }
}
