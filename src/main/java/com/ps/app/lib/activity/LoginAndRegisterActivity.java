/*
 * Checks the account, password and chosen country, hands the login to the presenter, and sends the
 * user to the main screen on success. The country starts as the one AppUtils saved and can be
 * changed through SearchCountryActivity. Each choice runs setCountry, which points the presenter
 * at the country's server and updates the hint and label. The register and forgotten-password
 * buttons open those screens on top of this one.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.model.LoginModel;
import com.ps.app.lib.presenter.LoginPresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.utils.LoginHeadersInterceptor;
import com.ps.app.lib.view.LoginView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.Locale;

/**
 * 登录页面: the account, the password and the country; from here the user registers or resets a
 * forgotten password.
 */
public class LoginAndRegisterActivity extends BaseMvpActivity<LoginModel, LoginView, LoginPresenter> implements LoginView {

    private TextView countryTv;
    private EditText accountEt;
    private EditText passwordEt;
    private TextView errorTv;
    private CountryBean countryBean;
    private LoginHeadersInterceptor mLoginHeadersInterceptor;

    /**
     * Opens the login screen alone: every other screen of the task is closed.
     */
    public static void skip(Context context) {
        // A null username makes initData fall back to the saved account.
        skip(context, null);
    }

    /**
     * As skip, with the account field filled in (after a registration).
     */
    public static void skip(Context context, String username) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(LoginAndRegisterActivity.class));
        intent.putExtra("username", username);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_login_and_register;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        countryTv = findViewById(R.id.login_country_tv);
        accountEt = findViewById(R.id.login_account_et);
        passwordEt = findViewById(R.id.login_password_et);
        errorTv = findViewById(R.id.login_error_tv);
        AppUtils.setAgreementRegister(this, findViewById(R.id.login_agreement_tv), R.string.ps_login_rule_my);
        countryTv.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Request code 1 matches the check in onActivityResult.
            startActivityForResult(new Intent(this, ActivityReplaceManager.get(SearchCountryActivity.class)), 1);
        });
        findViewById(R.id.login_login_tv).setOnClickListener(v -> login());
        findViewById(R.id.login_register_tv).setOnClickListener(v -> RegisterActivity.skip(this));
        findViewById(R.id.login_forget_tv).setOnClickListener(v -> ForgetPasswordActivity.skip(this));
    }

    @Override
    public void initData() {
        String username = getIntent().getStringExtra("username");
        // A username from the Intent wins; otherwise the account saved under "username" fills the
        // field.
        accountEt.setText(TextUtils.isEmpty(username) ? SPStaticUtils.getString("username") : username);
        CountryBean bean = AppUtils.getCountryBean();
        if (bean != null) {
            setCountry(bean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with data counts as a choice; backing out of the search keeps the
        // current country.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            setCountry((CountryBean) data.getSerializableExtra("country_result"));
        }
    }

    /**
     * Shows the country and points the login at its server, with its code in the headers.
     */
    private void setCountry(CountryBean bean) {
        countryBean = bean;
        // One interceptor is made, then updated on every change of country, so the presenter keeps
        // getting the same object.
        if (mLoginHeadersInterceptor == null) {
            mLoginHeadersInterceptor = new LoginHeadersInterceptor();
        }
        mLoginHeadersInterceptor.setCountryCode(bean.getC());
        mLoginHeadersInterceptor.setCountryAbbr(bean.getA());
        mPresenter.updateRetrofit(bean.getServer(), mLoginHeadersInterceptor);
        // The abbreviation "cn", in any case, asks for a phone number; every other country asks
        // for an email.
        accountEt.setHint(getString("cn".equalsIgnoreCase(bean.getA()) ? R.string.ps_login_hint_phone : R.string.ps_login_hint_email));
        // Shows the label, the name and the dialling code: a country named France with code 33
        // reads as the label followed by "France(+33)".
        countryTv.setText(getString(R.string.ps_login_country) + " " + bean.getN() + "(+" + bean.getC() + ")");
    }

    private void login() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String account = AppUtils.strFromView(accountEt);
        // The password is taken as typed, while the account goes through AppUtils.strFromView.
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.ps_login_empty));
            return;
        }
        if (countryBean == null) {
            // Without a country the login has no server to use; the toast puts code 10106 into the
            // country error text.
            ToastUtils.showShort(String.format(Locale.getDefault(), getString(R.string.ps_app_country_error), 10106));
            return;
        }
        // Any old error is hidden before the new attempt.
        errorTv.setVisibility(View.GONE);
        mPresenter.login(account, password, countryBean);
    }

    private void showError(String msg) {
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(msg);
    }

    @Override
    public void loginSuccess() {
        // AppMainActivity clears the task, and finish closes this screen as well.
        AppMainActivity.skip(this);
        finish();
    }

    @Override
    public void loginFailed(String errorMsg) {
        showError(errorMsg);
    }

    @Override
    public void tuYaLoginFailed(String errorMsg) {
        // tuYaLoginFailed shows its message in the same error view as loginFailed.
        showError(errorMsg);
    }
}
