// Stand-in for the platform UI kit's dialog title with a tip below it
// (com.calverex.smart.uispecs.component.dialog.TitleAndTipManager).
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

public class TitleAndTipManager extends TitleManager {
    public TitleAndTipManager(Context context, String title, String tip, boolean bold) {
        super(title, tip);
    }
}
