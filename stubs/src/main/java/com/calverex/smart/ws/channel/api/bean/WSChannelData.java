// Stand-in for the platform's web-socket channel request (com.calverex.smart.ws.channel.api.bean.WSChannelData).
package com.calverex.smart.ws.channel.api.bean;

import java.util.Map;

public class WSChannelData {
    public final String requestId;
    public final String protocol;
    public final String dataType;
    public final byte[] data;
    public final Long homeId;
    public final Map extData;

    public WSChannelData(String requestId, String protocol, String dataType, byte[] data, Long homeId, Map extData) {
        this.requestId = requestId;
        this.protocol = protocol;
        this.dataType = dataType;
        this.data = data;
        this.homeId = homeId;
        this.extData = extData;
    }
}
