/*
 * Pulls map files from a sweeper device over a P2P session into a local cache directory and hands
 * their bytes to a data callback. initP2PSDK must run first: it prepares the cache directory,
 * builds the file-transfer SDK, initializes the P2P object with the user id, and registers for
 * network events and process lifecycle. connectDeviceByP2P then attaches a transfer listener and
 * opens the connection. startObserverSweeperDataByP2P queries the album; the reply reaches
 * onP2pResponse, which calls downSweeperFile, and each finished file returns through
 * onFileFinished. Network recovery, a return to the foreground and session status changes all lead
 * to reConnectP2P, and deInitP2PSDK tears everything down.
 */
package com.calverex.smart.sweepe.p2p.manager

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.p2p.api.IThingP2P
import com.calverex.smart.p2p.callback.IThingP2PCallback
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import com.calverex.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.calverex.smart.sweepe.p2p.bean.LocalAlbumData
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback
import com.calverex.smart.sweepe.p2p.contact.P2PErrorCode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * P2P 封装
 * 封装了P2P内部的逻辑，使用者只需要关心回调就可以拿到数据
 */
class SweeperP2P : LifecycleObserver, NetWorkStatusEvent {

    /**
     * 当前P2P的实现对象
     */
    var mIThingP2P: IThingP2P? = null

    private val SWEEPER_P2P_TAG: String = "SweeperP2P"

    /**
     * Set true on ON_START and false on ON_STOP; a session status change reconnects at once only
     * while this is true.
     */
    private var isEnterForeground = false

    /**
     * Set when the network becomes unavailable and cleared just before the reconnect that follows
     * the next available event, so each outage triggers at most one reconnect.
     */
    @Volatile
    private var isNeedReconnect = false

    /**
     * Records that a session status change arrived while the app was in the background or
     * reconnecting was stopped.
     */
    @Volatile
    private var isSessionChange = false

    /**
     * Receives the bytes of each finished file; startObserverSweeperDataByP2P assigns it only
     * while it is null, and deInitP2PSDK clears it.
     */
    var mSweeperP2PDataCallback: SweeperP2PDataCallback? = null

    var mSweeperP2PCallback: SweeperP2PCallback? = null

    /**
     * Stays true until the first ON_STOP, so the ON_START that the lifecycle delivers when the
     * observer is first added does not count as a return to the foreground.
     */
    private var isFirstRegister = true

    /**
     * Null until initP2PSDK runs with a non-empty device id and again after deInitP2PSDK; most
     * methods check it first and report ErrorIsNoIPC.
     */
    var mThingP2pFileTransInterface: ThingP2pFileTransInterface? = null

    /**
     * 当前连接的句柄，会用于判断当前的网络状态
     */
    var mHandle = 0
    /**
     * Its type value selects which album files downSweeperFile queues, and reConnectP2P reuses it
     * when it restarts observation.
     */
    var mDownloadType = DownloadType.P2PDownloadTypeOnce
    /**
     * Assigned only when initP2PSDK receives a non-empty device id.
     */
    private lateinit var mDevId: String
    /**
     * Returned by each connect call; reConnectP2P and deInitP2PSDK pass it to connectBreak before
     * they reconnect or shut down.
     */
    var traceId: String? = ""

    /**
     * Set through stopReconnect; while true, the network, foreground and session-change paths all
     * skip reconnecting.
     */
    private var isStopReconnect = false

    /**
     * Cache directory path ending in a separator; downloads are written here and cacheFileOf
     * resolves file names against it.
     */
    private lateinit var sweeperCacheFile: String

    /**
     * Sets up everything the other methods need: the cache directory always, and the SDK,
     * listeners and P2P object only for a non-empty device id.
     */
    fun initP2PSDK(devId: String, context: Context) {
        L.i(SWEEPER_P2P_TAG, "current Version: 4.8.0")
        //在 Cache 目录下创建一个子目录，用来存储地图数据
        sweeperCacheFile = "${FileUtil.getSDPath(context)}${File.separator}Sweeper${File.separator}Cache${File.separator}map${File.separator}"
        FileUtil.createDir(sweeperCacheFile)
        val file = File(sweeperCacheFile)
        FileUtil.deleteFile(file)

        // With an empty id none of the SDK setup runs, so the transfer interface stays null and
        // later calls fail with ErrorIsNoIPC.
        if (!TextUtils.isEmpty(devId)) {
            mDevId = devId
            // The builder must build the SDK before getP2pFileTransfer returns the transfer
            // interface used everywhere else.
            ThingP2pFileTransSDKManager.getBuilder().build()
            mThingP2pFileTransInterface = ThingP2pFileTransManager.getP2pFileTransfer()
            val iThingUserPlugin = PluginManager.service(IThingUserPlugin::class.java)
            mIThingP2P = ThingP2PSdk.getP2P()
            mIThingP2P?.init(iThingUserPlugin?.userInstance?.user?.uid)
            ThingSmartSdk.getEventBus().register(this)
            // Adding the observer is switched to the main thread, which the lifecycle registry
            // requires.
            GlobalScope.launch(Dispatchers.Main) {
                L.i(
                    SWEEPER_P2P_TAG,
                    "add lifecycle Observer, at " + Thread.currentThread().name
                )
                // Reset just before adding, so the ON_START delivered on registration is not
                // treated as a return to the foreground.
                isFirstRegister = true
                ProcessLifecycleOwner.get().lifecycle.addObserver(this@SweeperP2P)
            }
        }
    }

    /**
     * Loss of network disconnects at once and marks a pending reconnect; a later available event
     * performs it unless reconnecting is stopped.
     */
    override fun onEvent(eventModel: NetWorkStatusEventModel) {
        if (eventModel.isAvailable) {
            L.i(SWEEPER_P2P_TAG, "onEvent network available")
            if (isNeedReconnect) {
                if (!TextUtils.isEmpty(mDevId) && !isStopReconnect) {
                    // Cleared before reconnecting, so a second available event does not start a
                    // second connection.
                    isNeedReconnect = false
                    reConnectP2P(mDevId, mSweeperP2PCallback)
                }
            }
        } else {
            mIThingP2P?.disConnect(mHandle)
            isNeedReconnect = true
            L.i(SWEEPER_P2P_TAG, "onEvent network not available")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        L.i(SWEEPER_P2P_TAG, "OnLifecycleEvent onEnterForeground")
        // Skipped on the first ON_START after registering; later starts reconnect with the stored
        // connection callback.
        if (!isFirstRegister) {
            if (!TextUtils.isEmpty(mDevId) && !isStopReconnect) {
                reConnectP2P(mDevId, mSweeperP2PCallback)
            }
        }
        isEnterForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        L.i(SWEEPER_P2P_TAG, "OnLifecycleEvent onEnterBackground")
        isEnterForeground = false
        isFirstRegister = false
    }

    /**
     * Sleeps 200 ms on the calling thread, registers the transfer listener for the device, then
     * connects; the listener is in place before the session exists, so no session event is lost.
     */
    fun connectDeviceByP2P(devId: String, callback: SweeperP2PCallback?) {
        Thread.sleep(200)
        L.i(SWEEPER_P2P_TAG, "connectDeviceByP2P")
        if (mThingP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }

        if (TextUtils.isEmpty(devId)) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
            return
        } else {
            mThingP2pFileTransInterface?.createP2pFileTransfer(devId, object : ThingP2pFileTransListener {
                override fun onFileProgress(event: Int, progress: Int, filename: String) {
                    // Only progress values divisible by 5 are logged: 35 is logged, 37 returns
                    // early.
                    if (progress % 5 != 0) {
                        return
                    }
                    L.i(SWEEPER_P2P_TAG, "onFileProgress event=$event progress=$progress filename=$filename")
                }

                override fun onFileFinished(event: Int, filename: String, index: Int, errCode: Int) {
                    L.i(SWEEPER_P2P_TAG, "onFileFinished event=$event filename=$filename index=$index errCode=$errCode")
                    // Negative codes go to the data callback as failures; positive codes are
                    // ignored.
                    if (errCode < 0) {
                        mSweeperP2PDataCallback?.onFailure(errCode)
                    } else if (errCode == 0) {
                        // A name that resolves outside the cache directory, such as "../x",
                        // returns null and nothing is delivered.
                        val file = cacheFileOf(filename) ?: return
                        if (file.exists()) {
                            val fileType = SweeperP2pUtil.fileType(filename)
                            L.i(SWEEPER_P2P_TAG, "onFileFinished file exists, type=$fileType")
                            // A file whose type comes back as -1 is deleted and never delivered.
                            if (fileType == -1) {
                                file.delete()
                                return
                            }
                            if (mSweeperP2PDataCallback != null) {
                                L.i(SWEEPER_P2P_TAG, "onFileFinished sweeperP2PDataCallback not null, receiveData")
                                mSweeperP2PDataCallback?.receiveData(
                                    fileType,
                                    SweeperP2pUtil.fileToByte(devId, fileType, file)
                                )
                            }
                        }
                    }
                }

                override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                    L.i(SWEEPER_P2P_TAG, "onSessionStatusChanged sessionId=$sessionId sessionStatus=$sessionStatus")
                    // A negative status is reported to the connection callback, but the reconnect
                    // decision below runs whatever the status.
                    if (sessionStatus < 0) {
                        callback?.onFailure(P2PErrorCode.ErrorSessionStatus.code)
                    }
                    if (isEnterForeground && !isStopReconnect) {
                        reConnectP2P(mDevId, mSweeperP2PCallback)
                    } else {
                        isSessionChange = true
                    }
                }

                override fun onP2pResponse(event: Int, errCode: Int, json: String?) {
                    L.i(SWEEPER_P2P_TAG, "onP2pResponse event=$event errCode=$errCode")
                    // Parsing the album reply and queuing downloads are passed to ThingExecutor
                    // rather than run inline in the listener.
                    ThingExecutor.getInstance().submitCallerRunsPolicy {
                        val queryAlbumBeans =
                            JSON.parseObject(json, LocalAlbumData::class.java)
                        // A null reply or a count of zero reports ErrorIsNoFile to the connection
                        // callback instead of downloading.
                        if (queryAlbumBeans != null && queryAlbumBeans.count > 0) {
                            downSweeperFile(
                                devId,
                                mDownloadType.type,
                                queryAlbumBeans,
                                mSweeperP2PDataCallback
                            )
                        } else {
                            callback?.onFailure(P2PErrorCode.ErrorIsNoFile.code)
                        }
                    }
                }
            })
        }
        connectP2P(devId, callback)
    }

    private fun connectP2P(devId: String, callback: SweeperP2PCallback?) {
        L.i(SWEEPER_P2P_TAG, "start connect")
        // A negative handle is passed on as the error code; otherwise it becomes mHandle and the
        // transfer session id, so the connection and the transfer share one session.
        traceId = mIThingP2P?.connect(devId, 1, 15000, object : IThingP2PCallback {
            override fun onResult(handle: Int) {
                L.i(SWEEPER_P2P_TAG, "mIThingP2P connect=$handle")
                if (handle < 0) {
                    callback?.onFailure(handle)
                } else {
                    mHandle = handle
                    mThingP2pFileTransInterface?.setSessionId(handle)
                    callback?.onSuccess()
                }
            }
        })
    }

    /**
     * Breaks any pending connect and drops the current handle before opening a new connection with
     * the same settings as connectP2P.
     */
    private fun reConnectP2P(devId: String, callback: SweeperP2PCallback?) {
        //重新连接前先将原先的打断连接
        if (!TextUtils.isEmpty(traceId)) {
            L.i(SWEEPER_P2P_TAG, "connectBreak=$traceId")
            mIThingP2P?.connectBreak(traceId)
        }
        L.i(SWEEPER_P2P_TAG, "disConnect=$mHandle")
        mIThingP2P?.disConnect(mHandle)
        traceId = mIThingP2P?.connect(devId, 1, 15000, object : IThingP2PCallback {
            override fun onResult(handle: Int) {
                L.i(SWEEPER_P2P_TAG, "mIThingP2P reConnectP2P=$handle")
                if (handle < 0) {
                    callback?.onFailure(handle)
                } else {
                    mHandle = handle
                    mThingP2pFileTransInterface?.setSessionId(handle)
                    //如果已经启动了数据监听，重连成功后重新开始监听
                    if (mSweeperP2PCallback != null && mSweeperP2PDataCallback != null) {
                        GlobalScope.launch {
                            L.i(
                                SWEEPER_P2P_TAG,
                                "mIThingP2P  restartObserverSweeperDataByP2P=" + handle + ", at thread:" + Thread.currentThread().name
                            )
                            // Waits 500 ms on the coroutine before querying the album again on the
                            // new session.
                            delay(500)
                            startObserverSweeperDataByP2P(
                                mDevId,
                                mDownloadType,
                                mSweeperP2PCallback,
                                mSweeperP2PDataCallback
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Requires a known, online device; onSuccess means the album query was sent, and files arrive
     * later through onP2pResponse and onFileFinished. With a null transfer interface, nothing
     * happens and no callback is called.
     */
    fun startObserverSweeperDataByP2P(
        devId: String,
        downloadType: DownloadType,
        callback: SweeperP2PCallback?,
        dataCallback: SweeperP2PDataCallback?
    ) {
        L.i(SWEEPER_P2P_TAG, "mIThingP2P startObserverSweeperDataByP2P, devId = $devId")
        if (mThingP2pFileTransInterface != null) {
            val deviceBean = PluginManager.service(IThingDevicePlugin::class.java)?.thingSmartDeviceInstance?.getDev(devId)
            if (deviceBean == null) {
                callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
                return
            } else {
                if (!deviceBean.getIsOnline()) {
                    callback?.onFailure(P2PErrorCode.ErrorIsOffline.code)
                    return
                }
            }
            // Callbacks are kept only from the first call; later calls still receive onSuccess or
            // onFailure directly, but downloads and restarts use the first stored pair.
            if (mSweeperP2PCallback == null) {
                mSweeperP2PCallback = callback
            }
            if (mSweeperP2PDataCallback == null) {
                mSweeperP2PDataCallback = dataCallback
            }
            mDownloadType = downloadType
            val queryHandler = mThingP2pFileTransInterface!!.queryAlbumFile(SweeperP2pUtil.ALBUM_NAME)
            L.i(SWEEPER_P2P_TAG, "mIThingP2P queryAlbumFile, queryHandler = $queryHandler")
            callback?.onSuccess()
        }
    }

    /**
     * Cancels transfers in progress; the stored callbacks stay, so a later reconnect still
     * restarts observation.
     */
    fun stopObserverSweeperDataByP2P(callback: SweeperP2PCallback) {
        L.i(SWEEPER_P2P_TAG, "mITuyaP2P stopObserverSweeperDataByP2P")
        if (mThingP2pFileTransInterface == null) {
            callback.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        mThingP2pFileTransInterface?.cancelUpDownloadFile()
        callback.onSuccess()
    }

    /**
     * Turns an album listing into one download request for the files matching type; an empty or
     * missing item list returns without a callback.
     */
    fun downSweeperFile(devId: String, type: Int, datas: LocalAlbumData, callback: SweeperP2PDataCallback?) {
        if (mThingP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        L.i(SWEEPER_P2P_TAG, "start down Sweeper File, devId=$devId")
        val fileList: MutableList<String> = mutableListOf()
        val items = datas.items
        if (items == null || items.size == 0) {
            return
        }
        for (albumBean in items) {
            if (!android.text.TextUtils.isEmpty(albumBean.filename)) {
                //先删除本地已存在的同名文件
                val file = cacheFileOf(albumBean.filename!!) ?: continue
                if (file.exists()) {
                    file.delete()
                }
                // With type 1, "a.stream" is queued and "a.bin" skipped; type 0 does the reverse;
                // any other type queues nothing, though matching local files were already deleted.
                when (type) {
                    //0 只下载非 .stream 文件，1 只下载 .stream 文件
                    0 -> {
                        if (albumBean.filename?.endsWith(".stream") == false) {
                            fileList.add(albumBean.filename!!)
                        }
                    }
                    1 -> {
                        if (albumBean.filename!!.endsWith(".stream")) {
                            fileList.add(albumBean.filename!!)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        if (fileList.size > 0) {
            // The names are sent as one JSON list together with the album name and cache
            // directory.
            val albumFile = DownloadAlbumFiledBean2(fileList)
            val listFilePath = JSON.toJSONString(albumFile)
            //按解析出来的文件名列表开始下载
            mThingP2pFileTransInterface!!.startDownloadFiles(SweeperP2pUtil.ALBUM_NAME, sweeperCacheFile, listFilePath)
        }
    }

    /**
     * Does nothing if the transfer interface is already null. Otherwise it unregisters the
     * listeners, breaks any pending connect, destroys the transfer, then disconnects and
     * deinitializes P2P; initP2PSDK must run again before further use.
     */
    fun deInitP2PSDK(devId: String) {
        if (mThingP2pFileTransInterface == null) {
            return
        }
        L.i(SWEEPER_P2P_TAG, "deInitP2PSDK")
        //逐一注销相关的 Listener
        ThingSmartSdk.getEventBus().unregister(this)
        GlobalScope.launch(Dispatchers.Main) {
            L.i(
                SWEEPER_P2P_TAG,
                "remove lifecycle Observer, at " + Thread.currentThread().name
            )
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this@SweeperP2P)
        }
        // 打断连接
        if (!TextUtils.isEmpty(traceId)) {
            L.i(SWEEPER_P2P_TAG, "deInitP2PSDK traceId=$traceId")
            mIThingP2P?.connectBreak(traceId)
        }
        mThingP2pFileTransInterface!!.destroyP2pFileTransfer()
        mIThingP2P?.disConnect(mHandle)
        mIThingP2P?.deInit()
        // Clearing the interface makes later calls fail with ErrorIsNoIPC or return early.
        mThingP2pFileTransInterface = null
        mSweeperP2PCallback = null
        mSweeperP2PDataCallback = null
        ThingP2pFileTransSDKManager.getP2pFileTransSDK().deInitP2pFileTransSDK()
    }

    /**
     * 用于判断P2P是否处于链接状态
     */
    fun checkP2PActive(): Boolean {
        // A result of zero or more on the current handle counts as connected.
        val activeCheck = mIThingP2P?.activeCheck(mHandle)!!
        return activeCheck >= 0
    }

    fun stopReconnect(isStopReconnect: Boolean) {
        this.isStopReconnect = isStopReconnect
    }

    /**
     * 返回缓存目录下对应名称的文件，名称指向缓存目录之外时返回 null
     */
    private fun cacheFileOf(name: String): File? {
        // Both paths are made canonical and the result must sit below the base plus a separator:
        // "map.bin" resolves inside, while "." (the base itself) and "../x" return null.
        val base = File(sweeperCacheFile).canonicalFile
        val file = File(base, name).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }
}
