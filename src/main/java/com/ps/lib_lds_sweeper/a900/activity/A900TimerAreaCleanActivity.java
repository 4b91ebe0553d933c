package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.A900MapMsgUtil;
import com.ps.lib_lds_sweeper.a900.util.OnMapMsgListener;
import com.ps.lib_lds_sweeper.v100.activity.V100TimerAreaCleanActivity;
import com.ps.lib_lds_sweeper.v100.presenter.V100TimerAreaCleanPresenter;

/**
 * The A900's choice of areas or rooms for a timer (from its timer screen): the V100's, which speaks the same
 * JSON protocol. The type (1 areas, 2 rooms) is the request code of the answer.
 */
public class A900TimerAreaCleanActivity extends V100TimerAreaCleanActivity {
    /** The A900's map is its realtime map (A900MapMsgUtil), not one over P2P as the V100's: it goes on to the V100 code. */
    private final OnMapMsgListener mMapMsgListener = new OnMapMsgListener() {
        @Override
        public void onSweeperMapData20002(LdsMapTransferData data, boolean isScan) {
            A900TimerAreaCleanActivity.this.onSweeperMapData20002(data);
        }

        @Override
        public void onSweeperMapData21011(TyTransferDataR21011 data) {
        }
    };

    /** The map is watched from where the V100 code starts watching it (device and map view both ready) until the screen goes. */
    @Override
    public V100TimerAreaCleanPresenter initPresenter() {
        return new V100TimerAreaCleanPresenter(this) {
            @Override
            public void startMonitorMapData() {
                A900MapMsgUtil.getInstance().addOnMapMsgListener(mMapMsgListener);
                super.startMonitorMapData();
            }

            @Override
            public void detach() {
                A900MapMsgUtil.getInstance().removeOnMapMsgListener(mMapMsgListener);
                super.detach();
            }
        };
    }

    public static void skip(Activity activity, String selectAreas, int type) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(A900TimerAreaCleanActivity.class));
        intent.putExtra("selectAreas", selectAreas);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }
}
