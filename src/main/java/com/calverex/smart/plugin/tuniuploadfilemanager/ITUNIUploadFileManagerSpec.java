/*
 * Declares an upload call and, keyed by request id, calls to abort it and to add or remove
 * listeners for its response headers and its progress; each of these answers through a success or
 * an error callback. headersReceived and progressUpdate take the payloads those listeners concern,
 * each carrying the same request id.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ProgressUpdate;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.RequestBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadResult;

public interface ITUNIUploadFileManagerSpec {
    /**
     * A finished upload answers with an UpLoadResult wrapped in the success callback's result.
     */
    void uploadFile(UpLoadBean upLoadBean, ITUNIChannelCallback<ThingPluginResult<UpLoadResult>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void abort(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void onHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void headersReceived(ResponseHeader responseHeader);

    /**
     * Each off method is matched to its on method by the RequestBean's id.
     */
    void offHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void onProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void progressUpdate(ProgressUpdate progressUpdate);

    void offProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
