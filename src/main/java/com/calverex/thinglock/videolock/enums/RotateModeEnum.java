package com.calverex.thinglock.videolock.enums;

/**
 * How a video lock snapshot is rotated.
 */
public enum RotateModeEnum {
}
