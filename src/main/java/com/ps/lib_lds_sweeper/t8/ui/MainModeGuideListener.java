/*
 * Keeps a merged copy of robot data points pushed by T8MapMsgUtil and, when the selected clean
 * mode changes while T8Util reports the robot idle, shows a guide tip on the attached
 * MainModeGuideView for the smart-area and area modes. It registers itself in the constructor and
 * is never unregistered here.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.HashMap;
import java.util.Map;

public class MainModeGuideListener implements MapDataListener {

    public Map<String, Object> mRobotInfo = new HashMap<>();
    private MainModeGuideView mMain_mode_guide;
    private CleanType mSelectorMode = CleanType.GLOBAL;

    public MainModeGuideListener(Context context) {
        T8MapMsgUtil.getInstance(context).addMapDataListener(this);
    }

    public void setSelectorMode(CleanType selectorMode) {
        // Starts from GLOBAL; setting the current mode again skips the tip check. The guide view
        // must already be set when a change to SMARTAREA or AREA arrives while idle, since
        // checkShowTip uses it then.
        if (mSelectorMode != selectorMode) {
            mSelectorMode = selectorMode;
            checkShowTip();
        }
    }

    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mMain_mode_guide = main_mode_guide;
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        T8Util.getStringDp(mRobotInfo, "5");
        // Incoming values overwrite same-keyed entries and absent keys keep their last value, so
        // idleness reflects accumulated state.
        mRobotInfo.putAll(dps);
    }

    private void checkShowTip() {
        if (T8Util.isIdle(mRobotInfo)) {
            if (mSelectorMode == CleanType.SMARTAREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_96);
            } else if (mSelectorMode == CleanType.AREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_97);
            }
        }
    }
}
