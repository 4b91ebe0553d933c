/*
 * Tracks the robot status map and the cleaning type picked in the operate bar, and shows a guide
 * tip when the type changes. A tip is shown only for the smart-area and area types, and only while
 * A900Utlis.isIdle reports the robot as idle from the merged status. The two map-data callbacks
 * are empty, and the Context given to the constructor is not kept.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.OnMapMsgListener;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;

import java.util.HashMap;
import java.util.Map;

public class MainModeGuideListener implements  OnMapMsgListener{
    private MainModeGuideView mMain_mode_guide;
    /**
     * Status entries merged from onDpUpdate; later values overwrite earlier ones for the same key.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private A900OperateBar.CleanType mSelectorMode = A900OperateBar.CleanType.GLOBAL;
    public MainModeGuideListener(Context context) {
    }

    /**
     * The tip check runs only on an actual change, so setting the same type twice shows nothing
     * the second time.
     */
    public void setSelectorMode(A900OperateBar.CleanType mSelectorMode) {
        if (this.mSelectorMode != mSelectorMode) {
            this.mSelectorMode = mSelectorMode;
            checkShowTip();
        }
    }

    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mMain_mode_guide = main_mode_guide;
    }

    public void onDpUpdate(Map<String, Object> map) {
        A900Utlis.getStringValue(mRobotInfo, "mode", "");
        mRobotInfo.putAll(map);
    }

    /**
     * Requires setMain_mode_guide to have been called first, since the guide view is used without
     * a null check whenever the robot is idle and the type is smart-area or area.
     */
    private void checkShowTip() {
        if (A900Utlis.isIdle(mRobotInfo)) {
            if (mSelectorMode == A900OperateBar.CleanType.SMARTAREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_96);
            } else if (mSelectorMode == A900OperateBar.CleanType.AREA) {
                mMain_mode_guide.showTip(R.string.lib_lds_sweeper_t6_a_01_97);
            }
        }
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {

    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData mapData, boolean isFirst) {

    }

}
