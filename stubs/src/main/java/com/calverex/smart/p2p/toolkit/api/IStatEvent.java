// Stand-in for the P2P toolkit's statistics hook (com.calverex.smart.p2p.toolkit.api.IStatEvent): the reports the
// P2P library makes about a connection, handed to the app.
package com.calverex.smart.p2p.toolkit.api;

public interface IStatEvent {
    void sendAPMLog(String eventCode, String log);

    String getClientTraceId(String devId);

    void sendFullLinkStartLog(String devId, Object traceId);

    void sendFullLinkLog(String eventCode, String eventName, Object logTrace, String startTime, String endTime, long type);

    String getConnectTraceId(String tId);

    void sendConnectFullLinkLog(String tId, String eventName, Object logTrace, String step, String sessionTraceId);
}
