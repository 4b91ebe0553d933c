/*
 * Shows a bind-failure screen whose title, subtitle, button texts, HTML tip and image all come
 * from the error bean passed in the launching intent. skip starts it only while the inherited
 * sIsOpen flag is false, and it sets that flag, so repeated calls open a single screen. initData
 * fills the views that initView looks up, so it relies on initView having run first.
 * Text-to-speech auto-plays when the views are set up and on resume, and it is paused whenever the
 * screen leaves the foreground.
 */
package com.caldator.v3.activity;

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

public class V3BindFailActivity extends BindFailActivity {


    private TextView subtitle;
    private TextView intercomTitle;
    private TextView retryTitle;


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
        // Expects the bean that skip stores under the "errorBean" key; the key here and in skip
        // must stay identical.
        SmartConfigBean.ErrorBean errorBean = (SmartConfigBean.ErrorBean) getIntent().getSerializableExtra("errorBean");
        mToolbar_root.setTitle(errorBean.getTitle());
        subtitle.setText(errorBean.getSubtitle());
        intercomTitle.setText(errorBean.getButton1());
        retryTitle.setText(errorBean.getButton2());
        // The description is parsed as HTML; when it is null or empty, the inherited tip text is
        // left as it was.
        if (!TextUtils.isEmpty(errorBean.getDescription())) {
            mTv_tip.setText(Html.fromHtml(errorBean.getDescription()));
            customTextValue(errorBean.getDescription());
        }
        // The failure image view may be absent from the layout, so the Glide load is skipped in
        // that case.
        if (failed_iv != null) {
            Glide.with(this).load(errorBean.getImage()).into(failed_iv);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh auto-play is started only when the shared player reports that it did not
        // continue the earlier speech.
        if (!PlayTTSUtil.getInstance().continueTTS()) {
            mTts_view.autoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTTSUtil.getInstance().pause();
    }

    public static void skip(Context context, SmartConfigBean.ErrorBean errorBean) {
        if (!sIsOpen) {
            sIsOpen = true;
            Intent intent = new Intent(context, ActivityReplaceManager.get(V3BindFailActivity.class));
            intent.putExtra("errorBean", errorBean);
            context.startActivity(intent);
        }
    }


}
