/*
 * Account-cancellation screen: one button opens a confirmation popup, and confirming asks the
 * presenter to cancel the account for the username stored in shared preferences. While the popup
 * is up, touches on the activity are swallowed. On success, unless
 * AppMainActivity.IS_SKIP_LOGIN_REGISTER is set, it notifies the OpenApp callback, clears the
 * stored selected device, the uid and the token, finishes every activity and opens the login
 * screen.
 */
package com.ps.app.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.R;
import com.ps.app.lib.model.LogoutModel;
import com.ps.app.lib.presenter.LogoutPresenter;
import com.ps.app.lib.ui.AccountCancelPopWindow;
import com.ps.app.lib.view.LogoutView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.LibWidgetUtils;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 注销账户页
 */
public class LogoutActivity extends BaseMvpActivity<LogoutModel, LogoutView, LogoutPresenter>
        implements View.OnClickListener, LogoutView {
    /**
     * Created lazily on the first button click and reused afterwards.
     */
    private AccountCancelPopWindow cancelAccountPop;

    @Override
    public LogoutPresenter initPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_log_out;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar toolbar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        lp.topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(v -> finish());
        findViewById(R.id.tv_log_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before anything else is checked.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_log_out) {
            if (cancelAccountPop == null) {
                cancelAccountPop = new AccountCancelPopWindow(this);
            }
            // The confirm listener is set again on each click; it reads the username at the moment
            // of confirmation.
            cancelAccountPop.setPopClickListener(() -> mPresenter.accountCancel(SPStaticUtils.getString("username")));
            cancelAccountPop.show(findViewById(R.id.view_root));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup is showing stops touches from reaching the views beneath
        // it.
        if (cancelAccountPop != null && cancelAccountPop.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void skip(Activity context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(LogoutActivity.class));
        context.startActivityForResult(intent, 12562);
    }

    @Override
    public void cancelAccountSuccess() {
        // With this flag set, success leaves the app state untouched and the screen stays open.
        if (AppMainActivity.IS_SKIP_LOGIN_REGISTER) {
            return;
        }
        if (OpenApp.callback != null) {
            OpenApp.callback.appCancelAccount();
        }
        LibWidgetUtils.removeSelectDeviceBean(this);
        // All activities are finished before login is started, with this activity still serving as
        // the context for the launch.
        ActivityManager.getInstance().finishAllActivity();
        LogUtils.e("tuya\u76d1\u542cSession\u5931\u6548");
        SPStaticUtils.remove("uid");
        SPStaticUtils.remove("token");
        LoginAndRegisterActivity.skip(this);
    }

    @Override
    public void cancelAccountFailed(int code, String error) {
        ToastUtils.getDefaultMaker().show(error);
    }
}
