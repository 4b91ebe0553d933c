package com.calverex.smart.network.error.handler.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.network.R;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * A guide out of a network error: what to check, and a button to the phone's settings where it is fixed.
 */
public abstract class NetworkGuideActivity extends BaseActivity {

    protected abstract int getGuideTitle();

    protected abstract int getGuideText();

    /** The settings screen the button opens. */
    protected abstract String getSettingsAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_guide);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getGuideTitle());
        ((TextView) findViewById(R.id.network_tv_guide)).setText(getGuideText());
        findViewById(R.id.network_btn_settings).setOnClickListener(v -> {
            try {
                startActivity(new Intent(getSettingsAction()));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });
    }
}
