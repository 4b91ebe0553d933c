/*
 * Shows the details of one linked voice platform and lets the user unlink it. skip starts this
 * screen for a result with request code 10000 and passes the chosen SmartVoiceLinkBean as a
 * serializable extra. initData chooses the Alexa or Google icon, titles, texts and permission
 * lines from the bean's platform name. The unbind button opens a confirmation popup, and
 * confirming calls the presenter's disable method for that platform. When getAlexaStatusSuccess
 * reports NOT_LINKED, the screen returns RESULT_OK so the caller can reload its list.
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

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.adapter.HasPermissionAdapter;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;
import com.ps.lib.smart_voice.bean.SmartVoiceLinkBean;
import com.ps.lib.smart_voice.model.UnBindModel;
import com.ps.lib.smart_voice.popup.UnbindSmartVoicePopWindow;
import com.ps.lib.smart_voice.presenter.UnBindPresenter;
import com.ps.lib.smart_voice.view.UnBindView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 解绑页面
 */
public class UnBindActivity extends BaseMvpActivity<UnBindModel, UnBindView, UnBindPresenter>
        implements UnBindView {

    // 解绑详情
    private Titlebar mMToolbarRoot;
    /**
     * These views are filled in initData from the passed bean.
     */
    private ImageView mImage;
    private TextView mName;
    private TextView mTime;

    private RecyclerView mRecycle;
    private HasPermissionAdapter mAdapter;

    /**
     * Holds the permission lines shown by mAdapter and is filled once in initData.
     */
    private final List<String> mList = new ArrayList<>();

    private TextView mUnbind;

    @Override
    public UnBindPresenter initPresenter() {
        return new UnBindPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_unbind_details;
    }

    @Override
    public void initView() {
        //设置标题为可偏移状态
        setAddStatusBarHeight(true);

        mMToolbarRoot = findViewById(R.id.toolbar_root);
        // The layout must contain toolbar_root with margin layout params, because neither is
        // checked before use.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMToolbarRoot.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();

        mMToolbarRoot.setLeftTitleClickListener(v -> finish());

        mImage = findViewById(R.id.image);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);

        mRecycle = findViewById(R.id.recycle);
        mUnbind = findViewById(R.id.unbind);

        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HasPermissionAdapter(this, mList, false);
        mRecycle.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

        // The SmartVoiceLinkBean extra set by skip is required, since the next line reads it
        // without a check.
        SmartVoiceLinkBean smartVoiceLinkBean = (SmartVoiceLinkBean) getIntent().getSerializableExtra("SmartVoiceLinkBean");

        // This is an exact, case-sensitive match on Alexa; any other platform name, null included,
        // gets the Google icon and texts.
        boolean isAlexa = TextUtils.equals(smartVoiceLinkBean.getPlatformName(), "Alexa");

        mImage.setImageResource(isAlexa ? R.drawable.smart_voice_alexa_icon : R.drawable.smart_voice_google_icon);

        mMToolbarRoot.setTitle(getString(isAlexa ? R.string.constant_strings_amazon_alexa : R.string.constant_strings_google_home));

        mName.setText(getString(isAlexa ? R.string.constant_strings_amazon_alexa : R.string.constant_strings_google_home));
        mTime.setText(smartVoiceLinkBean.getAuthorizationTime());

        // 解绑提示标题
        String alexaUnbindTitle = String.format(getString(R.string.lib_smart_voice_a_01_20), getString(isAlexa ? R.string.constant_strings_alexa : R.string.constant_strings_google_assistant));
        // 解绑提示描述
        String alexaUnbindDec = String.format(getString(R.string.lib_smart_voice_a_01_21), getString(isAlexa ? R.string.constant_strings_alexa : R.string.constant_strings_google_assistant));


        // Alexa shows two permission lines and Google shows one, so the list ends up with two
        // items or one.
        if (isAlexa) {
            mList.add(getString(R.string.lib_smart_voice_a_01_16));
            mList.add(getString(R.string.lib_smart_voice_a_01_17));
        } else {
            mList.add(getString(R.string.lib_smart_voice_a_01_15));
        }

        mAdapter.notifyDataSetChanged();

        // The listener keeps isAlexa and both popup texts, which are computed once when initData
        // runs.
        mUnbind.setOnClickListener(v -> {
            UnbindSmartVoicePopWindow bindSmartVoicePopWindow = new UnbindSmartVoicePopWindow(this, alexaUnbindTitle, alexaUnbindDec);
            bindSmartVoicePopWindow.setPopClickListener(() -> {
                if (isAlexa) {
                    // 解绑alexa
                    mPresenter.alexaDisable();
                } else {
                    // 解绑google
                    mPresenter.googleDisable();
                }
            });

            // The confirmation popup is anchored to the recycler view.
            bindSmartVoicePopWindow.show(mRecycle);
        });
    }

    @Override
    public void getAlexaStatusSuccess(AlexaStatusBean alexaStatusBean) {

        // Only NOT_LINKED closes the screen with RESULT_OK; any other status leaves it open with
        // no message.
        if (TextUtils.equals(alexaStatusBean.getAccountLink().getStatus(), "NOT_LINKED")) {
            // 解绑成功
            setResult(Activity.RESULT_OK);

            finish();
        }

    }

    @Override
    public void getAlexaStatusFailed(String msg) {
        // A failure shows the message and keeps the screen open, so unbinding can be tried again.
        ToastUtils.getDefaultMaker().show(msg);
    }


    public static void skip(Activity context, SmartVoiceLinkBean bean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(UnBindActivity.class));
        intent.putExtra("SmartVoiceLinkBean", bean);
        // Request code 10000 is the code UnBindSmartVoiceActivity checks in onActivityResult to
        // reload its list.
        context.startActivityForResult(intent, 10000);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
