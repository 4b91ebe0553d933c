package com.calverex.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.pushcenter.meta.CommonMeta;

/**
 * Display type 3: opens the push's own screen (its intent) at once.
 */
public class ActionNotification {
    public void gotoActionActivity(Context context, CommonMeta commonMeta) {
        Intent intent = commonMeta.getIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
