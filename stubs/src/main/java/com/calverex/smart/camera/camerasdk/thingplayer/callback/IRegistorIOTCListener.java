// Stand-in for the camera SDK's video surface (com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener):
// the view a player draws its frames into.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface IRegistorIOTCListener {
}
