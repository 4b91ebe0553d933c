/*
 * Handles a redirect that arrives as intent extras rather than as a URI. conditionMatch only
 * checks that the code, state, scope and type keys are present, so access validates their values.
 * State must equal the stored alexa_url_state, and an empty code together with an empty scope is
 * treated as the user rejecting, which finishes the activity. Otherwise every extra is copied onto
 * the intent for AmazonBindProcessActivity.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.social.amazon.activity.AmazonBindProcessActivity;
import com.calverex.social.amazon.constant.Constants;
import com.calverex.social.amazon.model.RejectWebLinkAlexaModel;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesGlobalUtil;

public class AlexaRedirectWithWebFlow extends AbsFlow {
    public static final String TAG = "AlexaRedirectWithWebFlow";

    public AlexaRedirectWithWebFlow(AppCompatActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public boolean conditionMatch() {
        if (mInComingIntent == null) {
            return false;
        }
        // hasExtra tests only whether a key is present, so a key mapped to null or an empty string
        // still matches.
        return mInComingIntent.hasExtra("code")
                && mInComingIntent.hasExtra("state")
                && mInComingIntent.hasExtra("scope")
                && mInComingIntent.hasExtra("type");
    }

    @Override
    public void access() {
        String state = PreferencesGlobalUtil.getString("alexa_url_state");
        if (mInComingIntent != null && mInComingIntent.getExtras() != null && !state.equals(mInComingIntent.getExtras().getString("state"))) {
            L.e(TAG, "alexa url state not equality, can not jump oem app");
            return;
        }
        if (mInComingIntent != null && mInComingIntent.getExtras() != null) {
            String scope = mInComingIntent.getExtras().getString("scope");
            // Only both being empty counts as a rejection; an empty code with a non-empty scope,
            // or the reverse, still goes on to the bind screen.
            if (TextUtils.isEmpty(mInComingIntent.getExtras().getString("code")) && TextUtils.isEmpty(scope)) {
                L.e(TAG, "access isFromWeb, may be user reject!!! code and scope ==null!!!");
                if (Constants.IS_FROM_RETRY) {
                    //if fromRetry
                    ThingSmartSdk.getEventBus().post(new RejectWebLinkAlexaModel());
                }
                //finish current Activity
                mActivity.finish();
                return;
            }
        }

        Intent bindIntent = new Intent();
        bindIntent.setClass(mActivity, AmazonBindProcessActivity.class);
        // Falls back to an empty Bundle so putExtras always receives a non-null argument.
        bindIntent.putExtras(mInComingIntent != null && mInComingIntent.getExtras() != null ? mInComingIntent.getExtras() : new Bundle());
        bindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(mActivity, bindIntent, 0, true);
    }
}
