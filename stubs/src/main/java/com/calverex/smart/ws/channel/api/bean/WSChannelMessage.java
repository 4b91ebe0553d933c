// Stand-in for the platform's web-socket channel message (com.calverex.smart.ws.channel.api.bean.WSChannelMessage).
package com.calverex.smart.ws.channel.api.bean;

public class WSChannelMessage {
    private final String code;
    private final String message;
    private final String requestId;
    private final Long homeId;
    private final byte[] data;

    public WSChannelMessage(String code, String message, String requestId, Long homeId, byte[] data) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
        this.homeId = homeId;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public Long getHomeId() {
        return homeId;
    }

    public byte[] getData() {
        return data;
    }
}
