/*
 * Shows whether the account is linked and starts linking. Each onResume fetches the status, and
 * getAlexaStatusSuccess turns the reply into a linked or unlinked layout through freshUi. The
 * login button asks the presenter for linking URLs. getAlexaLinkingSuccess then chooses the
 * app-to-app route through AlexaAppUrlActivity when SmartVoiceUtils approves the installed
 * package, and otherwise the web fallback URL. The status is fetched again on the next resume, so
 * it updates after returning from those screens.
 */
package com.ps.lib.smart_voice.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.SmartVoiceUtils;
import com.ps.lib.smart_voice.bean.AlexaLinkingBean;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;
import com.ps.lib.smart_voice.model.AlexaStatusModel;
import com.ps.lib.smart_voice.presenter.AlexaStatusPresenter;
import com.ps.lib.smart_voice.view.AlexaStatusView;

public class AlexaStatusActivity extends BaseMvpActivity<AlexaStatusModel, AlexaStatusView, AlexaStatusPresenter> implements AlexaStatusView {
    /**
     * These views are assigned in initView and later switched by freshUi.
     */
    private TextView name;
    private TextView describe;
    private TextView login;
    private TextView back;
    private TextView unbind;

    @Override
    public AlexaStatusPresenter initPresenter() {
        return new AlexaStatusPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_alexa_status;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            if (layoutParams != null)
                layoutParams.topMargin = getStatusBarHeight();
            titleBar.setLeftTitleClickListener(v -> finish());
        }
        name = findViewById(R.id.name);
        describe = findViewById(R.id.describe);
        login = findViewById(R.id.login_alexa);
        back = findViewById(R.id.back_alexa);
        unbind = findViewById(R.id.unbind_describe);
        back.setOnClickListener(v -> finish());
        // ClickUtils.isFastClick drops rapid repeat taps, so one burst of taps sends one linking
        // request.
        login.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick())
                mPresenter.getAlexaLinking();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is fetched on every resume rather than in initData, so the page refreshes
        // after coming back from the linking screens.
        mPresenter.getAlexaStatus();
    }

    @Override
    public void initData() {

    }

    /**
     * For example, isBind true shows the formatted name and description, hides login, and shows
     * back and the unbind text. false shows the plain name, shows login, and hides the other two.
     */
    private void freshUi(boolean isBind) {
        String transName = String.format(getString(R.string.lib_smart_voice_a_01_05),
                getString(R.string.constant_strings_amazon_alexa));
        String noBindName = getString(R.string.constant_strings_amazon_alexa);
        String transDesc = String.format(getString(R.string.lib_smart_voice_a_01_02),
                getString(R.string.constant_strings_amazon_echo),
                getString(R.string.constant_strings_alexa));
        String noBindDesc = String.format(getString(R.string.lib_smart_voice_a_01_01),
                getString(R.string.constant_strings_amazon),
                getString(R.string.constant_strings_amazon_echo),
                getString(R.string.constant_strings_alexa));
        name.setText(isBind ? transName : noBindName);
        describe.setText(isBind ? transDesc : noBindDesc);
        // The unbind text is always set, but it is visible only in the linked state.
        unbind.setText(String.format(getString(R.string.lib_smart_voice_a_01_07),
                getString(R.string.constant_strings_alexa)));
        login.setVisibility(isBind ? View.GONE : View.VISIBLE);
        back.setVisibility(isBind ? View.VISIBLE : View.GONE);
        unbind.setVisibility(isBind ? View.VISIBLE : View.GONE);

    }

    @Override
    public void getAlexaStatusSuccess(AlexaStatusBean bean) {
        if (bean != null) {
            // Only a status exactly equal to "LINKED" counts as linked. Any other value, including
            // null, gives the unlinked layout.
            freshUi("LINKED".equals(bean.getAccountLink().getStatus()));
        } else {
            // With a null bean the views keep their previous state.
            LogUtils.d("请求结果为空");
        }
    }

    @Override
    public void getAlexaStatusFailed(String msg) {
        // A status failure only shows a toast, while a linking failure also closes the page.
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void getAlexaLinkingSuccess(AlexaLinkingBean bean) {
        // The installed version decides the route. If it passes, the app URL goes to
        // AlexaAppUrlActivity; otherwise the fallback URL opens in AlexaWebUrlActivity.
        if (SmartVoiceUtils.doesAlexaAppSupportAppToApp(this, SmartVoiceUtils.ALEXA_PACKAGE_NAME)) {
            AlexaAppUrlActivity.skip(this, bean.getAlexaAppUrl());
        } else {
            AlexaWebUrlActivity.skip(this, bean.getLwaFallbackUrl());
        }
    }

    @Override
    public void getAlexaLinkingFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
        // The page closes after a linking failure, which differs from a status failure.
        finish();
    }

    @SuppressWarnings("all")
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(AlexaStatusActivity.class));
        context.startActivity(intent);
    }
}
