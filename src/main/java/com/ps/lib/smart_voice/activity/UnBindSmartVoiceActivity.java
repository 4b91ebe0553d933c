/*
 * Lists the voice platforms now linked to the account so the user can pick one to unlink. initData
 * attaches the adapter and asks the presenter for every link, and getSmartLinkSuccess keeps only
 * entries whose status is LINKED. When the detail screen started with request code 10000 returns
 * RESULT_OK, the list is fetched again. The screen closes itself when the request fails or no
 * linked platform remains.
 */
package com.ps.lib.smart_voice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.adapter.UnbindGoogleAlexaAdapter;
import com.ps.lib.smart_voice.bean.SmartVoiceLinkBean;
import com.ps.lib.smart_voice.model.UnBindSmartVoiceModel;
import com.ps.lib.smart_voice.presenter.UnBindSmartVoicePresenter;
import com.ps.lib.smart_voice.view.UnBindSmartVoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 解绑 alexa 或 google
 */
public class UnBindSmartVoiceActivity extends BaseMvpActivity<UnBindSmartVoiceModel, UnBindSmartVoiceView, UnBindSmartVoicePresenter>
        implements UnBindSmartVoiceView {

    private RecyclerView recycle;
    private UnbindGoogleAlexaAdapter adapter;

    /**
     * The adapter is built over this list, which is cleared and refilled in place on each refresh
     * before notifyDataSetChanged.
     */
    private final List<SmartVoiceLinkBean> mList = new ArrayList<>();

    @Override
    public UnBindSmartVoicePresenter initPresenter() {
        return new UnBindSmartVoicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_unbind_smart_voice;
    }

    @Override
    public void initView() {
        //设置标题为可偏移状态
        setAddStatusBarHeight(true);

        Titlebar mMToolbarRoot = findViewById(R.id.toolbar_root);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMToolbarRoot.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();

        mMToolbarRoot.setLeftTitleClickListener(v -> finish());

        recycle = findViewById(R.id.recycle);
    }

    @Override
    public void initData() {
        adapter = new UnbindGoogleAlexaAdapter(this, mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);

        // This is the first fetch, and its result arrives in getSmartLinkSuccess or
        // getSmartLinkFailed.
        mPresenter.getSmartVoiceLink();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request code 10000 (see UnBindActivity.skip) causes a
        // reload; any other result leaves the list as it is.
        if (Activity.RESULT_OK == resultCode && 10000 == requestCode) {
            mPresenter.getSmartVoiceLink();
        }
    }

    @Override
    public void getSmartLinkSuccess(List<SmartVoiceLinkBean> list) {
        // A null or empty response closes the screen, the same as a response with no linked
        // entries, and the list is cleared only after a non-empty response.
        if (list != null && list.size() > 0) {
            mList.clear();
            // 遍历已绑定的google、alexa
            for (int i = 0; i < list.size(); i++) {
                SmartVoiceLinkBean bean = list.get(i);

                // Null entries are skipped rather than added to the list.
                if (bean == null) {
                    continue;
                }

                // For example, a response with Alexa LINKED and Google NOT_LINKED leaves one item;
                // if both are NOT_LINKED, none remain and the screen finishes.
                if (TextUtils.equals(bean.getStatus(), "LINKED")) {
                    mList.add(bean);
                }
            }

            // 没有绑定的google，alexa
            if (mList.size() == 0) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            finish();
        }
    }

    @Override
    public void getSmartLinkFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
        // A failed request shows the message and then closes the screen.
        finish();
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(UnBindSmartVoiceActivity.class));
        context.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
