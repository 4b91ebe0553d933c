// Stand-in for the platform UI kit's toast builder (com.calverex.smart.widget.toast.ThingToastManager): a plain Toast.
package com.calverex.smart.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ThingToastManager {
    private final Context context;
    private CharSequence content;

    private ThingToastManager(Context context) {
        this.context = context;
    }

    public static ThingToastManager newBuilder(Context context) {
        return new ThingToastManager(context);
    }

    public ThingToastManager content(CharSequence content) {
        this.content = content;
        return this;
    }

    public void show() {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
