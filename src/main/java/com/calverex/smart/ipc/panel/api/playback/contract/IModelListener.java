/*
 * Events the playback model pushes to the listener it was given through
 * IPlayBackModel.setListener: frame timestamps, online and session changes, SD card format results
 * and progress, and device sleep. interceptReConnect is the only member that returns a value, so
 * the listener can answer the model rather than just hear from it.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import com.calverex.smart.asynclib.rx.Observable;
import com.calverex.smart.asynclib.rx.data.Result;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.panel.api.base.basemvp.callback.BaseConsumer;
import com.calverex.smart.ipc.panel.api.playback.bean.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the playback model tells its presenter. */
public interface IModelListener {
    void videoFrameInfo(long timestamp);
    void deviceOnlineUpdate(boolean isOnline);
    void devSessionChange(boolean sessionStatus);
    void videoFrameInfoChange(boolean isShowVideoView);
    void onSdcardFormat(boolean success, String errorCode);
    void onSdcardFormatPercent(boolean success, Object object);
    void onDevSleep(boolean success, String devId, String urlExpired);
    boolean interceptReConnect();
}
