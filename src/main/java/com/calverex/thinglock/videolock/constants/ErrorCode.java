/*
 * Defines pairs of error constants in which each numeric code string, from "100000" to "100004",
 * has a matching *_MSG text. Callers such as ThingLockIPCManager pass a code and its message to a
 * callback's onError, or log only the message when no callback is available.
 */
package com.calverex.thinglock.videolock.constants;

/**
 * Define Error
 */
public class ErrorCode {
    /**
     * 组件缺失
     */
    public static final String LACK_COMPONENTS = "100000";
    public static final String LACK_COMPONENTS_MSG = "lack of components";

    /**
     * 设备不存在
     */
    public static final String DEVICE_NOT_EXIST = "100001";
    public static final String DEVICE_NOT_EXIST_MSG = "device not exist";
    /**
     * 设备不支持
     */
    public static final String DEVICE_NOT_SUPPORT = "100002";
    public static final String DEVICE_NOT_SUPPORT_MSG = "device not support";
    /**
     * 获取Camera实例异常
     */
    public static final String CAMERA_OBJECT_NOT_EXIST = "100003";
    public static final String CAMERA_OBJECT_NOT_EXIST_MSG = "camera object not exist";
    /**
     * Camera实例错误
     */
    public static final String CAMERA_OBJECT_ERROR = "100004";
    public static final String CAMERA_OBJECT_ERROR_MSG = "camera object error";
}
