package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.panelcaller.utils.StatePanelReportPre;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;

/**
 * 处理小程序的跳转逻辑
 */
public class MiniAppCheck extends BaseClickDeal<DeviceBean>{

    private static final String TAG = "MiniAppCheck";

    /**
     * Compared with UiInfo.getType(); an exact, case-sensitive match marks the UI as a mini app.
     */
    private static final String UI_INFO_TYPE_MINI_APP = "SMART_MINIPG";

    /**
     * Used as the URL scheme, with the mini-app id as authority.
     */
    private static final String MINI_APP_URL_SCHEME = "godzilla";
    /**
     * Route name handed to UrlRouter, separate from the URL scheme put in the bundle.
     */
    private static final String MINI_APP_ROUTE_SCHEME = "miniApp";

    private final Activity context;
    private final PanelBean panelBean;
    private final Bundle launchExtraData;
    /**
     * -1 means no group: the key "groupId" is put only when this differs from -1, though the raw
     * value is still passed to the report.
     */
    private long groupId = -1;
    /**
     * When non-null, this both forces the mini-app path for non-mini-app UI types and replaces the
     * id read from UiInfo.
     */
    private final String miniAppId;
    /**
     * Leaves groupId at -1, so launches made through this constructor carry no "groupId" extra.
     */
    public MiniAppCheck(Activity context, PanelBean panelBean, Bundle launchExtraData, String miniAppId) {
        this.context = context;
        this.panelBean = panelBean;
        this.launchExtraData = launchExtraData;
        this.miniAppId = miniAppId;
    }
    public MiniAppCheck(Activity context, PanelBean panelBean, Bundle launchExtraData, long groupId, String miniAppId) {
        this.context = context;
        this.panelBean = panelBean;
        this.launchExtraData = launchExtraData;
        this.groupId = groupId;
        this.miniAppId = miniAppId;
    }

    @Override
    public int onDeal(DeviceBean bean) {
        RNLog.i(RNLog.TAG_PRE, "MiniAppCheck.onDeal");
        RNLog.i(TAG, "i18nTime = " + (bean != null ? String.valueOf(bean.getI18nTime()) : "null"));
        UiInfo uiInfo = null;

        // Extra panel UI on the PanelBean wins over the product's UiInfo; a null PanelBean counts
        // as no extra UI.
        if (PanelCallerUtils.isExtraUi(panelBean)) {
            RNLog.i(TAG, "has extra ui, get ui info from PanelBean");
            uiInfo = panelBean.getUiInfo();
        } else {
            RNLog.i(TAG, "no extra ui, get ui info from DeviceBean");
            if (bean != null && bean.getProductBean() != null) {
                uiInfo = bean.getProductBean().getUiInfo();
            } else {
                RNLog.w(TAG, "DeviceBean or ProductBean is null");
            }
        }

        // 没有UiInfo时不执行操作, 给出提示后直接结束.
        if (uiInfo == null) {
            RNLog.e(TAG, "error: UiInfo is null");
            // With no UiInfo the flow is interrupted with code "1008" and 4 is returned before any
            // routing.
            onWaitingForNextInterrupted("1008", null, null, true);
            return 4;
        }

        String type = uiInfo.getType();
        RNLog.i(TAG, "UiInfo type: " + type);

        boolean isMiniApp = TextUtils.equals(UI_INFO_TYPE_MINI_APP, type);

        RNLog.i(TAG, "isMiniApp: " + isMiniApp + ", this.miniAppId = " + this.miniAppId);

        // Both conditions are needed to skip: a non-mini-app type still opens a mini app when an
        // id was given explicitly.
        if (!isMiniApp && this.miniAppId == null) {
            RNLog.w(TAG, "not mini app, waiting next");
            return 2;
        }

        if (context == null) {
            RNLog.e(TAG, "error: context is null");
            String message = "error: context is null";
            onWaitingForNextInterrupted("1111", null, message, true);
            return 4;
        }

        Bundle bundle;
        if (launchExtraData != null) {
            // The Bundle copy constructor copies the launch extras' mappings, so the keys added
            // below don't land in the caller's bundle.
            bundle = new Bundle(launchExtraData);
        } else {
            bundle = new Bundle(2);
        }

        String miniAppId = uiInfo.getBizClientId();
        RNLog.i(TAG, "miniAppId from UiInfo is " + miniAppId);
        if (this.miniAppId != null) {
            miniAppId = this.miniAppId;
        }
        // Only scheme and authority are set, giving a URL with no path or query.
        Uri uri = new Uri.Builder()
                .scheme(MINI_APP_URL_SCHEME)
                .authority(miniAppId)
                .build();

        String url = uri.toString();
        bundle.putString("url", url);
        // The device id is sent both as a one-element "devIds" list and as the single "deviceId"
        // string.
        ArrayList<String> arrayList = new ArrayList<>(1);
        String devId = bean.getDevId();
        arrayList.add(devId);
        bundle.putStringArrayList("devIds", arrayList);
        bundle.putString("deviceId", devId);

        if (groupId != -1) {
            bundle.putLong("groupId", groupId);
        }

        bundle.putInt("devType", 3);
        // The static flag is read at this moment, so its current value is what the mini app sees.
        bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        UrlRouter.execute(UrlRouter.makeBuilder(context, MINI_APP_ROUTE_SCHEME, bundle));

        // If no relation service is registered, gid stays -1 and is reported as the string "-1".
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        long gid = -1;
        if (relationService != null) {
            gid = relationService.getCurrentGid();
        }

        // A failure to read the uiid is only logged; the open event is still sent, with a null
        // uiid.
        String uiid = null;
        try {
            Pair<String, String> uiInfos = ConfigUtil.getUiInfos(uiInfo);
            uiid = uiInfos.first;
        } catch (Exception e) {
            RNLog.w(RNLog.TAG_PRE, "eventDevicePanelOpen warn: " + e);
        }
        StatePanelReportPre.getInstance().eventDevicePanelOpen("" + gid, devId, groupId, miniAppId, uiid, bean.getProductBean());
        // Returned only after routing has been triggered and the open event reported.
        return 1;
    }

    /**
     * Nothing is left to release, since onDeal starts no asynchronous work.
     */
    @Override
    public void onCancel() {
    }
}
