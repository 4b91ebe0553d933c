/*
 * Serves the app-info bridge calls, gathering values mostly through AppInfoUtils and answering
 * through the callbacks. getAppInfo simply wraps getConstants, which rebuilds the whole bean on
 * each call, including encoding the icon again. The two configuration calls reject an empty key
 * list and then build a map from each accepted key to a boolean. getNGConfigByKeys reads the app's
 * boolean resources for a fixed set of names, and getConfigByKeys splits keys of the form
 * path:path:key and asks the remote configuration service. Keys that are not accepted are left out
 * of the map without an error.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import android.content.res.Resources;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.utils.ThingNetworkUtils;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigResponse;
import com.calverex.smart.plugin.tuniappinfomanager.bean.NGConfigParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Universal App Info Manager
 * 作为App信息管理者，为小程序提供应用信息能力
 */
public class TUNIAppInfoManager extends ThingBaseUniPlugin implements ITUNIAppInfoManagerSpec {

    /**
     * The only keys getNGConfigByKeys answers; each one is read as a bool resource of the same
     * name in the application package.
     */
    private static final List<String> BOOL_NG_KEY = new ArrayList<String>(4) {
        {
            add("is_show_alexa_oem_account");
            add("is_show_google_oem_account");
            add("is_support_home_manager");
            add("is_scene_support");
        }
    };

    public TUNIAppInfoManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public AppInfoBean getConstants() {
        AppInfoBean appInfoBean = new AppInfoBean();

        appInfoBean.appVersion = ApplicationUtil.getAppVersionName();
        appInfoBean.appName = AppInfoUtils.getAppName(getUniContext().getContext());
        appInfoBean.appIcon = AppInfoUtils.bitmapToBase64(AppInfoUtils.getAppIcon(getUniContext().getContext()));
        appInfoBean.language = AppInfoUtils.getLanguage();
        appInfoBean.countryCode = AppInfoUtils.getCountryCode();
        appInfoBean.regionCode = AppInfoUtils.getRegionCode();
        appInfoBean.serverTimestamp = TimeStampManager.instance().getCurrentTimeStamp();
        appInfoBean.appEnv = AppInfoUtils.getEnv(getActivity().getApplication());
        appInfoBean.appBundleId = AppInfoUtils.getAppPackageName(getContext());
        appInfoBean.appScheme = AppInfoUtils.getAppScheme(getContext());
        appInfoBean.clientId = AppInfoUtils.getAppClientId();
        // The integer appId resource is sent as a string, or "" when there is no context.
        appInfoBean.appId = getContext()!=null?getContext().getResources().getInteger(R.integer.appId)+"":"";
        return appInfoBean;
    }

    @Override
    public void getAppInfo(ITUNIChannelCallback<ThingPluginResult<AppInfoBean>> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Answers through sucCallback unless getConstants throws; failCallback is not used.
        TUNIResultUtil.success(sucCallback, getConstants());
    }

    @Override
    public void getCurrentWifiSSID(ITUNIChannelCallback<ThingPluginResult<SystemWirelessInfoBean>> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        SystemWirelessInfoBean systemWirelessInfoBean = new SystemWirelessInfoBean();
        systemWirelessInfoBean.ssId = ThingNetworkUtils.getSSID();
        TUNIResultUtil.success(sucCallback, systemWirelessInfoBean);
    }

    @Override
    public void getNGConfigByKeys(NGConfigParams params, ITUNIChannelCallback<ThingPluginResult<ConfigResponse>> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // An empty key list is reported as INTERNAL_ERROR rather than answered with an empty map.
        if (params.keys.isEmpty()) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, "keys is empty");
            return;
        }

        ConfigResponse result = new ConfigResponse();
        Map<String, Object> config = new HashMap<>();
        Resources resources = MicroContext.getApplication().getResources();
        // Keys outside BOOL_NG_KEY are skipped silently; for ["is_scene_support", "other"] the map
        // holds only is_scene_support.
        for (String key : params.keys) {
            if (BOOL_NG_KEY.contains(key)) {
                // The resource id is found by name at run time through getIdentifier, so the names
                // in BOOL_NG_KEY must match the resource names exactly.
                boolean value = resources.getBoolean(resources.getIdentifier(key,"bool", MicroContext.getApplication().getPackageName()));
                config.put(key, value);
            }
        }
        result.config = config;
        TUNIResultUtil.success(sucCallback, result);
    }

    @Override
    public void getConfigByKeys(ConfigParams params, ITUNIChannelCallback<ThingPluginResult<ConfigResponse>> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (params.keys.isEmpty()) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, "keys is empty");
            return;
        }
        // Checked up front so that a missing service fails the whole call with
        // DEVICEKIT_SERVICE_NULL, even though getConfigByKeysReturnBoolean could fall back to
        // defaults.
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "TangramApiService is null");
            return;
        }
        ConfigResponse result = new ConfigResponse();
        Map<String, Object> config = new HashMap<>();
        for (String key : params.keys) {
            // Only keys with exactly three colon-separated parts are used. Example:
            // "deviceBiz:deviceDetail:demotionDeviceDetailMini" asks path "deviceBiz:deviceDetail"
            // for key "demotionDeviceDetailMini" and stores the answer under the full original
            // string, while any other key is left out.
            String[] configKey = key.split(":");
            if (configKey.length == 3) {
                boolean value = AppInfoUtils.getConfigByKeysReturnBoolean(configKey[0] + ":" + configKey[1], configKey[2]);
                config.put(key, value);
            }
        }
        result.config = config;
        TUNIResultUtil.success(sucCallback, result);
    }
}
