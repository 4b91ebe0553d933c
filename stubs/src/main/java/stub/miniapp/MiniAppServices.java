// Stand-in for the mini-app container's services (its JS runtime is not built): another mini-app opens on
// the host stand-in (route "miniApp", url godzilla://<appId>[/<path>]); a mini-app widget is a plain dialog
// over the page that names the widget's mini-app and page.
package stub.miniapp;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;

import java.util.Map;

public class MiniAppServices {
    public static class BasePlugin extends AbsMiniAppBasePluginService {
        @Override
        public void navigateToMiniProgram(TUNIContext context, String appId, String path, Map<String, Object> extraData,
                                          String envVersion, String shortLink, String position, MiniAppResultCallback callback) {
            if (TextUtils.isEmpty(appId) || context == null || context.getActivity() == null) {
                callback.onFail(TUNIPluginError.INCORRECT_PARAM);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", "godzilla://" + appId + (TextUtils.isEmpty(path) ? "" : "/" + path));
            if (extraData != null) {
                bundle.putString("extraData", JSON.toJSONString(extraData));
            }
            if (UrlRouter.execute(UrlRouter.makeBuilder(context.getActivity(), "miniApp", bundle))) {
                callback.onSuccess(null);
            } else {
                callback.onFail(TUNIPluginError.INTERNAL_ERROR);
            }
        }
    }

    public static class Widget extends AbsMiniWidgetService {
        @Override
        public void showMiniWidgetDialog(Activity activity, String url, IMiniAppResultCallback<Dialog> callback) {
            Uri uri = Uri.parse(url);
            Dialog dialog = new Dialog(activity);
            TextView text = new TextView(activity);
            text.setText("Mini-app widget " + uri.getHost() + uri.getPath());
            dialog.setContentView(text);
            dialog.show();
            callback.result(dialog);
        }
    }
}
