// Stand-in for React Native's right-to-left setting (com.facebook.react.modules.i18nmanager.I18nUtil),
// kept in the app's shared preferences as React Native does.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

public class I18nUtil {
    private static final I18nUtil INSTANCE = new I18nUtil();

    public static I18nUtil getInstance() {
        return INSTANCE;
    }

    public void allowRTL(Context context, boolean allowRTL) {
        context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE)
                .edit().putBoolean("RCTI18nUtil_allowRTL", allowRTL).apply();
    }
}
