/*
 * Handles a successful app-link redirect that carries code and state query parameters. The
 * constructor extracts both from the intent's data URI. conditionMatch accepts the intent only
 * when it is an app link and both values exist. access then compares state with the value saved
 * under alexa_url_state before forwarding code and state to AmazonBindProcessActivity as a bind
 * result.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.social.amazon.activity.AmazonBindProcessActivity;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesGlobalUtil;

public class AlexaRedirectWithAppLinksFlow extends AbsFlow {
    public static final String TAG = "AlexaRedirectWithAppLinksFlow";
    private String code = "";
    private String state = "";

    private IAppLinks mAppLinks = new AlexaBindRedirectAppLinks();

    private Uri mAppLinkData;

    public AlexaRedirectWithAppLinksFlow(AppCompatActivity activity, Intent intent) {
        super(activity, intent);
        mAppLinkData = mInComingIntent != null ? mInComingIntent.getData() : null;
        initQueryParams();
    }

    private void initQueryParams() {
        // Either value is null when the URI lacks that parameter, which overrides the empty-string
        // field defaults and makes conditionMatch fail.
        code = mAppLinkData != null ? mAppLinkData.getQueryParameter("code") : null;
        state = mAppLinkData != null ? mAppLinkData.getQueryParameter("state") : null;
    }

    @Override
    public boolean conditionMatch() {
        if (mInComingIntent == null && mAppLinkData == null) {
            return false;
        }
        return mAppLinks.isAppLinks(mInComingIntent) && code != null && state != null;
    }

    @Override
    public void access() {
        String appLinkUrlState = PreferencesGlobalUtil.getString("alexa_url_state");
        // A mismatched state stops here without finishing the activity or starting the bind
        // screen.
        if (!appLinkUrlState.equals(state)) {
            L.e(TAG, "alexa url state not equality, can not jump oem app");
            return;
        }
        Intent bindIntent = new Intent();
        bindIntent.setClass(mActivity, AmazonBindProcessActivity.class);
        bindIntent.putExtra("code", code);
        bindIntent.putExtra("state", state);
        bindIntent.putExtra("type", "bind_result");
        bindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(mActivity, bindIntent, 0, true);
    }
}
