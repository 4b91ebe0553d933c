/*
 * Reads the url extra from the push's intent and opens it with a view intent in a new task. With
 * no intent or no url, nothing opens.
 */
package com.calverex.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.pushcenter.meta.CommonMeta;

/**
 * Display type 4: opens the push's link in the browser.
 */
public class BrowserNotification {
    public void gotoBrowserActivity(Context context, CommonMeta commonMeta) {
        Intent pushIntent = commonMeta.getIntent();
        String url = pushIntent == null ? null : pushIntent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
