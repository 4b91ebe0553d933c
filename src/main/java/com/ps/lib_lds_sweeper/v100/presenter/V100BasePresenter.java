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

    /** Sends several commands at once: one 30000 message on the raw port holding them in "cmds". */
    public void publish30000(java.util.List<com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean> cmdList) {
        java.util.Map<String, Object> cmds = new java.util.HashMap<>();
        cmds.put("cmds", cmdList);
        cmds.put("mainCmds", new java.util.ArrayList<>());
        java.util.Map<String, Object> dps = new java.util.HashMap<>();
        dps.put(getRawPort(), com.ps.lib_lds_sweeper.a900.util.A900Utlis.sendTransferData(createTyTransferDataBaseSendBean(30000, cmds)));
        publishDps(dps);
    }

    /** Downloads a map file of the cloud (a transfer message); the callback gets its infoType and data. */
    public void downLoadMapData(String url, com.ps.lib_lds_sweeper.base.utils.HttpsCallback<String> callback) {
        com.ps.lib_lds_sweeper.base.utils.HttpsUtils.httpsGet(url, callback);
    }

    /** Asks the robot for the areas of its map (21004); the answer comes through the map listeners. */
    public void getAreaInfo(boolean showLoading) {
        if (showLoading && mView != null) {
            mView.showLoadingView();
        }
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        data.put("userId", com.ps.lib_lds_sweeper.CheckDevice.USER_ID);
        java.util.Map<String, Object> dps = new java.util.HashMap<>();
        dps.put(getRawPort(), com.ps.lib_lds_sweeper.a900.util.A900Utlis.sendTransferData(createTyTransferDataBaseSendBean(21004, data)));
        publishDps(dps);
    }
}
