// Stand-in for the platform pairing kit's scanner (unnamed.ThingActivatorScanner, the engine behind the first
// commit's ThingActivatorScanDeviceManager). One scanner runs one scan key: Bluetooth asks the platform stand-in's
// BLE operator for the unpaired devices near the phone (seed "nearby") and names each from its seeded product;
// lightning looks for the key's device ids among them (less those the user dismissed); the stand-in platform has no Matter, Wi-Fi EZ, gateway or
// router devices to find. The scan ends (scanFinish) when its time runs out or every kind is stopped.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThingActivatorScanner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<ThingActivatorScanType> running = EnumSet.noneOf(ThingActivatorScanType.class);
    private final Set<String> reported = new HashSet<>();
    private ThingActivatorScanCallback callback;
    private final Runnable timeout = this::finish;

    public void start(ThingActivatorScanKey key) {
        ThingActivatorScanBuilder builder = key.getBuilder();
        callback = key.getCallback();
        running.addAll(builder.getScanTypeList());
        handler.postDelayed(timeout, builder.getMillisTimeOut());
        if (running.contains(ThingActivatorScanType.BLUETOOTH)) {
            List<ScanType> kinds = builder.getBlueScanDeviceTypeList();
            ScanType kind = kinds == null || kinds.isEmpty() ? ScanType.SINGLE : kinds.get(0);
            ThingHomeSdk.getBleOperator().startLeScan((int) builder.getMillisTimeOut(), kind,
                    bean -> found(ThingActivatorScanType.BLUETOOTH, bean));
        }
        if (running.contains(ThingActivatorScanType.LIGHTNING) && builder.getLightningIdList() != null) {
            List<String> ids = builder.getLightningIdList();
            ThingHomeSdk.getBleOperator().startLeScan((int) builder.getMillisTimeOut(), ScanType.SINGLE, bean -> {
                if (ids.contains(bean.getUuid()) && !ThingActivatorCoreKit.isLightningDismissed(bean.getUuid())) found(ThingActivatorScanType.LIGHTNING, bean);
            });
        }
    }

    private void found(ThingActivatorScanType type, ScanDeviceBean bean) {
        if (!running.contains(type) || callback == null) return;
        JSONObject product = StandInPlatform.product(bean.getProductId());
        ThingDiscoverDeviceData data = new ThingDiscoverDeviceData(bean, product == null ? bean.getName() : product.getString("name"),
                product == null ? null : product.getString("icon"), true, false, false);
        List<ThingDeviceActiveModeEnum> modes = new ArrayList<>();
        if (type == ThingActivatorScanType.LIGHTNING) {
            modes.add(ThingDeviceActiveModeEnum.LIGHTNING);
        } else {
            switch (data.getDeviceType()) {
                case BLE_WIFI_BLE_FIRST: modes.add(ThingDeviceActiveModeEnum.BLE_WIFI); break;
                case ZIGBEE_SUB: modes.add(ThingDeviceActiveModeEnum.ZIGBEE_SUB); break;
                default: modes.add(ThingDeviceActiveModeEnum.valueOf(data.getDeviceType().name()));
            }
        }
        List<ThingActivatorScanType> types = new ArrayList<>();
        types.add(type);
        ThingActivatorScanDeviceBean device = new ThingActivatorScanDeviceBean(data.getUniqueId(), data.getDeviceName(),
                data.getDeviceIcon(), types, modes, bean.getProductId(), data.isSupport5G(), null);
        if (reported.add(type + "/" + device.getUniqueId())) callback.deviceFound(device);
        else callback.deviceRepeat(device);
    }

    /** Stops one kind; when none is left the scan is over. */
    public void stop(ThingActivatorScanType type) {
        running.remove(type);
        if (running.isEmpty()) finish();
    }

    public void release() {
        running.clear();
        handler.removeCallbacks(timeout);
        callback = null;
    }

    private void finish() {
        handler.removeCallbacks(timeout);
        running.clear();
        ThingActivatorScanCallback c = callback;
        callback = null;
        if (c != null) c.scanFinish();
    }
}
