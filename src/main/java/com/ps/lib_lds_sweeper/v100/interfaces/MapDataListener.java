package com.ps.lib_lds_sweeper.v100.interfaces;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;

import java.util.Map;

/**
 * What V100MapMsgUtil hands on to its listeners: the device's data points, the JSON replies on raw dp 127
 * by infoType, and the map (20002) and path (21011) frames; every method has an empty default.
 */
public interface MapDataListener extends P2PConnectCallback {

    default void onDpUpdate(Map<String, Object> dps) {
    }

    default void onRAW21001(String data) {
    }

    default void onRAW21002(String data, LDTransport21001Or21002 transport) {
    }

    default void onRAW21004(String data, TyTransferDataR21004 transferData) {
    }

    default void onRAW30000(String data) {
    }

    default void onSweeperMapData20002(LdsMapTransferData data) {
    }

    default void onSweeperMapData21011(TyTransferDataR21011 data) {
    }
}
