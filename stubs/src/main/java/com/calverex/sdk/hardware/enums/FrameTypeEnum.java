// Stand-in for the platform SDK's LAN frame types (com.calverex.sdk.hardware.enums.FrameTypeEnum): the frame type
// a LAN command is sent under.
package com.calverex.sdk.hardware.enums;

public enum FrameTypeEnum {
    FRM_LAN_EXT_STREAM(0x40);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }
}
