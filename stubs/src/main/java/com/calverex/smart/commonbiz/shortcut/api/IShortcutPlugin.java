// Stand-in for the platform's shortcut plugin type (com.calverex.smart.commonbiz.shortcut.api): what a home-screen
// shortcut is made of (Params: the page owning it, its id, label, icon and the intent it opens).
package com.calverex.smart.commonbiz.shortcut.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public interface IShortcutPlugin {
    interface Params {
        Context getOwnerContext();

        String shortcutId();

        String getLabel();

        Bitmap icon();

        Intent launchIntent();
    }
}
