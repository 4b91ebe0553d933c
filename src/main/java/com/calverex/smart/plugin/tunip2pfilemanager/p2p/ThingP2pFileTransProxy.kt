/*
 * Wraps a peer-to-peer file transfer SDK for one device and session, and turns its single event
 * listener into callbacks for each kind of operation. Construction builds the SDK, registers the
 * listener and then sets the session id. The public methods forward to the transfer object, and
 * some store a callback before they send their request. Events come back through the listener,
 * which routes download events, the album query response and file stream packets to whichever
 * callback is stored at that moment. Each kind of operation holds one callback at a time, so
 * starting a new request of the same kind replaces the previous one.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.p2p

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbumFileIndexs
import java.nio.ByteBuffer

/**
 * devId is used only to create the transfer in init. sessionId is stored and applied after the
 * listener is registered.
 */
class ThingP2pFileTransProxy(devId: String?, private val sessionId: Int) {

    companion object {
        private const val TAG = "ThingP2pFileTransProxy"

        /**
         * Event codes are matched against the event argument of listener callbacks; the
         * file-finished and progress handlers act only on the download-start code.
         */
        const val KThingEvent_Download_Start = 0
        const val KThingEvent_Download_Cancel = 1
        const val KThingEvent_Upload_Start = 2
        const val KThingEvent_Upload_Cancel = 3

        /**
         * This is the event code of onP2pResponse that carries the album query result.
         */
        const val Thing_CMD_IO_CTRL_ALBUM_QUERY = 12
    }

    /**
     * The first use happens in init, so the transfer instance is fetched during construction.
     */
    private val p2pFileTransfer: ThingP2pFileTransInterface by lazy {
        ThingP2pFileTransManager.getP2pFileTransfer()
    }

    /**
     * Each field is one slot for a pending operation; while it is null, events of that kind are
     * dropped.
     */
    private var downloadCallback: DownloadCallback? = null
    private var fileStreamCallback: GetFileStreamCallback? = null
    private var queryAlbumFileCallback: QueryAlbumFileCallback? = null

    /**
     * The listener reads this on each status event, so it can be assigned after construction and
     * still receive later changes.
     */
    var onSessionStatusChangedListener: OnSessionStatusChangedListener? = null

    init {
        // The SDK is built before the transfer is created and the listener is registered.
        ThingP2pFileTransSDKManager.getBuilder().build()
        p2pFileTransfer.createP2pFileTransfer(devId, object : ThingP2pFileTransListener {
            val TAG = "ThingP2pFileTransProxy"

            override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                L.i(TAG, "onSessionStatusChanged: $sessionId:$sessionStatus")
                onSessionStatusChangedListener?.onSessionStatusChanged(sessionId, sessionStatus)
            }

            override fun onFileFinished(
                event: Int,
                filename: String?,
                index: Int,
                errCode: Int
            ) {
                L.i(TAG, "onFileFinished: $event $filename $index $errCode")
                if (event == KThingEvent_Download_Start) {
                    // The index is passed as the code argument, and a null filename becomes an
                    // empty string.
                    downloadCallback?.singleFileSuccess?.invoke(filename ?: "", index)
                    // Clearing the slot means later download events are ignored until
                    // startDownloadFiles stores a new callback.
                    if (index == -1) {
                        // 下载完成
                        downloadCallback = null
                    }
                }
            }

            override fun onProgress(event: Int, progress: Int) {
                L.i(TAG, "onProgress: $event $progress")
                if (event == KThingEvent_Download_Start) {
                    // The Int progress is forwarded unchanged as a Float; for example, 40 becomes
                    // 40.0.
                    downloadCallback?.onDownloadTotalProgressUpdate(progress.toFloat())
                }
            }

            override fun onFileProgress(event: Int, progress: Int, filename: String?) {
                L.i(TAG, "onFileProgress: $event $progress $filename")
                if (event == KThingEvent_Download_Start) {
                    downloadCallback?.onDownloadProgressUpdate(progress.toFloat(), filename ?: "")
                }
            }

            override fun onP2pResponse(event: Int, errCode: Int, data: String) {
                L.i(TAG, "onP2pResponse: $event $data")
                if (event == Thing_CMD_IO_CTRL_ALBUM_QUERY) {
                    // A non-zero errCode goes to fail with the raw data string. Zero parses data
                    // as JSON into ThingP2PAlbumFileIndexs.
                    if (errCode != 0) {
                        queryAlbumFileCallback?.fail?.invoke(errCode, data)
                    } else {
                        val result = JSON.parseObject(
                            data,
                            ThingP2PAlbumFileIndexs::class.java
                        )
                        queryAlbumFileCallback?.success?.invoke(result)
                    }
                    // The slot is cleared after either branch, so each query callback fires at
                    // most once.
                    queryAlbumFileCallback = null
                }
            }

            override fun onStreamRecved(
                event: Int,
                sessionId: Int,
                totalfiles: Int,
                filename: String,
                fileIndex: Int,
                fileLength: Int,
                pack: ByteBuffer?,
                packageLength: Int,
                packageType: Int
            ) {
                // Packets that arrive with no stored stream callback are skipped without being
                // logged.
                fileStreamCallback?.onFileStreamReceived?.let { onFileStreamReceived ->
                    val packHex = pack?.let {
                        // Copies capacity bytes, starting at the buffer's current position, and
                        // hex-encodes them. A null pack is delivered as an empty string.
                        val dst = ByteArray(it.capacity())
                        it.get(dst, 0, dst.size)
                        return@let HexUtil.bytesToHexString(dst)
                    } ?: ""
                    L.i(TAG, "onStreamRecved: $packageType $fileIndex")
                    onFileStreamReceived.invoke(
                        totalfiles,
                        filename,
                        fileIndex,
                        fileLength,
                        packHex,
                        packageLength,
                        packageType
                    )
                }
            }
        })
        // This is called after createP2pFileTransfer, so the session id applies to the transfer
        // that was just created.
        p2pFileTransfer.setSessionId(sessionId)
    }

    fun connect(
        username: String?,
        password: String?,
        token: String?,
        skills: String?,
        forceLANMode: Boolean,
        traceId: String?
    ): Int {
        // Returns the SDK result code as is and stores no callback.
        return p2pFileTransfer.connect(username, password, token, skills, forceLANMode, traceId)
    }

    fun disconnect(): Int {
        return p2pFileTransfer.disconnect()
    }

    fun queryAlbumFile(
        albumName: String?,
        success: (data: ThingP2PAlbumFileIndexs) -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        // The callback is stored before the request so that a response arriving during or after
        // the call finds it. A negative result such as -2 clears it and calls fail(-2, "invoke
        // fail") synchronously.
        queryAlbumFileCallback = QueryAlbumFileCallback(success, fail)
        val result = p2pFileTransfer.queryAlbumFile(albumName)
        if (result < 0) {
            queryAlbumFileCallback = null
            fail.invoke(result, "invoke fail")
        }
    }

    fun startDownloadFiles(
        albumName: String?,
        folder: String?,
        fileJson: String?,
        onDownloadProgressUpdate: (progress: Float, fileName: String) -> Unit,
        onDownloadTotalProgressUpdate: (progress: Float) -> Unit,
        singleFileSuccess: ((fileName: String, code: Int) -> Unit)?,
        success: (() -> Unit)? = null,
        fail: ((errorCode: Int, errorMsg: String) -> Unit)? = null
    ) {
        L.i(TAG, "startDownloadFiles: ")
        downloadCallback = DownloadCallback(
            onDownloadProgressUpdate,
            onDownloadTotalProgressUpdate,
            singleFileSuccess
        )
        // A non-negative result only means the SDK accepted the request. Per-file and overall
        // progress then come through the listener, and an onFileFinished with index -1 ends
        // delivery.
        val result = p2pFileTransfer.startDownloadFiles(albumName, folder, fileJson)
        if (result < 0) {
            downloadCallback = null
            fail?.invoke(result, "invoke fail")
        } else
            success?.invoke()
    }

    fun cancelUpDownloadFile(success: () -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit) {
        // The slot is cleared before cancelling, so download events stop reaching the caller even
        // when the cancel call returns a negative code.
        downloadCallback = null
        val result = p2pFileTransfer.cancelUpDownloadFile()
        if (result >= 0) {
            success()
        } else {
            fail(result, "cancel download fail")
        }
        L.i(TAG, "cancelUpDownloadFile: $result")
    }

    fun startUploadFiles(
        albumName: String?,
        folder: String?,
        filename: String?,
        extra_data: String?
    ): Int {
        // No callback is stored. Upload events are not forwarded, because the listener acts only
        // on the download-start code.
        return p2pFileTransfer.startUploadFiles(albumName, folder, filename, extra_data)
    }

    fun deleteAlbumFile(albumName: String?, jsonFile: String?): Int {
        return p2pFileTransfer.deleteAlbumFile(albumName, jsonFile)
    }

    fun destroyP2pFileTransfer(): Int {
        return p2pFileTransfer.destroyP2pFileTransfer()
    }

    /**
     * 获取预览文件流
     */
    fun startGetFileStream(
        albumName: String?,
        fileJson: String?,
        onFileStreamReceived: (totalfiles: Int, filename: String, fileIndex: Int,
                   fileLength: Int, pack: String, packageLength: Int, packageType: Int) -> Unit,
        success: (() -> Unit)? = null,
        fail: ((errorCode: Int, errorMsg: String) -> Unit)? = null
    ): Int {
        L.i(TAG, "startGetFileStream: ")
        // Unlike the query slot, this callback stays stored after success. Packets keep reaching
        // it until a failed start clears it or another call replaces it.
        fileStreamCallback = GetFileStreamCallback(onFileStreamReceived)
        val result = p2pFileTransfer.startGetFileStream(albumName, fileJson)
        if (result < 0) {
            fileStreamCallback = null
            fail?.invoke(result, "invoke fail")
        } else
            success?.invoke()
        // Returns the raw result in addition to calling fail or success.
        return result
    }


    /**
     * Holds the download listeners only; startDownloadFiles calls success and fail directly.
     */
    class DownloadCallback(
        val onDownloadProgressUpdate: (progress: Float, fileName: String) -> Unit,
        val onDownloadTotalProgressUpdate: (progress: Float) -> Unit,
        val singleFileSuccess: ((fileName: String, code: Int) -> Unit)?
    )

    class QueryAlbumFileCallback(
        val success: (data: ThingP2PAlbumFileIndexs) -> Unit,
        val fail: (errorCode: Int, errorMsg: String) -> Unit
    )

    class GetFileStreamCallback(
        val onFileStreamReceived: (totalfiles: Int, filename: String, fileIndex: Int,
                                   fileLength: Int, pack: String, packageLength: Int, packageType: Int) -> Unit
    )

    /**
     * Callers implement this to observe session status; sessionId and sessionStatus are passed
     * through from the SDK as received.
     */
    interface OnSessionStatusChangedListener {
        fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int)
    }

}
