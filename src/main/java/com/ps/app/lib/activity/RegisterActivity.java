/*
 * First step of account registration: the user picks a country, enters a phone number or email,
 * ticks the agreement and requests a captcha. Choosing a country rebuilds the presenter's network
 * client with that country's code, abbreviation and server, and switches the input hint between
 * phone and email. The register button turns on once the agreement is ticked and the field is not
 * empty, and turns off otherwise. A tap checks the account against the country's rules, and a
 * successful captcha send moves on to InputCodeActivity with the account, the country details and
 * type "1".
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.model.RegisterModel;
import com.ps.app.lib.presenter.RegisterPresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.utils.LoginHeadersInterceptor;
import com.ps.app.lib.view.RegisterView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ErrorTipsUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseMvpActivity<RegisterModel, RegisterView, RegisterPresenter> implements RegisterView {

    private TextView registerArea;
    private EditText edtAccount;
    private TextView errorTips;
    private TextView register;
    private ImageView choose;
    protected TextView mAgreement;
    private ImageView register_delete_iv;
    /**
     * State of the agreement checkbox, toggled by chooseClick.
     */
    private boolean isChoose = false;
    /**
     * Set by the text watcher to mean non-empty, then overwritten by the format check in
     * goRegister.
     */
    private boolean isAccount;
    /**
     * Created on the first country selection and reused, so that later selections update the same
     * interceptor.
     */
    private LoginHeadersInterceptor mLoginHeadersInterceptor;
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(RegisterActivity.class));
        context.startActivity(intent);
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        View registerRl = findViewById(R.id.rel_register);
        ((ViewGroup.MarginLayoutParams) registerRl.getLayoutParams()).topMargin = getStatusBarHeight();
        ImageView back = findViewById(R.id.rel_back);
        register = findViewById(R.id.register_register_tv);
        registerArea = findViewById(R.id.register_country_tv);
        edtAccount = findViewById(R.id.register_edt_phone_et);
        errorTips = findViewById(R.id.register_nub_text_tv);
        choose = findViewById(R.id.register_choose_iv);
        mAgreement = findViewById(R.id.register_agreement_tv);
        AppUtils.setAgreementRegister(this, mAgreement, R.string.ps_login_rule_my);

        register.setOnClickListener(v -> goRegister());
        choose.setOnClickListener(v -> chooseClick());
        back.setOnClickListener(v -> finish());
        register_delete_iv = findViewById(R.id.register_delete_iv);
        // Clearing the text fires the watcher, which hides this icon and disables the button.
        register_delete_iv.setOnClickListener(v -> edtAccount.setText(""));
        findViewById(R.id.go_search_country_iv).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            skipCountry();
        });

        CountryBean countryBean = AppUtils.getCountryBean();
        // Without a stored country, the presenter records an error and a toast shows a fixed code.
        // Country fields and the network setup then stay unset until a country is picked.
        if (countryBean == null) {
            mPresenter.addTempError("11005", "", "", "", "", "");
            ToastUtils.showShort(String.format(Locale.getDefault(), getString(R.string.ps_app_country_error), 10106));
        } else {
            // With a country, the button starts disabled until both the checkbox and the field
            // allow it.
            register.setEnabled(false);
            registerArea.setText(getAreaName(countryBean));
        }

    }

    @Override
    public void initData() {
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error and checks the button again.
                isAccount = !TextUtils.isEmpty(s);
                register_delete_iv.setVisibility(isAccount ? View.VISIBLE : View.GONE);
                errorTips.setVisibility(View.GONE);
                registerTextViewEnable();
            }
        });
    }

    /**
     * Filled by getAreaName and handed on to InputCodeActivity after a captcha send.
     */
    private String countryCode;
    private String countryAbbr;
    private String country;
    private String server;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 is the country search's reply.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                CountryBean countryBean = (CountryBean) data.getSerializableExtra("country_result");
                registerArea.setText(getAreaName(countryBean));
            }
        }
    }

    /**
     * Besides building the label, this stores the country fields, updates the interceptor headers,
     * rebuilds the presenter's client and picks the hint: the phone hint for abbreviation "cn" in
     * any case, the email hint otherwise. The label is the country string, a space, the name and
     * "(+code)"; for example, code 49 ends in "(+49)".
     */
    private String getAreaName(CountryBean countryBean) {
        countryCode = countryBean.getC();
        countryAbbr = countryBean.getA();
        country = countryBean.getN();
        server = countryBean.getServer();
        if (mLoginHeadersInterceptor == null) {
            mLoginHeadersInterceptor = new LoginHeadersInterceptor();
        }
        mLoginHeadersInterceptor.setCountryCode(countryCode);
        mLoginHeadersInterceptor.setCountryAbbr(countryAbbr);
        mPresenter.updateRetrofit(mLoginHeadersInterceptor, countryCode, countryAbbr, server);
        edtAccount.setHint(getString("cn".equalsIgnoreCase(countryAbbr) ? R.string.ps_login_hint_phone : R.string.ps_login_hint_email));
        return getString(R.string.ps_login_country) + " " + countryBean.getN() + "(+" + countryBean.getC() + ")";
    }

    /**
     * The disabled state is shown at 30% opacity.
     */
    private void registerTextViewEnable() {
        if (isChoose && isAccount) {
            register.setAlpha(1);
            register.setEnabled(true);
        } else {
            register.setEnabled(false);
            register.setAlpha(0.3f);
        }
    }

    private void goRegister() {
        String account = edtAccount.getEditableText().toString();
        boolean isPhone = RegexUtils.isMobileSimple(account);
        boolean isEmail = AppUtils.isEmail(account);
        // Country code 86 accepts a simple mobile match or an email once the text has at least 11
        // characters. Shorter text, and every other country, accept only an email. For example, a
        // 10-digit number fails under 86, and any phone number fails under code 1.
        if ("86".equals(countryCode)) {
            boolean is86Phone = account.length() >= 11;
            if (is86Phone) {
                isAccount = isPhone || isEmail;
            } else {
                isAccount = isEmail;
            }
        } else {
            isAccount = isEmail;
        }

        if (isAccount) {
            // Type "1" goes with the captcha request, and the same "1" is passed on to
            // InputCodeActivity.
            Map<String, Object> params = new HashMap<>(2);
            params.put("username", AppUtils.strFromView(edtAccount));
            params.put("type", "1");
            mPresenter.sendCaptcha(params);
        } else {
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText(getString(R.string.ps_login_account_error));
        }
    }

    private void chooseClick() {
        if (isChoose) {
            isChoose = false;
            choose.setImageResource(R.drawable.svg_login_checkbox_unsel);
        } else {
            isChoose = true;
            choose.setImageResource(R.drawable.svg_login_checkbox_sel);
        }
        registerTextViewEnable();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorTipsUtils.addErrorToSp();
    }

    private void skipCountry() {
        Intent intent = new Intent(this, ActivityReplaceManager.get(SearchCountryActivity.class));
        // Request code 1 is the one checked in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void sendCaptchaSuccess() {
        InputCodeActivity.skip(this, AppUtils.strFromView(edtAccount), countryCode, country, countryAbbr, server, "1");
    }

    @Override
    public void sendCaptchaFailed(String msg) {
        // The button state is re-checked so the user can retry after a failed captcha send.
        registerTextViewEnable();
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(msg);
    }
}
