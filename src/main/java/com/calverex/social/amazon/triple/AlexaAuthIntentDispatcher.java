/*
 * Routes an incoming intent to the first Alexa authorization flow that matches. It logs the parts
 * of a VIEW app link, then tries the app-link flow and then the after-login flow, calling access
 * on the first whose conditionMatch is true. If neither matches, it logs a warning and finishes
 * the activity, so an unrecognized intent never leaves the screen open.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.common.utils.L;

public class AlexaAuthIntentDispatcher implements IDispatcher {
    private static final String TAG = "AlexaAuthIntentDispatcher";

    private AppCompatActivity mActivity;
    private IFlow mHandleFlow;

    public AlexaAuthIntentDispatcher(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void dispatch(Intent intent) {
        if(intent == null) return;

        String action = intent.getAction();
        Uri appLinkData = intent.getData();

        // Used only to decide whether to log the URI; each flow runs its own checks.
        boolean isAppLink = Intent.ACTION_VIEW.equals(action) && appLinkData != null;
        if(isAppLink) {
            printUri(appLinkData);
        }

        // Order matters. Building AlexaAuthAfterLoginFlow reads and clears the values saved in
        // ParamsStorage, so it is only built once the app-link flow has declined the intent. An
        // intent that meets both conditions goes to the app-link flow.
        mHandleFlow = new AlexaAuthWithAppLinksFlow(mActivity, intent);
        if(mHandleFlow.conditionMatch()) {
            L.d(TAG, "isAlexaAuth-WithAppLinks");
            mHandleFlow.access();
            return;
        }

        mHandleFlow = new AlexaAuthAfterLoginFlow(mActivity, intent);
        if(mHandleFlow.conditionMatch()) {
            L.d(TAG, "isAlexaAuth-AfterLogin");
            mHandleFlow.access();
            return;
        }
        // intent cannot be null here because of the early return at the top.
        L.w(TAG, "undefined intent:" + (intent != null ? intent.toString() : "null"));
        mActivity.finish();
    }

    private void printUri(Uri appLinkData) {
        String scheme = appLinkData.getScheme();
        String host = appLinkData.getHost();
        String path = appLinkData.getPath();
        String query = appLinkData.getQuery();
        L.d(TAG, "scheme = " + scheme + ", host = " + host + ", path = " + path
                + ", query = " + query);
    }
}
