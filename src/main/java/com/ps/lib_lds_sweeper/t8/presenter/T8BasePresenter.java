/*
 * Shared base for the T8 presenters: it sends commands to the robot as one JSON object of dp
 * values and connects the view to the shared map data feed. Every publishDps overload ends in the
 * array version, which can show loading first and then passes the JSON string to the base class.
 * startMonitorMapData must run before getMapBean, and the view must implement MapDataListener
 * because it is cast to one. detach unregisters that listener before the base detach runs.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.t8.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t8.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.model.T8BaseModel;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.view.T8BaseView;

import java.util.HashMap;
import java.util.Map;

public abstract class T8BasePresenter<M extends T8BaseModel, V extends T8BaseView> extends BaseLdsPresenter<M, V> {

    /**
     * Stays null until startMonitorMapData runs; it holds the shared T8MapMsgUtil instance, not
     * one created for this presenter.
     */
    protected T8MapMsgUtil mT6MapMsgUtil;

    public T8BasePresenter(Context context) {
        super(context);
        // Every T8 presenter therefore uses raw port "15".
        setRawPort("15");
    }

    public void publishDps(MsgInterface msgInterface) {
        publishDps(msgInterface, false);
    }

    public void publishDps(MsgInterface msgInterface, boolean isShowLoading) {
        publishDps(new MsgInterface[]{msgInterface}, isShowLoading);
    }

    public void publishDps(MsgInterface[] msgInterface, boolean isShowLoading) {
        if (isShowLoading && mView != null) {
            mView.showLoadingView();
        }
        // A later message with the same dp replaces an earlier one, and an empty array sends "{}".
        Map<String, Object> map = new HashMap<>();
        for (MsgInterface curMsgInterface : msgInterface) {
            map.put(curMsgInterface.getDp(), curMsgInterface.getSendStr());
        }
        publishDps(JSON.toJSONString(map));
    }

    public void startMonitorMapData() {
        mT6MapMsgUtil = T8MapMsgUtil.getInstance(mContext);
        mT6MapMsgUtil.addMapDataListener((MapDataListener) mView);
    }

    /**
     * Asks the robot for the areas of its map; the answer comes through the map listeners.
     */
    public void getAreaInfo(boolean isShowLoading) {
        publishDps(new RequestAreaBean(), isShowLoading);
    }

    public void getMapBean() {
        if (mView == null || mT6MapMsgUtil == null) {
            return;
        }
        // Returns quietly if startMonitorMapData was never called or the view is gone, so no map
        // is requested.
        mT6MapMsgUtil.getMapBean((MapDataListener) mView);
    }

    @Override
    public void detach() {
        // Runs ahead of super.detach while mView is still available for the listener removal.
        if (mT6MapMsgUtil != null) {
            mT6MapMsgUtil.removeMapDataListener((MapDataListener) mView);
        }
        super.detach();
    }
}
