package com.ps.app.main.lib.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a text (a link, a code) to the apps that can send it, through the system share sheet.
 */
public class ShareUtil {
    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
