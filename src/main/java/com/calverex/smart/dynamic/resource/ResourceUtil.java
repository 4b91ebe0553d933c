/*
 * Works out the current language, country and locale and turns them into the language code the
 * server expects. Language and country are read from the base origin context's configuration and
 * cached in static fields; when the debug-mode manager is in debug mode and not showing entry
 * names, its app locale wins. getLanguageZone maps these onto codes such as "nb", "es_419", "zh",
 * "zh_HK" and "zh_tw", and getDebugString picks a debug replacement for a string key, or null.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.dynamic.resource.configuration.ConfigCenterHelper;

import java.util.Arrays;
import java.util.Locale;

/**
 * Description : 获取当前 zone 和 language 的工具类
 */

public class ResourceUtil {

    public static final String DEFAULT_EN = "en";

    private static String currentLang = null;
    private static String currentZone = null;
    private static Locale currentLocale = null;

    public static String getCurrentLanguage() {
        //第三语言调试模式关闭动态多语言时的多语言显示
        boolean bDebugForDynamicStringPack = false;
        //是否打开第三语言调试开关
        boolean ifThirdDebugModeOn = DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode() && !DynamicResource.mDebugModeManager.showStringEntryName();
        if (ifThirdDebugModeOn) {
            //第三语言调试时，不读取缓存的语言设置
            bDebugForDynamicStringPack = true;
        }
        //实例化时，首次获取的是操作系统语言设置，和 app 相关的语言设置（setAppLocale()）无关
        if (bDebugForDynamicStringPack | TextUtils.isEmpty(currentLang)) {
            Context context = DynamicResource.getBaseOriginContext();
            if (context == null) {
                // Without a context the JVM default language is returned and nothing is cached.
                return Locale.getDefault().getLanguage();
            }
            String lang = Locale.getDefault().getLanguage();
            //第三语言调试模式标准获取当前 Local
            if (bDebugForDynamicStringPack) {
                // A null app locale leaves the JVM default language in place.
                Locale appLocale = DynamicResource.mDebugModeManager.getAppLocale(context);
                if (appLocale != null) {
                    lang = appLocale.getLanguage();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lang = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
                } else {
                    //noinspection deprecation
                    lang = context.getResources().getConfiguration().locale.getLanguage();
                }
            }
            // Cached even in debug mode, so once debug mode is switched off the last debug
            // language is still returned.
            currentLang = lang;
        }
        return currentLang;
    }

    public static String getCurrentZone() {
        // Once set, the country is never re-read here, even in debug mode.
        if (currentZone != null) {
            return currentZone;
        } else {
            Context context = DynamicResource.getBaseOriginContext();
            if (context == null) {
                // Without a context the JVM default country is returned and nothing is cached.
                return Locale.getDefault().getCountry();
            }
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                locale = context.getResources().getConfiguration().locale;
            }
            currentZone = locale.getCountry();
            //第三语言调试模式标准获取当前 Local
            if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode() && !DynamicResource.mDebugModeManager.showStringEntryName()) {
                // This lookup uses the app context rather than the base origin context used for
                // the configuration above.
                Locale appLocale = DynamicResource.mDebugModeManager.getAppLocale(DynamicResource.getAppCtx());
                // In debug mode the app locale, when present, overrides the configuration country.
                if (appLocale != null) {
                    currentZone = appLocale.getCountry();
                    //中文环境下获取不到国家代号时默认使用 CN
                    boolean shouldFix = TextUtils.isEmpty(currentZone) && "zh".equals(appLocale.getLanguage());
                    if (shouldFix) {
                        currentZone = "CN";
                    }
                }
            }
            return currentZone;
        }
    }

    static String getDebugString(String rscId, String key) {
        String value = null;
        // Checks run in order: key display from the debug tool first, then debug mode; with no
        // manager, or when neither yields a value, the result is null.
        if (DynamicResource.mDebugModeManager != null) {
            if (DynamicResource.mDebugModeManager.debugToolShowKey()) {
                // Keys starting with "devkit_" or ignored by the config center skip key display
                // and fall through to the debug-mode check.
                if (!key.startsWith("devkit_") && !ConfigCenterHelper.ignoreKeyEntryName(key)) {
                    value = DynamicResource.mDebugModeManager.transitionStr(key);
                    return value;
                }
            }
            if (DynamicResource.mDebugModeManager.isDebugMode()) {
                // The debug string pack is used when entry names are hidden, or for debug-language
                // and ignored keys; an empty value falls through to null.
                if (!DynamicResource.mDebugModeManager.showStringEntryName() || key.startsWith("thing_debug_language") || ConfigCenterHelper.ignoreKeyEntryName(key)) {
                    value = DynamicResource.mDebugModeManager.getString(rscId, key);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                } else {
                    value = DynamicResource.mDebugModeManager.transitionStr(key);
                    return value;
                }
            }
        }
        return null;
    }

    public static Locale getCurrentLocale() {
        if (currentLocale != null) {
            return currentLocale;
        }
        Context context = DynamicResource.getBaseOriginContext();
        if (context == null) {
            // Without a context the system configuration's locale is returned.
            return Resources.getSystem().getConfiguration().locale;
        }

        //第三语言调试模式标准获取当前 Local
        if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode()) {
            // May be null; getScript handles a null locale.
            return DynamicResource.mDebugModeManager.getAppLocale(context);
        }
        // Reads the system-wide configuration rather than the context's, so the script here can
        // come from a different locale than the language from getCurrentLanguage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * 获取后台期望得语言代码
     */
    public static String getLanguageZone() {
        String lang = getCurrentLanguage();
        String zone = getCurrentZone();
        switch (lang) {
            case "nn":
            case "nb":
            case "se": {
                lang = "nb";
                break;
            }
            case "es": {
                // For example, "es" with a country in the Latin American Spanish list becomes
                // "es_419"; other countries keep "es".
                if (isLatEspCountry(zone)) {
                    lang = appendKeyWithCountry(lang, "419");
                }
                break;
            }
            case "zh": {
                // With a script, "Hans" gives "zh", and any other script gives "zh_HK" for country
                // HK and "zh_tw" otherwise.
                if (!TextUtils.isEmpty(getScript())) {
                    if ("Hans".equals(getScript())) {
                        lang = "zh";
                        break;
                    }
                    if ("HK".equals(zone)) {
                        lang = "zh_HK";
                        break;
                    }
                    lang = "zh_tw";
                } else {
                    // Without a script the country decides: HK gives "zh_HK", CN gives "zh", and
                    // anything else, including an empty country, gives "zh_tw".
                    if ("HK".equals(zone)) {
                        lang = "zh_HK";
                    } else if ("CN".equals(zone)) {
                        lang = "zh";
                    } else {
                        lang = "zh_tw";
                    }
                }
                break;
            }
            //if contain other, not special process
            default:
                break;
        }

        return lang;
    }

    private static String getScript() {
        // Locale.getScript returns an empty string when no script is set, so callers test for
        // empty as well as null.
        String script = null;
        Locale locale = getCurrentLocale();
        if (locale != null) {
            script = locale.getScript();
        }
        return script;
    }


    private static boolean isLatEspCountry(String country) {
        // The country must match a list entry exactly, including case.
        return Arrays.asList(ThingServerLangConstant.LatEspCountryList).contains(country);
    }

    private static String appendKeyWithCountry(String key, String country) {
        // For example, key "es" and country "419" give "es_419".
        StringBuilder buffer = new StringBuilder();
        buffer.append(key)
                .append("_")
                .append(country);
        return buffer.toString();
    }
}
