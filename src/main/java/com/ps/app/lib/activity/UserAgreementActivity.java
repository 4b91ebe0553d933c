/*
 * Shows one agreement text chosen by the "type" extra. initData sets the title and asks the
 * presenter for the about text when type is 4, and for the agreement of that type otherwise. Each
 * success or failure callback writes its text, or the error message, into the same content view.
 * When the "agree" extra is set, initView also shows the links and the agree and disagree buttons.
 * Agreeing stores "agree_agreement", runs the app-wide init and opens the login screen.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.bean.BrandBean;
import com.ps.app.lib.model.UserAgreementModel;
import com.ps.app.lib.presenter.UserAgreementPresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.view.UserAgreementView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.libconfig.AgreeAgreementInitManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

/**
 * 用户协议: the text of an agreement from the cloud (type 2 the user agreement, 3 the privacy
 * policy, 4 the brand page). At first start it asks for consent: agreeing lets the modules start
 * and leads to the login; disagreeing closes the app.
 */
public class UserAgreementActivity extends BaseMvpActivity<UserAgreementModel, UserAgreementView, UserAgreementPresenter> implements UserAgreementView {

    private TextView contentTv;

    /**
     * initData handles 2, 3 and 4. Any other value gets the user-agreement title and is passed to
     * getAgreement unchanged.
     */
    public static void skip(Context context, int type) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(UserAgreementActivity.class));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The user agreement, asking for consent.
     */
    public static void skipAgree(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(UserAgreementActivity.class));
        intent.putExtra("type", 2);
        intent.putExtra("agree", true);
        context.startActivity(intent);
    }

    @Override
    public UserAgreementPresenter initPresenter() {
        return new UserAgreementPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        contentTv = findViewById(R.id.agreement_content_tv);
        findViewById(R.id.agreement_back_iv).setOnClickListener(v -> finish());
        // The flag defaults to false, so screens opened through skip show only the text.
        if (getIntent().getBooleanExtra("agree", false)) {
            TextView linksTv = findViewById(R.id.agreement_links_tv);
            linksTv.setVisibility(View.VISIBLE);
            AppUtils.setAgreementRegister(this, linksTv, R.string.ps_login_rule_my);
            findViewById(R.id.agreement_buttons_ll).setVisibility(View.VISIBLE);
            // Disagreeing only finishes this activity; nothing is stored.
            findViewById(R.id.agreement_disagree_tv).setOnClickListener(v -> finish());
            findViewById(R.id.agreement_agree_tv).setOnClickListener(v -> {
                // The flag is written before the init call and before the login screen is started.
                SPStaticUtils.put("agree_agreement", true);
                AgreeAgreementInitManager.getInstance().init(BaseApplication.getInstance());
                LoginAndRegisterActivity.skip(this);
                // Finishing means back from the login screen does not return to this one.
                finish();
            });
        }
    }

    @Override
    public void initData() {
        // A missing extra counts as type 2, the user agreement.
        int type = getIntent().getIntExtra("type", 2);
        TextView titleTv = findViewById(R.id.agreement_title_tv);
        if (type == 4) {
            titleTv.setText(R.string.ps_agreement_brand);
            mPresenter.getAbout();
        } else {
            // Only 3 gets the privacy-policy title; every other type except 4 is titled as the
            // user agreement.
            titleTv.setText(type == 3 ? R.string.ps_login_privacy_policy : R.string.ps_login_user_agreement);
            mPresenter.getAgreement(type);
        }
    }

    @Override
    public void getAgreementSuccess(String data) {
        contentTv.setText(data);
    }

    @Override
    public void getAgreementFailed(int code, String msg) {
        // On failure the server message takes the place of the agreement text.
        contentTv.setText(msg);
    }

    @Override
    public void getAboutSuccess(BrandBean bean) {
        // A null bean shows an empty page instead of throwing.
        contentTv.setText(bean == null ? "" : bean.getContent());
    }

    @Override
    public void getAboutFailed(int code, String msg) {
        contentTv.setText(msg);
    }
}
