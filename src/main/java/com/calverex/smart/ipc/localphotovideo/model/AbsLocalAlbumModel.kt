/*
 * A base camera model for one named device album. It runs work only once the device is online and
 * connected, and it deletes files in batches, one batch at a time. checkP2PState runs an action at
 * once if the device is connected, or connects first and runs the action on success, reporting
 * each step as a numbered result. deleteAlbumFiles splits the names into groups, and
 * deleteFilesRecursive sends the next group only after the previous group's completion callback
 * has fired. Subclasses learn of each deleted group through the callback and of the end through
 * deleteAlbumFilesFinished.
 */
package com.calverex.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.model.BaseCameraModel
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.utils.segment

abstract class AbsLocalAlbumModel(
    ctx: Context, handler: SafeHandler,
    devId: String, protected val albumName: String
) : BaseCameraModel(ctx, devId, handler), DeviceLocalAlbumTools.AlbumCallback {
    companion object {
        const val TAG = "AbsLocalAlbumModel"
    }

    override fun onError(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            resultSuccess(116, msg)
        }
    }

    /**
     * The action runs only when a connection is confirmed. If the device is offline or the connect
     * fails, it never runs and only an error result is sent.
     */
    protected fun checkP2PState(callback: () -> Unit) {
        val isOnline = inOnline()
        L.d(TAG, "P2PState: isOnline $isOnline")
        if (isOnline) {
            val isConnect = isConnect
            if (isConnect) {
                L.d(TAG, "P2PState: isConnectting yes")
                callback.invoke()
            } else {
                L.d(TAG, "P2PState: isConnectting no")
                // The not-connected result is sent before the connect attempt starts, so listeners
                // see it even if the connect then succeeds.
                resultError(118, null, "")
                mThingSmartCamera.connect(devId, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resultSuccess(119, "")
                        callback.invoke()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resultError(120, null, "")
                    }

                })
            }
        } else {
            L.d(TAG, "DEVICE_OFFLINE")
            resultError(121, null, "")
        }
    }


    protected fun deleteAlbumFiles(
        filenames: MutableList<String>,
        deleteFilesSucCallback: (MutableList<String>) -> Unit
    ) {

        checkP2PState {

            // delete in batches of 40 files
            val dataList = segment(filenames, 40)
            // Starting at index 0 runs the batches in list order, each one waiting for the one
            // before it.
            deleteFilesRecursive(
                dataList, 0, deleteFilesSucCallback, { deleteAlbumFilesFinished() }
            )

        }
    }


    /**
     * Called once after every batch has been tried, whether or not it succeeded. The default does
     * nothing.
     */
    protected open fun deleteAlbumFilesFinished() {}

    private fun deleteFilesRecursive(
        dataList: MutableList<MutableList<String>>,
        index: Int,
        deleteFilesSucCallback: (MutableList<String>) -> Unit,
        finishAllCallback: () -> Unit
    ) {
        // An empty batch list ends here at once, so the finish hook still runs when there is
        // nothing to delete.
        if (index >= dataList.size) {
            finishAllCallback()
            return
        }

        val list = dataList[index]
        val filedBean = DownloadAlbumFiledBean2(list)
        val deleteCommond = JSON.toJSONString(filedBean)
        // The first callback only reports the result of the request. The second fires when the
        // deletion completes, and it moves the chain on.
        mThingSmartCamera.deleteAlbumFile(
            albumName, deleteCommond, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    resultSuccess(109, null)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(111, "", errCode.toString())
                }

            }, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    deleteFilesSucCallback(list)
                    // Only batches the device confirmed are passed to deleteFilesSucCallback, so
                    // callers remove just those names.
                    deleteFilesRecursive(dataList, index + 1, deleteFilesSucCallback, finishAllCallback)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    // A failed batch does not stop the chain: the next batch is still sent, but
                    // the names in this batch are not passed on as deleted.
                    deleteFilesRecursive(dataList, index + 1, deleteFilesSucCallback, finishAllCallback)
                }

            }
        )
    }
}
