/*
 * Callback contract for map messages, path messages and raw message payloads identified by numeric
 * codes. Two of the map and path methods are abstract, and the rest default to no-ops, so an
 * implementer overrides only the ones it handles.
 */
package com.ps.lib_lds_sweeper.a900.util;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;

import java.util.Map;

public interface OnMapMsgListener {
    void onSweeperMapData21011(TyTransferDataR21011 data);

    void onSweeperMapData20002(LdsMapTransferData data, boolean isScan);

    /**
     * Overload with a scan flag that does nothing by default, unlike the abstract single-argument
     * form.
     */
    default void onSweeperMapData21011(TyTransferDataR21011 data, boolean isScan){}

    default void onRAW21001(String s){}

    default void onRAW21002(String s, LDTransport21001Or21002 demo){}

    default void onRAW21004(String s, com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004 demo){}

    default void onRAW20001(Map<String, Object> demo2){}

    default void onRAW30000(String s){}
}
