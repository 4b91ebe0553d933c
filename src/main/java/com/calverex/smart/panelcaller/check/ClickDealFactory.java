/*
 * Each factory method returns the head link of a BaseClickDeal chain, and the caller runs deal on
 * it with a DeviceBean, GroupBean or UiInfo. Only the device chain has several links, wired
 * through setNextDeal. The group and universal chains are a single link each.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Builds the check chains: a device goes through its panel info, then the mini-app check, then opens
 * its RN panel.
 */
public class ClickDealFactory {

    /**
     * A link that answers 2 passes the same DeviceBean on, and a link that answers 0 resumes the
     * chain later through dealNext.
     */
    public static BaseClickDeal generateDeviceDeal(Activity activity, PanelBean panelBean, Bundle extraBundle,
                                                   Bundle deviceBundle, String launchMiniAppId) {
        BaseClickDeal<DeviceBean> first = new PanelInfoCheck(activity);
        BaseClickDeal<DeviceBean> miniApp = new MiniAppCheck(activity, panelBean, extraBundle, launchMiniAppId);
        first.setNextDeal(miniApp);
        miniApp.setNextDeal(new BaseClickDeal<DeviceBean>() {
            @Override
            public int onDeal(DeviceBean data) {
                // deviceBundle is merged last, so its keys override the same keys in extraBundle.
                PanelCallerUtils.gotoRNActivity(activity, data, -1, panelBean, merge(extraBundle, deviceBundle));
                // Answering 1 (done) ends deal here, and onCancel has nothing to release.
                return 1;
            }

            @Override
            public void onCancel() {
            }
        });
        return first;
    }

    /** Group panels are not served: the chain ends with an error. */
    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isManageMode,
                                                       Bundle extraBundle, Bundle deviceBundle, String launchMiniAppId) {
        return new BaseClickDeal<GroupBean>() {
            @Override
            public int onDeal(GroupBean data) {
                // localMsg is null, so the error tip shows the code 1111 as its text. The answer 4
                // then stops the chain.
                onWaitingForNextInterrupted("1111", null, "group panel", true);
                return 4;
            }

            @Override
            public void onCancel() {
            }
        };
    }

    public static BaseClickDeal generateUniversalPanelClickDeal(Context context, String source, long bizId,
                                                                Bundle deviceBundle, Bundle routeExtraData) {
        return new BaseClickDeal<UiInfo>() {
            @Override
            public int onDeal(UiInfo data) {
                // A null deviceBundle, or one without productId, gives a null product id instead
                // of throwing.
                String productId = deviceBundle == null ? null : deviceBundle.getString("productId");
                PanelCallerUtils.gotoUniversalRNActivity(context, productId, 0, data, routeExtraData);
                return 1;
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Merges into a new Bundle, and either input may be null. For example, extra {room:1} and
     * device {room:2} give room 2.
     */
    private static Bundle merge(Bundle extraBundle, Bundle deviceBundle) {
        Bundle bundle = new Bundle();
        if (extraBundle != null) {
            bundle.putAll(extraBundle);
        }
        if (deviceBundle != null) {
            bundle.putAll(deviceBundle);
        }
        return bundle;
    }
}
