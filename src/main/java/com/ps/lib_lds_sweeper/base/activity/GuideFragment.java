/*
 * Shows one guide step. initData reads a tip text and an image URL from the fragment arguments
 * into the views that initView looks up, so initView must run first.
 */
package com.ps.lib_lds_sweeper.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.main.lib.base.BaseFragment;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;

public class GuideFragment extends BaseFragment {

    private ImageView mIv_icon;
    private TextView mTv_tip;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_guide;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        mIv_icon = view.findViewById(R.id.iv_icon);
        mTv_tip = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void initData() {
        // Without arguments the views keep their layout defaults. A missing key gives null text,
        // and a null URL is passed to GuideLoadUtil.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String content = arguments.getString("content");
            String imgUrl = arguments.getString("imgUrl");
            mTv_tip.setText(content);
            GuideLoadUtil.setImage(getContext(), imgUrl, mIv_icon);
        }
    }
}
