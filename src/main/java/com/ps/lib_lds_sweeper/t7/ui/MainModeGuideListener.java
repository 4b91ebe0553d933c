/*
 * Tracks robot state reported through T7MapMsgUtil and shows a guide tip on a MainModeGuideView
 * when the selected cleaning mode changes while the robot is idle. It registers itself as a
 * map-data listener in its constructor. Status maps arriving in onDpUpdate are merged into
 * mRobotInfo, which checkShowTip reads.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.util.HashMap;
import java.util.Map;

public class MainModeGuideListener implements MapDataListener {

    public Map<String, Object> mRobotInfo = new HashMap<>();
    private MainModeGuideView mMain_mode_guide;
    private CleanType mSelectorMode = CleanType.GLOBAL;

    public MainModeGuideListener(Context context) {
        T7MapMsgUtil.getInstance(context).addMapDataListener(this);
    }

    public void setSelectorMode(CleanType selectorMode) {
        // Setting the current mode again does nothing; the initial mode is GLOBAL, which never
        // shows a tip.
        if (mSelectorMode != selectorMode) {
            mSelectorMode = selectorMode;
            checkShowTip();
        }
    }

    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mMain_mode_guide = main_mode_guide;
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        T7Util.getStringDp(mRobotInfo, "5");
        mRobotInfo.putAll(map);
    }

    private void checkShowTip() {
        // mMain_mode_guide must be set before an idle switch to SMARTAREA or AREA, since it is
        // used here without a null check.
        if (T7Util.isIdle(mRobotInfo)) {
            if (mSelectorMode == CleanType.SMARTAREA) {//选择清扫被按下
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_96);
            } else if (mSelectorMode == CleanType.AREA) {//区域清扫按下
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_97);

            }
        }
    }
}
