// Stand-in for the camera SDK's P2P plugin (com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin): the P2P
// SDK's channel (ThingP2PSdk), served by PluginManager.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.p2p.api.IThingP2P;

public interface IThingP2pPlugin {
    IThingP2P getP2P();
}
