// Stand-in for the React Native panel host's route module (com.calverex.smart.panel.RNModuleApp, route
// "panel_rn"), whose renderer is not built: it opens the plain panel screen PanelHostActivity.
package stub.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;

public class PanelHostModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, PanelHostActivity.class).putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
