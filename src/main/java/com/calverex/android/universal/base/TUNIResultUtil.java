package com.calverex.android.universal.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * Miniprogram result wrapper class
 *
 */
public class TUNIResultUtil {

    /**
     * Async success
     *
     * @param success
     * @param data    Message content
     */
    public static <T> void success(ITUNIChannelCallback<ThingPluginResult<T>> success, T data) {
        // errorCode 0 with "success" is the success convention shared by every builder in this
        // class.
        ThingPluginResult<T> result = new ThingPluginResult<>();
        result.errorCode = 0;
        result.errorMsg = "success";
        if (data != null) {
            result.data = data;
        }

        // Null callbacks are ignored, so callers may pass null to drop the result.
        if (success != null) {
            // Circular-reference detection is turned off, so an object referenced twice is written
            // out in full rather than as a fastjson $ref path. A truly cyclic data graph is not
            // guarded against here.
            success.invoke(JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    /**
     * Async success
     *
     * @param success
     */
    public static void success(ITUNIChannelCallback<ThingPluginResult> success) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = 0;
        result.errorMsg = "success";
        if (success != null) {
            success.invoke(JSON.toJSONString(result));
        }
    }


    /**
     * 对外使用异步回调方式，不附加描述
     * Asynchronous error callback without an extra description
     *
     * @param error 错误回调
     *              error callback
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> error, TUNIPluginError e) {
        error(error, e, null);
    }

    /**
     * 对外使用异步回调方式；对外描述直接拼接了错误方法
     * Asynchronous error callback, the description is appended to the error message
     *
     * @param error
     * @param e
     * @param desc  description appended to the error message
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> error, TUNIPluginError e, String desc) {
        error(error, e, desc, null, null);
    }

    /**
     * 对外使用异步回调方式；里面的错误使用内部msg code 方式处理，外部使用native方式回调
     * Asynchronous callback is used outside; The error inside is processed using the internal
     * msg code approach, and the native callback is used outside
     *
     * @param error
     * @param e
     * @param innerCode
     * @param innerMsg
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> error, TUNIPluginError e, String innerCode, String innerMsg) {
        error(error, e, null, innerCode, innerMsg);
    }

    /**
     * 对外使用异步回调方式；里面的错误使用内部msg code 方式处理，外部使用native方式回调
     * Asynchronous callback is used outside; The error inside is processed using the internal msg
     * code approach, and the native callback is used outside
     *
     * @param error
     * @param e
     * @param desc
     * @param innerCode
     * @param innerMsg
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> error, TUNIPluginError e, String desc, String innerCode, String innerMsg) {
        // Null callback is ignored here, but the deprecated overloads below invoke without a null
        // check.
        if (error != null) {
            ThingPluginResult result = syncError(e, desc, innerCode, innerMsg);
            error.invoke(JSON.toJSONString(result));
        }
    }

    /**
     * 对外异步回调
     * External Asynchronous callback
     *
     * @param error
     * @param err
     */
    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> error, TUNIError err) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = err.getErrorCode();
        result.errorMsg = err.getErrorMsg();
        if (!TextUtils.isEmpty(err.getDesc())) {
            // Legacy overloads join with ":"; the TUNIPluginError path joins with "," instead.
            result.errorMsg = result.errorMsg + ":" + err.getDesc();
        }
        error.invoke(JSON.toJSONString(result));
    }

    /**
     * 对外异步回调
     * External Asynchronous callback
     *
     * @param error
     */
    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> error, int errorCode, String errorMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        error.invoke(JSON.toJSONString(result));
    }

    /**
     * 对外异步回调，拼接 errorMsg:detailMessage模式
     * External asynchronous callback, splicing errorMsg: detailMesage mode
     *
     * @param error
     * @param errorCode
     * @param errorMsg
     * @param detailMsg
     */
    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult<String>> error, int errorCode, String errorMsg, String detailMsg) {
        ThingPluginResult<String> result = new ThingPluginResult();
        result.errorCode = errorCode;
        // A null detailMsg is still concatenated, giving e.g. "msg:null".
        result.errorMsg = errorMsg + ":" + detailMsg;
        error.invoke(JSON.toJSONString(result));
    }

    /**
     * 对外同步成功
     * External synchronous success
     *
     * @param data Successful delivery parameter
     */
    public static <T> ThingPluginResult<T> syncSuccess(T data) {
        ThingPluginResult<T> result = new ThingPluginResult<>();
        result.errorCode = 0;
        result.errorMsg = "success";
        // data is assigned even when null, unlike async success, which leaves it unset.
        result.data = data;
        return result;
    }

    /**
     * 对外同步成功；无数据
     * External synchronous success; non data
     */
    public static <T> ThingPluginResult<T> syncSuccess() {
        ThingPluginResult<T> result = new ThingPluginResult<>();
        result.errorCode = 0;
        result.errorMsg = "success";
        return result;
    }

    /**
     * 对外同步执行失败
     * External synchronous failure
     *
     * @param e
     */
    public static ThingPluginResult syncError(TUNIPluginError e) {
        return syncError(e, null, null, null);
    }

    /**
     * 对外同步执行失败，拼接方法描述
     * External synchronization failure, splicing method description
     *
     * @param e
     * @param desc
     * @return
     */
    public static ThingPluginResult syncError(TUNIPluginError e, String desc) {
        return syncError(e, desc, null, null);
    }

    /**
     * 同步返回，附带内部错误码和信息
     * Synchronous failure carrying an inner error code and message
     *
     * @param e
     * @param innerCode
     * @param innerMsg
     * @return
     */
    public static ThingPluginResult syncError(TUNIPluginError e, String innerCode, String innerMsg) {
        return syncError(e, null, innerCode, innerMsg);
    }

    /**
     * 同步返回，附带描述及内部错误码和信息
     * Synchronous failure with a description and an inner error code and message
     *
     * @param e
     * @param desc
     * @param innerCode
     * @param innerMsg
     * @return
     */
    public static ThingPluginResult syncError(TUNIPluginError e, String desc, String innerCode, String innerMsg) {
        // Example: code C with message "failed" and desc "timeout" gives errorMsg
        // "failed,timeout". An empty or null desc leaves the message unchanged.
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = e.getCode();
        result.errorMsg = e.getMsg();
        if (!TextUtils.isEmpty(desc)) {
            result.errorMsg = result.errorMsg + "," + desc;
        }

        // innerError is attached only when innerCode is non-empty; an innerMsg given without a
        // code is dropped.
        if (!TextUtils.isEmpty(innerCode)) {
            ThingPluginResult.ExtBean extBean = new ThingPluginResult.ExtBean();
            extBean.errorCode = innerCode;
            extBean.errorMsg = innerMsg;
            result.innerError = extBean;
        }
        return result;
    }

    /**
     * 对外同步执行失败、消息联级拼接方式
     * External synchronization failure and message association splicing methods
     *
     * @param err
     */
    @Deprecated
    public static ThingPluginResult syncError(TUNIError err) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = err.getErrorCode();
        result.errorMsg = err.getErrorMsg();
        if (!TextUtils.isEmpty(err.getDesc())) {
            result.errorMsg = result.errorMsg + ":" + err.getDesc();
        }
        return result;
    }


    /**
     * 对外同步执行失败
     * External synchronous failure
     *
     * @param errorCode
     * @param errorMsg
     */
    @Deprecated
    public static ThingPluginResult syncError(int errorCode, String errorMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    /**
     * 对外同步执行失败、消息联级拼接方式
     * External synchronization failure and message association splicing methods
     *
     * @param errorCode
     * @param errorMsg
     * @param detailMsg
     */
    @Deprecated
    public static ThingPluginResult syncError(int errorCode, String errorMsg, String detailMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = errorCode;
        // A null detailMsg yields "msg:null"; there is no emptiness check as in
        // syncError(TUNIError).
        result.errorMsg = errorMsg + ":" + detailMsg;
        return result;
    }
}
