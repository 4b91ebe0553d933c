/*
 * Process-wide static configuration. init records the debug flag, channel (flavor), context and
 * Application, and the static getters read these fields or fill them lazily. When init has not
 * run, getContext and getApplication fall back to the Application from ThingUtilsCore. The version
 * name and class loader are cached after the first lookup. getRegionType maps the manifest's
 * region meta-data to ThingRegionEnum and falls back to FULL.
 */
package com.calverex.utilscore.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.Locale;

/**
 * 用于标示使用本库项目
 */
public class ThingAppConfig {
    /**
     * APP_TAG
     * 用于统一的 App 标示
     */
    public static final String APP_TAG = "THING";
    /**
     * Public and writable, so code that assigns it directly after init changes what isDebug
     * returns.
     */
    public static boolean DEBUG;


    /**
     * Default flavor until init replaces it with the channel.
     */
    private static String mFlavor = "tuya";

    /**
     * Cached version name; null means it has not been looked up yet.
     */
    private static String mVersion;

    private static Context mContext;

    private static Application mApplication;
    private static ClassLoader mClassLoader;

    private static final String TAG = "ThingAppConfig";

    private static boolean isOEM;

    /**
     * App初始化，用于设置 Context以及 BuildConfig中 debug 模式
     *
     * @param context
     * @param isDebug
     */
    public static void init(Context context, String channel, boolean isDebug) {
        DEBUG = isDebug;
        // The context is kept as given and returned by getContext, while the Application always
        // comes from getApplicationContext.
        mContext = context;
        mApplication = (Application) context.getApplicationContext();
        mFlavor = channel;
    }

    /**
     * 获取ApplicationContext
     * 如果只想获取Application的可以使用此方法，但是如果 Activity 引用据此否会出现内存泄漏
     * Application 并不会存在该类问题。
     *
     * @return
     */
    public static Context getContext() {
        // Falls back to the Application when init has not run, and keeps the fallback in mContext.
        if (mContext == null) mContext = getApplication();
        return mContext;
    }

    public static void setOEMTag(boolean isOEM) {
        ThingAppConfig.isOEM = isOEM;
    }

    public static boolean isOEM() {
        return isOEM;
    }

    public static ThingRegionEnum getRegionType() {

        //通过apk的application meta value中的region meta来判断当前app的类型
        try {
            // Uses getContext, so the Application is used when init has not run.
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data block at all counts as FULL.
            if (appInfo.metaData == null) {
                return ThingRegionEnum.FULL;
            }
            String strRegion = appInfo.metaData.getString("region");


            if (TextUtils.isEmpty(strRegion)) {
                return ThingRegionEnum.FULL;
            }
            // Both sides are lower-cased with a fixed locale, so the match ignores case and does
            // not depend on the device language; "China" becomes "china" and matches CHINA.
            String region = strRegion.toLowerCase(Locale.CHINA);
            ThingRegionEnum[] enumArray = ThingRegionEnum.values();
            for (ThingRegionEnum tre : enumArray) {
                if (tre.getValue().toLowerCase(Locale.CHINA).equals(region)) {
                    return tre;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Unknown region text such as "europe", or a package that is not found, also ends here as
        // FULL.
        return ThingRegionEnum.FULL;
    }

    public static synchronized String getVersionName() {
        if (mVersion != null) {
            return mVersion;
        }
        try {
            // getContext runs first, so mContext is filled before getPackageName reads it
            // directly.
            mVersion = getContext().getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ThingLogUtil.e(TAG, "getVersionName exception, msg: " + e.getMessage());
            // On any failure "1.0.0" is cached, so later calls return it without trying again.
            mVersion = "1.0.0";
        }
        return mVersion;

    }

    /**
     * 获取Application
     *
     * @return
     */
    public static synchronized Application getApplication() {
        // Taken lazily from ThingUtilsCore when init has not set it.
        if (mApplication == null) {
            mApplication = ThingUtilsCore.getApplication();
        }
        return mApplication;
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public static String getApplicationName(Context context, String packageName) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves applicationInfo null, and then no label is looked up.
            applicationInfo = null;
        }
        // Null when no package of that name is found; otherwise the package's label.
        String applicationName = applicationInfo == null ? null
                : (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public static synchronized ClassLoader getClassLoader() {
        if (mClassLoader == null) {
            mClassLoader = getApplication().getClassLoader();
        }
        return mClassLoader;
    }

    /**
     * True when the default country is ZH or the language is zh; for example zh-TW has country TW
     * but language zh, so it passes the second check.
     */
    public static boolean isChineseLang() {
        String country = Locale.getDefault().getCountry().toUpperCase();
        if (!TextUtils.isEmpty(country) && country.equals("ZH")) {
            return true;
        }
        if (Locale.getDefault().getLanguage().equals("zh")) {
            return true;
        }
        return false;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String getFlavor() {
        return mFlavor;
    }

}
