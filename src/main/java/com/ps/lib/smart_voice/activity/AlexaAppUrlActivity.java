/*
 * Hands off between this app and the external linking flow, in one of two modes. Launched through
 * skip with an "alexaAppUrl" extra, it opens that URL with ACTION_VIEW and finishes at once.
 * Launched with only a data URI, it treats the intent as the redirect coming back. An
 * authorization callback goes to the presenter, and the activity finishes in onReturnSuccess or
 * onReturnFailed. Any other redirect is forwarded to AlexaEmpowerActivity. Both modes first
 * require a stored token and uid.
 */
package com.ps.lib.smart_voice.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.model.AlexaAppUrlModel;
import com.ps.lib.smart_voice.presenter.AlexaAppUrlPresenter;
import com.ps.lib.smart_voice.view.AlexaAppUrlView;

public class AlexaAppUrlActivity extends BaseMvpActivity<AlexaAppUrlModel, AlexaAppUrlView, AlexaAppUrlPresenter> implements AlexaAppUrlView {

    @Override
    public AlexaAppUrlPresenter initPresenter() {
        return new AlexaAppUrlPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_alexa_app_url;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            if (layoutParams != null)
                layoutParams.topMargin = getStatusBarHeight();
            titleBar.setLeftTitleClickListener(v -> finish());
        }
    }

    @Override
    public void initData() {
        String tOn = SPStaticUtils.getString("token");
        String uId = SPStaticUtils.getString("uid");
        // If either stored token or uid is empty, the whole app is relaunched and nothing in the
        // intent is handled.
        if (TextUtils.isEmpty(tOn) || TextUtils.isEmpty(uId)) {
            AppUtils.relaunchApp();
            return;
        }
        Intent intent = getIntent();
        String alexaAppUrl = intent.getStringExtra("alexaAppUrl");
        LogUtils.d("appUrl url1 = " + alexaAppUrl);
        LogUtils.d("appUrl url2 received = " + !TextUtils.isEmpty(intent.getDataString()));
        String returnUrl = intent.getDataString();
        // Without an app url, the intent is the redirect coming back from Alexa
        if (TextUtils.isEmpty(alexaAppUrl) && !TextUtils.isEmpty(returnUrl)) {
            // A data string containing "/api/v1/alexa/authorization" is passed to the presenter,
            // and the activity stays open until one of the return callbacks finishes it.
            if (returnUrl.contains("/api/v1/alexa/authorization")) {
                mPresenter.getReturnAlexa(intent.getDataString());
            } else {
                // The whole redirect string becomes the "alexaAppUrl" extra of the consent screen.
                AlexaEmpowerActivity.skip(this, intent.getDataString());
                finish();
            }
            return;
        }
        // This is reached whenever the extra is present, even if a data URI also came with the
        // intent.
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(alexaAppUrl));
        startActivity(intent1);
        finish();

    }

    public static void skip(Context context, String alexaAppUrl) {
        // The target class is resolved through ActivityReplaceManager.get, so the activity that
        // starts may be a replacement class.
        Intent intent = new Intent(context, ActivityReplaceManager.get(AlexaAppUrlActivity.class));
        intent.putExtra("alexaAppUrl", alexaAppUrl);
        context.startActivity(intent);
    }

    @Override
    public void onReturnSuccess() {
        // Both outcomes finish the activity, so it is never left on screen after the presenter
        // replies.
        finish();
        LogUtils.d("appUrl onReturnSuccess ");
    }

    @Override
    public void onReturnFailed() {
        finish();
        LogUtils.d("appUrl onReturnFailed ");
    }
}
