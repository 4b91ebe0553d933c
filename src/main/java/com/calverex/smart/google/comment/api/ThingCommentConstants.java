/*
 * Bundle key and trigger codes for the comment guide: the bundle's "type" entry carries one of the
 * three TYPE values.
 */
package com.calverex.smart.google.comment.api;

public class ThingCommentConstants {

    public static final String KEY_COMMENT_TRIGGER = "type";

    /** 设备控制*/
    public static final int TYPE_DEVICE_CONTROL = 1;

    /** 情景切换*/
    public static final int TYPE_SCENE_SWITCH = 2;

    /** 增值服务*/
    public static final int TYPE_VALUE_ADDED_SERVICES = 3;

}
