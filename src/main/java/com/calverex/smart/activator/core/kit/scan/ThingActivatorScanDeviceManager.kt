package com.calverex.smart.activator.core.kit.scan

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.inter.IThingActivatorScanDevice
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ScanType
import unnamed.ThingActivatorScanner
import java.util.concurrent.ConcurrentHashMap

/**
 * activator scan manager
 *
 * A set of tools for searching and disconnecting devices
 */
internal object ThingActivatorScanDeviceManager : IThingActivatorScanDevice {

    /**
     * Store scan keys and corresponding scanners
     */
    private val mCacheScanMap = ConcurrentHashMap<ThingActivatorScanKey, ThingActivatorScanner>()

    /**
     * Returns the scanner cached for this key, creating one on first use. The check and the put
     * are two separate map calls, so two threads passing the same new key at once can each create
     * a scanner and the later put wins.
     */
    private fun init(scanKey : ThingActivatorScanKey) : ThingActivatorScanner{
        if (mCacheScanMap[scanKey] == null) {
            mCacheScanMap[scanKey] = ThingActivatorScanner()
        }
        // Non-null here because the entry was just read or stored, and only stopScan removes
        // entries.
        return mCacheScanMap[scanKey]!!
    }

    /**
     * start blue tooth device search
     *
     * @param millisTimeOut Scan timeout in milliseconds
     */
    override fun startBlueToothDeviceSearch(
        millisTimeOut: Long,
        scanTypeList: List<ScanType>,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setBlueScanDeviceTypeList(scanTypeList)
                .setScanTypeList(arrayListOf(ThingActivatorScanType.BLUETOOTH))
                .setMillisTimeOut(millisTimeOut),
            thingActivatorScanCallback
        )
    }

    /**
     * start ez device search
     *
     * @param ssid The ssid of the network to connect to
     * @param pwd  Network password
     * @param token Thing protocol token
     * @param millisTimeOut Scan timeout in milliseconds
     */
    override fun startEzDeviceSearch(
        context: Context,
        ssid: String,
        pwd: String?,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.EZ))
                .setContext(context)
                .setMillisTimeOut(millisTimeOut)
                .setSSid(ssid)
                .setPwd(pwd)
                .setToken(token),
            thingActivatorScanCallback
        )
    }

    /**
     * start pwd free device search
     *
     * @param devIdList  device ID list, must not be empty
     * @param token Thing protocol token
     * @param millisTimeOut Scan timeout in milliseconds
     */
    override fun startFreePwdDeviceSearch(
        context: Context,
        devIdList: List<String>?,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {

        // A null or empty id list returns null before any scanner is created, so callers must
        // treat null as "scan not started" rather than as a key.
        if (devIdList.isNullOrEmpty()){
            loge(msg = "startFreePwdDeviceSearch need devIdList !!!")
            return null
        }

        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.FREE_PWD))
                .setContext(context)
                .setMillisTimeOut(millisTimeOut)
                .setToken(token)
                .setFreePwdIdList(devIdList),
            thingActivatorScanCallback
        )
    }

    /**
     * start gateway router device search
     *
     * @param token Thing protocol token
     * @param devIdList  device ID list
     * @param millisTimeOut Scan timeout in milliseconds
     */
    override fun startGatewayRouterDeviceSearch(
        context: Context,
        token: String,
        devIdList: List<String>,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {

        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.GW_ROUTER))
                .setContext(context)
                .setToken(token)
                .setMillisTimeOut(millisTimeOut)
                .setGwRouterIdList(devIdList),
            thingActivatorScanCallback
        )
    }

    /**
     * start gateway sub device search
     *
     * @param millisTimeOut Scan timeout in milliseconds
     * @param gatewayId the device id of the gateway
     */
    override fun startGatewaySubDeviceSearch(
        gatewayId: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {

        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.SUB))
                .setMillisTimeOut(millisTimeOut)
                .setGwId(gatewayId),
            thingActivatorScanCallback
        )
    }

    /**
     * start lightning device search
     *
     * @param millisTimeOut Scan timeout in milliseconds
     * @param devIdList device ID list, must not be empty
     */
    override fun startLightningDeviceSearch(
        devIdList: List<String>?,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {

        // Same guard as the free-pwd search: without ids no scan starts and no key is handed out.
        if (devIdList.isNullOrEmpty()){
            loge(msg = "startLightningDeviceSearch need devIdList !!!")
            return null
        }

        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.LIGHTNING))
                .setMillisTimeOut(millisTimeOut)
                .setLightningIdList(devIdList),
            thingActivatorScanCallback
        )
    }

    /**
     * lan gateway device search
     *
     * @param millisTimeOut Scan timeout in milliseconds
     */
    override fun startLocalGatewayDeviceSearch(
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {

        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.LOCAL_GATEWAY))
                .setMillisTimeOut(millisTimeOut),
            thingActivatorScanCallback
        )
    }

    override fun startMatterDeviceSearch(millisTimeOut: Long, thingActivatorScanCallback: ThingActivatorScanCallback): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.MATTER))
                .setMillisTimeOut(millisTimeOut),
            thingActivatorScanCallback
        )
    }

    /**
     * Advanced method for scanning devices
     *
     * @param scanBuilder Pass the scan builder
     * @param scanCallback Pass in callback
     */
    override fun startScan(
        scanBuilder: ThingActivatorScanBuilder,
        scanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {

        // Every convenience method passes a one-element type list, so this only rejects builders
        // passed in directly with no scan type. Nothing is cached for them.
        if (scanBuilder.scanTypeList.isNullOrEmpty()){
            loge(msg = "thingActivatorScanBuilder.scanTypeList", specialTag = "ThingActivatorScanDeviceManager")
            return null
        }
        logi("------------- realStartScan ------------ : " + scanBuilder.scanTypeList, "ThingActivatorScanDeviceManager")
        // Each call builds a new key from the builder and callback, so whether a repeat call
        // reuses a running scanner depends on how ThingActivatorScanKey defines equality.
        val key = ThingActivatorScanKey(scanBuilder, scanCallback)
        // The same key is passed to start, so the scanner can reach the builder settings and
        // callback through it.
        init(key).start(key)
        // The caller must keep this key; it is the only handle for stopPartScan and stopScan, and
        // an unstopped key keeps its scanner in the map.
        return key
    }

    /**
     * Stops only one scan type and keeps the scanner cached, so the key stays valid for a later
     * stopScan. An unknown key is silently ignored.
     */
    override fun stopPartScan(scanKey: ThingActivatorScanKey?, scanType : ThingActivatorScanType) {
        if (scanKey == null){
            logd(msg = "stopScan failure , scanKey is null !!! ", specialTag = "ThingActivatorScanDeviceManager")
            return
        }
        mCacheScanMap[scanKey]?.stop(scanType)
    }

    override fun stopScan(scanKey: ThingActivatorScanKey?) {
        if (scanKey == null){
            logd(msg = "stopScan failure , scanKey is null !!! ", specialTag = "ThingActivatorScanDeviceManager")
            return
        }
        // A key that was never started, or was already stopped, only logs a warning, so calling
        // stopScan twice does no harm.
        val scanner = mCacheScanMap[scanKey]
        if (scanner == null){
            logw("remove failure,dont has this scankey!")
            return
        }
        // Release happens before removal, so while it runs the scanner can still be found by this
        // key.
        scanner.release()
        mCacheScanMap.remove(scanKey)
        // Logs the whole map to show the scans still held after removal.
        logi("remove success !!!,$mCacheScanMap")
    }
}
