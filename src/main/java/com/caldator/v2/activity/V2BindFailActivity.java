/*
 * Failure screen for V2 pairing that fills the base failure layout from an ErrorBean extra and
 * adds spoken-tip playback. skip() starts it only while sIsOpen is false and sets that flag, so
 * repeated calls open just one screen until the flag is reset. Playback starts in initView. In
 * onResume it restarts if continueTTS returns false, and it pauses in onPause.
 */
package com.caldator.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.activity.BindFailActivity;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

/**
 * 描述：失败
 */
public class V2BindFailActivity extends BindFailActivity {

    private TextView subtitle, intercomTitle, retryTitle;

    @Override
    public void initView() {
        super.initView();
        subtitle = findViewById(R.id.v2_subtitle);
        intercomTitle = findViewById(R.id.v2_intercom_title);
        retryTitle = findViewById(R.id.v2_retry_title);
        mTts_view.autoPlay();
    }

    @Override
    public void initData() {
        super.initData();
        // The extra must be present, since its getters are called without a null check.
        SmartConfigBean.ErrorBean bean = (SmartConfigBean.ErrorBean) getIntent().getSerializableExtra("errorBean");
        mToolbar_root.setTitle(bean.getTitle());
        subtitle.setText(bean.getSubtitle());
        intercomTitle.setText(bean.getButton1());
        retryTitle.setText(bean.getButton2());

        if (!TextUtils.isEmpty(bean.getDescription())) {
            // The description is rendered as HTML and also handed to customTextValue, and only
            // when it is non-empty.
            mTv_tip.setText(Html.fromHtml(bean.getDescription()));
            customTextValue(bean.getDescription());
        }

        // The image is loaded only if the layout provides the failure image view.
        if (failed_iv != null) {
            Glide.with(V2BindFailActivity.this).load(bean.getImage()).into(failed_iv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PlayTTSUtil.getInstance().continueTTS()) {
            mTts_view.autoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTTSUtil.getInstance().pause();
    }

    public static void skip(Context context, SmartConfigBean.ErrorBean bean) {
        if (!sIsOpen) {
            sIsOpen = true;
            Intent intent = new Intent(context, ActivityReplaceManager.get(V2BindFailActivity.class));
            intent.putExtra("errorBean", bean);
            context.startActivity(intent);
        }
    }

}
