// Stand-in for a device panel's JS bundle run by React Native's JS engine, which is not rebuilt here. Like a
// panel's JS it works only through the bridge: it asks the native module TYRCTPanelManager for the device
// (getDevInfo), draws its top bar's menu button ("Device settings", TYRCTPanelManager.showDeviceMenu), the
// device's name and data points, a switch for each boolean one, sends a switched data point with
// TYRCTPanelManager.putDpData and redraws the data points the device reports back (the event dpDataChange).
// Without the module (not in the host's package list) it shows the launch options' device and says so.
package stub.panel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.Map;

public final class PanelScript {
    public static final String PANEL_MANAGER = "TYRCTPanelManager";

    private final LinearLayout root;
    private final ReactInstanceManager manager;
    private final TextView status;

    private PanelScript(ReactRootView view, ReactInstanceManager manager) {
        this.manager = manager;
        root = new LinearLayout(view.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        view.addView(root);
        status = new TextView(view.getContext());
        status.setTag("status");
        this.manager.addJsListener((event, data) -> {
            if ("dpDataChange".equals(event) && data instanceof ReadableMap) {
                show(((ReadableMap) data).toHashMap());
            }
        });
    }

    public static void run(ReactRootView view, ReactInstanceManager manager, Bundle launchOptions) {
        PanelScript script = new PanelScript(view, manager);
        if (!script.call("getDevInfo", Arguments.createMap(), (Callback) args -> script.draw((ReadableMap) args[0]))) {
            Bundle devInfo = launchOptions == null ? null : launchOptions.getBundle("devInfo");
            script.draw(devInfo == null ? Arguments.createMap() : Arguments.fromBundle(devInfo));
            script.status.setText(PANEL_MANAGER + " is not loaded");
        }
    }

    private void draw(ReadableMap devInfo) {
        Button menu = new Button(root.getContext());
        menu.setText("Device settings");
        menu.setOnClickListener(v -> call("showDeviceMenu"));
        root.addView(menu);
        TextView name = new TextView(root.getContext());
        name.setTag("name");
        name.setText(devInfo.getString("name"));
        root.addView(name);
        root.addView(status);
        Map<String, Object> dps = devInfo.hasKey("dps") && devInfo.getMap("dps") != null
                ? devInfo.getMap("dps").toHashMap() : java.util.Collections.emptyMap();
        for (Map.Entry<String, Object> dp : new java.util.TreeMap<>(dps).entrySet()) {
            if (dp.getValue() instanceof Boolean) {
                Switch s = new Switch(root.getContext());
                s.setTag(dp.getKey());
                s.setText(dp.getKey());
                s.setOnClickListener(v -> put(dp.getKey(), s.isChecked()));
                root.addView(s);
            } else {
                TextView t = new TextView(root.getContext());
                t.setTag(dp.getKey());
                root.addView(t);
            }
        }
        show(dps);
    }

    private void show(Map<?, ?> dps) {
        for (Map.Entry<?, ?> dp : dps.entrySet()) {
            View v = root.findViewWithTag(String.valueOf(dp.getKey()));
            if (v instanceof Switch) ((Switch) v).setChecked(Boolean.TRUE.equals(dp.getValue()));
            else if (v instanceof TextView) ((TextView) v).setText(dp.getKey() + ": " + text(dp.getValue()));
        }
    }

    /** A value as JS prints it: whole numbers without a fraction. */
    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
    }

    private void put(String dpId, boolean value) {
        WritableMap command = Arguments.createMap();
        command.putBoolean(dpId, value);
        WritableMap param = Arguments.createMap();
        param.putMap("command", command);
        param.putInt("option", 0);
        Callback ok = args -> status.setText("");
        Callback fail = args -> status.setText(args.length > 0 ? String.valueOf(args[0]) : "failed");
        if (!call("putDpData", param, ok, fail)) {
            status.setText(PANEL_MANAGER + " is not loaded");
        }
    }

    /** Calls a @ReactMethod of the panel manager module as the bridge does; false when the module is not there. */
    private boolean call(String method, Object... args) {
        if (manager.getCurrentReactContext() == null) return false;
        NativeModule module = manager.getCurrentReactContext().getCatalystInstance().getNativeModule(PANEL_MANAGER);
        if (module == null) return false;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(module, args);
                    return true;
                } catch (ReflectiveOperationException e) {
                    status.setText(String.valueOf(e.getCause()));
                    return true;
                }
            }
        }
        return false;
    }
}
