/*
 * Decides whether a product's translation file must be downloaded, and starts the download through
 * an I18nUpdateModel. It keeps a preference flag per product, version, timestamp and app language,
 * marking a downloaded file that lacks the current language. load asks needUpdateI18n first; after
 * a successful download it stores that flag, and needUpdateI18n reads it on later calls. The
 * manager holds one model reference, and load destroys the previous model before replacing it.
 * isLoaded is only a flag that callers set and read.
 */
package com.calverex.smart.panel.download;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.global.model.I18nUpdateModel;
import com.calverex.stencil.utils.ThingRCTFileUtil;

public class I18NLoadManager {

    /**
     * Preference key: the Base64 MD5 of this prefix, the product key and the timestamp, with the
     * language appended unhashed, so each language gets its own flag.
     */
    private static final String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    private boolean isLoaded;
    private I18nUpdateModel mI18nUpdateModel;

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    /**
     * updateListener may be null. When no update is needed, success is reported at once without a
     * download.
     */
    public void load(final String pid, final String pidVer, final long i18nTimestamp, final I18nUpdateModel.I18nUpdateListener updateListener) {

        if (needUpdateI18n(pid, pidVer, i18nTimestamp)) {

            destroy();
            mI18nUpdateModel = I18NLoadManager.updateI18n(pid, pidVer, i18nTimestamp);
            mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                @Override
                public void onSuccess() {
                    // Stores true when the fresh file still has no section for the current
                    // language. needUpdateI18n then returns false for the same product, timestamp
                    // and language instead of downloading again.
                    I18NLoadManager.setLangExistStatus(pid, pidVer, i18nTimestamp, !I18NLoadManager.existI18nRegions(pid, pidVer, i18nTimestamp));
                    if (updateListener != null) {
                        updateListener.onSuccess();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (updateListener != null) {
                        // Every failure reaches the caller with code "10001", and the model's own
                        // code is appended to the message, e.g. "timeout(500)".
                        updateListener.onFailure("10001", errorMessage + "(" + errorCode + ")");
                    }
                }
            });
        } else if (updateListener != null) {
            updateListener.onSuccess();
        }
    }

    /**
     * Only the most recent model is destroyed. Calling load again destroys the earlier model
     * before replacing the reference to it.
     */
    public void destroy() {
        if (mI18nUpdateModel != null) {
            mI18nUpdateModel.onDestroy();
        }
    }

    public static I18nUpdateModel updateI18n(String productId, String productVer, long i18nTimestamp) {
        I18nUpdateModel updateModel = new I18nUpdateModel();
        updateModel.updateI18nFromServer(productId, productVer, i18nTimestamp);
        return updateModel;
    }

    /**
     * Same check with an empty product version.
     */
    public boolean needUpdateI18n(String productId, long i18nTime) {
        return needUpdateI18n(productId, "", i18nTime);
    }

    /**
     * Empty product id gives false, and a timestamp of zero or below also gives false. A missing
     * file gives true. An existing file gives true only when it lacks the current language and no
     * flag was stored, e.g. a file without "en", no flag and an "en" app gives true.
     */
    public boolean needUpdateI18n(String productId, String productVer, long i18nTime) {

        if (TextUtils.isEmpty(productId)) {
            RNLog.e("I18NLoadManager", "-- ProductId is Null!! : " + productId);
            return false;
        }

        if (i18nTime > 0) {
            if (ThingRCTFileUtil.isI18nExists(productId, productVer, i18nTime)) {
                return !existI18nRegions(productId, productVer, i18nTime) && !getLangExistStatus(productId, productVer, i18nTime);
            } else {
                return true;
            }
        }

        return false;
    }

    public boolean needUpdateI18n(DeviceBean devBean) {
        return needUpdateI18n(devBean.getProductId(), devBean.getProductVer(), devBean.getI18nTime());
    }

    public static boolean existI18nRegions(DeviceBean devBean) {
        return existI18nRegions(devBean.getProductId(), devBean.getProductVer(), devBean.getI18nTime());
    }

    public static boolean existI18nRegions(String productId, long i18nTime) {
        return existI18nRegions(productId, "", i18nTime);
    }

    /**
     * Looks up the current app language in the file that ThingRCTFileUtil names for this product,
     * version and timestamp.
     */
    public static boolean existI18nRegions(String productId, String productVer, long i18nTime) {
        return FileUtil.isLangJsonRegionExists(ThingRCTFileUtil.getI18nFileName(productId, productVer, i18nTime),
                ThingUtil.getLang(MicroContext.getApplication()));
    }

    /**
     * Reads the flag written by setLangExistStatus, using the same key construction.
     */
    private static boolean getLangExistStatus(String productId, String productVer, long i18nTime) {
        return ThingSecurityPreferenceGlobalUtil.getBoolean(MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE
                + ThingRCTFileUtil.getProductKey(productId, productVer)
                + i18nTime) + ThingUtil.getLang(MicroContext.getApplication()));
    }

    /**
     * Forwards to setLangExistStatus with the device's product id, version and i18n timestamp.
     */
    public static void getLangExistStatus(DeviceBean devBean, boolean value) {
        setLangExistStatus(devBean.getProductId(), devBean.getProductVer(), devBean.getI18nTime(), value);
    }

    /**
     * Forwards to setLangExistStatus with an empty product version.
     */
    public static void getLangExistStatus(String productId, long i18nTime, boolean value) {
        setLangExistStatus(productId, "", i18nTime, value);
    }

    /**
     * The flag is keyed by the language current at call time, so switching the app language makes
     * needUpdateI18n check the file again.
     */
    public static void setLangExistStatus(String productId, String productVer, long i18nTime, boolean value) {
        ThingSecurityPreferenceGlobalUtil.set(MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE
                + ThingRCTFileUtil.getProductKey(productId, productVer)
                + i18nTime) + ThingUtil.getLang(MicroContext.getApplication()), value);
    }
}
