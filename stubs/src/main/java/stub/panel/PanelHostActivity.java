// Stand-in for the React Native device panel (com.calverex.smart.panel's ThingRCTSmartPanelActivity and the
// product's RN bundle, which are not built): a plain screen with the device's name and its data points; a
// boolean data point is a switch that publishes it through the platform stand-in, and reported data points
// update the screen. A publish error is shown as text.
package stub.panel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.Map;

public class PanelHostActivity extends Activity {
    private IThingDevice device;
    private LinearLayout root;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        TextView name = new TextView(this);
        name.setText(bean == null ? devId : bean.getName());
        root.addView(name);
        status = new TextView(this);
        root.addView(status);
        if (bean == null) {
            return;
        }
        for (Map.Entry<String, Object> dp : bean.getDps().entrySet()) {
            if (dp.getValue() instanceof Boolean) {
                Switch s = new Switch(this);
                s.setTag(dp.getKey());
                s.setText(dp.getKey());
                s.setChecked((Boolean) dp.getValue());
                s.setOnClickListener(v -> publish(dp.getKey(), s.isChecked()));
                root.addView(s);
            } else {
                TextView t = new TextView(this);
                t.setTag(dp.getKey());
                t.setText(dp.getKey() + ": " + dp.getValue());
                root.addView(t);
            }
        }
        device = ThingHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                for (Map.Entry<String, Object> dp : JSON.parseObject(dpStr).entrySet()) {
                    Object v = root.findViewWithTag(dp.getKey());
                    if (v instanceof Switch) ((Switch) v).setChecked(Boolean.TRUE.equals(dp.getValue()));
                    else if (v instanceof TextView) ((TextView) v).setText(dp.getKey() + ": " + dp.getValue());
                }
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    private void publish(String dpId, boolean value) {
        device.publishDps(JSON.toJSONString(Collections.singletonMap(dpId, value)), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                status.setText(error);
            }

            @Override
            public void onSuccess() {
                status.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (device != null) {
            device.unRegisterDevListener();
        }
        super.onDestroy();
    }
}
