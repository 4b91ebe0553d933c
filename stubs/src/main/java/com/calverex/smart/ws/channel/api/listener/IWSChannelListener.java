// Stand-in for the platform's web-socket channel listener (com.calverex.smart.ws.channel.api.listener.IWSChannelListener).
package com.calverex.smart.ws.channel.api.listener;

import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;

import java.nio.ByteBuffer;

public interface IWSChannelListener {
    void statusChanged(int status, String code, String message);

    void didReceiveMessage(WSChannelMessage message);

    void didReceiveMessage(ByteBuffer data);
}
