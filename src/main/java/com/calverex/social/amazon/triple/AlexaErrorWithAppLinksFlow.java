/*
 * Handles an app-link redirect whose query carries an error parameter. The constructor reads the
 * intent's data URI and its error value once. conditionMatch uses these to decide whether this
 * flow applies. access, which the dispatcher calls only after a match, either closes the activity
 * or hands the error to AmazonBindProcessActivity.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.social.amazon.activity.AmazonBindProcessActivity;
import com.calverex.stencil.utils.ActivityUtils;

public class AlexaErrorWithAppLinksFlow extends AbsFlow {
    private static final String TAG = "AlexaErrorWithAppLinksFlow";

    private IAppLinks mAppLinks = new AlexaBindRedirectAppLinks();

    private Uri mAppLinkData;

    private String mErrorCode;

    public AlexaErrorWithAppLinksFlow(AppCompatActivity activity, Intent intent) {
        super(activity, intent);
        mAppLinkData = mInComingIntent != null ? mInComingIntent.getData() : null;
        initQueryParams();
    }

    private void initQueryParams() {
        mErrorCode = mAppLinkData != null ? mAppLinkData.getQueryParameter("error") : null;
    }

    @Override
    public boolean conditionMatch() {
        // Data is only read from a non-null intent, so this returns false exactly when there is no
        // intent.
        if (mInComingIntent == null && mAppLinkData == null) {
            return false;
        }
        return mAppLinks.isAppLinks(mInComingIntent) && mErrorCode != null;
    }

    @Override
    public void access() {
        String errorDesc = mAppLinkData != null ? mAppLinkData.getQueryParameter("error_description") : "";
        L.e(TAG, "error: " + mErrorCode + ", errorDesc: " + errorDesc);

        if ("access_denied".equals(mErrorCode)) {
            //点击用户拒绝按钮，直接finish页面，无需跳转
            mActivity.finish();
        } else {
            Intent bindIntent = new Intent();
            bindIntent.setClass(mActivity, AmazonBindProcessActivity.class);
            bindIntent.putExtra("type", "bind_result");
            bindIntent.putExtra("error", mErrorCode);
            bindIntent.putExtra("error_desc", errorDesc);
            // CLEAR_TOP brings an AmazonBindProcessActivity already running in this task to the
            // front and removes the activities above it, instead of stacking a second copy.
            bindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(mActivity, bindIntent, 0, true);
        }
    }
}
