/*
 * Declares a plugin contract for peer-to-peer file transfer with a device. It covers SDK setup and
 * teardown, connecting, checking and dropping a session, and listing album file indexes. It also
 * covers downloading files or streams, uploading files and cancelling either kind of task. Request
 * methods take a params bean and answer through a success or a fail callback, except
 * isP2PActiveSync, which returns its result directly. The on-prefixed methods take event beans and
 * have no callbacks: they carry progress, file completion, stream packets and session status
 * changes.
 */
package com.calverex.smart.plugin.tunip2pfilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadProgressEvent;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadTotalProgressEvent;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.FileDownloadCompletionEvent;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ProgressEvent;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.StreamDownloadPacketReceivedEvent;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbum;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbumFileIndexs;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PConnectionParams;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDevice;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadFile;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadStream;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadTask;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PInitConfigParams;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PSessionStatus;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PUploadFile;
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PUploadTask;

public interface ITUNIP2pFileManagerSpec {
    /**
     * The only request method that takes no params bean, just the success and fail callbacks.
     */
    void deInitSDK(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes a ThingP2PInitConfigParams; the counterpart of deInitSDK.
     */
    void P2PSDKInit(ThingP2PInitConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * ThingP2PConnectionParams is shared with both isP2PActive variants, so one bean can connect
     * and then query the same target.
     */
    void connectDevice(ThingP2PConnectionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void isP2PActive(ThingP2PConnectionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Synchronous form of isP2PActive with the same params; the caller receives the
     * ThingPluginResult directly instead of through callbacks.
     */
    ThingPluginResult isP2PActiveSync(ThingP2PConnectionParams params);

    /**
     * Takes a ThingP2PDevice rather than the connection params used to connect.
     */
    void disconnectDevice(ThingP2PDevice params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The only request here whose success callback is typed with a payload,
     * ThingP2PAlbumFileIndexs.
     */
    void queryAlbumFileIndexs(ThingP2PAlbum params, ITUNIChannelCallback<ThingPluginResult<ThingP2PAlbumFileIndexs>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void downloadFile(ThingP2PDownloadFile params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void downloadStream(ThingP2PDownloadStream params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void uploadFile(ThingP2PUploadFile params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Cancellation takes a task bean, ThingP2PDownloadTask, not the ThingP2PDownloadFile or
     * ThingP2PDownloadStream used to start a download.
     */
    void cancelDownloadTask(ThingP2PDownloadTask params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Upload cancellation likewise takes a ThingP2PUploadTask rather than the ThingP2PUploadFile.
     */
    void cancelUploadTask(ThingP2PUploadTask params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Upload progress arrives as a plain ProgressEvent, while downloads have separate per-file and
     * total progress events.
     */
    void onUploadProgressUpdate(ProgressEvent params);

    void onDownloadProgressUpdate(DownloadProgressEvent params);

    void onDownloadTotalProgressUpdate(DownloadTotalProgressEvent params);

    void onFileDownloadComplete(FileDownloadCompletionEvent params);

    /**
     * Receives StreamDownloadPacketReceivedEvent beans for transfers started with downloadStream.
     */
    void onStreamPacketReceive(StreamDownloadPacketReceivedEvent params);

    /**
     * Takes a ThingP2PSessionStatus bean and, like the other event methods, returns nothing.
     */
    void onSessionStatusChange(ThingP2PSessionStatus params);

}
