// Stand-in for the platform's pairing service behind the SDK's activators (Wi-Fi AP/EZ, QR code, BLE and
// dual mode) over the store of StandInPlatform. A pairing token belongs to a home. A device waiting in
// pairing mode (seed "pairing.devices", over AP the one whose "hotspot" the phone is on; for Bluetooth, the
// seed's "nearby" devices) joins the home of the token when the Wi-Fi it is given is one the seed lists
// ("pairing.wifi", name and password); with another Wi-Fi it never comes online and the pairing times out,
// as a device would.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInActivator {
    public static final String ERR_TIMEOUT = "TIMEOUT";
    public static final String ERR_TOKEN = "TOKEN_INVALID";
    public static final String ERR_NOT_FOUND = "DEVICE_NOT_FOUND";

    /** Pairing tokens handed out: token -> home. */
    static final Map<String, Long> tokens = new LinkedHashMap<>();

    /** What a pairing reports: the device answered, it joined (the new device), or it failed. */
    public interface Outcome {
        void found();

        void success(DeviceBean device);

        void error(String code, String msg);
    }

    /** A running pairing; stop() silences it. */
    public static final class Run {
        volatile boolean running = true;

        public void stop() {
            running = false;
        }
    }

    private StandInActivator() {
    }

    /** A product's pairing guide (its seed product's "guide" steps, none when it lists none), as JSON text. */
    public static String guideInfo(String productId) {
        JSONObject product = StandInPlatform.product(productId);
        JSONArray guide = product == null ? null : product.getJSONArray("guide");
        JSONObject answer = new JSONObject();
        answer.put("productId", productId);
        answer.put("guideInfo", guide == null ? new JSONArray() : guide);
        return answer.toJSONString();
    }

    /** A new pairing token for the home of the signed-in user, or null when there is no such home. */
    public static synchronized String token(long homeId) {
        if (StandInPlatform.user() == null || !StandInPlatform.homeIds().contains(homeId)) return null;
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        tokens.put(token, homeId);
        return token;
    }

    /**
     * Wi-Fi pairing (AP, EZ, QR code): the device waiting in pairing mode whose hotspot the phone is on
     * (AP), else the first one waiting, gets the Wi-Fi and the token.
     */
    public static Run wifi(String hotspot, String ssid, String password, String token, long timeoutSec, Outcome outcome) {
        JSONObject waiting = null;
        JSONArray list = pairing().getJSONArray("devices");
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject d = (JSONObject) o;
            if (ThingHandles.paired(d.getString("uuid")) == null && (waiting == null || hotspot != null && hotspot.equals(d.getString("hotspot")))) {
                waiting = d;
            }
        }
        return join(waiting, token, ssid, password, true, false, timeoutSec, outcome);
    }

    /** Bluetooth pairing of a nearby device by uuid; with a Wi-Fi (dual mode) it must also join that Wi-Fi. */
    public static Run ble(String uuid, String token, String ssid, String password, long timeoutSec, Outcome outcome) {
        JSONObject nearby = null;
        JSONArray list = StandInPlatform.seed().getJSONArray("nearby");
        for (Object o : list == null ? new JSONArray() : list) {
            if (((JSONObject) o).getString("uuid").equals(uuid) && ThingHandles.paired(uuid) == null) nearby = (JSONObject) o;
        }
        return join(nearby, token, ssid, password, ssid != null, ssid == null, timeoutSec, outcome);
    }

    /** Bluetooth pairing of a nearby device into a home directly (single BLE: no Wi-Fi, no token). */
    public static Run ble(String uuid, long homeId, Outcome outcome) {
        String token = token(homeId);
        return ble(uuid, token == null ? "" : token, null, null, 60, outcome);
    }

    private static Run join(JSONObject device, String token, String ssid, String password, boolean needsWifi,
                            boolean singleBle, long timeoutSec, Outcome outcome) {
        Run run = new Run();
        Long homeId;
        synchronized (StandInActivator.class) {
            homeId = token == null ? null : tokens.get(token);
        }
        if (homeId == null) {
            post(run, 0, () -> outcome.error(ERR_TOKEN, "pairing token is not valid"));
            return run;
        }
        if (device == null) {
            post(run, timeoutSec * 1000, () -> outcome.error(ERR_TIMEOUT, "no device found"));
            return run;
        }
        post(run, 0, outcome::found);
        if (needsWifi && !wifiKnown(ssid, password)) {
            post(run, timeoutSec * 1000, () -> outcome.error(ERR_TIMEOUT, "the device did not join the Wi-Fi"));
            return run;
        }
        DeviceBean d = JSON.parseObject(device.toJSONString(), DeviceBean.class);
        d.setDevId("dev_" + device.getString("uuid"));
        if (d.getName() == null) {
            JSONObject p = StandInPlatform.product(d.getProductId());
            d.setName(p == null ? d.getProductId() : p.getString("name"));
        }
        d.setHomeId(homeId);
        d.setIsOnline(true);
        d.setSingleBle(singleBle);
        // the data points it reports once joined (a nearby device's "dps"), else none yet
        if (d.getDps() == null) d.setDps(new LinkedHashMap<>());
        d.time = System.currentTimeMillis() / 1000;
        post(run, 0, () -> {
            synchronized (StandInPlatform.class) {
                StandInPlatform.devices.put(d.getDevId(), d);
            }
            synchronized (StandInActivator.class) {
                tokens.remove(token);
            }
            outcome.success(d);
        });
        return run;
    }

    private static boolean wifiKnown(String ssid, String password) {
        JSONArray list = pairing().getJSONArray("wifi");
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject w = (JSONObject) o;
            if (w.getString("ssid").equals(ssid) && w.getString("password").equals(password)) return true;
        }
        return false;
    }

    private static JSONObject pairing() {
        JSONObject p = StandInPlatform.seed().getJSONObject("pairing");
        return p == null ? new JSONObject() : p;
    }

    private static void post(Run run, long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (run.running) r.run();
        }, delayMs);
    }

    /** The SDK's pairing handles (ThingHomeSdk.getActivatorInstance): token, Wi-Fi and QR-code pairing. */
    static IThingActivator wifiActivator(ActivatorBuilder b) {
        String hotspot = b.getContext() == null ? null : com.calverex.smart.android.device.utils.WiFiUtil.getCurrentSSID(b.getContext());
        return new Handle(() -> wifi(hotspot, b.getSsid(), b.getPassword(), b.getToken(), b.getTimeOut(), new Outcome() {
            @Override
            public void found() {
                b.getListener().onStep("device_find", null);
            }

            @Override
            public void success(DeviceBean device) {
                b.getListener().onStep("device_bind_success", device);
                b.getListener().onActiveSuccess(device);
            }

            @Override
            public void error(String code, String msg) {
                b.getListener().onError(code, msg);
            }
        }));
    }

    static IThingCameraDevActivator qrActivator(ThingCameraActivatorBuilder b) {
        return new Handle(() -> wifi(null, b.getSsid(), b.getPassword(), b.getToken(), b.getTimeOut(), new Outcome() {
            @Override
            public void found() {
            }

            @Override
            public void success(DeviceBean device) {
                b.getListener().onActiveSuccess(device);
            }

            @Override
            public void error(String code, String msg) {
                b.getListener().onError(code, msg);
            }
        })) {
            @Override
            public void createQRCode() {
                JSONObject qr = new JSONObject();
                qr.put("s", b.getSsid());
                qr.put("p", b.getPassword());
                qr.put("t", b.getToken());
                new Handler(Looper.getMainLooper()).post(() -> b.getListener().onQRCodeSuccess(qr.toJSONString()));
            }
        };
    }

    /** A pairing handle: start runs the pairing, stop and onDestroy silence it. */
    static class Handle implements IThingCameraDevActivator {
        private final java.util.function.Supplier<Run> starter;
        private Run run;

        Handle(java.util.function.Supplier<Run> starter) {
            this.starter = starter;
        }

        @Override
        public void createQRCode() {
        }

        @Override
        public void start() {
            stop();
            run = starter.get();
        }

        @Override
        public void stop() {
            if (run != null) run.stop();
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    /** Outcome of a Bluetooth pairing, handed to a listener (onSuccess / onFailure(code, msg)). */
    public static Outcome bleOutcome(java.util.function.Consumer<DeviceBean> onSuccess, java.util.function.BiConsumer<String, String> onFailure) {
        return new Outcome() {
            @Override
            public void found() {
            }

            @Override
            public void success(DeviceBean device) {
                onSuccess.accept(device);
            }

            @Override
            public void error(String code, String msg) {
                onFailure.accept(code, msg);
            }
        };
    }

    /** Bluetooth pairings under way, by uuid, so that stopBleConfig(uuid) can end one. */
    static final Map<String, Run> bleRuns = new LinkedHashMap<>();

    static synchronized void keep(String uuid, Run run) {
        Run old = bleRuns.put(uuid, run);
        if (old != null) old.stop();
    }

    public static synchronized void stopBle(String uuid) {
        Run run = bleRuns.remove(uuid);
        if (run != null) run.stop();
    }

    /** ThingHomeSdk.getActivator(): dual-mode and single-BLE pairing. */
    public static class BleActivators {
        public MultiMode newMultiModeActivator() {
            return new MultiMode();
        }

        public SingleBle newBleActivator() {
            return new SingleBle();
        }
    }

    public static class MultiMode {
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            keep(bean.uuid, ble(bean.uuid, bean.token, bean.ssid, bean.pwd, bean.timeout / 1000,
                    bleOutcome(listener::onSuccess, (code, msg) -> listener.onFailure(-1, msg + " " + code, null))));
        }
    }

    public static class SingleBle {
        public void startActivator(BleActivatorBean bean, IBleActivatorListener listener) {
            keep(bean.uuid, ble(bean.uuid, bean.homeId,
                    bleOutcome(listener::onSuccess, (code, msg) -> listener.onFailure(-1, msg + " " + code, null))));
        }
    }
}
