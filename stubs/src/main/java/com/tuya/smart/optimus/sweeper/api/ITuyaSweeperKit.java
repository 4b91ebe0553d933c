// Stand-in for the old-name laser sweeper kit com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKit: the cloud's
// clean records of a device (none are stored by the stand-in devices, so a known device has an empty history and
// deleting succeeds) and the address of a cloud file. Callbacks come on the main looper.
package com.tuya.smart.optimus.sweeper.api;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public interface ITuyaSweeperKit {
    ITuyaSweeperKit KIT = new ITuyaSweeperKit() {
    };

    default void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
        boolean known = StandInPlatform.device(devId) != null;
        StandInPlatform.post(() -> {
            if (known) callback.onSuccess(new SweeperHistory());
            else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
        });
    }

    default String getCloudFileUrl(String url, String cipherFlag) {
        return url;
    }

    default void deleteSweeperHistoryData(String devId, List<String> idList, ITuyaDelHistoryCallback callback) {
        deleteAllHistoryData(devId, callback);
    }

    default void deleteAllHistoryData(String devId, ITuyaDelHistoryCallback callback) {
        boolean known = StandInPlatform.device(devId) != null;
        StandInPlatform.post(() -> {
            if (known) callback.onSuccess();
            else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
        });
    }
}
