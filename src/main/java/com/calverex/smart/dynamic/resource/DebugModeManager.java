/*
 * Abstract source of debug-mode state, string lookups and the app locale; AppLanguageSwitchUtil
 * calls the protected getAppLocale through package access.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;

import java.util.Locale;

public abstract class DebugModeManager {

    public abstract boolean isDebugMode();

    public abstract String getString(String key, String defaultString);

    protected abstract boolean debugToolShowKey();

    protected abstract boolean showStringEntryName();

    protected abstract String transitionStr(String value);

    protected abstract Locale getAppLocale(Context context);
}
