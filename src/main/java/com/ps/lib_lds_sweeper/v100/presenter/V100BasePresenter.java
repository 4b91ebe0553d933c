package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.model.V100BaseModel;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.view.V100BaseView;

/**
 * Base for the v100 presenters; it sets the raw port and manages the map data listener.
 */
public abstract class V100BasePresenter<M extends V100BaseModel, V extends V100BaseView> extends BaseLdsPresenter<M, V> {
    protected V100MapMsgUtil mV100MapMsgUtil;

    public V100BasePresenter(Context context) {
        super(context);
        // Every v100 presenter uses raw port "127".
        setRawPort("127");
    }

    /**
     * The view must implement MapDataListener, or the cast throws a ClassCastException.
     */
    public void startMonitorMapData() {
        mV100MapMsgUtil = V100MapMsgUtil.getInstance(mContext);
        mV100MapMsgUtil.addMapDataListener((MapDataListener) mView);
    }

    @Override
    public void detach() {
        // The listener is removed only if monitoring was started, and this happens before the base
        // detach runs.
        if(mV100MapMsgUtil != null) mV100MapMsgUtil.removeMapDataListener((MapDataListener) mView);
        super.detach();
    }
}
