/*
 * Placeholder shown when there is no map: a ViewFlipper whose page depends on whether the robot
 * reports mapping support, plus a mapping button that forwards taps to an OnStartMapping callback.
 * The view registers itself with V100MapMsgUtil in its constructor and works out the page again on
 * every status update.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.HashMap;
import java.util.Map;

public class MapEmptyView extends LinearLayout implements MapDataListener {
    private ViewFlipper mView_flipper;
    private View mTv_mapping;
    /**
     * Mirrors the flipper page: true selects child 1 and false selects child 0.
     */
    boolean mIsShowQuickMap = false;
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private OnStartMapping mOnStartMapping;
    public MapEmptyView(Context context) {
		this(context, null);
	}

    public MapEmptyView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
    }

    public MapEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.layout_map_empty_view, this);
		mView_flipper = findViewById(R.id.view_flipper);
		mTv_mapping = findViewById(R.id.tv_mapping);
		// Taps made before a callback is stored through startMapping are ignored.
		mTv_mapping.setOnClickListener(v -> {
			if (mOnStartMapping != null) {
				mOnStartMapping.startMapping();
			}
		});
		V100MapMsgUtil.getInstance(context).addMapDataListener(this);
    }

	/**
	 * Status points pile up across updates, so mapping support is judged on the latest value of
	 * every key seen so far, not only on this batch.
	 */
	@Override
	public void onDpUpdate(Map<String, Object> robotInfo) {
		mRobotInfo.putAll(robotInfo);
		if (V100Utils.isSupportMapping(mRobotInfo)) {
			mIsShowQuickMap = true;
		} else {
			mIsShowQuickMap = false;
		}
		mView_flipper.setDisplayedChild(mIsShowQuickMap ? 1 : 0);
	}

	@Override
	public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {

	}

	@Override
	public void onSweeperMapData20002(LdsMapTransferData ldsMapTransferData) {

	}

	public interface OnStartMapping {
		void startMapping();
	}

	/**
	 * Despite its name this only stores the callback; mapping is requested when the user taps the
	 * button.
	 */
	public void startMapping(OnStartMapping onStartMapping) {
		this.mOnStartMapping = onStartMapping;
	}
}
