package com.calverex.smart.network.error.handler.activity;

import android.provider.Settings;

import com.calverex.smart.network.R;

/**
 * The phone has no network: turn on Wi-Fi or mobile data.
 */
public class NetworkUnavailableGuideActivity extends NetworkGuideActivity {
    @Override
    protected int getGuideTitle() {
        return R.string.network_unavailable_title;
    }

    @Override
    protected int getGuideText() {
        return R.string.network_unavailable_guide;
    }

    @Override
    protected String getSettingsAction() {
        return Settings.ACTION_WIRELESS_SETTINGS;
    }
}
