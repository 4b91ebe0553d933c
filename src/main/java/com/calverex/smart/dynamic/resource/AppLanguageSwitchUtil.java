/*
 * Forces the debug manager's app locale onto Android resources, but only while
 * DynamicResource.mDebugModeManager exists and reports debug mode. Every path edits the existing
 * Resources configuration in place and also changes the process-wide default Locale, falling back
 * to Locale.getDefault() when the manager returns no locale. The methods that return a context
 * hand back the same context they received.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import java.util.Locale;

public class AppLanguageSwitchUtil {
    /**
     * 调试模式下按应用语言更新 context 的语言配置
     */
    @NonNull
    static Context changeAppLocale(Context context) {
        if (DynamicResource.mDebugModeManager == null || !DynamicResource.mDebugModeManager.isDebugMode())
            return context;

        // From API 24 the locale is set through LocaleList; older releases set the deprecated
        // locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context);
        } else {
            return updateConfiguration(context);
        }
    }

    @NonNull
    private static Context updateConfiguration(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        Locale currentLocale = DynamicResource.mDebugModeManager.getAppLocale(context);
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        }

        Locale.setDefault(currentLocale);
        config.locale = currentLocale;

        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context;
    }

    @NonNull
    private static Context createConfigurationResources(Context baseContext) {
        Resources resources = baseContext.getResources();
        Configuration config = resources.getConfiguration();

        Locale currentLocale = DynamicResource.mDebugModeManager.getAppLocale(baseContext);
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        }

        updateLocale(config, currentLocale);

        // Unlike the other two paths, this one passes null for the display metrics.
        resources.updateConfiguration(config, null);

        return baseContext;
    }

    /**
     * Does nothing unless debug mode is on and changeLanguage is true; the locale comes from
     * DynamicResource.getBaseOriginContext(), not from res.
     */
    static void updateAppResources(Resources res, boolean changeLanguage) {
        if (DynamicResource.mDebugModeManager == null
                || !DynamicResource.mDebugModeManager.isDebugMode()) {
            return;
        }

        if (!changeLanguage) {
            return;
        }

        Configuration config = res.getConfiguration();

        Locale currentLocale = DynamicResource.mDebugModeManager.getAppLocale(DynamicResource.getBaseOriginContext());
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        }

        updateLocale(config, currentLocale);

        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void switchLanguage(Context context) {
        // The returned context is ignored, which works because the change is made to the context's
        // Resources in place.
        changeAppLocale(context);
    }

    public static void switchLanguage() {
        changeAppLocale(DynamicResource.getAppCtx());
    }

    static void updateLocale(Configuration config, Locale currentLocale) {
        // Sets the JVM default first; on API 24 and up it also sets the default LocaleList and
        // fills both locale and locales with a one-entry list.
        Locale.setDefault(currentLocale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(currentLocale);
            LocaleList.setDefault(localeList);

            config.setLocale(currentLocale);
            config.setLocales(localeList);

        } else {
            config.locale = currentLocale;
        }
    }
}
