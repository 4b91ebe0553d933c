package com.ps.app.main.lib.bind;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the pairing module (com.caldator, reached by class name) with a config model: its entry
 * screen fetches the product's pairing steps and opens the flow the model names.
 */
public class BindConfig {
    private static final String OPEN_BIND_ACTIVITY = "com.caldator.OpenBindActivity";

    public static void openBindMode(Context context, BaseConfigModel model) {
        Intent intent = new Intent();
        intent.setClassName(context, OPEN_BIND_ACTIVITY);
        intent.putExtra("congif_mode", model);
        context.startActivity(intent);
    }
}
