/*
 * Shared base for the T6 presenters: it merges one or more MsgInterface messages into a single
 * JSON object keyed by data point and publishes that string, and it connects the view to the
 * T6MapMsgUtil map feed. The map methods cast mView to MapDataListener, and the loading display
 * casts it to T6BaseView, so a view used here must implement both. startMonitorMapData must run
 * before getMapBean does anything, because mT6MapMsgUtil stays null until then. detach unregisters
 * the view from the feed and then calls the parent detach.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.t6.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t6.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.model.T6BaseModel;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.view.T6BaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : T6基础
 */
public abstract class T6BasePresenter<M extends T6BaseModel, V extends T6BaseView> extends BaseLdsPresenter<M, V> {

    protected T6MapMsgUtil mT6MapMsgUtil;

    public T6BasePresenter(Context context) {
        super(context);
        // 设置特定回报端口
        setRawPort("15");
    }

    /**
     * The single-message overloads both end in the array overload; this one never shows the
     * loading view.
     */
    public void publishDps(MsgInterface msg) {
        publishDps(msg, false);
    }

    public void publishDps(MsgInterface msg, boolean showLoading) {
        publishDps(new MsgInterface[]{msg}, showLoading);
    }

    public void publishDps(MsgInterface[] msgs, boolean showLoading) {
        if (showLoading && mView != null) {
            ((T6BaseView) mView).showLoadingView();
        }
        // Each message is stored under its getDp key, so two messages with the same dp leave only
        // the later one's send string; two distinct dps become one JSON object sent in one
        // publish.
        Map requestMap = new HashMap();
        for (MsgInterface msg : msgs) {
            requestMap.put(msg.getDp(), msg.getSendStr());
        }
        // Hands the combined JSON text to the inherited String overload of publishDps.
        publishDps(JSON.toJSONString(requestMap));
    }

    public void startMonitorMapData() {
        mT6MapMsgUtil = T6MapMsgUtil.getInstance(mContext);
        // The cast throws ClassCastException if the view does not implement MapDataListener.
        mT6MapMsgUtil.addMapDataListener((MapDataListener) mView);
    }

    /**
     * Asks the robot for the areas of its map; the answer comes through the map listeners.
     */
    public void getAreaInfo(boolean showLoading) {
        publishDps(new RequestAreaBean(), showLoading);
    }

    public void getMapBean() {
        // Does nothing before startMonitorMapData has set the util, or when there is no view.
        if (mView != null && mT6MapMsgUtil != null) {
            mT6MapMsgUtil.getMapBean((MapDataListener) mView);
        }
    }

    @Override
    public void detach() {
        // Runs before super.detach, while mView still refers to the view that was registered.
        if (mT6MapMsgUtil != null) mT6MapMsgUtil.removeMapDataListener((MapDataListener) mView);
        super.detach();
    }

}
