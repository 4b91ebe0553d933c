/*
 * Shows the pairing-failed screen with an HTML tip and an optional picture, both taken from the
 * launching intent, and lets the user go back or retry. skip is the entry point shown here: it
 * sets the static sIsOpen flag before starting the activity, and onDestroy clears it, so a skip
 * made while a page is already open does nothing. initView wires the back and retry buttons, and
 * initData fills the tip and the picture. onPostCreate runs last and decides whether the retry row
 * is visible from whatever text it holds by then.
 */
package com.caldator.bind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.BindRetryBean;
import com.caldator.v2.ui.BindTTSView;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;

/**
 * The pairing-failed screen: the failure tip (HTML) and its picture; back closes it. Only one is
 * open at a time (sIsOpen).
 */
public class BindFailActivity extends BaseActivity {

    /**
     * Static, so one flag covers this class and every subclass; it goes true in skip and back to
     * false in onDestroy.
     */
    protected static boolean sIsOpen;

    protected Titlebar mToolbar_root;
    protected TextView mTv_tip;
    protected ImageView failed_iv;
    protected BindTTSView mTts_view;

    @Override
    public int onBindLayout() {
        return R.layout.activity_bind_fail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mToolbar_root = findViewById(R.id.toolbar_root);
        mTv_tip = findViewById(R.id.tv_tip);
        failed_iv = findViewById(R.id.failed_iv);
        mTts_view = findViewById(R.id.tts_view);
        // Back only closes the page and posts no event, unlike retry.
        mToolbar_root.setLeftTitleClickListener(v -> finish());
        // Retry: the pairing step waiting for BindRetryBean (V1) or event 5000 (V2, V3) starts again;
        // this page closes.
        findViewById(R.id.v2_retry_title).setOnClickListener(v -> {
            EventBus.getDefault().post(new BindRetryBean());
            EventBus.getDefault().post(new BaseEvent<>(5000, null));
            finish();
        });
    }

    /** After the subclasses' initData: a retry row left without text stays hidden. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TextView retry = findViewById(R.id.v2_retry_title);
        retry.setVisibility(TextUtils.isEmpty(retry.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        String tip = getIntent().getStringExtra("errorTip");
        if (!TextUtils.isEmpty(tip)) {
            // Html.fromHtml turns the tags into spans, but links can only be tapped after
            // customTextValue sets a movement method.
            mTv_tip.setText(Html.fromHtml(tip));
            customTextValue(tip);
        }
        String image = getIntent().getStringExtra("errorImage");
        // With no image extra, failed_iv keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(failed_iv);
        }
    }

    /**
     * Lets the links of an HTML tip be tapped.
     */
    protected void customTextValue(String html) {
        if (html.contains("<a")) {
            mTv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so that the next skip can open a new page.
        sIsOpen = false;
    }

    public static void skip(Context context, String errorTip, String errorImage) {
        if (!sIsOpen) {
            sIsOpen = true;
            // The class comes from ActivityReplaceManager, so a replacement registered for
            // BindFailActivity opens in its place.
            Intent intent = new Intent(context, ActivityReplaceManager.get(BindFailActivity.class));
            intent.putExtra("errorTip", errorTip);
            intent.putExtra("errorImage", errorImage);
            context.startActivity(intent);
        }
    }
}
