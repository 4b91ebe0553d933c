/*
 * Routes an incoming intent through a fixed sequence of handlers. SpeechSkillAuthManager gets the
 * first chance, and if it handles the data URI the activity finishes. Otherwise the app-link
 * redirect, web redirect and app-link error flows are built in that order, and the first whose
 * conditionMatch succeeds runs access. An intent that no handler claims finishes the activity.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;

public class RedirectIntentDispatcher implements IDispatcher {
    private AppCompatActivity mActivity;
    private static final String TAG = "RedirectIntentDispatcher";

    private final SpeechSkillAuthManager mSpeechSkillAuthManager;

    public RedirectIntentDispatcher(AppCompatActivity activity) {
        this.mActivity = activity;
        this.mSpeechSkillAuthManager = new SpeechSkillAuthManager();
    }

    @Override
    public void dispatch(Intent inComingIntent) {
        if (inComingIntent == null) {
            return;
        }
        String action = inComingIntent.getAction();
        Uri data = inComingIntent.getData();
        // This runs before the ACTION_VIEW check, so it sees the data URI whatever the action is,
        // even when that URI is null.
        if (mSpeechSkillAuthManager.dealWithOpenAlexaBindPage(mActivity, data)) {
            mActivity.finish();
            return;
        }
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            printUri(data);
        }

        // 判断是否"redirect with AppLinks"意图
        IFlow redirectWithAppLinksFlow = new AlexaRedirectWithAppLinksFlow(mActivity, inComingIntent);
        // Each flow reads the intent in its constructor, so a fresh instance is built for every
        // dispatch. A URI carrying code, state and error goes to this redirect flow, since it is
        // checked before the error flow.
        if (redirectWithAppLinksFlow.conditionMatch()) {
            L.d(TAG, "isRedirect-WithAppLinks");
            redirectWithAppLinksFlow.access();
            return;
        }

        // 判断是否"redirect with Web"意图
        IFlow redirectWithWebFlow = new AlexaRedirectWithWebFlow(mActivity, inComingIntent);
        if (redirectWithWebFlow.conditionMatch()) {
            L.d(TAG, "isRedirect-WithWeb");
            redirectWithWebFlow.access();
            return;
        }

        // 判断是否"error with appLinks"意图
        IFlow errorWithAppLinksFlow = new AlexaErrorWithAppLinksFlow(mActivity, inComingIntent);
        if (errorWithAppLinksFlow.conditionMatch()) {
            L.d(TAG, "isError-WithAppLinks");
            errorWithAppLinksFlow.access();
            return;
        }

        // 未识别意图，直接finish页面
        L.w(TAG, "undefined intent:" + inComingIntent.toString());
        mActivity.finish();
    }

    private void printUri(Uri uri) {
        StringBuilder sb = new StringBuilder();
        sb.append("scheme = " + uri.getScheme() + ", ");
        sb.append("host = " + uri.getHost() + ", ");
        sb.append("path = " + uri.getPath() + ", ");
        sb.append("query = " + uri.getQuery());
        L.d(TAG, sb.toString());
    }
}
