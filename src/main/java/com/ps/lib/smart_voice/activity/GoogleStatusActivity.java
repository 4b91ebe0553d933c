/*
 * Shows whether the user's account is linked to Google and lets an unlinked user start linking.
 * The status is fetched again on each onResume, and getGoogleStatusSuccess turns the status string
 * into the flag that freshUi switches on. The login button asks the presenter for a linking URL,
 * which getGoogleLinkingSuccess opens with an ACTION_VIEW intent. A failed status request shows
 * the message and closes the screen. A failed linking request only shows the message.
 */
package com.ps.lib.smart_voice.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.ps.lib.smart_voice.bean.GoogleLinkingBean;
import com.ps.lib.smart_voice.bean.GoogleStatusBean;
import com.ps.lib.smart_voice.model.GoogleStatusModel;
import com.ps.lib.smart_voice.presenter.GoogleStatusPresenter;
import com.ps.lib.smart_voice.view.GoogleStatusView;

/**
 * @description: google关联状态页面
 */
public class GoogleStatusActivity extends BaseMvpActivity<GoogleStatusModel, GoogleStatusView, GoogleStatusPresenter>
        implements GoogleStatusView {


    /**
     * These views are set in initView and rewritten by freshUi each time a status arrives.
     */
    private TextView name;
    private TextView describe;
    private TextView login;
    private TextView back;
    private TextView unbind;

    @Override
    public GoogleStatusPresenter initPresenter() {
        return new GoogleStatusPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_google_status;
    }

    @Override
    public void initView() {
        //设置标题为可偏移状态
        setAddStatusBarHeight(true);

        Titlebar mToolbarRoot = (Titlebar) findViewById(R.id.title_bar);
        if (mToolbarRoot != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbarRoot.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = getStatusBarHeight();
            }

            mToolbarRoot.setLeftTitleClickListener(v -> finish());
        }

        name = (TextView) findViewById(R.id.name);
        describe = (TextView) findViewById(R.id.describe);
        login = (TextView) findViewById(R.id.login_alexa);
        back = (TextView) findViewById(R.id.back_alexa);
        unbind = (TextView) findViewById(R.id.unbind_describe);

        // The back button is visible only in the linked state, and the login button only in the
        // unlinked state, as set in freshUi.
        back.setOnClickListener(v -> finish());
        login.setOnClickListener(v -> {
            // ClickUtils.isFastClick drops quick repeated taps, so a double tap does not send
            // several linking requests.
            if (!ClickUtils.isFastClick()) {
                mPresenter.getGoogleLinking();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch sits in onResume rather than initData, so the status is loaded again when the
        // user returns from the app opened by getGoogleLinkingSuccess.
        mPresenter.getGoogleStatus();
    }

    /**
     * 刷新UI
     */
    private void freshUi(boolean isLinked) {
        // Every text is rebuilt from resources on each call; the linked and unlinked pairs differ
        // in which format strings and arguments they use.
        String firstGoogleLinkedAccountFail = String.format(getString(R.string.lib_smart_voice_a_01_05), getString(R.string.constant_strings_google_home));
        String firstGoogleNotLinkedAccountFail = getString(R.string.constant_strings_google_home);
        String secondGoogleLinkedAccountSuccess = String.format(getString(R.string.lib_smart_voice_a_01_02), getString(R.string.constant_strings_google_home), getString(R.string.constant_strings_google_assistant));
        String secondGoogleAccountSuccess = String.format(getString(R.string.lib_smart_voice_a_01_01), getString(R.string.constant_strings_google), getString(R.string.constant_strings_google_home), getString(R.string.constant_strings_google_assistant));

        name.setText(isLinked ? firstGoogleLinkedAccountFail : firstGoogleNotLinkedAccountFail);
        describe.setText(isLinked ? secondGoogleLinkedAccountSuccess : secondGoogleAccountSuccess);

        // The unbind hint text is set in both states but is shown only when linked.
        String googleSkillReName = String.format(getString(R.string.lib_smart_voice_a_01_07), getString(R.string.constant_strings_google_home));
        unbind.setText(googleSkillReName);

        // These three lines split the screen into two states: linked shows back and the unbind
        // hint, while unlinked shows only the login button.
        login.setVisibility(isLinked ? View.GONE : View.VISIBLE);
        back.setVisibility(isLinked ? View.VISIBLE : View.GONE);
        unbind.setVisibility(isLinked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getGoogleStatusSuccess(GoogleStatusBean bean) {
        // A null result leaves the views as laid out, with no state applied.
        if (bean == null) {
            LogUtils.d("请求结果为空");
            return;
        }

        // LINKED 表示已关联
        String status = bean.getAccountLink().getStatus();

        // Any status other than exactly LINKED, null included, is shown as not linked.
        freshUi(TextUtils.equals("LINKED", status));
    }

    @Override
    public void getGoogleStatusFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);

        // A failed status request closes the screen, since there is no state to show.
        finish();
    }

    @Override
    public void getGoogleLinkingSuccess(GoogleLinkingBean bean) {

        if (bean == null) {
            return;
        }

        // homeAppUrl is parsed as a URI and handed to the system, and whichever app handles it is
        // opened.
        String homeAppUrl = bean.getHomeAppUrl();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeAppUrl));
        startActivity(intent);
    }

    @Override
    public void getGoogleLinkingFailed(String msg) {
        // A linking failure keeps the screen open, so login can be tapped again.
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(GoogleStatusActivity.class));
        context.startActivity(intent);
    }
}
