// Stand-in for the platform UI kit's dialog title part (com.calverex.smart.uispecs.component.dialog.TitleManager).
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

public class TitleManager {
    final String title;
    final String tip;

    public TitleManager(Context context, String title, boolean bold) {
        this(title, null);
    }

    TitleManager(String title, String tip) {
        this.title = title;
        this.tip = tip;
    }
}
