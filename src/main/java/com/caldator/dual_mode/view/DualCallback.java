package com.caldator.dual_mode.view;

import com.caldator.bind.fragment.NextCallback;
import com.ps.app.main.lib.bind.BaseConfigModel;

/**
 * 设备入网成功回调
 */
public interface DualCallback extends NextCallback {
    /**
     * 入网成功页面
     */
    void dualSuccess(BaseConfigModel configModel);

    /**
     * 返回到configType页面
     */
    void goFirstFragment();
}
