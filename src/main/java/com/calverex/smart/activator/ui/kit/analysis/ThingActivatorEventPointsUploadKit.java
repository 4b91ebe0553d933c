/*
 * Sends analytics events for the device-adding flow through the StatService found through
 * MicroContext's service manager. A lazily created singleton holds that service. Most public
 * helpers build a HashMap of named fields from their arguments and pass it, with a fixed event id,
 * to the map overload of eventUpload, which forwards to eventObjectMap and logs the id and map. A
 * few helpers send only an id through the one-argument eventUpload, which forwards to event
 * without logging. If the service lookup gave null at construction, every call sends nothing.
 */
package com.calverex.smart.activator.ui.kit.analysis;

import android.text.TextUtils;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 埋点上报工具包
 */
public final class ThingActivatorEventPointsUploadKit {
    private static final String TAG = "ThingActivatorEventPoints";

    // 配网入口埋点类型
    private static final String THING_EVENT_UPLOAD_ENTRY_TYPE = "thing_s1aUN0jWSrnL5TAReEh1Eylc5fWXdpw0";
    // 添加完成数埋点类型
    private static final String THING_EVENT_FINISH_BUSINESS_FLOW = "thing_xLoDoLeSIRLLOsGihDhMT2TKO0zXWqiD";
    // 配网项匹配埋点上报
    private static final String THING_ACTIVATOR_ITEM_STATUS = THING_EVENT_FINISH_BUSINESS_FLOW;
    // 三级品类及产品id上报
    private static final String THING_THIRD_CATEGORY_PRODUCT_ID = "thing_ftciuu9rjjf2xqzkn1dwbq2bzhn6rinc";

    // 待匹配的设备埋点
    private static final String THING_EVENT_BIND_LINK = "thing_rcvex13c0luay1amcgy38g8n3133eogh";
    // found_device_click at wifi_list_page 埋点
    private static final String THING_EVENT_WIFI_CLICK_ITEM = "thing_g15cz2m03kerdjokx8sxiz64p95apgo8";
    // 绑定结果埋点
    private static final String THING_EVENT_BIND_LINK_RESULT = "thing_ckocm87gn5je0c9vgvhxs0jpdsemq5m6";
    // 扫描热点列表时扫描到的所有设备总数
    private static final String THING_EVENT_APHOTSPOT_PAGE_SCAN_DEVICE_NUM = "thing_xe13q3sp80et0gdhaxwpnyzdq6abuxb0";
    // 首页扫描
    private static final String THING_EVENT_UPLOAD_SEARCH_DEV_COUNT = "thing_pl4g5z8uohwubvw2vuo57hcskc8h6ffq";

    // 手动配网入口
    public static final String THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE = "thing_l7d7rb8nnuynrnlo4qzdndvodij006hk";

    // Zigbee 子设备扫码添加（二维码）
    public static final String THING_EVENT_UPLOAD_ZIGBEE_SUB_QRCODE = "thing_c6ut9wykjpf3exgxuj6obyec6tm9bnxt";
    // Zigbee添加成功，是通过扫码添加的成功
    public static final String THING_EVENT_UPLOAD_ZIGBEE_SUB_ACTIVE_SUC_BY_QRCODE = "thing_di1ibpfuj3egnjtapqgv7h2hbrjdykmx";
    // matter path 统计中间结果
    public static final String THING_EVENT_UPLOAD_MATTER_PATH = "thing_23lklype331pfa6y2knp9qobdn3a9zc6";

    // 热点模式下，显示 wifi list 时的埋点
    private static final String THING_EVENT_WIFI_INPUT_PAGE_WIFI_LIST_SHOW_SUCCESS = "thing_dt794jl4tm3a9f653t40jcx90bvu84sz";
    // 热点模式下，显示 wifi detect 时的埋点
    private static final String THING_EVENT_WIFI_INPUT_PAGE_WIFI_DETECTING = "thing_9uhs1uaq3abkuaafi96t8bnzfd6233pg";
    // wifi 输入页继续时的埋点
    private static final String THING_EVENT_WIFI_INPUT_PAGE_CONTINUE = "thing_y01ga1ycxzljt4tww7081elrwum2trr1";
    // 切换wifi时的埋点
    private static final String THING_EVENT_WIFI_INPUT_PAGE_SWITCH_WIFI = "thing_wkkyilbxe7yayhc91cjkse4q5bkd234q";
    // 开始 wifi 检测时的埋点
    private static final String THING_EVENT_WIFI_INPUT_PAGE_START_WIFI_DETECT = "thing_lvca394p9qyqu2ok8haj4zx8j6rhtsl7";
    //开启混合网络的KEY
    private static final String THING_EVENT_WIFI_INPUT_PAGE_MIX_FREQ = "thing_muspg9gwchgh4ghupmztz9ej8dbryk86";
    // 进入 2.4G 页面时的埋点
    private static final String THING_EVENT_GO_TO_24G_PAGE = "thing_szc4y8ihcrglza1xtcbfkts9cwpwo7yi";
    // ap 模式页面 5G SSID 校验未通过的埋点
    private static final String THING_EVENT_AP_PAGE_5G_SAME_NOT_PASS = "thing_6remnymhz9rs9cmpbbx834cx13sv6565";
    // ap 模式页面 IP 校验未通过的埋点
    private static final String THING_EVENT_AP_PAGE_IP_NOT_PASS = "thing_thtgchq1hpfe0o4qzps38t73mms88tx5";
    // ap 模式页面相同校验未通过的埋点
    private static final String THING_EVENT_AP_PAGE_SAME_NOT_PASS = "thing_ky19abf4nx0pgvj6aursgop887l70iej";
    // 热点是否在周边 wifi 列表中的埋点
    private static final String THING_EVENT_AP_PAGE_AP_IN_AROUND_WIFI = "thing_9pmj2x1srhc7g0owjyl2bwgum2dd4m69";
    // ap 模式页面 IP 地址池校验未通过的埋点
    private static final String THING_EVENT_AP_PAGE_HOST_POOL_NOT_PASS = "thing_hxs299ad58wnl2zwanmsybhfsndk2446";
    // 显示热点错误时的埋点
    private static final String THING_EVENT_HOST_SHOW_ERROR = "thing_tf9zzbodnkdnp0559258qqo92pufxxe6";
    // 搜索结果页开始配网时的埋点
    private static final String THING_EVENT_SEARCH_RESULT_STARTEZ = "thing_jct4f7im2pndb0mxw8d4ytfc8siabc4f";
    // Open Ble 上报进入添加流程
    private static final String THING_EVENT_UPLOAD_OPEN_BLE_TEMPLATE = "thing_ukrt1d3jsap967ks7i7axh0k20vz1076";
    // Open Ble 上报设备搜索结果
    private static final String THING_EVENT_UPLOAD_BLE_TEMPLATE_DEV_COUNT = "thing_j6dj5uqq33kb6hv2uvky3e9mljevdmts";


    /**
     * Volatile, so a thread that sees a non-null instance in getInstance also sees the fully
     * constructed object with its statService set.
     */
    private volatile static ThingActivatorEventPointsUploadKit instance;
    private StatService statService;

    /**
     * Looks up the StatService only once; the result is kept for the life of the singleton, so if
     * the lookup gives null, every upload method does nothing from then on.
     */
    private ThingActivatorEventPointsUploadKit() {
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ThingActivatorEventPointsUploadKit getInstance() {
        if (instance == null) {
            synchronized (ThingActivatorEventPointsUploadKit.class) {
                if (instance == null) {
                    instance = new ThingActivatorEventPointsUploadKit();
                }
            }
        }
        return instance;
    }

    /**
     * Sends an event with no fields through StatService.event and, unlike the map overload, writes
     * no log line; nothing happens when statService is null.
     */
    public void eventUpload(String eventId) {
        if (statService != null) {
            statService.event(eventId);
        }
    }

    /**
     * Reports which entry point the adding flow was started from, under the activatorEntryType
     * key.
     */
    public void eventEntryTypeUpload(String type) {
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("activatorEntryType", type);
        eventUpload(THING_EVENT_UPLOAD_ENTRY_TYPE, previewMap);
    }

    /**
     * 配网完成数/添加流程成功数/添加流程未完成数 的结果上报
     *
     * @param successCount 添加完成数
     * @param errorCount   添加未完成数
     */
    public void eventFinishBusinessFlow(int successCount, int errorCount) {
        // Both counts go in as Integer values; for example (3, 1) sends activatorSuccessNum 3 and
        // activatorFailureNum 1.
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("activatorSuccessNum", successCount);
        previewMap.put("activatorFailureNum", errorCount);
        eventUpload(THING_EVENT_FINISH_BUSINESS_FLOW, previewMap);
    }

    /**
     * Every map-based helper ends here; the map goes to eventObjectMap unchanged and is then
     * logged with the event id, and nothing is sent or logged when statService is null.
     */
    public void eventUpload(String eventId, Map<String, Object> map) {
        if (statService != null) {
            statService.eventObjectMap(eventId, map);
            L.i(TAG, "eventId = " + eventId + " , map : " + map.toString());
        }
    }

    /**
     * 上报三级品类及产品id
     */
    public void thirdCategoryUpload(String thirdCategory, String productId) {
        // Both values are put as given; HashMap accepts null values, so null arguments still
        // appear as entries.
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("thirdCategory", thirdCategory);
        previewMap.put("pid", productId);
        eventUpload(THING_THIRD_CATEGORY_PRODUCT_ID, previewMap);
    }

    /**
     * 热点模式扫到的所有设备的上报
     */
    public void apHotSpotPageScanDeviceNumUpload(int scanNum, boolean success) {
        Map<String, Object> previewMap = new HashMap<>();
        // thingNum is sent as a string, while actionType is an integer, 1 for success and 2
        // otherwise; for example (5, false) gives thingNum "5" and actionType 2.
        previewMap.put("thingNum", String.valueOf(scanNum));
        previewMap.put("actionType", success ? 1 : 2);
        eventUpload(THING_EVENT_APHOTSPOT_PAGE_SCAN_DEVICE_NUM, previewMap);
    }

    public void activatorItemStatusUpload(String type) {
        // Uses the same event id as eventFinishBusinessFlow, so the two events are told apart only
        // by their keys: activatorItem here, the success and failure counts there.
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("activatorItem", type);
        eventUpload(THING_ACTIVATOR_ITEM_STATUS, previewMap);

    }

    public void activatorBindLinkUpload(String resultJson) {
        Map<String, Object> previewMap = new HashMap<>();
        eventUpload(THING_EVENT_BIND_LINK, previewMap);
    }

    /**
     * 点击了wifi列表中的某个wifi
     */
    public void clickWifiListItem(WifiScanBean wifiScanBean) {
        // A null bean sends nothing, since its Wi-Fi type and signal level are needed for the
        // fields.
        if (wifiScanBean == null) {
            return;
        }
        Map<String, Object> previewMap = new HashMap<>();

        previewMap.put("wifiType", wifiScanBean.isWifiType());
        previewMap.put("wifiLevel", wifiScanBean.getSignalStrengthLevel());
        // manualInput false marks a pick from the scanned list; clickManualInput sends the same
        // event id with manualInput true and no other fields.
        previewMap.put("manualInput", false);
        eventUpload(THING_EVENT_WIFI_CLICK_ITEM, previewMap);
    }

    /**
     * 用户手动输入wifi 信息
     */
    public void clickManualInput() {
        Map<String, Object> previewMap = new HashMap<>();

        previewMap.put("manualInput", true);

        eventUpload(THING_EVENT_WIFI_CLICK_ITEM, previewMap);
    }

    /**
     * 绑定设备上报
     */
    public void bindLinkResultUpload(String uuid, String deviceId, boolean result, String errorMsg) {
        Map<String, Object> previewMap = new HashMap<>();
        // Each argument is put as given, so a null uuid, deviceId or errorMsg is still passed as
        // an entry; result goes in as a Boolean.
        previewMap.put("uuid", uuid);
        previewMap.put("device_id", deviceId);
        previewMap.put("result", result);
        previewMap.put("errorMsg", errorMsg);
        eventUpload(THING_EVENT_BIND_LINK_RESULT, previewMap);
    }

    /**
     * 扫描首页的扫描设备数量上报
     */
    public void uploadScanDevListCount(int count) {
        // Shares the searchedDevice key with bleTemplateDevCountUpload but is sent under a
        // different event id.
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("searchedDevice", count);
        eventUpload(THING_EVENT_UPLOAD_SEARCH_DEV_COUNT, previewMap);
    }

    /**
     * 上报进入BLE外设添加流程
     */
    public void bleTemplateStartConfigUpload() {
        // Sends only the event id through the one-argument overload, so unlike
        // bleTemplateDevCountUpload it is not logged.
        eventUpload(THING_EVENT_UPLOAD_OPEN_BLE_TEMPLATE);
    }

    /**
     * 上报添加蓝牙模板设备时扫描的设备
     */
    public void bleTemplateDevCountUpload(int count) {
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("searchedDevice", count);
        eventUpload(THING_EVENT_UPLOAD_BLE_TEMPLATE_DEV_COUNT, previewMap);
    }

    /**
     * 点击扫码手动添加入口统计
     */
    public void manualSubActiveEntrance() {
        // The entrance, success and failure helpers all use one event id; the entrance sends no
        // fields, success sends status 1, and failure sends the caller's status plus
        // failureReason.
        eventUpload(THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE);
    }

    /**
     * 手动添加子设备-成功
     */
    public void manualSubActiveSuccess() {
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("status", 1);
        eventUpload(THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE, previewMap);
    }

    /**
     * 手动添加子设备-失败
     */
    public void manualSubActiveFailure(int status, String statusMsg) {
        // status is sent as given, so a caller passing 1 here differs from manualSubActiveSuccess
        // only by the added failureReason.
        Map<String, Object> previewMap = new HashMap<>();
        previewMap.put("status", status);
        previewMap.put("failureReason", statusMsg);
        eventUpload(THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE, previewMap);
    }

    /**
     * 添加matter 设备中间过程结果的上报
     */
    public void matterActiveStepTrack(int status, String step, int isThird, int isShare, int isAgree, String failureReason) {
        Map<String, Object> previewMap = new HashMap<>();

        // With a null or empty step nothing is sent, because step is the one field that every
        // matter event carries.
        if (TextUtils.isEmpty(step)) {
            return;
        }

        // For example step "scan", status 0, isThird -1, isShare 1, isAgree -1 and an empty
        // failureReason send step, status 0 and isShare 1 only; zero counts as a value to report.
        previewMap.put("step", step);
        // 负值表示不上报该字段
        if (status >= 0) {
            previewMap.put("status", status);
        }
        if (isThird >= 0) {
            previewMap.put("isThird", isThird);
        }
        if (isShare >= 0) {
            previewMap.put("isShare", isShare);
        }
        if (isAgree >= 0) {
            previewMap.put("isAgree", isAgree);
        }
        // A null or empty failureReason is left out, in the same way as a negative number above.
        if (!TextUtils.isEmpty(failureReason)) {
            previewMap.put("failureReason", failureReason);
        }

        eventUpload(THING_EVENT_UPLOAD_MATTER_PATH, previewMap);
    }

    /**
     * 显示热点错误的上报
     */
    public void showHotspotsErrorBuried() {
        // This and the other no-field helpers below pass an empty map instead of calling
        // eventUpload(String), so they go through eventObjectMap and are logged.
        eventUpload(THING_EVENT_HOST_SHOW_ERROR, new HashMap<>());
    }

    /**
     * ap 模式页面 IP 校验未通过的上报
     */
    public void apPageIpNotPass() {
        eventUpload(THING_EVENT_AP_PAGE_IP_NOT_PASS, new HashMap<>());

    }

    /**
     * ap 模式页面 5G SSID 校验未通过的上报
     */
    public void apPage5GNotPass() {
        eventUpload(THING_EVENT_AP_PAGE_5G_SAME_NOT_PASS, new HashMap<>());
    }

    /**
     * ap 模式页面相同校验未通过的上报
     */
    public void apPageSameNotPass() {
        eventUpload(THING_EVENT_AP_PAGE_SAME_NOT_PASS, new HashMap<>());
    }

    /**
     * ap 模式页面 IP 地址池校验未通过的上报
     */
    public void apPageHostPoolNotPass() {
        eventUpload(THING_EVENT_AP_PAGE_HOST_POOL_NOT_PASS, new HashMap<>());
    }

    /**
     * 显示 wifi detecting 页面的埋点
     */
    public void wifiInputPageShowWifiDetecting() {
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_WIFI_DETECTING, new HashMap<>());
    }

    /**
     * 2.4G 时的埋点
     */
    public void wifiInputPageIs24GPage() {
        eventUpload(THING_EVENT_GO_TO_24G_PAGE, new HashMap<>());
    }

    /**
     * 显示 wifi list success 页面的埋点
     */
    public void wifiInputPageShowWifiListSuccess() {
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_WIFI_LIST_SHOW_SUCCESS, new HashMap<>());
    }

    /**
     * wifi 输入页继续的埋点
     */
    public void wifiInputPageContinue() {
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_CONTINUE, new HashMap<>());
    }

    /**
     * 显示 wifi 选择其他wifi的埋点
     */
    public void wifiInputPageSwitchWifi() {
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_SWITCH_WIFI, new HashMap<>());
    }

    /**
     * 热点是否在周边 wifi 列表中的埋点
     */
    public void apPageApInAroundWifi(int result) {
        Map<String, Object> previewMap = new HashMap<>();
        // result is sent unchanged as isExist; this code puts no limit on its values.
        previewMap.put("isExist", result);
        eventUpload(THING_EVENT_AP_PAGE_AP_IN_AROUND_WIFI, previewMap);
    }

    /**
     * wifi 开始检测时采集的埋点
     */
    public void wifiInputPageStartDetect() {
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_START_WIFI_DETECT, new HashMap<>());
    }

    /**
     * 开启混合网络的埋点
     */
    public void wifiInputPageMixFreq(boolean isMixFreq) {
        Map<String, Object> previewMap = new HashMap<>();
        // The boolean is sent as 1 or 0, unlike manualInput in clickWifiListItem, which stays a
        // Boolean.
        previewMap.put("isMixFreq", isMixFreq ? 1 : 0);
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_MIX_FREQ, previewMap);
    }

    /**
     * 开始配网的时候记录下token
     * @param token 每次配网的唯一表示
     */
    public void searchResultPageStartEZ(String token) {
        Map<String, Object> previewMap = new HashMap<>();
        // Sends the token passed in when pairing starts; a null token is still sent as a null
        // entry.
        previewMap.put("token", token);
        eventUpload(THING_EVENT_SEARCH_RESULT_STARTEZ, previewMap);
    }
}
