/*
 * Shows a consent screen with the app's icon, name and a permission list, and returns an
 * authorization result to the activity that started it. A stored token and uid are both required;
 * if either is missing, the app is relaunched before any content is added. Confirm asks the
 * presenter for a Google authorization. On success the code goes back with RESULT_OK under
 * AUTHORIZATION_CODE, while a failure only shows a toast and leaves the screen open. Cancel and
 * the title-bar back action both go through finishResult, which reports a user cancellation.
 */
package com.ps.lib.smart_voice.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.adapter.HasPermissionAdapter;
import com.ps.lib.smart_voice.bean.GoogleAuthorizeBean;
import com.ps.lib.smart_voice.model.GoogleStatusModel;
import com.ps.lib.smart_voice.presenter.GoogleStatusPresenter;
import com.ps.lib.smart_voice.view.GoogleStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 获取谷歌授权码 sdk
 */
public class GoogleAppUrlActivity extends BaseMvpActivity<GoogleStatusModel, GoogleStatusView, GoogleStatusPresenter>
        implements GoogleStatusView {


    /**
     * The adapter is created in initView over mList, but the list is only filled in initData, so
     * notifyDataSetChanged is needed there to show the item.
     */
    private HasPermissionAdapter adapter;
    private final List<String> mList = new ArrayList<>();

    @Override
    public GoogleStatusPresenter initPresenter() {
        return new GoogleStatusPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_google_consent;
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

            mToolbarRoot.setLeftTitleClickListener(v -> {
                // The back arrow reports the same cancellation result as the refuse button.
                finishResult();
            });
        }

        ImageView icon = (ImageView) findViewById(R.id.icon);
        icon.setImageResource(PsApp.getAppIcon());

        TextView appName = (TextView) findViewById(R.id.app_name);
        appName.setText(PsApp.getAppName());

        TextView name = (TextView) findViewById(R.id.name);
        // The format string gets two arguments in this order: the app name, then the Google label.
        String desc = String.format(getString(R.string.lib_smart_voice_a_01_08), PsApp.getAppName(), getString(R.string.constant_strings_google));
        name.setText(desc);

        RecyclerView recycle = (RecyclerView) findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HasPermissionAdapter(this, mList, false);
        recycle.setAdapter(adapter);

        //确定
        findViewById(R.id.confirm).setOnClickListener(v -> mPresenter.getGoogleAuthorize());
        //取消
        findViewById(R.id.refuse).setOnClickListener(v -> finishResult());
    }

    @Override
    public void initData() {
        String token = SPStaticUtils.getString("token");
        String uid = SPStaticUtils.getString("uid");

        // Either value being empty counts as logged out; relaunchApp restarts the app, and the
        // return keeps the permission list from being filled.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            AppUtils.relaunchApp();
            return;
        }

        // One permission line is shown.
        mList.add(getResources().getString(R.string.lib_smart_voice_a_01_10));
        adapter.notifyDataSetChanged();

        String url = getIntent().getStringExtra("CLIENT_ID");

        // JSON.toJSONString puts the value in quotes, so an empty string and null look different
        // in the log.
        LogUtils.d("google  url = " + JSON.toJSONString(url));

    }


    /**
     * 返回，结束当前窗口
     */
    private void finishResult() {
        // Cancellation is reported with result code -2 rather than Activity.RESULT_CANCELED, plus
        // three extras: ERROR_TYPE 2, ERROR_CODE 14 and ERROR_DESCRIPTION CANCELLED_BY_USER.
        Intent result = new Intent();
        result.putExtra("ERROR_TYPE", 2);
        result.putExtra("ERROR_CODE", 14);
        result.putExtra("ERROR_DESCRIPTION", "CANCELLED_BY_USER");
        setResult(-2, result);
        finish();
    }

    @Override
    public void getGoogleAuthorizeSuccess(GoogleAuthorizeBean bean) {
        // The code from the bean is passed back unchanged under AUTHORIZATION_CODE, with
        // RESULT_OK, and then the screen closes.
        String code = bean.getCode();

        Intent result = new Intent();
        // 授权开启
        result.putExtra("AUTHORIZATION_CODE", code);
        setResult(Activity.RESULT_OK, result);
        finish();
    }


    @Override
    public void getGoogleAuthorizeFailed(String msg) {
        // On failure the screen stays open, so the user can tap confirm again.
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
