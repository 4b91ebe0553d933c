package com.calverex.smart.plugin.tunicode.bean;

/**
 * The error codes the plugins answer the mini-app with.
 */
public enum TUNIPluginError {
    UNDEFINED_MODULE(9001, "module not found"),
    UNDEFINED_METHOD(9002, "method not found"),
    METHOD_UNKNOWN(9003, "method failed"),
    INCORRECT_PARAM(9004, "incorrect parameter"),
    LACK_OF_PARAM(9005, "parameter missing"),
    INTERNAL_ERROR(9006, "internal error"),
    CONTEXT_IS_INVALID(9007, "context is invalid"),
    ACTIVITY_IS_INVALID(9008, "page is invalid"),
    APP_NO_PERMISSION_ERROR(9009, "permission denied"),
    UNDEFINED_SCOPE_PERMISSION_ERROR(9010, "unknown permission scope"),
    UNDEFINED_SERVICE_ERROR(9011, "service not available"),
    NETWORK_REQUEST_ERROR(9012, "network request failed"),
    ATOP_REQUEST_ERROR(9013, "cloud request failed"),
    BASEKIT_ROUTE_CAN_NOT_USED(9014, "route can not be used"),
    BASEKIT_SDCARD_NO_MOUNTED_ERROR(20014, "storage not mounted"),
    BASEKIT_FILE_NOT_EXIST(20015, "file does not exist"),
    BASEKIT_WRITE_FILE_ERROR(20016, "write file failed"),
    BASEKIT_READ_FILE_ERROR(20017, "read file failed"),
    BASEKIT_READ_FILE_ENCODING_INVALID(20018, "encoding is invalid"),
    BASEKIT_MKDIR_ERROR(20019, "make directory failed"),
    BASEKIT_RMDIR_ERROR(20020, "remove directory failed"),
    BASEKIT_REMOVE_SAVED_FILE_ERROR(20021, "remove saved file failed"),
    BASEKIT_GET_FILE_STATS_ERROR(20022, "get file stats failed"),
    BASEKIT_UPLOAD_FILE_ERROR(20023, "upload file failed"),
    BASEKIT_IMAGE_PICKER_ERROR(20024, "image picker failed"),
    BASEKIT_SENSORS_INIT_ERROR(20025, "sensor not available"),
    BASEKIT_AUDIO_PLAY_ERROR(20026, "audio play failed"),
    BASEKIT_AUDIO_SEEK_ERROR(20027, "audio seek failed"),
    BASEKIT_AUDIO_STOP_ERROR(20028, "audio stop failed"),
    ThingKIT_SHARE_FAILED(20029, "share failed"),
    ThingKIT_IAP_IS_NOT_READY(20030, "payment is not ready"),
    BizKIT_AI_ASSISTANT_ERROR(20031, "assistant failed"),
    BizKIT_AI_ASSISTANT_DB_ERROR(20032, "assistant history failed"),
    BizKIT_AI_WS_ERROR(20033, "assistant channel failed"),
    DEVICEKIT_SERVICE_NULL(20034, "device service not available"),
    DEVICEKIT_DEVICE_ID_INVALID(20035, "device id is invalid"),
    DEVICEKIT_DEVICE_MODEL_NULL(20036, "device not found"),
    DEVICEKIT_NODE_ID_INVALID(20037, "node id is invalid"),
    DEVICEKIT_MESH_ID_INVALID(20038, "mesh id is invalid"),
    DEVICEKIT_LOCAL_KEY_INVALID(20039, "local key is invalid"),
    DEVICEKIT_SIGMESH_MODEL_NULL(20040, "mesh not found"),
    DEVICEKIT_CHECK_OTA_UPGRADE_STATUS_ERROR(20041, "firmware check failed"),
    DEVICEKIT_GET_BT_INFO_ERROR(20042, "bluetooth info failed"),
    DEVICEKIT_BLE_DEVICE_SCAN_BIND_ERROR(20043, "bluetooth bind failed"),
    DEVICEKIT_BLE_FILE_TRANSFER_ERROR(20044, "file transfer failed"),
    DEVICEKIT_BLE_TRANSFER_FILE_DONT_EXIT(20045, "transfer file does not exist"),
    DEVICEKIT_PUBLISH_ThingBLE_DATA_ERROR(20046, "bluetooth publish failed"),
    DEVICEKIT_POST_ThingBLE_BIGDATA_CHANNEL_WITH_PROGRESS_ERROR(20047, "bluetooth big data failed"),
    P2P_CONNECT_NOT(20048, "p2p not connected"),
    P2P_CONNECTING(20049, "p2p connecting"),
    P2P_CONNECT_FAIL(20050, "p2p connect failed"),
    P2P_FILE_QUERY_FAIL(20051, "p2p file query failed"),
    P2P_DOWNLOAD_FAIL(20052, "p2p download failed"),
    P2P_DOWNLOAD_CANCEL_FAIL(20053, "p2p download cancel failed"),
    P2P_UPLOADING(20054, "p2p uploading"),
    P2P_UPLOAD_FAIL(20055, "p2p upload failed");

    private final int code;
    private final String msg;

    TUNIPluginError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
