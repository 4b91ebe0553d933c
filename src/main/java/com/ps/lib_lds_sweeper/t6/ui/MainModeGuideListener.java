/*
 * Listens to device data-point updates from the T6MapMsgUtil singleton and merges them into
 * mRobotInfo. When the selected clean mode changes while the robot counts as idle under
 * T6Util.isIdle, it shows a guide hint for the smart-area or area mode. No hint is shown for any
 * other mode. The guide view must be set through setMain_mode_guide before a mode change reaches
 * showTip.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页模式界面顶部的提示监听, 在不合适的时机，提示用户应该进行什么操作
 */
public class MainModeGuideListener implements MapDataListener {

    public Map<String, Object> mRobotInfo = new HashMap<>();
    private MainModeGuideView mMain_mode_guide;
    /**
     * Starts at GLOBAL, a mode that produces no hint.
     */
    private CleanType mSelectorMode = CleanType.GLOBAL;

    public MainModeGuideListener(Context context) {
        T6MapMsgUtil.getInstance(context).addMapDataListener(this);
    }

    public void setSelectorMode(CleanType selectorMode) {
        // Setting the mode it already has does nothing, so the hint is not shown again for it.
        if (mSelectorMode != selectorMode) {
            mSelectorMode = selectorMode;
            checkShowTip();
        }
    }

    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mMain_mode_guide = main_mode_guide;
    }

    @Override
    public void onDpUpdate(Map<String, Object> devDps) {
        T6Util.getStringDp(mRobotInfo, "5");
        // Merges only the changed points, so keys from earlier updates remain in mRobotInfo.
        mRobotInfo.putAll(devDps);
    }

    private void checkShowTip() {
        if (T6Util.isIdle(mRobotInfo)) {
            if (mSelectorMode == CleanType.SMARTAREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_96);
            } else if (mSelectorMode == CleanType.AREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_97);
            }
        }
    }

}
