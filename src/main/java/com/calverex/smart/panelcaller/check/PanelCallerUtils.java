/*
 * Static helpers for the panel-launch flow: picking the UI source, starting UI package downloads,
 * deciding whether language files must be fetched, and building route bundles for RN, universal RN
 * and H5 panels. Whether a language update is needed combines three checks: an i18n file on disk,
 * a region JSON for the current app language, and a boolean preference flag. setLangExsitStatus
 * writes that flag and getLangExsitStatus reads it, so their key formulas must stay identical.
 * gotoRNActivity defers its work to the UI thread by 100 ms, while gotoUniversalRNActivity and
 * gotoH5Activity route at once on the calling thread.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.FileUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.panelcaller.utils.StatePanelReportPre;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.global.model.I18nUpdateModel;
import com.calverex.stencil.global.model.ThingUIDownloadManager;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;
import java.util.List;

/**
 * 提供一些静态方法.
 */
public final class PanelCallerUtils {

    private static final String TAG = "PanelCallerUtils";
    /**
     * The key builders below write this prefix as a literal, so changing this constant alone
     * doesn't change the preference keys.
     */
    private static final String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    private PanelCallerUtils() {
    }

    /**
     * A null PanelBean counts as no extra UI, so callers fall back to the product's UiInfo.
     */
    static boolean isExtraUi(PanelBean panelBean) {
        if (panelBean == null) {
            return false;
        }

        return panelBean.isExtraPanelUi();

    }
    public static void updateUi(DeviceBean deviceBean, long groupId, String phase, String appRNVersion) {
        ThingUIDownloadManager.getInstance().startDownloader(deviceBean, groupId, 1, phase, appRNVersion);
    }

    /**
     * Skips the download when there is no UiInfo or it has no ui data; the id is the first and the
     * version the second value of ConfigUtil.getUiInfos's pair.
     */
    public static void updateUi(String devId, long groupId, UiInfo uiInfo) {
        if (uiInfo != null && uiInfo.getUi() != null) {
            String uiid = ConfigUtil.getUiInfos(uiInfo).first;
            String uiVersion = ConfigUtil.getUiInfos(uiInfo).second;
            ThingUIDownloadManager.getInstance().startDownloader(devId, groupId, 1, uiid, uiVersion, uiInfo.getAppRnVersion(), uiInfo.getType(), uiInfo.getPhase());
        }
    }
    /**
     * Same as the device variant but starts the download with no device id or group id.
     */
    public static void updateUi(UiInfo uiInfo) {
        if (uiInfo != null && uiInfo.getUi() != null) {
            String uiid = ConfigUtil.getUiInfos(uiInfo).first;
            String uiVersion = ConfigUtil.getUiInfos(uiInfo).second;
            ThingUIDownloadManager.getInstance().startDownloader(1, uiid, uiVersion, uiInfo.getAppRnVersion(), uiInfo.getType(), uiInfo.getPhase());
        }
    }
    /**
     * The Activity argument is ignored; the call just forwards to the overload without it.
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long i18nTime) {
        return updateI18n(productId, i18nTime);
    }
    /**
     * The model is returned to the caller after updateI18nFromServer has been called on it.
     */
    public static I18nUpdateModel updateI18n(String productId, long i18nTime) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, i18nTime);
        return i18nUpdateModel;
    }
    public static I18nUpdateModel updateI18n(Activity activity, String productId, String productVersion, long i18nTime) {
        return updateI18n(productId, productVersion, i18nTime);
    }
    public static I18nUpdateModel updateI18n(String productId, String productVersion, long i18nTime) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, productVersion, i18nTime);
        return i18nUpdateModel;
    }
    /**
     * Uses an empty product version, which feeds into the file name and the flag key.
     */
    public static boolean needUpdateI18n(String productId, long i18nTime) {
        return needUpdateI18n(productId, "", i18nTime);
    }

    /**
     * Returns true only when i18nTime > 0 and either no i18n file exists, or the file exists but
     * the current language has neither a region file nor a set downloaded flag. Examples:
     * productId empty or i18nTime 0 gives false; file missing gives true; file present plus region
     * file present gives false; file present, no region file, flag unset gives true.
     */
    public static boolean needUpdateI18n(String productId, String productVersion, long i18nTime) {
        boolean hasI18nFile = false;
        if (TextUtils.isEmpty(productId)) {
            RNLog.e(TAG, "error: -- ProductId is Null!! : " + productId);
            return hasI18nFile;
        }
        if (i18nTime > 0) {
            if (ThingRCTFileUtil.isI18nExists(productId, productVersion, i18nTime)) {
                // a is true when the region file for the current language is missing, b when the
                // downloaded flag is unset; both must hold to ask for an update.
                boolean a = !existI18nRegions(productId, productVersion, i18nTime);
                boolean b = !getLangExsitStatus(productId, productVersion, i18nTime);
                RNLog.i(RNLog.TAG_PRE, "i18nTime  a = " + a + ", b = " + b);
                if (a && b) {
                    hasI18nFile = true;
                } else {
                    hasI18nFile = false;
                }
            } else {
                hasI18nFile = true;
            }
        }
        return hasI18nFile;
    }
    /**
     * Reads product id, version and i18n time from the device, so deviceBean must not be null.
     */
    public static boolean needUpdateI18n(DeviceBean deviceBean) {
        return needUpdateI18n(deviceBean.getProductId(), deviceBean.getProductVer(), deviceBean.getI18nTime());
    }

    private static boolean getLangExsitStatus(String productId, String productVersion, long i18nTime) {
        // The hash covers prefix, product key and i18n time; the language is appended unhashed, so
        // each language keeps its own flag for the same product and time.
        String key = MD5Util.md5AsBase64(("i18n_downloaded_" + ThingRCTFileUtil.getProductKey(productId, productVersion)) + i18nTime);
        return ThingSecurityPreferenceGlobalUtil.getBoolean(key + ThingUtil.getLang(MicroContext.getApplication()));
    }

    /**
     * Marks or clears the per-language downloaded flag that needUpdateI18n checks.
     */
    public static void setLangExsitStatus(DeviceBean deviceBean, boolean isStatus) {
        setLangExsitStatus(deviceBean.getProductId(), deviceBean.getProductVer(), deviceBean.getI18nTime(), isStatus);
    }

    public static void setLangExsitStatus(String productId, long i18nTime, boolean isStatus) {
        setLangExsitStatus(productId, "", i18nTime, isStatus);
    }

    public static void setLangExsitStatus(String productId, String productVersion, long i18nTime, boolean isStatus) {
        // Must build the key exactly as getLangExsitStatus does, or a stored flag would never be
        // found.
        String key = MD5Util.md5AsBase64(("i18n_downloaded_" + ThingRCTFileUtil.getProductKey(productId, productVersion)) + i18nTime);
        ThingSecurityPreferenceGlobalUtil.set(key + ThingUtil.getLang(MicroContext.getApplication()), isStatus);
    }

    public static boolean existI18nRegions(DeviceBean deviceBean) {
        return existI18nRegions(deviceBean.getProductId(), deviceBean.getProductVer(), deviceBean.getI18nTime());
    }
    public static boolean existI18nRegions(String productId, long i18nTime) {
        return existI18nRegions(productId, "", i18nTime);
    }
    /**
     * Looks up the region JSON for the current app language inside the i18n file named from
     * product, version and time.
     */
    public static boolean existI18nRegions(String productId, String productVersion, long i18nTime) {
        String i18nName = ThingRCTFileUtil.getI18nFileName(productId, productVersion, i18nTime);
        String lang = ThingUtil.getLang(MicroContext.getApplication());
        return FileUtil.isLangJsonRegionExists(i18nName, lang);
    }
    /**
     * 延迟100ms后打开RN面板, IPC设备走摄像头面板路由.
     */
    public static void gotoRNActivity(Activity activity, DeviceBean deviceBean,
                                      long groupId, PanelBean panelBean, Bundle extraData) {
        RNLog.i(TAG, "gotoH5Activity delay time = 100");
        // The whole body runs on the UI thread 100 ms later, so this method returns before the
        // panel-open event, routing or reporting happen.
        ThreadEnv.ui().executeDelay(() -> {
            // Copied into a local because the lambda may capture only effectively final parameters
            // and the value is reassigned below.
            PanelBean tmpPanelBean = panelBean;
            RNLog.i(TAG, "i18nTime = " + deviceBean.getI18nTime());

            EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);

            // A null PanelBean is replaced by one built from the device; otherwise the caller's
            // PanelBean is changed in place by setDeviceBean.
            if (tmpPanelBean == null) {
                tmpPanelBean = new PanelBean(deviceBean, null);
            } else {
                tmpPanelBean.setDeviceBean(deviceBean);
            }

            UiInfo uiInfo = tmpPanelBean.revealUiInfo();
            // 先不考虑 model 的配置关系, 如下信息是面板所需的.
            String uiid, uiVersion;
            // If the uiid and version can't be read, the panel isn't opened and only an error is
            // logged.
            try {
                Pair<String, String> uiInfos = ConfigUtil.getUiInfos(uiInfo);
                uiid = uiInfos.first;
                uiVersion = uiInfos.second;
            } catch (Exception e) {
                RNLog.e(RNLog.TAG_PRE, "gotoRNActivity error = " + e);
                return;
            }

            Bundle bundle = new Bundle();
            // Caller extras go in first, so the fixed keys below replace any caller entries with
            // the same name.
            if (extraData != null) {
                bundle.putAll(extraData);
            }

            bundle.putString("gwId", deviceBean.getDevId());
            bundle.putString("devId", deviceBean.getDevId());
            // The RN file directory name is derived from uiid, UI version and the app RN version
            // of the UiInfo.
            bundle.putString("uiPath", ThingRCTFileUtil.generateRNFileDirName(uiid, uiVersion, uiInfo.getAppRnVersion()));
            bundle.putBoolean("share", deviceBean.getIsShare());
            bundle.putString("uiid", uiid);
            bundle.putString("uiVERSION", uiVersion);
            bundle.putString("extra_panel_pid", tmpPanelBean.revealPid());
            bundle.putString("extra_panel_pidVer", tmpPanelBean.revealPver());
            RNLog.i(RNLog.TAG_PRE, "gotoRNActivity 11 i18nTime = " + tmpPanelBean.reveralI18nTime());
            bundle.putLong("extra_panel_i18time", tmpPanelBean.reveralI18nTime());
            bundle.putSerializable("extra_panel_uiinfo", uiInfo);

            if (deviceBean.isBluetooth()) {
                // Bluetooth devices also pass their uuid under "ble_address".
                bundle.putString("ble_address", deviceBean.getUuid());
            }

            // The group id is added only for a real group; -1 means none.
            if (-1 != groupId) {
                bundle.putLong("extra_group_id", groupId);
            }

            AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
            // When the current gid is 0 the method returns here: no panel is routed and no open
            // event is reported, though the panel-open notification above has already been sent.
            if (absRelationService.getCurrentGid() == 0) {
                return;
            }
            long gid = absRelationService.getCurrentGid();
            List<BlueMeshBean> relationList = DeviceCoreProxy.getInjectorEntrance().getRelationCacheByGid().getMeshListByGid(gid);
            // Only the first mesh in the gid's list is passed on as "meshId".
            if (relationList != null && !relationList.isEmpty()) {
                bundle.putString("meshId", relationList.get(0).getMeshId());
            }

            // Camera devices get "needCamera" and the camera RN route; others use the plain RN
            // panel route.
            if (isIPC(deviceBean)) {
                bundle.putBoolean("needCamera", true);
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "rn_camera_panel").putExtras(bundle));
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_rn").putExtras(bundle));
            }
            // Reported with a null mini-app id.
            StatePanelReportPre.getInstance().eventDevicePanelOpen("" + gid, deviceBean.devId, groupId, null, uiid, deviceBean.getProductBean());

        }, 100L);
    }

    /**
     * Opens an RN panel from a UiInfo alone, with no device, and routes at once on the calling
     * thread. uiInfo must not be null since its RN version is read, and any exception from
     * ConfigUtil.getUiInfos reaches the caller.
     */
    public static void gotoUniversalRNActivity(Context context, String productId, long langTimestamp, UiInfo uiInfo, Bundle extraData) {
        RNLog.i(TAG, "gotoUniversalRNActivity");
        // 先不考虑 model 的配置关系, 如下信息是面板所需的.
        Pair<String, String> uiInfos = ConfigUtil.getUiInfos(uiInfo);
        String uiId = uiInfos.first;
        String uiVersion = uiInfos.second;

        Bundle bundle = new Bundle();
        if (extraData != null) {
            bundle.putAll(extraData);
        }

        bundle.putString("uiPath", ThingRCTFileUtil.generateRNFileDirName(uiId, uiVersion, uiInfo.getAppRnVersion()));
        bundle.putString("uiid", uiId);
        bundle.putString("uiVERSION", uiVersion);
        // The UiInfo is sent twice, as a JSON string under "uiInfo" and as a Serializable under
        // "extra_panel_uiinfo"; product id and timestamp are also sent under two keys each.
        bundle.putString("uiInfo", JSON.toJSONString(uiInfo));
        bundle.putString("productId", productId);
        bundle.putLong("lang_timestamp", langTimestamp);
        bundle.putString("extra_panel_pid", productId);
        bundle.putLong("extra_panel_i18time", langTimestamp);
        bundle.putSerializable("extra_panel_uiinfo", uiInfo);

        UrlRouter.execute(UrlRouter.makeBuilder(context, "panel_rn").putExtras(bundle));
    }

    /**
     * False when no camera caller service is registered, so those devices take the plain RN route.
     */
    private static boolean isIPC(DeviceBean deviceBean) {
        CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        return cameraRCTPackageCallerService != null && cameraRCTPackageCallerService.isIPCCategory(deviceBean.devId);
    }

    /**
     * Opens an H5 panel right away, with no delay and no gid check; the page path is built from
     * uiVersion alone.
     */
    public static void gotoH5Activity(Activity activity, DeviceBean deviceBean, String pId, String uiVersion, long groupId) {
        RNLog.i(TAG, "gotoH5Activity");

        EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);

        String devId = deviceBean.getDevId();

        Bundle bundle = new Bundle();
        bundle.putString("Title",deviceBean.getName());
        bundle.putBoolean("Refresh",false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", devId);
        bundle.putString("devId", devId);
        bundle.putString("version", deviceBean.getVerSw());
        bundle.putBoolean("supportGroup", deviceBean.isSupportGroup());
        bundle.putString("productId", pId);
        bundle.putBoolean("share", deviceBean.getIsShare());
        bundle.putString("Uri", "file://" + StorageUtil.getThingDeletableCacheDirectory() + "/h5/" + uiVersion + File.separator + "index.html");
        if (-1 != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_h5").putExtras(bundle));
    }

}
