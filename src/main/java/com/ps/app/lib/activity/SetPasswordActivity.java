/*
 * Last step of registration or password reset. skip packs the account data into extras, and
 * initData reads them back and points the presenter's Retrofit at the given server. It does so
 * with an interceptor carrying the country code and abbreviation. done checks the password and
 * sends a four-key map to register or resetPassword, chosen by type. onSuccess then leads to the
 * login screen with the user name, while either failure callback shows the message under the
 * field.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.model.SetPasswordModel;
import com.ps.app.lib.presenter.SetPasswordPresenter;
import com.ps.app.lib.utils.LoginHeadersInterceptor;
import com.ps.app.lib.view.SetPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码: the password of a new account (type "1") or the new password after a code (types "2"
 * and "3"); either way the user then logs in on the login screen.
 */
public class SetPasswordActivity extends BaseMvpActivity<SetPasswordModel, SetPasswordView, SetPasswordPresenter> implements SetPasswordView {

    /**
     * The string fields are filled only in initData, which must run before done or onSuccess reads
     * them.
     */
    private EditText passwordEt;
    private TextView errorTv;
    private String userName;
    private String captcha;
    private String countryCode;
    private String type;

    public static void skip(Context context, String userName, String captcha, String countryCode, String country, String countryAbbr, String server, String type) {
        // The target class comes from ActivityReplaceManager.get rather than naming this class
        // directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(SetPasswordActivity.class));
        intent.putExtra("userName", userName);
        intent.putExtra("captcha", captcha);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("country", country);
        intent.putExtra("countryAbbr", countryAbbr);
        intent.putExtra("server", server);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public SetPasswordPresenter initPresenter() {
        return new SetPasswordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        passwordEt = findViewById(R.id.set_password_et);
        errorTv = findViewById(R.id.set_password_error_tv);
        findViewById(R.id.set_password_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.set_password_done_tv).setOnClickListener(v -> done());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        captcha = intent.getStringExtra("captcha");
        countryCode = intent.getStringExtra("countryCode");
        type = intent.getStringExtra("type");
        LoginHeadersInterceptor interceptor = new LoginHeadersInterceptor();
        interceptor.setCountryCode(countryCode);
        interceptor.setCountryAbbr(intent.getStringExtra("countryAbbr"));
        // This must happen before any request: register and resetPassword in done go through the
        // Retrofit set up here, with the country headers.
        mPresenter.updateRetrofit(intent.getStringExtra("server"), interceptor);
    }

    private void done() {
        // A quick repeat tap returns here, so a double tap sends only one request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        String password = passwordEt.getText().toString();
        // The text is not trimmed, so spaces count. For example, "abc12" has length 5 and shows
        // the short-password error, while "abc123" passes. No upper limit is checked.
        if (password.length() < 6) {
            showError(getString(R.string.ps_set_password_short));
            return;
        }
        Map<String, Object> map = new HashMap<>(4);
        map.put("username", userName);
        map.put("password", password);
        map.put("captcha", captcha);
        map.put("countryCode", countryCode);
        // Only the exact string "1" registers. A null or any other type goes to resetPassword, and
        // equals called on the literal means a null type cannot throw.
        if ("1".equals(type)) {
            mPresenter.register(map);
        } else {
            mPresenter.resetPassword(map);
        }
    }

    /**
     * The error view stays visible and keeps the last message; nothing here hides it again.
     */
    private void showError(String msg) {
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(msg);
    }

    @Override
    public void onSuccess() {
        if ("1".equals(type)) {
            ToastUtils.showShort(R.string.ps_register_success);
        } else {
            // a new password ends the old session
            SPStaticUtils.remove("uid");
            SPStaticUtils.remove("token");
            ToastUtils.showShort(R.string.ps_reset_success);
        }
        // Both branches end at the login screen with the same user name.
        LoginAndRegisterActivity.skip(this, userName);
    }

    @Override
    public void registerFailed(String errorMsg) {
        showError(errorMsg);
    }

    @Override
    public void setPasswordFailed(String errorMsg) {
        showError(errorMsg);
    }
}
