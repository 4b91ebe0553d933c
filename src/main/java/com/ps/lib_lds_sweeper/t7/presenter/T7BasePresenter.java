/*
 * Shared base for the T7 presenters. It merges one or more MsgInterface messages into a single
 * JSON object keyed by DP and passes that string to the inherited publishDps(String), showing a
 * loading view first if asked. It also registers the view with the shared T7MapMsgUtil instance as
 * a map data listener. startMonitorMapData must run before getMapBean does anything, and detach
 * unregisters the same view. A view used with the map methods must implement MapDataListener,
 * because mView is cast to it.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.t7.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t7.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.model.T7BaseModel;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.view.T7BaseView;

import java.util.HashMap;
import java.util.Map;

public abstract class T7BasePresenter<M extends T7BaseModel, V extends T7BaseView> extends BaseLdsPresenter<M, V> {
    /**
     * Stays null until startMonitorMapData runs; getMapBean and detach check for that.
     */
    protected T7MapMsgUtil mT6MapMsgUtil;

    public T7BasePresenter(Context context) {
        super(context);
        setRawPort("15");
    }

    public void publishDps(MsgInterface t) {
        publishDps(t, false);
    }

    public void publishDps(MsgInterface t, boolean isShowLoading) {
        publishDps(new MsgInterface[]{t}, isShowLoading);
    }

    public void publishDps(MsgInterface[] msgs, boolean isShow) {
        if (isShow && mView != null) {
            ((T7BaseView) mView).showLoadingView();
        }
        // Keys are DP ids, so when two messages share a DP only the one listed last is kept, and
        // an empty array publishes "{}".
        Map<String, String> map = new HashMap<>();
        for (MsgInterface msgInterface : msgs) {
            map.put(msgInterface.getDp(), msgInterface.getSendStr());
        }
        String dpData = JSON.toJSONString(map);
        publishDps(dpData);
    }

    public void startMonitorMapData() {
        mT6MapMsgUtil = T7MapMsgUtil.getInstance(mContext);
        mT6MapMsgUtil.addMapDataListener((MapDataListener) mView);
    }

    /**
     * Asks the robot for the areas of its map; the answer comes through the map listeners.
     */
    public void getAreaInfo(boolean isShowLoading) {
        publishDps(new RequestAreaBean(), isShowLoading);
    }

    public void getMapBean() {
        if (mView != null && mT6MapMsgUtil != null) {
            mT6MapMsgUtil.getMapBean((MapDataListener) mView);
        }
    }

    @Override
    public void detach() {
        if (mT6MapMsgUtil != null) {
            mT6MapMsgUtil.removeMapDataListener((MapDataListener) mView);
        }
        super.detach();
    }
}
