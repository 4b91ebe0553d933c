package com.calverex.thinglock.videolock.enums;

/**
 * How a video lock snapshot is rotated.
 */
public enum RotateModeEnum {
    ;

    /** The rotation as the camera takes it: its place among the modes. */
    public int getMode() {
        return ordinal();
    }
}
