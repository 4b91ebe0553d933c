/*
 * Shows a consent screen before linking. It displays the app name and a one-row permission list;
 * confirm sends the stored URL to the presenter's getRetrofit, and refuse just closes. A
 * successful reply opens the returned URL in an external viewer and finishes. A failed reply only
 * shows a toast, so the user can tap confirm again. The URL arrives through skip, for example from
 * AlexaAppUrlActivity's redirect branch.
 */
package com.ps.lib.smart_voice.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.adapter.HasPermissionAdapter;
import com.ps.lib.smart_voice.model.AlexaAppUrlModel;
import com.ps.lib.smart_voice.presenter.AlexaAppUrlPresenter;
import com.ps.lib.smart_voice.view.AlexaAppUrlView;

import java.util.ArrayList;
import java.util.List;

public class AlexaEmpowerActivity extends BaseMvpActivity<AlexaAppUrlModel, AlexaAppUrlView, AlexaAppUrlPresenter> implements AlexaAppUrlView {
    /**
     * The adapter is created in initView and notified in initData, so initView must run first.
     */
    private HasPermissionAdapter adapter;
    /**
     * The adapter keeps this same list, so rows added here show up after notifyDataSetChanged.
     */
    private final List<String> mList = new ArrayList<>();
    /**
     * Set in initData and read only when confirm is tapped.
     */
    private String mAlexaAppUrl;

    @Override
    public AlexaAppUrlPresenter initPresenter() {
        return new AlexaAppUrlPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_alexa_empower;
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

        TextView name = findViewById(R.id.name);
        // Fills the title format with the app name and the company string resource.
        name.setText(String.format(getString(R.string.lib_smart_voice_a_01_08),
                PsApp.getAppName(), getString(R.string.constant_strings_amazon)));
        TextView confirm = findViewById(R.id.confirm);
        TextView refuse = findViewById(R.id.refuse);
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter = new HasPermissionAdapter(this, mList, false));
        confirm.setOnClickListener(v -> mPresenter.getRetrofit(mAlexaAppUrl));
        refuse.setOnClickListener(v -> finish());

    }

    @Override
    public void initData() {
        // The list always holds exactly one permission row, taken from a string resource.
        mList.add(getResources().getString(R.string.lib_smart_voice_a_01_10));
        adapter.notifyDataSetChanged();
        mAlexaAppUrl = getIntent().getStringExtra("alexaAppUrl");

    }

    public static void skip(Context context, String alexaAppUrl) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(AlexaEmpowerActivity.class));
        intent.putExtra("alexaAppUrl", alexaAppUrl);
        context.startActivity(intent);
    }

    @Override
    public void responseSuccess(String url) {
        // An empty or null URL skips the viewer, but the screen still finishes.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void responseFailed(String msg) {
        // The screen stays open on failure so confirm can be tried again.
        ToastUtils.getDefaultMaker().show(msg);
    }
}
