/*
 * Adds a voice-assistant row to the personal data screen. initView binds the row and its click
 * handler. onResume asks the presenter for the smart voice link each time the screen returns. The
 * base class then calls visibleSelfSmartVoice to show or hide the row, so initView must have run
 * first or the field is still null.
 */
package com.app.robot.activity;

import android.view.View;

import com.app.robot.R;
import com.ps.app.lib.activity.PersonalDataActivity;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

public class U0PersonalDataActivity extends PersonalDataActivity {

    private View mGoogle_alexa_rel;

    @Override
    public void initView() {
        super.initView();
        mGoogle_alexa_rel = findViewById(R.id.google_alexa_rel);
        mGoogle_alexa_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick flags are dropped, so a quick double tap opens
                // the list once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                SkipLibraryBean bean = new SkipLibraryBean();
                bean.mContext = U0PersonalDataActivity.this;
                // This tag tells DeviceOpenUtil which page to open, here the list of smart voice
                // services.
                bean.tag = "smart_voice_list";
                DeviceOpenUtil.open(bean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getSmartVoiceLink();
    }

    @Override
    protected void visibleSelfSmartVoice(boolean isSupport) {
        mGoogle_alexa_rel.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }
}
