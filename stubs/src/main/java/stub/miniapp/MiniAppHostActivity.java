// Stand-in for the mini-app container (its JS runtime is not built): a plain screen with the mini-app's id
// (from the route's url godzilla://<id>) and its device, and a call line (module, method, JSON parameters)
// that calls the app's plugins through TUNIApiManager as the mini-app's JS would. The answer of the last
// call and the plugins' events are shown as text. The screen is the plugins' context and hands its
// lifecycle, page results and permission results on to them.
package stub.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;

public class MiniAppHostActivity extends Activity {
    private TUNIContext uniContext;
    private TextView result;
    private TextView events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = Uri.parse(String.valueOf(getIntent().getStringExtra("url")));
        String appId = url.getHost();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        TextView title = new TextView(this);
        title.setText("Mini-app " + appId);
        root.addView(title);
        String devId = getIntent().getStringExtra("deviceId");
        DeviceBean device = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            TextView name = new TextView(this);
            name.setText(device.getName());
            root.addView(name);
        }
        EditText module = field(root, "module");
        EditText method = field(root, "method");
        EditText params = field(root, "params");
        Button call = new Button(this);
        call.setText("Call");
        call.setOnClickListener(v -> TUNIApiManager.call(uniContext, module.getText().toString(), method.getText().toString(),
                params.getText().toString(), data -> show(result, data), data -> show(result, data)));
        root.addView(call);
        result = new TextView(this);
        result.setTag("result");
        root.addView(result);
        events = new TextView(this);
        events.setTag("events");
        root.addView(events);

        uniContext = new TUNIContext(this, TUNIChannelType.MINI_APP);
        uniContext.setAppId(appId);
        uniContext.putExtraBundle(getIntent().getExtras());
        File dir = new File(getCacheDir(), "miniapp/" + appId);
        TUNIExtraEnv env = uniContext.getExtraEnv();
        env.setEnvId(appId);
        env.setTempDir(new File(dir, "temp").getPath());
        env.setCacheDir(new File(dir, "cache").getPath());
        env.setUserDataDir(new File(dir, "usr").getPath());
        env.setAssetsDir(new File(dir, "assets").getPath() + "/");
        TUNIApiManager.register(uniContext);
        TUNIEventBus.setReceiver(uniContext, data -> show(events, data));
    }

    private EditText field(LinearLayout root, String name) {
        EditText field = new EditText(this);
        field.setTag(name);
        field.setHint(name);
        root.addView(field);
        return field;
    }

    private void show(TextView view, Object data) {
        runOnUiThread(() -> view.setText(String.valueOf(data)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        TUNIApiManager.onContainerResume(uniContext);
    }

    @Override
    protected void onPause() {
        TUNIApiManager.onContainerPause(uniContext);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TUNIApiManager.onActivityResult(uniContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TUNIApiManager.onRequestPermissionsResult(uniContext, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        TUNIApiManager.onContainerDestroy(uniContext);
        TUNIEventBus.setReceiver(uniContext, null);
        TUNIApiManager.unRegister(uniContext);
        uniContext.release();
        super.onDestroy();
    }
}
