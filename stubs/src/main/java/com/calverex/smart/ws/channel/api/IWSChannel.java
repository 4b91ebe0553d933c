// Stand-in for the platform's web-socket channel (com.calverex.smart.ws.channel.api.IWSChannel): the members called.
package com.calverex.smart.ws.channel.api;

import com.calverex.smart.ws.channel.api.bean.WSChannelData;
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

public interface IWSChannel {
    void connect();

    void add(IWSChannelListener listener);

    /** False when the message could not be handed to the channel. */
    boolean send(WSChannelData data);
}
