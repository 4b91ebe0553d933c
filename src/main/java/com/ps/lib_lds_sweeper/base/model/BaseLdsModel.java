/*
 * Thin model over the sweeper SDKs. Each method fetches the sweeper kit manager, takes its sweeper
 * instance and forwards its arguments unchanged. Results come back through the caller's callback,
 * except getCloudFileUrl, which returns directly. The two getSweeperHistoryData overloads differ
 * only in callback type, and each is routed to the SDK that callback belongs to. Device-level
 * behaviour comes from the inherited TuyaDeviceModel.
 */
package com.ps.lib_lds_sweeper.base.model;

import android.content.Context;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

import java.util.List;

public class BaseLdsModel<T> extends TuyaDeviceModel<T> {

    public BaseLdsModel(Context context) {
        super(context);
    }

    /**
     * limit and offset page the records as the SDK defines. The method returns nothing, and the
     * page arrives on callBack.
     */
    public void getSweeperHistoryData(String devId, int limit, int offset,
                                      ITuyaResultCallback<com.tuya.smart.android.sweeper.bean.SweeperHistory> callBack) {
        ITuyaSweeperKitSdk sweeperKitSdk = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().getSweeperHistoryData(devId, limit, offset, callBack);
    }

    /**
     * The same page of records for the callers that take the new-name callback.
     */
    public void getSweeperHistoryData(String devId, int limit, int offset,
                                      IThingResultCallback<SweeperHistory> callBack) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .getSweeperHistoryData(devId, limit, offset, callBack);
    }

    /**
     * Synchronous: it returns the SDK's URL for the given url, with cipherFlag passed through
     * untouched.
     */
    public String getCloudFileUrl(String url, String cipherFlag) {
        ITuyaSweeperKitSdk sweeperKitSdk = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class);
        return sweeperKitSdk.getSweeperInstance().getCloudFileUrl(url, cipherFlag);
    }

    /**
     * Deletes only the records whose ids are in idList. The outcome is reported on callBack.
     */
    public void deleteSweeperHistoryData(String devId, List<String> idList,
                                         ITuyaDelHistoryCallback callBack) {
        ITuyaSweeperKitSdk sweeperKitSdk = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().deleteSweeperHistoryData(devId, idList, callBack);
    }

    /**
     * Unlike the method above, this removes every record of devId.
     */
    public void deleteAllHistoryData(String devId, ITuyaDelHistoryCallback callBack) {
        ITuyaSweeperKitSdk sweeperKitSdk = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().deleteAllHistoryData(devId, callBack);
    }
}
