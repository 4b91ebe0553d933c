/*
 * Stores and reads the Alexa URL under one fixed preferences key through PreferencesUtil, so the
 * value outlives a single screen and every caller shares it.
 */
package com.calverex.social.amazon.model;

import com.calverex.smart.android.base.utils.PreferencesUtil;

public class AlexaUrlCache {

    public static final String KEY_ALEXA_URL = "key_alexa_url";

    public static void saveAlexaUrl(String amazonUrl) {
        PreferencesUtil.set(KEY_ALEXA_URL, amazonUrl);
    }

    public static String getAlexaUrlFromCache() {
        return PreferencesUtil.getString(KEY_ALEXA_URL);
    }
}
