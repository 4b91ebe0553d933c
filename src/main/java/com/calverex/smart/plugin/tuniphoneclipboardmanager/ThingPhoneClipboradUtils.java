/*
 * Static helpers that write plain text to, and read text from, the system primary clipboard
 * through the application context.
 */
package com.calverex.smart.plugin.tuniphoneclipboardmanager;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

public class ThingPhoneClipboradUtils {
    public static void setClipborad(Context ctx, String text, boolean extraIsSensitive) {
        ClipboardManager cm = (ClipboardManager) ctx.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text is used as both the clip's label and its content.
        ClipData mClipData = ClipData.newPlainText(text, text);
        // The sensitivity flag is attached only on API 24 and newer; older devices get the clip
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, extraIsSensitive);
            ClipDescription description = mClipData.getDescription();
            description.setExtras(persistableBundle);
        }
        cm.setPrimaryClip(mClipData);
    }

    public static String getClipbordText(Context ctx) {
        ClipboardManager cm = (ClipboardManager) ctx.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Returns an empty string, never null, when there is no clip, no items, or no text in the
        // first item; later items are ignored.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

}
