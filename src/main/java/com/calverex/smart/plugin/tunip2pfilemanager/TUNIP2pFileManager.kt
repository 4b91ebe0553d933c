/*
 * Connects a plugin container to a device P2P SDK. It initialises the SDK for a user, opens one
 * session per device and checks whether a session is alive. It also uploads files, queries album
 * files and downloads them either into a folder or as a packet stream, cancels transfers and tears
 * sessions down. Per-device state lives in p2pMap, keyed by device id: the connect trace id, the
 * session handle from a successful connect, a path marking an upload in progress, and two lazily
 * created transfer objects (one for uploads, a proxy for everything else). Callers are expected to
 * init the SDK, connect a device and only then transfer. Results go back through the success and
 * fail channel callbacks, while progress, completion, packet and session-status updates go out as
 * TUNIEventBus events, some posted to the main looper first.
 */
package com.calverex.smart.plugin.tunip2pfilemanager

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.p2p.callback.IThingP2PCallback
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadTotalProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.FileDownloadCompletionEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.P2pBean
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.StreamDownloadPacketReceivedEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbum
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbumFileIndexs
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PConnectionParams
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDevice
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadFile
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadStream
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadTask
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PInitConfigParams
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PSessionStatus
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PUploadFile
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PUploadTask
import com.calverex.smart.plugin.tunip2pfilemanager.p2p.ThingP2pFileTransProxy
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * p2p 传输服务
 *
 */
class TUNIP2pFileManager(ctx: TUNIContext?) : ThingBaseUniPlugin(ctx), ITUNIP2pFileManagerSpec {
    /**
     * Entries are added by connectDevice, removed by disconnectDevice and cleared by deInitSDK and
     * onContainerDestroy. Every transfer, liveness and cancel method looks its device up here
     * before doing anything.
     */
    private val p2pMap = ConcurrentHashMap<String, P2pBean>()

    /**
     * Rejects an empty userId with INCORRECT_PARAM and fails with DEVICEKIT_SERVICE_NULL when the
     * SDK has no P2P service; otherwise it initialises the service for that user and reports
     * success at once. p2pMap is left untouched, so entries from an earlier session stay cached.
     */
    override fun P2PSDKInit(
        params: ThingP2PInitConfigParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (TextUtils.isEmpty(params.userId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "userId is empty")
            return
        }
        // The return inside run leaves P2PSDKInit itself, so a missing service ends the call right
        // after the error is reported; the same pattern recurs in the methods below.
        val miniService = ThingP2PSdk.getP2P() ?: run {
            val callbackString = TUNIPluginError.DEVICEKIT_SERVICE_NULL
            val callbackMessage = "IThingP2P is null"
            TUNIResultUtil.error(fail, callbackString, callbackMessage)
            return
        }

        miniService.init(params.userId)

        TUNIResultUtil.success(success)
    }

    /**
     * Starts an asynchronous connect and stores a fresh P2pBean for the device; the outcome
     * arrives later in onResult. A cached entry with a trace id and a handle of zero or more
     * short-circuits to success, and an entry still marked as connecting fails with
     * P2P_CONNECTING.
     */
    override fun connectDevice(
        params: ThingP2PConnectionParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            return
        }
        val miniService = ThingP2PSdk.getP2P() ?: run {
            val callbackString = TUNIPluginError.DEVICEKIT_SERVICE_NULL
            val callbackMessage = "IThingP2P is null"
            TUNIResultUtil.error(fail, callbackString, callbackMessage)
            return
        }

        // Example: an entry with traceId "t1" and handle 3 returns success without reconnecting;
        // handle -1 with isConnecting true fails; handle -1 with isConnecting false falls through
        // and is replaced by a new bean.
        if (p2pMap.containsKey(params.deviceId)) {
            p2pMap[params.deviceId]?.let {
                if (!TextUtils.isEmpty(it.traceId) && it.handle >= 0) {
                    L.i(TAG, "connectDevice: use cache")
                    TUNIResultUtil.success(success)
                    return
                } else {
                    if (it.isConnecting) {
                        TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECTING)
                        return
                    }
                }
            }
        }
        // A new bean is built for every real connect, so the old entry's transfer objects and
        // upload path are not carried over once it is replaced below.
        val p2pBean = P2pBean().apply {
            isConnecting = true
        }
        // connect returns a message id synchronously, while the connection result comes later
        // through the callback.
        val msgId = miniService.connect(
            params.deviceId,
            params.mode,
            params.timeout,
            object : IThingP2PCallback {
                // The captured bean is the same object stored in the map below, so the handle
                // reaches the cached entry even if this runs before the bean is stored. A negative
                // code is reported as P2P_CONNECT_FAIL with the code as text, and a non-negative
                // one becomes the session handle.
                override fun onResult(code: Int) {
                    L.i(TAG, "connectDevice: success $code")
                    p2pBean.isConnecting = false
                    if (code < 0) {
                        TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_FAIL, "$code", "")
                    } else {
                        p2pBean.handle = code
                        TUNIResultUtil.success(success)
                    }
                }
            })
        // The message id returned by connect becomes the traceId later passed to connectBreak when
        // disconnecting.
        p2pBean.deviceId = params.deviceId
        p2pBean.traceId = msgId
        p2pMap[params.deviceId] = p2pBean
    }

    /**
     * Reports, as a Boolean success payload, whether the SDK's activeCheck on the stored handle
     * returns zero or more. An unknown device fails with DEVICEKIT_DEVICE_ID_INVALID, and a known
     * one with no trace id or a negative handle fails with P2P_CONNECT_NOT before the SDK is
     * consulted.
     */
    override fun isP2PActive(
        params: ThingP2PConnectionParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (p2pMap.containsKey(params.deviceId)) {
            val p2pBean = p2pMap[params.deviceId]
            if (p2pBean == null || TextUtils.isEmpty(p2pBean.traceId) || p2pBean.handle < 0) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            return
        }

        val miniService = ThingP2PSdk.getP2P() ?: run {
            val callbackString = TUNIPluginError.DEVICEKIT_SERVICE_NULL
            val callbackMessage = "IThingP2P is null"
            TUNIResultUtil.error(fail, callbackString, callbackMessage)
            return
        }

        // The map is read again here; if the entry has been removed in between, -1 is passed as
        // the handle.
        TUNIResultUtil.success(
            success,
            miniService.activeCheck(p2pMap[params.deviceId]?.handle ?: -1) >= 0
        )
    }

    /**
     * Same checks and result as isP2PActive, but returned directly as a sync result instead of
     * through the channel callbacks.
     */
    override fun isP2PActiveSync(params: ThingP2PConnectionParams): ThingPluginResult<*> {
        if (p2pMap.containsKey(params.deviceId)) {
            val p2pBean = p2pMap[params.deviceId]
            if (p2pBean == null || TextUtils.isEmpty(p2pBean.traceId) || p2pBean.handle < 0) {
                return TUNIResultUtil.syncError(TUNIPluginError.P2P_CONNECT_NOT)
            }
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
        }

        val miniService = ThingP2PSdk.getP2P() ?: run {
            val callbackString = TUNIPluginError.DEVICEKIT_SERVICE_NULL
            val callbackMessage = "IThingP2P is null"
            return TUNIResultUtil.syncError(callbackString, callbackMessage)
        }

        return TUNIResultUtil.syncSuccess(
            miniService.activeCheck(p2pMap[params.deviceId]?.handle ?: -1) >= 0
        )

    }

    /**
     * Uploads one local file into a device album over the device's session. The call returns once
     * the upload has started. The final result later goes to the callbacks stored on the bean from
     * onFileFinished, and progress is pushed through onUploadProgressUpdate. Only one upload per
     * device runs at a time, marked by a non-empty filePath on the bean.
     */
    override fun uploadFile(
        params: ThingP2PUploadFile,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INCORRECT_PARAM,
                "deviceId is empty"
            )
            return
        }
        if (TextUtils.isEmpty(params.albumName)) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INCORRECT_PARAM,
                "albumName is empty"
            )
            return
        }
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INCORRECT_PARAM,
                "filePath is empty"
            )
            return
        }
        if (p2pMap.containsKey(params.deviceId)) {
            val p2pBean = p2pMap[params.deviceId]
            // This passes for a bean with an empty traceId or with a handle of zero or more;
            // otherwise the result is P2P_CONNECT_NOT. Example: traceId "t1" with handle 4 passes,
            // traceId "t1" with handle -1 fails.
            if (p2pBean != null && (TextUtils.isEmpty(p2pBean.traceId) || p2pBean.handle >= 0)) {
                if (!TextUtils.isEmpty(p2pBean.filePath)) {
                    TUNIResultUtil.error(fail, TUNIPluginError.P2P_UPLOADING)
                    return
                }
                // The callbacks are kept on the bean rather than captured by the listener, so a
                // listener created during an earlier upload reports to the caller of the latest
                // one.
                p2pBean.successCallback = success
                p2pBean.failCallback = fail

                // The file transfer SDK is built before ThingP2pFileTransManager is asked for a
                // transfer, and this runs on every upload, not only the first.
                ThingP2pFileTransSDKManager.getBuilder().build()

                // Only the first upload on a bean creates the transfer and registers its listener;
                // later uploads reuse both, so the params captured inside the listener are those
                // of that first upload.
                if (p2pBean.p2pFileTransfer == null) {
                    p2pBean.p2pFileTransfer =
                        ThingP2pFileTransManager.getP2pFileTransfer().apply {
                            createP2pFileTransfer(
                                params.deviceId,
                                object : ThingP2pFileTransListener {
                                    val TAG = TUNIP2pFileManager.TAG
                                    override fun onSessionStatusChanged(
                                        sessionId: Int,
                                        sessionStatus: Int
                                    ) {
                                        L.i(
                                            TAG,
                                            "onSessionStatusChanged: $sessionId $sessionStatus"
                                        )
                                    }

                                    override fun onFileFinished(
                                        event: Int,
                                        filename: String,
                                        index: Int,
                                        errCode: Int
                                    ) {
                                        super.onFileFinished(
                                            event,
                                            filename,
                                            index,
                                            errCode
                                        )
                                        L.i(
                                            TAG,
                                            "onFileFinished: $event $filename $index $errCode"
                                        )
                                        // A negative errCode clears filePath so a new upload or
                                        // download can start, then reports P2P_UPLOAD_FAIL with
                                        // the code as both code and message. On success filePath
                                        // is left for the 100% progress event to clear.
                                        if (errCode < 0) {
                                            p2pBean.filePath = null
                                            p2pBean.failCallback?.let {
                                                TUNIResultUtil.error(
                                                    it,
                                                    TUNIPluginError.P2P_UPLOAD_FAIL,
                                                    "$errCode",
                                                    "$errCode"
                                                )
                                            }
                                        } else {
                                            p2pBean.successCallback?.let {
                                                TUNIResultUtil.success(it)
                                            }
                                        }
                                    }

                                    override fun onFileProgress(
                                        event: Int,
                                        progress: Int,
                                        filename: String
                                    ) {
                                        super.onFileProgress(event, progress, filename)
                                        L.i(TAG, "onFileProgress: $event $progress")
                                        onUploadProgressUpdate(
                                            ProgressEvent().apply {
                                                this.progress = progress.toFloat()
                                                deviceId = params.deviceId
                                                filePath = p2pBean.filePath ?: params.filePath
                                            })
                                        // Reaching 100 frees the device for the next transfer,
                                        // because uploadFile and obtainP2PBean reject a bean whose
                                        // filePath is set.
                                        if (progress == 100) {
                                            p2pBean.filePath = null
                                        }
                                    }
                                })
                            // The transfer is bound to the session handle the bean holds when it
                            // is created.
                            setSessionId(p2pBean.handle)
                        }
                }

                // The path is split at its last slash; a path with no slash passes null for both
                // folder and name. Example: "/sdcard/a/b.jpg" gives folder "/sdcard/a" and name
                // "b.jpg". A negative return means the upload did not start.
                val uploadFiles = p2pBean.p2pFileTransfer!!.startUploadFiles(
                    params.albumName, getFileFolder(params.filePath),
                    getFileName(params.filePath), params.extData
                )
                L.i(TAG, "uploadFile: $uploadFiles")
                // On a failed start the stored callbacks are cleared, so a later listener event
                // for this upload has no caller to report to, and filePath stays unset.
                if (uploadFiles < 0) {
                    p2pBean.successCallback = null
                    p2pBean.failCallback = null
                    TUNIResultUtil.error(
                        fail, TUNIPluginError.P2P_UPLOAD_FAIL, "$uploadFiles",
                        "uploadFile invoke fail"
                    )
                } else {
                    // filePath is set only once the upload has started, which blocks further
                    // uploads and downloads until the upload finishes or is cancelled.
                    p2pBean.filePath = params.filePath
                }
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
        }
    }


    /**
     * Fetches the file index list of one album through the device's proxy and passes it to success
     * unchanged. An SDK error becomes P2P_FILE_QUERY_FAIL with the numeric code as text. deviceId
     * and albumName must be non-empty, and obtainP2PBean must accept the device.
     */
    override fun queryAlbumFileIndexs(
        params: ThingP2PAlbum,
        success: ITUNIChannelCallback<ThingPluginResult<ThingP2PAlbumFileIndexs?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (!verifyParametersNotNull(fail, params.deviceId, params.albumName)) {
            return
        }

        // When obtainP2PBean returns null it has already reported the failure, so the method just
        // returns.
        val p2pBean = obtainP2PBean(params.deviceId, fail) ?: return
        obtainP2PFileTransfer(p2pBean)?.queryAlbumFile(params.albumName, { indexs ->
            L.i(TAG, "queryAlbumFileIndexs: success count:${indexs?.items?.size}")
            TUNIResultUtil.success(success, indexs)
        }, { code, msg ->
            L.i(TAG, "queryAlbumFileIndexs: errorCode:$code errorMsg:$msg")
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_FILE_QUERY_FAIL,
                code.toString(),
                msg
            )
        })
    }

    /**
     * Downloads the album files listed in jsonfiles into the folder filePath. Starting is
     * confirmed through success or a P2P_DOWNLOAD_FAIL error. Per-file progress, total progress
     * and each finished file are then pushed as three separate events, each carrying the device
     * id.
     */
    override fun downloadFile(
        params: ThingP2PDownloadFile,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (!verifyParametersNotNull(
                fail,
                params.deviceId,
                params.albumName,
                params.filePath,
                params.jsonfiles
            )
        ) {
            return
        }

        // mkdirs creates the folder when needed. The call fails only if the path is still not a
        // directory afterwards, for example when it names an existing regular file.
        val file = File(params.filePath)
        file.mkdirs()
        if (!file.isDirectory) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INCORRECT_PARAM,
                "filePath must be a folder"
            )
            return
        }

        val p2pBean = obtainP2PBean(params.deviceId, fail) ?: return
        obtainP2PFileTransfer(p2pBean)
            ?.startDownloadFiles(
                params.albumName,
                params.filePath,
                params.jsonfiles,
                { progress, filename ->
                    L.i(TAG, "downloadFile: $filename/$progress")
                    // Per-file and total progress are sent on the calling thread, while file
                    // completion is posted to the main looper by onFileDownloadComplete.
                    onDownloadProgressUpdate(
                        DownloadProgressEvent().apply {
                            deviceId = params.deviceId
                            fileName = filename
                            this.progress = progress
                        })
                },
                {
                    L.i(TAG, "downloadFile: total/$it")
                    onDownloadTotalProgressUpdate(
                        DownloadTotalProgressEvent().apply {
                            deviceId = params.deviceId
                            progress = it
                        })
                },
                { filename, fileSn ->
                    L.i(TAG, "downloadFile: $filename $fileSn finish")
                    // fileSn from the proxy becomes the event's index.
                    onFileDownloadComplete(
                        FileDownloadCompletionEvent().apply {
                            deviceId = params.deviceId
                            fileName = filename
                            index = fileSn
                        })
                }, {
                    L.i(TAG, "downloadFile: start success")
                    TUNIResultUtil.success(success)
                }, { code, msg ->
                    L.i(TAG, "downloadFile: start fail: errorCode:$code errorMsg:$msg")
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_DOWNLOAD_FAIL,
                        code.toString(),
                        msg
                    )
                })
    }

    /**
     * Streams the listed album files back as raw packets instead of writing them to disk,
     * forwarding each packet as a StreamDownloadPacketReceivedEvent. Besides the SDK's own file
     * index, each event carries a file serial number and a packet index counted here from the
     * packet type.
     */
    override fun downloadStream(
        params: ThingP2PDownloadStream,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (!verifyParametersNotNull(fail, params.deviceId, params.albumName, params.jsonfiles)) {
            return
        }

        val p2pBean = obtainP2PBean(params.deviceId, fail) ?: return

        // These counters belong to one downloadStream call and are shared by all its packet
        // callbacks. fileserialNumber starts at -1, so the first packet that opens a file makes it
        // 0.
        var fileserialNumber: Int = -1
        var packetIndex: Int = 0
        obtainP2PFileTransfer(p2pBean)?.startGetFileStream(
            params.albumName,
            params.jsonfiles,
            { totalNum, fileName, fileindex, fileLen, packetData, packetDataLen, packetType ->
                if ((packetType and 1) == 1) {
                    // A packet type with bit 0 set opens a new file: the serial moves on and the
                    // packet index resets. Example: types 1, 0, 0, 1 give (serial, index) pairs
                    // (0,0), (0,1), (0,2), (1,0).
                    fileserialNumber++
                    packetIndex = 0
                } else {
                    ++packetIndex
                }
                L.i(
                    TAG,
                    "downloadStream: $packetType $fileserialNumber $packetIndex"
                )
                onStreamPacketReceive(StreamDownloadPacketReceivedEvent().apply {
                    deviceId = params.deviceId
                    // A null file name or null packet data becomes an empty string, so these event
                    // fields are never null.
                    this.fileName = fileName ?: ""
                    totalFiles = totalNum
                    fileIndex = fileindex
                    fileLength = fileLen
                    packetLength = packetDataLen
                    this.packetType = packetType
                    this.packetData = packetData ?: ""
                    fileSerialNumber = fileserialNumber
                    this.packetIndex = packetIndex
                })
            }, {
                L.i(TAG, "downloadStream: start success")
                TUNIResultUtil.success(success)
            }, { code, msg ->
                L.i(TAG, "downloadStream: start fail: errorCode:$code errorMsg:$msg")
                TUNIResultUtil.error(
                    fail,
                    TUNIPluginError.P2P_DOWNLOAD_FAIL,
                    code.toString(),
                    msg
                )
            })
    }

    /**
     * Cancels a running download or stream on the device's proxy. Because it goes through
     * obtainP2PBean, it is rejected with P2P_UPLOADING while an upload path is set. It fails with
     * P2P_DOWNLOAD_CANCEL_FAIL if no query, download or stream has created a proxy yet.
     */
    override fun cancelDownloadTask(
        params: ThingP2PDownloadTask,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (!verifyParametersNotNull(fail, params.deviceId)) {
            return
        }

        val p2pBean = obtainP2PBean(params.deviceId, fail) ?: return
        // This cancels through the proxy used by downloads; without one the request fails.
        val proxy = p2pBean.p2pFileTransProxy ?: run {
            TUNIResultUtil.error(fail, TUNIPluginError.P2P_DOWNLOAD_CANCEL_FAIL)
            return
        }
        // Success and failure come from the proxy's own callbacks, so the result is reported
        // asynchronously.
        proxy.cancelUpDownloadFile({
            TUNIResultUtil.success(success)
        }, { errorCode, errorMsg ->
            // 取消下载异常
            TUNIResultUtil.error(
                fail, TUNIPluginError.P2P_DOWNLOAD_CANCEL_FAIL,
                errorCode.toString(), errorMsg
            )
        })
    }

    /**
     * Cancels the upload on the bean's transfer and clears filePath at once, so the device accepts
     * new transfers without waiting for a listener event. Success is reported as soon as the
     * cancel call returns.
     */
    override fun cancelUploadTask(
        params: ThingP2PUploadTask,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INCORRECT_PARAM,
                "deviceId is empty"
            )
            return
        }
        if (p2pMap.containsKey(params.deviceId)) {
            val p2pBean = p2pMap[params.deviceId]

            // Uploads run on p2pFileTransfer, not the download proxy; if the device or transfer is
            // absent the request fails with P2P_CONNECT_NOT.
            val transfer = p2pBean?.p2pFileTransfer
            if (p2pBean != null && transfer != null) {
                transfer.cancelUpDownloadFile()
                p2pBean.filePath = null
                TUNIResultUtil.success(success)
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
        }
    }

    /**
     * Tears down one device: destroys its proxy if there is one, calls connectBreak with the trace
     * id and disConnect with the handle, reports success, then removes the entry. An empty or
     * unknown device id fails with DEVICEKIT_DEVICE_ID_INVALID.
     */
    override fun disconnectDevice(
        params: ThingP2PDevice,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            return
        }
        try {
            val miniService = ThingP2PSdk.getP2P() ?: run {
                val callbackString = TUNIPluginError.DEVICEKIT_SERVICE_NULL
                val callbackMessage = "IThingP2P is null"
                TUNIResultUtil.error(fail, callbackString, callbackMessage)
                return
            }

            if (p2pMap.containsKey(params.deviceId)) {
                p2pMap[params.deviceId]?.let {
                    it.p2pFileTransProxy?.destroyP2pFileTransfer()
                    // Both calls are made whatever state the entry is in, for example with a
                    // handle that was never set by a successful connect.
                    miniService.connectBreak(it.traceId)
                    miniService.disConnect(it.handle)
                    TUNIResultUtil.success(success)
                }
                // The entry is removed after the teardown calls, and is also removed when its
                // value is null.
                p2pMap.remove(params.deviceId)
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops every cached session entry and deinitialises the P2P service. It only clears the map;
     * no per-device connectBreak or disConnect calls are made here.
     */
    override fun deInitSDK(
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ) {
        try {
            val miniService = ThingP2PSdk.getP2P() ?: run {
                val callbackString = TUNIPluginError.DEVICEKIT_SERVICE_NULL
                val callbackMessage = "IThingP2P is null"
                TUNIResultUtil.error(fail, callbackString, callbackMessage)
                return
            }

            // The map is cleared before deInit, so the entries are gone even if deInit throws.
            p2pMap.clear()
            miniService.deInit()

            TUNIResultUtil.success(success)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The event is posted to the main looper instead of being sent on the calling thread. Nothing
     * is posted without a uniContext, and the posted run reads uniContext again when it executes.
     * The event name is TAG plus the method name, e.g. "TUNIP2pFileManager.onSessionStatusChange".
     */
    override fun onSessionStatusChange(body: ThingP2PSessionStatus) {
        uniContext?.let {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    TUNIEventBus.sendEvent(
                        uniContext,
                        "${TAG}.onSessionStatusChange",
                        body
                    )
                }

            })
        }
    }

    /**
     * When the container goes away, breaks and disconnects every cached session, clears the map
     * and deinitialises the SDK. If the SDK has no P2P service it returns before any of this,
     * leaving p2pMap as it was.
     */
    override fun onContainerDestroy() {
        super.onContainerDestroy()
        val p2pService = ThingP2PSdk.getP2P() ?: return
        p2pMap.entries.forEach { entry: MutableMap.MutableEntry<String, P2pBean> ->
            entry.value?.let {
                p2pService.connectBreak(it.traceId)
                p2pService.disConnect(it.handle)
            }
        }
        p2pMap.clear()
        p2pService.deInit()
    }

    /**
     * Sent on the thread that calls it, which for uploads is the transfer listener's thread, with
     * no main-looper post.
     */
    override fun onUploadProgressUpdate(body: ProgressEvent) {
        uniContext?.let {
            TUNIEventBus.sendEvent(
                it,
                "${TAG}.onUploadProgressUpdate",
                body
            )
        }
    }

    /**
     * Like upload progress, sent directly on the calling thread under the name
     * "TUNIP2pFileManager.onDownloadProgressUpdate".
     */
    override fun onDownloadProgressUpdate(body: DownloadProgressEvent) {
        uniContext?.let {
            TUNIEventBus.sendEvent(
                it,
                "${TAG}.onDownloadProgressUpdate",
                body
            )
        }
    }

    /**
     * Sent directly on the calling thread, once per total-progress report from the proxy.
     */
    override fun onDownloadTotalProgressUpdate(body: DownloadTotalProgressEvent) {
        uniContext?.let {
            TUNIEventBus.sendEvent(
                it,
                "${TAG}.onDownloadTotalProgressUpdate",
                body
            )
        }
    }

    /**
     * File completion, like session status and stream packets, is posted to the main looper before
     * it is sent.
     */
    override fun onFileDownloadComplete(body: FileDownloadCompletionEvent) {
        uniContext?.let {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    TUNIEventBus.sendEvent(
                        uniContext,
                        "${TAG}.onFileDownloadComplete",
                        body
                    )
                }


            })
        }
    }

    /**
     * Each packet is posted separately; the main looper runs posted tasks in the order they were
     * posted, so packets reach the bus in arrival order.
     */
    override fun onStreamPacketReceive(body: StreamDownloadPacketReceivedEvent) {
        uniContext?.let {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    TUNIEventBus.sendEvent(
                        uniContext,
                        "${TAG}.onStreamPacketReceive",
                        body
                    )
                }
            })
        }
    }

    // ==================== private method ========================/
    /**
     * 获取文件名
     */
    private fun getFileName(pathName: String): String? {
        // Example: "/data/x.png" gives "x.png", "x.png" gives null, and a path ending in a slash
        // gives an empty string.
        val lastIndex = pathName.lastIndexOf("/")
        return if (lastIndex != -1) pathName.substring(lastIndex + 1) else null
    }

    /**
     * 获取文件目录
     */
    private fun getFileFolder(pathName: String): String? {
        // Example: "/data/x.png" gives "/data", "/x.png" gives an empty string, and "x.png" gives
        // null.
        val lastIndex = pathName.lastIndexOf("/")
        return if (lastIndex != -1) pathName.substring(0, lastIndex) else null
    }

    /**
     * Checks each vararg in order, reports the first null value or empty String as INCORRECT_PARAM
     * with its zero-based position, and returns false. Non-String values pass whenever they are
     * not null. Example: ("dev", "", "path") fails with "param 1 is empty:".
     */
    private fun verifyParametersNotNull(
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>,
        vararg params: Any?
    ): Boolean {
        var index = 0
        for (param in params) {
            if (param == null || param is String && param.isEmpty()) {
                TUNIResultUtil.error(
                    fail, TUNIPluginError.INCORRECT_PARAM,
                    "param $index is empty:$param"
                )
                return false
            }
            if (param == null) {
                TUNIResultUtil.error(
                    fail, TUNIPluginError.INCORRECT_PARAM,
                    "param $index is null:$param"
                )
                return false
            }
            ++index
        }
        return true
    }

    /**
     * Lazily creates the bean's proxy on the current handle and returns it; later calls return the
     * same proxy. Its session listener forwards every status as an onSessionStatusChange event and
     * sets the handle to -1 on a negative status. isP2PActive then treats the device as not
     * connected, and so does obtainP2PBean when the bean has a trace id.
     */
    private fun obtainP2PFileTransfer(p2pBean: P2pBean): ThingP2pFileTransProxy? {
        val deviceId = p2pBean.deviceId
        if (p2pBean.p2pFileTransProxy == null) {
            p2pBean.p2pFileTransProxy =
                ThingP2pFileTransProxy(deviceId, p2pBean.handle).apply {
                    onSessionStatusChangedListener = (object :
                        ThingP2pFileTransProxy.OnSessionStatusChangedListener {
                        override fun onSessionStatusChanged(
                            sessionId: Int,
                            sessionStatus: Int
                        ) {
                            L.i(TAG, "onSessionStatusChanged: $sessionId $sessionStatus")

                            // Example: status -3 sets the handle to -1 and is still forwarded; a
                            // status of zero or more leaves the handle as it is.
                            if (sessionStatus < 0) {
                                p2pBean.handle = -1
                            }

                            onSessionStatusChange(ThingP2PSessionStatus().apply {
                                this.deviceId = deviceId
                                status = sessionStatus
                            })
                        }
                    })
                }
        }

        val transfer = p2pBean.p2pFileTransProxy
        return transfer
    }

    /**
     * Returns the device's bean for a proxy-based call, or reports an error and returns null. It
     * fails with P2P_CONNECT_NOT for an unknown device or for a bean that has a trace id and a
     * negative handle, and with P2P_UPLOADING while filePath marks an upload.
     */
    private fun obtainP2PBean(
        deviceId: String,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>
    ): P2pBean? {
        if (p2pMap.containsKey(deviceId)) {
            val p2pBean = p2pMap[deviceId]
            // && binds tighter than ||, so this reads: null bean, or (non-empty traceId and
            // negative handle). Example: traceId "t1" with handle -1 fails, while an empty traceId
            // with handle -1 passes.
            if (p2pBean == null || !TextUtils.isEmpty(p2pBean.traceId) && p2pBean.handle < 0) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return null
            } else {
                if (!TextUtils.isEmpty(p2pBean.filePath)) {
                    TUNIResultUtil.error(fail, TUNIPluginError.P2P_UPLOADING)
                    return null
                }
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
            return null
        }

        val p2pBean = p2pMap[deviceId]
        return p2pBean
    }

    companion object {
        /**
         * Used both as the log tag and as the prefix of every event name sent to TUNIEventBus.
         */
        private const val TAG = "TUNIP2pFileManager"
    }
}
