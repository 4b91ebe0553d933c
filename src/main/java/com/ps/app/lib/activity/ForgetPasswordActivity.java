/*
 * Collects the account and asks the presenter to send a verification code of type "3" through the
 * country's server. On success it opens InputCodeActivity with the account and the country's code,
 * name, abbreviation and server. The country comes from AppUtils.getCountryBean in initData, which
 * also points the presenter's Retrofit at that server with the country in the login headers.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.model.ForgetPasswordModel;
import com.ps.app.lib.presenter.ForgetPasswordPresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.utils.LoginHeadersInterceptor;
import com.ps.app.lib.view.ForgetPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码: sends a code to the account, then the code screen (type "3") leads to a new password.
 */
public class ForgetPasswordActivity extends BaseMvpActivity<ForgetPasswordModel, ForgetPasswordView, ForgetPasswordPresenter> implements ForgetPasswordView {

    private EditText accountEt;
    private TextView errorTv;
    private CountryBean countryBean;

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(ForgetPasswordActivity.class)));
    }

    @Override
    public ForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        accountEt = findViewById(R.id.forget_account_et);
        errorTv = findViewById(R.id.forget_error_tv);
        findViewById(R.id.forget_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.forget_get_code_tv).setOnClickListener(v -> {
            // Ignores taps that ClickUtils judges too quick.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // An empty account or no saved country shows the account error without sending a
            // request.
            if (TextUtils.isEmpty(AppUtils.strFromView(accountEt)) || countryBean == null) {
                getCodeFailed(getString(R.string.ps_login_account_error));
                return;
            }
            Map<String, Object> map = new HashMap<>(2);
            map.put("username", AppUtils.strFromView(accountEt));
            map.put("type", "3");
            mPresenter.getCode(map, countryBean.getC(), countryBean.getA(), countryBean.getServer());
        });
    }

    @Override
    public void initData() {
        countryBean = AppUtils.getCountryBean();
        if (countryBean != null) {
            // The headers and server are set only when a country is saved; without one, the
            // request button only shows the error.
            LoginHeadersInterceptor interceptor = new LoginHeadersInterceptor();
            interceptor.setCountryCode(countryBean.getC());
            interceptor.setCountryAbbr(countryBean.getA());
            mPresenter.updateRetrofit(countryBean.getServer(), interceptor);
        }
    }

    @Override
    public void getCodeSuccess() {
        InputCodeActivity.skip(this, AppUtils.strFromView(accountEt), countryBean.getC(), countryBean.getN(), countryBean.getA(), countryBean.getServer(), "3");
    }

    @Override
    public void getCodeFailed(String errorMsg) {
        // The error stays visible; this screen never hides it again.
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(errorMsg);
    }
}
