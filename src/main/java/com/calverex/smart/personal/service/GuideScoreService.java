package com.calverex.smart.personal.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calverex.smart.personal.util.GuideScoreUtil;
import com.calverex.stencil.utils.PreferencesUtil;

/**
 * Asks once for a rating in the app store, after the user has come to the app a few times.
 */
public class GuideScoreService {
    static final int ENTER_COUNT_TO_ASK = 5;
    private static final String KEY_ASKED = "guide_score_asked";
    private static final GuideScoreService INSTANCE = new GuideScoreService();

    public static GuideScoreService getInstance() {
        return INSTANCE;
    }

    public void checkGuideScore(Context context) {
        if (PreferencesUtil.getBoolean(KEY_ASKED, false) || GuideScoreUtil.getEnterCount() < ENTER_COUNT_TO_ASK) {
            return;
        }
        PreferencesUtil.set(KEY_ASKED, true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store on the phone
        }
    }
}
