/*
 * Module router that opens the real-name certification web view for the "real_name_certification"
 * URI and passes the route's bundle on as intent extras. It ignores other URIs and the request
 * code.
 */
package com.calverex.smart.sim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.sim.ui.CertificationWebViewActivity;

public class IotCardApp extends ModuleApp {

    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        if ("real_name_certification".equals(uri)) {
            Intent intent = new Intent(context, CertificationWebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
