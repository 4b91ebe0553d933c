// Stand-in for the platform's web-socket channel service (com.calverex.smart.ws.channel.api.WSChannelService).
package com.calverex.smart.ws.channel.api;

import com.calverex.smart.api.service.MicroService;

public abstract class WSChannelService extends MicroService {
    public abstract IWSChannel getWSChannel();
}
