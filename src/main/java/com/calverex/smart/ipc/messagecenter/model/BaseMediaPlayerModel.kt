package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo

/** A camera message's media model: the page, the device, the page's handler and the SDK's message player. */
abstract class BaseMediaPlayerModel(
    protected val mContext: Context,
    protected val mDevId: String,
    protected val mHandler: SafeHandler,
) {
    protected var cloudVideo: IThingCloudVideo? = ThingIPCSdk.getMessage().createVideoMessagePlayer()
}
