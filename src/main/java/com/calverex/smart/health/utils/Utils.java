/*
 * Decides from the cloud's cached category answer in LocalCategoryUtils whether health data stays
 * on the phone, either for the user's country or for one device's product category. It also passes
 * through the home SDK's data and BLE managers. queryDps finds the device's cached data points in
 * that data manager and asks the device to report every one again. WatchDpManager and
 * RopeDpManager both go through queryDps.
 */
package com.calverex.smart.health.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.home.sdk.ThingHandles;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /** Whether the user's country keeps health data on the phone (the cloud's last category answer). */
    public static boolean isLocalCountry() {
        // When no category answer is available (null), the user's country counts as not local.
        LocalCategoryBean c = LocalCategoryUtils.categories();
        return c != null && c.local;
    }

    /** Whether the device's category is one whose data is kept on the phone. */
    public static boolean isLocalDataCategory(DeviceBean bean) {
        LocalCategoryBean c = LocalCategoryUtils.categories();
        // A null device or one without a product bean gives false instead of throwing, and the
        // product's category must be in the answer's list as it stands.
        ProductBean product = bean == null ? null : bean.getProductBean();
        return c != null && product != null && c.categories.contains(product.getCategory());
    }

    public static IThingHomeDataManager getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }

    public static ThingHandles.BleManager getBleManager() {
        return ThingHomeSdk.getBleManager();
    }

    /** Asks the device to report all its data points again. */
    static void queryDps(String devId) {
        // Only devices the data manager already holds with data points can be queried; an unknown
        // id or a null dps map returns without asking the device.
        DeviceBean bean = getDataInstance().getDeviceBean(devId);
        if (bean == null || bean.getDps() == null) return;
        List<Integer> ids = new ArrayList<>();
        // The dps keys are ids as strings, for example "1" and "20" become 1 and 20; a key that
        // isn't a number makes Integer.valueOf throw.
        for (String id : bean.getDps().keySet()) ids.add(Integer.valueOf(id));
        // The caller gets no result either way: success needs nothing here, and a failure is only
        // logged with the device id.
        ThingHomeSdk.newDeviceInstance(devId).getInitiativeQueryDpsInfoWithDpsArray(ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.w("health_data_center", "query dps " + devId + ": " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
