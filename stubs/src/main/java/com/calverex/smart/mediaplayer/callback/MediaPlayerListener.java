// Stand-in for the media player SDK's listener (com.calverex.smart.mediaplayer.callback.MediaPlayerListener).
package com.calverex.smart.mediaplayer.callback;

import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public interface MediaPlayerListener {
    void onReceiveVideoFrame(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData, ThingVideoFrameInfo frameInfo);

    void onReceiveRunningInfo(ThingRunningInfo runningInfo);
}
