package com.calverex.smart.personal.util;

import com.calverex.stencil.utils.PreferencesUtil;

/**
 * Counts the user's visits to the app, which decide when to ask for a rating.
 */
public class GuideScoreUtil {
    public static final String KEY_ENTER_COUNT = "guide_score_enter_count";

    public static void addEnterAppMessage() {
        PreferencesUtil.set(KEY_ENTER_COUNT, String.valueOf(getEnterCount() + 1));
    }

    public static int getEnterCount() {
        String count = PreferencesUtil.getString(KEY_ENTER_COUNT);
        return count.isEmpty() ? 0 : Integer.parseInt(count);
    }
}
