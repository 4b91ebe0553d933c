/*
 * Listener for P2P data and connection results; each method defaults to doing nothing.
 */
package com.ps.lib_lds_sweeper.base.utils;

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

public interface P2PConnectCallback {

    default void onP2PData(SweeperP2PBean p2PBean) {}

    default void connectDeviceByP2PSuccess() {}

    default void connectDeviceByP2PFail() {}
}
