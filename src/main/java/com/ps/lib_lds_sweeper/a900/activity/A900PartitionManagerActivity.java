package com.ps.lib_lds_sweeper.a900.activity;

import android.view.View;
import android.widget.ViewFlipper;

import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.A900MapMsgUtil;
import com.ps.lib_lds_sweeper.a900.util.OnMapMsgListener;
import com.ps.lib_lds_sweeper.v100.activity.V100PartitionManagerActivity;
import com.ps.lib_lds_sweeper.v100.presenter.V100PartitionManagerPresenter;

/**
 * The A900's rooms: the V100's split, merge and rename of the map's rooms (it speaks the same JSON protocol),
 * with one entry (ll_map_edit) that goes on to the next of the three.
 */
public class A900PartitionManagerActivity extends V100PartitionManagerActivity {
    protected View mLl_map_edit;
    private ViewFlipper mFlipper;
    private A900MapRenderView mMap;
    /** The A900's map is its realtime map (A900MapMsgUtil), not one over P2P as the V100's: it goes on to the V100 code. */
    private final OnMapMsgListener mMapMsgListener = new OnMapMsgListener() {
        @Override
        public void onSweeperMapData21011(TyTransferDataR21011 data) {
        }

        @Override
        public void onSweeperMapData20002(LdsMapTransferData data, boolean isScan) {
            A900PartitionManagerActivity.this.onSweeperMapData20002(data);
        }
    };

    @Override
    public V100PartitionManagerPresenter initPresenter() {
        return new V100PartitionManagerPresenter(this) {
            @Override
            public void startMonitorMapData() {
                super.startMonitorMapData();
                A900MapMsgUtil.getInstance().addOnMapMsgListener(mMapMsgListener);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        A900MapMsgUtil.getInstance().removeOnMapMsgListener(mMapMsgListener);
    }

    @Override
    public void initView() {
        super.initView();
        mFlipper = findViewById(R.id.view_flipper);
        mMap = findViewById(R.id.mapView);
        mLl_map_edit = findViewById(R.id.ll_map_edit);
        if (mLl_map_edit != null) {
            mLl_map_edit.setOnClickListener(v -> switchDisplayedChild((mFlipper.getDisplayedChild() + 1) % 3));
        }
    }

    /**
     * Shows the split (0), merge (1) or rename (2) page, with the map in that operation; the rename page asks the
     * robot for its rooms (the V100 code takes the answer in rename only).
     */
    protected void switchDisplayedChild(int which) {
        mEditType = which;
        if (which == EDIT_TYPE_RENAME) {
            mPresenter.getAreaInfo(true);
        }
        mFlipper.setDisplayedChild(which);
        mMap.setShowAutoAreaName(which == EDIT_TYPE_RENAME);
        mMap.setOperate(which == EDIT_TYPE_SPLIT ? A900MapRenderView.TypeOperate.SPLIT
                : which == EDIT_TYPE_MERGE ? A900MapRenderView.TypeOperate.MERGE : A900MapRenderView.TypeOperate.EDITAUTOAREA);
    }
}
