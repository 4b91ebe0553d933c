// Stand-in for the platform BLE SDK's data points of the big data channel (com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps).
package com.calverex.sdk.ble.core.protocol.entity;

public class ChannelDataDps {
    public long dpsTime;
    public String dps;

    public long getDpsTime() { return dpsTime; }
    public String getDps() { return dps; }
}
