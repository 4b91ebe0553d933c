/*
 * Adds Google and Alexa entry rows to the profile fragment. initView finds a container row and two
 * child rows and wires each child to open its own voice page through DeviceOpenUtil, using a
 * different tag. setUserInfo shows each child only when the user info reports support, and it
 * hides the container when neither is supported.
 */
package com.app.robot.fragment;

import android.view.View;

import com.app.robot.R;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.fragment.MyFragment;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

public class U0MyFragment extends MyFragment {

    private View googleRel;
    private View alexaRel;
    private View mRl_google_alexa;

    @Override
    public void initView(View parent) {
        super.initView(parent);
        mRl_google_alexa = parent.findViewById(R.id.rl_google_alexa);
        googleRel = parent.findViewById(R.id.google_rel);
        // Both child rows are looked up with a null check, because the layout may lack them.
        if (googleRel != null) {
            googleRel.setOnClickListener((v) -> {
                SkipLibraryBean bean = new SkipLibraryBean();
                bean.mContext = requireContext();
                bean.tag = "smart_voice_google";
                DeviceOpenUtil.open(bean);
            });
        }
        alexaRel = parent.findViewById(R.id.alexa_rel);
        if (alexaRel != null) {
            alexaRel.setOnClickListener((v) -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                SkipLibraryBean bean = new SkipLibraryBean();
                bean.mContext = requireContext();
                bean.tag = "smart_voice_alexa";
                DeviceOpenUtil.open(bean);
            });
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        super.setUserInfo(userInfo);
        // This runs after the base update and assumes initView already found both child rows,
        // because these calls are not null-checked.
        googleRel.setVisibility(userInfo.isSupportGoogleHome() ? View.VISIBLE : View.GONE);
        alexaRel.setVisibility(userInfo.isSupportAmazonAlexa() ? View.VISIBLE : View.GONE);
        // The container is hidden only when both flags are false; for example, Google true and
        // Alexa false leaves it visible with just the Google row showing.
        if (!userInfo.isSupportAmazonAlexa() && !userInfo.isSupportGoogleHome()) {
            mRl_google_alexa.setVisibility(View.GONE);
        } else {
            mRl_google_alexa.setVisibility(View.VISIBLE);
        }
    }
}
