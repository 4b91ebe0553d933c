package com.calverex.smart.network.error.handler.activity;

import android.provider.Settings;

import com.calverex.smart.network.R;

/**
 * The server's certificate was refused: most often the phone's date and time are wrong.
 */
public class NetworkCertificateGuideActivity extends NetworkGuideActivity {
    @Override
    protected int getGuideTitle() {
        return R.string.network_certificate_title;
    }

    @Override
    protected int getGuideText() {
        return R.string.network_certificate_guide;
    }

    @Override
    protected String getSettingsAction() {
        return Settings.ACTION_DATE_SETTINGS;
    }
}
