package com.app.robot.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;
import com.ps.app.lib.activity.UserAgreementActivity;

/**
 * The launcher: the user agreement on first start, then the login while no one is logged in, else
 * the main screen.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SPStaticUtils.getBoolean("agree_agreement", false)) {
            UserAgreementActivity.skipAgree(this);
        } else if (TextUtils.isEmpty(SPStaticUtils.getString("token"))) {
            LoginAndRegisterActivity.skip(this);
        } else {
            AppMainActivity.skip(this);
        }
        finish();
    }
}
