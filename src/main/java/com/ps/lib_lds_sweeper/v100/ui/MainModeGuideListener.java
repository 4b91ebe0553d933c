/*
 * Shows a beginner tip on a MainModeGuideView when room or label cleaning is picked while the
 * robot is idle. It registers with V100MapMsgUtil when constructed and merges status points from
 * onDpUpdate. The tip check runs only when setSelectorMode changes the mode. Call
 * setMain_mode_guide before any such change, since the guide view is used without a null check.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.HashMap;
import java.util.Map;

//新手引导
public class MainModeGuideListener implements MapDataListener {
    private MainModeGuideView mMain_mode_guide;
    public Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Starts at GLOBAL, so choosing GLOBAL first never triggers a check.
     */
    private CleanType mSelectorMode = CleanType.GLOBAL;
    public MainModeGuideListener(Context context) {
        V100MapMsgUtil.getInstance(context).addMapDataListener(this);
    }
    public void setSelectorMode(CleanType selectorMode) {
        if (mSelectorMode != selectorMode) {
            this.mSelectorMode = selectorMode;
            checkShowTip();
        }
    }
    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        this.mMain_mode_guide = main_mode_guide;
    }

    /**
     * New points overwrite old ones, and keys missing from a partial update keep their last value;
     * no tip check happens here.
     */
    @Override
    public void onDpUpdate(Map<String, Object> robotInfo) {
        V100Utils.getStringValue(mRobotInfo, "105", "");
        mRobotInfo.putAll(robotInfo);
    }
    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {

    }
    @Override
    public void onSweeperMapData20002(LdsMapTransferData ldsMapTransferData) {

    }
    /**
     * Only SMARTAREA and AREA have tips; any other mode or a non-idle robot shows nothing.
     */
    private void checkShowTip() {
        if (V100Utils.isIdle(mRobotInfo)) {
            if (mSelectorMode == CleanType.SMARTAREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_96);
            } else if (mSelectorMode == CleanType.AREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_97);
            }
        }
    }
}
