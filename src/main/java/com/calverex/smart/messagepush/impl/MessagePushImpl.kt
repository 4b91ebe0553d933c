/*
 * Relays phone events (calls, SMS/MMS, app notifications, music state and volume) to BLE
 * wearables, and carries out the commands those wearables send back. startService registers a
 * combine-device listener, and each added device whose category is in CATEGORY_LIST gets a
 * per-device listener stored in listenerMap. When a device comes online, startCreate starts the
 * phone, MMS and notification services with this object as their ResultListener, and the shared
 * bleListener is attached for that device. onResult drops repeated events and sends each remaining
 * one to every device in listenerMap, though only online devices are written to. processBleData
 * turns incoming bytes into call rejection or audio control, and stopService tears all of this
 * down.
 */
package com.calverex.smart.messagepush.impl

import android.content.Context
import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.OnBleDataTransferListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.messagepush.IMessagePushManager
import com.calverex.smart.messagepush.api.SportManagerService
import com.calverex.smart.messagepush.controller.AudioController
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.phonelib.PhoneHelper
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.service.TimeChangeService
import com.calverex.smart.messagepush.service.mms.MmsService
import com.calverex.smart.messagepush.service.notification.NotificationService
import com.calverex.smart.messagepush.service.phone.PhoneService
import com.calverex.smart.messagepush.sport.SportDpsParse
import com.calverex.smart.messagepush.utils.FormatUtils
import com.calverex.smart.messagepush.utils.MusicUtils
import com.calverex.smart.messagepush.utils.UnicodeUtils
import com.calverex.smart.messagepush.utils.WeatherUtils
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class MessagePushImpl : IMessagePushManager, ResultListener {

    /**
     * True from the first startCreate until stopService, so the three services are started once no
     * matter how many devices come online.
     */
    private var isCreateService = false
    /**
     * A single timestamp shared by all packages, so the repeat window below is measured from the
     * last accepted event of any kind.
     */
    private var lastMessageTime = 0L
    private var mBlueServiceImpl: BlueCommonService? = null
    private var timeChangeService: TimeChangeService? = null
    /**
     * Keyed by devId; holds each device instance with iDevListener registered. onResult and the
     * time-change callback iterate it to pick target devices.
     */
    private var listenerMap = ConcurrentHashMap<String, IThingDevice>()
    /**
     * Stays -1 until the first Volume event has been handled; after that it holds the volume read
     * at the end of the previous Volume event.
     */
    private var preSteamVolume = -1
    /**
     * Last content accepted per packageName, compared against new content to drop repeats.
     */
    private var preMessage = ConcurrentHashMap<String, String>()
    private val weatherUtils = WeatherUtils()
    /**
     * Set for 300 ms after a MUSIC_PLAY command, so repeated play commands in that window skip the
     * delayed music-info check.
     */
    private var isMusicPlay = AtomicBoolean(false)

    companion object {
        private const val TAG = "MessagePush_TAG"
        // Schema code of the dp whose string value pushNotifyData checks to decide whether a given
        // app's messages go to that device.
        private const val BRACELET_DP_CODE = "notification_push"
        private const val CATEGORY_BRACELET = "sb"
        // Only devices with one of these categories get a listener; all other devices are ignored
        // by registerTransferListener.
        private val CATEGORY_LIST =
            listOf("phc", "ddc", "ddzxc", "ddly", "hbc", "znddc", CATEGORY_BRACELET)
    }

    private val notifyService: IService by lazy {
        NotificationService()
    }

    private val mmsService: IService by lazy {
        MmsService()
    }

    /**
     * Looked up lazily on first use; if it is null, the offline notification is skipped.
     */
    private val sportManagerService: SportManagerService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface(SportManagerService::class.java.name) as SportManagerService?
    }

    /**
     * If BlueCommonService is not found, nothing is registered and timeChangeService stays null,
     * so addTimeReceiver later does nothing. The message services are not started here;
     * startCreate starts them once a device comes online.
     */
    override fun startService(context: Context) {
        L.i(TAG, "mBlueServiceImpl start add Listener")
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface(BlueCommonService::class.java.name) as BlueCommonService?
        if (service == null) {
            return
        }
        mBlueServiceImpl = service
        mBlueServiceImpl?.registerCombineDeviceListener(blueServiceListener)
        timeChangeService = TimeChangeService()
    }

    /**
     * The services are stopped only if they were started. Clearing isCreateService lets the next
     * device that comes online start them again. Dedup state is cleared, and every device's BLE
     * and dev listeners are removed together with the listenerMap entries.
     */
    override fun stopService(context: Context) {
        L.i(TAG, "stopService: $isCreateService")
        if (isCreateService) {
            isCreateService = false
            PhoneService.stopService(context)
            PhoneService.setResultListener(null)
            mmsService.stopService(context)
            mmsService.setResultListener(null)
            notifyService.stopService(context)
            notifyService.setResultListener(null)
        }
        preMessage.clear()
        mBlueServiceImpl?.unregisterCombineDeviceListener(blueServiceListener)
        unregisterTransferListener()
        timeChangeService?.onDestroy()
    }

    /**
     * Unregisters the device's dev listener and removes it from listenerMap, so onResult and the
     * time callback stop targeting it.
     */
    private fun clearItemDevice(devId: String?) {
        if (listenerMap[devId] != null) {
            val device = listenerMap[devId]
            device?.unRegisterDevListener()
            listenerMap.remove(devId)
        }
    }

    private val blueServiceListener = object : ThingCombineDeviceUpdateListener {
        override fun onDeviceAdd(deviceBean: DeviceBean?) {
            registerTransferListener(deviceBean)
        }

        override fun onDeviceDelete(devId: String?) {
            clearItemDevice(devId)
        }

        // Registration runs on a computation thread. registerTransferListener is synchronized, so
        // this loop and a concurrent onDeviceAdd for the same devId register it only once.
        override fun onFamilyDeviceListUpdate(homeId: Long, beanList: MutableList<DeviceBean>?) {
            ThreadEnv.computation().execute {
                beanList?.forEach {
                    registerTransferListener(it)
                }
            }
        }
    }

    /**
     * Result callback of the phone, mms and notification services
     */
    override fun onResult(content: String, appPackage: AppPackage, phone: String) {
        val log = "${appPackage.name} : ${UnicodeUtils.toUnicode(content)} : $phone"

        // NONE and Volume events are not logged here.
        if (appPackage != AppPackage.NONE && appPackage != AppPackage.Volume) {
            L.i(TAG, log)
        }

        // Order events with empty content are dropped along with NONE.
        val isOrderNull = appPackage == AppPackage.Order && TextUtils.isEmpty(content)

        if (appPackage == AppPackage.NONE || isOrderNull) {
            return
        }

        // Window in ms within which identical content is dropped: 10000 for MMS, 0 for Music and
        // Volume (an elapsed time is never below 0, so these are never dropped), and 1000 for
        // everything else. Example: MMS "hi" at t=0, a notification at t=5 s, then MMS "hi" at t=7
        // s gives an interval of 2000 ms (measured from the notification), which is under 10000,
        // so the event is dropped.
        val timeIntervals = if (appPackage == AppPackage.MMS) {
            10 * 1000
        } else if (appPackage == AppPackage.Music || appPackage == AppPackage.Volume) {
            0
        } else {
            1000
        }

        if (preMessage.containsKey(appPackage.packageName) && preMessage[appPackage.packageName].equals(
                content
            )
        ) {
            val intervals = System.currentTimeMillis() - lastMessageTime
            L.d(TAG, "timeIntervals: $intervals")
            if (lastMessageTime > 0 && intervals < timeIntervals) {
                L.e(TAG, "pushNotifyData return")
                return
            }
        }

        // Time and content are recorded before the fan-out, so an event still counts for dedup
        // even when no device receives it.
        lastMessageTime = System.currentTimeMillis()
        preMessage[appPackage.packageName] = content
        for ((k, _) in listenerMap) {
            val deviceBean = this@MessagePushImpl.getDataInstance()?.getDeviceBean(k)
            if (deviceBean == null) {
                L.e(TAG, "deviceBean is null")
                // A missing bean skips only that device. Devices later in the map still get this
                // message.
                continue
            }
            // For each device, music info is sent 1 s later on the io thread, in both the newer
            // and the older payload format.
            if (appPackage == AppPackage.Music) {
                ThreadEnv.io().executeDelay({
                    pushMusicDataNew(content, deviceBean)
                    pushMusicData(content, deviceBean)
                }, 1000)
            } else if (appPackage == AppPackage.Volume) {
                pushVolumeData(deviceBean)
            } else {
                pushNotifyData(deviceBean, content, appPackage, phone)
            }
        }
        if (appPackage == AppPackage.Volume) {
            // Updated after the loop, so every device in this fan-out compared against the
            // previous event's volume and all of them received the change.
            preSteamVolume = AudioController.getInstance().currentVolume
        }
    }

    private fun pushNotifyData(
        deviceBean: DeviceBean,
        content: String,
        appPackage: AppPackage,
        phone: String
    ) {

        // Empty content produces no payload at all.
        if (TextUtils.isEmpty(content)) {
            L.e(TAG, "pushNotifyData ${appPackage.packageName} : content is null")
            return
        }

        var schemaMap: Map<String, SchemaBean>? = null

        // Any exception while reading the schema leaves schemaMap null, and the device is skipped.
        try {
            schemaMap = deviceBean.productBean?.schemaInfo?.schemaMap
        } catch (e: Exception) {

        }

        if (schemaMap == null) {
            return
        }

        // Scans the device's current dps for the one whose schema code is BRACELET_DP_CODE. A
        // non-string value is skipped; a string value is passed to FormatUtils.isAppPackageMessage
        // with the app package, and only a match is parsed and sent.
        deviceBean.dps?.forEach { map ->
            if (schemaMap.containsKey(map.key)) {
                val code = schemaMap[map.key]?.code
                if (TextUtils.equals(code, BRACELET_DP_CODE)) {
                    val value = map.value as? String
                    value?.let {
                        L.i(TAG, "dps  value= $it  device=${deviceBean.name} devId=${deviceBean.devId}")
                        if (FormatUtils.isAppPackageMessage(appPackage, value)) {
                            val transferData = FormatUtils.parseNotice(content, appPackage, phone)

                            publishTransferData(deviceBean.devId, transferData)
                        }
                    }
                }
            }
        }
    }

        /**
         * Payload is a "1" or "0" play-state flag followed by at most 100 characters of content.
         * Example: music active with "Adele - Hello" gives "1Adele - Hello".
         */
        private fun pushMusicData(
        content: String,
        deviceBean: DeviceBean,
    ) {

        val isMusicActive = if (AudioController.getInstance().isMusicActive) 1 else 0
        L.i(TAG, "pushMusicData isMusicActive: $isMusicActive")
        val musicInfo =
            if (content.length > 100) content.substring(0, 100) else content
        val result = isMusicActive.toString() + musicInfo

        L.i(TAG, "dps device=${deviceBean.name} devId=${deviceBean.devId}")

        try {
            val transferData = FormatUtils.parseNotice(result, AppPackage.Music, "")

            publishTransferData(deviceBean.devId, transferData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pushMusicDataNew(
        content: String,
        deviceBean: DeviceBean,
    ) {
        val isMusicActive = if (AudioController.getInstance().isMusicActive) 1 else 0
        L.i(
            TAG,
            "pushMusicDataNew content:$content, isMusicActive: $isMusicActive, dps device=${deviceBean.name}, devId=${deviceBean.devId}")
        var artist = ""
        var name = ""
        // Splits on " - ". "Adele - Hello" gives artist "Adele" and name "Hello"; "Hello" gives
        // artist "Hello" and an empty name; a third part such as in "A - B - C" is dropped. split
        // always returns at least one element.
        val list = content.split(" - ")
        if (list.size >= 2) {
            artist = list[0].trim()
            name = list[1].trim()
        } else if (list.size == 1) {
            artist = list[0].trim()
        }

        // Only the artist is cut to 100 characters; the name is passed at full length.
        val target =
            if (artist.length > 100) artist.substring(0, 100) else artist
        try {
            val transferData = FormatUtils.parseMusic(isMusicActive, target, name)
            publishTransferData(deviceBean.devId, transferData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pushVolumeData(
        deviceBean: DeviceBean
    ) {
        // Skips the device when the volume has not changed since the last Volume event. Otherwise
        // content is "current:max", for example "7:15".
        if (preSteamVolume == AudioController.getInstance().currentVolume) {
            return
        }
        val content = "${AudioController.getInstance().currentVolume}:${AudioController.getInstance().maxVolume}"
        L.i(TAG, "dps  device=${deviceBean.name} devId=${deviceBean.devId}")
        try {
            val transferData = FormatUtils.parseNotice(content, AppPackage.Volume, "")

            publishTransferData(deviceBean.devId, transferData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun publishTransferData(devId: String, data: ByteArray) {
        L.i(TAG, "publishTransferData=" + FormatUtils.bytesToHexString(data, ":"))
        val deviceBean = this.getDataInstance()?.getDeviceBean(devId)
        // A missing bean or an isOnline that is false or null counts as offline. The write result
        // is not acted on.
        if (deviceBean != null && deviceBean.isOnline == true) {
            getBleManager()?.publishTransferData(
                devId, data, object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                    }

                    override fun onSuccess() {
                    }
                }
            )
        } else {
            L.w(TAG, "publishTransferData device is offline devId:$devId")
        }
    }

    @Synchronized
    private fun registerTransferListener(deviceBean: DeviceBean?) {
        if (deviceBean == null) return
        // At most one instance per devId. The instance is stored in listenerMap before its
        // listener is registered.
        if (listenerMap[deviceBean.devId] == null && CATEGORY_LIST.contains(deviceBean.deviceCategory)) {
            val device = ThingOSDevice.newDeviceInstance(deviceBean.devId)
            listenerMap[deviceBean.devId] = device
            device?.registerDevListener(iDevListener)
            L.i(TAG, "registerTransferListener devId: ${deviceBean.devId}")
        }
    }

    /**
     * One listener is shared by all devices. Dp updates go to SportDpsParse.
     */
    private val iDevListener = object : IDevListener {

        override fun onDpUpdate(devId: String?, dpStr: String?) {
            SportDpsParse.resolve(devId, dpStr)
        }

        override fun onStatusChanged(devId: String, online: Boolean) {
            L.i(TAG, "devId: $devId, online: $online")
            // Coming online starts the services (effective only the first time), attaches
            // bleListener for this device and schedules a music-info push. Going offline detaches
            // bleListener and tells the sport service.
            if (online) {
                this@MessagePushImpl.startCreate()
                this@MessagePushImpl.getBleManager()?.registerTransferListener(devId, bleListener)
                this@MessagePushImpl.postMusicInfo()
            } else {
                this@MessagePushImpl.getBleManager()?.unregisterTransferListener(devId, bleListener)
                sportManagerService?.notifyDeviceOffline(devId)
            }
        }

        override fun onNetworkStatusChanged(devId: String, status: Boolean) {
        }

        override fun onDevInfoUpdate(devId: String) {
        }

        override fun onRemoved(devId: String) {
        }
    }

    private fun unregisterTransferListener() {
        // Detaches bleListener for every tracked device as well as its dev listener, then empties
        // the map.
        listenerMap.forEach { k, v ->
            getBleManager()?.unregisterTransferListener(k, bleListener)
            v.unRegisterDevListener()
        }
        listenerMap.clear()
    }

    private fun startCreate() {
        L.i(TAG, "startCreate: $isCreateService")
        // Result listeners are attached before the services start, so a result raised during
        // start-up already has a receiver.
        if (!isCreateService) {
            isCreateService = true
            addWeather()
            PhoneService.setResultListener(this)
            mmsService.setResultListener(this)
            notifyService.setResultListener(this)
            PhoneService.startService(MicroContext.getApplication())
            mmsService.startService(MicroContext.getApplication())
            notifyService.startService(MicroContext.getApplication())
            addTimeReceiver()
        }
    }

    private fun addTimeReceiver() {
        // On each time-change callback, the system time is sent to every devId in listenerMap;
        // online state is checked by the BLE manager, not here.
        timeChangeService?.init()
        timeChangeService?.addCallback {
            listenerMap.forEach { k, _ ->
                getBleManager()?.publishSystemTimeWithDeviceId(k)
            }
        }
    }

    private fun addWeather() {
        // The weather provider is registered only when WeatherUtils reports permission. The BLE
        // manager calls it with longitude, latitude and a callback.
        if (weatherUtils.hasPermission()) {
            getBleManager()?.setLocationWeatherAbility { lon,
                                                                                   lat,
                                                                                   callback ->
                L.i(TAG, "getCurrentLocationWeather")
                weatherUtils.getCurrentLocationWeather(lon, lat, callback)
            }
        }
    }

    /**
     * One listener is shared by all devices; data from any of them goes to processBleData.
     */
    private val bleListener = OnBleDataTransferListener { data ->
        processBleData(data)
    }

    private fun processBleData(data: ByteArray) {
        L.i(TAG, FormatUtils.bytesToHexString(data, ":"))
        // Maps the packet type to a local action. Types not listed here are ignored.
        val bleType = BlePushPackage.getBleType(data)
        if (BlePushPackage.PHONE == bleType) {
            PhoneHelper.get().rejectCall(MicroContext.getApplication())
        } else if (BlePushPackage.MUSIC_PREVIOUS == bleType) {
            AudioController.getInstance().musicPrevious()
        } else if (BlePushPackage.MUSIC_PLAY_PAUSE == bleType) {
            AudioController.getInstance().musicPlayPause()
        } else if (BlePushPackage.MUSIC_NEXT == bleType) {
            AudioController.getInstance().musicNext()
        } else if (BlePushPackage.MUSIC_STOP == bleType) {
            // After pausing, the current music info goes through onResult. Music events have a 0
            // ms window, so this is never dropped as a repeat.
            AudioController.getInstance().musicPause()
            val musicInfo = MusicUtils.getMusicInfo()
            L.i(TAG, "stop musicInfo:$musicInfo")
            onResult(musicInfo, AppPackage.Music, "")
        } else if (BlePushPackage.MUSIC_PLAY == bleType) {
            AudioController.getInstance().musicPlay()
            // musicPlay is still called on every command; only the delayed check is limited to one
            // per 300 ms.
            if (isMusicPlay.get()) {
                return
            }
            isMusicPlay.set(true)
            ThreadEnv.io().executeDelay({
                isMusicPlay.set(false)
                val musicInfo = MusicUtils.getMusicInfo()
                L.i(TAG, "play musicInfo:$musicInfo")
                // An empty Music event is sent only when no music info is available 300 ms after
                // play.
                if (musicInfo.isEmpty()) {
                    onResult("", AppPackage.Music, "")
                }
            }, 300)
        } else if (BlePushPackage.VOLUME_UP == bleType) {
            AudioController.getInstance().volumeUp()
        } else if (BlePushPackage.VOLUME_DOWN == bleType) {
            AudioController.getInstance().volumeDown()
        } else if (BlePushPackage.MUSIC_PLAY_FOR_PHONE_SPEAKER == bleType) {
            AudioController.getInstance().changeToSpeaker()
        } else if (BlePushPackage.MUSIC_PLAY_FOR_BT == bleType) {
            AudioController.getInstance().changeToHeadSet()
        }
    }

    /**
     * The plugin is resolved on every call; when it is null, callers do nothing.
     */
    private fun getBleManager(): IThingBleManager? {
        val blePlugin = PluginManager.service(IThingBlePlugin::class.java)
        return blePlugin?.thingBleManager
    }

    private fun getDataInstance(): IThingHomeDataManager? {
        val plugin = PluginManager.service(IThingHomePlugin::class.java)
        return plugin?.dataInstance
    }

    /**
     * 延迟 2 秒后推送当前播放的音乐信息
     */
    private fun postMusicInfo() {
        // Goes through onResult, so the info reaches every device in listenerMap, not only the
        // device that just came online.
        ThreadEnv.io().executeDelay({
            val musicInfo = MusicUtils.getMusicInfo()
            onResult(musicInfo, AppPackage.Music, "")
        }, 2000)
    }

}
