/*
 * Reads the account, country details, server and flow type from its Intent, and points the
 * presenter's Retrofit at that server with the country in the login headers. It then sends verify
 * or resend requests built by params. A verified code is carried on to SetPasswordActivity with
 * everything this screen received, so the same type decides what that screen does. Errors from
 * either request share one text view, which a successful resend hides.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ps.app.lib.R;
import com.ps.app.lib.model.InputCodeModel;
import com.ps.app.lib.presenter.InputCodePresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.utils.LoginHeadersInterceptor;
import com.ps.app.lib.view.InputCodeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入验证码: the code sent to the account; a right code leads on to setting the password. Type "1"
 * is a registration, "2" a password change, "3" a forgotten password.
 */
public class InputCodeActivity extends BaseMvpActivity<InputCodeModel, InputCodeView, InputCodePresenter> implements InputCodeView {

    private EditText codeEt;
    private TextView errorTv;
    private String userName;
    private String countryCode;
    private String country;
    private String countryAbbr;
    private String server;
    private String type;

    /**
     * All values travel as string extras; ForgetPasswordActivity passes type "3".
     */
    public static void skip(Context context, String userName, String countryCode, String country, String countryAbbr, String server, String type) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(InputCodeActivity.class));
        intent.putExtra("userName", userName);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("country", country);
        intent.putExtra("countryAbbr", countryAbbr);
        intent.putExtra("server", server);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public InputCodePresenter initPresenter() {
        return new InputCodePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_input_code;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        codeEt = findViewById(R.id.input_code_et);
        errorTv = findViewById(R.id.input_code_error_tv);
        findViewById(R.id.input_code_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.input_code_next_tv).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Sends username, type and the typed captcha; the code is not checked for length or
            // emptiness here.
            mPresenter.verifyCaptcha(params("captcha", AppUtils.strFromView(codeEt)));
        });
        findViewById(R.id.input_code_resend_tv).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A resend carries only username and type.
            mPresenter.sendCaptcha(params(null, null));
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra reads as null and is sent that way.
        userName = intent.getStringExtra("userName");
        countryCode = intent.getStringExtra("countryCode");
        country = intent.getStringExtra("country");
        countryAbbr = intent.getStringExtra("countryAbbr");
        server = intent.getStringExtra("server");
        type = intent.getStringExtra("type");
        LoginHeadersInterceptor interceptor = new LoginHeadersInterceptor();
        interceptor.setCountryCode(countryCode);
        interceptor.setCountryAbbr(countryAbbr);
        // The user name goes to the presenter too, alongside the country and server.
        mPresenter.updateRetrofit(interceptor, countryCode, countryAbbr, server, userName);
        ((TextView) findViewById(R.id.input_code_account_tv)).setText(getString(R.string.ps_input_code_sent, userName));
    }

    /**
     * Builds the request body: params("captcha", "123456") gives username, type and captcha, while
     * a null key adds nothing and leaves two entries.
     */
    private Map<String, Object> params(String key, String value) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("username", userName);
        map.put("type", type);
        if (key != null) {
            map.put(key, value);
        }
        return map;
    }

    @Override
    public void sendCaptchaSuccess() {
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void sendCaptchaFailed(String errorMsg) {
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(errorMsg);
    }

    @Override
    public void verifyCaptchaSuccess() {
        // The code is read from the field again, so what is passed on is the text it holds now.
        SetPasswordActivity.skip(this, userName, AppUtils.strFromView(codeEt), countryCode, country, countryAbbr, server, type);
    }

    @Override
    public void verifyCaptchaFailed(String errorMsg) {
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(errorMsg);
    }
}
