package com.calverex.thinglock.videolock.enums;

/**
 * The kind of a media file of a video lock.
 */
public enum FileTypeEnum {
}
